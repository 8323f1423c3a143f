package unnamed;

import java.util.Hashtable;

/**
 * The current theme: component styles by component name, theme constants and the look and feel.
 * <p>
 * A theme is a Hashtable. "&lt;name&gt;.&lt;attr&gt;" is the unselected style of components of that
 * name (Component.setComponentName), "&lt;name&gt;.sel#&lt;attr&gt;" the selected (focused) one, and
 * "*." in place of the name applies to every name. A selected attribute not given falls back to
 * "*.sel#", then to the unselected lookup. Attributes: fgColor, bgColor, transparency (Integer, or
 * a String in decimal or "0x" hex), padding and margin (int[4] top, bottom, left, right, or one
 * Integer for all sides), font (TextFont), border (ComponentBorder). "@&lt;name&gt;" keys are theme
 * constants: flags ("true"/"false" or Boolean), numbers, images. Built-in defaults apply to
 * whatever the theme leaves out.
 */
public final class ThemeManager {

	private static final ThemeManager instance = new ThemeManager();
	/**
	 * Looked up only for keys that the theme leaves out.
	 */
	private static final Hashtable DEFAULTS = new Hashtable();

	static {
		// Defaults for every name; the entries below override them for single names.
		put("*.fgColor", 0x000000);
		put("*.bgColor", 0xffffff);
		put("*.transparency", 0);
		put("*.padding", 2);
		put("*.margin", 1);
		put("*.sel#fgColor", 0xffffff);
		put("*.sel#bgColor", 0x1f5fbf);
		put("*.sel#transparency", 255);
		put("Form.transparency", 255);
		put("Form.padding", 0);
		put("Form.margin", 0);
		put("ContentPane.padding", 0);
		put("ContentPane.margin", 0);
		put("Container.padding", 0);
		put("Container.margin", 0);
		put("Title.transparency", 255);
		put("Title.bgColor", 0xdddddd);
		put("Button.transparency", 255);
		put("Button.bgColor", 0xeeeeee);
		// Borders are objects rather than ints, so they go in directly, not through put.
		DEFAULTS.put("Button.border", ComponentBorder.line(1, 0x808080));
		put("Dialog.transparency", 255);
		DEFAULTS.put("Dialog.border", ComponentBorder.line(1, 0x808080));
		DEFAULTS.put("TextBox.border", ComponentBorder.line(1, 0x808080));
	}

	/**
	 * Never null: setTheme puts an empty table in place of null, so get needs no check.
	 */
	private Hashtable theme = new Hashtable();
	private final LookAndFeel lookAndFeel = new LookAndFeel();

	private ThemeManager() {
	}

	private static void put(String key, int value) {
		DEFAULTS.put(key, new Integer(value));
	}

	public static ThemeManager getInstance() {
		return instance;
	}

	/** Applies a theme: the look and feel and every component of the current form restyle from it. */
	public void setTheme(Hashtable theme) {
		this.theme = theme == null ? new Hashtable() : theme;
		// The look and feel refreshes first, then the current form restyles; with no form shown
		// only the look and feel changes.
		lookAndFeel.refresh();
		Container current = Display.getInstance().getCurrent();
		if (current != null) {
			current.refreshPreferences();
			current.repaint();
		}
	}

	/** A new unselected style for components of the given name. */
	public ComponentStyle getComponentStyle(String name) {
		return createStyle(name, false);
	}

	/** A new selected (focused) style for components of the given name. */
	public ComponentStyle getComponentSelectedStyle(String name) {
		return createStyle(name, true);
	}

	/** The theme constant "@name", or null. */
	public Object getThemeConstant(String name) {
		return get("@" + name);
	}

	public boolean getThemeFlag(String name, boolean defaultValue) {
		Object value = getThemeConstant(name);
		// Anything other than "true" (a Boolean TRUE prints as "true") counts as false; only a
		// missing constant takes the default.
		return value == null ? defaultValue : "true".equals(value.toString());
	}

	public int getThemeNumber(String name, int defaultValue) {
		Object value = getThemeConstant(name);
		// A constant that is neither an Integer nor a number string throws NumberFormatException.
		return value == null ? defaultValue : toInt(value);
	}

	public LookAndFeel getLookAndFeel() {
		return lookAndFeel;
	}

	private Object get(String key) {
		Object value = theme.get(key);
		// The theme wins; the defaults fill only the keys it leaves out.
		return value != null ? value : DEFAULTS.get(key);
	}

	/**
	 * For a selected style the order is name.sel#, *.sel#, then name. and *., so a theme's *.sel#
	 * value beats a name's unselected one.
	 */
	private Object lookup(String name, boolean selected, String attr) {
		Object value = null;
		if (selected) {
			value = get(name + ".sel#" + attr);
			if (value == null) {
				value = get("*.sel#" + attr);
			}
		}
		if (value == null) {
			value = get(name + "." + attr);
		}
		// This can still be null for font, and for border on names without a default; createStyle
		// then leaves those unset.
		return value != null ? value : get("*." + attr);
	}

	private ComponentStyle createStyle(String name, boolean selected) {
		ComponentStyle s = new ComponentStyle();
		s.setTextColor(toInt(lookup(name, selected, "fgColor")));
		s.setBackgroundColor(toInt(lookup(name, selected, "bgColor")));
		s.setBackgroundTransparency(toInt(lookup(name, selected, "transparency")), false);
		int[] p = toSides(lookup(name, selected, "padding"));
		s.setPadding(p[0], p[1], p[2], p[3]);
		int[] m = toSides(lookup(name, selected, "margin"));
		s.setMargin(m[0], m[1], m[2], m[3]);
		Object font = lookup(name, selected, "font");
		if (font instanceof TextFont) {
			s.setFont((TextFont) font);
		}
		Object border = lookup(name, selected, "border");
		if (border instanceof ComponentBorder) {
			s.setBorder((ComponentBorder) border);
		}
		return s;
	}

	static int toInt(Object value) {
		if (value instanceof Integer) {
			return ((Integer) value).intValue();
		}
		// Strings may be decimal or "0x" hex: "0xff" gives 255, and " 12 " gives 12 after the
		// trim.
		String s = value.toString().trim();
		return s.startsWith("0x") ? Integer.parseInt(s.substring(2), 16) : Integer.parseInt(s);
	}

	private static int[] toSides(Object value) {
		if (value instanceof int[]) {
			// An int[] is used as it is, not copied, and needs four entries (top, bottom, left,
			// right), or setPadding and setMargin fail on the index.
			return (int[]) value;
		}
		int v = toInt(value);
		return new int[] { v, v, v, v };
	}
}
