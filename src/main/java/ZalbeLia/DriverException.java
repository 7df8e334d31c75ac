/*
 * Unchecked exception that carries an integer error code along with its message and cause. The
 * code is either the explicit argument, 0 when only a message is given, or the code of a wrapped
 * DriverException. Any other cause maps to code 700, and its message gets a "System error: "
 * prefix.
 */
package ZalbeLia;

public class DriverException extends RuntimeException
{
    private int errorCode;
    
    public static String messageOf(final Throwable t) {
        return t.getMessage();
    }
    
    /**
     * codeOf and describe let callers read a code and a message from any Throwable without
     * checking its type.
     */
    public static int codeOf(final Throwable t) {
        return extractCode(t);
    }
    
    private static int extractCode(final Throwable t) {
        if (t instanceof DriverException) {
            return ((DriverException)t).getErrorCode();
        }
        return 700;
    }
    
    static String describe(final Throwable t) {
        if (t instanceof DriverException) {
            return ((DriverException)t).getMessage();
        }
        return "System error: " + messageOf(t);
    }
    
    public DriverException(final Throwable cause, final int errorCode, final String msg) {
        super(msg, cause);
        this.errorCode = 0;
        this.errorCode = errorCode;
    }
    
    public DriverException(final int errorCode, final String message) {
        this(null, errorCode, message);
    }
    
    public DriverException(final String message) {
        this(0, message);
    }
    
    public DriverException(final Throwable cause, final String message) {
        this(cause, extractCode(cause), message);
    }
    
    public DriverException(final Throwable cause) {
        this(cause, describe(cause));
    }
    
    public int getErrorCode() {
        return this.errorCode;
    }
}
