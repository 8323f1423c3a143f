package unnamed;

/**
 * Records the pressed radio's label as the destination account of a transfer between own accounts.
 */
final class DestinationAccountListener implements ActionListener {

	private final TransferForm form;

	DestinationAccountListener(TransferForm form) {
		this.form = form;
	}

	public final void onCommand(ActionEvent event) {
		// The source must be a RadioItem; the last pressed radio wins.
		this.form.myDestinationAccount = ((RadioItem) event.getSource()).getText();
	}
}
