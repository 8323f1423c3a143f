package unnamed;

/** A transition between two forms, run by the event thread while animate reports it still runs. */
public interface FormPanel {

	void onActivate();

	/**
	 * False once the transition is over; the form then paints itself.
	 */
	boolean animate();

	void render(Request frame);

	void clearPanels();
}
