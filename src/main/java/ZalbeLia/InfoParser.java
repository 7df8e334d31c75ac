/*
 * Reads XML-like text incrementally: parse appends each piece to one buffer and consumes it from
 * position, and readNext stops at any unfinished tag, comment or trailing text so the next call
 * resumes there. Open elements form a stack through their Node parents, with open as its top:
 * openElement pushes, finishElement pops, and each step is reported to the listener when one is
 * set. Node ordinal and extent hold source offsets, which textOf uses to return an element's raw
 * text. parse locks on the owner, so parsers sharing one owner run one at a time.
 */
package ZalbeLia;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A lenient XML reader that builds Node trees and reports events to a ParseListener. Attribute
 * values may be unquoted. Text may come in pieces: parse keeps an unfinished tag until the next
 * piece. Malformed input throws FormatException.
 */
public class InfoParser {
    /**
     * Counts the newlines consumed so far, starting at 1; only advance changes it.
     */
    public int lineNumber = 1;
    /** The element being read; after endElement, the element just closed. */
    public Node current;
    /** The document element. */
    public Node root;

    /**
     * May be null; each event call checks for that first.
     */
    private final ParseListener listener;
    private final Object owner;
    private boolean buildTree;
    private boolean validating;
    private boolean lenient;
    /**
     * All text given to parse so far; it is never cut, so node offsets stay valid for textOf.
     */
    private final StringBuilder source = new StringBuilder();
    /**
     * Offset of the first character not yet consumed.
     */
    private int position;
    /**
     * Innermost element whose end has not been read; null outside the document element.
     */
    private Node open;

    public InfoParser(ParseListener listener, Object owner) {
        this.listener = listener;
        this.owner = owner == null ? this : owner;
    }

    /** Links each element into its parent's children. */
    public void setBuildTree(boolean buildTree) {
        this.buildTree = buildTree;
    }

    /** Each parse call must then hold a whole document. */
    public void setValidating(boolean validating) {
        this.validating = validating;
    }

    /** Mismatched end tags close the open elements up to the matching one instead of failing. */
    public void setLenient(boolean lenient) {
        this.lenient = lenient;
    }

    public void parseFile(String fileName) {
        try {
            // The whole file is one piece; a read error becomes a FormatException.
            parse(new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new FormatException(1, "Cannot read " + fileName + ": " + e.getMessage());
        }
    }

    public void parse(String text) {
        synchronized (owner) {
            source.append(text);
            // Stops when everything is consumed or readNext finds an unfinished piece, which stays
            // in source for the next call.
            while (position < source.length() && readNext()) {
            }
            // Validating, the document must be complete after this call: an element still open, no
            // document element, or leftover non-blank text fails.
            if (validating && (open != null || root == null
                    || source.substring(position).trim().length() > 0))
                fail("Unexpected end of the document.");
        }
    }

    /**
     * The node at a path from the document element: "/" is the document element, "/a/b[2]" the
     * second b under a.
     */
    public Node select(String path) {
        if (root == null || path.equals("/"))
            return root;
        // The tokenizer skips the leading slash, so "/a/b" gives the steps a and b.
        return root.resolveTokens(new StringTokenizer(path, "/"), true);
    }

    /** The source text of a node read by this parser, from its start tag to its end tag. */
    public String textOf(Node node) {
        // finishElement sets extent to reach the '>' of the end tag, so this spans the whole
        // element once it is closed.
        return source.substring(node.ordinal, node.ordinal + node.extent);
    }

    /** Reads one piece of text or markup; false when the rest is unfinished. */
    private boolean readNext() {
        int start = position;
        int lt = source.indexOf("<", start);
        // Text runs up to the next '<'; text with no '<' after it waits, since it may go on in the
        // next piece. Example: "ab<c" reports ab, then stops at the unfinished tag <c.
        if (lt != start) {
            if (lt < 0)
                return false;
            text(decode(source.substring(start, lt)));
            advance(lt);
            return true;
        }
        // Two characters are needed before the kind of markup can be told.
        if (source.length() < start + 2)
            return false;
        // The longer openings are tested before the plain "<!" declaration, which would otherwise
        // match them all.
        if (startsWith("<!--"))
            return markup('-', "-->", 4);
        if (startsWith("<![CDATA["))
            return markup('[', "]]>", 9);
        if (startsWith("<?"))
            return markup('?', "?>", 2);
        if (startsWith("<!"))
            return markup('!', ">", 2);
        int end = tagEnd(start);
        // An unfinished tag consumes nothing, so it is reread whole when more text arrives.
        if (end < 0)
            return false;
        String tag = source.substring(start + 1, end);
        advance(end + 1);
        // An end tag closes by name; anything else opens an element, keeping its start offset.
        if (tag.startsWith("/"))
            closeElement(tag.substring(1).trim(), end + 1);
        else
            openElement(tag, start, end + 1);
        return true;
    }

    private boolean startsWith(String prefix) {
        // indexOf from position equals position only when the prefix starts exactly there.
        return source.length() >= position + prefix.length() && source.indexOf(prefix, position) == position;
    }

    /**
     * Reads a comment, CDATA section, processing instruction or declaration up to its terminator;
     * skip is the length of its opening. With no terminator yet, nothing is consumed and false
     * waits for more text.
     */
    private boolean markup(char kind, String terminator, int skip) {
        int end = source.indexOf(terminator, position + skip);
        if (end < 0)
            return false;
        String body = source.substring(position + skip, end);
        advance(end + terminator.length());
        // Without a listener only CDATA still matters, as its text belongs to the open element.
        if (listener == null && kind != '[')
            return true;
        if (kind == '-') {
            listener.comment(body);
        } else if (kind == '?') {
            listener.processingInstruction(body.trim());
        } else if (kind == '[') {
            // CDATA text is appended raw, with no entity decoding.
            if (open != null)
                open.textBuffer.append(body);
            if (listener != null)
                listener.characters("CDATA", body);
        } else {
            // Drops the first seven characters, the DOCTYPE keyword, and splits on blanks and
            // quotes: <!DOCTYPE html PUBLIC "x"> gives the name html and the ids PUBLIC and x.
            StringTokenizer words = new StringTokenizer(body.substring("DOCTYPE".length()), " \t\r\n\"'");
            String name = words.hasMoreTokens() ? words.nextToken() : "";
            Vector ids = new Vector();
            while (words.hasMoreTokens())
                ids.add(words.nextToken());
            listener.doctype(name, (String[]) ids.toArray(new String[0]));
        }
        return true;
    }

    /** The index of the '>' ending the tag at start, outside quoted values; -1 when unfinished. */
    private int tagEnd(int start) {
        // Quotes hide '>': in <a b="x>y"> the first '>' lies inside the value, so the tag ends at
        // the second.
        char quote = 0;
        for (int i = start + 1; i < source.length(); i++) {
            char c = source.charAt(i);
            if (quote != 0) {
                if (c == quote)
                    quote = 0;
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '>') {
                return i;
            }
        }
        return -1;
    }

    private void advance(int to) {
        // Counts the newlines in the consumed span so lineNumber follows position.
        for (int i = position; i < to; i++)
            if (source.charAt(i) == '\n')
                lineNumber++;
        position = to;
    }

    private void text(String text) {
        // Whitespace goes to the listener and to the open element; other text needs an open
        // element and fails outside one unless lenient, where it is dropped.
        if (text.trim().length() == 0) {
            if (listener != null)
                listener.whitespace(text);
            if (open != null)
                open.textBuffer.append(text);
        } else if (open != null) {
            open.textBuffer.append(text);
        } else if (!lenient) {
            fail("Text outside the document element.");
        }
    }

    private void openElement(String tag, int start, int end) {
        // A trailing slash marks an empty element, which is opened and then finished at once.
        boolean empty = tag.endsWith("/");
        if (empty)
            tag = tag.substring(0, tag.length() - 1);
        int i = 0;
        while (i < tag.length() && !Character.isWhitespace(tag.charAt(i)))
            i++;
        String qName = tag.substring(0, i);
        if (qName.length() == 0)
            fail("An element has no name.");
        Vector conditions = new Vector();
        Vector properties = new Vector();
        // Each attribute is a name with an optional = and a quoted or unquoted value; a name
        // without = gets the empty value, so <a checked> gives checked as "".
        while (i < tag.length()) {
            while (i < tag.length() && Character.isWhitespace(tag.charAt(i)))
                i++;
            int nameStart = i;
            while (i < tag.length() && tag.charAt(i) != '=' && !Character.isWhitespace(tag.charAt(i)))
                i++;
            // Also stops at a stray = with no name before it, dropping the rest of the tag.
            if (nameStart == i)
                break;
            String name = tag.substring(nameStart, i);
            while (i < tag.length() && Character.isWhitespace(tag.charAt(i)))
                i++;
            String value = "";
            if (i < tag.length() && tag.charAt(i) == '=') {
                i++;
                while (i < tag.length() && Character.isWhitespace(tag.charAt(i)))
                    i++;
                int valueStart = i;
                if (i < tag.length() && (tag.charAt(i) == '"' || tag.charAt(i) == '\'')) {
                    char quote = tag.charAt(i);
                    // The value runs to the next quote of the same kind; the other kind is a plain
                    // character inside it.
                    int close = tag.indexOf(quote, i + 1);
                    if (close < 0)
                        fail("An attribute value of " + qName + " is not closed.");
                    value = tag.substring(i + 1, close);
                    i = close + 1;
                } else {
                    // An unquoted value ends at whitespace: a=1 b=2 gives two attributes.
                    while (i < tag.length() && !Character.isWhitespace(tag.charAt(i)))
                        i++;
                    value = tag.substring(valueStart, i);
                }
                // Entities are decoded only after the value is cut out, so &quot; cannot end a
                // quoted value.
                value = decode(value);
            }
            if (name.equals("xmlns") || name.startsWith("xmlns:")) {
                // Namespace declarations become properties keyed by prefix and are not reported as
                // attributes: xmlns:x gives the key x, plain xmlns the empty key.
                properties.add(new NameValuePair(name.length() > 5 ? name.substring(6) : "", value));
            } else {
                int colon = name.indexOf(':');
                // Other attributes are split at the first colon into prefix and local name; with
                // no colon the prefix is empty and the local name is the whole name.
                conditions.add(new Condition(colon < 0 ? "" : name.substring(0, colon), name.substring(colon + 1), value));
                if (listener != null)
                    listener.attribute(name, value);
            }
        }
        int colon = qName.indexOf(':');
        String prefix = colon < 0 ? "" : qName.substring(0, colon);
        Node node = new Node(open, prefix, qName, null, qName.substring(colon + 1), conditions, properties,
                start, end - start, this, 1);
        node.setPath(node.lookupProperty(prefix));
        // A top-level element becomes root; a second one fails, or when lenient is read but not
        // kept as root.
        if (open == null) {
            if (root != null && !lenient)
                fail("A second document element " + qName + ".");
            if (root == null)
                root = node;
        } else if (buildTree) {
            open.appendChild(node);
        }
        // Even an empty element becomes the top of the stack, and finishElement pops it right
        // away.
        open = node;
        current = node;
        if (listener != null)
            listener.startElement(node.getPath(), node.getId(), qName, !empty);
        if (empty)
            finishElement(node, end, false);
    }

    /**
     * Searches the open elements from innermost outward for one titled qName. Strictly only the
     * innermost may match; lenient, an unmatched end tag is ignored, and a match further out first
     * finishes each inner element with closingTag false. Example: <a><b></a> lenient finishes b,
     * then a.
     */
    private void closeElement(String qName, int end) {
        Node node = open;
        while (node != null && !node.getTitle().equals(qName))
            node = node.getParent();
        if (node == null || (node != open && !lenient)) {
            if (lenient)
                return;
            fail("The end tag " + qName + " does not match the start tag "
                    + (open == null ? "" : open.getTitle()) + ".");
        }
        while (open != node)
            finishElement(open, end, false);
        finishElement(node, end, true);
    }

    /**
     * Sets the extent up to end and pops the element to its parent; closingTag tells the listener
     * whether a real end tag closed it.
     */
    private void finishElement(Node node, int end, boolean closingTag) {
        node.extent = end - node.ordinal;
        open = node.getParent();
        current = node;
        if (listener != null)
            listener.endElement(node.getPath(), node.getId(), node.getTitle(), closingTag);
    }

    private void fail(String message) {
        // The listener hears the error before the exception ends the parse.
        if (listener != null)
            listener.error(1, message);
        throw new FormatException(1, message);
    }

    /**
     * Replaces the five named entities and decimal or hex character references; anything else
     * keeps its & as text and scanning resumes right after it. Example: a&lt;b&#65;&x; gives
     * a<bA&x;.
     */
    private static String decode(String text) {
        int amp = text.indexOf('&');
        if (amp < 0)
            return text;
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (amp >= 0) {
            int semi = text.indexOf(';', amp);
            out.append(text, i, amp);
            String entity = semi < 0 ? "" : text.substring(amp + 1, semi);
            String value = entity.equals("lt") ? "<" : entity.equals("gt") ? ">" : entity.equals("amp") ? "&"
                    : entity.equals("quot") ? "\"" : entity.equals("apos") ? "'" : null;
            // Both &#65; and &#x41; give A.
            if (value == null && entity.matches("#[0-9]+"))
                value = new String(Character.toChars(Integer.parseInt(entity.substring(1))));
            else if (value == null && entity.matches("#[xX][0-9a-fA-F]+"))
                value = new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
            if (value == null) {
                out.append('&');
                i = amp + 1;
            } else {
                out.append(value);
                i = semi + 1;
            }
            amp = text.indexOf('&', i);
        }
        return out.append(text.substring(i)).toString();
    }
}
