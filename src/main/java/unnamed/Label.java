/*
 * Shows a string and an optional icon in one component, sizing itself from its font, padding and
 * icon. With wrapping on, the text is broken into lines at spaces and line breaks both for the
 * preferred size and for painting. When sizing, the width comes from the nearest laid-out ancestor
 * or the screen; when painting, it comes from the label itself. While the ticker runs, tick moves
 * a sideways offset by a fixed step after each delay, and paint clips the text area and draws the
 * text shifted by that offset.
 */
package unnamed;

import java.util.Vector;

/**
 * Text and/or an icon. The text may wrap onto several lines, or run as a ticker (scrolling
 * sideways one step per tick) when it is wider than the label.
 */
public class Label extends Component implements Tickable {

	public static final int LEFT = 1;
	public static final int RIGHT = 3;
	public static final int CENTER = 4;
	/**
	 * Pixels between icon and text; availableWidth and paintLabel always reserve it beside an
	 * icon, while labelSize counts it only when there is text.
	 */
	static final int GAP = 2;

	private String text;
	private Image icon;
	private int alignment = LEFT;
	private boolean wrap;
	private boolean tickerRunning;
	private long tickerDelay;
	private long lastTick;
	private int tickerShift;
	private int tickerStep;

	public Label() {
		this("", null);
	}

	public Label(String text) {
		this(text, null);
	}

	public Label(Image icon) {
		this("", icon);
	}

	public Label(String text, Image icon) {
		initComponentName("Label");
		// Null text becomes the empty string, so the width and length calls below never see null.
		this.text = text == null ? "" : text;
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public String getLabel() {
		return getText();
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
		repaint();
	}

	public Image getIcon() {
		return icon;
	}

	public void setIcon(Image icon) {
		this.icon = icon;
		invalidate();
		repaint();
	}

	/** LEFT, RIGHT or CENTER. */
	public void setAlignment(int alignment) {
		this.alignment = alignment;
		repaint();
	}

	public void setWrapText(boolean wrap) {
		this.wrap = wrap;
		invalidate();
	}

	public int getIconWidth() {
		return icon == null ? 0 : icon.getWidth();
	}

	/** The width left for the text. */
	int availableWidth() {
		ComponentStyle s = getStyle();
		// Example: width 100, paddings 4 and 4 and an icon 16 wide leave 100 - 4 - 4 - (16 + 2) =
		// 74.
		return getWidth() - s.getPadding(ComponentStyle.LEFT) - s.getPadding(ComponentStyle.RIGHT) - (icon == null ? 0 : icon.getWidth() + GAP);
	}

	protected DisplaySize calcPreferredSize() {
		return labelSize();
	}

	/** The size of icon and text with the padding. */
	DisplaySize labelSize() {
		ComponentStyle s = getStyle();
		TextFont font = s.getFont();
		int textWidth = font.textWidth(text);
		int textHeight = font.getHeight();
		if (wrap) {
			int max = 0;
			Component c = this;
			// Not laid out yet: the width of the first laid-out parent (or the screen) less what lies around the label.
			for (; c.getWidth() <= 0 && c.parent != null; c = c.parent) {
				max += LayoutManager.margin(c, ComponentStyle.LEFT) + LayoutManager.margin(c, ComponentStyle.RIGHT)
						+ LayoutManager.pad(c.parent, ComponentStyle.LEFT) + LayoutManager.pad(c.parent, ComponentStyle.RIGHT);
			}
			// Example: one unlaid-out level with margins 2 + 2 and parent padding 3 + 3 adds 10,
			// so a laid-out ancestor 240 wide and label padding 5 + 5 with no icon leave 240 - 10
			// - 10 = 220 for the lines.
			max = (c.getWidth() > 0 ? c.getWidth() : Display.getInstance().getDisplayWidth()) - max
					- s.getPadding(ComponentStyle.LEFT) - s.getPadding(ComponentStyle.RIGHT) - (icon == null ? 0 : icon.getWidth() + GAP);
			String[] lines = lines(font, max);
			textWidth = 0;
			for (int i = 0; i < lines.length; i++) {
				textWidth = Math.max(textWidth, font.textWidth(lines[i]));
			}
			textHeight = lines.length * font.getHeight();
		}
		int w = textWidth + (icon == null ? 0 : icon.getWidth() + (text.length() > 0 ? GAP : 0));
		int h = Math.max(textHeight, icon == null ? 0 : icon.getHeight());
		return new DisplaySize(w + s.getPadding(ComponentStyle.LEFT) + s.getPadding(ComponentStyle.RIGHT),
				h + s.getPadding(ComponentStyle.TOP) + s.getPadding(ComponentStyle.BOTTOM));
	}

	/** The text cut into lines no wider than width, at spaces and line breaks. */
	private String[] lines(TextFont font, int width) {
		Vector lines = new Vector();
		int start = 0;
		// The <= makes a text ending in a line break give a final empty line and an empty text
		// give one empty line; start jumping to length + 1 ends the loop after the last paragraph.
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			String para = text.substring(start, end < 0 ? text.length() : end);
			StringBuffer line = new StringBuffer();
			int i = 0;
			while (i < para.length()) {
				int space = para.indexOf(' ', i);
				String word = para.substring(i, space < 0 ? para.length() : space);
				// A word starts a new line only when the line already holds something, so a word
				// wider than width stays whole on its own line; a width of 0 or less keeps each
				// paragraph on one line.
				if (line.length() > 0 && width > 0 && font.textWidth(line.toString() + " " + word) > width) {
					lines.addElement(line.toString());
					line.setLength(0);
				} else if (line.length() > 0) {
					line.append(' ');
				}
				line.append(word);
				i = space < 0 ? para.length() : space + 1;
			}
			lines.addElement(line.toString());
			start = end < 0 ? text.length() + 1 : end + 1;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	public void paint(Request g) {
		paintLabel(g, 0, 0);
	}

	/** Paints icon and text, leaving the given room free on the left and right. */
	void paintLabel(Request g, int leftInset, int rightInset) {
		ComponentStyle s = getStyle();
		TextFont font = s.getFont();
		int top = s.getPadding(ComponentStyle.TOP);
		int x = s.getPadding(ComponentStyle.LEFT) + leftInset;
		int innerWidth = getWidth() - x - s.getPadding(ComponentStyle.RIGHT) - rightInset;
		int innerHeight = getHeight() - top - s.getPadding(ComponentStyle.BOTTOM);
		// The wrap width here comes from the painted width, so it can differ from the one
		// labelSize estimated before layout.
		String[] lines = wrap ? lines(font, innerWidth - (icon == null ? 0 : icon.getWidth() + GAP)) : new String[] { text };
		int textWidth = 0;
		for (int i = 0; i < lines.length; i++) {
			textWidth = Math.max(textWidth, font.textWidth(lines[i]));
		}
		int contentWidth = textWidth + (icon == null ? 0 : icon.getWidth() + GAP);
		// Alignment applies only when the content fits and the ticker is off; a running ticker
		// always starts from the left of the text area.
		if (contentWidth < innerWidth && !tickerRunning) {
			x += alignment == CENTER ? (innerWidth - contentWidth) / 2 : alignment == RIGHT ? innerWidth - contentWidth : 0;
		}
		if (icon != null) {
			g.drawImage(icon, x, top + (innerHeight - icon.getHeight()) / 2);
			x += icon.getWidth() + GAP;
		}
		g.setFont(font);
		g.setColor(s.getTextColor());
		// Centres the block of lines vertically in the padded area.
		int y = top + (innerHeight - lines.length * font.getHeight()) / 2;
		if (tickerRunning) {
			// The clip keeps the shifted text between the icon and the right padding; it stays in
			// force for the rest of this paint call.
			g.clipRect(x, 0, getWidth() - x - s.getPadding(ComponentStyle.RIGHT) - rightInset, getHeight());
			x -= tickerShift;
		}
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], x, y + i * font.getHeight());
		}
	}

	/** Whether the text is too wide for the label. */
	public boolean shouldStartTicker() {
		return getStyle().getFont().textWidth(text) > availableWidth();
	}

	/** Starts moving the text one step every delay milliseconds, leftward if rightToLeft. */
	public void startTicker(long delay, boolean rightToLeft) {
		tickerDelay = delay;
		// A positive step moves the text left, since paintLabel subtracts the shift from x.
		tickerStep = rightToLeft ? 2 : -2;
		tickerShift = 0;
		// Starting the clock now makes the first step wait a full delay.
		lastTick = System.currentTimeMillis();
		tickerRunning = true;
	}

	public void stopTicker() {
		tickerRunning = false;
		tickerShift = 0;
		repaint();
	}

	public boolean isTickerRunning() {
		return tickerRunning;
	}

	public boolean tick() {
		long now = System.currentTimeMillis();
		// Returns true only when the offset moved.
		if (!tickerRunning || now - lastTick < tickerDelay) {
			return false;
		}
		lastTick = now;
		tickerShift += tickerStep;
		int textWidth = getStyle().getFont().textWidth(text);
		// Once the text has left on one side it re-enters from the other. Example: text 150 wide,
		// available width 74, step 2: the shift climbs to 152, then becomes -74, the text starting
		// just past the right edge.
		if (tickerShift > textWidth) {
			tickerShift = -availableWidth();
		} else if (tickerShift < -availableWidth()) {
			tickerShift = textWidth;
		}
		return true;
	}
}
