package unnamed;

import java.util.Hashtable;

/**
 * The base of everything a form shows. Bounds (x, y) are relative to the parent panel; paint draws
 * in the component's own coordinates, from 0, 0 to its width and height. Styles come from the
 * theme by component name: the selected style while the component has focus, else the unselected
 * one. Key and pointer calls come from the form on the event thread; pointer positions are
 * absolute.
 */
public class Component {

	private int x;
	private int y;
	private int width;
	private int height;
	Panel parent;
	private String componentName = "Component";
	private ComponentStyle unselectedStyle;
	private ComponentStyle selectedStyle;
	private DisplaySize preferredSize;
	private int preferredWidth = -1;
	private boolean visible = true;
	private boolean focusable;
	private boolean focused;
	private boolean enabled = true;
	private boolean attached;
	private Hashtable attributes;

	/** Sets the component name without restyling; for constructors. */
	final void initComponentName(String name) {
		// Unlike setComponentName, no style refresh or relayout follows, since the styles are not
		// fetched yet.
		componentName = name;
	}

	public String getComponentName() {
		return componentName;
	}

	/** Names the component; its styles are taken anew from the theme under that name. */
	public void setComponentName(String name) {
		componentName = name;
		refreshPreferences();
	}

	/** Drops the styles so they are taken anew from the theme. */
	public void refreshPreferences() {
		// The old styles stop notifying this component before they are dropped.
		if (unselectedStyle != null) {
			unselectedStyle.removeStyleListener(this);
		}
		if (selectedStyle != null) {
			selectedStyle.removeStyleListener(this);
		}
		unselectedStyle = null;
		selectedStyle = null;
		// A new style may change the size, so the layout is redone as well.
		invalidate();
		repaint();
	}

	public ComponentStyle getUnselectedStyle() {
		// Fetched from the theme on first use and listened to from then on.
		if (unselectedStyle == null) {
			unselectedStyle = ThemeManager.getInstance().getComponentStyle(componentName);
			unselectedStyle.addStyleListener(this);
		}
		return unselectedStyle;
	}

	public ComponentStyle getSelectedStyle() {
		if (selectedStyle == null) {
			selectedStyle = ThemeManager.getInstance().getComponentSelectedStyle(componentName);
			selectedStyle.addStyleListener(this);
		}
		return selectedStyle;
	}

	/** The style in use now. */
	public ComponentStyle getStyle() {
		return focused ? getSelectedStyle() : getUnselectedStyle();
	}

	/** Called when one of the component's styles changes the named property. */
	public void styleChanged(String property, ComponentStyle source) {
		// Colour, transparency and background-painter changes keep the size, so only a repaint
		// follows. Padding, margin, font and border changes also force a relayout.
		if (!property.endsWith("Color") && !property.equals("transparency") && !property.equals("bgPainter")) {
			invalidate();
		}
		repaint();
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Unlike setBounds, these change only the size.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	final void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getAbsoluteX() {
		return parent == null ? x : parent.getAbsoluteX() + x;
	}

	public int getAbsoluteY() {
		// Only the parent's vertical scroll moves its children; no horizontal scroll is applied.
		return parent == null ? y : parent.getAbsoluteY() - parent.getScrollY() + y;
	}

	/** Whether the absolute position is inside the component. */
	public boolean contains(int px, int py) {
		int ax = getAbsoluteX();
		int ay = getAbsoluteY();
		// The right and bottom edges are exclusive.
		return px >= ax && py >= ay && px < ax + width && py < ay + height;
	}

	public DisplaySize getPreferredSize() {
		if (preferredSize == null) {
			DisplaySize d = calcPreferredSize();
			// A set preferred width replaces only the width; the height is always computed.
			preferredSize = new DisplaySize(preferredWidth >= 0 ? preferredWidth : d.getWidth(), d.getHeight());
		}
		return preferredSize;
	}

	public void setPreferredWidth(int width) {
		preferredWidth = width;
		invalidate();
	}

	/** The preferred size, padding included; the default is the padding alone. */
	protected DisplaySize calcPreferredSize() {
		ComponentStyle s = getStyle();
		return new DisplaySize(s.getPadding(ComponentStyle.LEFT) + s.getPadding(ComponentStyle.RIGHT),
				s.getPadding(ComponentStyle.TOP) + s.getPadding(ComponentStyle.BOTTOM));
	}

	/** Forgets the preferred size here and up the parents, so the form lays out again. */
	public void invalidate() {
		// Clearing the cache up to the top means the next getPreferredSize anywhere above is
		// recomputed.
		preferredSize = null;
		if (parent != null) {
			parent.invalidate();
		}
	}

	public int getBorderWidth() {
		return getStyle().getBorder().getThickness();
	}

	/** Paints background, content and border. */
	public void paintComponent(Request g) {
		if (!visible) {
			return;
		}
		// The border is painted last, over the content.
		paintBackground(g);
		paint(g);
		getStyle().getBorder().paint(g, width, height);
	}

	protected void paintBackground(Request g) {
		ComponentStyle s = getStyle();
		// A background painter takes the place of the colour fill. With transparency 0 and no
		// painter, nothing is drawn behind the content.
		if (s.getBackgroundPainter() != null) {
			s.getBackgroundPainter().paint(g, new Response(0, 0, new DisplaySize(width, height)));
		} else if (s.getBackgroundTransparency() > 0) {
			g.setColor(s.getBackgroundColor());
			g.fillRect(0, 0, width, height, s.getBackgroundTransparency());
		}
	}

	/** Paints the content; nothing by default. */
	public void paint(Request g) {
	}

	public void repaint() {
		// Any repaint redraws the whole display, not only this component.
		Display.getInstance().repaint();
	}

	public void refresh() {
		repaint();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		invalidate();
		repaint();
	}

	public boolean isFocusable() {
		return focusable;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	/** Marks the component focused, so it paints with its selected style. */
	public void setFocused(boolean focused) {
		this.focused = focused;
		repaint();
	}

	/** Whether the component has the focus; fireItem passes only such an item to its listeners. */
	public boolean hasFocus() {
		return focused;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		repaint();
	}

	/** Whether the component uses this navigation game action itself instead of moving focus. */
	public boolean handlesNavigation(int gameAction) {
		return false;
	}

	public void onKeyPressed(int keyCode) {
	}

	public void onKeyReleased(int keyCode) {
	}

	public void onMouseDown(int x, int y) {
	}

	public void onMouseUp(int x, int y) {
	}

	public void onMouseDrag(int x, int y) {
	}

	/** A pointer pressed and released on the component. */
	public void onMouseClick(int x, int y) {
	}

	public Panel getParent() {
		return parent;
	}

	/** The form the component is on, or null. */
	public Container getContainer() {
		Component c = this;
		// Walks up the parents. If a component has no Container above it, the result is null.
		while (c != null && !(c instanceof Container)) {
			c = c.parent;
		}
		return (Container) c;
	}

	public Object getAttribute(String key) {
		return attributes == null ? null : attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		if (attributes == null) {
			attributes = new Hashtable();
		}
		// Setting null removes the key, so getAttribute returns null for it again.
		if (value == null) {
			attributes.remove(key);
		} else {
			attributes.put(key, value);
		}
	}

	public boolean isAttached() {
		return attached;
	}

	/** Called when the component becomes part of a form. */
	void onAttach() {
		attached = true;
	}

	/** Called when the component leaves its form. */
	void onDetach() {
		attached = false;
	}

	void setAttached(boolean attach) {
		// onAttach and onDetach run only when the state actually changes.
		if (attach != attached) {
			if (attach) {
				onAttach();
			} else {
				onDetach();
			}
		}
	}
}
