package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
* String tokenizer class that allows an application to break a 
* string into tokens using multiple delimiters.
*
*/
public final class DelimitedTokenEnumeration implements Enumeration {

    /**
     * The string being tokenized.
     */
    private String input;
    
    /**
     * The set of delimiters (terminators) used in tokenizing the input string.
     */
    private String delimiters;
    
    /**
     * The set of extra delimiters (i.e., included in the result vector) used in tokenizing the input string.
     */
    private String extraDelimiters;
    
    /**
     * Maximum value of the delimiter set.
     */
    private char maxDelimiterChar;
    
    /**
     * Current position in the input string, or -1 at the end.
     */
    private int position;
    
    /**
     * Boolean to determine whether we are searching for a delimiter or returning a token.
     */
    private boolean atDelimiter;
    
    /**
     * Boolean to determine whether to return delimiters as tokens.
     */
    private boolean returnDelimiters;
      
    /**
     * The position at which delimiter scanning started; advance() uses it
     * to detect a delimiter at the start of the scan.
     */
    private int scanStart;
    
    /**
     * The length of the input string.  Cache this value to speed up processing.
     */
    private int length;
    
    /**
     * Cached number of remaining tokens, or -1 if not yet counted.
     */
    private int tokenCount;
    
    /**
     * Creates a tokenizer that does not return delimiters; the extra delimiter set is ignored.
     */
    private DelimitedTokenEnumeration(String s, String a_delim, String a_delim_extra) {
        this(s, a_delim, null, false);
    }
    
    /**
     * Constructor.
     */
    public DelimitedTokenEnumeration(String s, String a_delim, String a_delim_extra, boolean a_return_delims) {

    	// This runs while position and length still hold their default of 0, so scanStart comes
    	// out 0; it is set again below.
    	this.setDelimiters(a_delim, a_delim_extra);
    	     
        this.input = s;
        if (s == null) {
            throw new NullPointerException();
        }

        this.length = s.length();
        this.atDelimiter = false;
        // Empty input starts at the end (-1). It yields no token, or a single empty token when
        // delimiters are returned.
        this.position = (length > 0) ? 0 : -1;
        this.scanStart = 0;
        this.tokenCount = -1;
        this.returnDelimiters = a_return_delims;
	}
  
    public DelimitedTokenEnumeration(String input, String a_delim) {
        this(input, a_delim, null);
    }
    
    /******************************************************************/
    /*
     * Private methods.
     */
    
    /**
     * Establish the delimitation mode.
     */
    private void setDelimiters(String a_delim, String a_delim_extra) {
    	this.delimiters = a_delim;
        this.extraDelimiters = a_delim_extra;
             
        this.scanStart = (this.position != -1) ? this.position : length;
        
        // Establish maximum delimiter character using its value 
        maxDelimiterChar = 0;
        // maxDelimiterChar lets scans reject any character above the largest delimiter with one
        // comparison. For example, with ",;" it is ';' (59), so letters skip the indexOf lookups.
        // With both sets null it stays 0.
        for (int i = 0; (a_delim != null) && (i < a_delim.length()); i++) {
            if (maxDelimiterChar < a_delim.charAt(i)) {
                maxDelimiterChar = a_delim.charAt(i);
            }
        }
        for (int i = 0; (a_delim_extra != null) && (i < a_delim_extra.length()); i++) {
            if (maxDelimiterChar < a_delim_extra.charAt(i)) {
                maxDelimiterChar = a_delim_extra.charAt(i);
            }
        }
              
        // Changing the delimiters invalidates any cached count.
        this.tokenCount = -1;
    }

    
    /*
     * Inherited method implementations from Enumeration.
     */
    
    /**
     * Returns the next available token using the current Delimiter set.
     */
    public final String nextToken() {
        
        // Only move to the next position if we have return the current Token OR we are at the delimiter
        int a_position = position;
        // With delimiters "," and delimiters returned, ",a,,b," gives "", "a", "", "b", "".
        // Without returning delimiters it gives "a", "b".
        boolean a_is_delim = atDelimiter;
        
        // Advance to the next state
        boolean a_return = this.advance();

        // Loop until its time to return the next position
        while(a_position != position || a_is_delim != atDelimiter) {
            if(a_return) {
                // This keeps the cached count in step. With no count cached the value drops below
                // -1, which is still read as unknown.
                tokenCount--;
                if (atDelimiter) {
                	// A delimiter token is returned as an empty string, not as the delimiter text.
                	return "";
                } 
                int a_endPos = position != -1 ? position : length;

                // For a plain token, position points at the next delimiter, which is excluded. For
                // an extra delimiter it points one past it, so the delimiter itself is returned.
                // For example, "a+b" with extra "+" gives "a", "+", "b".
                return input.substring(a_position, a_endPos);
            } else {
                a_position = position;
                a_is_delim = atDelimiter;
                a_return = this.advance();
            }
        } 

        throw new java.util.NoSuchElementException();

    }
    
    /**
     * Calculates the number of times that this tokenizer's nextToken method can be 
     *  called before it generates an exception.  The current position is not advanced.
     */
    public final int countTokens() {
        
    	// Return cached value
    	if(tokenCount >= 0) return tokenCount;
    	
    	// This walks the same steps as nextToken, then restores position and atDelimiter, so only
    	// the cache changes.
    	int a_count = 0;
        
        // Only move to the next position if we have return the current Token OR we are at the delimiter
        int a_position0 = position;
        boolean a_is_delim0 = atDelimiter;
        
        int a_position = position;
        boolean a_is_delim = atDelimiter;
        
        // Advance to the next state
        boolean a_return = this.advance();

        // Loop until its time to return the next position
        while(a_position != position || a_is_delim != atDelimiter) {
            if(a_return) {
                a_count = a_count + 1;
            }
            a_position = position;
            a_is_delim = atDelimiter;
            a_return = this.advance();
        }
        
    	// Restore position to initial state
    	position = a_position0;
    	atDelimiter = a_is_delim0;
    	
    	// The count stays cached until nextToken decrements it or setDelimiters clears it.
    	return tokenCount = a_count;
    }
    
    /**
     * Advance the current position in the input to the next state. Returns true if a token is returned.
     */
    private boolean advance() {
        int a_position_new = -1;
        boolean a_return = false;
        
        // If returning delimiters (tokens) check if we are at the start of the scan OR have moved past the end
        if(this.returnDelimiters && atDelimiter == false && (scanStart == position || (position == -1 && length == scanStart))) {
            
        	// If at end return a delimiter token
            if(length == scanStart) {
                atDelimiter = true;
                return true;
            } 
            	
            // Prefetch the next character
            char a_char = input.charAt(position);
            if((a_char <= maxDelimiterChar && delimiters != null && delimiters.indexOf(a_char) != -1) ||
               (extraDelimiters != null && extraDelimiters.indexOf(a_char) != -1)) {
                atDelimiter = true;
                return true;
            }
        
        }
              
        // If not at end of input stream we have to look ahead to the next delimiter
        if(position != -1) {
        	
            char a_char1 = input.charAt(position);   // Get the character in front of position
            
            // Two consecutive delimiters yield an empty delimiter token
        	char a_char2 = 0;
            // This is only checked while atDelimiter is false, so each adjacent pair yields one
            // empty token, and the next step moves past it.
            if(returnDelimiters && atDelimiter == false && position > scanStart) { 
                a_char2 = input.charAt(position - 1);
                if(a_char1 <= maxDelimiterChar && a_char2 <= maxDelimiterChar &&
                   ((delimiters != null && delimiters.indexOf(a_char1) != -1) || 
                		   (extraDelimiters != null && extraDelimiters.indexOf(a_char1) != -1)) &&
                    ((delimiters != null && delimiters.indexOf(a_char2) != -1) ||
                           (extraDelimiters != null && extraDelimiters.indexOf(a_char2) != -1))) {
                    atDelimiter = true;
                    return true;
                }
            }
            
            // If we have not reached the end of the input string scan the input stream for the next delimiter
            if(position < length - 1) {
                
            	// Find the next delimiter character
                for (int i = position + 1;; i++) {
                    a_char2 = input.charAt(i);
                    if (a_char2 <= maxDelimiterChar && ((delimiters != null && delimiters.indexOf(a_char2) != -1) ||
                    		(extraDelimiters != null && extraDelimiters.indexOf(a_char2) != -1))) {
                        a_position_new = i;
                        break;
                    } else if (i == length - 1) {
                    	// We have reached the end of the search set
                    	a_position_new = -1;
                        break;
                    } 
                }
                 
            } else {
            	
            	// At the last character; there is no further delimiter
            	a_position_new = -1;
            
            }

            if((a_char1 <= maxDelimiterChar) && ((delimiters != null && delimiters.indexOf(a_char1) != -1) ||
            		(extraDelimiters != null && extraDelimiters.indexOf(a_char1) != -1))) {
         
            	// The character at position is a delimiter
                if (extraDelimiters != null && extraDelimiters.indexOf(a_char1) != -1) {
                    
                	// Return as extra delimiter
                	a_return = true;
                    atDelimiter = false;
                    // An extra delimiter is a one-character token. The step moves past it, and
                    // nextToken returns the text from the old position.
                    position = (position < length - 1) ? position + 1 : -1;
                    
                } else {

                	// Skip a regular delimiter
                	a_return = false;
                    atDelimiter = false;
                    position = (position < length - 1) ? position + 1 : -1;
                
                }
                
             } else {
            
                // The token runs up to the next delimiter or the end of the input
                 position = a_position_new;
                 atDelimiter = false;
                 a_return = true;
                    
             }
            
        } else {
        	
        	// We are at the end of the input string
            if(this.returnDelimiters && atDelimiter == false && length > 0 &&
               ((input.charAt(length - 1) <= maxDelimiterChar && delimiters != null && 
            		   delimiters.indexOf(input.charAt(length - 1)) != -1) || 
            		   (extraDelimiters != null && extraDelimiters.indexOf(input.charAt(length - 1)) != -1))) {
                atDelimiter = true;
                a_return = true;
            }
        
        }
        
        return a_return;
    }

    
    /*
     * Inherited method implementations from Enumeration.
     */
    public final boolean hasMoreElements() {
        
        // A cached count answers without scanning; a negative value means no count is cached.
        if(tokenCount == 0) {
            return false;
        }
        
        if(tokenCount > 0) {
            return true;
        }
    	
    	// Save the current position.
        int a_position = position;
        boolean a_is_delim = atDelimiter;

        // Only move to the next position if we have return the current Token OR we are at the delimiter
        int a_position0 = position;
        boolean a_is_delim0 = atDelimiter;

        // Advance to the next state
        boolean a_return = this.advance();
        
        // Find whether there is a next token
        while(a_position0 != position || a_is_delim0 != atDelimiter) {
            if(a_return) {
                position = a_position;
                atDelimiter = a_is_delim;
                return true;
            } else {
                a_position0 = position;
                a_is_delim0 = atDelimiter;
                a_return = this.advance();
            }
        }
        
        // Reset to the initial saved state.
        position = a_position;
        atDelimiter = a_is_delim;
        
        return false;
    }

    public final Object nextElement() {
        return this.nextToken();
    }
    
}
