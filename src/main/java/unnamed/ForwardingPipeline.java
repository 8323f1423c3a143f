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
	private ListView pendingRequest;
	private final MainMenuForm connection;

	public ForwardingPipeline(MainMenuForm connection) {
		super(connection);
		this.connection = connection;
		this.delegate = new ListItemRenderer2(this.connection);
	}

	/**
	 * Moves the selected entry's ticker and repaints the list, if the list is
	 * still on a form.
	 */
	public final boolean tick() {
		// Nothing moves until renderItem has recorded a list.
		if(pendingRequest != null) {
			if(pendingRequest.getContainer() != null) {
				// Now we know that the list is still on a form
				if(delegate.centerLabel.isTickerRunning() && delegate.centerLabel.tick()){
					pendingRequest.repaint();
				}
			}
		}
		return false;
	}

	/** Renders an entry, the selected one through the delegate, starting
	 * its ticker if its text is too wide.
	 * @param event The list
	 * @param milliTime The entry
	 * @param keyboardBuffer The entry's index
	 * @param textAllowed Whether the entry is the selected one
	 * @return The component to paint
	 */
	public final Component renderItem(final ListView event,
			final Object milliTime, final int keyboardBuffer,
			final boolean textAllowed) {
		// The selected entry always goes to the delegate, and the delegate is returned. Other
		// entries use the inherited rendering.
		if(textAllowed) {
			delegate.renderItem(event, milliTime, keyboardBuffer, true);
			// A too wide text that is not moving starts its ticker, and the form ticks this
			// renderer from then on. A moving text that fits again stops.
			if(keyboardBuffer == event.getSelectedIndex()) {
				if(delegate.centerLabel.shouldStartTicker()) {
					if(!delegate.centerLabel.isTickerRunning()) {
						pendingRequest = event;
						event.getContainer()
								.registerTickable((Tickable)this);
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
		return super.renderItem(event, milliTime, keyboardBuffer, textAllowed);
	}
}
