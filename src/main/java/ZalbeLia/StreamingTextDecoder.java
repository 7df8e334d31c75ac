/*
 * Decodes bytes that arrive in pieces into characters for a CharSink. decode runs the charset
 * decoder over each piece, prefixed with any bytes the last call could not decode, sends the
 * character buffer to the sink each time it fills, and keeps an incomplete tail in pending. finish
 * either decodes that tail as end of input and flushes the decoder, or drops it, then resets the
 * decoder for reuse. Bad input either throws a ConfigException or, when a replacement string is
 * given, is replaced.
 */
package ZalbeLia;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

public final class StreamingTextDecoder
{
    private CharsetDecoder decoder;
    private CharBuffer charBuffer;
    private byte[] pending;
    private CharSink listener;
    private char replacement;

    /**
     * The Unicode replacement character, which flushChars swaps for the caller's replacement char.
     */
    private static final char REPLACEMENT_CHAR = (char)0xFFFD;

    public StreamingTextDecoder(String charset, CharSink listener)
    {
        // Default buffer of 4096 chars with no replacement, so bad input throws.
        this(4096, charset, null, listener);
    }

    public StreamingTextDecoder(int bufferSize, CharSink listener)
    {
        this(bufferSize, "utf-8", null, listener);
    }

    public StreamingTextDecoder(int bufferSize, String charset, CharSink listener)
    {
        this(bufferSize, charset, null, listener);
    }

    public StreamingTextDecoder(int bufferSize, String charset, String replaceWith, CharSink listener)
    {
        this.charBuffer = CharBuffer.allocate(bufferSize);
        this.decoder = Charset.forName(charset).newDecoder();

        // Without a replacement string bad input is reported and decode throws; with one the
        // decoder substitutes replaceWith.
        if (FunctionUtils.isNullOrEmpty(replaceWith))
        {
            this.decoder.onMalformedInput(CodingErrorAction.REPORT);
            this.decoder.onUnmappableCharacter(CodingErrorAction.REPORT);
        }
        else
        {
            this.decoder.onMalformedInput(CodingErrorAction.REPLACE);
            this.decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
            this.decoder.replaceWith(replaceWith);
        }

        // Only for UTF-8 with a replacement: its first char is kept so flushChars also swaps every
        // U+FFFD in the output, including one that came from valid input; otherwise replacement
        // stays (char)0.
        if (FunctionUtils.equalsText(charset, "utf-8") && !FunctionUtils.isNullOrEmpty(replaceWith))
        {
            this.replacement = replaceWith.charAt(0);
        }

        this.decoder.reset();
        this.listener = listener;
    }

    public void decode(byte[] vals, int index, int length) throws Exception
    {
        try
        {
            ByteBuffer inputBuf = null;

            // Leftover bytes from the last call go first; e.g. a 3-byte UTF-8 character split 1
            // and 2 across calls is decoded whole once the 2 bytes arrive.
            if (this.pending != null)
            {
                inputBuf = ByteBuffer.allocate(this.pending.length + length);
                inputBuf.put(this.pending);
                inputBuf.put(vals, index, length);
                // Rewinds so decoding starts at the first pending byte rather than after the
                // copied data.
                inputBuf.rewind();
            }
            else
            {
                inputBuf = ByteBuffer.wrap(vals, index, length);
            }

            CoderResult result;

            do
            {
                this.charBuffer.clear();
                // endOfInput false lets the decoder stop at a partial sequence instead of calling
                // it malformed.
                result = this.decoder.decode(inputBuf, charBuffer, false);

                // With REPORT, malformed or unmappable input gives an error result; throwException
                // raises it as a CharacterCodingException, caught below.
                if (result.isError())
                    result.throwException();

                // Overflow means the char buffer filled; it is sent to the sink and the loop
                // decodes more until underflow, when all complete input is used.
                flushChars();
            }
            while (!result.isUnderflow());

            // keep the undecoded tail for the next call; it is copied out, since the buffer may
            // wrap the caller's array
            if (inputBuf.remaining() > 0)
            {
                this.pending = new byte[inputBuf.remaining()];
                inputBuf.get(this.pending);
            }
            else
            {
                this.pending = null;
            }
        }
        catch (CharacterCodingException cex)
        {
            throw new ConfigException("TextDecoder", "Unable to translate bytes from specified code page using encoding " + this.decoder.charset().name(), cex);
        }
    }

    public void finish() throws Exception
    {
        finish(false);
    }

    /**
     * true discards pending bytes undecoded and skips the decoder flush; false decodes them as end
     * of input, where an incomplete sequence now counts as malformed or is replaced.
     */
    public void finish(boolean flushPending) throws Exception
    {
        this.charBuffer.clear();

        try
        {
            if (flushPending)
            {
                this.pending = null;
            }
            else
            {
                ByteBuffer remaining = null;

                if (this.pending != null)
                    remaining = ByteBuffer.wrap(pending);
                else
                    remaining = ByteBuffer.allocate(0);

                // endOfInput true makes the decoder treat any leftover partial sequence as an
                // error rather than wait for more.
                CoderResult result = this.decoder.decode(remaining, charBuffer, true);
                if (!result.isUnderflow())
                    result.throwException();

                flushChars();
                this.pending = null;

                this.charBuffer.clear();
                // flush writes any final chars the decoder still holds.
                result = this.decoder.flush(charBuffer);
                if (!result.isUnderflow())
                    result.throwException();

                flushChars();
            }

            // Reset in both paths so the same object can take a new stream.
            this.decoder.reset();
        }
        catch (CharacterCodingException cex)
        {
            throw new ConfigException("TextDecoder", "Unable to translate bytes from specified code page using encoding " + this.decoder.charset().name(), cex);
        }
    }

    private boolean hasReplacement()
    {
        // (char)0 means no replacement was set.
        return (this.replacement != (char)0);
    }

    private void flushChars() throws Exception
    {
        // flip makes the chars just written readable from the start of the buffer.
        charBuffer.flip();

        if (listener != null && charBuffer.remaining() > 0)
        {
            char[] data = charBuffer.array();
            int pos = charBuffer.arrayOffset();
            int length = charBuffer.remaining();

            // The backing array is changed in place before the sink reads it; the loop is skipped
            // entirely when there is no replacement.
            for(int i = 0; hasReplacement() && i < length; i++)
            {
                if (data[i + pos] == REPLACEMENT_CHAR)
                    data[i + pos] = this.replacement;
            }

            listener.write(data, pos, length);
        }

        // Cleared so the next decode writes from the start.
        charBuffer.clear();
    }
}
