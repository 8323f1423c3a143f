package unnamed;

/**
 * A modal dialog: a form shown over the form that was current, which stays painted beneath under
 * its tint colour. It takes the screen less its margins, or, packed, its preferred size at a
 * position. The show methods return once dispose() is called (by any of its commands, a list
 * selection or the program); called on the EDT, the EDT goes on handling events meanwhile. They
 * return the command that closed the dialog, or null.
 */
public class PopupDialog extends Container {

	/** The dialog's select and cancel commands. */
	public static final class MenuBar {
		private final Command select = new Command("Select");
		private final Command cancel = new Command("Cancel");

		public Command getSelectCommand() {
			return select;
		}

		public Command getCancelCommand() {
			return cancel;
		}
	}

	/** The text of a showConfirm dialog. */
	final Label bodyLabel = new Label("");
	private final MenuBar menuBar = new MenuBar();
	/**
	 * The form that was current when the dialog opened. It is laid out and painted beneath, and
	 * made current again on dispose.
	 */
	private Container previous;
	/**
	 * True until the dialog is shown, so dispose() on a dialog that was never shown returns at
	 * once.
	 */
	private boolean disposed = true;
	private boolean disposeOutside;
	private Command result;
	/** Top, bottom, left, right; null when packed at position. */
	private int[] margins;
	private String position;

	public PopupDialog(String title) {
		super(title);
		initComponentName("Dialog");
		getTitleComponent().initComponentName("DialogTitle");
		getContentPane().initComponentName("DialogContentPane");
	}

	/** A dialog with no title text, styled under the given component names. */
	public PopupDialog(String dialogName, String titleName) {
		this(null);
		setComponentName(dialogName);
		getTitleComponent().setComponentName(titleName);
	}

	public void addContent(Component c) {
		addComponent(c);
	}

	public MenuBar getMenuBar() {
		return menuBar;
	}

	public Label getTitleArea() {
		return getTitleComponent();
	}

	public void setDialogComponentName(String name) {
		setComponentName(name);
	}

	/** Whether a pointer press outside the dialog closes it. */
	public void setDisposeWhenPointerOutOfBounds(boolean dispose) {
		disposeOutside = dispose;
	}

	/** Puts the commands as buttons at the bottom of the dialog (for touch screens). */
	public void placeButtonCommands(Command[] commands) {
		Panel buttons = new Panel(new Insets(Insets.CENTER));
		for (int i = 0; i < commands.length; i++) {
			final Command cmd = commands[i];
			Button b = new Button(cmd.getCommandName());
			b.addActionListener(new ActionListener() {
				public void onCommand(ActionEvent event) {
					// Dispatching closes the dialog, and show returns this command.
					dispatchCommand(cmd);
				}
			});
			buttons.addComponent(b);
		}
		insertComponent("South", buttons);
	}

	/** Shows the dialog packed in the middle of the screen until it is disposed. */
	public void show() {
		showPacked("Center", true);
	}

	/** Shows the dialog in the screen less the margins; the title always tops the dialog. */
	public Command show(int top, int bottom, int left, int right, boolean includeTitle, boolean modal) {
		margins = new int[] { top, bottom, left, right };
		return open(modal);
	}

	/** Shows the dialog at its preferred size at "North", "South", "East", "West" or "Center". */
	public Command showPacked(String position, boolean modal) {
		margins = null;
		this.position = position;
		return open(modal);
	}

	/** Asks a question; true if answered with the OK command, false with the cancel command. */
	public static boolean showConfirm(String title, String text, String okText, String cancelText) {
		PopupDialog dialog = new PopupDialog(title);
		Command ok = new Command(okText);
		Command cancel = new Command(cancelText);
		dialog.bodyLabel.setText(text);
		dialog.bodyLabel.setWrapText(true);
		dialog.addComponent(dialog.bodyLabel);
		dialog.addCommand(cancel, 0);
		dialog.addCommand(ok, 0);
		dialog.setBackCommand(cancel);
		// Only the OK command gives true; the cancel command, also the back command, or any other
		// close gives false.
		return dialog.showPacked("Center", true) == ok;
	}

	private Command open(boolean modal) {
		final Display display = Display.getInstance();
		// Reset under the lock the waiting loop reads, so a reshown dialog waits again and returns
		// only its new command.
		synchronized (Display.lock) {
			disposed = false;
			result = null;
		}
		Runnable opener = new Runnable() {
			public void run() {
				Container current = display.getCurrent();
				// Shown again while already current, the dialog keeps its earlier previous rather
				// than becoming its own.
				previous = current == PopupDialog.this ? previous : current;
				display.setCurrent(PopupDialog.this, false);
			}
		};
		// setCurrent runs on the EDT; from any other thread it is queued.
		if (display.isDispatchThread()) {
			opener.run();
		} else {
			display.callSerially(opener);
		}
		// invokeAndBlock lets the EDT keep handling events while this waits; a non-modal show
		// returns at once.
		if (modal) {
			display.invokeAndBlock(new Runnable() {
				public void run() {
					synchronized (Display.lock) {
						// The loop outlasts interrupts and stray wakeups; only dispose() ends it.
						while (!disposed) {
							try {
								Display.lock.wait();
							} catch (InterruptedException e) {
							}
						}
					}
				}
			});
		}
		return result;
	}

	/** Closes the dialog: the form beneath becomes current again and show returns. Any thread. */
	public void dispose() {
		Display display = Display.getInstance();
		// Off the EDT, dispose reposts itself so the flag change and setCurrent happen there.
		if (!display.isDispatchThread()) {
			display.callSerially(new Runnable() {
				public void run() {
					dispose();
				}
			});
			return;
		}
		synchronized (Display.lock) {
			// A second dispose does nothing, so the form beneath is restored only once.
			if (disposed) {
				return;
			}
			disposed = true;
			Display.lock.notifyAll();
		}
		Container current = display.getCurrent();
		// If a dialog opened over this one is current, it takes over this one's previous, so
		// closing it skips this closed dialog.
		if (current == this && previous != null) {
			display.setCurrent(previous, true);
		} else if (current instanceof PopupDialog && ((PopupDialog) current).previous == this) {
			((PopupDialog) current).previous = previous;
		}
	}

	/** Any command closes the dialog after its listeners; show returns it. */
	public void dispatchCommand(Command cmd) {
		super.dispatchCommand(cmd);
		// Set before dispose() notifies, so the waiting show returns this command.
		result = cmd;
		dispose();
	}

	public void onMouseDown(int x, int y) {
		// A press outside the dialog closes it and is not passed on.
		if (disposeOutside && !contains(x, y)) {
			dispose();
		} else {
			super.onMouseDown(x, y);
		}
	}

	void layoutForm(int width, int height) {
		if (previous != null) {
			previous.layoutForm(width, height);
		}
		if (margins != null) {
			// With a 240 by 320 screen and margins top 10, bottom 20, left 5, right 5, the bounds
			// are 5, 10, 230, 290.
			setBounds(margins[2], margins[0], width - margins[2] - margins[3], height - margins[0] - margins[1]);
		} else {
			DisplaySize d = getPreferredSize();
			int w = Math.min(d.getWidth(), width);
			int h = Math.min(d.getHeight(), height);
			// Any other position centres the dialog; "South" with h 100 on a 320 high screen gives
			// y 220.
			setBounds("West".equals(position) ? 0 : "East".equals(position) ? width - w : (width - w) / 2,
					"North".equals(position) ? 0 : "South".equals(position) ? height - h : (height - h) / 2, w, h);
		}
		layoutContainer();
	}

	/** The form beneath under its tint, then the dialog at its place. */
	public void paintComponent(Request g) {
		if (previous != null) {
			previous.paintComponent(g);
			// The tint's top byte is its opacity: 0x80000000 covers the form beneath with
			// half-opaque black.
			int tint = previous.getTintColor();
			g.setColor(tint);
			g.fillRect(0, 0, Display.getInstance().getDisplayWidth(), Display.getInstance().getDisplayHeight(), tint >>> 24);
		}
		// clipRect only narrows the clip, so it is saved here and restored after the dialog
		// paints.
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.clipRect(getX(), getY(), getWidth(), getHeight());
		// Children paint relative to the dialog's corner.
		g.translate(getX(), getY());
		super.paintComponent(g);
		g.translate(-getX(), -getY());
		g.setClip(cx, cy, cw, ch);
	}
}
