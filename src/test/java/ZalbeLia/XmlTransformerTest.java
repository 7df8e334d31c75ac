package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlTransformerTest {
    @Test
    void transformsTheXmlSetAsTransform(@TempDir Path folder) throws Exception {
        Path stylesheet = Files.writeString(folder.resolve("count.xsl"),
                "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:template match='/'><n><xsl:value-of select='count(a/node())'/></n></xsl:template>"
                + "</xsl:stylesheet>");
        XmlTransformer transformer = new XmlTransformer(null, null);
        // The options are comma-separated, with the stylesheet path first and the encoding second;
        // setting them returns an empty string.
        assertEquals("", transformer.handleProperty(new PropertyRequest("TransformOptions", stylesheet + ",UTF-8")));
        // count(a/node()) counts the children of a. Whitespace-only text is dropped, so only b is
        // left and the count is 1.
        assertEquals("<n>1</n>", transformer.handleProperty(new PropertyRequest("Transform", "<a>\n  <b>x</b>\n</a>")));
        transformer.handleProperty(new PropertyRequest("PreserveWhitespace", "true"));
        // With whitespace kept, the two indentation text nodes around b count as well, giving 3.
        assertEquals("<n>3</n>", transformer.handleProperty(new PropertyRequest("Transform", "<a>\n  <b>x</b>\n</a>")));
    }

    @Test
    void refusesAnEmptyTransformType() {
        XmlTransformer transformer = new XmlTransformer(null, null);
        // Both "" and ",UTF-8" leave the first field empty, and an empty first field is refused
        // with code 602.
        for (String options : new String[] {"", ",UTF-8"}) {
            transformer.handleProperty(new PropertyRequest("TransformOptions", options));
            ProtocolException e = assertThrows(ProtocolException.class,
                    () -> transformer.handleProperty(new PropertyRequest("Transform", "<a/>")));
            assertEquals(602, e.getErrorCode());
            assertEquals("Transform type must not be empty", e.getMessage());
        }
    }

    @Test
    void mapsProgressIntoItsRange() {
        XmlTransformer transformer = new XmlTransformer(null, null);
        // The result 40 is half way between 20 and 60, just as 50 is half of 100.
        transformer.updateProgress(100, 20, 60, 50, 0, new boolean[1]);
        assertEquals(40, transformer.progressValue);
    }
}
