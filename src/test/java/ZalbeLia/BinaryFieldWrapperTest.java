/*
 * Checks that BinaryFieldWrapper passes its text to the listener in chunks of at most the set
 * limit, each as bytes plus text, followed by an end event on close.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class BinaryFieldWrapperTest
{
    @Test
    void handsTheTextOnInChunksOfTheLimitThenEnds()
    {
        List<String> seen = new ArrayList<>();
        BinaryFieldWrapper field = new BinaryFieldWrapper(new BinaryFieldListener() {
            public void onData(byte[] data, String text, int limit) { seen.add(text + "/" + data.length); }
            public void onEvent(int eventType, String message) { }
            public void onEnd() { seen.add("end"); }
        });
        // "héllo" is 6 bytes in UTF-8, since é takes two. With limit 4, the flush sends "hél" as 4
        // bytes and keeps "lo". The write adds "!", and close sends "lo!" as 3 bytes and then
        // ends, for a position of 7.
        field.setText("h\u00e9llo");
        assertEquals("h\u00e9llo", field.translate(null));
        field.setLimit(4);
        field.flush();
        field.write("!".getBytes());
        field.close();
        assertEquals(List.of("h\u00e9l/4", "lo!/3", "end"), seen);
        assertEquals(7, field.getPosition());
    }
}
