package unnamed;

import com.galnoto.controller.Controller;

/**
 * Builds the parts the forms share: the header with its "help" and "home" buttons, the title, the
 * toggle buttons that open and close a form's sections, spacers and dividers.
 */
public final class ComponentFactory {

	private ComponentFactory() {
	}

	/**
	 * The header of a form: a "help" button on the left and, if showHome, a "home" button on the
	 * right, styled as links; their presses go to the listener, which tells them apart by name.
	 */
	public static Panel createHeader(Container form, Controller controller, ActionListener listener, boolean showHome) {
		// The help link goes in the west slot and home in the east, so they sit at opposite ends
		// of the header.
		Panel header = new Panel(new EdgeLayout());
		header.addComponent("West", createLink("Help", "help", controller, listener));
		if (showHome) {
			header.addComponent("East", createLink("Home", "home", controller, listener));
		}
		return header;
	}

	private static Button createLink(String text, String name, Controller controller, ActionListener listener) {
		Button link = new Button(text);
		// The name, not the visible text, is what listeners compare, such as "home" in
		// AccountsForm.
		link.setName(name);
		controller.styleLinkButton(link);
		link.addActionListener(listener);
		return link;
	}

	/** A form's title bar. */
	public static Label createTitle(String text) {
		Label title = new Label(text);
		title.setComponentName("Title");
		title.setAlignment(Label.CENTER);
		return title;
	}

	/**
	 * A toggle button added to target: the text with the named icon (show.png / hide.png), named
	 * id, pressed to the listener.
	 */
	public static Button createToggleButton(Panel target, String text, String id, String icon, ActionListener listener) {
		// The icon comes from the controller by the file name given.
		Button toggle = new Button(text, Controller.getImage(icon));
		toggle.setName(id);
		toggle.addActionListener(listener);
		target.addComponent(toggle);
		return toggle;
	}

	/** Empty space height pixels high. */
	public static Component createSpacer(int height) {
		return createBar(height, -1);
	}

	/** A grey line height pixels thick across its panel. */
	public static Component createDivider(int height) {
		// 0x808080 is the grey of the line.
		return createBar(height, 0x808080);
	}

	public static Component createSeparator(int height) {
		// The same as a divider.
		return createDivider(height);
	}

	/** A bar of the given height in the given colour, or transparent if color is -1. */
	private static Component createBar(final int height, int color) {
		Component bar = new Component() {
			protected DisplaySize calcPreferredSize() {
				// The preferred width is 0; the bar sets only its height.
				return new DisplaySize(0, height);
			}
		};
		// -1 would be an invalid colour, so the transparent bar stores 0 and fills nothing.
		bar.getUnselectedStyle().setBackgroundColor(Math.max(color, 0));
		// With transparency 0 paintBackground skips the fill, which leaves the spacer clear.
		bar.getUnselectedStyle().setBackgroundTransparency(color < 0 ? 0 : 255, false);
		return bar;
	}
}
