package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.BeforeClass;
import org.junit.Test;

/** The payload as the bank server decrypts it, with the stand-in bank's private key. */
public class PayloadCipherTest {

    private static final byte[] VERSION = "1.0".getBytes();
    private static final byte[] SHORT = "254700000001|0123456789|1234|BAL|17".getBytes();
    private static PrivateKey bankKey;

    @BeforeClass
    public static void keys() throws Exception {
        new KeyHolder(new String(Files.readAllBytes(Paths.get("src/main/resources/rsa_public_key.res"))));
        String pem = new String(Files.readAllBytes(Paths.get("stubs/bank/rsa_private_key.pem")));
        pem = pem.substring(pem.indexOf("-----BEGIN PRIVATE KEY-----") + 27, pem.indexOf("-----END"));
        bankKey = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem)));
    }

    private static byte[] decrypt(String text, Base64.Decoder base64) throws Exception {
        assertEquals("1.0:", text.substring(0, 4));
        byte[] blocks = base64.decode(text.substring(4));
        assertEquals(0, blocks.length % 128);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, bankKey);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < blocks.length; i += 128) {
            plain.write(rsa.doFinal(blocks, i, 128));
        }
        return plain.toByteArray();
    }

    @Test
    public void bankDecryptsShortAndLongPayloads() throws Exception {
        StringBuffer text = new StringBuffer();
        while (text.length() < 300) {
            text.append("254700000001|0123456789|1234|TRF|");
        }
        byte[][] payloads = { SHORT, text.toString().getBytes() };
        for (int i = 0; i < payloads.length; i++) {
            assertArrayEquals(payloads[i], decrypt(PayloadCipher.encrypt(payloads[i], VERSION), Base64.getDecoder()));
            String proxy = PayloadCipher.encryptForProxy(payloads[i], VERSION);
            assertFalse(proxy, proxy.indexOf('=') >= 0);
            assertArrayEquals(payloads[i], decrypt(proxy, Base64.getUrlDecoder()));
        }
    }

    @Test
    public void paddingIsRandom() {
        assertFalse(PayloadCipher.encrypt(SHORT, VERSION).equals(PayloadCipher.encrypt(SHORT, VERSION)));
    }
}
