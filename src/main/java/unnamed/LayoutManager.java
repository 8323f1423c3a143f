package unnamed;

/**
 * Places a panel's children. This one is the box layout: children one under the other at their
 * preferred heights and the panel's width (Y_AXIS), or side by side at their preferred widths and
 * the panel's height (X_AXIS). Sizes leave out the children's margins and the panel's padding.
 */
public class LayoutManager {

	public static final int X_AXIS = 1;
	public static final int Y_AXIS = 2;

	private final int axis;

	public LayoutManager(int axis) {
		this.axis = axis;
	}

	/** Records a child's constraint; the box layout takes none. */
	public void addLayoutComponent(Object constraint, Component c) {
	}

	public void removeLayoutComponent(Component c) {
	}

	static int pad(Component c, int side) {
		return c.getStyle().getPadding(side);
	}

	static int margin(Component c, int side) {
		return c.getStyle().getMargin(false, side);
	}

	/** Width of the child with its left and right margins. */
	static int outerWidth(Component c) {
		// The room the child takes in its parent: preferred width plus its margins.
		return c.getPreferredSize().getWidth() + margin(c, ComponentStyle.LEFT) + margin(c, ComponentStyle.RIGHT);
	}

	static int outerHeight(Component c) {
		return c.getPreferredSize().getHeight() + margin(c, ComponentStyle.TOP) + margin(c, ComponentStyle.BOTTOM);
	}

	/** Sets the child's bounds inside the outer rectangle, less its margins. */
	static void place(Component c, int x, int y, int width, int height) {
		int left = margin(c, ComponentStyle.LEFT);
		int top = margin(c, ComponentStyle.TOP);
		// Clamped at 0, so margins larger than the room given never make a negative size.
		c.setBounds(x + left, y + top, Math.max(0, width - left - margin(c, ComponentStyle.RIGHT)),
				Math.max(0, height - top - margin(c, ComponentStyle.BOTTOM)));
	}

	public void layout(Panel p) {
		int x = pad(p, ComponentStyle.LEFT);
		int y = pad(p, ComponentStyle.TOP);
		// May be negative when the padding exceeds the panel.
		int innerWidth = p.getWidth() - x - pad(p, ComponentStyle.RIGHT);
		int innerHeight = p.getHeight() - y - pad(p, ComponentStyle.BOTTOM);
		for (int i = 0; i < p.getComponentCount(); i++) {
			Component c = p.getChildAt(i);
			if (!c.isVisible()) {
				continue;
			}
			// Along the axis each child gets its preferred size and across it the full inner size.
			// Nothing shrinks to fit, so a long row or column runs past the panel.
			if (axis == X_AXIS) {
				place(c, x, y, outerWidth(c), innerHeight);
				x += outerWidth(c);
			} else {
				place(c, x, y, innerWidth, outerHeight(c));
				y += outerHeight(c);
			}
		}
	}

	public DisplaySize getPreferredSize(Panel p) {
		int w = 0;
		int h = 0;
		for (int i = 0; i < p.getComponentCount(); i++) {
			Component c = p.getChildAt(i);
			// Hidden children take no room, as in layout.
			if (!c.isVisible()) {
				continue;
			}
			if (axis == X_AXIS) {
				w += outerWidth(c);
				h = Math.max(h, outerHeight(c));
			} else {
				w = Math.max(w, outerWidth(c));
				h += outerHeight(c);
			}
		}
		// Example, Y_AXIS: children 40x10 and 60x20 with 1-pixel margins all round and padding 2
		// give w = 62 + 4 = 66 and h = 12 + 22 + 4 = 38.
		return new DisplaySize(w + pad(p, ComponentStyle.LEFT) + pad(p, ComponentStyle.RIGHT),
				h + pad(p, ComponentStyle.TOP) + pad(p, ComponentStyle.BOTTOM));
	}
}
