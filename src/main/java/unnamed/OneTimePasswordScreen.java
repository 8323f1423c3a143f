package unnamed;

import com.galnoto.controller.Controller;

/**
 * Screen asking for a one time password to retrieve the username.
 */
public final class OneTimePasswordScreen extends Container implements ActionListener {

	private Controller controller;
	
	private boolean isReturning;
	
	private TextBox pinField;
	
	private Button submitButton;
	
	private Command helpButton = new Command("Help"); 
	
	private Command backButton = new Command("Back");
	
	private Command exitButton = new Command("Exit");
	
	public OneTimePasswordScreen(Controller controller, boolean isReturning) {
		super();
		
		this.controller = controller;
		
		this.isReturning = isReturning;
	
		// Initialize layout
		setLayout(new LayoutManager(2));
		
		// Add header
		add(ComponentFactory.createHeader(this, controller, this, false));
		
		add(ComponentFactory.createTitle("Retrieve Username"));
		
		// Construct and add the form
		OneTimePasswordScreen screen = this;
		Panel form = new Panel(new LayoutManager(2));
		screen.pinField = new TextBox(1, 16, 65536);
		Label oneTimePasswordLabel = new Label("One Time Password");
		screen.submitButton = new Button("Submit");
		Panel row = null;
		row = new Panel(new Insets(4));
		row.add(oneTimePasswordLabel);
		form.add(row);
		row = new Panel(new Insets(4));
		row.add(screen.pinField);
		form.add(row);
		row = new Panel(new Insets(4));
		row.add(screen.submitButton);
		form.add(row);
		screen.submitButton.addActionListener(screen);
		
		screen.add(form);
		
		// Create Buttons
		Command a_back = backButton;
		addCommand(a_back, 0);
		Command a_exit = exitButton;
		addCommand(a_exit, 0);
		
		// Set listener
		addCommandListener((ActionListener)this);
	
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
        	StringBuffer a_errors = new StringBuffer();
        	// Each failed check appends one line ending in a newline; all lines are shown together
        	// on the error screen.
        	if((password = pinField.getText().toString()) == null || password.length() == 0) {
        		valid = false;
        		a_errors.append("One time password is missing\n");
        	}
        	
        	if(valid) {
        		// Go to affirmation screen setting
        		controller.setAfterMsgAction((byte) 3);
        		
				String message = "Your request was successful. Click \"OK\" to sign in with your username \"demo\". Thank you.";
       		
				controller.displayResponseDialog("Response",message,isReturning);
        	} else {
        		controller.displayMessageScreen("Error",a_errors.toString(),false);
        	}
		} else if(source == backButton) {
			// Back reopens the forgot-credentials form and passes the returning flag through.
			new ForgotCredentialsForm(controller,isReturning).show();
		} else if(source == helpButton) {
			controller.showHelp(controller.getMessage("changepin"), this);
		} else if(source instanceof Button) {
			String command = ((Button)source).getName();
			if(command.equals("help") || command.equals("home")) {
				
			}
		} else if(source == exitButton) {
			controller.executeExitApp();
		} 
		
	}

}
