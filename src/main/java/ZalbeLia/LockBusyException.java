package ZalbeLia;

/**
 * Thrown when a lock could not be taken in time.
 */
public class LockBusyException extends Exception
{
    /**
     * Checked, so code that takes locks must handle or declare it.
     */
    public LockBusyException(String message)
    {
        super(message);
    }
}
