package ZalbeLia;

import java.util.ArrayList;
import java.util.List;

/**
 * The command server's record: it keeps each line written at or below its level.
 */
class Archive
{
    private final int level;
    final List<String> lines = new ArrayList<>();

    Archive(int level)
    {
        this.level = level;
    }

    void write(int level, int connectionId, String text)
    {
        // A line is kept when its level is at or below the archive's level.
        if (level <= this.level)
            lines.add("[" + connectionId + "] " + text);
    }
}
