package unnamed;

/**
 * The form transitions: empty (the new form just appears) and slide (the old form slides out while
 * the new one slides in, horizontally for type 0 and vertically for type 1).
 */
public final class Transitions extends AbstractFormPanel {

	private final boolean slide;
	private final int type;
	private final boolean forward;
	private final int duration;
	private Motion motion;
	private long start;
	private int size;

	private Transitions(boolean slide, int type, boolean forward, int duration) {
		this.slide = slide;
		this.type = type;
		this.forward = forward;
		this.duration = duration;
	}

	public static Transitions createEmpty() {
		// Without slide, animate returns false at once, so the new form shows without frames.
		return new Transitions(false, 0, true, 0);
	}

	public static Transitions createSlide(int type, boolean forward, int duration) {
		return new Transitions(true, type, forward, duration);
	}

	/** A copy running the other way when reverse is set (going back). */
	public AbstractFormPanel copy(boolean reverse) {
		// Without reverse, this same instance is returned, not a copy, so its motion state is
		// shared.
		return reverse ? new Transitions(slide, type, !forward, duration) : this;
	}

	public void onActivate() {
		Component c = getDestination() != null ? getDestination() : getSource();
		// The slide distance is the height for type 1 and the width otherwise; it is 0 with no
		// component.
		size = c == null ? 0 : (type == 1 ? c.getHeight() : c.getWidth());
		motion = Motion.createDecreasing(0, size, duration);
		start = System.currentTimeMillis();
	}

	public boolean animate() {
		if (!slide || motion == null) {
			return false;
		}
		motion.update((int) (System.currentTimeMillis() - start));
		return !motion.isFinished();
	}

	public void render(Request frame) {
		// Before onActivate, motion is null and pos equals size: the source is fully out and the
		// destination in place.
		int pos = motion == null ? size : motion.getValue();
		int dir = forward ? 1 : -1;
		paintAt(frame, getSource(), -pos * dir);
		// The offsets always differ by size: on a 240-wide form at pos 90 going forward, the
		// source is at -90 and the destination at 150.
		paintAt(frame, getDestination(), (size - pos) * dir);
	}

	private void paintAt(Request g, Component c, int offset) {
		if (c == null) {
			return;
		}
		int dx = c.getX() + (type == 1 ? 0 : offset);
		int dy = c.getY() + (type == 1 ? offset : 0);
		// It translates back after painting, so the next paint and the caller keep the original
		// origin.
		g.translate(dx, dy);
		c.paintComponent(g);
		g.translate(-dx, -dy);
	}
}
