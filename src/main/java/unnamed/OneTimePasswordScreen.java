/*
 * Screen with a single password field and a Submit button that checks only that a one time
 * password was entered. Submit clears the controller's current parameters and PIN, then shows
 * either a response dialog pointing to sign-in or an error message screen listing what is missing.
 * Back reopens the forgot-credentials form and Exit asks the controller to leave the app; the
 * button and the commands all report to this screen's onCommand.
 */
package unnamed;

import com.galnoto.controller.Controller;

/**
 * Screen asking for a one time password to retrieve the username.
 */
public final class OneTimePasswordScreen extends Container implements ActionListener {

	private Controller controller;
	
	private boolean isRoot;
	
	private TextBox passwordField;
	
	private Button submitButton;
	
	private Command helpCommand = new Command("Help"); 
	
	private Command backCommand = new Command("Back");
	
	private Command exitCommand = new Command("Exit");
	
	public OneTimePasswordScreen(Controller controller, boolean isRoot) {
		super();
		
		this.controller = controller;
		
		this.isRoot = isRoot;
	
		// Initialize layout
		setLayout(new LayoutManager(LayoutManager.Y_AXIS));
		
		// Add header
		add(ComponentFactory.createHeader(this, controller, this, false));
		
		add(ComponentFactory.createTitle("Retrieve Username"));
		
		// Construct and add the form
		Panel form = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
		// One row of up to 16 characters, with the input masked as a password.
		passwordField = new TextBox(1, 16, TextBox.PASSWORD);
		Label oneTimePasswordLabel = new Label("One Time Password");
		submitButton = new Button("Submit");
		Panel row = new Panel(new Insets(Insets.CENTER));
		row.add(oneTimePasswordLabel);
		form.add(row);
		row = new Panel(new Insets(Insets.CENTER));
		row.add(passwordField);
		form.add(row);
		row = new Panel(new Insets(Insets.CENTER));
		row.add(submitButton);
		form.add(row);
		submitButton.addActionListener(this);
		
		add(form);
		
		// Create Buttons
		addCommand(backCommand, 0);
		addCommand(exitCommand, 0);
		
		// Set listener
		addCommandListener(this);
	
	}
	
	
	public final void onCommand(ActionEvent event) {

		Object source = event.getSource();
		if(source == submitButton) {
			// Reset current parameters
			controller.resetCurrentParams();
			controller.setPIN(null);
        	
        	// Is the one time password present?
        	boolean valid = true;
        	String password;
        	StringBuffer errors = new StringBuffer();
        	// A null text and an empty text both count as missing; errors holds one
        	// newline-terminated line per failed check and is shown only when a check fails.
        	if((password = passwordField.getText()) == null || password.length() == 0) {
        		valid = false;
        		errors.append("One time password is missing\n");
        	}
        	
        	if(valid) {
        		// Go to affirmation screen setting
        		controller.setAfterMsgAction((byte) 3);
        		
				// The after-message action 3 is stored before the dialog opens, and isRoot is
				// passed on to the dialog unchanged.
				String message = "Your request was successful. Click \"OK\" to sign in with your username \"demo\". Thank you.";
       		
				controller.displayResponseDialog("Response",message,isRoot);
        	} else {
        		controller.displayMessageScreen("Error",errors.toString(),false);
        	}
		} else if(source == backCommand) {
			// Back reopens the forgot-credentials form and passes the isRoot flag through.
			new ForgotCredentialsForm(controller,isRoot).show();
		} else if(source == helpCommand) {
			controller.showHelp(controller.getMessage("changepin"), this);
		} else if(source instanceof Button) {
			String command = ((Button)source).getName();
			if(command.equals("help") || command.equals("home")) {
				
			}
		} else if(source == exitCommand) {
			controller.executeExitApp();
		} 
		
	}

}
