package unnamed;

/**
 * The virtual keyboard: here the device's own text editor (the native name box), opened for the
 * current form's focused text box through a KeyboardTextInput that passes the typed text on to it.
 * It has one layout, whose mode is the constraint it types for.
 */
final class VirtualKeyboardManager {

	private static final VirtualKeyboardManager instance = new VirtualKeyboardManager();
	private boolean requested;
	private KeyboardTextInput input;

	static VirtualKeyboardManager getInstance() {
		return instance;
	}

	VirtualKeyboardManager getCurrentLayout() {
		return this;
	}

	private static Component focused() {
		Container form = Display.getInstance().getCurrent();
		return form == null ? null : form.getFocused();
	}

	/** The constraint of the focused text box, ANY without one. */
	int getMode() {
		return focused() instanceof TextBox ? ((TextBox) focused()).getConstraint() : TextBox.ANY;
	}

	void setRequested(boolean requested) {
		this.requested = requested;
	}

	boolean isRequested() {
		return requested;
	}

	boolean isShowing() {
		return input != null;
	}

	/** Whether the editor is on the screen. */
	boolean isReady() {
		GameScreen screen = Display.getInstance().getFontSystem();
		return screen != null && screen.nameBox != null && GameScreen.display.getCurrent() == screen.nameBox;
	}

	/** Opens the editor for the focused text box typing for the mode; blocking: returns when it closes. */
	void show(int mode, boolean blocking) {
		if (input != null || !(focused() instanceof TextBox)) {
			return;
		}
		TextBox box = (TextBox) focused();
		final KeyboardTextInput k = new KeyboardTextInput(box);
		k.setConstraint(mode);
		k.setText(box.getText());
		input = k;
		Runnable edit = new Runnable() {
			public void run() {
				k.edit();
				input = null;
			}
		};
		if (blocking) {
			edit.run();
		} else {
			Display.getInstance().callSerially(edit);
		}
	}

	/** Closes the editor as Cancel. */
	void hide() {
		GameScreen screen = Display.getInstance().getFontSystem();
		if (screen != null && screen.nameBox != null) {
			((GameCanvasView) GameScreen.getCanvas(screen)).commandAction(GameScreen.cancelCommand, screen.nameBox);
		}
	}
}
