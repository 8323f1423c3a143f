package unnamed;

/**
 * Base of the message digests (Sha1Digest, Sha256Digest): buffers input bytes into 32-bit
 * big-endian words, pads the message and appends its bit length.
 */
public abstract class Digest {

    private final byte[] wordBuffer = new byte[4];
    private int bufferOffset;
    private long byteCount;

    public abstract int getDigestLength();

    /** Writes the digest at out[outOffset] and resets; returns the digest length. */
    public abstract int digest(byte[] out, int outOffset);

    protected abstract void processWord(byte[] in, int inOffset);

    protected abstract void processLength(long bitLength);

    protected abstract void processBlock();

    public void update(byte in) {
        wordBuffer[bufferOffset++] = in;
        if (bufferOffset == wordBuffer.length) {
            processWord(wordBuffer, 0);
            bufferOffset = 0;
        }
        byteCount++;
    }

    public void update(byte[] in, int inOffset, int length) {
        // First finish a partly filled word byte by byte, then pass whole words straight from the
        // input, then buffer the rest: 2 bytes buffered plus 11 given makes 3 words and 1 byte
        // left.
        while (bufferOffset != 0 && length > 0) {
            update(in[inOffset++]);
            length--;
        }
        while (length >= wordBuffer.length) {
            processWord(in, inOffset);
            inOffset += wordBuffer.length;
            length -= wordBuffer.length;
            // processWord bypasses update, so the count is kept here.
            byteCount += wordBuffer.length;
        }
        while (length > 0) {
            update(in[inOffset++]);
            length--;
        }
    }

    /** Appends the 0x80 byte, zero bytes to a word boundary, the bit length, and ends the block. */
    protected final void padMessage() {
        // Taken before the padding bytes are counted: 3 bytes give 24 bits.
        long bitLength = byteCount << 3;
        update((byte) 0x80);
        // Fills only to a word boundary: 3 bytes plus 0x80 fill a word, so no zero is added.
        while (bufferOffset != 0) {
            update((byte) 0);
        }
        processLength(bitLength);
        processBlock();
    }

    public void reset() {
        byteCount = 0;
        bufferOffset = 0;
        for (int i = 0; i < wordBuffer.length; i++) {
            wordBuffer[i] = 0;
        }
    }
}
