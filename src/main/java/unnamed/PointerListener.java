package unnamed;

/** Receives the two values of EventBroadcaster.fireSelectionChanged (a selection change: old and new index). */
public interface PointerListener {

	/**
	 * Called with the index selected before and the index selected now.
	 */
	void selectionChanged(int oldIndex, int newIndex);
}
