package unnamed;

/**
 * The flow layout: children side by side at their preferred sizes, wrapping to a new row when the
 * panel is full; each row aligned LEFT (1), RIGHT (3) or CENTER (4). The preferred size is one row.
 */
public class Insets extends LayoutManager {

	public static final int LEFT = 1;
	public static final int RIGHT = 3;
	public static final int CENTER = 4;

	private final int align;

	public Insets(int align) {
		super(X_AXIS);
		this.align = align;
	}

	public void layout(Panel p) {
		int left = pad(p, ComponentStyle.LEFT);
		int innerWidth = p.getWidth() - left - pad(p, ComponentStyle.RIGHT);
		int y = pad(p, ComponentStyle.TOP);
		int first = 0;
		int x = 0;
		int rowHeight = 0;
		int count = p.getComponentCount();
		// Runs one step past the last child, with c null, so the last row is placed by the same
		// code that places full rows.
		for (int i = 0; i <= count; i++) {
			Component c = i < count ? p.getChildAt(i) : null;
			if (c != null && !c.isVisible()) {
				continue;
			}
			// A row wraps only when it already holds something, since x > 0 is required, so a
			// child wider than the panel still gets a row of its own.
			if (c == null || (x > 0 && x + outerWidth(c) > innerWidth)) {
				// Example: innerWidth 100 and a row 60 wide shift 20 for CENTER and 40 for RIGHT.
				// An overfull row gives a negative shift, which is clamped to 0.
				int shift = align == CENTER ? (innerWidth - x) / 2 : align == RIGHT ? innerWidth - x : 0;
				int cx = left + Math.max(0, shift);
				for (int j = first; j < i; j++) {
					Component r = p.getChildAt(j);
					if (r.isVisible()) {
						// A child wider than the panel is cut to the inner width.
						int w = Math.min(outerWidth(r), innerWidth);
						place(r, cx, y, w, outerHeight(r));
						cx += w;
					}
				}
				y += rowHeight;
				first = i;
				x = 0;
				rowHeight = 0;
			}
			if (c != null) {
				x += outerWidth(c);
				rowHeight = Math.max(rowHeight, outerHeight(c));
			}
		}
	}
}
