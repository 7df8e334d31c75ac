package ZalbeLia;

/**
 * A DriverException raised by a codec.
 */
public class CodecException extends DriverException
{
    public CodecException(final int code, final String message) {
        super(code, message);
    }

    public static String toMessage(final Throwable t) {
        // The same text FunctionUtils.messageOf gives for t.
        return messageOf(t);
    }
}
