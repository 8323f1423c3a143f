package unnamed;

/**
 * The default list renderer: a label with the entry's text (its toString), numbered from 1 unless
 * numbers are off, in its selected style on the selected row. As a label it can run a ticker.
 */
public class DefaultItemRenderer extends Label implements CellRenderer {

	private final Label focus = new Label();
	private boolean showNumbers = true;

	public DefaultItemRenderer() {
		initComponentName("ListRenderer");
		focus.initComponentName("ListRendererFocus");
		// Kept focused, so it always draws in the focused style.
		focus.setFocused(true);
	}

	public void setShowNumbers(boolean show) {
		showNumbers = show;
	}

	public Component renderItem(ListView list, Object value, int index, boolean selected) {
		// Index 0 shows as "1. value"; a null entry shows as "null".
		setText(showNumbers ? (index + 1) + ". " + value : String.valueOf(value));
		setFocused(selected);
		// The same label serves every row, so each row must be painted before the next call.
		return this;
	}

	public Component getFocusComponent() {
		return focus;
	}
}
