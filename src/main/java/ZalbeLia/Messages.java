package ZalbeLia;

/**
 * LocalizedMessages under the name its callers use.
 */
public class Messages extends LocalizedMessages
{
}
