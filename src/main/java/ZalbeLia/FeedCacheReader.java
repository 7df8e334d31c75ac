package ZalbeLia;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

/**
 * Reads a feed saved to disk as an RSS or Atom document.
 */
class FeedCacheReader {
    static int diskType = 1;
    static int readMode = 0;
    int cacheType;
    int mode;
    private final File file;
    private byte[] data;

    FeedCacheReader(String folder, String fileName) {
        this.file = new File(folder, fileName);
    }

    void open(RequestContext context) throws ConfigException {
        try {
            // A missing file or a directory is not an error: data stays null, and readItems then
            // returns null.
            data = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            throw new ConfigException("rsb:saved_feed", "Cannot read the saved feed " + file + ": " + e.getMessage());
        }
    }

    /** The feed's params, then one item per entry; null when there is no such saved feed. */
    Vector readItems() throws ConfigException {
        if (data == null)
            return null;
        Vector items = new Vector();
        // Each item the parser reports is copied into items as it arrives.
        RequestContext reading = new RequestContext(null, (context, item) -> items.add(ParamSet.copy(item, true)));
        RssFeedParser parser = new RssFeedParser(reading);
        parser.parseBytes(data);
        // A parse error is raised with the parser's own code and message.
        if (parser.getErrorCode() != null)
            throw new ConfigException(parser.getErrorCode(), parser.getErrorMessage());
        // The feed's params go in at index 0, ahead of the entries, once parsing is done.
        items.add(0, reading.getParams());
        return items;
    }
}
