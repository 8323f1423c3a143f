package unnamed;

import com.galnoto.controller.Controller;

/**
 * The cash-withdrawal gateway's answer: its STATUS_MSG goes to the message screen; an unreadable
 * body and a failed request get their own texts. The owner of ResponseMessageTask and NetworkErrorTask.
 */
public final class WithdrawResponseListener implements ResponseCallback {

	final Controller controller;

	public WithdrawResponseListener(Controller controller) {
		this.controller = controller;
	}

	public final void onResult(ResponseData response) {
		// Params are reset before parsing, so every answer clears them, readable or not.
		controller.resetCurrentParams();
		String message;
		try {
			message = new JsonObject(new String(response.getData())).getString("STATUS_MSG");
			// A STATUS_MSG holding the text "null" is treated like a missing one.
			if (message == null || message.equals("null")) {
				message = "Sorry, there was an error in processing your request, please try again later";
			}
		} catch (JsonFormatException e) {
			message = "Sorry, there was an error in getting a response, please try again later";
		}
		// The message screen is shown on the event thread, not on the caller's.
		Display.getInstance().callSerially(new ResponseMessageTask(this, message));
	}

	public final void onError(CodedException error) {
		Display.getInstance().callSerially(new NetworkErrorTask(this));
	}

	/**
	 * Exceptions get the same network error text as failed requests.
	 */
	public final void onException(CodedException error) {
		onError(error);
	}
}
