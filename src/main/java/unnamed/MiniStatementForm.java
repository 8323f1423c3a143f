package unnamed;

import com.galnoto.controller.Controller;

/**
 * Collects the card whose mini statement is wanted; with a card chosen, the PIN dialog follows.
 */
public final class MiniStatementForm extends CardChoiceForm {

	public MiniStatementForm(Controller controller) {
		super(controller, "Mini Card Statement", "Get Now");
	}

	final void proceed(String card) {
		// Sets how the next input dialog takes its entry, so it must come before showInputDialog.
		this.controller.setSingleInputType((byte)5);
		this.controller.showInputDialog("Enter PIN", "Sorry, service is not yet available");
	}
}
