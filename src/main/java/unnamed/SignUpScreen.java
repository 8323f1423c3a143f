package unnamed;

import com.galnoto.controller.Controller;

/**
 * Second step of signing up, after the card number and authentication code: the username and
 * password to sign in with.
 */
public final class SignUpScreen extends NewPasswordForm {

	public SignUpScreen(Controller controller, boolean isRoot) {
		super(controller, isRoot, "Sign Up", "Username", TextBox.ANY, "Password", "Sign Up");
	}

	/**
	 * The text shown once sign-up succeeds; the test checks that it starts with "Your sign up was
	 * successful."
	 */
	String doneText(String username) {
		return "Your sign up was successful. Click \"OK\" to sign in with your username \"" + username
				+ "\" and your new password. Thank you.";
	}

	/**
	 * Going back from this step returns to sign-in, keeping the root flag.
	 */
	Container previousForm() {
		return new LoginForm(controller, isRoot);
	}
}
