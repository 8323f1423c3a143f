package unnamed;

// ListScreen class - ComboBox whose popup list uses SelectionLoadListener
final class ListScreen extends ComboBox {
    
    private final TransferForm parentScreen;

    ListScreen(TransferForm parentScreen, Object[] items) {
        super(items);
        this.parentScreen = parentScreen;
    }

    protected final Handler createPopupList() {
        Handler list;
        (list = super.createPopupList()).setCellRenderer((CellRenderer) new SelectionLoadListener(parentScreen));
        return list;
    }
}
