/*
 * Panel children are filed by constraint into a five-slot array whose order matches NAMES, and
 * layout and getPreferredSize then read only the visible ones. A hidden child takes no space, so
 * its neighbours close the gap.
 */
package unnamed;

/**
 * The border layout: "North" and "South" children across the top and bottom at their preferred
 * heights, "West" and "East" at their preferred widths between them, "Center" (the default) in
 * the rest.
 */
public class EdgeLayout extends LayoutManager {

	private final Component[] parts = new Component[5];
	private static final String[] NAMES = { "North", "South", "West", "East", "Center" };

	public EdgeLayout() {
		super(Y_AXIS);
	}

	public void addLayoutComponent(Object constraint, Component c) {
		// Any constraint other than the four edge names, null included, falls to slot 4 (Center).
		// A second child with the same constraint replaces the first.
		int i = 4;
		for (int k = 0; k < 4; k++) {
			if (NAMES[k].equals(constraint)) {
				i = k;
			}
		}
		parts[i] = c;
	}

	public void removeLayoutComponent(Component c) {
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] == c) {
				parts[i] = null;
			}
		}
	}

	private Component part(int i) {
		return parts[i] != null && parts[i].isVisible() ? parts[i] : null;
	}

	private int w(int i) {
		return part(i) == null ? 0 : outerWidth(parts[i]);
	}

	private int h(int i) {
		return part(i) == null ? 0 : outerHeight(parts[i]);
	}

	public void layout(Panel p) {
		int x = pad(p, ComponentStyle.LEFT);
		int y = pad(p, ComponentStyle.TOP);
		int width = p.getWidth() - x - pad(p, ComponentStyle.RIGHT);
		int height = p.getHeight() - y - pad(p, ComponentStyle.BOTTOM);
		// The middle band gets whatever height the top and bottom bands leave, never below zero.
		// For example, a height of 100 with North 20 and South 10 gives 70, and South is placed at
		// y + 90.
		int middle = Math.max(0, height - h(0) - h(1));
		if (part(0) != null) {
			place(parts[0], x, y, width, h(0));
		}
		if (part(1) != null) {
			place(parts[1], x, y + height - h(1), width, h(1));
		}
		if (part(2) != null) {
			place(parts[2], x, y + h(0), w(2), middle);
		}
		if (part(3) != null) {
			place(parts[3], x + width - w(3), y + h(0), w(3), middle);
		}
		if (part(4) != null) {
			// Center fills the width between West and East, clamped at zero when they are wider
			// than the panel.
			place(parts[4], x + w(2), y + h(0), Math.max(0, width - w(2) - w(3)), middle);
		}
	}

	public DisplaySize getPreferredSize(Panel p) {
		// The width is the widest of North, South or the West+Center+East row. The height is North
		// plus South plus the tallest child of the middle row.
		int w = Math.max(Math.max(w(0), w(1)), w(2) + w(3) + w(4));
		int h = h(0) + h(1) + Math.max(h(4), Math.max(h(2), h(3)));
		return new DisplaySize(w + pad(p, ComponentStyle.LEFT) + pad(p, ComponentStyle.RIGHT),
				h + pad(p, ComponentStyle.TOP) + pad(p, ComponentStyle.BOTTOM));
	}
}
