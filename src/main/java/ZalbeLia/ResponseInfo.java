package ZalbeLia;

import java.util.Vector;

/**
 * What a request asks of its response and what it returns: the format ("infoxml", "wsdl" ...),
 * the body, the source entity and named flags.
 */
public class ResponseInfo {
    public String format;
    public byte[] body;
    public String source;
    /**
     * Final and created empty, so flags are only added to, never replaced.
     */
    public final Vector<String> flags = new Vector<String>();
}
