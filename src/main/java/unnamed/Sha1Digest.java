/*
 * Computes a SHA-1 digest. The superclass feeds the message four bytes at a time to processWord,
 * which packs them into 32-bit words and runs the compression in processBlock each time 16 words
 * are collected. processLength places the 64-bit message bit length in words 14 and 15 of the
 * final block. digest pads through the superclass's padMessage, writes out the five state words as
 * 20 bytes and then resets, so one instance can hash message after message.
 */
package unnamed;

/**
 * Digest for SHA1
 */
public final class Sha1Digest extends Digest {
    /**
     * The state of the digest
     */
    private int state0, state1, state2, state3, state4;
    /**
     * Block of words
     */
    private int[] words;
    /**
     * Pointer to block
     */
    private int wordIndex;

    /**
     * Default constructor
     */
    public Sha1Digest() {
        // 80 words: 16 hold the input block and the other 64 are filled by the expansion in
        // processBlock.
        words = new int[80];
        reset();
    }

    @Override
    public final int getDigestLength() {
        return 20;
    }

    @Override
    protected final void processWord(byte[] in, int inOffset) {
        // The top byte needs no 0xff mask, because its sign bits are shifted out past bit 31; for
        // example, bytes 0x80, 0x01, 0x02, 0x03 give 0x80010203.
        int n = in[inOffset] << 24;
        ++inOffset;
        n |= ((in[inOffset] & 0xff) << 16);
        ++inOffset;
        n |= ((in[inOffset] & 0xff) << 8);
        ++inOffset;
        n |= (in[inOffset] & 0xff);
        words[wordIndex] = n;
        ++wordIndex;
        // At 16 words the block is full; processBlock sets wordIndex back to 0.
        if (wordIndex == 16) {
            processBlock();
        }
    }

    @Override
    protected final void processLength(long bitLength) {
        // Words 14 and 15 must be free for the length. If the block already holds 15 words, it is
        // compressed first and the length goes into a fresh zeroed block.
        if (wordIndex > 14) {
            processBlock();
        }
        // The high 32 bits go in word 14 and the low 32 in word 15; a length of 0x100000008 gives
        // words 1 and 8.
        words[14] = (int) (bitLength >>> 32);
        words[15] = (int) bitLength;
    }

    @Override
    public final int digest(byte[] out, int outOffset) {
        // padMessage, from the superclass, has to finish the last block before the state is read.
        padMessage();
        ByteWriter.writeInt(state0, out, outOffset);
        ByteWriter.writeInt(state1, out, outOffset + 4);
        ByteWriter.writeInt(state2, out, outOffset + 8);
        ByteWriter.writeInt(state3, out, outOffset + 12);
        ByteWriter.writeInt(state4, out, outOffset + 16);

        // Resetting after output lets the same instance start a new message at once.
        reset();

        return 20; // getDigestLength
    }

    @Override
    public final void reset() {
        super.reset();

        // These are the fixed starting state values of the SHA-1 algorithm.
        state0 = 0x67452301;
        state1 = 0xefcdab89;
        state2 = 0x98badcfe;
        state3 = 0x10325476;
        state4 = 0xc3d2e1f0;

        wordIndex = 0;
        // All 80 words are cleared here, while processBlock clears only the first 16, because the
        // rest are recomputed for each block.
        for (int i = 0; i != words.length; i++) {
            words[i] = 0;
        }
    }

    private static int ch(int x, int y, int z) {
        // For each bit, the result takes y where x is 1 and z where x is 0.
        return (x & y) | (~x & z);
    }

    private static int majority(int x, int y, int z) {
        // Each result bit is the value that at least two of x, y and z share.
        return (x & y) | (x & z) | (y & z);
    }

    /**
     * Process the current block
     */
    protected final void processBlock() {
        // expand 16 word block into 80 word block.
        for (int i = 16; i < 80; i++) {
            // Each new word is the XOR of four earlier words, rotated left by one bit.
            int t = words[i - 3] ^ words[i - 8] ^ words[i - 14] ^ words[i - 16];
            words[i] = t << 1 | t >>> 31;
        }

        // set up working variables.
        int a = state0;
        int b = state1;
        int c = state2;
        int d = state3;
        int e = state4;
        int idx = 0;

        for (int j = 0; j < 4; j++) {
            // Each pass does five of this round's 20 steps. Rather than shifting the five
            // variables after every step, the roles of a to e rotate through the five lines, so
            // after five steps they are back in place.
            e += (a << 5 | a >>> 27) + ch(b, c, d) + words[idx++] + 0x5a827999;
            b = (b << 30 | b >>> 2);
            d += (e << 5 | e >>> 27) + ch(a, b, c) + words[idx++] + 0x5a827999;
            a = (a << 30 | a >>> 2);
            c += (d << 5 | d >>> 27) + ch(e, a, b) + words[idx++] + 0x5a827999;
            e = (e << 30 | e >>> 2);
            b += (c << 5 | c >>> 27) + ch(d, e, a) + words[idx++] + 0x5a827999;
            d = (d << 30 | d >>> 2);
            a += (b << 5 | b >>> 27) + ch(c, d, e) + words[idx++] + 0x5a827999;
            c = (c << 30 | c >>> 2);
        }

        // Steps 20 to 39 combine the variables with plain XOR parity.
        for (int j = 0; j < 4; j++) {
            e += (a << 5 | a >>> 27) + (b ^ c ^ d) + words[idx++] + 0x6ed9eba1;
            b = (b << 30 | b >>> 2);
            d += (e << 5 | e >>> 27) + (a ^ b ^ c) + words[idx++] + 0x6ed9eba1;
            a = (a << 30 | a >>> 2);
            c += (d << 5 | d >>> 27) + (e ^ a ^ b) + words[idx++] + 0x6ed9eba1;
            e = (e << 30 | e >>> 2);
            b += (c << 5 | c >>> 27) + (d ^ e ^ a) + words[idx++] + 0x6ed9eba1;
            d = (d << 30 | d >>> 2);
            a += (b << 5 | b >>> 27) + (c ^ d ^ e) + words[idx++] + 0x6ed9eba1;
            c = (c << 30 | c >>> 2);
        }

        // Steps 40 to 59 use the majority function.
        for (int j = 0; j < 4; j++) {
            e += (a << 5 | a >>> 27) + majority(b, c, d) + words[idx++] + 0x8f1bbcdc;
            b = (b << 30 | b >>> 2);
            d += (e << 5 | e >>> 27) + majority(a, b, c) + words[idx++] + 0x8f1bbcdc;
            a = (a << 30 | a >>> 2);
            c += (d << 5 | d >>> 27) + majority(e, a, b) + words[idx++] + 0x8f1bbcdc;
            e = (e << 30 | e >>> 2);
            b += (c << 5 | c >>> 27) + majority(d, e, a) + words[idx++] + 0x8f1bbcdc;
            d = (d << 30 | d >>> 2);
            a += (b << 5 | b >>> 27) + majority(c, d, e) + words[idx++] + 0x8f1bbcdc;
            c = (c << 30 | c >>> 2);
        }

        // j <= 3 runs four passes like the other loops, so idx ends at 80.
        for (int j = 0; j <= 3; j++) {
            e += (a << 5 | a >>> 27) + (b ^ c ^ d) + words[idx++] + 0xca62c1d6;
            b = (b << 30 | b >>> 2);
            d += (e << 5 | e >>> 27) + (a ^ b ^ c) + words[idx++] + 0xca62c1d6;
            a = (a << 30 | a >>> 2);
            c += (d << 5 | d >>> 27) + (e ^ a ^ b) + words[idx++] + 0xca62c1d6;
            e = (e << 30 | e >>> 2);
            b += (c << 5 | c >>> 27) + (d ^ e ^ a) + words[idx++] + 0xca62c1d6;
            d = (d << 30 | d >>> 2);
            a += (b << 5 | b >>> 27) + (c ^ d ^ e) + words[idx++] + 0xca62c1d6;
            c = (c << 30 | c >>> 2);
        }

        // Accumulate the result
        state0 += a;
        // Adding the block's result into the running state, wrapping modulo 2^32 through int
        // overflow, chains this block to all earlier ones.
        state1 += b;
        state2 += c;
        state3 += d;
        state4 += e;

        // Reset the buffers
        wordIndex = 0;
        // Only words 0 to 15 need clearing, so that a partly filled next block has zeros in the
        // words not yet written.
        for (int i = 0; i < 16; i++) {
            words[i] = 0;
        }
    }
}
