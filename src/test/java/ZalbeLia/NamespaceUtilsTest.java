/*
 * Covers the converters between operation and formatter names and the helpers that parse long
 * values.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NamespaceUtilsTest {
    @Test
    void convertsOperationAndFormatterNames() {
        // A lowercase prefix followed by a capitalised rest maps to prefix + "ops." + rest. A name
        // that starts uppercase, contains a dot or has no uppercase letter gives null.
        assertEquals("fooops.Bar", NamespaceUtils.toOpsName("fooBar"));
        assertNull(NamespaceUtils.toOpsName("Foo"));
        assertNull(NamespaceUtils.toOpsName("a.b"));
        assertNull(NamespaceUtils.toOpsName("foo"));
        // The reverse direction joins "dateops.Format" back into the single camel-cased name
        // dateFormat.
        assertEquals("dateFormat", NamespaceUtils.stripFormatterPrefix("dateops.Format", 0));
    }

    @Test
    void parsesLongs() throws Exception {
        // Surrounding spaces are trimmed and null counts as 0. Text that is not a number throws a
        // ConfigException, while parseLongOrDefault returns the given default.
        assertEquals(42, NamespaceUtils.parseLongStrict(" 42 "));
        assertEquals(0, NamespaceUtils.parseLongStrict(null));
        ConfigException e = assertThrows(ConfigException.class, () -> NamespaceUtils.parseLongStrict("x"));
        assertEquals("rsb:StrFormat", e.getCode());
        assertEquals("Error parsing long value [x]", e.getMessage());
        assertEquals(7, NamespaceUtils.parseLongOrDefault("x", 7));
    }
}
