/*
 * Sends GET or POST requests to the URL set by setUrl, each on a new thread running an
 * HttpRequestTask that is handed the caller's callback; the caller returns right after the thread
 * starts.
 */
package unnamed;

import com.galnoto.controller.Controller;

/**
 * Sends HTTP requests on background threads.
 */
public final class HttpRequestSender implements ResponseCallback {
	
	private String url = null;
	
	private WalletService service;
	
	public HttpRequestSender(Controller controller, WalletService service) {
		this.service = service;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * The URL is read when the request is built, so setUrl must be called first.
	 */
	public final void get(ResponseCallback respHandler) {
		RequestSpec request = new RequestSpec(url);
		request.setMethod("GET");
		HttpRequestTask task = new HttpRequestTask(request,respHandler);
		Thread t = new Thread(task);
		t.start();
	}
	
	/**
	 * The body is the string's bytes in the platform default charset, sent as form-urlencoded, so
	 * data must already be encoded; null data throws before any thread starts.
	 */
	public final void post(String data, ResponseCallback respHandler) {
		RequestSpec request = new RequestSpec(url);
		request.setMethod("POST");
		request.setBody(data.getBytes());
		request.setHeader("Content-Type","application/x-www-form-urlencoded");
		HttpRequestTask task = new HttpRequestTask(request,respHandler);
		Thread t = new Thread(task);
		t.start();
	}

	public final void onError(CodedException error) {
		error.getMessage();
	}
	
	public final void onResult(ResponseData resp) {
		String body = new String(resp.getData());
	}

	public final void onException(CodedException error) {
		error.getMessage();
	}
	
}
