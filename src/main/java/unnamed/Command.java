package unnamed;

/**
 * A form command, shown as a native soft-key command while its form is current. Firing it calls
 * actionPerformed and, unless the event is consumed there, the form's command listeners.
 */
public class Command {

	private final String name;
	public Command(String name) {
		this.name = name;
	}

	public String getCommandName() {
		return name;
	}

	/**
	 * Does nothing here. Subclasses act in it, and may consume the event to keep it from the
	 * form's listeners.
	 */
	public void actionPerformed(ActionEvent event) {
	}

	public String toString() {
		return name;
	}
}
