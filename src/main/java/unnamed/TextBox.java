package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A text box: text in rows and columns, typed in the device's native text editor (GameScreen's
 * name box), which FIRE or a click opens with the text, the maximum size and the constraint (MIDP
 * TextField values: ANY, NUMERIC, DECIMAL, and PASSWORD as a flag); OK there puts the typed text
 * back here. A password shows as asterisks; a box of other than one row wraps its text.
 */
public class TextBox extends Label {

	/**
	 * The same values as MIDP TextField's constraints, passed to the native editor unchanged.
	 */
	public static final int ANY = 0;
	public static final int NUMERIC = 2;
	public static final int DECIMAL = 5;
	/**
	 * A flag above the low 16 bits, ORed with one of the kinds; isValidInput masks it off.
	 */
	public static final int PASSWORD = 0x10000;

	private final int rows;
	private final int columns;
	private int constraint;
	/**
	 * 124 characters unless setMaxSize changes it; it limits both the native editor and
	 * isValidInput.
	 */
	private int maxSize = 124;
	private int caret;
	private boolean singleLine;
	private boolean editable = true;
	private boolean pressed;

	public TextBox() {
		// One row with no column count: a single-line box.
		this("", 1, 0, ANY);
	}

	/** A box as large as its text needs. */
	public TextBox(String text) {
		this(text, 0, 0, ANY);
	}

	public TextBox(int rows, int columns, int constraint) {
		this("", rows, columns, constraint);
	}

	private TextBox(String text, int rows, int columns, int constraint) {
		super(text);
		initComponentName(getTypeName());
		this.rows = rows;
		this.columns = columns;
		this.constraint = constraint;
		// The caret starts after the text, and setText puts it there again.
		caret = getText().length();
		// Exactly one row means a single line; 0 (sized to the text) or more rows wrap.
		setSingleLine(rows == 1);
		setFocusable(true);
	}

	/** The component name the box starts with. */
	public String getTypeName() {
		return "TextBox";
	}

	public void setStyle(String componentName) {
		setComponentName(componentName);
	}

	public int getRows() {
		return rows;
	}

	public int getColumns() {
		return columns;
	}

	public int getConstraint() {
		return constraint;
	}

	public void setConstraint(int constraint) {
		this.constraint = constraint;
		repaint();
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public boolean isSingleLine() {
		return singleLine;
	}

	public void setSingleLine(boolean singleLine) {
		this.singleLine = singleLine;
		setWrapText(!singleLine);
	}

	public boolean isEditable() {
		return editable;
	}

	/** A box that is not editable only shows its text and takes no focus. */
	public void setEditable(boolean editable) {
		this.editable = editable;
		setFocusable(editable);
		repaint();
	}

	public void setText(String text) {
		super.setText(text);
		caret = getText().length();
	}

	public int getCaretPosition() {
		return caret;
	}

	public void setCaretPosition(int position) {
		// Clamped to 0 through the text length: 7 on a 5-character text gives 5, and -2 gives 0.
		caret = Math.max(0, Math.min(position, getText().length()));
		repaint();
	}

	/** The text as shown: asterisks for a password. */
	public String getDisplayText() {
		if ((constraint & PASSWORD) == 0) {
			return getText();
		}
		StringBuffer stars = new StringBuffer();
		for (int i = 0; i < getText().length(); i++) {
			stars.append('*');
		}
		return stars.toString();
	}

	/** Whether the text fits the maximum size and the constraint (digits for NUMERIC, one decimal point more for DECIMAL). */
	public boolean isValidInput(String text) {
		int kind = constraint & 0xffff;
		// point is true once no '.' may come: from the start for NUMERIC, after the first '.' for
		// DECIMAL. "1.5" passes DECIMAL, "1.5.2" fails.
		boolean point = kind != DECIMAL;
		// Only NUMERIC and DECIMAL check characters; the other kinds go straight to the length
		// check.
		for (int i = 0; i < text.length() && (kind == NUMERIC || kind == DECIMAL); i++) {
			char c = text.charAt(i);
			if (c == '.' && !point) {
				point = true;
			} else if ((c < '0' || c > '9') && (c != '-' || i > 0)) {
				return false;
			}
		}
		return text.length() <= maxSize;
	}

	/** Called after editing has put new text here; KeyboardTextInput passes it on. */
	public void syncToWrapped() {
	}

	/** Edits the text in the native editor; returns when it closes (the EDT goes on meanwhile). */
	public void edit() {
		if (editable && Display.getInstance().editString(this, maxSize, constraint)) {
			// The typed text is set on the EDT by Display.setEditedText, queued before this.
			Display.getInstance().callSerially(new Runnable() {
				public void run() {
					syncToWrapped();
				}
			});
		}
	}

	public void onKeyPressed(int keyCode) {
		// A FIRE press is remembered, so a release opens the editor only when the press also came
		// to this box.
		pressed = Display.getInstance().getGameAction(keyCode) == Canvas.FIRE;
	}

	public void onKeyReleased(int keyCode) {
		if (pressed && Display.getInstance().getGameAction(keyCode) == Canvas.FIRE) {
			pressed = false;
			edit();
		}
	}

	public void onMouseClick(int x, int y) {
		edit();
	}

	public void paint(Request g) {
		ThemeManager.getInstance().getLookAndFeel().drawTextBox(g, this);
	}

	protected DisplaySize calcPreferredSize() {
		return ThemeManager.getInstance().getLookAndFeel().getTextBoxPreferredSize(this);
	}
}
