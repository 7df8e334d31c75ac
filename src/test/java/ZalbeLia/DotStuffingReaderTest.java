/*
 * Checks that DotStuffingReader adds a dot before each line that starts with one. The caller reads
 * three bytes at a time into an offset within a larger buffer, so added dots fall across read
 * boundaries.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DotStuffingReaderTest
{
    @Test
    void doublesDotsAtLineStartsAcrossSmallReadsAndAtAnOffset(@TempDir Path dir) throws Exception
    {
        Path file = Files.writeString(dir.resolve("mail.txt"), ".a\nb\n.c\n..d");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8];
        try (DotStuffingReader reader = new DotStuffingReader(file.toString()))
        {
            for (int n; (n = reader.read(buffer, 5, 3)) != -1; )
                out.write(buffer, 5, n);
        }
        // The fourth line already starts with two dots but gains only one more, and the last line
        // needs no newline.
        assertEquals("..a\nb\n..c\n...d", out.toString());
        // Bytes before the offset stay zero, so the reader writes only inside the requested range.
        assertEquals(0, buffer[0]);
    }
}
