package unnamed;

/**
 * Forwards a list model's selection and data changes to its list
 */
final class ForwardingListener implements PointerListener, KeyListener {

    /** The target */
    private final ListView target;

    /**
     * Class constructor
     */
    private ForwardingListener(ListView target, byte b) {
        this.target = target;
    }

    @Override
    public final void selectionChanged(int oldIndex, int newIndex) {
        target.selectionChanged(oldIndex, newIndex);
    }

    @Override
    public final void dataChanged(int index, int type) {
        // The index and change type are not passed on; the list only learns that its data changed.
        target.dataChanged();
    }

    ForwardingListener(ListView target) {
        this(target, (byte) 0);
    }
}
