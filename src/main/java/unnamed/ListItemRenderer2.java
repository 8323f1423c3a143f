package unnamed;

import com.galnoto.controller.Controller;

// ListItemRenderer2 class - custom list item renderer with specific styling and layout
class ListItemRenderer2 extends Panel implements CellRenderer {
    
    public Label centerPanel;
    private Label eastPanel;
    private Label westPanel;
    private Label focusPanel;
    private final BaseScreen parentScreen;

    // Constructor
    public ListItemRenderer2(BaseScreen parentScreen) {
        // parentScreen is kept but never read by the code here.
        this.parentScreen = parentScreen;

        this.centerPanel = new Label("");
        this.eastPanel = new Label("");
        this.westPanel = new Label("");
        this.focusPanel = new Label("");

        this.setLayout(new EdgeLayout());

        // East holds the arrow icon set for every row; West stays empty.
        this.addComponent((Object)"East", (Widget)eastPanel);
        this.addComponent((Object)"West", (Widget)westPanel);

        
        // All three visible labels get zero opacity on their style.
        WidgetStyle eastFont = this.centerPanel.getStyle();
        eastFont.setOpacity(0, false);
        
        eastFont = this.eastPanel.getStyle();
        eastFont.setOpacity(0, false);
        
        eastFont = this.westPanel.getStyle();
        eastFont.setOpacity(0, false);

        this.addComponent((Object)"Center", (Widget)centerPanel);

        this.setStyleId("ListRenderer");
        // focusPanel is never added to this panel; callers reach it only through getFocusPanel.
        this.focusPanel.setStyleId("ListRendererFocus");
        this.focusPanel.setFocused(true);

        // Every row ends with a separator along its bottom edge.
        this.addComponent((Object)"South", (Widget)ComponentFactory.createSeparator(1));

    }

    /**
     * The same panel is returned for every row, so only the title and arrow change between rows.
     * The item must be a ListEntry or the cast throws.
     */
    public Widget renderItem(Handler list, Object item, int index, boolean focused) {
        ListEntry listItem = (ListEntry) item;

        centerPanel.setText(listItem.getTitle());
        eastPanel.setIcon(Controller.getImage("listitem_arrow.png"));

        return this;
    }

    public final Widget getFocusPanel() {
        return focusPanel;
    }
}
