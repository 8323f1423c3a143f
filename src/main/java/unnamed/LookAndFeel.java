package unnamed;

/**
 * Draws what the theme styles alone do not: the radio button and check box marks, the scroll
 * indicator, the combo box; and gives the ticker speed. Radio marks are drawn, or taken from the theme constants
 * "@radioUnselectedImage" and "@radioSelectedImage" when both are images.
 */
public final class LookAndFeel {

	private static final int GAP = 2;
	private Image[] radioImages;

	void refresh() {
		Object off = ThemeManager.getInstance().getThemeConstant("radioUnselectedImage");
		Object on = ThemeManager.getInstance().getThemeConstant("radioSelectedImage");
		// Both images or neither: with only one of them set, the marks are drawn.
		radioImages = off instanceof Image && on instanceof Image ? new Image[] { (Image) off, (Image) on } : null;
	}

	/** The radio marks from the theme, unselected then selected; null when they are drawn. */
	public Image[] getRadioImages() {
		return radioImages;
	}

	public int getVerticalScrollWidth() {
		// 3 pixels when the theme gives no "scrollWidthInt".
		return ThemeManager.getInstance().getThemeNumber("scrollWidthInt", 3);
	}

	/** Milliseconds between two steps of a label's ticker. */
	public long getTickerSpeed() {
		return ThemeManager.getInstance().getThemeNumber("tickerSpeedInt", 50);
	}

	public void drawRadioButton(Request g, RadioItem r) {
		drawToggle(g, r, r.isSelected(), true, r.isOppositeSide());
	}

	public DisplaySize getRadioButtonPreferredSize(RadioItem r) {
		return getToggleSize(r, true);
	}

	public void drawCheckBox(Request g, CheckBox c) {
		drawToggle(g, c, c.isChecked(), false, false);
	}

	public DisplaySize getCheckBoxPreferredSize(CheckBox c) {
		return getToggleSize(c, false);
	}

	/** A text box of one line: its shown text scrolled so the caret shows, and the caret while focused. */
	public void drawTextBox(Request g, TextBox t) {
		if (!t.isSingleLine()) {
			t.paintLabel(g, 0, 0);
			return;
		}
		ComponentStyle s = t.getStyle();
		TextFont font = s.getFont();
		String text = t.getDisplayText();
		int left = s.getPadding(ComponentStyle.LEFT);
		int width = t.getWidth() - left - s.getPadding(ComponentStyle.RIGHT);
		int top = s.getPadding(ComponentStyle.TOP);
		int caretX = font.textWidth(text.substring(0, t.getCaretPosition()));
		// Shifts the text left just enough to keep the caret in the last column: with width 100
		// and the caret at 130, x is left - 31.
		int x = left - Math.max(0, caretX + 1 - width);
		int y = top + (t.getHeight() - top - s.getPadding(ComponentStyle.BOTTOM) - font.getHeight()) / 2;
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		// Clips to the area inside the padding; the clip is saved first and restored after.
		g.clipRect(left, 0, width, t.getHeight());
		g.setFont(font);
		g.setColor(s.getTextColor());
		g.drawString(text, x, y);
		if (t.hasFocus() && t.isEditable()) {
			g.drawLine(x + caretX, y, x + caretX, y + font.getHeight() - 1);
		}
		g.setClip(cx, cy, cw, ch);
	}

	/** Columns of 'W' wide and rows of lines high with the padding; without them, what the text needs. */
	public DisplaySize getTextBoxPreferredSize(TextBox t) {
		if (t.getRows() <= 0 || t.getColumns() <= 0) {
			return t.labelSize();
		}
		ComponentStyle s = t.getStyle();
		return new DisplaySize(t.getColumns() * s.getFont().charWidth('W') + s.getPadding(ComponentStyle.LEFT) + s.getPadding(ComponentStyle.RIGHT),
				t.getRows() * s.getFont().getHeight() + s.getPadding(ComponentStyle.TOP) + s.getPadding(ComponentStyle.BOTTOM));
	}

	/** A bar on the right showing which part of a taller content the panel shows. */
	public void drawVerticalScroll(Request g, Component p, int scrollY, int contentHeight) {
		int w = getVerticalScrollWidth();
		int h = p.getHeight();
		g.setColor(p.getStyle().getTextColor());
		// Thumb top and length scale the view onto the content: h 200, content 800 and scrollY 300
		// give top 75 and length 50. The thumb is never shorter than the bar is wide.
		g.fillRect(p.getWidth() - w, h * scrollY / contentHeight, w, Math.max(w, h * h / contentHeight), 128);
	}

	/** The combo box: its selected entry through its renderer, and a down arrow on the right. */
	public void drawComboBox(Request g, ComboBox c) {
		ComponentStyle s = c.getStyle();
		// Rounds the font height down to an even number, 15 to 14, so the arrow halves evenly.
		int size = s.getFont().getHeight() / 2 * 2;
		int left = s.getPadding(ComponentStyle.LEFT);
		int right = c.getWidth() - s.getPadding(ComponentStyle.RIGHT);
		int top = s.getPadding(ComponentStyle.TOP);
		int height = c.getHeight() - top - s.getPadding(ComponentStyle.BOTTOM);
		int sel = c.getSelectedIndex();
		// With no selection (-1) or an index past the model, only the arrow is drawn.
		if (sel >= 0 && sel < c.getModel().getSize()) {
			c.paintRow(g, sel, left, top, right - size - GAP - left, height, false);
		}
		g.setColor(s.getTextColor());
		int y = top + (height - size / 2) / 2;
		// Rows narrow by 2 pixels each (14, 12 ... 2 wide for size 14), making a down-pointing
		// triangle size/2 high.
		for (int i = 0; i < size / 2; i++) {
			g.drawLine(right - size + i, y + i, right - 1 - i, y + i);
		}
	}

	/** The widest and the tallest entry, with the arrow and the padding. */
	public DisplaySize getComboBoxPreferredSize(ComboBox c) {
		ComponentStyle s = c.getStyle();
		int w = 0;
		int h = 0;
		for (int i = 0; i < c.getModel().getSize(); i++) {
			w = Math.max(w, c.cellSize(i).getWidth());
			h = Math.max(h, c.cellSize(i).getHeight());
		}
		// Reserves the same arrow width and gap that drawComboBox takes.
		return new DisplaySize(w + s.getFont().getHeight() / 2 * 2 + GAP + s.getPadding(ComponentStyle.LEFT) + s.getPadding(ComponentStyle.RIGHT),
				Math.max(h, s.getFont().getHeight()) + s.getPadding(ComponentStyle.TOP) + s.getPadding(ComponentStyle.BOTTOM));
	}

	private int markSize(Label l, boolean radio) {
		// The image's width when theme radio images are set, else the font height; drawing and
		// sizing both use this.
		return radio && radioImages != null ? radioImages[0].getWidth() : l.getStyle().getFont().getHeight();
	}

	private void drawToggle(Request g, Label l, boolean on, boolean radio, boolean opposite) {
		ComponentStyle s = l.getStyle();
		int size = markSize(l, radio);
		int x = opposite ? l.getWidth() - s.getPadding(ComponentStyle.RIGHT) - size : s.getPadding(ComponentStyle.LEFT);
		int y = (l.getHeight() - size) / 2;
		if (radio && radioImages != null) {
			g.drawImage(radioImages[on ? 1 : 0], x, y);
		} else {
			g.setColor(s.getTextColor());
			if (radio) {
				g.drawArc(x, y, size, size, 0, 360);
				if (on) {
					// Inset by 3 pixels on each side of the outline.
					g.fillArc(x + 3, y + 3, size - 6, size - 6, 0, 360);
				}
			} else {
				g.drawRect(x, y, size, size);
				if (on) {
					g.fillRect(x + 3, y + 3, size - 6, size - 6);
				}
			}
		}
		// The label text starts after the mark and gap, or ends before them when the mark is on
		// the opposite side.
		l.paintLabel(g, opposite ? 0 : size + GAP, opposite ? size + GAP : 0);
	}

	private DisplaySize getToggleSize(Label l, boolean radio) {
		DisplaySize d = l.labelSize();
		ComponentStyle s = l.getStyle();
		int size = markSize(l, radio);
		return new DisplaySize(d.getWidth() + size + GAP,
				Math.max(d.getHeight(), size + s.getPadding(ComponentStyle.TOP) + s.getPadding(ComponentStyle.BOTTOM)));
	}
}
