package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A focusable label that fires its action listeners when pressed: by FIRE (on release, after a
 * press on it) or by a pointer click. Its name is the id its listeners match ("help", "home", ...);
 * it starts as the text.
 */
public class Button extends Label {

	private String name;
	private boolean pressed;
	private final EventBroadcaster listeners = new EventBroadcaster();

	public Button(String text) {
		this(text, null);
	}

	public Button(String text, Image icon) {
		super(text, icon);
		initComponentName("Button");
		setFocusable(true);
		// The name is fixed from the first text and does not follow later text changes.
		name = getText();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addActionListener(ActionListener l) {
		listeners.addListener(l);
	}

	/** Presses the button: its action listeners get an event with the button as source. */
	public void onPress(int x, int y) {
		// A disabled button fires nothing.
		if (isEnabled()) {
			listeners.fireAction(new ActionEvent(this));
		}
	}

	public void onKeyPressed(int keyCode) {
		// Any other key clears the press, so a FIRE release only counts right after a FIRE press
		// on this button.
		pressed = Display.getInstance().getGameAction(keyCode) == Canvas.FIRE;
	}

	public void onKeyReleased(int keyCode) {
		if (pressed && Display.getInstance().getGameAction(keyCode) == Canvas.FIRE) {
			pressed = false;
			// A key press passes the button's own absolute position as the point.
			onPress(getAbsoluteX(), getAbsoluteY());
		}
	}

	public void onMouseClick(int x, int y) {
		// A click fires without the key-press check.
		onPress(x, y);
	}
}
