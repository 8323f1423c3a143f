/*
 * Value holder for a width and a height whose equality and hash code both depend on the two
 * fields, which stay changeable through the setters.
 */
package unnamed;

/**
 * Holds a width and a height.
 */
public final class DisplaySize {
	
	private int width;
	
	private int height;
	
	public DisplaySize() { }
	
	public DisplaySize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}
	
	public final String toString() {
		return new StringBuffer("width = ").append(this.width).append(" ").
		append("height = ").append(this.height).toString();
	}
	
	/**
	 * Mixes both fields; a 10 by 20 size hashes to (10 + 213) * 71 + 20 = 15853, and sizes that
	 * are equal give equal hashes.
	 */
	public final int hashCode() {
		return (width + 213) * 71 + height;
	}
	
	public final boolean equals(Object other) {
		boolean equal = false;
		if((other instanceof DisplaySize)&&
		   (((DisplaySize)other).width==this.width)&&
		   (((DisplaySize)other).height==this.height)) {
			equal = true;
		}
		return equal;
	}
}
