/*
 * Keeps a list of listeners without duplicates and fans five kinds of event out to them. Each fire
 * method copies the listeners under the object lock into an array of the interface it needs. On
 * the EventDispatcher thread it calls them at once. On any other thread it packs the arguments and
 * posts a NotifyDispatcher, which picks the callback from the array's runtime type. The pending
 * fields and the static accessors at the end hand the event over to NotifyDispatcher.
 */
package unnamed;

import java.util.Vector;

public final class EventBroadcaster {

	/**
	 * Read by NotifyDispatcher to decide whether it takes the pending fields when built or when
	 * run.
	 */
	private boolean notifying = false;
	/**
	 * Created on the first add, so null means no listener was ever added; the fire methods treat
	 * null and empty alike and return early.
	 */
	private Vector listeners;
	private Object pendingEvent;
	private Object[] pendingListeners;
	private static boolean debugMode = false;
	
	private final Runnable dispatchTask;

	public EventBroadcaster() {
		super();
		this.dispatchTask = new NotifyDispatcher(this);
	}

	public final synchronized void addListener(Object aListener) {
		if (null == listeners) {
			listeners = new Vector();
		}
		// A listener added twice is kept once, so it is called once per event.
		if (!listeners.contains(aListener)) {
			listeners.addElement(aListener);
		}
	}

	public final synchronized void removeListener(Object aListener) {
		// Removing before any add, or removing an absent listener, does nothing.
		if (null != listeners) {
			listeners.removeElement(aListener);
		}
	}

	public final void fireDataChanged(int aIndex, int aType) {
		if (null == listeners || 0 == listeners.size()) {
			return;
		}
		KeyListener[] list = null;
		synchronized (this) {
			// The copy made under the lock lets delivery run outside it, so a listener that adds
			// or removes listeners during a callback doesn't change this delivery. Every listener
			// must be a KeyListener here, or the cast throws ClassCastException.
			list = new KeyListener[listeners.size()];
			for (int i = 0; i < list.length; i++) {
				list[i] = (KeyListener) listeners.elementAt(i);
			}
		}
		// On the dispatch thread delivery is synchronous; from any other thread it is queued and
		// this method returns before the listeners run.
		if (EventDispatcher.getInstance().isDispatchThread()) {
			dispatchDataChanged(list, aIndex, aType);
			return;
		}
		// The pair keeps aIndex first and aType second, and the KeyListener[] array type routes it
		// to the dataChanged branch.
		post(list, new int[] { aIndex, aType });
	}

	/**
	 * Posts a NotifyDispatcher for the listeners and event. Its constructor copies the pending
	 * fields, so they only need to hold until the post returns; the lock keeps another thread's
	 * event out of them meanwhile.
	 */
	private synchronized void post(Object[] list, Object event) {
		this.pendingListeners = list;
		this.pendingEvent = event;
		EventDispatcher.getInstance().post(new NotifyDispatcher(this));
		this.pendingListeners = null;
		this.pendingEvent = null;
	}

	private static void dispatchDataChanged(KeyListener[] aListeners, int aIndex, int aType) {
		int index = 0;
		while(index < aListeners.length) {
			aListeners[index].dataChanged(aIndex, aType);
			index+=1;
		}
	}


	public final void fireStyleChanged(String aProperty, ComponentStyle aStyle) {
		if (null == listeners || 0 == listeners.size()) {
			return;
		}
		Component[] list = null;
		synchronized (this) {
			// Every listener must be a Component here, or the cast throws.
			list = new Component[listeners.size()];
			for (int i = 0; i < list.length; i++) {
				list[i] = (Component) listeners.elementAt(i);
			}
		}
		if (EventDispatcher.getInstance().isDispatchThread()) {
			dispatchStyleChanged(list, aProperty, aStyle);
			return;
		}
		// Packed as property then style, the order NotifyDispatcher unpacks them in.
		post(list, new Object[] { aProperty, aStyle });
	}

	private static void dispatchStyleChanged(Component[] aListeners, String aProperty, ComponentStyle aStyle) {
		int index = 0;
		while(index < aListeners.length) {
			aListeners[index].styleChanged(aProperty, aStyle);
			index+=1;
		}
	}

	
	private static void dispatchSelectionChanged(PointerListener[] aListeners, int aOldIndex, int aNewIndex) {
		int index = 0;
		while(index < aListeners.length) {
			aListeners[index].selectionChanged(aOldIndex, aNewIndex);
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
		// The event object itself is posted, so a listener consuming it is seen by the later ones.
		post(list, aEvent);
	}

	/**
	 * Delivers to PointerListener.selectionChanged with the two values in the given order.
	 */
	public final void fireSelectionChanged(int aOldIndex, int aNewIndex) {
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
			dispatchSelectionChanged(list, aOldIndex, aNewIndex);
			return;
		}
		// Same int[] shape as fireDataChanged; only the PointerListener[] array type tells the two
		// apart when posted.
		post(list, new int[] { aOldIndex, aNewIndex });
	}

	private static void dispatchAction(ActionListener[] aListeners, ActionEvent aEvent) {
		int index = 0;
		while(index < aListeners.length) {
			// Checked before each call, so the listeners after the one that consumes the event are
			// skipped. With three listeners and the second consuming, the third is never called.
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
		// The item is posted unwrapped and read back as a Component.
		post(list, aItem);
	}

	private static void dispatchItem(ItemListener[] aListeners, Component aItem) {

		// A focused item is passed to every listener. Otherwise no listener is called, and a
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
				if (aItem instanceof Label) {
					Label l = (Label)aItem;
					if (l.isVisible()) {
						l.refresh();
					}
				}
				index += 1;
			}
		}
	}


	/**
	 * Static accessors give NotifyDispatcher the private fields; the getters read without the
	 * lock.
	 */
	static boolean isNotifying(EventBroadcaster aReceiver) {
		return aReceiver.notifying;
	}

	static Object getPendingEvent(EventBroadcaster aReceiver) {
		return aReceiver.pendingEvent;
	}

	static Object[] getPendingListeners(EventBroadcaster aReceiver) {
		return aReceiver.pendingListeners;
	}

	/**
	 * Clears under the broadcaster's lock, the same lock post holds, and returns null whatever is
	 * passed.
	 */
	static Object clearPendingEvent(EventBroadcaster aReceiver, Object aValue) {
		synchronized (aReceiver) {
			aReceiver.pendingEvent = null;
		}
		return null;
	}

	static Object[] clearPendingListeners(EventBroadcaster aReceiver, Object[] aValue) {
		synchronized (aReceiver) {
			aReceiver.pendingListeners = null;
		}
		return null;
	}
}
