package unnamed;

/**
 * Checked exception pairing its message with an int code that is set once at construction.
 */
public final class CodedException extends Exception 
{
	private final int code;

	public CodedException(String message, int code) 
	{
		super(message);
		this.code = code;
	}

	/**
	 * Get the error code associated with the exception.
	 * 
	 * @return this exception's error code.
	 */
	public final int getCode() 
	{
		return this.code;
	}
}
