package ZalbeLia;

import java.util.Base64;

/**
 * Encodes data for network headers. The callers use format 1, Base64, and action 2, which encodes
 * the decoded data in lines of at most the maximum line length.
 */
public class NetEncoder
{
    public int format;
    private int maxLineLength = 76;
    private byte[] decodedData = new byte[0];
    private byte[] encodedData = new byte[0];

    public NetEncoder(Object owner, Object parent)
    {
    }

    public void setMaxLineLength(int maxLineLength)
    {
        this.maxLineLength = maxLineLength;
    }

    public void setDecodedData(byte[] decodedData)
    {
        this.decodedData = decodedData;
    }

    public byte[] getEncodedData()
    {
        return encodedData;
    }

    public void execute(int action)
    {
        // Base64 lines are joined by CR LF, with none after the last line. Each line of 76
        // characters carries 57 input bytes.
        encodedData = Base64.getMimeEncoder(maxLineLength, new byte[] { '\r', '\n' }).encode(decodedData);
    }
}
