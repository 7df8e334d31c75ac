/*
 * Checks that StreamingTextDecoder carries an incomplete UTF-8 sequence from one decode call into
 * the next without changing the caller's array. Bad bytes either throw a ConfigException or, in
 * the lenient form, are replaced.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class StreamingTextDecoderTest
{
    @Test
    void carriesASplitSequenceOverWithoutTouchingTheCallersBytes() throws Exception
    {
        CharSink sink = new CharSink();
        StreamingTextDecoder decoder = new StreamingTextDecoder("utf-8", sink);
        byte[] first = { 'x', 'y', (byte)0xC3 };
        // The trailing 0xC3 is held back, so only xy is written until 0xA9 arrives and completes
        // é.
        decoder.decode(first, 0, 3);
        assertEquals("xy", sink.toString());
        assertArrayEquals(new byte[] { 'x', 'y', (byte)0xC3 }, first);
        decoder.decode(new byte[] { (byte)0xA9, 'a' }, 0, 2);
        decoder.finish();
        assertEquals("xy\u00e9a", sink.toString());
    }

    @Test
    void badBytesFailOrAreReplaced() throws Exception
    {
        StreamingTextDecoder strict = new StreamingTextDecoder("utf-8", new CharSink());
        ConfigException e = assertThrows(ConfigException.class, () -> strict.decode(new byte[] { (byte)0xFF }, 0, 1));
        assertEquals("TextDecoder -- Unable to translate bytes from specified code page using encoding UTF-8", e.getFullMessage());

        CharSink sink = new CharSink();
        StreamingTextDecoder lenient = new StreamingTextDecoder(16, "utf-8", "?", sink);
        // 0xFF becomes the replacement text ?. EF BF BD, the UTF-8 form of U+FFFD, also comes out
        // as ?, giving a??b.
        lenient.decode(new byte[] { 'a', (byte)0xFF, (byte)0xEF, (byte)0xBF, (byte)0xBD, 'b' }, 0, 6);
        lenient.finish();
        assertEquals("a??b", sink.toString());
    }
}
