package ZalbeLia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads XML text into events for its subclasses, keeping a stack of the open elements and their
 * namespace declarations, and writes their output to the Appendable it was given (otherwise to
 * outputBuffer). Text, attribute values and other markup reach the events as written, references
 * unexpanded.
 */
abstract class XmlWriterBase {
    protected InputStream inputStream;
    protected TextBuffer transformOptions = new TextBuffer();
    protected TextBuffer outputBuffer = new TextBuffer();
    protected TextBuffer resultBuffer = new TextBuffer();
    private final Object output;
    private TransformListener listener;
    private String sourceFile = "";
    private String sourceXml = "";
    private boolean canonicalOutput;
    // the XML of the current block, kept in canonical output for reprocess
    private String block = "";
    /**
     * One NamespaceContext per open element, outermost first; its size is the depth.
     */
    private final Vector<NamespaceContext> contexts = new Vector<NamespaceContext>();

    // output: an Appendable for the written text, or null; the second argument is not read
    protected XmlWriterBase(Object output, Object options) {
        this.output = output;
    }

    /**
     * Clears the kept block and element stack too, but leaves canonicalOutput and the output
     * target unchanged.
     */
    public void reset() {
        transformOptions.clear();
        outputBuffer.clear();
        resultBuffer.clear();
        sourceFile = "";
        sourceXml = "";
        block = "";
        contexts.clear();
        listener = null;
    }

    public void setListener(TransformListener listener) {
        this.listener = listener;
    }

    protected void writeLog(String message) {
        if (listener != null) {
            listener.logMessage(message);
        }
    }

    public String getSourceFile() {
        return sourceFile;
    }

    public void setSourceFile(String sourceFile) {
        this.sourceFile = sourceFile;
    }

    public String getSourceXml() {
        return sourceXml;
    }

    public void setSourceXml(String sourceXml) {
        this.sourceXml = sourceXml;
    }

    // A relative transform path is taken from the source file's folder when that holds it.
    protected void resolveTransform(String name, TextBuffer resolved) {
        resolved.set(name);
        File file = new File(name);
        // lengthOf treats a null source file as empty, so then no lookup happens; a sibling that
        // does not exist leaves the name as given.
        if (!file.isAbsolute() && lengthOf(sourceFile) > 0) {
            File sibling = new File(new File(sourceFile).getAbsoluteFile().getParentFile(), name);
            if (sibling.exists()) {
                resolved.set(sibling.getPath());
            }
        }
    }

    // The base knows no property: null.
    protected String handleProperty(PropertyRequest request) throws ProtocolException {
        return null;
    }

    protected void setCanonicalOutput(boolean canonicalOutput) {
        this.canonicalOutput = canonicalOutput;
    }

    // Reads one block of XML, then ends it.
    protected void process(String xml) {
        // The block is kept only for canonical output; otherwise reprocess parses an empty string
        // and sends no events.
        if (canonicalOutput) {
            block = xml;
        }
        parse(xml);
        // After the events endBlock runs; the base version drops the kept block.
        endBlock();
    }

    protected void resetInput() {
        // Drops only the open-element stack; the kept block stays.
        contexts.clear();
    }

    // Reads the kept block again, then ends it.
    protected void reprocess() {
        // An empty block sends no events, but endBlock still runs.
        parse(block);
        endBlock();
    }

    protected void write(String text) {
        // Any other output, null included, sends the text to outputBuffer.
        if (output instanceof Appendable) {
            try {
                ((Appendable) output).append(text);
            } catch (IOException e) {
                // A failing Appendable is rethrown unchecked as ProtocolException.
                throw new ProtocolException(e);
            }
        } else {
            outputBuffer.append(text);
        }
    }

    /**
     * Event types: 0 text, 1 start tag, 2 end tag, 3 comment, 4 other declaration (DOCTYPE),
     * 5 processing instruction, 6 CDATA section. text is the markup as written (for 6 the whole
     * section), uri the element's namespace (for 6 "CDATA"), name the qualified element name (for
     * 6 the section's content) and tag the qualified name as written in the tag.
     */
    protected void handleEvent(int type, String text, String uri, String name, String tag) {
    }

    protected void endBlock() {
        block = "";
    }

    protected void writeOutput(int type, String text) {
        // The base writes text of every type; subclasses may choose by type.
        write(text);
    }

    private void parse(String xml) {
        int length = xml.length();
        int position = 0;
        // Every branch ends past position, so each pass advances; unterminated markup runs to the
        // end of the input.
        while (position < length) {
            int end;
            if (xml.charAt(position) != '<') {
                end = xml.indexOf('<', position);
                end = end < 0 ? length : end;
                handleEvent(0, xml.substring(position, end), "", "", "");
            } else if (xml.startsWith("<!--", position)) {
                end = tokenEnd(xml, "-->", position);
                handleEvent(3, xml.substring(position, end), "", "", "");
            } else if (xml.startsWith("<![CDATA[", position)) {
                int close = xml.indexOf("]]>", position);
                close = close < 0 ? length : close;
                end = Math.min(close + 3, length);
                // 9 is the length of <![CDATA[; for <![CDATA[a<b]]> the name argument is a<b.
                handleEvent(6, xml.substring(position, end), "CDATA", xml.substring(position + 9, close), "");
            } else if (xml.startsWith("<?", position)) {
                end = tokenEnd(xml, "?>", position);
                handleEvent(5, xml.substring(position, end), "", "", "");
            } else if (xml.startsWith("<!", position)) {
                end = declarationEnd(xml, position);
                handleEvent(4, xml.substring(position, end), "", "", "");
            } else if (xml.startsWith("</", position)) {
                end = tokenEnd(xml, ">", position);
                // The end tag's name is what lies between </ and >, trimmed: </a:b > gives a:b.
                endElement(xml.substring(position, end), xml.substring(position + 2, end - 1).trim());
            } else {
                end = startElement(xml, position);
            }
            position = end;
        }
    }

    private int tokenEnd(String xml, String terminator, int position) {
        // The search starts past the two-character opener; a missing terminator runs the token to
        // the end of the input.
        int found = xml.indexOf(terminator, position + 2);
        return found < 0 ? xml.length() : found + terminator.length();
    }

    // a declaration ends at the first '>' outside its [internal subset]
    private int declarationEnd(String xml, int position) {
        int brackets = 0;
        // A DOCTYPE with an internal subset such as <!DOCTYPE a [<!ENTITY b 'c'>]> ends only at
        // the final ]>.
        for (int i = position; i < xml.length(); ++i) {
            char ch = xml.charAt(i);
            if (ch == '[') {
                ++brackets;
            } else if (ch == ']') {
                --brackets;
            } else if (ch == '>' && brackets == 0) {
                return i + 1;
            }
        }
        return xml.length();
    }

    private int startElement(String xml, int position) {
        int length = xml.length();
        int i = position + 1;
        // The name ends at whitespace, '>' or '/', so <a/> gives a.
        while (i < length && !isWhitespace(xml.charAt(i)) && xml.charAt(i) != '>' && xml.charAt(i) != '/') {
            ++i;
        }
        String name = xml.substring(position + 1, i);
        // The second argument is true only when no element is open.
        NamespaceContext context = new NamespaceContext(name, contexts.isEmpty());
        while (i < length && xml.charAt(i) != '>' && xml.charAt(i) != '/') {
            if (isWhitespace(xml.charAt(i))) {
                ++i;
                continue;
            }
            // An attribute runs from its name to '=' and then a quoted value in either quote;
            // whitespace may follow the '='.
            int equals = xml.indexOf('=', i);
            int quote = equals + 1;
            while (equals > 0 && quote < length && isWhitespace(xml.charAt(quote))) {
                ++quote;
            }
            // The value ends at the next copy of its opening quote, so a="x'y" keeps x'y.
            int close = equals < 0 || quote >= length ? -1 : xml.indexOf(xml.charAt(quote), quote + 1);
            if (close < 0) {
                // Without '=' or a closing quote attribute reading stops; the tag still ends at
                // the next '>'.
                break;
            }
            context.addAttribute(xml.substring(i, equals).trim(), xml.substring(quote + 1, close));
            i = close + 1;
        }
        // A '/' where attribute reading stopped makes the tag empty, and its end event follows at
        // once.
        boolean empty = i < length && xml.charAt(i) == '/';
        int end = xml.indexOf('>', i);
        end = end < 0 ? length : end + 1;
        // Pushed before the start event, so the element's own declarations resolve its name and
        // handlers see it as current.
        contexts.add(context);
        handleEvent(1, xml.substring(position, end), lookupNamespace(namespaceKey(name), true), name, name);
        if (empty) {
            // The end event of an empty element has empty text.
            endElement("", name);
        }
        return end;
    }

    private void endElement(String text, String name) {
        // The end event fires before the pop, so the element's own declarations still resolve its
        // name.
        handleEvent(2, text, lookupNamespace(namespaceKey(name), true), name, name);
        contexts.removeElementAt(contexts.size() - 1);
    }

    // "xmlns:p" for "p:name", "xmlns" for a name without prefix
    private String namespaceKey(String name) {
        int colon = name.indexOf(':');
        // colon > 0, so a name starting with ':' counts as unprefixed.
        return colon > 0 ? "xmlns:" + name.substring(0, colon) : "xmlns";
    }

    // the number of open elements
    protected int depth() {
        return contexts.size();
    }

    protected NamespaceContext currentContext() {
        return contexts.lastElement();
    }

    protected NamespaceContext contextAt(int depth) {
        return contexts.get(depth);
    }

    // The value of a namespace key in scope, from the current element (or its parent) outwards;
    // "" when none declares it.
    protected String lookupNamespace(String key, boolean includeCurrent) {
        // Without the current element the search starts at the parent; at depth 1 nothing is
        // searched and "" comes back.
        return namespaceAtDepth(key, depth() - (includeCurrent ? 1 : 2));
    }

    protected String namespaceAtDepth(String key, int depth) {
        TextBuffer value = new TextBuffer();
        for (int i = depth; i >= 0; --i) {
            // The innermost declaration wins, since the search runs from the given depth outwards.
            if (contexts.get(i).findNamespace(key, value)) {
                return value.value();
            }
        }
        return "";
    }

    // the value of an attribute of the current element as written, null when absent
    protected String attributeValue(String name) {
        return currentContext().getAttributeValue(name);
    }

    protected void splitQualifiedName(String name, TextBuffer prefix, TextBuffer localName) {
        int colon = name.indexOf(':');
        prefix.set(colon > 0 ? name.substring(0, colon) : "");
        // Without a colon, colon + 1 is 0 and localName is the whole name; ":a" gives an empty
        // prefix and a.
        localName.set(name.substring(colon + 1));
    }

    // the namespace keys that the ancestors of the current element declare, each once
    protected void collectInheritedNamespaces(StringList keys) {
        StringList declared = new StringList();
        // Starts at the parent, so declarations of the current element itself are left out.
        for (int i = depth() - 2; i >= 0; --i) {
            contexts.get(i).getNamespaceNames(declared);
            for (String key : declared) {
                if (keys.indexOf(key) < 0) {
                    keys.add(key);
                }
            }
        }
    }

    protected int lengthOf(String text) {
        return text == null ? 0 : text.length();
    }

    protected int length(String text) {
        return lengthOf(text);
    }

    protected String concat(String first, String second) {
        // A null operand adds the text null, as Java string concatenation does.
        return first + second;
    }

    protected int indexOf(String text, String value, int from) {
        return text.indexOf(value, from);
    }

    protected String substring(String text, int start, int end) {
        return text.substring(start, end);
    }

    protected String substringFrom(String text, int start) {
        return text.substring(start);
    }

    // Adds the parts of text between separators, empty parts included; empty text adds none.
    protected void split(String text, String separator, StringList parts) {
        // A null text counts as empty and adds nothing.
        if (lengthOf(text) > 0) {
            parts.addAll(StringHelper.split(text, separator));
        }
    }

    protected boolean sameText(String first, String second) {
        return FunctionUtils.sameText(first, second);
    }

    protected boolean equalsText(String first, String second) {
        return first.equals(second);
    }

    protected boolean isWhitespace(char ch) {
        // Only the four XML whitespace characters; any other space character counts as part of a
        // name.
        return ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n';
    }
}
