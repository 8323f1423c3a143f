package unnamed;

/** A list entry: a text and an optional icon. */
public class BaseItem {

	private final String text;
	private final Image icon;

	public BaseItem() {
		// An entry made this way has an empty text, not a null one.
		this("", null);
	}

	public BaseItem(String text) {
		this(text, null);
	}

	public BaseItem(String text, Image icon) {
		this.text = text;
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public Image getIcon() {
		return icon;
	}

	public String toString() {
		// Lists that print entries show their text.
		return text;
	}
}
