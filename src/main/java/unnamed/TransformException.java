package unnamed;

/**
 * Thrown by a BlockTransform when a block cannot be transformed.
 */
public final class TransformException extends Exception {

	/**
	 * The message says why the block could not be transformed.
	 */
	public TransformException(String message) {
		super(message);
	}
}
