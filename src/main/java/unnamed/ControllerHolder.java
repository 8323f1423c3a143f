package unnamed;

import com.galnoto.controller.Controller;

/**
 * A response listener holding the controller, for requests shown with the progress indicator
 * (the owner of ShowMessageTask and NetworkErrorHandler). An answer with STATUS_CODE 1 goes to
 * onSuccess; any other status shows its STATUS_MSG, an unreadable body and a failed request their
 * own texts, each after hiding the progress indicator.
 */
abstract class ControllerHolder implements ResponseCallback {

	final Controller controller;

	ControllerHolder(Controller controller) {
		this.controller = controller;
	}

	abstract void onSuccess(JsonObject answer) throws JsonFormatException;

	public final void onResult(ResponseData response) {
		String message;
		try {
			// Bytes become text in the platform's default encoding.
			JsonObject answer = new JsonObject(new String(response.getData()));
			if (answer.getInt("STATUS_CODE") == 1) {
				// A JsonFormatException thrown by onSuccess also ends in the generic message
				// below.
				onSuccess(answer);
				return;
			}
			message = answer.getString("STATUS_MSG");
		} catch (JsonFormatException e) {
			message = "Sorry, there was an error in getting a response, please try again later";
		}
		// Posted, so the message shows on the EDT whatever thread delivers the result.
		Display.getInstance().callSerially(new ShowMessageTask(this, "Error", message));
	}

	public final void onError(CodedException error) {
		Display.getInstance().callSerially(new NetworkErrorHandler(this));
	}

	/**
	 * Exceptions are handled exactly as errors.
	 */
	public final void onException(CodedException error) {
		onError(error);
	}
}
