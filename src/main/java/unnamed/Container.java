package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A form: a whole screen with an optional title and a scrollable content pane, which is where
 * components added to the form go. While it is the current form, its commands are the native
 * soft-key commands and its command listeners hear them. It keeps the focus: UP, DOWN, LEFT and
 * RIGHT move it through the focusable components (unless the focused one uses the key), other
 * keys go to the focused component; a pointer press focuses the component under it.
 */
public class Container extends Panel {

	private final Label title;
	private final Panel contentPane;
	private final Vector commands = new Vector();
	private Command backCommand;
	private EventBroadcaster commandListeners = new EventBroadcaster();
	private Component focused;
	private Component pressed;
	private int lastDragY;
	/**
	 * Partly transparent black: alpha 0x77 of 0xff over RGB 0.
	 */
	private int tintColor = 0x77000000;
	private final Vector tickables = new Vector();
	private AbstractFormPanel transitionIn;
	private AbstractFormPanel transitionOut;
	private ResultCallback glassPane;

	public Container() {
		this(null);
	}

	public Container(String titleText) {
		super(new EdgeLayout());
		initComponentName("Form");
		title = new Label(titleText);
		title.initComponentName("Title");
		title.setVisible(titleText != null && titleText.length() > 0);
		contentPane = new Panel(new LayoutManager(LayoutManager.Y_AXIS));
		contentPane.initComponentName("ContentPane");
		contentPane.setScrollable(true);
		insertComponent("North", title);
		insertComponent("Center", contentPane);
		setAttached(true);
	}

	public Panel getContentPane() {
		return contentPane;
	}

	public Label getTitleComponent() {
		return title;
	}

	/**
	 * Layout, add, remove and scroll calls go to the content pane, so the title keeps North; the
	 * form's own EdgeLayout is set only by the constructor.
	 */
	public void setLayout(LayoutManager layout) {
		contentPane.setLayout(layout);
	}

	public void addComponent(Object constraint, Component c) {
		contentPane.addComponent(constraint, c);
	}

	public void removeComponent(Component c) {
		contentPane.removeComponent(c);
	}

	public void removeAll() {
		contentPane.removeAll();
	}

	public void setScrollable(boolean scrollable) {
		contentPane.setScrollable(scrollable);
	}

	/** Shows the form. */
	public void show() {
		Display.getInstance().setCurrent(this, false);
	}

	/** Whether the form is the current one and laid out. */
	public boolean isReady() {
		return Display.getInstance().getCurrent() == this && isLayoutValid();
	}

	/* ── Commands ── */

	/** Adds a command at the given position of the command list (0 first). */
	public void addCommand(Command cmd, int index) {
		// A command already in the list keeps its place, and nothing is notified.
		if (!commands.contains(cmd)) {
			// An index past the end appends; a negative one makes insertElementAt throw.
			commands.insertElementAt(cmd, Math.min(index, commands.size()));
			Display.getInstance().commandsChanged(this);
		}
	}

	public Vector getCommands() {
		// Callers get a copy, so they can't change the list without commandsChanged being called.
		Vector copy = new Vector();
		for (int i = 0; i < commands.size(); i++) {
			copy.addElement(commands.elementAt(i));
		}
		return copy;
	}

	/** The command that goes back; it becomes a native BACK command. */
	public void setBackCommand(Command cmd) {
		backCommand = cmd;
		Display.getInstance().commandsChanged(this);
	}

	public Command getBackCommand() {
		return backCommand;
	}

	/** Makes l the only command listener. */
	public void setCommandListener(ActionListener l) {
		// A new broadcaster drops every listener added before.
		commandListeners = new EventBroadcaster();
		commandListeners.addListener(l);
	}

	public void addCommandListener(ActionListener l) {
		commandListeners.addListener(l);
	}

	/** Fires a command: its own actionPerformed, then, unless consumed, the command listeners. */
	public void dispatchCommand(Command cmd) {
		ActionEvent event = new ActionEvent(cmd);
		// The command sees the event first; consuming it keeps the listeners from hearing it.
		cmd.actionPerformed(event);
		if (!event.isConsumed()) {
			commandListeners.fireAction(event);
		}
	}

	/* ── Focus and input ── */

	public Component getFocused() {
		return focused;
	}

	public void setFocused(Component c) {
		// The old component loses focus first, so at most one component is focused.
		if (focused != null) {
			focused.setFocused(false);
		}
		focused = c;
		if (c != null) {
			c.setFocused(true);
			scrollComponentToVisible(c);
		}
	}

	private Vector focusables() {
		Vector list = new Vector();
		contentPane.collectFocusable(list);
		return list;
	}

	/** Keeps the focus if it is still on the form, else gives it to the first focusable component. */
	void initFocus() {
		Vector list = focusables();
		if (focused == null || !list.contains(focused)) {
			setFocused(list.isEmpty() ? null : (Component) list.elementAt(0));
		}
	}

	/** Scrolls the content pane so the component, if it is in it, shows. */
	public void scrollComponentToVisible(Component c) {
		// Before layout the positions mean nothing, and a component of another form has no place
		// in this pane.
		if (c.getContainer() != this || !isLayoutValid()) {
			return;
		}
		// Top in the pane's scrolled content: absolute 300, pane at 40, scroll 100 gives 360.
		int top = c.getAbsoluteY() - contentPane.getAbsoluteY() + contentPane.getScrollY();
		int scroll = contentPane.getScrollY();
		// If the bottom is below the view, scroll so it is at the view's bottom; pane 200 high,
		// component 50 at 360 gives 210.
		if (top + c.getHeight() > scroll + contentPane.getHeight()) {
			scroll = top + c.getHeight() - contentPane.getHeight();
		}
		// The min keeps the top in view when the component is taller than the pane.
		contentPane.setScrollY(Math.min(scroll, top));
	}

	private static boolean isNavigation(int action) {
		return action == Canvas.UP || action == Canvas.DOWN || action == Canvas.LEFT || action == Canvas.RIGHT;
	}

	public void onKeyPressed(int keyCode) {
		int action = Display.getInstance().getGameAction(keyCode);
		// A focused component that uses this arrow gets the key instead of losing the focus.
		if (isNavigation(action) && (focused == null || !focused.handlesNavigation(action))) {
			int dir = action == Canvas.DOWN || action == Canvas.RIGHT ? 1 : -1;
			Vector list = focusables();
			// With no focus indexOf gives -1; a focused component no longer listed goes to the
			// first one on DOWN or RIGHT.
			int next = list.indexOf(focused) + dir;
			if (focused != null && next >= 0 && next < list.size()) {
				setFocused((Component) list.elementAt(next));
			} else if (!list.isEmpty() && focused == null) {
				setFocused((Component) list.elementAt(0));
			} else {
				// At either end, or with nothing focusable, scroll by a third of the pane: 240
				// high moves 80.
				contentPane.setScrollY(contentPane.getScrollY() + dir * contentPane.getHeight() / 3);
			}
		} else if (focused != null) {
			focused.onKeyPressed(keyCode);
		}
	}

	public void onKeyReleased(int keyCode) {
		int action = Display.getInstance().getGameAction(keyCode);
		// A release reaches the focused component only when the press would have.
		if (focused != null && (!isNavigation(action) || focused.handlesNavigation(action))) {
			focused.onKeyReleased(keyCode);
		}
	}

	public void onMouseDown(int x, int y) {
		// Hit testing takes coordinates relative to the form.
		Component c = getComponentAt(x - getX(), y - getY());
		// Climb to the nearest focusable ancestor; reaching the form means nothing focusable was
		// hit.
		while (c != null && c != this && !c.isFocusable()) {
			c = c.getParent();
		}
		pressed = c == this ? null : c;
		lastDragY = y;
		if (pressed != null) {
			// A disabled component still gets the press but not the focus.
			if (pressed.isEnabled()) {
				setFocused(pressed);
			}
			pressed.onMouseDown(x, y);
		}
	}

	public void onMouseDrag(int x, int y) {
		// Every drag scrolls with the pointer, even over a pressed component: moving down 10
		// pixels lowers the scroll by 10.
		contentPane.setScrollY(contentPane.getScrollY() - (y - lastDragY));
		lastDragY = y;
		if (pressed != null) {
			pressed.onMouseDrag(x, y);
		}
	}

	public void onMouseUp(int x, int y) {
		Component c = pressed;
		// Cleared before the callbacks, so a press they start is not overwritten afterwards.
		pressed = null;
		if (c != null) {
			c.onMouseUp(x, y);
			// A release outside the pressed component is not a click.
			if (c.contains(x, y)) {
				c.onMouseClick(x, y);
			}
		}
	}

	/* ── Ticking, transitions, painting ── */

	/** The form ticks t on every pass of the event thread while it is current. */
	public void registerTickable(Tickable t) {
		if (!tickables.contains(t)) {
			tickables.addElement(t);
		}
	}

	public void deregisterTickable(Tickable t) {
		tickables.removeElement(t);
	}

	boolean hasTickables() {
		return !tickables.isEmpty();
	}

	void tickAll() {
		boolean changed = false;
		for (int i = 0; i < tickables.size(); i++) {
			// |= rather than ||, so every tickable ticks even after one reported a change.
			changed |= ((Tickable) tickables.elementAt(i)).tick();
		}
		if (changed) {
			repaint();
		}
	}

	public AbstractFormPanel getTransitionIn() {
		return transitionIn;
	}

	public void setTransitionIn(AbstractFormPanel transition) {
		transitionIn = transition;
	}

	public AbstractFormPanel getTransitionOut() {
		return transitionOut;
	}

	public void setTransitionOut(AbstractFormPanel transition) {
		transitionOut = transition;
	}

	/** The ARGB colour a dialog lays over this form while it shows above it. */
	public int getTintColor() {
		return tintColor;
	}

	public void setTintColor(int color) {
		tintColor = color;
	}

	/** What takes a painter to draw over the whole form (see setGlassPane). */
	public Container getCallbackHandler() {
		return this;
	}

	/** Sets the painter drawn over the whole form after its components. */
	public void setGlassPane(ResultCallback painter) {
		glassPane = painter;
		repaint();
	}

	/** Gives the form the whole screen and lays it out. */
	void layoutForm(int width, int height) {
		setBounds(0, 0, width, height);
		layoutContainer();
	}

	public void paintComponent(Request g) {
		// The glass pane paints after the components, over the form's full size.
		super.paintComponent(g);
		if (glassPane != null) {
			glassPane.paint(g, new Response(0, 0, new DisplaySize(getWidth(), getHeight())));
		}
	}
}
