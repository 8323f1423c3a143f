package unnamed;

public final class PayloadWrapper implements Payload {

	private byte[] data;
	private Payload parameters;

	public PayloadWrapper(Payload parameters, byte[] data) {
		this(parameters, data, 0, data.length);
	}

	/**
	 * Copies the first length bytes into a new array, so later changes to the caller's array are
	 * not seen here.
	 */
	private PayloadWrapper(Payload parameters, byte[] data, int start, int length) {
		this.data = new byte[length];
		this.parameters = parameters;
		System.arraycopy(data, 0, this.data, 0, length);
	}

	public final byte[] getData() {
		return this.data;
	}

	public final Payload getParameters() {
		return this.parameters;
	}
}
