package unnamed;

public abstract class ByteWriter {

	// Writes n into four bytes at offset, most significant byte first.
	public static void writeInt(int n, byte[] to, int offset) {		
		// Needs four bytes free from offset. After the 0xff mask, >> and >>> give the same byte,
		// e.g. 0x01020304 writes 01 02 03 04.
		to[offset] = (byte) ((n >> 24) & 0xff);
        offset++;
        to[offset] = (byte) ((n >>> 16) & 0xff);
        offset++;
        to[offset] = (byte) ((n >>> 8) & 0xff);
        offset++;
        to[offset] = (byte) (n & 0xff);
	}
	
}
