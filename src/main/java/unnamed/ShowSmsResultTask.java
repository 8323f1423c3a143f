package unnamed;

/** Hides the progress indicator when the send failed, and shows the result text of an SMS send. */
final class ShowSmsResultTask implements Runnable {
	private final SmsSender sender;
	private final String result;

	ShowSmsResultTask(SmsSender sender, String result) {
		this.sender = sender;
		this.result = result;
	}

	public final void run() {
		// on success the progress stays up until the bank's answer hides it
		if (!SmsSender.SENT.equals(result)) {
			sender.controller.hideProgressIndicator();
		}
		sender.controller.displayMessageScreen("Info", result, false);
	}
}
