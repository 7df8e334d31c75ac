/*
 * Mutable text wrapper over a StringBuilder. Most changes go through setText, which clears and
 * then appends, so a null argument leaves the buffer empty.
 */
package ZalbeLia;

/**
 * A reusable text buffer; a null text sets it empty.
 */
public class TextBuffer {
    private final StringBuilder text = new StringBuilder();

    /**
     * Plain lexicographic String order; a null first argument throws.
     */
    public static int compare(String first, String second) {
        return first.compareTo(second);
    }

    public void setText(String value) {
        clear();
        append(value);
    }

    public void set(String value) {
        setText(value);
    }

    public String getText() {
        return text.toString();
    }

    public String value() {
        return getText();
    }

    /**
     * A null value is skipped, so append(null) leaves the text unchanged.
     */
    public void append(String value) {
        if (value != null) {
            text.append(value);
        }
    }

    public void appendChar(char ch) {
        text.append(ch);
    }

    public void clear() {
        text.setLength(0);
    }

    public int length() {
        return text.length();
    }

    // Replaces every occurrence of target.
    public void replace(String target, String replacement) {
        // Literal replacement, not regex: replacing "a" with "bb" in "aXa" gives "bbXbb".
        setText(getText().replace(target, replacement));
    }

    public boolean contentEquals(String value) {
        return getText().equals(value);
    }

    public boolean equalsText(String value) {
        return contentEquals(value);
    }

    public boolean startsWith(String prefix) {
        return getText().startsWith(prefix);
    }

    public int indexOf(String value) {
        return text.indexOf(value);
    }

    public boolean contains(String value) {
        return indexOf(value) >= 0;
    }

    // Keeps the characters from start up to, not including, end.
    public void keepRange(int start, int end) {
        // The substring is taken before anything is cleared, so out-of-range indexes throw and
        // leave the text intact; keepRange(1, 3) on "abcd" leaves "bc".
        setText(text.substring(start, end));
    }
}
