package unnamed;

import java.util.Vector;

/**
 * A component holding components, placed by its layout. A scrollable panel lays its content out at
 * its preferred height and shows the part at its vertical scroll position.
 */
public class Panel extends Component {

	private final Vector children = new Vector();
	private LayoutManager layout;
	private boolean scrollable;
	private int scrollY;
	private boolean layoutValid;

	public Panel() {
		this(new LayoutManager(LayoutManager.Y_AXIS));
	}

	public Panel(LayoutManager layout) {
		initComponentName("Container");
		this.layout = layout;
	}

	public LayoutManager getLayout() {
		return layout;
	}

	public void setLayout(LayoutManager layout) {
		this.layout = layout;
		invalidate();
	}

	public void addComponent(Component c) {
		addComponent(null, c);
	}

	/** Adds with a layout constraint ("North", "Center", ... for an EdgeLayout). */
	public void addComponent(Object constraint, Component c) {
		insertComponent(constraint, c);
	}

	public void add(Component c) {
		addComponent(c);
	}

	public void add(Object constraint, Component c) {
		addComponent(constraint, c);
	}

	final void insertComponent(Object constraint, Component c) {
		// A child is taken from its old parent first; adding it again to this panel moves it to
		// the end.
		if (c.parent != null) {
			c.parent.removeComponent(c);
		}
		children.addElement(c);
		c.parent = this;
		layout.addLayoutComponent(constraint, c);
		c.setAttached(isAttached());
		invalidate();
		repaint();
	}

	public void removeComponent(Component c) {
		if (children.removeElement(c)) {
			layout.removeLayoutComponent(c);
			c.setAttached(false);
			c.parent = null;
			invalidate();
			repaint();
		}
	}

	public void removeAll() {
		while (!children.isEmpty()) {
			removeComponent((Component) children.lastElement());
		}
		// An empty panel has nothing to scroll, so the position restarts at the top.
		scrollY = 0;
	}

	public int getComponentCount() {
		return children.size();
	}

	public Component getChildAt(int index) {
		return (Component) children.elementAt(index);
	}

	public void invalidate() {
		layoutValid = false;
		super.invalidate();
	}

	/** Lays the panel out again and repaints it. */
	public void revalidate() {
		invalidate();
		// Without a width there is nothing to lay out; paint does it later, because the layout
		// stays marked invalid.
		if (getWidth() > 0) {
			layoutContainer();
		}
		repaint();
	}

	final boolean isLayoutValid() {
		return layoutValid;
	}

	/** Places the children, then lays out the panels among them. */
	void layoutContainer() {
		// Marked valid before laying out, so an invalidate made during layout is kept.
		layoutValid = true;
		layout.layout(this);
		for (int i = 0; i < children.size(); i++) {
			if (children.elementAt(i) instanceof Panel) {
				((Panel) children.elementAt(i)).layoutContainer();
			}
		}
		// Clamps the scroll position again against the new content height.
		setScrollY(scrollY);
	}

	protected DisplaySize calcPreferredSize() {
		return layout.getPreferredSize(this);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
		invalidate();
	}

	public int getScrollY() {
		return scrollY;
	}

	/** Scrolls to y, kept between the top and the last screenful of the content. */
	public void setScrollY(int y) {
		// Unscrollable, or content no taller than the panel, pins the position at 0. Content 500
		// high in a panel 200 high allows at most 300.
		int max = scrollable ? getContentHeight() - getHeight() : 0;
		scrollY = Math.max(0, Math.min(y, max));
		repaint();
	}

	/** The height the children take. */
	int getContentHeight() {
		return layout.getPreferredSize(this).getHeight();
	}

	public void paint(Request g) {
		if (!layoutValid) {
			layoutContainer();
		}
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		for (int i = 0; i < children.size(); i++) {
			Component c = (Component) children.elementAt(i);
			int dx = c.getX();
			// Children are placed in content coordinates, and scrolling shifts them up by scrollY.
			int dy = c.getY() - scrollY;
			// Children wholly outside the clip are not painted.
			if (!c.isVisible() || dx >= cx + cw || dy >= cy + ch || dx + c.getWidth() <= cx || dy + c.getHeight() <= cy) {
				continue;
			}
			g.clipRect(dx, dy, c.getWidth(), c.getHeight());
			g.translate(dx, dy);
			c.paintComponent(g);
			g.translate(-dx, -dy);
			// The clip is restored after each child so that one child's clip does not narrow the
			// next.
			g.setClip(cx, cy, cw, ch);
		}
		if (scrollable && getContentHeight() > getHeight()) {
			ThemeManager.getInstance().getLookAndFeel().drawVerticalScroll(g, this, scrollY, getContentHeight());
		}
	}

	/** The deepest visible component at x, y (relative to this panel), or this panel. */
	public Component getComponentAt(int px, int py) {
		// Searches last to first, since later children are painted on top.
		for (int i = children.size() - 1; i >= 0; i--) {
			Component c = (Component) children.elementAt(i);
			int cx = px - c.getX();
			int cy = py + scrollY - c.getY();
			if (c.isVisible() && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()) {
				return c instanceof Panel ? ((Panel) c).getComponentAt(cx, cy) : c;
			}
		}
		return this;
	}

	/** Adds the visible, enabled, focusable components under this panel in paint order. */
	void collectFocusable(Vector out) {
		for (int i = 0; i < children.size(); i++) {
			Component c = (Component) children.elementAt(i);
			if (c.isVisible() && c.isEnabled()) {
				if (c.isFocusable()) {
					out.addElement(c);
				}
				// A panel's children are collected even when the panel itself is not focusable; a
				// hidden or disabled panel excludes everything it holds.
				if (c instanceof Panel) {
					((Panel) c).collectFocusable(out);
				}
			}
		}
	}

	public void refreshPreferences() {
		super.refreshPreferences();
		for (int i = 0; i < children.size(); i++) {
			((Component) children.elementAt(i)).refreshPreferences();
		}
	}

	void setAttached(boolean attach) {
		super.setAttached(attach);
		for (int i = 0; i < children.size(); i++) {
			((Component) children.elementAt(i)).setAttached(attach);
		}
	}
}
