package unnamed;

import java.util.Hashtable;

/**
 * One HTTP request as HttpRequestTask sends it: url, method (GET unless set), headers and body.
 */
public final class RequestSpec {

	private final String url;
	private String method = "GET";
	/**
	 * setHeader with a name already present replaces its value; Hashtable rejects a null name or
	 * value.
	 */
	private final Hashtable headers = new Hashtable();
	private byte[] body;

	public RequestSpec(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	/** @return the request headers, name to value */
	public Hashtable getHeaders() {
		// This is the table itself, so changes through it reach the request.
		return headers;
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	/** @return the body, or null for none */
	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}
}
