package unnamed;

/**
 * Takes the events of a form's list; it is the list's selection listener. dispatch decides whether
 * an event calls for the virtual keyboard: a text event on a touch screen (which has no keys to
 * type with) while a text box has the focus.
 */
class EventPipeline implements EventResult, ReadinessListener, PointerListener {

	final VirtualKeyboardManager keyboard = VirtualKeyboardManager.getInstance();
	private final Container form;

	EventPipeline(Container form) {
		this.form = form;
	}

	/** Whether the form is current and laid out; it is repainted then. */
	public boolean flushIfReady() {
		boolean ready = form.isReady();
		if (ready) {
			form.repaint();
		}
		return ready;
	}

	/** Handles an event of the list at the given time on the given channel; returns this. */
	public EventResult dispatch(ListView event, Object milliTime, int keyboardBuffer, boolean textAllowed) {
		keyboard.setRequested(textAllowed && Display.getInstance().isTouchScreen() && form.getFocused() instanceof TextBox);
		return this;
	}

	/** A selection change of the focused list: a non-text event on the channel of the new index. */
	public void pointerEvent(int oldIndex, int newIndex) {
		if (form.getFocused() instanceof ListView) {
			dispatch((ListView) form.getFocused(), new Long(System.currentTimeMillis()), newIndex, false);
		}
	}
}
