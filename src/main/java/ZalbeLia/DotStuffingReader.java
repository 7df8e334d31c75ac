package ZalbeLia;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a file and writes every '.' at a line start twice. The output can be longer than the
 * input, so unread bytes are carried over between calls.
 */
class DotStuffingReader extends RandomAccessFile
{
    // single internal buffer holding file data not yet passed to the caller
    private final static byte dotByte = (byte)0x2e;
    private final static byte newlineByte = (byte)0x0a;

    private byte[] buffer = new byte[0];
    private int bufferPos = 0;
    private int bufferLen = 0;
    /**
     * Starts true, so a dot as the first byte of the file is also doubled.
     */
    private boolean atLineStart = true;

    DotStuffingReader(String filePath) throws IOException
    {
        super(filePath, "r");
    }

    @Override
    public int read(byte[] outputBuf, int off, int len) throws IOException
    {
        // Grows the buffer to len, keeps the pending bytes, and reads only len-bufferLen new
        // bytes. Returns -1 only when the file has ended and nothing is pending.
        if (len > bufferLen)
        {
            // grow the buffer, keep the pending data and read more
            byte[] oldBuffer = buffer;
            buffer = new byte[len];
            System.arraycopy(oldBuffer, bufferPos, buffer, 0, bufferLen); 
            int actualLen = super.read(buffer, bufferLen, len-bufferLen);
            if (actualLen == -1)
            {
                if (bufferLen==0) return -1; // no data left
            }
            else
                bufferLen += actualLen;
            bufferPos = 0;
        }
        // stuff dots while passing data through
        int outputPos = 0;
        int bufferEnd = bufferPos+bufferLen;
        while (outputPos < len && bufferPos < bufferEnd)
        {
            // The extra dot is written without advancing bufferPos. The next pass copies the
            // original dot, so "\n.x" becomes "\n..x".
            if (buffer[bufferPos]==dotByte && atLineStart)
            {
                // a dot at line start is written twice
                outputBuf[off + outputPos++] = dotByte;
                atLineStart = false;
            }
            else
            {
                atLineStart = buffer[bufferPos]==newlineByte;
                outputBuf[off + outputPos++] = buffer[bufferPos++];
            }
        }
        // Bytes left over because outputBuf filled up stay pending for the next call.
        bufferLen = bufferEnd - bufferPos;
        return outputPos;
   }
}
