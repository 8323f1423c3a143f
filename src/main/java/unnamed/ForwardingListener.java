package unnamed;

/**
 * Listens the U.I and forwards events to the scene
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
    public final void pointerEvent(int moveH, int moveV) {
        target.selectionChanged(moveH, moveV);
    }

    @Override
    public final void keyEvent(int lastX, int lastY) {
        target.dataChanged();
    }

    ForwardingListener(ListView target) {
        this(target, (byte) 0);
    }
}
