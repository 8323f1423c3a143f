package unnamed;

/** An action on a component or a command; a listener may consume it to stop later listeners. */
public class ActionEvent {

	private final Object source;
	/**
	 * Once set it is never cleared, so the event cannot be reused after a listener consumes it.
	 */
	private boolean consumed;

	public ActionEvent(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}

	public void consume() {
		// Later listeners see isConsumed() true. The broadcaster decides whether they still run.
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}
}
