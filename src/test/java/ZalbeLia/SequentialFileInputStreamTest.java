package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SequentialFileInputStreamTest
{
    @Test
    void readsTheNumberedFilesAsOneStream(@TempDir Path dir) throws Exception
    {
        Files.writeString(dir.resolve("log000.txt"), "ab");
        Files.writeString(dir.resolve("log001.txt"), "cd");
        // The ??? takes the file index as three digits, starting at log000.
        try (SequentialFileInputStream in = new SequentialFileInputStream(dir + "/log???.txt"))
        {
            byte[] b = new byte[10];
            // One read call spans the end of the first file and the start of the next.
            assertEquals(4, in.read(b, 0, 10));
            assertEquals("abcd", new String(b, 0, 4));
            assertEquals(-1, in.read());
            // After the last file the index has moved to 2, the first number with no file.
            assertEquals(2, in.getFileIndex());
        }
    }

    @Test
    void aMissingOrUnreadableFirstFileIsAnError(@TempDir Path dir) throws Exception
    {
        DecodeException e = assertThrows(DecodeException.class, () -> new SequentialFileInputStream(dir + "/log???.txt"));
        assertEquals(4, e.getErrorCode());
        assertEquals("File \"" + dir + "/log000.txt\" does not exist.", e.getMessage());
        // A directory in place of the first file exists but cannot be opened, which gives a
        // different message.
        Files.createDirectory(dir.resolve("log000.txt"));
        e = assertThrows(DecodeException.class, () -> new SequentialFileInputStream(dir + "/log???.txt"));
        assertEquals("Cannot open file \"" + dir + "/log000.txt\" for reading.", e.getMessage());
    }
}
