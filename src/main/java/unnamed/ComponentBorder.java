package unnamed;

/** A component's border: none, or a line of some thickness and colour inside its bounds. */
public final class ComponentBorder {

	/**
	 * With thickness 0 nothing is drawn, so the empty border can be shared.
	 */
	private static final ComponentBorder EMPTY = new ComponentBorder(0, 0);

	private final int thickness;
	private final int color;

	private ComponentBorder(int thickness, int color) {
		this.thickness = thickness;
		this.color = color;
	}

	public static ComponentBorder empty() {
		return EMPTY;
	}

	public static ComponentBorder line(int thickness, int color) {
		return new ComponentBorder(thickness, color);
	}

	public int getThickness() {
		return thickness;
	}

	public void paint(Request g, int width, int height) {
		g.setColor(color);
		// Each pass draws one ring, one pixel further in. Thickness 2 gives rectangles inset by 0
		// and by 1.
		for (int i = 0; i < thickness; i++) {
			g.drawRect(i, i, width - 2 * i, height - 2 * i);
		}
	}
}
