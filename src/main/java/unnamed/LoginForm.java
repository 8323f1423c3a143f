package unnamed;

import com.galnoto.controller.Controller;

public final class LoginForm extends Screen implements ActionHandler 
{
	private Controller controller;
	private InputField usernameField, passwordField;
	private InputField cardNumberField, authCodeField;
	private ActionButton signInButton, signUpButton;
	private ActionButton signInToggle, signUpToggle;
	private Panel signInPanel, signUpPanel;
	private ActionButton forgotLink;
	private MenuCommand backCommand, helpCommand, exitCommand;
	private boolean isRoot;

	public LoginForm(Controller controller, boolean isRoot) 
	{
		signInPanel = new Panel(new AxisLayout(2));
		signUpPanel = new Panel(new AxisLayout(2));
		backCommand = new MenuCommand("Back");
		helpCommand = new MenuCommand("Help");
		exitCommand = new MenuCommand("Exit");
		this.controller = controller;
		this.isRoot = isRoot;
		setLayout(new AxisLayout(2));
		addComponent(UiFactory.createHeader(this, controller, this, false));
		signInToggle = UiFactory.createToggle(getTitleBar(), "Sign In", "sign_in", "hide.png", this);
		buildSignInPanel();
		addComponent(signInPanel);
		signUpToggle = UiFactory.createToggle(getTitleBar(), "Sign Up", "sign_up", "show.png", this);
		addComponent(signUpPanel);
		
		if (!isRoot)
		{
			MenuCommand back = this.backCommand;
			LoginForm self = this;
			addCommand(back, 0);
		}
			
		MenuCommand exit =  this.exitCommand;
		LoginForm self = this;
		addCommand(exit, 0);
		setCommandListener((ActionHandler) this);
	}

	public final void handleCommand(UiEvent event) 
	{
		Object o;
		if ((o = event.getSource()) == signInButton) 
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
		else if (o == signUpButton) 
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
			SignUpScreen signUpForm;
			(signUpForm = new SignUpScreen(this.controller, this.isRoot)).show();
		} 
		else if (o == forgotLink) 
		{
			ForgotCredentialsScreen forgotForm;
			(forgotForm = new ForgotCredentialsScreen(this.controller, this.isRoot)).show();
		} 
		else if (o == backCommand) 
		{
			PreviousScreen backForm;
			(backForm = new PreviousScreen(this.controller, true)).show();
		} 
		else if (o == helpCommand) 
		{
			controller.showHelp(controller.getMessage("changepin"), this);
		} 
		else if (o instanceof ActionButton) 
		{
			ActionButton toggle;
			if (!(toggle = (ActionButton) o).getName().equals("help") && !toggle.getName().equals("home")) 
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
						self.cardNumberField = new InputField(1, 17, 2);
						self.authCodeField = new InputField(1, 17, 65536);
						TextLabel cardNumberLabel = new TextLabel("Card Number");
						TextLabel authCodeLabel = new TextLabel("Authentication Code");
						self.signUpButton = new ActionButton("Sign Up");
						Panel dummyPanel = new Panel(new RowLayout(4));
						Panel row1;
						(row1 = new Panel(new RowLayout(4))).addComponent(cardNumberLabel);
						self.signUpPanel.addComponent(row1);
						Panel row2;
						(row2 = new Panel(new RowLayout(4))).addComponent(self.cardNumberField);
						self.signUpPanel.addComponent(row2);
						Panel row3;
						(row3 = new Panel(new RowLayout(4))).addComponent(authCodeLabel);
						self.signUpPanel.addComponent(row3);
						Panel row4;
						(row4 = new Panel(new RowLayout(4))).addComponent(self.authCodeField);
						self.signUpPanel.addComponent(row4);
						Panel row5;
						(row5 = new Panel(new RowLayout(4))).addComponent(self.signUpButton);
						self.signUpPanel.addComponent(row5);
						
						self.signUpButton.addActionListener((ActionHandler) self);
						toggle.setIcon(Controller.getImage("hide.png"));
						signInPanel.removeAll();
						signInToggle.setIcon(Controller.getImage("show.png"));
					}
					repaint();
				}
			}
		} 
		else if (o == exitCommand) 
		{
			controller.executeExitApp();
		}
	}

	private void buildSignInPanel() 
	{
		this.usernameField = new InputField(1, 16, 0);
		this.passwordField = new InputField(1, 16, 65536);
		TextLabel usernameLabel = new TextLabel("Username");
		TextLabel passwordLabel = new TextLabel("Password");
		this.signInButton = new ActionButton("Sign In");

		Panel row1;
		(row1 = new Panel(new RowLayout(4))).addComponent(usernameLabel);
		signInPanel.addComponent(row1);
		Panel row2;
		(row2 = new Panel(new RowLayout(4))).addComponent(usernameField);
		signInPanel.addComponent(row2);
		Panel row3;
		(row3 = new Panel(new RowLayout(4))).addComponent(passwordLabel);
		signInPanel.addComponent(row3);
		Panel row4;
		(row4 = new Panel(new RowLayout(4))).addComponent(passwordField);
		signInPanel.addComponent(row4);
		forgotLink = new ActionButton("Forgot Username/Password?");
		controller.styleLinkButton(forgotLink);
		Panel row5;
		(row5 = new Panel(new RowLayout(4))).addComponent(forgotLink);
		signInPanel.addComponent(row5);
		forgotLink.addActionListener((ActionHandler) this);
		Panel row6;
		(row6 = new Panel(new RowLayout(4))).addComponent(signInButton);
		signInPanel.addComponent(row6);
		signInButton.addActionListener((ActionHandler) this);
	}
}
