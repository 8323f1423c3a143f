package unnamed;

import com.galnoto.controller.Controller;

/**
 * Second step of signing up, after the card number and authentication code: the username and
 * password to sign in with.
 */
public final class SignUpScreen extends Container implements ActionListener {

	private Controller controller;
	private boolean isRoot;
	private TextBox usernameField = new TextBox(1, 16, 0);
	private TextBox passwordField = new TextBox(1, 16, 65536);
	private TextBox confirmField = new TextBox(1, 16, 65536);
	private Button signUpButton = new Button("Sign Up");
	private Command backCommand = new Command("Back");
	private Command exitCommand = new Command("Exit");

	public SignUpScreen(Controller controller, boolean isRoot) {
		this.controller = controller;
		this.isRoot = isRoot;
		setLayout(new LayoutManager(2));
		addComponent(ComponentFactory.createHeader(this, controller, this, false));
		addComponent(ComponentFactory.createTitle("Sign Up"));
		addRow(new Label("Username"));
		addRow(usernameField);
		addRow(new Label("Password"));
		addRow(passwordField);
		addRow(new Label("Confirm Password"));
		addRow(confirmField);
		addRow(signUpButton);
		signUpButton.addActionListener(this);
		addCommand(backCommand, 0);
		addCommand(exitCommand, 0);
		setCommandListener(this);
	}

	private void addRow(Component c) {
		Panel row = new Panel(new Insets(4));
		row.addComponent(c);
		addComponent(row);
	}

	public void onCommand(ActionEvent event) {
		Object source = event.getSource();
		if (source == signUpButton) {
			controller.resetCurrentParams();
			controller.setPIN(null);
			boolean valid = true;
			StringBuffer errors = new StringBuffer();
			String username = usernameField.getText();
			String password = passwordField.getText();
			if (username == null || username.length() == 0) {
				valid = false;
				errors.append("Username is missing\n");
			}
			if (password == null || password.length() == 0) {
				valid = false;
				errors.append("Password is missing\n");
			} else if (!password.equals(confirmField.getText())) {
				valid = false;
				errors.append("The passwords do not match\n");
			}
			passwordField.setText("");
			confirmField.setText("");
			if (!valid) {
				controller.displayMessageScreen("Error", errors.toString(), false);
				return;
			}
			// OK on the response opens sign-in.
			controller.setAfterMsgAction((byte) 3);
			controller.displayResponseDialog("Response", "Your sign up was successful. Click \"OK\" to sign in with your username \""
					+ username + "\" and your new password. Thank you.", isRoot);
		} else if (source == backCommand) {
			new LoginForm(controller, isRoot).show();
		} else if (source == exitCommand) {
			controller.executeExitApp();
		}
	}
}
