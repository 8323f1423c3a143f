package unnamed;

/**
 * <p>An {@link EventPipeline} which forwards text events to a delegate and
 * shows or hides the virtual keyboard as needed.
 */
final class ForwardingPipeline extends EventPipeline {
	/**
	 * The behavior implementation delegate
	 */
	private EventPipeline delegate;
	/**
	 * Keeps a reference to the request so that we can detect when the keyboard
	 * is available
	 */
	private Handler pendingRequest;
	private final MainMenuForm connection;

	public ForwardingPipeline(MainMenuForm connection) {
		super(connection);
		this.connection = connection;
		this.delegate = new EventPipeline(this.connection);
	}

	/**
	 * Re-lays out the pending request once the keyboard is showing, if the
	 * request's source still exists.
	 */
	public final boolean flushIfReady() {
		// Nothing is re-laid out until dispatch has recorded a request. The super call runs every
		// time.
		if(pendingRequest != null) {
			if(pendingRequest.getSource() != null) {
				// Now we know that the listener is still available
				if(delegate.keyboard.isShowing() && delegate.keyboard.isReady()){
					pendingRequest.revalidate();
				}
			}
		}
		return super.flushIfReady();
	}

	/** Handles events, redirecting text events to the delegate and showing
	 * the virtual keyboard if it should be displayed.
	 * @param event The event request
	 * @param milliTime The event data
	 * @param keyboardBuffer The channel the event is meant for
	 * @param textAllowed Whether we can send text characters
	 * @return The event request
	 */
	public final EventResult dispatch(final Handler event,
			final Object milliTime, final int keyboardBuffer,
			final boolean textAllowed) {
		// Text events always go to the delegate, and the delegate is returned. Other events use
		// the inherited handling.
		if(textAllowed) {
			delegate.dispatch(event, milliTime, keyboardBuffer, true);
			// Only events on the given channel change the keyboard. A requested but hidden
			// keyboard is shown, and the event is kept until flushIfReady. A showing keyboard that
			// is no longer requested is hidden.
			if(keyboardBuffer == event.getChannel()) {
				if(delegate.keyboard.isRequested()) {
					if(!delegate.keyboard.isShowing()) {
						pendingRequest = event;
						event.getSource()
								.addListener((ReadinessListener)this);
						// Turn on the keypad
						delegate.keyboard
								.show(VirtualKeyboardManager.getInstance()
										.getCurrentLayout().getMode(),
										true);
					}
				} else if(delegate.keyboard.isShowing()) {
					delegate.keyboard.hide();
				}
			}
			return delegate;
		}
		return super.dispatch(event, milliTime, keyboardBuffer, textAllowed);
	}
}
