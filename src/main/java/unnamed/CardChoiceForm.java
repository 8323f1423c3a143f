package unnamed;

import com.galnoto.controller.Controller;

/**
 * A form that collects one of the customer's cards (salary or remittance), then goes on with it:
 * the base of MiniStatementForm and LockCardForm.
 */
abstract class CardChoiceForm extends MenuServiceForm {

	private Button actionButton;
	/** The chosen card's label; null until a card is pressed. */
	private String selectedCard;

	CardChoiceForm(Controller controller, String title, String buttonText) {
		super(controller, title);
		this.actionButton = new Button(buttonText);
		final ItemSelectionGroup group = new ItemSelectionGroup();
		final RadioItem radioItem = new RadioItem("Salary Card");
		final RadioItem radioItem2 = new RadioItem("Remittance Card");
		final Panel panel = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
		group.addItem(radioItem);
		group.addItem(radioItem2);
		panel.addComponent(radioItem);
		panel.addComponent(radioItem2);
		// The radios report to this form, so onAction records the pressed card.
		radioItem.addActionListener(this);
		radioItem2.addActionListener(this);
		addRow(new Label("Select Card"));
		addRow(panel);
		addRow(this.actionButton);
		this.actionButton.addActionListener(this);
	}

	/** Goes on with the chosen card. */
	abstract void proceed(String card);

	final void onAction(final Object source) {
		if (source instanceof RadioItem) {
			this.selectedCard = ((RadioItem)source).getText();
		}
		else if (source == this.actionButton) {
			// The parameters are reset before the card check, so an error also leaves them reset.
			this.controller.resetCurrentParams();
			if (this.selectedCard == null) {
				this.controller.displayMessageScreen("Error", "Select card\n", false);
				return;
			}
			// A card reaches the subclass only after a radio has been pressed.
			proceed(this.selectedCard);
		}
	}
}
