package unnamed;

/** Something a form ticks on every pass of the event thread; true means it changed and needs a repaint. */
public interface Tickable {

	/**
	 * Return true only when the state changed, since true costs a repaint.
	 */
	boolean tick();
}
