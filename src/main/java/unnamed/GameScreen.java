package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDP side of the toolkit: shows the GameCanvasView on the MIDlet's lcdui display, passes its
 * events to the Display, sets its native commands, edits text in a native TextBox (the name box),
 * and is the font system TextFont measures with (font handles are lcdui Fonts, null the default).
 */
final class GameScreen {

	static javax.microedition.lcdui.Display display;
	/**
	 * In MIDP a lower priority number ranks higher, so OK comes before Cancel.
	 */
	static final Command okCommand = new Command("OK", Command.OK, 1);
	static final Command cancelCommand = new Command("Cancel", Command.CANCEL, 2);

	private final GameCanvasView canvas;
	/** The native box while text is edited, else null. */
	TextBox nameBox;
	/** The label whose text the name box edits. */
	Label editedLabel;
	private boolean finished;

	GameScreen(MIDlet midlet) {
		// Each new screen replaces the static display.
		display = javax.microedition.lcdui.Display.getDisplay(midlet);
		canvas = new GameCanvasView(this);
		display.setCurrent(canvas);
	}

	static Object getLock() {
		return Display.lock;
	}

	static Displayable getCanvas(GameScreen screen) {
		return screen.canvas;
	}

	/** The editing session: marked finished when the name box closes with OK. */
	GameScreen getSession() {
		return this;
	}

	void setFinished(boolean finished) {
		this.finished = finished;
	}

	/* ── Canvas events ── */

	static void onKeyPressed(GameScreen screen, int code) {
		// Canvas callbacks only post; the EDT handles the events in order.
		Display.getInstance().postEvent(Display.KEY_PRESSED, code, 0);
	}

	static void onKeyReleased(GameScreen screen, int code) {
		Display.getInstance().postEvent(Display.KEY_RELEASED, code, 0);
	}

	static void onPointerPressed(GameScreen screen, int x, int y) {
		Display.getInstance().postEvent(Display.POINTER_PRESSED, x, y);
	}

	static void onPointerReleased(GameScreen screen, int x, int y) {
		Display.getInstance().postEvent(Display.POINTER_RELEASED, x, y);
	}

	static void onPointerDragged(GameScreen screen, int x, int y) {
		Display.getInstance().postEvent(Display.POINTER_DRAGGED, x, y);
	}

	static void onSizeChanged(GameScreen screen, int w, int h) {
		Display.getInstance().postEvent(Display.SIZE_CHANGED, w, h);
	}

	static void onHideNotify(GameScreen screen) {
	}

	/** Shown again (after the name box, say): the current form is painted anew. */
	static void onShowNotify(GameScreen screen) {
		Display.getInstance().callSerially(new BackgroundInvoker(null, 3));
	}

	/* ── Canvas ── */

	int getWidth() {
		return canvas.getWidth();
	}

	int getHeight() {
		return canvas.getHeight();
	}

	int getGameAction(int keyCode) {
		try {
			// lcdui throws for a key code that is not valid; that is taken as no action, 0.
			return canvas.getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	boolean hasPointerEvents() {
		return canvas.hasPointerEvents();
	}

	void setCommands(Vector commands) {
		canvas.setMenuCommands(commands);
	}

	Graphics getGraphics() {
		return canvas.getGraphics();
	}

	void flush() {
		canvas.flushGraphics();
	}

	/* ── Native editing ── */

	/**
	 * Shows the name box with the label's text until OK or Cancel (GameCanvasView.commandAction);
	 * the EDT goes on meanwhile. True if it closed with OK.
	 */
	boolean editString(Label target, int maxSize, int constraint) {
		editedLabel = target;
		finished = false;
		String text = target.getText();
		// TextBox throws if the text is longer than maxSize, so longer text is cut first.
		nameBox = new TextBox("", text.length() > maxSize ? text.substring(0, maxSize) : text, maxSize, constraint);
		nameBox.addCommand(okCommand);
		nameBox.addCommand(cancelCommand);
		nameBox.setCommandListener(canvas);
		canvas.setRunning(false);
		display.setCurrent(nameBox);
		// Blocks until the canvas's run returns; on the EDT, events keep being handled meanwhile.
		Display.getInstance().invokeAndBlock(canvas);
		// setFinished(true) on the session is what makes this true.
		return finished;
	}

	/* ── Font system ── */

	Object createFont(int face, int style, int size) {
		return Font.getFont(face, style, size);
	}

	private static Font font(Object handle) {
		return handle == null ? Font.getDefaultFont() : (Font) handle;
	}

	int charsWidth(Object handle, char[] chars, int offset, int length) {
		return font(handle).charsWidth(chars, offset, length);
	}

	int stringWidth(Object handle, String s) {
		return font(handle).stringWidth(s);
	}

	int charWidth(Object handle, char ch) {
		return font(handle).charWidth(ch);
	}

	int getHeight(Object handle) {
		return font(handle).getHeight();
	}

	int getAscent(Object handle) {
		// The ascent is lcdui's baseline position, counted from the top.
		return font(handle).getBaselinePosition();
	}

	int getDescent(Object handle) {
		// Descent is what lies below the baseline: height 16, baseline 13 gives 3.
		return font(handle).getHeight() - font(handle).getBaselinePosition();
	}

	/** lcdui font heights already hold the line spacing. */
	int getLeading(Object handle) {
		return 0;
	}
}
