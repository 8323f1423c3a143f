package unnamed;

/**
 *  Text input used by the virtual keyboard; it mirrors its text and caret
 *  position into the wrapped text box.
 */

final class KeyboardTextInput extends TextBox 
{
	private TextBox wrapped;
	
	/**
	 * Max size and constraint are copied from the wrapped box so both accept the same input.
	 */
	KeyboardTextInput(TextBox wrapped)
	{
		this.wrapped = wrapped;
		setMaxSize(wrapped.getMaxSize());
		setConstraint(wrapped.getConstraint());
	}
	
	public boolean usesVirtualKeyboard()
	{
		return true;
	}
		
	public String getTypeName()
	{
		return ("VKBTextInput");
	}
	
	/**
	 * Copies the text and caret position to the wrapped text box
	 */
	public void syncToWrapped()
	{
		super.syncToWrapped();
		wrapped.setText(getText());
		
		if(wrapped instanceof TextBox)
		{
			wrapped.setCaretPosition(getCaretPosition());
		}
	}
	
	/**
	 * Sets the caret position, also on the wrapped text box if its text is
	 * long enough
	 */
	public void setCaretPosition(int cursorPos)
	{
		super.setCaretPosition(cursorPos);
		
		// The caret is forwarded only when the wrapped text is longer than the position. For
		// example, with text "abc", position 3 is not copied.
		if(wrapped != null && wrapped.getText().length() > cursorPos && wrapped instanceof TextBox)
		{
			wrapped.setCaretPosition(cursorPos);
		}
	}
	
	public void setText(String text)
	{
		super.setText(text);
		
		if(wrapped != null)
		{
			wrapped.setText(text);
		}
	}
	
	/** 
	 * Validates the input using the wrapped text box's check, if it has one
	 */
	public boolean isValidInput(String text)
	{
		// Without a TextBox to defer to, every text is accepted.
		boolean valid = true;
		
		if(wrapped instanceof TextBox)
		{
			valid = wrapped.isValidInput(text);
		}
		return valid;
	}
}
