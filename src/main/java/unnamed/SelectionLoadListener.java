package unnamed;

// SelectionLoadListener class - list renderer that scrolls the text of the focused item
final class SelectionLoadListener extends ListItemRenderer implements Tickable {
    
    private ListItemRenderer focusedRenderer; // renderer used for the focused item
    private ListView activeList; // list that registered this renderer for animation
    private final TransferForm screen;

    public SelectionLoadListener(TransferForm screen) {
        super(screen);
        this.screen = screen;

        // A separate renderer serves the focused row, so its ticker text is not shared with the
        // rows drawn by this instance.
        focusedRenderer = new ListItemRenderer(this.screen);
    }

    // repaints the list while the focused item's ticker is running
    public final boolean tick() {
        // The ticker advances only while the list is still on a form, and a repaint is asked for
        // only when the text moved.
        if ((activeList != null) && (activeList.getContainer() != null) && focusedRenderer.textLabel.isTickerRunning()) {
            if (focusedRenderer.textLabel.tick()) {
                activeList.repaint();
            }
        }
        
        return false;
    }

    public final Component renderItem(ListView list, Object item, int index, boolean focused) {
        if (focused) {
            focusedRenderer.renderItem(list, item, index, focused);
            
            // The ticker starts only on the selected row, and only if it is not already running.
            if (index == list.getSelectedIndex()) {
                if (focusedRenderer.textLabel.shouldStartTicker()) {
                    if (!focusedRenderer.textLabel.isTickerRunning()) {
                        activeList = list;
                        // Registering with the form makes the form call tick on this renderer.
                        list.getContainer().registerTickable(this);
                        focusedRenderer.textLabel.startTicker(ThemeManager.getInstance().getLookAndFeel().getTickerSpeed(), true);
                    }
                } else if (focusedRenderer.textLabel.isTickerRunning()) {
                    focusedRenderer.textLabel.stopTicker();
                }
            }
            
            return focusedRenderer;
        }
        
        return super.renderItem(list, item, index, focused);
    }
}
