package unnamed;

import java.math.BigInteger;

/**
 * RSA encryption with PKCS#1 v1.5 padding (block type 2) under a public key, a KeyHolder. An input
 * block of at most getBlockSize() bytes (the modulus length less 11) becomes one output block of
 * exactly the modulus length: the number 0x00 0x02, random non-zero pad bytes from EntropyRandom
 * (at least eight), 0x00, the data, raised to the public exponent modulo the modulus, big-endian.
 * The phone holds no private key and only encrypts, so forEncryption is not read.
 */
public final class RsaTransform implements BlockTransform {

	private final EntropyRandom random = new EntropyRandom();
	private KeyHolder key;
	private int modulusLength;

	public void init(boolean forEncryption, TransformParameters parameters) {
		key = (KeyHolder) parameters;
		// Bits are rounded up to bytes: a 1024-bit modulus gives 128, so the block size is 117.
		modulusLength = (key.modulus.bitLength() + 7) / 8;
	}

	public int getBlockSize() {
		return modulusLength - 11;
	}

	/** Bytes an output block holds beyond a full input block: the padding's eleven. */
	public int getOverhead() {
		return 11;
	}

	public byte[] transform(byte[] data, int offset, int length)
			throws TransformException {
		if (length > getBlockSize()) {
			throw new TransformException("RSA block too long: " + length);
		}
		// block[0] stays 0, so the padded number is below the modulus.
		byte[] block = new byte[modulusLength];
		// With modulus length 128 and 20 data bytes, the separator is at 107: pad bytes fill 2 to
		// 106 and the data fills 108 to 127. A full 117-byte block leaves exactly eight pad bytes.
		int separator = modulusLength - length - 1;
		block[1] = 2;
		byte[] one = new byte[1];
		for (int i = 2; i < separator; i++) {
			do {
				random.fillBytes(one);
			} while (one[0] == 0);
			block[i] = one[0];
		}
		System.arraycopy(data, offset, block, separator + 1, length);

		byte[] number = new BigInteger(1, block).modPow(key.exponent, key.modulus).toByteArray();
		// toByteArray may add a sign byte or give fewer bytes than the modulus length
		byte[] out = new byte[modulusLength];
		int n = Math.min(number.length, modulusLength);
		// The number is right-aligned: a leading sign byte falls off and a short number gets
		// leading zeros.
		System.arraycopy(number, number.length - n, out, modulusLength - n, n);
		return out;
	}
}
