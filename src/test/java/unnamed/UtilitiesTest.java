package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class UtilitiesTest {

    private static String hex(byte[] b, int off, int len) {
        StringBuffer s = new StringBuffer();
        for (int i = off; i < off + len; i++) {
            s.append(Integer.toHexString((b[i] & 0xff) | 0x100).substring(1));
        }
        return s.toString();
    }

    private static String hash(Digest d, String text, int offset) {
        byte[] in = text.getBytes();
        d.update(in, 0, in.length);
        byte[] out = new byte[offset + d.getDigestLength()];
        assertEquals(d.getDigestLength(), d.digest(out, offset));
        return hex(out, offset, d.getDigestLength());
    }

    private static final String LONG = "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq";

    @Test
    public void sha1PublishedVectors() {
        Sha1Digest d = new Sha1Digest();
        assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", hash(d, "", 0));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hash(d, "abc", 0));
        assertEquals("84983e441c3bd26ebaae4aa1f95129e5e54670f1", hash(d, LONG, 0));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hash(d, "abc", 7));
        // byte-wise updates end in the same digest
        d.update((byte) 'a');
        d.update((byte) 'b');
        d.update((byte) 'c');
        byte[] out = new byte[20];
        d.digest(out, 0);
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hex(out, 0, 20));
    }

    @Test
    public void sha256PublishedVectors() {
        Sha256Digest d = new Sha256Digest();
        assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", hash(d, "", 0));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hash(d, "abc", 0));
        assertEquals("248d6a61d20638b8e5c026930c3e6039a33ce45964ff2167f6ecedd419db06c1", hash(d, LONG, 0));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hash(d, "abc", 3));
    }

    @Test
    public void tokenizerSplitsSmsPayloadOnStar() {
        DelimitedTokenEnumeration t = new DelimitedTokenEnumeration("1*4821", "*");
        assertEquals(2, t.countTokens());
        assertEquals("1", t.nextToken());
        assertEquals("4821", t.nextToken());
        assertFalse(t.hasMoreElements());
    }

    @Test
    public void entropyRandomGivesBytesAndIntsAndChangesWithSeed() {
        EntropyRandom r = new EntropyRandom();
        byte[] a = new byte[45];
        byte[] b = new byte[45];
        r.fillBytes(a);
        r.fillBytes(b);
        assertFalse(Arrays.equals(a, b));
        assertFalse(Arrays.equals(a, new byte[45]));
        int bounded = r.nextInt(10);
        assertTrue(bounded >= 0 && bounded < 10);
        // the generator behind it: one seed gives one stream, reseeding changes it
        PrngGenerator g1 = new PrngGenerator(new Sha1Digest());
        PrngGenerator g2 = new PrngGenerator(new Sha1Digest());
        g1.setSeed(42L);
        g2.setSeed(42L);
        g1.fillBytes(a);
        g2.fillBytes(b);
        assertTrue(Arrays.equals(a, b));
        g2.setSeed(7L);
        g1.fillBytes(a);
        g2.fillBytes(b);
        assertFalse(Arrays.equals(a, b));
    }

    @Test
    public void sizeIsNotEqualToAnotherType() {
        assertFalse(new DisplaySize(1, 2).equals("1x2"));
    }
}
