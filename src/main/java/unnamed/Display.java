package unnamed;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * The toolkit's display: one event dispatch thread (EDT) takes the key, pointer and size events of
 * the canvas and the tasks posted to it, in order, ticks the current form and paints it. Forms,
 * components and listeners are used on the EDT only; other threads post work with callSerially.
 * init(midlet) starts it.
 */
public class Display implements Runnable {

	/** The lock the EDT and those waiting for it wait on. */
	public static final Object lock = new Object();

	static final int KEY_PRESSED = 1;
	static final int KEY_RELEASED = 2;
	static final int POINTER_PRESSED = 3;
	static final int POINTER_RELEASED = 4;
	static final int POINTER_DRAGGED = 5;
	static final int SIZE_CHANGED = 6;

	private static final Display instance = new Display();

	private Thread edt;
	private GameScreen screen;
	private final Vector queue = new Vector();
	private Container current;
	private AbstractFormPanel transition;
	private boolean dirty;
	private boolean painting;
	private boolean pointerUsed;
	private final Hashtable cache = new Hashtable();
	private int lastCacheKey;

	Display() {
	}

	public static Display getInstance() {
		return instance;
	}

	/** Shows the toolkit's canvas for the MIDlet and starts the EDT; later calls do nothing. */
	public static void init(MIDlet midlet) {
		synchronized (lock) {
			// Checked under the lock, so two calls can't both make a screen and thread.
			if (instance.edt != null) {
				return;
			}
			instance.screen = new GameScreen(midlet);
			instance.edt = new Thread(instance, "EDT");
		}
		instance.edt.start();
	}

	/* ── Threads ── */

	public boolean isDispatchThread() {
		return Thread.currentThread() == edt;
	}

	/** Runs the task on the EDT after what is already queued. */
	public void callSerially(Runnable task) {
		synchronized (lock) {
			// Tasks and events share one queue and run in the order posted.
			queue.addElement(task);
			lock.notifyAll();
		}
	}

	/**
	 * post, queueTask, runTask and runLater are all callSerially.
	 */
	public void post(Runnable task) {
		callSerially(task);
	}

	public void queueTask(Runnable task) {
		callSerially(task);
	}

	public void runTask(Runnable task) {
		callSerially(task);
	}

	public void runLater(Runnable task) {
		callSerially(task);
	}

	/** Runs the task on the EDT and returns when it has run (at once when called on the EDT). */
	public void callSeriallyAndWait(Runnable task) {
		// On the EDT it runs at once; queueing it and waiting would block the EDT forever.
		if (isDispatchThread()) {
			task.run();
			return;
		}
		BackgroundInvoker invoker = new BackgroundInvoker(task, 0);
		callSerially(invoker);
		synchronized (lock) {
			while (!invoker.isDone()) {
				try {
					// The timed wait checks isDone again at least every 50 ms; an interrupt is
					// ignored.
					lock.wait(50);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Runs a blocking task on a worker thread and returns when it ends; called on the EDT, the EDT
	 * goes on handling events and painting meanwhile. A RuntimeException of the task is thrown here.
	 */
	public void invokeAndBlock(Runnable task) {
		// Off the EDT, the task just runs on the calling thread.
		if (!isDispatchThread()) {
			task.run();
			return;
		}
		final BackgroundInvoker invoker = new BackgroundInvoker(task, 1);
		BackgroundInvoker.submit(new Runnable() {
			public void run() {
				invoker.run();
				// Wakes the nested loop's wait, so it sees the task done at once.
				synchronized (lock) {
					lock.notifyAll();
				}
			}
		});
		while (!invoker.isDone()) {
			// The nested loop keeps handling events and painting until the worker ends.
			processEvents(true);
		}
		if (invoker.getError() != null) {
			throw invoker.getError();
		}
	}

	public void run() {
		// The EDT never leaves this loop.
		while (true) {
			processEvents(false);
		}
	}

	private void processEvents(boolean nested) {
		int count;
		synchronized (lock) {
			// Sleeps only with nothing queued and no repaint pending: 40 ms while animating or
			// nested, else until notified.
			if (queue.isEmpty() && !dirty) {
				boolean animating = transition != null || (current != null && current.hasTickables());
				try {
					lock.wait(nested || animating ? 40 : 0);
				} catch (InterruptedException e) {
				}
			}
			// Only what is queued now runs this pass, so a steady stream of events can't keep
			// painting from happening.
			count = queue.size();
			// A running transition repaints on every pass.
			dirty |= transition != null;
		}
		// One at a time, so a nested loop (a modal dialog shown by one of them) takes the rest.
		for (int i = 0; i < count; i++) {
			Object item;
			synchronized (lock) {
				if (queue.isEmpty()) {
					break;
				}
				item = queue.elementAt(0);
				queue.removeElementAt(0);
			}
			try {
				if (item instanceof Runnable) {
					((Runnable) item).run();
				} else {
					handleEvent((int[]) item);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		try {
			if (current != null) {
				current.tickAll();
			}
			paint();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/* ── Input from the canvas (any thread) ── */

	void postEvent(int type, int a, int b) {
		synchronized (lock) {
			queue.addElement(new int[] { type, a, b });
			lock.notifyAll();
		}
	}

	private void handleEvent(int[] e) {
		// A size change lays the form out again, even during a transition.
		if (e[0] == SIZE_CHANGED) {
			layoutCurrent();
			return;
		}
		Container form = current;
		// Input is dropped while a transition runs or no form is current.
		if (form == null || transition != null) {
			return;
		}
		switch (e[0]) {
		case KEY_PRESSED:
			form.onKeyPressed(e[1]);
			break;
		case KEY_RELEASED:
			form.onKeyReleased(e[1]);
			break;
		case POINTER_PRESSED:
			form.onMouseDown(e[1], e[2]);
			break;
		case POINTER_RELEASED:
			form.onMouseUp(e[1], e[2]);
			break;
		// Any other type is taken as a drag.
		default:
			form.onMouseDrag(e[1], e[2]);
		}
	}

	/* ── Forms and painting ── */

	/**
	 * Makes the form current: lays it out for the screen, gives it the soft-key commands and runs
	 * the old form's out-transition or else the new form's in-transition (reversed when going back).
	 */
	public void setCurrent(Container form, boolean reverse) {
		if (!isDispatchThread()) {
			// Off the EDT, the change is queued to run there.
			callSerially(new BackgroundInvoker(form, null, reverse));
			return;
		}
		Container old = current;
		current = form;
		layoutCurrent();
		form.initFocus();
		commandsChanged(form);
		// No transition for the first form or for showing the same one again; the old form's
		// out-transition wins over the new form's in-transition.
		AbstractFormPanel t = old == null || old == form ? null : old.getTransitionOut() != null ? old.getTransitionOut() : form.getTransitionIn();
		transition = null;
		if (t != null) {
			// Works on what copy(reverse) returns, not on the form's own transition object.
			transition = t.copy(reverse);
			transition.setPanels(old, form);
			transition.onActivate();
		}
		repaint();
	}

	public Container getCurrent() {
		return current;
	}

	public Container getCurrentForm() {
		return current;
	}

	private void layoutCurrent() {
		if (current != null) {
			current.layoutForm(getDisplayWidth(), getDisplayHeight());
			repaint();
		}
	}

	/** Called when a form's commands change; the current form's become the native commands. */
	void commandsChanged(Container form) {
		if (form == current && screen != null) {
			screen.setCommands(form.getCommands());
		}
	}

	/** Asks the EDT to paint the current form; not needed while the EDT paints it (renderers set their text then). */
	public void repaint() {
		// While the EDT paints, requests are dropped; renderers setting their text would otherwise
		// ask for endless repaints.
		if (painting && isDispatchThread()) {
			return;
		}
		synchronized (lock) {
			dirty = true;
			lock.notifyAll();
		}
	}

	/** Paints the current form now (on the EDT). */
	public void flushPending() {
		repaint();
		paint();
	}

	private void paint() {
		synchronized (lock) {
			boolean paint = dirty && screen != null && current != null;
			// dirty is cleared before painting, so a request from another thread during the paint
			// causes another pass.
			dirty = false;
			if (!paint) {
				return;
			}
		}
		Request g = new Request(screen.getGraphics());
		g.setClip(0, 0, getDisplayWidth(), getDisplayHeight());
		painting = true;
		try {
			// Once animate returns false, the transition is cleared and the form paints itself in
			// the same pass.
			if (transition != null && transition.animate()) {
				transition.render(g);
			} else {
				if (transition != null) {
					transition.clearPanels();
					transition = null;
				}
				current.paintComponent(g);
			}
		} finally {
			painting = false;
		}
		screen.flush();
	}

	/* ── Image cache ── */

	/** Keeps the object while something else holds it; returns the key to get it back. */
	public synchronized Object putCached(Object value) {
		// Keys count up from 1, one per call, even for the same object.
		Integer key = new Integer(++lastCacheKey);
		cache.put(key, new WeakReference(value));
		return key;
	}

	/** The object kept under the key, or null once it has been dropped. */
	public synchronized Object getCached(Object key) {
		WeakReference ref = (WeakReference) cache.get(key);
		Object value = ref == null ? null : ref.get();
		// A dropped entry is removed only when looked up.
		if (ref != null && value == null) {
			cache.remove(key);
		}
		return value;
	}

	/* ── Device ── */

	GameScreen getFontSystem() {
		return screen;
	}

	public int getDisplayWidth() {
		return screen == null ? 0 : screen.getWidth();
	}

	public int getDisplayHeight() {
		return screen == null ? 0 : screen.getHeight();
	}

	/** The game action (javax.microedition.lcdui.Canvas.UP, FIRE, ...) of a key code, 0 if none. */
	public int getGameAction(int keyCode) {
		return screen == null ? 0 : screen.getGameAction(keyCode);
	}

	/** Whether the device has a pointer: it says so, or a pointer event has come. */
	public boolean isTouchScreen() {
		// A pointer event that has come counts even if the device says it has no pointer.
		return pointerUsed || (screen != null && screen.hasPointerEvents());
	}

	/** Commands map to the device's native soft keys here, and MIDP offers no third one. */
	public boolean isThirdSoftButton() {
		return false;
	}

	public void setPointerUsed(boolean used) {
		pointerUsed = used;
	}

	/* ── Native text editing ── */

	/**
	 * Edits the label's text in the device's native text box; returns when the box closes, true if
	 * it closed with OK (the text is then set on the label through setEditedText).
	 */
	public boolean editString(Label target, int maxSize, int constraint) {
		// Needs init to have run; before that there is no screen.
		return screen.editString(target, maxSize, constraint);
	}

	/** Ends native editing: sets the typed text on the edited label, on the EDT. */
	public static void setEditedText(final Label target, final String text) {
		instance.callSerially(new Runnable() {
			public void run() {
				target.setText(text);
			}
		});
	}
}
