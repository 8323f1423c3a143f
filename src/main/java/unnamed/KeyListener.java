package unnamed;

/** Receives the two values of EventBroadcaster.fireIntEvent (a data change: index and type). */
public interface KeyListener {

	void keyEvent(int value1, int value2);
}
