package unnamed;

/**
 * Thrown when JSON data does not have the expected form.
 */
public final class JsonFormatException extends Exception {

    /**
     * Constructs a JsonFormatException with an explanatory message.
     * 
     * @param message
     *            Detail about the reason for the exception.
     */
    public JsonFormatException(String message) {
        super(message);
    }

    /**
     * Constructs a JsonFormatException with the message of the given cause.
     * 
     * @param cause
     *            the cause
     */
    public JsonFormatException(Throwable cause) {
        // Only the cause's message is kept. The cause is not chained, so its stack trace is not
        // carried along.
        super(cause.getMessage());
    }
}
