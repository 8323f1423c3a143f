package unnamed;

/** Receives the two values of EventBroadcaster.fireDataChanged (a data change: index and type). */
public interface KeyListener {

	void dataChanged(int index, int type);
}
