package unnamed;

import com.galnoto.controller.Controller;

/**
 * Second step of a password reset: the one time password sent to the phone and the new password.
 */
public final class ReviewScreen extends Container implements ActionListener {

	private Controller controller;
	private boolean isReturning;
	private TextBox otpField = new TextBox(1, 16, 65536);
	private TextBox passwordField = new TextBox(1, 16, 65536);
	private TextBox confirmField = new TextBox(1, 16, 65536);
	private Button submitButton = new Button("Submit");
	private Command backButton = new Command("Back");
	private Command exitButton = new Command("Exit");

	public ReviewScreen(Controller controller, boolean isReturning) {
		this.controller = controller;
		this.isReturning = isReturning;
		setLayout(new LayoutManager(2));
		addComponent(ComponentFactory.createHeader(this, controller, this, false));
		addComponent(ComponentFactory.createTitle("Reset Password"));
		addRow(new Label("One Time Password"));
		addRow(otpField);
		addRow(new Label("New Password"));
		addRow(passwordField);
		addRow(new Label("Confirm New Password"));
		addRow(confirmField);
		addRow(submitButton);
		submitButton.addActionListener(this);
		addCommand(backButton, 0);
		addCommand(exitButton, 0);
		setCommandListener(this);
	}

	private void addRow(Component c) {
		Panel row = new Panel(new Insets(4));
		row.addComponent(c);
		addComponent(row);
	}

	public void onCommand(ActionEvent event) {
		Object source = event.getSource();
		if (source == submitButton) {
			controller.resetCurrentParams();
			controller.setPIN(null);
			boolean valid = true;
			StringBuffer errors = new StringBuffer();
			String otp = otpField.getText();
			String password = passwordField.getText();
			if (otp == null || otp.length() == 0) {
				valid = false;
				errors.append("One time password is missing\n");
			}
			if (password == null || password.length() == 0) {
				valid = false;
				errors.append("New password is missing\n");
			} else if (!password.equals(confirmField.getText())) {
				valid = false;
				errors.append("The new passwords do not match\n");
			}
			otpField.setText("");
			passwordField.setText("");
			confirmField.setText("");
			if (!valid) {
				controller.displayMessageScreen("Error", errors.toString(), false);
				return;
			}
			// OK on the response opens sign-in.
			controller.setAfterMsgAction((byte) 3);
			controller.displayResponseDialog("Response",
					"Your password has been changed. Click \"OK\" to sign in with your new password. Thank you.", isReturning);
		} else if (source == backButton) {
			new ForgotCredentialsForm(controller, isReturning).show();
		} else if (source == exitButton) {
			controller.executeExitApp();
		}
	}
}
