package unnamed;

import com.galnoto.controller.Controller;

/**
 * Shown at start once a language is saved. After a moment it asks for the mobile number of a phone that is not
 * activated yet, then to activate it; on an activated phone it loads the stored profile, opens sign-in and fetches the
 * profile, key and EFT data updates in the background.
 */
public final class SplashScreen extends Container implements ActionListener, Runnable {

	/**
	 * Milliseconds the splash stays before the next step.
	 */
	private static final long DELAY = 2000;

	private Controller controller;
	private boolean isRoot;
	private Command exitCommand = new Command("Exit");
	private TextBox numberField = new TextBox(1, 16, 3);
	private Button activateButton = new Button("Activate");

	public SplashScreen(Controller controller, boolean isRoot) {
		this.controller = controller;
		this.isRoot = isRoot;
		setLayout(new LayoutManager(LayoutManager.Y_AXIS));
		addComponent(ComponentFactory.createTitle("Mobile Banking"));
		addComponent(ComponentFactory.createSpacer(40));
		Label waitIcon = new Label(Controller.getImage("wait-circle.png"));
		waitIcon.setAlignment(Label.CENTER);
		addComponent(waitIcon);
		Label waitText = new Label("Please wait...");
		waitText.setAlignment(Label.CENTER);
		addComponent(waitText);
		addCommand(exitCommand, 0);
		setCommandListener(this);
	}

	public void show() {
		super.show();
		// The wait runs on a thread of its own, so the event thread goes on painting the splash.
		new Thread(this).start();
	}

	/** Waits on its own thread, then goes on on the event thread. */
	public void run() {
		// First pass, off the event thread: it sleeps, then queues this same run on the event
		// thread, where the second pass does the work.
		if (!Display.getInstance().isDispatchThread()) {
			try {
				Thread.sleep(DELAY);
			} catch (InterruptedException e) {
			}
			Display.getInstance().callSerially(this);
			return;
		}
		// If another form became current during the delay, it is left alone.
		if (Display.getInstance().getCurrent() != this) {
			return;
		}
		if (!controller.checkActivationstatus()) {
			// the bank knows the customer by the mobile number, which the phone cannot tell
			removeAll();
			addComponent(ComponentFactory.createTitle("Activation"));
			addComponent(new Label("Mobile Number"));
			addComponent(numberField);
			addComponent(activateButton);
			// The listener is added only here, so the button acts only once the activation fields
			// show.
			activateButton.addActionListener(this);
			revalidate();
			return;
		}
		// The stored profile is loaded before sign-in shows; the updates start after it.
		controller.initProfile();
		controller.registerMessageListener();
		new LoginForm(controller, isRoot).show();
		controller.updateProfileInBg();
		controller.updatePublicKey();
		controller.updateEftData();
	}

	public void onCommand(ActionEvent event) {
		if (event.getSource() == exitCommand) {
			controller.executeExitApp();
		} else if (event.getSource() == activateButton) {
			// validateMSISDN gives the number to store, or null when it is not valid.
			String msisdn = controller.validateMSISDN(numberField.getText());
			if (msisdn == null) {
				controller.displayMessageScreen("Error", "Enter a valid mobile number", false);
				return;
			}
			// The number is stored before the dialog opens, whatever the user then answers.
			controller.setMSISDN(msisdn);
			controller.showConfirmDialog("Activation",
					"This phone is not activated for mobile banking yet. Press \"Activate\" to activate it now; an SMS will be sent to the bank.");
		}
	}
}
