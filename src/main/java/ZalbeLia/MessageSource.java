package ZalbeLia;

/**
 * Translates message patterns and fills their {0}, {1} ... placeholders. The placeholders are
 * replaced as plain text, since the patterns put them inside quotes ('{0}').
 */
public class MessageSource
{
    public static final String TRANSLATION_DOMAIN = "ZalbeLia";

    /**
     * A null args array counts as none, and a null argument prints as "null". "'{0}' not found"
     * with "t" gives "'t' not found".
     */
    public static String format(Translator translator, String message, Object... args)
    {
        String text = translator.translate(TRANSLATION_DOMAIN, message);
        for (int i = 0; args != null && i < args.length; i++)
        {
            text = text.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return text;
    }

    /**
     * Returns the exception; the caller throws it.
     */
    public static ConfigException format(Translator translator, String code, String message, Object... args)
    {
        return new ConfigException(code, format(translator, message, args));
    }
}
