package unnamed;

/**
 * <p>MainMenuForm's list renderer: the selected entry is drawn by a delegate
 * renderer whose text runs as a ticker while it is too wide.
 */
final class ForwardingPipeline extends ListItemRenderer2 implements Tickable {
	/**
	 * The behavior implementation delegate
	 */
	private ListItemRenderer2 delegate;
	/**
	 * Keeps a reference to the list so that its ticker stops moving once the
	 * list leaves its form
	 */
	private ListView tickingList;
	private final MainMenuForm form;

	public ForwardingPipeline(MainMenuForm form) {
		super(form);
		this.form = form;
		this.delegate = new ListItemRenderer2(this.form);
	}

	/**
	 * Moves the selected entry's ticker and repaints the list, if the list is
	 * still on a form.
	 */
	public final boolean tick() {
		// Nothing moves until renderItem has recorded a list.
		if(tickingList != null) {
			if(tickingList.getContainer() != null) {
				// Now we know that the list is still on a form
				if(delegate.centerLabel.isTickerRunning() && delegate.centerLabel.tick()){
					tickingList.repaint();
				}
			}
		}
		return false;
	}

	/** Renders an entry, the selected one through the delegate, starting
	 * its ticker if its text is too wide.
	 * @param list The list
	 * @param value The entry
	 * @param index The entry's index
	 * @param selected Whether the entry is the selected one
	 * @return The component to paint
	 */
	public final Component renderItem(final ListView list,
			final Object value, final int index,
			final boolean selected) {
		// The selected entry always goes to the delegate, and the delegate is returned. Other
		// entries use the inherited rendering.
		if(selected) {
			delegate.renderItem(list, value, index, true);
			// A too wide text that is not moving starts its ticker, and the form ticks this
			// renderer from then on. A moving text that fits again stops.
			if(index == list.getSelectedIndex()) {
				if(delegate.centerLabel.shouldStartTicker()) {
					if(!delegate.centerLabel.isTickerRunning()) {
						tickingList = list;
						list.getContainer()
								.registerTickable(this);
						// Start the ticker
						delegate.centerLabel
								.startTicker(ThemeManager.getInstance()
										.getLookAndFeel().getTickerSpeed(),
										true);
					}
				} else if(delegate.centerLabel.isTickerRunning()) {
					delegate.centerLabel.stopTicker();
				}
			}
			return delegate;
		}
		return super.renderItem(list, value, index, selected);
	}
}
