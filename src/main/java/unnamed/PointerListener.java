package unnamed;

/** Receives the two values of EventBroadcaster.fireKeyEvent (a selection change: old and new index). */
public interface PointerListener {

	void pointerEvent(int value1, int value2);
}
