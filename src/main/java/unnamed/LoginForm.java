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
	private boolean isRoot;

	public LoginForm(Controller controller, boolean isRoot) 
	{
		signInPanel = new Panel(new LayoutManager(2));
		signUpPanel = new Panel(new LayoutManager(2));
		backCommand = new Command("Back");
		helpCommand = new Command("Help");
		exitCommand = new Command("Exit");
		this.controller = controller;
		this.isRoot = isRoot;
		setLayout(new LayoutManager(2));
		addComponent(ComponentFactory.createHeader(this, controller, this, false));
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
		setCommandListener((ActionListener) this);
	}

	public final void onCommand(ActionEvent event) 
	{
		Object source = event.getSource();
		if (source == signInButton) 
		{
			controller.resetCurrentParams();
			controller.setPIN(null);
			int valid = 1;
			StringBuffer buffer = new StringBuffer();
			String username = usernameField.getText().toString();
			String password = passwordField.getText().toString();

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
			String cardNumber = cardNumberField.getText().toString();
			String authCode = authCodeField.getText().toString();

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
			if (!toggle.getName().equals("help") && !toggle.getName().equals("home")) 
			{
				if (toggle.getName().equals("sign_in")) 
				{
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
						LoginForm self = this;
						self.cardNumberField = new TextBox(1, 17, 3);
						self.authCodeField = new TextBox(1, 17, 65536);
						Label cardNumberLabel = new Label("Card Number");
						Label authCodeLabel = new Label("Authentication Code");
						self.signUpButton = new Button("Sign Up");
						Panel dummyPanel = new Panel(new Insets(4));
						Panel row1;
						(row1 = new Panel(new Insets(4))).addComponent(cardNumberLabel);
						self.signUpPanel.addComponent(row1);
						Panel row2;
						(row2 = new Panel(new Insets(4))).addComponent(self.cardNumberField);
						self.signUpPanel.addComponent(row2);
						Panel row3;
						(row3 = new Panel(new Insets(4))).addComponent(authCodeLabel);
						self.signUpPanel.addComponent(row3);
						Panel row4;
						(row4 = new Panel(new Insets(4))).addComponent(self.authCodeField);
						self.signUpPanel.addComponent(row4);
						Panel row5;
						(row5 = new Panel(new Insets(4))).addComponent(self.signUpButton);
						self.signUpPanel.addComponent(row5);
						
						self.signUpButton.addActionListener((ActionListener) self);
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

	private void buildSignInPanel() 
	{
		this.usernameField = new TextBox(1, 16, 0);
		this.passwordField = new TextBox(1, 16, 65536);
		Label usernameLabel = new Label("Username");
		Label passwordLabel = new Label("Password");
		this.signInButton = new Button("Sign In");

		Panel row1;
		(row1 = new Panel(new Insets(4))).addComponent(usernameLabel);
		signInPanel.addComponent(row1);
		Panel row2;
		(row2 = new Panel(new Insets(4))).addComponent(usernameField);
		signInPanel.addComponent(row2);
		Panel row3;
		(row3 = new Panel(new Insets(4))).addComponent(passwordLabel);
		signInPanel.addComponent(row3);
		Panel row4;
		(row4 = new Panel(new Insets(4))).addComponent(passwordField);
		signInPanel.addComponent(row4);
		forgotLink = new Button("Forgot Username/Password?");
		controller.styleLinkButton(forgotLink);
		Panel row5;
		(row5 = new Panel(new Insets(4))).addComponent(forgotLink);
		signInPanel.addComponent(row5);
		forgotLink.addActionListener((ActionListener) this);
		Panel row6;
		(row6 = new Panel(new Insets(4))).addComponent(signInButton);
		signInPanel.addComponent(row6);
		signInButton.addActionListener((ActionListener) this);
	}
}
