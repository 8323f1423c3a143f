package unnamed;

/** Receives action events: button presses, commands and list selections. */
public interface ActionListener {

	/**
	 * The event's source tells which component or command fired.
	 */
	void onCommand(ActionEvent event);
}
