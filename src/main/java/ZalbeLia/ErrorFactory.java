package ZalbeLia;

/**
 * Builds the operations' errors from message patterns, translated through LocalizedMessages.
 */
public class ErrorFactory
{
    public static ConfigException create(String code, String message, Object[] args)
    {
        // LocalizedMessages builds the error from the code, the message pattern and args.
        return LocalizedMessages.formatError(code, message, args);
    }

    /** An error that carries a status code, such as 404 for what is not supported. */
    public static CodedException create(int code)
    {
        return new CodedException(code);
    }

    public static CodedException create(int code, String message)
    {
        return new CodedException(code, message);
    }

    public static String format(String message, Object... args)
    {
        return LocalizedMessages.format(message, args);
    }

    public static String localize(String message)
    {
        // Translates in MessageSource.TRANSLATION_DOMAIN only; no arguments are filled in.
        return LocalizedMessages.instance.translate(MessageSource.TRANSLATION_DOMAIN, message);
    }
}
