package unnamed;

/** Gives images by name; null while the named image is not available yet. */
public interface ImageSource {

	/**
	 * Callers get null for a known name until the image is available, and must handle that.
	 */
	Image getImage(String name);
}
