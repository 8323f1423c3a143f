package unnamed;

import com.galnoto.controller.Controller;

/**
 * Sends HTTP requests on background threads.
 */
public final class HttpRequestSender implements ResponseCallback {
	
	private String url = null;
	
	private WalletService host;
	
	public HttpRequestSender(Controller controller, WalletService amc) {
		this.host = amc;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Each call starts a new thread, so get and post return without waiting for the request.
	 */
	public final void get(ResponseCallback respHandler) {
		RequestSpec conn = null;
		// The url must be set with setUrl first; it is read when the request is built.
		conn = new RequestSpec(url);
		conn.setMethod("GET");
		HttpRequestTask task = new HttpRequestTask(conn,respHandler);
		Thread t = null;
		t = new Thread(task);
		t.start();
	}
	
	public final void post(String data, ResponseCallback respHandler) {
		RequestSpec conn = null;
		conn = new RequestSpec(url);
		conn.setMethod("POST");
		// The body is encoded with the platform default charset and sent as form data.
		conn.setBody(data.getBytes());
		conn.setHeader("Content-Type","application/x-www-form-urlencoded");
		HttpRequestTask task = new HttpRequestTask(conn,respHandler);
		Thread t = null;
		t = new Thread(task);
		t.start();
	}

	public final void onError(CodedException ame) {
		ame.getMessage();
	}
	
	public final void onResult(ResponseData resp) {
		WalletService service = this.host;
		String body = new String(resp.getData());
	}

	public final void onException(CodedException amc) {
		amc.getMessage();
	}
	
}
