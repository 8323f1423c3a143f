/*
 * Records the label of the RadioItem that fired as the owning TransferForm's source account.
 * Choosing "Salary" also moves the saved card list to index 2.
 */
package unnamed;

final class RadioSelectionListener implements ActionListener { //Everytime a radio is selected, this listener will be called.
    private final TransferForm owner;

    RadioSelectionListener(final TransferForm owner) {
        this.owner = owner;
    }

    public final void onCommand(final ActionEvent actionEvent) {
        // The cast assumes only RadioItems are registered with this listener.
        this.owner.sourceAccount = ((RadioItem) actionEvent.getSource()).getLabel();
        if (this.owner.sourceAccount.equals("Salary")) {
            this.owner.savedCardList.setSelectedIndex(2);
        }
    }
}
