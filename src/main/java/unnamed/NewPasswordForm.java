package unnamed;

import com.galnoto.controller.Controller;

/**
 * A form asking for one value (the username, or the one time password) and a new password typed
 * twice, with the checks of the sign-in form: the base of SignUpScreen and ReviewScreen. OK on the
 * response opens sign-in.
 */
abstract class NewPasswordForm extends Container implements ActionListener {

	final Controller controller;
	final boolean isRoot;
	private final String firstName;
	private final String passwordName;
	private TextBox firstField;
	/**
	 * One row of 16 columns, so the preferred width is 16 'W's plus padding.
	 */
	private TextBox passwordField = new TextBox(1, 16, TextBox.PASSWORD);
	private TextBox confirmField = new TextBox(1, 16, TextBox.PASSWORD);
	private Button submitButton;
	private Command backCommand = new Command("Back");
	private Command exitCommand = new Command("Exit");

	NewPasswordForm(Controller controller, boolean isRoot, String title, String firstName, int firstConstraint,
			String passwordName, String buttonText) {
		this.controller = controller;
		this.isRoot = isRoot;
		this.firstName = firstName;
		this.passwordName = passwordName;
		firstField = new TextBox(1, 16, firstConstraint);
		submitButton = new Button(buttonText);
		setLayout(new LayoutManager(LayoutManager.Y_AXIS));
		addComponent(ComponentFactory.createHeader(this, controller, this, false));
		addComponent(ComponentFactory.createTitle(title));
		addRow(new Label(firstName));
		addRow(firstField);
		addRow(new Label(passwordName));
		addRow(passwordField);
		addRow(new Label("Confirm " + passwordName));
		addRow(confirmField);
		addRow(submitButton);
		submitButton.addActionListener(this);
		addCommand(backCommand, 0);
		addCommand(exitCommand, 0);
		setCommandListener(this);
	}

	private void addRow(Component c) {
		Panel row = new Panel(new Insets(Insets.CENTER));
		row.addComponent(c);
		addComponent(row);
	}

	/** "One Time Password" as a sentence's start: "One time password". */
	private static String sentence(String name) {
		// The name must not be empty, because charAt(0) needs a first character.
		return name.charAt(0) + name.substring(1).toLowerCase();
	}

	/** The text of the response to checked entries. */
	abstract String doneText(String first);

	/** The form Back returns to. */
	abstract Container previousForm();

	public void onCommand(ActionEvent event) {
		Object source = event.getSource();
		if (source == submitButton) {
			// Clears what an earlier request left before this one is checked.
			controller.resetCurrentParams();
			controller.setPIN(null);
			boolean valid = true;
			StringBuffer errors = new StringBuffer();
			String first = firstField.getText();
			String password = passwordField.getText();
			if (first == null || first.length() == 0) {
				valid = false;
				errors.append(sentence(firstName) + " is missing\n");
			}
			if (password == null || password.length() == 0) {
				valid = false;
				errors.append(sentence(passwordName) + " is missing\n");
			} else if (!password.equals(confirmField.getText())) {
				valid = false;
				// The name is lower-cased and made plural: "New Password" gives "The new passwords
				// do not match".
				errors.append("The " + passwordName.toLowerCase() + "s do not match\n");
			}
			// Both password fields are emptied whether or not the check passes; the first field
			// keeps its text.
			passwordField.setText("");
			confirmField.setText("");
			if (!valid) {
				controller.displayMessageScreen("Error", errors.toString(), false);
				return;
			}
			// Set before the dialog so that OK on the response acts on it.
			controller.setAfterMsgAction((byte) 3);
			controller.displayResponseDialog("Response", doneText(first), isRoot);
		} else if (source == backCommand) {
			previousForm().show();
		} else if (source == exitCommand) {
			controller.executeExitApp();
		}
	}
}
