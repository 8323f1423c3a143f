/*
 * An immutable position paired with a DisplaySize; the size object is kept by reference.
 */
package unnamed;

/** A rectangle: a position and a size. */
public final class Response {

	private final int x;
	private final int y;
	private final DisplaySize size;

	public Response(int x, int y, DisplaySize size) {
		this.x = x;
		this.y = y;
		this.size = size;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public DisplaySize getSize() {
		return size;
	}
}
