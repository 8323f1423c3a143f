package unnamed;

import com.galnoto.controller.Controller;

/**
 * The profile fetched after activation: saved with its version (which hides the progress), then
 * the server's message is shown and its OK opens sign-in.
 */
final class ProfileUpdateHandler extends ControllerHolder implements Runnable {

	private String message;

	ProfileUpdateHandler(Controller controller) {
		super(controller);
	}

	void onSuccess(JsonObject answer) throws JsonFormatException {
		message = answer.getString("STATUS_MSG");
		controller.setProfileXML(answer.getString("profile"));
		// The message is shown only when the save succeeds.
		if (controller.saveProfile(answer.getString("profile"), answer.getInt("profile_version"))) {
			// The dialog opens on the EDT through callSerially.
			Display.getInstance().callSerially(this);
		}
	}

	public final void run() {
		// This action makes the dialog's OK open sign-in.
		controller.setAfterMsgAction((byte) 3);
		controller.displayResponseDialog("Response", message, true);
	}
}
