package unnamed;

import com.galnoto.controller.Controller;

// ListItemRenderer2 class - custom list item renderer with specific styling and layout
class ListItemRenderer2 extends Panel implements CellRenderer {
    
    public Label centerPanel;
    private Label eastPanel;
    private Label westPanel;
    private Label focusPanel;
    private final Container parentScreen;

    // Constructor
    public ListItemRenderer2(Container parentScreen) {
        // parentScreen is kept but never read by the code here.
        this.parentScreen = parentScreen;

        this.centerPanel = new Label("");
        this.eastPanel = new Label("");
        this.westPanel = new Label("");
        this.focusPanel = new Label("");

        this.setLayout(new EdgeLayout());

        // East holds the arrow icon set for every row; West stays empty.
        this.addComponent((Object)"East", (Component)eastPanel);
        this.addComponent((Object)"West", (Component)westPanel);

        
        // All three visible labels get zero opacity on their style.
        ComponentStyle eastFont = this.centerPanel.getStyle();
        eastFont.setBackgroundTransparency(0, false);
        
        eastFont = this.eastPanel.getStyle();
        eastFont.setBackgroundTransparency(0, false);
        
        eastFont = this.westPanel.getStyle();
        eastFont.setBackgroundTransparency(0, false);

        this.addComponent((Object)"Center", (Component)centerPanel);

        this.setComponentName("ListRenderer");
        // focusPanel is never added to this panel; callers reach it only through getFocusComponent.
        this.focusPanel.setComponentName("ListRendererFocus");
        this.focusPanel.setFocused(true);

        // Every row ends with a separator along its bottom edge.
        this.addComponent((Object)"South", (Component)ComponentFactory.createSeparator(1));

    }

    /**
     * The same panel is returned for every row, so only the title and arrow change between rows.
     * The item must be a BaseItem or the cast throws.
     */
    public Component renderItem(ListView list, Object item, int index, boolean focused) {
        BaseItem listItem = (BaseItem) item;

        centerPanel.setText(listItem.getText());
        eastPanel.setIcon(Controller.getImage("listitem_arrow.png"));

        return this;
    }

    public final Component getFocusComponent() {
        return focusPanel;
    }
}
