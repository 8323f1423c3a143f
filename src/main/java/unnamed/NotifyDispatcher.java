package unnamed;

/**
 * Delivers one broadcaster event on the dispatch thread. The runtime type of the listener array
 * picks which listener call is made.
 */
final class NotifyDispatcher implements Runnable {

	private Object argument;
	private Object[] args;
	private final EventBroadcaster broadcaster;

	public NotifyDispatcher(EventBroadcaster aTarget) {
		super();
		this.broadcaster = aTarget;
		// Copies the pending event now, because the broadcaster clears those fields as soon as
		// post returns.
		if (!EventBroadcaster.isNotifying(broadcaster)) {
			this.argument = EventBroadcaster.getPendingEvent(broadcaster);
			this.args = EventBroadcaster.getPendingArgs(broadcaster);
		}
	}

	public final void run() {
		// Must run only on the dispatch thread.
		if (!EventDispatcher.getInstance().isDispatchThread()) {
			throw new IllegalStateException("This method should not be invoked by external code!");
		}
		if (EventBroadcaster.isNotifying(broadcaster)) {
			this.argument = EventBroadcaster.getPendingEvent(broadcaster);
			this.args = EventBroadcaster.getPendingArgs(broadcaster);
		}

		if (this.args instanceof ActionListener[]) {
			ActionListener[] list = (ActionListener[]) this.args;
			ActionEvent event = (ActionEvent)this.argument;
			int index = 0;
			while(index < list.length) {
				// Once a listener consumes the event, the remaining listeners are skipped.
				if (!event.isConsumed()) {
					list[index].onCommand(event);
				}
				index+=1;
			}
		} else if (this.args instanceof ItemListener[]) {
			ItemListener[] list = (ItemListener[]) this.args;
			Component item = (Component)this.argument;
			if (item.hasFocus()) {
				int index = 0;
				while(index < list.length) {
					list[index].onItem(item);
					index+=1;
				}
			} else {
				int index = 0;
				while(index < list.length) {
					ItemListener listener = list[index];
					Component iref = item;
					// For an unbatched item no listener is called. A visible Label is refreshed
					// once per listener.
					if (iref instanceof Label) {
						Label l = (Label)iref;
						if (l.isVisible()) {
							l.refresh();
						}
					}
					index+=1;
				}
			}
		} else if (this.args instanceof KeyListener[]) {
				KeyListener[] list = (KeyListener[]) this.args;
				// data holds the two ints in the order fireIntEvent got them.
				int[] data = (int[]) this.argument;
				int index = 0;
				while(index < list.length) {
					list[index].keyEvent(data[0], data[1]);
					index+=1;
				}
		} else if (this.args instanceof PointerListener[]) {
			PointerListener[] list = (PointerListener[]) this.args;
			int[] data = (int[]) this.argument;
			int index = 0;
			while(index < list.length) {
				list[index].pointerEvent(data[0], data[1]);
				index+=1;
			}
		} else if (this.args instanceof Component[]) {
			Object[] parms = (Object[]) this.argument;
			Component[] list = (Component[]) this.args;
			int index = 0;
			while(index < list.length) {
				list[index].styleChanged((String)parms[0], (ComponentStyle)parms[1]);
				index+=1;
			}
			// Only the text branch clears the broadcaster's pending fields.
			EventBroadcaster.clearPendingEvent(broadcaster, null);
			EventBroadcaster.clearPendingArgs(broadcaster, null);
		} 
	}
}
