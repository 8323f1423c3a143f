/*
 * A selectable button that belongs to at most one ItemSelectionGroup and draws itself through the
 * theme's look and feel. Selection goes through setSelected, which records the flag, refreshes,
 * and when selecting passes itself to the group's selectItem. The group comes either from setGroup
 * or, on attach, from the "$group" attribute. On attach, items with the same group name in one
 * container share a group that the first of them to attach creates and stores on the container.
 * The opposite-side theme flag is read at construction and again on refreshPreferences.
 */
package unnamed;

public final class RadioItem extends Button {
    private boolean selected = false;
    private ItemSelectionGroup group;
    private boolean oppositeSide;

    public RadioItem(final String label) {
        this(label, null);
    }

    public RadioItem() {
        this("");
    }

    private RadioItem(final String label, final Image icon) {
        super(label, null);
        this.setComponentName("RadioButton");
        this.loadOppositeSideSetting();
    }

    public final String toString() {
        return "Radio Button " + this.getLabel();
    }

    /**
     * Subtracts the width of the themed radio image for the current state, index 1 when selected
     * and 0 otherwise. Without theme images it subtracts the icon and border widths instead.
     */
    final int availableWidth() {
        final LookAndFeel lookAndFeel = ThemeManager.getInstance().getLookAndFeel();
        final Image[] images = lookAndFeel.getRadioImages();
        if (images != null)
            return super.availableWidth() - images[this.selected ? 1 : 0].getWidth();
        return super.availableWidth() - (this.getIconWidth() + this.getBorderWidth());
    }

    public final boolean isSelected() {
        return this.selected;
    }

    /**
     * Unlike setSelected, this never calls the group.
     */
    final void setSelectedFlag(final boolean selected) {
        this.selected = selected;
        this.refresh();
    }

    public final void setSelected(final boolean selected) {
        this.setSelectedFlag(selected);
        if (this.group != null && selected)
            this.group.selectItem(this);
    }

    /**
     * Pressing an item that is already selected leaves it selected; the press still reaches
     * Button.onPress.
     */
    public final void onPress(final int x, final int y) {
        if (!this.selected) this.setSelected(true);
        super.onPress(x, y);
    }

    public final void paint(final Request request) {
        ThemeManager.getInstance().getLookAndFeel().drawRadioButton(request, this);
    }

    protected final DisplaySize calcPreferredSize() {
        return ThemeManager.getInstance().getLookAndFeel().getRadioButtonPreferredSize(this);
    }

    final void setGroup(final ItemSelectionGroup group) {
        this.group = group;
    }

    final void onDetach() {
        // Leaves the group that onAttach entered through "$group"; a group set by code stays.
        if (this.group != null && this.getAttribute("$group") != null)
            this.group.removeItem(this);
        super.onDetach();
    }

    final void onAttach() {
        super.onAttach();
        if (this.isAttached()) {
            // Enter new group.
            final String newGroup = (String) this.getAttribute("$group");
            if (newGroup != null) {
                final Container c = this.getContainer();
                // The group is stored on the container under "$radio" plus the name, for example
                // "$radio" + "acct" gives "$radioacct". Items with the same name share a group
                // within each container.
                ItemSelectionGroup g = (ItemSelectionGroup) c.getAttribute("$radio" + newGroup);

                if (g == null) {
                    g = new ItemSelectionGroup();
                    c.setAttribute("$radio" + newGroup, g);
                }
                g.addItem(this);
            }
        }
    }

    private void loadOppositeSideSetting() {
        // The current value is passed as the default, so a theme without this flag keeps the
        // earlier value, which is false at construction.
        this.oppositeSide = ThemeManager.getInstance().getThemeFlag("radioOppositeSideBool", this.oppositeSide);
    }

    public final void refreshPreferences() {
        super.refreshPreferences();
        this.loadOppositeSideSetting();
    }

    public final boolean isOppositeSide() {
        return this.oppositeSide;
    }
}
