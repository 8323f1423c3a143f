package unnamed;

/**
 * A value moving from one number to another over a duration. The time is set by update, so the
 * owner decides the clock. An increasing motion speeds up on its way, a decreasing one slows down.
 */
public final class Motion {

	private final boolean increasing;
	private final int from;
	private final int to;
	private long duration;
	private long time;

	private Motion(boolean increasing, int from, int to, int duration) {
		this.increasing = increasing;
		this.from = from;
		this.to = to;
		this.duration = duration;
	}

	public static Motion createIncreasing(int from, int to, int duration) {
		return new Motion(true, from, to, duration);
	}

	public static Motion createDecreasing(int from, int to, int duration) {
		return new Motion(false, from, to, duration);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/** Sets the time in milliseconds since the motion started. */
	public void update(int time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}

	public boolean isFinished() {
		return time >= duration;
	}

	public int getValue() {
		// A zero or negative duration gives the end value at once.
		if (isFinished() || duration <= 0) {
			return to;
		}
		// t and p are fractions of 1024. With duration 1000 and time 500, t is 512; p is 256 when
		// increasing and 768 when decreasing, so a motion from 0 to 100 reads 25 or 75.
		long t = Math.max(0L, time) * 1024L / duration;
		long p = increasing ? t * t / 1024L : 1024L - (1024L - t) * (1024L - t) / 1024L;
		return from + (int) ((to - from) * p / 1024L);
	}
}
