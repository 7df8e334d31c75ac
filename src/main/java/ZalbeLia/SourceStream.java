package ZalbeLia;

/**
 * The producer that feeds an input buffer.
 */
public interface SourceStream
{
}
