/*
 * Buffers a binary field: write appends bytes, and position marks how many of them the host has
 * already received. Each flush sends the host one chunk from position onward, then advances
 * position. The chunk is cut to limit bytes when limit is positive, and comes with UTF-8 text when
 * mode is 0. close sends one more chunk and then signals the end; setData and reset replace the
 * bytes and rewind position.
 */
package ZalbeLia;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Holds a binary field for its host. write appends bytes; flush hands the host the bytes from the
 * position on (at most limit of them when limit is above 0), with their text in mode 0; close
 * flushes and ends the field.
 */
class DataProcessor
{
    boolean initializing;
    private final DataProcessorHost host;
    private ByteArrayOutputStream data = new ByteArrayOutputStream();
    private boolean defaultFlag;
    private boolean enabled = true;
    private boolean active;
    private boolean ready;
    private String label = "";
    private String tag = "";
    private int position;
    private int limit;
    private int mode;

    DataProcessor(DataProcessorHost host, Object parent)
    {
        this.host = host;
    }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean value) throws DriverException { enabled = value; }

    public boolean isActive() { return active; }
    public void setActive(boolean value) throws DriverException { active = value; }

    public boolean isReady() { return ready; }
    public void setReady(boolean value) throws DriverException { ready = value; }

    public void setDefaultFlag(boolean value) throws DriverException { defaultFlag = value; }

    public String getLabel() { return label; }
    public void setLabel(String value) throws DriverException { label = value; }

    public int getPosition() { return position; }
    public void setPosition(int value) throws DriverException { position = value; }

    public String getTag() { return tag; }
    public void setTag(String value) throws DriverException { tag = value; }

    public int getLimit() { return limit; }
    public void setLimit(int value) throws DriverException { limit = value; }

    public int getMode() { return mode; }
    public void setMode(int value) throws DriverException { mode = value; }

    public String getCharset() { return "UTF-8"; }

    public void setData(byte[] value) throws DriverException
    {
        // Replacing the stream drops every held byte, and rewinding position makes all of the new
        // bytes pending for the next flush.
        data = new ByteArrayOutputStream();
        if (value != null)
            data.writeBytes(value);
        position = 0;
    }

    public void write(byte[] bytes) throws DriverException
    {
        // Appends without moving position, so the new bytes are pending for the next flush.
        data.writeBytes(bytes);
    }

    /**
     * The held bytes as text in the named charset, or in the field's own charset when none is named.
     */
    public String translate(String charset) throws DriverException
    {
        // Decodes every held byte, including bytes already flushed.
        return new String(data.toByteArray(), Charset.forName(FunctionUtils.isNullOrEmpty(charset) ? getCharset() : charset));
    }

    public void flush() throws DriverException
    {
        // When the field is disabled or nothing is pending, nothing is sent; close still calls
        // notifyEnd afterwards.
        if (!enabled || position >= data.size())
            return;
        // With 10 bytes, position 4 and limit 3, the chunk is bytes 4 to 6 and position becomes 7;
        // a limit of 0 sends everything from position onward.
        int end = limit > 0 ? Math.min(data.size(), position + limit) : data.size();
        byte[] chunk = Arrays.copyOfRange(data.toByteArray(), position, end);
        position = end;
        // The text is decoded only in mode 0, always as UTF-8; in other modes the host gets null
        // text.
        host.notifyData(chunk, mode == 0 ? new String(chunk, Charset.forName(getCharset())) : null, limit);
    }

    public void reset() throws DriverException
    {
        setData(null);
    }

    public void close() throws DriverException
    {
        // Sends one chunk, which with a positive limit may not be all pending bytes, before the
        // end notice.
        flush();
        host.notifyEnd();
    }
}
