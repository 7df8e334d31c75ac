package ZalbeLia;

/**
 * Receives decoded chars and keeps them as text.
 */
public class CharSink
{
    private final StringBuilder text = new StringBuilder();

    public void write(char[] chars, int offset, int length) throws Exception
    {
        // Chars build up across calls; toString returns all of them so far.
        text.append(chars, offset, length);
    }

    @Override
    public String toString()
    {
        return text.toString();
    }
}
