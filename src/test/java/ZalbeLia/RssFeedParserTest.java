/*
 * Feeds RSS and Atom text or bytes to RssFeedParser. Each item or entry becomes one ParamSet,
 * collected in records. Channel-level fields land in the context's info. Malformed XML leaves an
 * error code and message on the parser instead of throwing.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;
import org.junit.jupiter.api.Test;

class RssFeedParserTest {
    /**
     * JUnit builds a new instance per test, so each test starts with an empty list and record(0)
     * is that test's first push.
     */
    private final Vector records = new Vector();
    private final RequestContext context = StatementFactory2Test.pushingTo(records);

    private ParamSet record(int i) {
        return (ParamSet) records.get(i);
    }

    @Test
    void rssItemsBecomeRecords() {
        RssFeedParser parser = new RssFeedParser(context);
        // The document is split across two parseText calls, so the parser must keep its open
        // elements between calls. The channel title goes to the info, not to a record.
        parser.parseText("<rss><channel><title>T</title><item><title>A</title><link>u</link></item>");
        parser.parseText("<item><title>B</title></item></channel></rss>");
        assertNull(parser.getErrorCode());
        assertEquals(2, records.size());
        assertEquals("A", record(0).getFirst("rss:title"));
        assertEquals("u", record(0).getFirst("rss:link"));
        assertNull(record(1).getFirst("rss:link"));
        assertEquals("T", context.getInfo().getFirst("rss:title"));
    }

    @Test
    void atomEntriesKeepAttributesAndChildren() {
        RssFeedParser parser = new RssFeedParser(context);
        parser.parseBytes(ByteCodec.toBytes("<feed><entry><link href=\"u\"/><author><name>N</name></author></entry></feed>"));
        assertEquals("u", record(0).getFirst("atom:link@href"));
        assertEquals("", record(0).getFirst("atom:link"));
        assertEquals("N", record(0).getFirst("atom:author_name"));
    }

    @Test
    void badXmlIsReportedNotThrown() {
        RssFeedParser parser = new RssFeedParser(context);
        parser.parseText("<rss><channel>\n<item></channel>");
        assertEquals("rsb:parse", parser.getErrorCode());
        assertTrue(parser.getErrorMessage().startsWith("Could not parse the incoming feed, error on line :2 "));
    }
}
