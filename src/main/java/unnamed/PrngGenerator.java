/*
 * Produces pseudo-random bytes from one Digest, keeping a seed buffer and a state buffer, each one
 * digest long. Seed input folds into the seed, and fillBytes draws output block by block, with
 * each block chaining the previous state. The public methods are synchronized because they share
 * the digest's running state.
 */
package unnamed;

/**
 * Pseudo-random generator built on a digest. The seed state is the digest of all seed material
 * given so far; each output block is the digest of the seed state and a running counter.
 */
public final class PrngGenerator {

    private final Digest digest;
    private final byte[] seed;
    private final byte[] state;
    private long seedCounter = 1;
    private long stateCounter = 1;

    public PrngGenerator(Digest digest) {
        this.digest = digest;
        this.seed = new byte[digest.getDigestLength()];
        this.state = new byte[digest.getDigestLength()];
    }

    public synchronized void addSeedMaterial(byte[] material) {
        digest.update(material, 0, material.length);
        digest.update(seed, 0, seed.length);
        digest.digest(seed, 0);
    }

    public synchronized void setSeed(long value) {
        byte[] bytes = new byte[8];
        ByteWriter.writeInt((int) (value >>> 32), bytes, 0);
        ByteWriter.writeInt((int) value, bytes, 4);
        addSeedMaterial(bytes);
    }

    public synchronized void fillBytes(byte[] bytes) {
        // Every call, even with an empty array, makes a fresh block first; bytes left over from
        // the last block are dropped.
        generateState();
        int stateOffset = 0;
        for (int i = 0; i < bytes.length; i++) {
            if (stateOffset == state.length) {
                generateState();
                stateOffset = 0;
            }
            bytes[i] = state[stateOffset++];
        }
    }

    private void generateState() {
        // This is checked before the increment, so the 10th, 20th and later blocks first rehash
        // the seed with seedCounter.
        if (stateCounter % 10 == 0) {
            digest.update(seed, 0, seed.length);
            updateCounter(seedCounter++);
            digest.digest(seed, 0);
        }
        updateCounter(stateCounter++);
        digest.update(state, 0, state.length);
        digest.update(seed, 0, seed.length);
        digest.digest(state, 0);
    }

    private void updateCounter(long counter) {
        // Feeds the counter's eight bytes, least significant first.
        for (int i = 0; i < 8; i++) {
            digest.update((byte) counter);
            counter >>>= 8;
        }
    }
}
