/*
 * Checks that the shared message catalogue translates a known text only under the message source's
 * own domain and hands back the input unchanged otherwise, and that placeholder formatting fills
 * {0}-style slots even when single quotes surround them.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LocalizedMessagesTest
{
    @Test
    void translatesKnownMessagesOfItsDomainOnly()
    {
        String url = "The url must begin with http:// or https://";
        assertEquals("URL\u306f http:// \u307e\u305f\u306f https:// \u304b\u3089\u59cb\u307e\u308b\u5fc5\u8981\u304c\u3042\u308a\u307e\u3059\u3002",
            LocalizedMessages.instance.translate(MessageSource.TRANSLATION_DOMAIN, url));
        // Under any other domain the same text comes back as given, so translation is scoped per
        // domain.
        assertEquals(url, LocalizedMessages.instance.translate("other", url));
        // A text with no entry in the catalogue is also returned as is, even in the right domain.
        assertEquals("Hello", LocalizedMessages.instance.translate(MessageSource.TRANSLATION_DOMAIN, "Hello"));
    }

    @Test
    void fillsQuotedPlaceholdersPlainly()
    {
        assertEquals("Hello x", LocalizedMessages.format("Hello {0}", "x"));
        // Unlike java.text.MessageFormat, where a quote pair would keep {0} literal, the quotes
        // stay in the text and the value is still substituted.
        ConfigException error = LocalizedMessages.formatError("Query", "The '{0}' value for {1} is invalid.", "a", 2);
        assertEquals("Query", error.getCode());
        assertEquals("The 'a' value for 2 is invalid.", error.getMessage());
    }
}
