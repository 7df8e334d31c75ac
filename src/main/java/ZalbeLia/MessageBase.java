package ZalbeLia;

/**
 * Base of the protocol message parts.
 */
public abstract class MessageBase
{
}
