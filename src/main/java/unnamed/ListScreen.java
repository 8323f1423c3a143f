/*
 * A combo box whose popup list draws its rows with a SelectionLoadListener tied to the
 * TransferForm given at construction.
 */
package unnamed;

// ListScreen class - ComboBox whose popup list uses SelectionLoadListener
final class ListScreen extends ComboBox {
    
    private final TransferForm parentScreen;

    ListScreen(TransferForm parentScreen, Object[] items) {
        super(items);
        this.parentScreen = parentScreen;
    }

    protected final ListView createPopupList() {
        ListView list = super.createPopupList();
        list.setRenderer(new SelectionLoadListener(parentScreen));
        return list;
    }
}
