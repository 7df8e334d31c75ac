/*
 * Checked exception that signals failed validation, with or without a message.
 */
package ZalbeLia;

public class ValidationException extends Exception
{
    public ValidationException() {
    }
    
    public ValidationException(final String message) {
        super(message);
    }
}
