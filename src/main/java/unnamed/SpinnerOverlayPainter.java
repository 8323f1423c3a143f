package unnamed;

/**
 * Paints a spinner's overlay: the overlay style's colour, at its transparency, over the selected
 * row (held in the middle of the spinner), between two lines of that colour.
 */
final class SpinnerOverlayPainter implements ResultCallback {

	private final ListView list;
	private final ComponentStyle overlay;

	SpinnerOverlayPainter(ListView list, ComponentStyle overlay) {
		this.list = list;
		this.overlay = overlay;
	}

	public void paint(Request g, Response rect) {
		int x = rect.getX();
		int w = rect.getSize().getWidth();
		int sel = list.getSelectedIndex();
		// With no valid selection (-1, or past the model's end) the band is one line of the
		// overlay font tall.
		int row = sel >= 0 && sel < list.getModel().getSize() ? list.cellSize(sel).getHeight() : overlay.getFont().getHeight();
		// This centres the band: a 100-pixel spinner with a 20-pixel row puts it 40 below the top.
		int y = rect.getY() + (rect.getSize().getHeight() - row) / 2;
		g.setColor(overlay.getBackgroundColor());
		g.fillRect(x, y, w, row, overlay.getBackgroundTransparency());
		// The lines end at x + w - 1, the last column inside the rect.
		g.drawLine(x, y, x + w - 1, y);
		g.drawLine(x, y + row - 1, x + w - 1, y + row - 1);
	}
}
