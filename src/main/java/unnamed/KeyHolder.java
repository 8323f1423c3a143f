package unnamed;

import java.math.BigInteger;

/**
 * The bank's RSA public key. PayloadCipher encrypts with the key last built here (WalletService
 * builds one from the stored key or from the bundled resource rsa_public_key.res).
 * <p>
 * Key text: the modulus and the public exponent as hexadecimal numbers (big-endian, no sign, no
 * "0x", either case) joined by one ':', white space around the whole ignored; for the bundled
 * 1024-bit key: {@code DCF34144...71BD8D:10001}.
 */
public final class KeyHolder implements TransformParameters {

	/**
	 * volatile so a key built on one thread is seen by encryption on another; the last constructor
	 * to finish wins.
	 */
	static volatile KeyHolder current;

	final BigInteger modulus;
	final BigInteger exponent;

	public KeyHolder(String keyText) {
		// Text without ':' or with bad hex throws out of the constructor before current is
		// touched, so the previous key stays in use.
		String text = keyText.trim();
		int colon = text.indexOf(':');
		modulus = new BigInteger(text.substring(0, colon), 16);
		exponent = new BigInteger(text.substring(colon + 1), 16);
		current = this;
	}
}
