package unnamed;

/**
 * How a component looks: text and background colours, background transparency (0 clear to 255
 * opaque), padding and margin per side (TOP, LEFT, BOTTOM, RIGHT), font, border and an optional
 * background painter. Each change is told to the components listening (Component.styleChanged).
 */
public final class ComponentStyle {

	public static final int TOP = 0;
	public static final int LEFT = 1;
	public static final int BOTTOM = 2;
	public static final int RIGHT = 3;

	private int textColor;
	private int backgroundColor = 0xffffff;
	private int transparency;
	private final int[] padding = new int[4];
	private final int[] margin = new int[4];
	private TextFont font = TextFont.getDefault();
	private ComponentBorder border = ComponentBorder.empty();
	private ResultCallback backgroundPainter;
	private final EventBroadcaster listeners = new EventBroadcaster();

	void addStyleListener(Component c) {
		listeners.addListener(c);
	}

	void removeStyleListener(Component c) {
		listeners.removeListener(c);
	}

	private void changed(String property) {
		// The property names decide what Component.styleChanged does. Names ending in "Color",
		// "transparency" and "bgPainter" only repaint; any other name also relayouts.
		listeners.fireStyleChanged(property, this);
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int color) {
		textColor = color;
		changed("fgColor");
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
		changed("bgColor");
	}

	public int getBackgroundTransparency() {
		return transparency;
	}

	/** The override flag is accepted for the callers' sake; every setting here is explicit. */
	public void setBackgroundTransparency(int transparency, boolean override) {
		// Only the low byte is kept: 256 becomes 0 and -1 becomes 255.
		this.transparency = transparency & 0xff;
		changed("transparency");
	}

	public int getPadding(int side) {
		// side must be one of TOP, LEFT, BOTTOM or RIGHT; any other value throws.
		return padding[side];
	}

	public void setPadding(int side, int value, boolean override) {
		padding[side] = value;
		changed("padding");
	}

	/**
	 * The arguments run top, bottom, left, right, which is not the order of the side constants.
	 */
	public void setPadding(int top, int bottom, int left, int right) {
		setSides(padding, top, bottom, left, right);
		changed("padding");
	}

	/** The margin of a side; rtl is accepted for the callers' sake (layouts here are left to right). */
	public int getMargin(boolean rtl, int side) {
		return margin[side];
	}

	public void setMargin(int top, int bottom, int left, int right) {
		setSides(margin, top, bottom, left, right);
		changed("margin");
	}

	private static void setSides(int[] sides, int top, int bottom, int left, int right) {
		sides[TOP] = top;
		sides[BOTTOM] = bottom;
		sides[LEFT] = left;
		sides[RIGHT] = right;
	}

	public TextFont getFont() {
		return font;
	}

	public void setFont(TextFont font) {
		// A null font falls back to the default, so getFont never returns null.
		this.font = font == null ? TextFont.getDefault() : font;
		changed("font");
	}

	public ComponentBorder getBorder() {
		return border;
	}

	public void setBorder(ComponentBorder border) {
		// A null border becomes the empty one, so painters can always call getBorder().paint.
		this.border = border == null ? ComponentBorder.empty() : border;
		changed("border");
	}

	public ResultCallback getBackgroundPainter() {
		return backgroundPainter;
	}

	/** Paints the background instead of the colour fill. */
	public void setBackgroundPainter(ResultCallback painter) {
		backgroundPainter = painter;
		changed("bgPainter");
	}
}
