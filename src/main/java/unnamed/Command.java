package unnamed;

/**
 * A form command, shown as a native soft-key command while its form is current. Firing it calls
 * actionPerformed and, unless the event is consumed there, the form's command listeners.
 */
public class Command {

	private final String name;
	private final int id;

	public Command(String name) {
		this(name, 0);
	}

	public Command(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getCommandName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public void actionPerformed(ActionEvent event) {
	}

	public String toString() {
		return name;
	}
}
