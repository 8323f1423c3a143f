package unnamed;

/** The native (lcdui) command standing for a form's command while the form is current. */
final class CommandAdapter extends javax.microedition.lcdui.Command {

	final Command source;

	CommandAdapter(GameCanvasView view, Command source, int type, int priority) {
		// The native command shows the form command's name.
		super(source.getCommandName(), type, priority);
		this.source = source;
	}

	CommandAdapter(GameCanvasView view, Command source, int priority) {
		// Commands made this way are of the lcdui SCREEN type.
		this(view, source, SCREEN, priority);
	}
}
