/*
 * Login screen with two collapsible sections, sign-in and sign-up, each opened and closed by a
 * toggle button that the handler recognises by name. The sign-in section is built at construction,
 * but the sign-up section starts empty, and its fields and button exist only once its toggle opens
 * it. Opening either section empties the other and swaps both toggle icons. Each submit button
 * checks its inputs, clears the secret field, and then either shows an error through the
 * controller or opens the next screen.
 */
package unnamed;

import com.galnoto.controller.Controller;

public final class LoginForm extends Container implements ActionListener 
{
	private Controller controller;
	private TextBox usernameField, passwordField;
	private TextBox cardNumberField, authCodeField;
	private Button signInButton, signUpButton;
	private Button signInToggle, signUpToggle;
	private Panel signInPanel, signUpPanel;
	private Button forgotLink;
	private Command backCommand, helpCommand, exitCommand;
	/**
	 * True when this form is the first screen: it leaves out the Back command and is passed on to
	 * the sign-up and forgot-credentials screens.
	 */
	private boolean isRoot;

	public LoginForm(Controller controller, boolean isRoot) 
	{
		signInPanel = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
		signUpPanel = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
		backCommand = new Command("Back");
		helpCommand = new Command("Help");
		exitCommand = new Command("Exit");
		this.controller = controller;
		this.isRoot = isRoot;
		setLayout(new LayoutManager(LayoutManager.Y_AXIS));
		addComponent(ComponentFactory.createHeader(this, controller, this, false));
		// The sign-in toggle starts with the hide icon because that panel is filled straight away;
		// the sign-up toggle starts with the show icon because its panel is empty.
		signInToggle = ComponentFactory.createToggleButton(getContentPane(), "Sign In", "sign_in", "hide.png", this);
		buildSignInPanel();
		addComponent(signInPanel);
		signUpToggle = ComponentFactory.createToggleButton(getContentPane(), "Sign Up", "sign_up", "show.png", this);
		addComponent(signUpPanel);
		
		if (!isRoot)
		{
			addCommand(backCommand, 0);
		}
			
		addCommand(exitCommand, 0);
		setCommandListener(this);
	}

	public final void onCommand(ActionEvent event) 
	{
		Object source = event.getSource();
		// Sources are matched by identity, and the submit buttons are checked before the generic
		// Button branch so they are not handled as toggles.
		if (source == signInButton) 
		{
			// The params and PIN are reset before validation, so a rejected attempt still clears
			// them.
			controller.resetCurrentParams();
			controller.setPIN(null);
			int valid = 1;
			StringBuffer buffer = new StringBuffer();
			String username = usernameField.getText();
			String password = passwordField.getText();

			// Both checks always run, so the error lists every missing field; if both are empty,
			// the message has two lines.
			if (username == null || username.length() == 0) 
			{
				valid = 0;
				buffer.append("Username is missing\n");
			}

			if (password == null || password.length() == 0) 
			{
				valid = 0;
				buffer.append("Password is missing\n");
			}

			// The password is cleared whether or not validation passes.
			passwordField.setText("");

			if (valid == 0) 
			{
				controller.displayMessageScreen("Error", buffer.toString(), false);
				return;
			}
			controller.showMainForm();
		} 
		else if (source == signUpButton) 
		{
			controller.resetCurrentParams();
			controller.setPIN(null);

			int valid = 1;
			StringBuffer buffer = new StringBuffer();
			String cardNumber = cardNumberField.getText();
			String authCode = authCodeField.getText();

			// Only the length is checked, and it must be exactly 16: 15 or 17 characters are
			// rejected, but non-digits are not.
			if (cardNumber.length() < 16 || cardNumber.length() > 16) 
			{
				valid = 0;
				buffer.append("Please enter a card number with 16 digits\n");
			}
			if (authCode == null || authCode.length() == 0) 
			{
				valid = 0;
				buffer.append("Authentication code is missing\n");
			}
			authCodeField.setText("");
			if (valid == 0) 
			{
				controller.displayMessageScreen("Error", buffer.toString(), false);
				return;
			}
			new SignUpScreen(this.controller, this.isRoot).show();
		} 
		else if (source == forgotLink) 
		{
			new ForgotCredentialsForm(this.controller, this.isRoot).show();
		} 
		else if (source == backCommand) 
		{
			new SplashScreen(this.controller, true).show();
		} 
		else if (source == helpCommand) 
		{
			controller.showHelp(controller.getMessage("changepin"), this);
		} 
		else if (source instanceof Button) 
		{
			Button toggle = (Button) source;
			// Buttons named help or home fall through here with no action.
			if (!toggle.getName().equals("help") && !toggle.getName().equals("home")) 
			{
				if (toggle.getName().equals("sign_in")) 
				{
					// A panel with children counts as open. Closing it removes them, while
					// reopening it rebuilds new fields, so any typed text is lost.
					if (signInPanel.getComponentCount() > 0) 
					{
						signInPanel.removeAll();
						toggle.setIcon(Controller.getImage("show.png"));
					} 
					else 
					{
						buildSignInPanel();
						toggle.setIcon(Controller.getImage("hide.png"));
						signUpPanel.removeAll();
						signUpToggle.setIcon(Controller.getImage("show.png"));
					}
					repaint();
				} 
				else if (toggle.getName().equals("sign_up")) 
				{
					if (signUpPanel.getComponentCount() > 0) 
					{
						signUpPanel.removeAll();
						toggle.setIcon(Controller.getImage("show.png"));
					} 
					else 
					{
						// New sign-up fields and a new button replace the earlier references each
						// time the section opens; the listener below must be attached again for
						// each new button.
						cardNumberField = new TextBox(1, 17, 3);
						authCodeField = new TextBox(1, 17, TextBox.PASSWORD);
						Label cardNumberLabel = new Label("Card Number");
						Label authCodeLabel = new Label("Authentication Code");
						signUpButton = new Button("Sign Up");
						Panel row1 = new Panel(new Insets(Insets.CENTER));
						row1.addComponent(cardNumberLabel);
						signUpPanel.addComponent(row1);
						Panel row2 = new Panel(new Insets(Insets.CENTER));
						row2.addComponent(cardNumberField);
						signUpPanel.addComponent(row2);
						Panel row3 = new Panel(new Insets(Insets.CENTER));
						row3.addComponent(authCodeLabel);
						signUpPanel.addComponent(row3);
						Panel row4 = new Panel(new Insets(Insets.CENTER));
						row4.addComponent(authCodeField);
						signUpPanel.addComponent(row4);
						Panel row5 = new Panel(new Insets(Insets.CENTER));
						row5.addComponent(signUpButton);
						signUpPanel.addComponent(row5);
						
						signUpButton.addActionListener(this);
						toggle.setIcon(Controller.getImage("hide.png"));
						signInPanel.removeAll();
						signInToggle.setIcon(Controller.getImage("show.png"));
					}
					repaint();
				}
			}
		} 
		else if (source == exitCommand) 
		{
			controller.executeExitApp();
		}
	}

	/**
	 * Creates new username and password fields plus the sign-in and forgot buttons, then appends
	 * six centred rows. The panel must be empty first, or the rows would repeat; both callers
	 * invoke it only when the panel has no children.
	 */
	private void buildSignInPanel() 
	{
		this.usernameField = new TextBox(1, 16, TextBox.ANY);
		this.passwordField = new TextBox(1, 16, TextBox.PASSWORD);
		Label usernameLabel = new Label("Username");
		Label passwordLabel = new Label("Password");
		this.signInButton = new Button("Sign In");

		Panel row1 = new Panel(new Insets(Insets.CENTER));

		row1.addComponent(usernameLabel);
		signInPanel.addComponent(row1);
		Panel row2 = new Panel(new Insets(Insets.CENTER));
		row2.addComponent(usernameField);
		signInPanel.addComponent(row2);
		Panel row3 = new Panel(new Insets(Insets.CENTER));
		row3.addComponent(passwordLabel);
		signInPanel.addComponent(row3);
		Panel row4 = new Panel(new Insets(Insets.CENTER));
		row4.addComponent(passwordField);
		signInPanel.addComponent(row4);
		forgotLink = new Button("Forgot Username/Password?");
		controller.styleLinkButton(forgotLink);
		Panel row5 = new Panel(new Insets(Insets.CENTER));
		row5.addComponent(forgotLink);
		signInPanel.addComponent(row5);
		forgotLink.addActionListener(this);
		Panel row6 = new Panel(new Insets(Insets.CENTER));
		row6.addComponent(signInButton);
		signInPanel.addComponent(row6);
		signInButton.addActionListener(this);
	}
}
