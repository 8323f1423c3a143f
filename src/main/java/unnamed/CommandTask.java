package unnamed;

/** Fires a form command chosen on the native soft keys, on the EDT, on the current form. */
final class CommandTask implements Runnable {

	private final Command command;

	CommandTask(GameCanvasView view, Command command) {
		this.command = command;
	}

	public void run() {
		// The form current when the task runs gets the command; with no form shown, it is dropped.
		Container form = Display.getInstance().getCurrent();
		if (form != null) {
			form.dispatchCommand(command);
		}
	}
}
