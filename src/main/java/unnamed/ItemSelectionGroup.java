package unnamed;

import java.util.Vector;

// ItemSelectionGroup class - manages a group of selectable items where only one can be selected at a time
public final class ItemSelectionGroup {
    
    private Vector items = new Vector();
    /**
     * -1 means nothing is selected; any other value indexes into items.
     */
    private int selectedIndex = -1;

    // adds an item to the group
    public final void addItem(RadioItem item) {
        if (item == null) {
            return;
        }
        
        // An item already in the group is ignored, so it is linked to the group once.
        if (!items.contains(item)) {
            items.addElement(item);
            // An item that arrives already selected takes over the group's selection.
            if (item.isSelected()) {
                this.selectIndex(items.indexOf(item));
            }
            
            item.setGroup(this);
        }
    }

    // takes an item out of the group; the items that stay keep their selection
    final void removeItem(RadioItem item) {
        int index = items.indexOf(item);
        items.removeElementAt(index);
        if (selectedIndex == index) {
            selectedIndex = -1;
        } else if (selectedIndex > index) {
            selectedIndex--;
        }
        
        item.setGroup(null);
    }

    // selects an item in the group, adding it if necessary; null clears the selection
    public final void selectItem(RadioItem item) {
        if (item == null) {
            if (selectedIndex != -1) {
                // Guards against a stale index before the old item is cleared.
                if (selectedIndex < items.size()) {
                    ((RadioItem) items.elementAt(selectedIndex)).setSelected(false);
                }
                
                selectedIndex = -1;
            }
        } else {
            int index;
            // An item from outside the group is added first, then selected.
            if ((index = items.indexOf(item)) < 0) {
                addItem(item);
                index = items.indexOf(item);
            }
            
            selectIndex(index);
        }
    }

    // selects an item by index
    private void selectIndex(int index) {
        if ((index < 0) || (index >= items.size())) {
            throw new IllegalArgumentException("Index out of bounds");
        }
        // Selecting the current index again changes nothing.
        if (selectedIndex == index) {
            return;
        }
        
        // The old item is cleared before the new one is set, so at most one stays selected.
        if (selectedIndex != -1) {
            ((RadioItem) items.elementAt(selectedIndex)).setSelectedFlag(false);
        }
        
        ((RadioItem) items.elementAt(index)).setSelectedFlag(true);
        selectedIndex = index;
    }
}
