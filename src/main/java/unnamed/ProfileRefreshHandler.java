package unnamed;

import com.galnoto.controller.Controller;

/** The profile refreshed after sign-in opens: saved with its version (which hides the progress). */
final class ProfileRefreshHandler extends ControllerHolder {

	ProfileRefreshHandler(Controller controller) {
		super(controller);
	}

	void onSuccess(JsonObject answer) throws JsonFormatException {
		controller.setProfileXML(answer.getString("profile"));
		// Saving the profile with its profile_version hides the progress.
		controller.saveProfileUpdate(answer.getString("profile"), answer.getInt("profile_version"));
	}
}
