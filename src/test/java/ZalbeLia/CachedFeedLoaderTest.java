/*
 * Tests CachedFeedLoader, which replays a saved feed into a RequestContext. The first entry of a
 * saved feed supplies the context's params, and each later item reaches the row callback. Feeds
 * come from an in-memory map keyed by full URL, or from a file resolved against the folder on top
 * of the path stack.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CachedFeedLoaderTest {
    private final Vector rows = new Vector();
    /**
     * The callback records each item's first rss:v value, so rows shows which items were replayed
     * and in what order.
     */
    private final RequestContext context = new RequestContext(null, (c, item) -> rows.add(item.getFirst("rss:v")));

    private static ParamSet item(String name, String value) {
        ParamSet item = new ParamSet();
        item.putValue(name, value);
        return item;
    }

    @Test
    void replaysAFeedSavedInMemory() throws Exception {
        Vector feed = new Vector();
        feed.add(item("rss:title", "Saved"));
        feed.add(item("rss:v", "1"));
        feed.add(item("rss:v", "2"));
        // The map key is the loader's base URL plus the path set below, so setPath("f") is what
        // makes the lookup hit.
        context.savedFeeds.put("rsbcache://local/mem/f", feed);
        CachedFeedLoader loader = new CachedFeedLoader("rsbcache://local/mem/");
        loader.setPath("f");
        loader.execute(context, false);
        assertEquals("Saved", context.getParams().getFirst("rss:title"));
        assertEquals("[1, 2]", rows.toString());
    }

    @Test
    void replaysAFeedSavedOnDisk(@TempDir Path folder) throws Exception {
        Files.writeString(folder.resolve("my feed.xml"),
                "<rss><channel><title>Disk</title><item><v>3</v></item></channel></rss>");
        // The disk path resolves against this folder, and %20 is decoded, so "my%20feed.xml" finds
        // "my feed.xml". The channel title lands in params, and the item's v becomes rss:v.
        context.pathStack.push(folder.toString());
        new CachedFeedLoader("rsbcache://local/disk/my%20feed.xml").execute(context, false);
        assertEquals("Disk", context.getParams().getFirst("rss:title"));
        assertEquals("[3]", rows.toString());
    }

    @Test
    void refusesOtherUrlsAndUnknownFeeds() {
        ConfigException e = assertThrows(ConfigException.class,
                () -> new CachedFeedLoader("http://host/f").execute(context, false));
        // A URL outside the cache scheme fails with code rsb:saved_feed, and an unknown in-memory
        // feed fails with a message naming its URL.
        assertEquals("rsb:saved_feed", e.getCode());
        assertTrue(e.getMessage().startsWith("The URL specified 'http://host/f', is not a valid"));
        e = assertThrows(ConfigException.class,
                () -> new CachedFeedLoader("rsbcache://local/mem/none").execute(context, false));
        assertEquals("The feed 'rsbcache://local/mem/none' is not one of the saved feeds.", e.getMessage());
    }
}
