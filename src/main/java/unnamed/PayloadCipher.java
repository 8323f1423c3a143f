package unnamed;

/**
 * Encrypts request payloads for the bank with its RSA public key (the KeyHolder last built), through
 * an RsaTransform: PKCS#1 v1.5 padding, random pad bytes from EntropyRandom, so two encryptions of
 * one text differ.
 * <p>
 * {@link #encrypt} returns {@code VERSION ":" CIPHERTEXT}, sent as the whole POST body:
 * <ul>
 * <li>VERSION: the version bytes as given, in clear (the Controller passes "1.0");</li>
 * <li>CIPHERTEXT: standard Base64 (RFC 4648 section 4: A-Z a-z 0-9 + /, '=' padding, no line
 * breaks) of the RSA blocks one after another. The plain text is cut into pieces of at most the
 * modulus length less 11 bytes (117 for the bundled 1024-bit key), in order, the last one shorter;
 * each piece becomes one block of exactly the modulus length (128 bytes). So the decoded length
 * is a multiple of 128, each 128-byte block decrypts with "RSA/ECB/PKCS1Padding", and the pieces
 * joined are the plain text bytes.</li>
 * </ul>
 * {@link #encryptForProxy} (the cash-withdrawal gateway) returns the same but for CIPHERTEXT's
 * alphabet: the URL- and file-name-safe Base64 (RFC 4648 section 5: '-' for '+', '_' for '/'), with
 * no '=' padding, so the text passes the gateway's form decoding unchanged.
 */
public final class PayloadCipher {

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private PayloadCipher() {
	}

	public static String encrypt(byte[] plainText, byte[] version) {
		return new String(version) + ':' + base64(rsa(plainText), LETTERS + "+/", true);
	}

	public static String encryptForProxy(byte[] plainText, byte[] version) {
		return new String(version) + ':' + base64(rsa(plainText), LETTERS + "-_", false);
	}

	private static byte[] rsa(byte[] plainText) {
		BlockTransform transform = new RsaTransform();
		transform.init(true, KeyHolder.current);
		int size = transform.getBlockSize();
		int outSize = size + transform.getOverhead();
		// Rounds up: 200 bytes in 117-byte pieces make 2 blocks and 256 output bytes. An empty
		// plain text gives no blocks and an empty CIPHERTEXT.
		int blocks = (plainText.length + size - 1) / size;
		byte[] out = new byte[blocks * outSize];
		try {
			for (int i = 0; i < blocks; i++) {
				int start = i * size;
				byte[] block = transform.transform(plainText, start, Math.min(size, plainText.length - start));
				// Each block is copied at its fixed offset, so the blocks stand one after another.
				System.arraycopy(block, 0, out, i * outSize, outSize);
			}
		} catch (TransformException e) {
			// no piece is longer than a block
			throw new IllegalStateException(e.getMessage());
		}
		return out;
	}

	private static String base64(byte[] data, String alphabet, boolean pad) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < data.length; i += 3) {
			int left = data.length - i;
			// Packs up to three bytes into 24 bits, with missing bytes taken as zeros.
			int n = (data[i] & 0xff) << 16;
			if (left > 1) {
				n |= (data[i + 1] & 0xff) << 8;
			}
			if (left > 2) {
				n |= data[i + 2] & 0xff;
			}
			for (int j = 0; j < 4; j++) {
				// A group of "left" bytes gives left + 1 characters (1 byte gives 2, 2 bytes give
				// 3); the rest are '=' or dropped. A 128-byte block gives 172 characters padded
				// and 171 unpadded.
				if (j <= left) {
					text.append(alphabet.charAt((n >> (18 - 6 * j)) & 63));
				} else if (pad) {
					text.append('=');
				}
			}
		}
		return text.toString();
	}
}
