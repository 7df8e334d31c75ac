package ZalbeLia;

import java.nio.charset.StandardCharsets;

/**
 * A UTCTime (type 23) or GeneralizedTime (type 24) with its text.
 */
class TimeField extends ContextElement {
    String text;
    int type;

    @Override
    protected void decode() {
        // ISO-8859-1 maps each byte to one char, so the text has exactly one character per content
        // byte.
        text = new String(content, StandardCharsets.ISO_8859_1);
        // type is the element's tag number: 23 for UTCTime, 24 for GeneralizedTime.
        type = tag;
    }
}
