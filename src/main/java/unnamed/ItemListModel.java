package unnamed;

import java.util.Vector;

/**
 * The entries of a list and which one is selected. Lists sharing a model share the selection; its
 * selection listeners hear every change (old index, new index).
 */
public class ItemListModel {

	private final Vector items = new Vector();
	/**
	 * Starts at 0 even for an empty model; nothing here keeps it within 0 to size-1.
	 */
	private int selected;
	private final EventBroadcaster selectionListeners = new EventBroadcaster();

	public ItemListModel() {
	}

	public ItemListModel(Object[] items) {
		for (int i = 0; i < items.length; i++) {
			this.items.addElement(items[i]);
		}
	}

	public int getSize() {
		return items.size();
	}

	public Object getItemAt(int index) {
		return items.elementAt(index);
	}

	public int getSelectedIndex() {
		return selected;
	}

	public void setSelectedIndex(int index) {
		int old = selected;
		selected = index;
		// The field is always written, but listeners hear only a real change. Setting the same
		// index again fires nothing.
		if (old != index) {
			selectionListeners.fireSelectionChanged(old, index);
		}
	}

	public void addSelectionListener(PointerListener l) {
		selectionListeners.addListener(l);
	}
}
