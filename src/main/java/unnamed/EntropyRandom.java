package unnamed;

import java.util.Random;

/** Random source backed by a digest-based generator */
public final class EntropyRandom extends Random {

    /**
     * Every instance made by the public constructor shares this one pool, so seeding or drawing
     * from any instance affects all of them.
     */
    private final static PrngGenerator sharedPool = new PrngGenerator(new Sha1Digest());
    private PrngGenerator pool;

    static {
        new PrngGenerator(new Sha256Digest());
    }

    public EntropyRandom() {
        this(sharedPool);
        setSeed(System.currentTimeMillis());
    }

    private EntropyRandom(PrngGenerator pool) {
        // The Random constructor calls setSeed(0) before pool is assigned; passing 0 makes that
        // call return early instead of touching a null pool.
        super(0);
        this.pool = pool;
    }

    public final void fillBytes(byte[] buffer) {
        pool.fillBytes(buffer);
    }

    public final void setSeed(long seed) {
        // Ignore the call made by the Random constructor
        if (seed == 0) {
            return;
        }
        pool.setSeed(seed);
    }

    public final int nextInt() {
        byte[] num = new byte[4];
        fillBytes(num);

        int data = 0;
        for (int i = 0; i < 4; i++) {
            data = (data << 8) + (((int) num[i]) & 0xFF);
        }
        return data;
    }

    protected final int next(int bits) {
        // Reads whole bytes covering the bits asked for. For example, 20 bits reads 3 bytes (24
        // bits), and the mask below keeps the low 20.
        byte[] num = new byte[(bits + 7) / 8];
        fillBytes(num);

        int data = 0;
        for (int i = 0; i < num.length; i++) {
            data = (data << 8) + (((int) num[i]) & 0xFF);
        }
        // a shift by 32 wraps to 1, so a full int needs no mask
        if (bits < 32) {
            data = data & ((1 << bits) - 1);
        }

        return data;
    }
}
