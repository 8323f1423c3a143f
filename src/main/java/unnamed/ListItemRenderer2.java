package unnamed;

import com.galnoto.controller.Controller;

// ListItemRenderer2 class - custom list item renderer with specific styling and layout
class ListItemRenderer2 extends Panel implements CellRenderer {
    
    public Label centerLabel;
    private Label eastLabel;
    private Label westLabel;
    private Label focusLabel;
    private final Container parentScreen;

    // Constructor
    public ListItemRenderer2(Container parentScreen) {
        // parentScreen is kept but never read by the code here.
        this.parentScreen = parentScreen;

        this.centerLabel = new Label("");
        this.eastLabel = new Label("");
        this.westLabel = new Label("");
        this.focusLabel = new Label("");

        this.setLayout(new EdgeLayout());

        // East holds the arrow icon set for every row; West stays empty.
        this.addComponent("East", eastLabel);
        this.addComponent("West", westLabel);

        
        // All three visible labels get zero opacity on their style.
        ComponentStyle style = this.centerLabel.getStyle();
        style.setBackgroundTransparency(0, false);
        
        style = this.eastLabel.getStyle();
        style.setBackgroundTransparency(0, false);
        
        style = this.westLabel.getStyle();
        style.setBackgroundTransparency(0, false);

        this.addComponent("Center", centerLabel);

        this.setComponentName("ListRenderer");
        // focusLabel is never added to this panel; callers reach it only through getFocusComponent.
        this.focusLabel.setComponentName("ListRendererFocus");
        this.focusLabel.setFocused(true);

        // Every row ends with a separator along its bottom edge.
        this.addComponent("South", ComponentFactory.createSeparator(1));

    }

    /**
     * The same panel is returned for every row, so only the title and arrow change between rows.
     * The item must be a BaseItem or the cast throws.
     */
    public Component renderItem(ListView list, Object item, int index, boolean focused) {
        BaseItem listItem = (BaseItem) item;

        centerLabel.setText(listItem.getText());
        eastLabel.setIcon(Controller.getImage("listitem_arrow.png"));

        return this;
    }

    public final Component getFocusComponent() {
        return focusLabel;
    }
}
