/*
 * Exception that carries a context label beside its message and builds a combined message from the
 * two when it is created.
 */
package ZalbeLia;

public class ContextException extends Exception
{
    private static final long serialVersionUID = 1;
    private String context;
    private String detail;
    private String fullMessage;

    public ContextException(String context, String message)
    {
        super(message);
        this.context = context;
        // Example: context "db" and message "timeout" give "db -- timeout"; a null context gives "
        // -- timeout".
        this.fullMessage = (context == null ? "" : context) + " -- " + message;
    }

    public ContextException(String context, String message, Throwable rootCause)
    {
        super(message, rootCause);
        this.context = context;
        this.fullMessage = (context == null ? "" : context) + " -- " + message;
    }

    /**
     * Gets the message, and the context...
     */
    public String getFullMessage()
    {
        return this.fullMessage;
    }

    public void setFullMessage(String fullMessage)
    {
        // Replaces only the combined text; getMessage and getContext keep their values.
        this.fullMessage = fullMessage;
    }

    public String getContext()
    {
        return this.context;
    }
}
