package unnamed;

import com.galnoto.controller.Controller;

/**
 * Second step of a password reset: the one time password sent to the phone and the new password.
 */
public final class ReviewScreen extends NewPasswordForm {

	public ReviewScreen(Controller controller, boolean isRoot) {
		// TextBox.PASSWORD masks the one time password as it is typed.
		super(controller, isRoot, "Reset Password", "One Time Password", TextBox.PASSWORD, "New Password", "Submit");
	}

	String doneText(String otp) {
		return "Your password has been changed. Click \"OK\" to sign in with your new password. Thank you.";
	}

	/**
	 * Back leads to the first step with the same root flag.
	 */
	Container previousForm() {
		return new ForgotCredentialsForm(controller, isRoot);
	}
}
