/*
 * Declares one method that turns a domain and a message into a string.
 */
package ZalbeLia;

public interface Translator
{
    String translate(String domain, String message);
}
