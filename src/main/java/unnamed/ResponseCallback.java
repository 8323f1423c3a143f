package unnamed;

/**
 * What HttpRequestTask reports to, once per request.
 */
public interface ResponseCallback {

	/** An accepted response arrived. */
	void onResult(ResponseData response);

	/**
	 * The server's result code was rejected on the last attempt (code 1), or the watchdog cancelled
	 * the request (code 3; after a cancel the error may be null).
	 */
	void onError(CodedException error);

	/** The request failed on its last attempt: I/O (code 5) or any other failure (code 2). */
	void onException(CodedException error);
}
