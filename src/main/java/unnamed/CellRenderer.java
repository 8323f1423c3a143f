package unnamed;

/** Gives the component a list paints for one entry at its row. */
public interface CellRenderer {

	/** The component showing the entry; it may be the same one for every row. */
	Component renderItem(ListView list, Object value, int index, boolean selected);

	/** The component painted behind the selected row, or null. */
	Component getFocusComponent();
}
