package unnamed;

import com.galnoto.controller.Controller;

/**
 * A service form the main menu opens: header and title, its own rows, Back to the main menu, Exit, and
 * of the header buttons only "home" (the main form), as on the other forms. The base of CardChoiceForm,
 * ActivateCardForm and ChangePinForm.
 */
abstract class MenuServiceForm extends Container implements ActionListener {

	final Controller controller;
	private final Command backCommand = new Command("Back");
	private final Command exitCommand = new Command("Exit");

	MenuServiceForm(Controller controller, String title) {
		this.controller = controller;
		this.setLayout(new LayoutManager(LayoutManager.Y_AXIS));
		this.addComponent(ComponentFactory.createHeader(this, controller, this, true));
		this.addComponent(ComponentFactory.createTitle(title));
		this.addCommand(this.backCommand, 0);
		this.addCommand(this.exitCommand, 0);
		this.setCommandListener(this);
	}

	/** Adds c on a row of its own. */
	final void addRow(Component c) {
		final Panel panel = new Panel(new Insets(Insets.CENTER));
		panel.addComponent(c);
		this.addComponent(panel);
	}

	/** The form's own buttons and items. */
	abstract void onAction(Object source);

	/**
	 * Back, Exit and the header's home button are handled here for every subclass; only the
	 * remaining sources reach onAction.
	 */
	public final void onCommand(final ActionEvent actionEvent) {
		final Object source = actionEvent.getSource();
		if (source == this.backCommand) {
			// Back always goes to the main menu, whatever opened the form.
			new MainMenuForm(this.controller).show();
		}
		else if (source == this.exitCommand) {
			this.controller.executeExitApp();
		}
		else if (source instanceof Button && ((Button)source).getName().equals("home")) {
			this.controller.showMainForm();
		}
		else {
			onAction(source);
		}
	}
}
