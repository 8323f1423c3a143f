/*
 * Controller fills the text through setHelpText and sets the return form through setNextForm
 * before showing it, and both commands come back to onCommand.
 */
package unnamed;

import com.galnoto.controller.Controller;

/** Shows a help or about text; Back returns to the form it was opened for. */
public final class HelpForm extends Container implements ActionListener {

	private Controller controller;
	private Container nextForm;
	private Label textLabel = new Label("");
	private Command backCommand = new Command("Back");
	private Command exitCommand = new Command("Exit");

	public HelpForm(Controller controller) {
		this.controller = controller;
		setLayout(new LayoutManager(LayoutManager.Y_AXIS));
		addComponent(ComponentFactory.createHeader(this, controller, this, false));
		addComponent(ComponentFactory.createTitle("Help"));
		textLabel.setWrapText(true);
		addComponent(textLabel);
		addCommand(backCommand, 0);
		// Index 0 puts Exit ahead of Back in the command list.
		addCommand(exitCommand, 0);
		// This replaces any earlier listeners, so onCommand alone handles Back and Exit.
		setCommandListener(this);
	}

	public void setHelpText(String helpText) {
		textLabel.setText(helpText);
	}

	/** The form Back shows. */
	public void setNextForm(Container nextForm) {
		this.nextForm = nextForm;
	}

	public void onCommand(ActionEvent event) {
		Object source = event.getSource();
		if (source == backCommand) {
			// setNextForm must have been called first.
			nextForm.show();
		} else if (source == exitCommand) {
			controller.executeExitApp();
		}
	}
}
