package unnamed;

/** A transition between two forms, run by the event thread while it is interactive. */
public interface FormPanel {

	void onActivate();

	boolean isInteractive();

	void render(Request frame);

	void clearPanels();
}
