/*
 * Delivers one event that EventBroadcaster posted, on the dispatch thread. It holds the event
 * argument and a listener array, and the array's runtime type picks the callback and how the
 * argument is unpacked.
 */
package unnamed;

final class NotifyDispatcher implements Runnable {

	private Object argument;
	private Object[] listeners;
	private final EventBroadcaster broadcaster;

	public NotifyDispatcher(EventBroadcaster aTarget) {
		super();
		this.broadcaster = aTarget;
		// Taken here, while post still holds them in the pending fields, so they survive post
		// clearing those fields once it returns.
		if (!EventBroadcaster.isNotifying(broadcaster)) {
			this.argument = EventBroadcaster.getPendingEvent(broadcaster);
			this.listeners = EventBroadcaster.getPendingListeners(broadcaster);
		}
	}

	public final void run() {
		// Listeners are called only on the dispatch thread; a call from any other thread throws
		// before any listener is touched.
		if (!EventDispatcher.getInstance().isDispatchThread()) {
			throw new IllegalStateException("This method should not be invoked by external code!");
		}
		if (EventBroadcaster.isNotifying(broadcaster)) {
			this.argument = EventBroadcaster.getPendingEvent(broadcaster);
			this.listeners = EventBroadcaster.getPendingListeners(broadcaster);
		}

		// A null listener array matches no branch, so run then does nothing.
		if (this.listeners instanceof ActionListener[]) {
			ActionListener[] list = (ActionListener[]) this.listeners;
			ActionEvent event = (ActionEvent)this.argument;
			int index = 0;
			while(index < list.length) {
				// A listener that consumes the event stops delivery to the ones after it.
				if (!event.isConsumed()) {
					list[index].onCommand(event);
				}
				index+=1;
			}
		} else if (this.listeners instanceof ItemListener[]) {
			ItemListener[] list = (ItemListener[]) this.listeners;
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
					// For an item without the focus no listener is called. A visible Label is refreshed
					// once per listener.
					if (item instanceof Label) {
						Label l = (Label)item;
						if (l.isVisible()) {
							l.refresh();
						}
					}
					index+=1;
				}
			}
		} else if (this.listeners instanceof KeyListener[]) {
				KeyListener[] list = (KeyListener[]) this.listeners;
				// data holds the two ints in the order fireDataChanged got them.
				int[] data = (int[]) this.argument;
				int index = 0;
				while(index < list.length) {
					list[index].dataChanged(data[0], data[1]);
					index+=1;
				}
		} else if (this.listeners instanceof PointerListener[]) {
			PointerListener[] list = (PointerListener[]) this.listeners;
			// Holds the old index first and the new index second, as fireSelectionChanged packed
			// them.
			int[] data = (int[]) this.argument;
			int index = 0;
			while(index < list.length) {
				list[index].selectionChanged(data[0], data[1]);
				index+=1;
			}
		} else if (this.listeners instanceof Component[]) {
			// The first element is the property name and the second is the style.
			Object[] parms = (Object[]) this.argument;
			Component[] list = (Component[]) this.listeners;
			int index = 0;
			while(index < list.length) {
				list[index].styleChanged((String)parms[0], (ComponentStyle)parms[1]);
				index+=1;
			}
			// Only the style change branch clears the broadcaster's pending fields.
			EventBroadcaster.clearPendingEvent(broadcaster, null);
			EventBroadcaster.clearPendingListeners(broadcaster, null);
		} 
	}
}
