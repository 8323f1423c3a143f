package unnamed;

import java.util.Hashtable;

/**
 * An HTTP response as HttpRequestTask delivers it.
 */
public final class ResponseData {

	private final Hashtable headers;
	private final int code;
	private final byte[] data;

	public ResponseData(Hashtable headers, int code, byte[] data) {
		this.headers = headers;
		this.code = code;
		this.data = data;
	}

	/** @return the response body */
	public byte[] getData() {
		// This is the array itself, so changes to it show in this response.
		return data;
	}
}
