package unnamed;

import com.galnoto.controller.Controller;

/**
 * Collects the card to lock; with a card chosen, a confirmation and then the PIN dialog follow.
 */
public final class LockCardForm extends CardChoiceForm {

	public LockCardForm(Controller controller) {
		super(controller, "Lock Card", "Lock Now");
	}

	/**
	 * Called with the chosen card, whose name goes into the confirmation text.
	 */
	final void proceed(String card) {
		// Locking cannot be undone here, so it is confirmed first: OK asks for the PIN.
		this.controller.showConfirmTransferDialog("Confirmation", "You are about to lock your " + card + ". Press \"OK\" to lock it now or \"Cancel\" to keep it.", "Sorry, service is not yet available");
	}
}
