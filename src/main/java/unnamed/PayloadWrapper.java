package unnamed;

public final class PayloadWrapper implements Payload {

	private byte[] data;
	private Payload next;

	public PayloadWrapper(Payload aNext, byte[] aData) {
		this(aNext, aData, 0, aData.length);
	}

	/**
	 * Copies the first aLength bytes into a new array, so later changes to the caller's array are
	 * not seen here.
	 */
	private PayloadWrapper(Payload aNext, byte[] aData, int aStart, int aLength) {
		super();
		this.data = new byte[aLength];
		this.next = aNext;
		System.arraycopy(aData, 0, this.data, 0, aLength);
	}

	public final byte[] getData() {
		return this.data;
	}

	public final Payload getNext() {
		return this.next;
	}
}
