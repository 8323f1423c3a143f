package unnamed;

import java.util.Vector;

/**
 * Keeps a listener list and fires events to it. On the dispatch thread listeners are called
 * directly; from other threads a NotifyDispatcher is posted.
 */
public final class EventBroadcaster {

	private boolean notifying = false;
	private Vector listeners;
	private Object pendingEvent;
	private Object[] pendingArgs;
	private static boolean debugMode = false;
	
	private final Runnable dispatchTask;

	public EventBroadcaster() {
		super();
		this.dispatchTask = new NotifyDispatcher(this);
	}

	/**
	 * The Vector is created on the first add, and duplicate listeners are ignored.
	 */
	public final synchronized void addListener(Object aListener) {
		if (null == listeners) {
			listeners = new Vector();
		}
		if (!listeners.contains(aListener)) {
			listeners.addElement(aListener);
		}
	}

	public final synchronized void removeListener(Object aListener) {
		if (null != listeners) {
			listeners.removeElement(aListener);
		}
	}

	public final void fireIntEvent(int aValue1, int aValue2) {
		// This is a quick check without the lock. The size is read again under the lock when the
		// snapshot is taken.
		if (null == listeners || 0 == listeners.size()) {
			return;
		}
		KeyListener[] list = null;
		// Listeners are copied into an array under the lock, so they can add or remove themselves
		// during dispatch.
		synchronized (this) {
			list = new KeyListener[listeners.size()];
			for (int i = 0; i < list.length; i++) {
				list[i] = (KeyListener) listeners.elementAt(i);
			}
		}
		if (EventDispatcher.getInstance().isDispatchThread()) {
			dispatchKey(list, aValue1, aValue2);
			return;
		}
		post(list, new int[] { aValue1, aValue2 });
	}

	/**
	 * Posts a NotifyDispatcher for the listeners and event. Its constructor copies the pending
	 * fields, so they only need to hold until the post returns; the lock keeps another thread's
	 * event out of them meanwhile.
	 */
	private synchronized void post(Object[] list, Object event) {
		this.pendingArgs = list;
		this.pendingEvent = event;
		EventDispatcher.getInstance().post(new NotifyDispatcher(this));
		this.pendingArgs = null;
		this.pendingEvent = null;
	}

	private static void dispatchKey(KeyListener[] aListeners, int aValue1, int aValue2) {
		int index = 0;
		while(index < aListeners.length) {
			aListeners[index].keyEvent(aValue1, aValue2);
			index+=1;
		}
	}


	public final void fireTextEvent(String aText, ComponentStyle aSelection) {
		if (null == listeners || 0 == listeners.size()) {
			return;
		}
		Component[] list = null;
		synchronized (this) {
			list = new Component[listeners.size()];
			for (int i = 0; i < list.length; i++) {
				list[i] = (Component) listeners.elementAt(i);
			}
		}
		if (EventDispatcher.getInstance().isDispatchThread()) {
			dispatchText(list, aText, aSelection);
			return;
		}
		post(list, new Object[] { aText, aSelection });
	}

	private static void dispatchText(Component[] aListeners, String aText, ComponentStyle aSelection) {
		int index = 0;
		while(index < aListeners.length) {
			aListeners[index].styleChanged(aText, aSelection);
			index+=1;
		}
	}

	
	private static void dispatchPointer(PointerListener[] aListeners, int aValue1, int aValue2) {
		int index = 0;
		while(index < aListeners.length) {
			aListeners[index].pointerEvent(aValue1, aValue2);
			index+=1;
		}
	}


	public final void fireAction(ActionEvent aEvent) {
		if (null == listeners || 0 == listeners.size()) {
			return;
		}
		ActionListener[] list = null;
		synchronized (this) {
			list = new ActionListener[listeners.size()];
			for (int i = 0; i < list.length; i++) {
				list[i] = (ActionListener) listeners.elementAt(i);
			}
		}
		if (EventDispatcher.getInstance().isDispatchThread()) {
			dispatchAction(list, aEvent);
			return;
		}
		post(list, aEvent);
	}

	/**
	 * Delivers to PointerListener.pointerEvent with the two values in the given order.
	 */
	public final void fireKeyEvent(int aValue1, int aValue2) {
		if ( null == listeners || 0 == listeners.size()) {
			return;
		}
		 PointerListener[] list = null;
		synchronized (this) {
			list = new PointerListener[ listeners.size()];
			for (int i = 0; i < list.length; i++) {
				list[i] = ( PointerListener)listeners.elementAt(i);
			}
		}
		if (EventDispatcher.getInstance().isDispatchThread()) {
			dispatchPointer(list, aValue1, aValue2);
			return;
		}
		post(list, new int[] { aValue1, aValue2 });
	}

	private static void dispatchAction(ActionListener[] aListeners, ActionEvent aEvent) {
		int index = 0;
		while(index < aListeners.length) {
			// After a listener consumes the event, the later listeners are not called.
			if (!aEvent.isConsumed()) {
				aListeners[index].onCommand(aEvent);
			}
			index+=1;
		}
	}

	public final void fireItem(Component aItem) {
		if (null == listeners || 0 == listeners.size()) {
			return;
		}
		ItemListener[] list = null;
		synchronized (this) {
			list = new ItemListener[listeners.size()];
			for (int i = 0; i < list.length; i++) {
				list[i] = (ItemListener) listeners.elementAt(i);
			}
		}
		if (EventDispatcher.getInstance().isDispatchThread()) {
			dispatchItem(list, aItem);
			return;
		}
		post(list, aItem);
	}

	private static void dispatchItem(ItemListener[] aListeners, Component aItem) {

		// A batched item is passed to every listener. Otherwise no listener is called, and a
		// visible Label is refreshed once per listener.
		if (aItem.hasFocus()) {
			int index = 0;
			while(index < aListeners.length) {
				aListeners[index].onItem(aItem);
				index +=1;
			}
		} else {
			int index = 0;
			while(index < aListeners.length) {
				ItemListener listener = aListeners[index];
				Component iref = aItem;
				if (iref instanceof Label) {
					Label l = (Label)iref;
					if (l.isVisible()) {
						l.refresh();
					}
				}
				index += 1;
			}
		}
	}


	static boolean isNotifying(EventBroadcaster aReceiver) {
		return aReceiver.notifying;
	}

	static Object getPendingEvent(EventBroadcaster aReceiver) {
		return aReceiver.pendingEvent;
	}

	static Object[] getPendingArgs(EventBroadcaster aReceiver) {
		return aReceiver.pendingArgs;
	}

	/**
	 * The value argument is ignored. The field is set to null and null is returned.
	 */
	static Object clearPendingEvent(EventBroadcaster aReceiver, Object aValue) {
		synchronized (aReceiver) {
			aReceiver.pendingEvent = null;
		}
		return null;
	}

	static Object[] clearPendingArgs(EventBroadcaster aReceiver, Object[] aValue) {
		synchronized (aReceiver) {
			aReceiver.pendingArgs = null;
		}
		return null;
	}
}
