/*
 * Writes a stream of parse events as canonicalized XML through the inherited write methods. In
 * modes 2 and 3 each document is read twice. During the first pass handleEvent only builds a stack
 * of NamespaceScope records that note which namespace prefixes each element must declare. endBlock
 * then rewinds the input, and the second pass writes start tags whose declarations come from those
 * scopes. In the other modes a single pass writes output and blanks declarations that repeat an
 * ancestor's, while text, comments, processing instructions and CDATA are normalized and
 * writeOutput adds line breaks around items outside the root.
 */
package ZalbeLia;

import java.util.Vector;

class CanonicalXmlWriter extends XmlWriterBase {
    /**
     * Selects the output rules: values 2 and 3 turn on the two-pass canonical handling, and type 3
     * events are written only when it is 1, 3 or 5.
     */
    private int mode;
    /**
     * Set after a type 3 or 5 item is written outside the root element, so the next non-empty
     * output is preceded by a line break.
     */
    private boolean pendingNewline;
    /**
     * Becomes true at the first non-empty write, so a type 3 or 5 item at depth zero gets a
     * leading line break only when something was written before it.
     */
    private boolean hasContent;
    private boolean keepComments;
    private boolean normalizeNewlines;
    private boolean cdataAsText;
    /**
     * Counts start tags rather than nesting. It is incremented on every start event, never
     * decremented, and reset to zero after each pass, so an element gets the same number in both
     * passes and that number links it to its NamespaceScope.
     */
    private int elementDepth;
    /**
     * 0 during the first canonical pass and 1 during the second; outside the canonical modes it
     * stays 0.
     */
    private int pass;
    /**
     * Prefixes given through setPrefixList. In canonical mode filterNamespaceDecls removes each
     * one once it resolves on an element, so a listed prefix is forced onto only the first element
     * where it resolves.
     */
    private StringList prefixes;
    /**
     * Holds NamespaceScope objects, one pushed per start element in the first canonical pass; a
     * scope is removed by handleScopeEvent or propagateNamespace once it holds no prefixes.
     */
    private Vector scopeStack;

    public CanonicalXmlWriter(Object writer, Object options) {
        super(writer, options);
        this.prefixes = new StringList();
        this.scopeStack = new Vector();
        // Must follow the creation of scopeStack, because resetState clears it.
        this.resetState();
    }

    public void setMode(int mode) {
        this.mode = mode;
        // The base class is told to produce canonical output exactly when the new mode is 2 or 3.
        this.setCanonicalOutput(this.isCanonicalMode());
    }

    public void writeText(String str) {
        this.process(str);
    }

    public void setPrefixList(String prefixList) {
        this.prefixes.clear();
        // A null or empty list leaves the prefix list empty; otherwise the list is split on
        // spaces, so "a b" yields the two prefixes a and b.
        if (prefixList != null && this.length(prefixList) != 0) {
            this.split(prefixList, " ", this.prefixes);
        }
    }

    public void setKeepComments(boolean keep) {
        this.keepComments = keep;
    }

    public void setNormalizeNewlines(boolean normalize) {
        this.normalizeNewlines = normalize;
    }

    public void setCdataAsText(boolean cdataAsText) {
        this.cdataAsText = cdataAsText;
    }

    /**
     * Defaults are mode 0 and newline normalization on, with comments and CDATA-as-text off, and
     * no pass, counter or scope state left over.
     */
    private void resetState() {
        this.mode = 0;
        this.pendingNewline = false;
        this.hasContent = false;
        this.elementDepth = 0;
        this.pass = 0;
        this.scopeStack.clear();
        this.keepComments = false;
        this.normalizeNewlines = true;
        this.cdataAsText = false;
    }

    /**
     * Turns CR LF and a lone CR into LF, expands character references, drops leading whitespace
     * outside the root, and writes any CR that is left as &#xD;.
     */
    private String canonicalizeText(String text) {
        TextBuffer temp = new TextBuffer();
        int i;
        char ch;
        TextBuffer reBuf;
        TextBuffer sb;
        // With normalization on, the sequence a, CR, LF, b, CR, c becomes a, LF, b, LF, c: the CR
        // of a CR LF pair is skipped and a lone CR is replaced by LF.
        if (this.normalizeNewlines) {
            int len = this.length(text);
            for (i = 0; i < len; ++i) {
                ch = text.charAt(i);
                if (ch == '\r') {
                    if (i + 1 < len && text.charAt(i + 1) == '\n') {
                        continue;
                    }
                    ch = '\n';
                }
                temp.appendChar(ch);
            }
            text = temp.value();
        }
        reBuf = new TextBuffer();
        this.expandReferences(text, reBuf);
        text = reBuf.value();
        // Outside the root element leading whitespace is dropped
        if (this.depth() == 0) {
            int start = 0;
            int len = this.length(text);
            while (start < len && this.isWhitespace(text.charAt(start))) {
                ++start;
            }
            // Whitespace-only text outside the root yields an empty string, which writeOutput
            // writes as nothing and does not count as content.
            if (start >= len) {
                return "";
            }
            text = text.substring(start);
        }
        sb = new TextBuffer();
        int len2 = this.length(text);
        for (i = 0; i < len2; ++i) {
            ch = text.charAt(i);
            // A CR can only reach this point when normalization is off or a reference such as
            // &#13; expanded to it.
            if (ch == '\r') {
                sb.append("&#xD;");
            } else {
                sb.appendChar(ch);
            }
        }
        // The result is kept in the inherited resultBuffer and returned from it, as the other
        // formatting methods here do.
        this.resultBuffer.set(sb.value());
        return this.resultBuffer.value();
    }

    // State machine that trims and collapses whitespace inside a processing instruction
    private String canonicalizeProcessingInstruction(String instruction) {
        // The states are 0 before '<', 1 before '?', 2 before the target, 3 inside target or data,
        // 4 after a line break, 5 inside a whitespace run, 6 just after '?' and 7 after the
        // closing '>'. For example "<?  pi   a  b ?>" becomes "<?pi a b?>".
        TextBuffer sb = new TextBuffer();
        int state = 0;
        int len = this.length(instruction);
        for (int i = 0; i < len; ++i) {
            char ch = instruction.charAt(i);
            switch (state) {
                // Any characters before the opening '<' are dropped.
                case 0: {
                    if (ch != '<') {
                        break;
                    }
                    sb.appendChar(ch);
                    state = 1;
                    break;
                }
                case 1: {
                    if (ch != '?') {
                        break;
                    }
                    sb.appendChar(ch);
                    state = 2;
                    break;
                }
                case 2: {
                    if (this.isWhitespace(ch)) {
                        break;
                    }
                    sb.appendChar(ch);
                    if (ch == '?') {
                        state = 6;
                    } else {
                        state = 3;
                    }
                    break;
                }
                case 3: {
                    // A line break ends whitespace collapsing: it is copied, as LF when
                    // normalizing, and state 4 then copies every character unchanged until the
                    // next '?'.
                    if (ch == '\r') {
                        if (len > i + 1 && instruction.charAt(i + 1) == '\n') {
                            if (this.normalizeNewlines) {
                                sb.appendChar('\n');
                            } else {
                                sb.append("\r\n");
                            }
                            ++i;
                        } else {
                            sb.appendChar((this.normalizeNewlines ? '\n' : ch));
                        }
                        state = 4;
                        break;
                    }
                    if (ch == '\n') {
                        sb.appendChar(ch);
                        state = 4;
                        break;
                    }
                    if (this.isWhitespace(ch)) {
                        state = 5;
                        break;
                    }
                    sb.appendChar(ch);
                    break;
                }
                case 4: {
                    sb.appendChar(ch);
                    if (ch == '?') {
                        state = 6;
                        break;
                    }
                    break;
                }
                case 5: {
                    if (this.isWhitespace(ch)) {
                        break;
                    }
                    if (ch == '?') {
                        sb.appendChar(ch);
                        state = 6;
                        break;
                    }
                    sb.appendChar(' ');
                    sb.appendChar(ch);
                    state = 3;
                    break;
                }
                // A '?' followed by anything other than '>' returns to state 3. After '>' the
                // state is 7, which has no case, so any characters after it are dropped.
                case 6: {
                    sb.appendChar(ch);
                    if (ch == '>') {
                        state = 7;
                        break;
                    }
                    state = 3;
                    break;
                }
            }
        }
        this.resultBuffer.set(sb.value());
        return this.resultBuffer.value();
    }

    private String formatCdata(String kind, String content, String section) {
        TextBuffer sb = new TextBuffer();
        sb.set(content);
        // When kind is CDATA the buffer holds content and gets escaped; in every other case it is
        // replaced by section.
        if (this.sameText(kind, "CDATA") && !this.cdataAsText) {
            // '&' must be replaced first, or the '&' of the new &lt; and &gt; would be escaped
            // again; "a<b&c" becomes "a&lt;b&amp;c".
            sb.replace("&", "&amp;");
            sb.replace("<", "&lt;");
            sb.replace(">", "&gt;");
        } else {
            sb.set(section);
        }
        this.resultBuffer.set(sb.value());
        return this.resultBuffer.value();
    }

    /**
     * Fills four lists for one start tag: the namespace declaration names and attribute names,
     * sorted, and their escaped values at the same indexes, which appendStartTag relies on. Values
     * are looked up only after filtering and sorting, so each value lines up with its name's final
     * position.
     */
    private void collectStartTag(StringList namespaces, StringList attributes, StringList nsValues, StringList attrValues) {
        TextBuffer escaped = new TextBuffer();
        NamespaceContext ns = this.currentContext();
        ns.getNamespaceNames(namespaces);
        ns.getAttributeNames(attributes);
        this.filterNamespaceDecls(namespaces);
        this.sortNamespaces(namespaces);
        this.sortAttributes(attributes);
        for (int i = 0; i < namespaces.size(); ++i) {
            // An entry blanked by filterNamespaceDecls gets an empty value so later indexes still
            // line up; appendStartTag skips it.
            if (this.sameText(namespaces.get(i), "")) {
                nsValues.add("");
                continue;
            }
            // escapeAttributeValue clears the shared escaped buffer on each call, so one buffer
            // serves every value.
            this.escapeAttributeValue(this.lookupNamespace(namespaces.get(i), true), escaped);
            nsValues.add(escaped.value());
        }
        for (int i = 0; i < attributes.size(); ++i) {
            this.escapeAttributeValue(this.attributeValue(attributes.get(i)), escaped);
            attrValues.add(escaped.value());
        }
    }

    private void appendEndTag(String name, TextBuffer buffer) {
        buffer.append("</");
        buffer.append(name);
        buffer.append(">");
    }

    /**
     * Bubble sort by TextBuffer.compare of the declaration names, so xmlns:a comes before xmlns:b;
     * each outer pass moves the largest remaining name to the end.
     */
    private void sortNamespaces(StringList list) {
        TextBuffer tb1 = new TextBuffer();
        TextBuffer tb2 = new TextBuffer();
        for (int i = 0; i < list.size() - 1; ++i) {
            for (int j = 0; j < list.size() - i - 1; ++j) {
                tb1.set(list.get(j));
                tb2.set(list.get(j + 1));
                if (TextBuffer.compare(tb1.value(), tb2.value()) > 0) {
                    list.set(j, tb2.value());
                    list.set(j + 1, tb1.value());
                }
            }
        }
    }

    // Unqualified attributes first, qualified ones ordered by namespace value, then by local name
    private void sortAttributes(StringList list) {
        TextBuffer ns1 = new TextBuffer();
        TextBuffer name1 = new TextBuffer();
        TextBuffer ns2 = new TextBuffer();
        TextBuffer name2 = new TextBuffer();
        TextBuffer full1 = new TextBuffer();
        TextBuffer full2 = new TextBuffer();
        for (int i = 0; i < list.size() - 1; ++i) {
            for (int j = 0; j < list.size() - i - 1; ++j) {
                full1.set(list.get(j));
                full2.set(list.get(j + 1));
                this.splitQualifiedName(full1.value(), ns1, name1);
                this.splitQualifiedName(full2.value(), ns2, name2);
                // An unqualified attribute moves ahead of a qualified one, and two unqualified
                // ones are ordered by local name.
                if ((!ns1.contentEquals("") && ns2.contentEquals("")) || (ns1.contentEquals("") && ns2.contentEquals("") && TextBuffer.compare(name1.value(), name2.value())
                        > 0)) {
                    list.set(j, full2.value());
                    list.set(j + 1, full1.value());
                }
                if (ns1.contentEquals("") || ns2.contentEquals("")) {
                    continue;
                }
                // Two qualified names are compared by the namespace values their prefixes resolve
                // to, not by the prefix text, so a:x sorts after b:y when b is bound to a
                // lower-sorting value than a.
                ns1.set(this.lookupNamespace(this.concat("xmlns:", ns1.value()), true));
                ns2.set(this.lookupNamespace(this.concat("xmlns:", ns2.value()), true));
                if (TextBuffer.compare(ns1.value(), ns2.value()) > 0 || (TextBuffer.compare(ns1.value(), ns2
                        .value()) == 0 && TextBuffer.compare(name1.value(), name2.value()) > 0)) {
                    list.set(j, full2.value());
                    list.set(j + 1, full1.value());
                }
            }
        }
    }

    private void escapeAttributeValue(String value, TextBuffer buffer) {
        TextBuffer temp = new TextBuffer();
        TextBuffer reBuf = new TextBuffer();
        // References are expanded before escaping, so a "&#34;" in the input also ends up as
        // &quot;.
        buffer.clear();
        temp.set(value);
        this.expandReferences(temp.value(), reBuf);
        String text = reBuf.value();
        int len = this.length(text);
        for (int i = 0; i < len; ++i) {
            char ch = text.charAt(i);
            if (ch == '\"') {
                buffer.append("&quot;");
            } else {
                // Characters 0-31 and 127 become hex character references, so a tab is written as
                // &#x9;.
                if (this.isControlChar(ch)) {
                    this.appendHexCharRef(buffer, ch);
                    continue;
                }
                buffer.appendChar(ch);
            }
        }
    }

    /**
     * Decides which namespace declarations a start tag writes. In canonical mode the list is
     * replaced by the prefixes the first pass stored for this element, plus any listed prefixes
     * that resolve here. In the other modes the root also takes on inherited declarations it
     * lacks. Any name that is undeclared here or repeats an ancestor's value is set to an empty
     * string rather than removed.
     */
    private void filterNamespaceDecls(StringList namespaces) {
        NamespaceContext ns = this.currentContext();
        if (this.isCanonicalMode()) {
            // The scope is found by the element's start-tag number, which the first pass used as
            // the scope id; no scope means no stored declarations.
            NamespaceScope scope = this.findScope(this.elementDepth);
            if (scope == null) {
                namespaces.clear();
            } else {
                scope.copyPrefixes(namespaces);
            }
            if (this.prefixes.size() > 0) {
                TextBuffer nameBuf = new TextBuffer();
                TextBuffer valueBuf = new TextBuffer();
                StringList inheritedNamespaces = new StringList();
                this.collectInheritedNamespaces(inheritedNamespaces);
                StringList forcedPrefixes = new StringList();
                for (int i = 0; i < this.prefixes.size(); ++i) {
                    nameBuf.set("xmlns:");
                    nameBuf.append(this.prefixes.get(i));
                    valueBuf.clear();
                    ns.findNamespace(nameBuf.value(), valueBuf);
                    // A prefix not declared on this element falls back to the inherited
                    // namespaces.
                    if (valueBuf.length() <= 0 && inheritedNamespaces.indexOf(nameBuf.value()) != -1) {
                        valueBuf.set(this.lookupNamespace(nameBuf.value(), false));
                    }
                    if (valueBuf.length() > 0) {
                        if (namespaces.indexOf(nameBuf.value()) < 0) {
                            namespaces.add(nameBuf.value());
                        }
                        // Indexes of prefixes that resolved are recorded so they can be taken out
                        // of the prefix list below.
                        forcedPrefixes.addInt(i);
                        if (this.isCanonicalMode()) {
                            scope.addPrefix(nameBuf.value());
                            this.propagateNamespace(nameBuf.value(), valueBuf.value());
                        }
                    }
                }
                // The prefix list is rebuilt without the resolved prefixes, keeping the order of
                // the rest. With the list a b c, where only b resolves here, it becomes a c.
                if (forcedPrefixes.size() > 0) {
                    StringList remaining = new StringList();
                    for (int i = 0; i < this.prefixes.size(); ++i) {
                        boolean handled = false;
                        for (int j = 0; j < forcedPrefixes.size(); ++j) {
                            if (forcedPrefixes.getInt(j) == i) {
                                handled = true;
                                break;
                            }
                        }
                        if (!handled) {
                            remaining.add(this.prefixes.get(i));
                        }
                    }
                    this.prefixes.clear();
                    for (int i = 0; i < remaining.size(); ++i) {
                        this.prefixes.add(remaining.get(i));
                    }
                }
            }
        } else {
            // At the root only, inherited declarations missing from the root context are declared
            // on it and added to the list, so they appear on the root tag.
            if (ns.isRoot()) {
                StringList inheritedNamespaces = new StringList();
                this.collectInheritedNamespaces(inheritedNamespaces);
                for (int j = 0; j < inheritedNamespaces.size(); ++j) {
                    String prefix = inheritedNamespaces.get(j);
                    TextBuffer tb = new TextBuffer();
                    if (!ns.findNamespace(prefix, tb)) {
                        ns.declareNamespace(prefix, this.lookupNamespace(prefix, false));
                        namespaces.add(prefix);
                    }
                }
            }
            TextBuffer valueBuf = new TextBuffer();
            // Blanking keeps namespaces the same length. collectStartTag gives such entries an
            // empty value and appendStartTag skips them.
            for (int i = 0; i < namespaces.size(); ++i) {
                String key = namespaces.get(i);
                if (!ns.findNamespace(key, valueBuf) || this.isRedundantNamespace(key, valueBuf
                        .value())) {
                    namespaces.set(i, "");
                }
            }
        }
    }

    /**
     * Returns the index after the reference, or -1 when it is not a supported reference; only
     * &apos;, &quot; and numeric values up to 255 are decoded.
     */
    private int parseCharRef(String text, int start, TextBuffer buffer) {
        // &apos; and &quot; need six characters from start, hence the test on start + 5.
        if (start + 5 < this.length(text) && this.equalsText(this.substring(text, start, start + 6), "&apos;")) {
            buffer.set("\'");
            return start + 6;
        }
        if (start + 5 < this.length(text) && this.equalsText(this.substring(text, start, start + 6), "&quot;")) {
            buffer.set("\"");
            return start + 6;
        }
        // Numeric forms need at least four characters from start. Shorter input and named
        // references such as &amp; or &lt; return -1, so the caller leaves them as written.
        if (start + 3 >= this.length(text)) {
            return -1;
        }
        if (this.equalsText(this.substring(text, start, start + 3), "&#x")) {
            int end = this.indexOf(text, ";", start + 3);
            if (end < 0) {
                return -1;
            }
            int hex = 0;
            for (int i = start + 3; i < end; ++i) {
                char ch = text.charAt(i);
                if (ch >= '0' && ch <= '9') {
                    // The digits are accumulated without an overflow check, and a value above 255
                    // is rejected after the loop; "&#x41;" gives 'A'.
                    hex = hex * 16 + (ch - '0');
                    continue;
                }
                if (ch >= 'a' && ch <= 'f') {
                    hex = hex * 16 + (ch - 'a' + 10);
                    continue;
                }
                if (ch >= 'A' && ch <= 'F') {
                    hex = hex * 16 + (ch - 'A' + 10);
                    continue;
                }
                return -1;
            }
            if (hex > 255) {
                return -1;
            }
            buffer.clear();
            buffer.appendChar((char) hex);
            return end + 1;
        }
        // In decimal form "&#65;" gives 'A' and returns the index just after ';'; a non-digit
        // before ';' or a value above 255 rejects it.
        if (this.equalsText(this.substring(text, start, start + 2), "&#")) {
            int end = this.indexOf(text, ";", start + 2);
            if (end < 0) {
                return -1;
            }
            int decimal = 0;
            for (int i = start + 2; i < end; ++i) {
                char ch = text.charAt(i);
                if (ch < '0' || ch > '9') {
                    return -1;
                }
                decimal = decimal * 10 + (ch - '0');
            }
            if (decimal > 255) {
                return -1;
            }
            buffer.clear();
            buffer.appendChar((char) decimal);
            return end + 1;
        }
        return -1;
    }

    private void expandReferences(String text, TextBuffer buffer) {
        TextBuffer ref = new TextBuffer();
        while (true) {
            // Text is consumed from the front: everything up to each '&' is copied, then either
            // the reference is expanded or the '&' is copied and scanning resumes after it. For
            // "a&amp;b&#60;" the &amp; is not decoded and stays, and &#60; becomes '<', written as
            // &lt;, giving "a&amp;b&lt;".
            int amp = this.indexOf(text, "&", 0);
            if (amp < 0) {
                buffer.append(text);
                return;
            }
            buffer.append(this.substring(text, 0, amp));
            int next = this.parseCharRef(text, amp, ref);
            if (next < 0) {
                buffer.append("&");
                text = this.substringFrom(text, amp + 1);
                continue;
            }
            // An expanded '&' or '<' is written escaped, as C14N writes it.
            ref.replace("&", "&amp;");
            ref.replace("<", "&lt;");
            buffer.append(ref.value());
            text = this.substringFrom(text, next);
        }
    }

    private void appendHexCharRef(TextBuffer buffer, char ch) {
        buffer.append("&#x");
        StringList digits = new StringList();
        String[] hex = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
        // The whole character value is written, at least one digit: 0 gives "&#x0;", 0x1F "&#x1F;".
        int value = ch;
        // Digits are collected lowest first and appended in reverse order below.
        do {
            int digit = value % 16;
            digits.add(hex[digit]);
            value /= 16;
        } while (value > 0);
        for (int i = digits.size() - 1; i >= 0; --i) {
            buffer.append(digits.get(i));
        }
        buffer.append(";");
    }

    /**
     * Declarations come before attributes, each paired with the value at the same index, and empty
     * declaration names are skipped. Namespace xmlns:a with value u and attribute x with value 1
     * give <e xmlns:a="u" x="1">.
     */
    private void appendStartTag(String name, StringList namespaces, StringList attributes, StringList nsValues, StringList attrValues, TextBuffer buffer) {
        buffer.append("<");
        buffer.append(name);
        for (int i = 0; i < namespaces.size(); ++i) {
            if (!this.equalsText(namespaces.get(i), "")) {
                buffer.append(" ");
                buffer.append(namespaces.get(i));
                buffer.append("=\"");
                buffer.append(nsValues.get(i));
                buffer.append("\"");
            }
        }
        for (int i = 0; i < attributes.size(); ++i) {
            buffer.append(" ");
            buffer.append(attributes.get(i));
            buffer.append("=\"");
            buffer.append(attrValues.get(i));
            buffer.append("\"");
        }
        buffer.append(">");
    }

    private boolean isControlChar(char ch) {
        return ch == 127 || ch <= 31;
    }

    /**
     * Called only outside the canonical modes; a declaration on the root is never redundant.
     */
    private boolean isRedundantNamespace(String prefix, String value) {
        if (this.currentContext().isRoot()) {
            return false;
        }
        TextBuffer temp = new TextBuffer();
        // The current element's context sits at depth() - 1, so the walk starts at its parent and
        // stops after the nearest root context. The first ancestor that declares the prefix
        // decides, and the declaration is redundant only when that ancestor gives the same value.
        int depth = this.depth() - 2;
        boolean foundDeclaration = false;
        while (depth >= 0 && !foundDeclaration) {
            NamespaceContext ns = this.contextAt(depth);
            if (ns.isRoot()) {
                foundDeclaration = true;
            }
            if (ns.findNamespace(prefix, temp)) {
                return temp.contentEquals(value);
            }
            --depth;
        }
        // When no ancestor declares the prefix, only an empty value counts as redundant.
        if (this.length(value) == 0) {
            return true;
        }
        return false;
    }

    private boolean isCanonicalMode() {
        return this.mode == 3 || this.mode == 2;
    }

    /**
     * Searches from the top of the stack, so the most recently pushed scope with that id is
     * returned.
     */
    private NamespaceScope findScope(int depth) {
        for (int i = this.scopeStack.size() - 1; i >= 0; --i) {
            NamespaceScope scope = (NamespaceScope) this.scopeStack.get(i);
            if (scope.getId() == depth) {
                return scope;
            }
        }
        return null;
    }

    /**
     * After a prefix is declared on an element, the scopes after the first scope that holds the
     * prefix drop it unless they bind it to a different non-empty value, so descendants do not
     * declare it again. Scopes up to and including that first one are left alone.
     */
    private void propagateNamespace(String prefix, String value) {
        boolean seenScope = false;
        for (int i = 0; i < this.scopeStack.size(); ++i) {
            NamespaceScope scope = (NamespaceScope) this.scopeStack.get(i);
            if (!seenScope) {
                if (!scope.containsPrefix(prefix)) {
                    continue;
                }
                seenScope = true;
                continue;
            }
            TextBuffer current = new TextBuffer();
            scope.getValue(prefix, current);
            if (current.length() > 0 && !current.contentEquals(value)) {
                continue;
            }
            scope.removePrefix(prefix);
        }
        // Emptied scopes are removed, scanning from the end so removals do not shift indexes still
        // to be visited.
        for (int j = this.scopeStack.size() - 1; j >= 0; --j) {
            if (((NamespaceScope) this.scopeStack.get(j)).size() == 0) {
                this.scopeStack.removeElementAt(j);
            }
        }
    }

    /**
     * Compares by identity and removes only the topmost occurrence.
     */
    private void removeScope(NamespaceScope scope) {
        for (int i = this.scopeStack.size() - 1; i >= 0; --i) {
            if (this.scopeStack.get(i) == scope) {
                this.scopeStack.removeElementAt(i);
                break;
            }
        }
    }

    private void handleScopeEvent(int type) {
        // In the first pass a start event gives a new scope and the current context the element's
        // start-tag number as id, which lets the second pass find the scope again.
        if (type == 1) {
            StringList prefixes = new StringList();
            this.scopeStack.add(new NamespaceScope());
            NamespaceScope scope = (NamespaceScope) this.scopeStack.lastElement();
            NamespaceContext ns = this.currentContext();
            ns.setId(this.elementDepth);
            scope.setId(this.elementDepth);
            this.collectNamespaceDecls(ns, prefixes);
            for (int i = 0; i < prefixes.size(); ++i) {
                // A prefix the element uses is recorded unless an ancestor's scope already holds
                // it with the same value.
                if (!this.isAlreadyDeclared(prefixes.get(i))) {
                    scope.addPrefix(prefixes.get(i));
                }
            }
            if (this.prefixes.size() > 0) {
                StringList attributes = new StringList();
                ns.getNamespaceNames(attributes);
                for (int i = 0; i < attributes.size(); ++i) {
                    TextBuffer temp = new TextBuffer();
                    temp.set(attributes.get(i));
                    // With a prefix list set, declared names whose prefix is listed are also
                    // recorded. "xmlns:p" is reduced to "p" and a plain "xmlns" to an empty string
                    // before the list is searched.
                    if (temp.startsWith("xmlns")) {
                        temp.set(this.substringFrom(temp.value(), 5));
                        if (temp.startsWith(":")) {
                            temp.set(this.substringFrom(temp.value(), 1));
                        }
                    }
                    if (this.prefixes.indexOf(temp.value()) != -1) {
                        scope.addPrefix(attributes.get(i));
                    }
                }
            }
            scope.setContext(ns);
        } else if (type == 2) {
            // In the first pass an end event drops the element's scope when it ended up with no
            // prefixes.
            NamespaceScope scope = this.findScope(this.currentContext().getId());
            if (scope.size() == 0) {
                this.removeScope(scope);
            }
        }
    }

    /**
     * Lists the declaration names an element needs for the prefixes it uses: one per prefixed
     * attribute, then one for the element's own name, as xmlns:p, or plain xmlns when the name has
     * no prefix. For element a:root with attribute b:id the result is xmlns:b, xmlns:a, and
     * duplicates are added once.
     */
    private void collectNamespaceDecls(NamespaceContext ns, StringList prefixes) {
        TextBuffer localName = new TextBuffer();
        TextBuffer qualifiedName = new TextBuffer();
        StringList attrs = new StringList();
        prefixes.clear();
        int insertPos = -1;
        ns.getAttributeNames(attrs);
        for (int i = 0; i < attrs.size(); ++i) {
            qualifiedName.set("xmlns");
            localName.set(attrs.get(i));
            int colon = localName.indexOf(":");
            // Unprefixed attributes add nothing, and a leading ':' does not count as a prefix.
            if (colon > 0) {
                localName.keepRange(0, colon);
                qualifiedName.append(":");
                qualifiedName.append(localName.value());
                if (prefixes.indexOf(qualifiedName.value()) < 0) {
                    prefixes.add(qualifiedName.value());
                }
            }
        }
        qualifiedName.set("xmlns");
        localName.set(ns.getName());
        int colon = localName.indexOf(":");
        if (colon > 0) {
            localName.keepRange(0, colon);
            qualifiedName.append(":");
            qualifiedName.append(localName.value());
        }
        if (prefixes.indexOf(qualifiedName.value()) < 0) {
            prefixes.add(qualifiedName.value());
        }
    }

    // True when an ancestor already declares the prefix with the same value
    private boolean isAlreadyDeclared(String prefix) {
        // The walk starts at the parent context. The first ancestor whose scope holds the prefix
        // decides, by comparing the value at that depth with the value resolved now.
        int depth = this.depth() - 2;
        while (depth >= 0) {
            NamespaceContext ns = this.contextAt(depth);
            NamespaceScope scope = this.findScope(ns.getId());
            if (scope != null && scope.containsPrefix(prefix)) {
                TextBuffer value = new TextBuffer();
                value.set(this.namespaceAtDepth(prefix, depth));
                return value.contentEquals(this.lookupNamespace(prefix, true));
            }
            --depth;
        }
        // When no ancestor holds the prefix, one that resolves to an empty value needs no
        // declaration.
        if (this.sameText("", this.lookupNamespace(prefix, true))) {
            return true;
        }
        return false;
    }

    @Override
    protected void handleEvent(int type, String text, String uri, String name, String tag) {
        // Counted before the pass check so both passes number elements alike.
        if (type == 1) {
            ++this.elementDepth;
        }
        // pass 0 means the first canonical pass, so events only build scopes and nothing
        // is written.
        if (this.isCanonicalMode() && this.pass == 0) {
            this.handleScopeEvent(type);
        } else {
            TextBuffer eventBuffer;
            if (type == 1) {
                StringList namespaces = new StringList();
                StringList attributes = new StringList();
                StringList nsValues = new StringList();
                StringList attrValues = new StringList();
                eventBuffer = new TextBuffer();
                this.collectStartTag(namespaces, attributes, nsValues, attrValues);
                this.appendStartTag(name, namespaces, attributes, nsValues, attrValues, eventBuffer);
                this.writeOutput(type, eventBuffer.value());
            } else if (type == 2) {
                eventBuffer = new TextBuffer();
                this.appendEndTag(tag, eventBuffer);
                this.writeOutput(type, eventBuffer.value());
            } else if (type == 5) {
                eventBuffer = new TextBuffer();
                eventBuffer.set(this.canonicalizeProcessingInstruction(text));
                // Processing instructions whose canonical text contains "xml version", or that
                // reduce to nothing, are not written.
                if (eventBuffer.contains("xml version")) {
                    return;
                }
                if (eventBuffer.length() == 0) {
                    return;
                }
                this.writeOutput(type, eventBuffer.value());
            } else if (type == 3) {
                // Type 3 text is written unchanged, and only in modes 1, 3 and 5.
                if (this.mode == 1 || this.mode == 3 || this.mode == 5) {
                    this.writeOutput(type, text);
                }
            } else if (type == 0) {
                this.writeOutput(type, this.canonicalizeText(text));
            } else if (type == 6) {
                // The event's uri is passed as the section kind, its name as the content, and its
                // text as the section returned when the content is not escaped.
                this.writeOutput(type, this.formatCdata(uri, name, text));
            } else if (type == 4 && this.keepComments) {
                // Type 4 text gets the same newline, reference and CR handling as character data.
                this.writeOutput(type, this.canonicalizeText(text));
            }
        }
    }

    // In the canonical modes the input is read twice: the first pass only collects namespace scopes
    @Override
    protected void endBlock() {
        if (this.isCanonicalMode()) {
            if (this.pass == 0) {
                this.pass = 1;
                this.elementDepth = 0;
                // The first pass ends by rewinding the input and processing it again with
                // pass 1 so that output is written.
                this.resetInput();
                this.reprocess();
            } else {
                // At the end of the second pass the pass, counter and scopes are reset, so the
                // next document starts again from the first pass.
                this.pass = 0;
                this.elementDepth = 0;
                this.scopeStack.clear();
                super.endBlock();
            }
        } else {
            super.endBlock();
        }
    }

    @Override
    protected void writeOutput(int type, String text) {
        // Outside the root, types 5 and 3 are put on their own lines: a line break comes before
        // them if anything was written, and another is owed before the next non-empty output. A
        // type 5 item followed by the root start gives the item, a line break, then the start tag.
        if ((type == 5 || type == 3) && this.depth() == 0) {
            if (this.hasContent) {
                this.write("\n");
            }
            this.write(text);
            this.pendingNewline = true;
        } else {
            // Empty text neither pays the owed line break nor sets hasContent.
            if (this.pendingNewline && this.length(text) > 0) {
                this.write("\n");
                this.pendingNewline = false;
            }
            this.write(text);
        }
        if (!this.hasContent && this.length(text) > 0) {
            this.hasContent = true;
        }
    }
}
