package unnamed;

import com.galnoto.controller.Controller;

/**
 * The hub after sign-in: My Account (the main menu), transfers, cash withdrawal, the branch
 * locator, help, about and exit.
 */
public final class MainForm extends Container implements ActionListener {

	private Controller controller;
	private Button accountButton = new Button("My Account");
	private Button transferButton = new Button("Transfers");
	private Button withdrawButton = new Button("Cash Withdrawal");
	private Button locatorButton = new Button("Branch Locator");
	private Button helpButton = new Button("Help");
	private Button aboutButton = new Button("About");
	private Button exitButton = new Button("Exit");
	private Command helpCommand = new Command("Help");
	private Command exitCommand = new Command("Exit");

	public MainForm(Controller controller) {
		this.controller = controller;
		setLayout(new LayoutManager(LayoutManager.Y_AXIS));
		addComponent(ComponentFactory.createHeader(this, controller, this, false));
		addComponent(ComponentFactory.createTitle("Main Menu"));
		// The order of this array is the order on screen.
		Button[] buttons = { accountButton, transferButton, withdrawButton, locatorButton, helpButton, aboutButton, exitButton };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setIcon(Controller.getImage("listitem_arrow.png"));
			buttons[i].addActionListener(this);
			addComponent(buttons[i]);
		}
		addCommand(helpCommand, 0);
		addCommand(exitCommand, 0);
		setCommandListener(this);
	}

	public void onCommand(ActionEvent event) {
		Object source = event.getSource();
		// A request left over from an earlier screen must not go out with what is chosen here.
		controller.resetCurrentParams();
		// Service 0 holds unless a branch below sets another.
		controller.setService(0);
		if (source == accountButton) {
			new MainMenuForm(controller).show();
		} else if (source == transferButton) {
			new TransferForm(controller).show();
		} else if (source == withdrawButton) {
			// Service 6: the amount dialog, then the PIN dialog, then the gateway request.
			controller.setPIN(null);
			controller.setService(6);
			controller.setSingleInputType((byte) 2);
			controller.showInputDialog("Amount", null);
		} else if (source == locatorButton) {
			controller.startLocator();
		} else if (source == helpButton || source == helpCommand
				|| (source instanceof Button && ((Button) source).getName().equals("help"))) {
			controller.showHelp(controller.getMessage("mainform"), this);
		} else if (source == aboutButton) {
			controller.showHelp(controller.getMessage("about"), this);
		} else if (source == exitButton || source == exitCommand) {
			controller.executeExitApp();
		}
	}
}
