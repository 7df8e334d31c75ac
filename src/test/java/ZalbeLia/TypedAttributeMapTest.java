package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TypedAttributeMapTest {
    @Test
    void keepsTheFirstValueAndGivesDefaultsForOtherTypes() {
        AttributeKey key = new AttributeKey();
        // The second value under the same key is ignored.
        TypedAttributeMap map = new TypedAttributeMap().putValue(key, "x").putValue(key, "y");
        assertEquals("x", map.getString(key));
        // Asking for an int where a string is stored gives -1.
        assertEquals(-1, map.getInt(key));
    }
}
