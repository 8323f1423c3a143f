package unnamed;

/**
 * Listens the U.I and forwards events to the scene
 */
final class ForwardingListener implements PointerListener, KeyListener {

    /** The target */
    private final Scene target;

    /**
     * Class constructor
     */
    private ForwardingListener(Scene target, byte b) {
        this.target = target;
    }

    @Override
    public final void onMove(int moveH, int moveV) {
        target.moveBy(moveH, moveV);
    }

    @Override
    public final void onReset(int lastX, int lastY) {
        target.resetPosition();
    }

    ForwardingListener(Scene target) {
        this(target, (byte) 0);
    }
}
