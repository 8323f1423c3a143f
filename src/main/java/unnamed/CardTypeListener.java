package unnamed;

/**
 * Shows the card entry fields when the manual card option is selected and hides them otherwise.
 */
final class CardTypeListener implements ActionListener {
	
	private final TransferForm form;
	
	CardTypeListener(TransferForm form) {
		this.form = form;
	}
	
	public final void onCommand(ActionEvent event) {
		RadioItem item = ((RadioItem)event.getSource());
		this.form.destinationCard = item.getText();
		// Only the manual card option's exact text shows the card number, alias and save fields;
		// any other choice hides all three.
		if(this.form.destinationCard.equals("Enter Cardora Card")) {
			this.form.cardNumberField.setVisible(true);
			this.form.cardAliasField.setVisible(true);
			this.form.saveCardCheckbox.setVisible(true);
		} else {
			this.form.cardNumberField.setVisible(false);
			this.form.cardAliasField.setVisible(false);
			this.form.saveCardCheckbox.setVisible(false);
		}
	}
}
