package unnamed;

/** Receives the component passed to EventBroadcaster.fireItem. */
public interface ItemListener {

	void onItem(Component item);
}
