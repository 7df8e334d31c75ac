/*
 * A shared Translator holding one translation entry, keyed by the English message text. translate
 * replaces a message only for MessageSource.TRANSLATION_DOMAIN and only when the table has a
 * non-empty entry; otherwise the message comes back unchanged. The static format helpers pass the
 * shared instance to MessageSource.
 */
package ZalbeLia;

import java.util.Hashtable;

public class LocalizedMessages
    implements Translator
{
    private Hashtable<String, String> translations;
    /**
     * Created when the class loads; format and formatError translate through this instance.
     */
    public static LocalizedMessages instance = new LocalizedMessages();
    
    protected LocalizedMessages()
    {
        this.translations = new Hashtable();
        this.translations.put("The url must begin with http:// or https://", 
            "URL\u306f http:// \u307e\u305f\u306f https:// \u304b\u3089\u59cb\u307e\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002");
    }
    
    @Override
    public String translate(String domain, String message)
    {
        String translatedMessage = message;
        // domain must not be null, since equals is called on it.
        if (domain.equals(MessageSource.TRANSLATION_DOMAIN))
        {
            String translation = this.translations.get(message);
            if (!FunctionUtils.isNullOrEmpty(translation)) {
                translatedMessage = translation;
            }
        }
        return translatedMessage;
    }
    
    public static String format(String message, Object... messageContext)
    {
        return MessageSource.format(instance, message, messageContext);
    }
    
    public static ConfigException formatError(String code, String message, Object... messageContext)
    {
        return MessageSource.format(instance, code, message, messageContext);
    }

    /**
     * The message translated, as Messages.get gives it.
     */
    public static String get(String message)
    {
        // Goes through ErrorFactory.localize rather than this class's own table.
        return ErrorFactory.localize(message);
    }

    /**
     * The message translated, with {0}, {1} ... replaced by the arguments.
     */
    public static String localize(String message, Object... messageContext)
    {
        return format(message, messageContext);
    }
}
