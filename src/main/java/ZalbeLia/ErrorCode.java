package ZalbeLia;

/**
 * A kind of command error and the message sent with it.
 */
class ErrorCode
{
    static final ErrorCode UNSUPPORTED = new ErrorCode("UNSUPPORTED", "The command is not supported.");

    final String name;
    final String message;

    private ErrorCode(String name, String message)
    {
        this.name = name;
        this.message = message;
    }

    /**
     * Returns a new code with the same name. The shared constant itself is never changed.
     */
    ErrorCode withMessage(String message)
    {
        return new ErrorCode(name, message);
    }
}
