/*
 * Renders every list row with this one panel: a divider along the bottom, the item's icon at the
 * west edge, its text in the center and a fixed arrow icon at the east edge. renderItem refills
 * the same labels for each row and returns the panel itself, so rows share these components. A
 * separate label, marked focused, is what getFocusComponent hands back for the focus look.
 */
package unnamed;

import com.galnoto.controller.Controller;

class AccountListPanel extends Panel implements CellRenderer
{
    public Label centerLabel;
    private Label eastLabel;
    private Label westLabel;
    private Label focusLabel;
    private final ListScreen owner;
    
    public AccountListPanel(final ListScreen owner) {
        this.owner = owner;
        this.centerLabel = new Label("");
        this.eastLabel = new Label("");
        this.westLabel = new Label("");
        this.focusLabel = new Label("");
        this.setLayout(new EdgeLayout());
        this.add("East", this.eastLabel);
        this.add("West", this.westLabel);
        this.centerLabel.getStyle().setBackgroundTransparency(0, false);
        this.eastLabel.getStyle().setBackgroundTransparency(0, false);
        this.westLabel.getStyle().setBackgroundTransparency(0, false);
        this.add("Center", this.centerLabel);
        this.setComponentName("ListRenderer");
        this.focusLabel.setComponentName("ListRendererFocus");
        this.focusLabel.setFocused(true);
        this.add("South", ComponentFactory.createDivider(1));
    }
    
    /**
     * value must be a BaseItem or the cast throws ClassCastException; index and selected do not
     * change what is drawn.
     */
    public Component renderItem(final ListView list, final Object value, final int index, final boolean selected) {
        final BaseItem item = (BaseItem)value;
        this.centerLabel.setText(item.getText());
        this.eastLabel.setIcon(Controller.getImage("listitem_arrow.png"));
        this.westLabel.setIcon(item.getIcon());
        return this;
    }
    
    public final Component getFocusComponent() {
        return this.focusLabel;
    }
}
