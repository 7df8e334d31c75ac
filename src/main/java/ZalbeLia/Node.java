/*
 * Builds a tree in which each node links to its parent, its first and last child and its previous
 * and next sibling, keeps a child count and a lazily built child list, and resolves
 * slash-separated paths with XPath-like steps and bracketed predicates. Path, id, alias and title
 * live in a NodeInfo that the package-private constructor lets nodes share, and the path, id and
 * alias setters go through ensureOwnInfo so a shared one is replaced before any write. Property
 * lookups and prefixed path steps climb through parents, and inserting or removing a child relinks
 * siblings and adjusts the count.
 */
package ZalbeLia;

import java.util.StringTokenizer;
import java.util.Vector;

public class Node extends NodeBase {
    private Node parent;
    private Node previousSibling;
    private Node nextSibling;
    private Node firstChild;
    private Node lastChild;

    /**
     * Number of children in the sibling chain; insertAfter raises it, removeChild lowers it, and
     * numeric path predicates are bounded by it.
     */
    private int childCount;

    /**
     * False while info is the instance handed to the package-private constructor, which other
     * nodes may hold too; ensureOwnInfo replaces it before any setter writes.
     */
    private boolean ownsInfo;
    private NodeInfo info;

    public Node() {
        properties = new Vector();
        conditions = new Vector();
        info = new NodeInfo();
        ownsInfo = true;
    }

    /**
     * Sets the parent reference without linking this node into that parent's child chain;
     * appendChild or insertAt does the linking. The vectors are stored as given and must be
     * non-null before lookupProperty or hasCondition runs.
     */
    public Node(Node parent, String alias, String title, String path, String id, Vector conditions,
            Vector properties, int ordinal, int extent, InfoParser context, int kind) {
        this.parent = parent;
        this.info = new NodeInfo(path, id, alias, title);
        this.ownsInfo = true;
        this.conditions = conditions;
        this.properties = properties;
        this.ordinal = ordinal;
        this.extent = extent;
        this.context = context;
        this.kind = kind;
    }

    /**
     * Keeps the caller's NodeInfo instance with ownsInfo false, so the first path, id or alias
     * change replaces it instead of writing to the shared one.
     */
    Node(Node parent, NodeInfo info, Vector conditions, Vector properties, int ordinal, int extent,
            InfoParser context, int kind) {
        this.parent = parent;
        this.info = info;
        this.ownsInfo = false;
        this.conditions = conditions;
        this.properties = properties;
        this.ordinal = ordinal;
        this.extent = extent;
        this.kind = kind;
        this.context = context;
    }

    public String getPath() {
        return this.info.path;
    }

    public int getNodeCount() {
        return this.childCount;
    }

    /** Child cache */
    Vector childrenCache;

    /** Nodes that were removed before they were linked; they are never inserted */
    Vector detachedNodes = new Vector();

    public Node firstChild() {
        return this.firstChild;
    }

    public Node lastChild() {
        return this.lastChild;
    }

    public Node nextSibling() {
        return this.nextSibling;
    }

    public Node previousSibling() {
        return this.previousSibling;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public void setPath(String s) {
        ensureOwnInfo().setPath(s);
    }

    /**
     * Recurses to the root and appends "/" plus each title on the way back: a node titled b under
     * a root titled a gives "/a/b".
     */
    public String getFullPath() {
        String s = "";
        if (parent != null) {
            s = parent.getFullPath();
        }
        return s + "/" + this.getTitle();
    }

    public String getTitle() {
        return this.info.title;
    }

    public String getId() {
        return this.info.id;
    }

    public void setId(String id) {
        NodeInfo info = this.ensureOwnInfo();
        info.setId(id);
    }

    public void setAlias(String alias) {
        this.ensureOwnInfo().alias = alias;
    }

    public String getAlias() {
        return this.info.alias;
    }

    public String getFullKey() {
        return this.info.getFullKey();
    }

    /**
     * Get or create a writable NodeInfo for this node. Ensures that if a shared
     * NodeInfo is currently in use, it is detached before mutation.
     */
    NodeInfo ensureOwnInfo() {
        if (this.info == null || !this.ownsInfo) {
            this.info = new NodeInfo(this.info);
            this.ownsInfo = true;
        }
        return this.info;
    }

    public void setInfo(String title, String alias, String id) {
        this.info = new NodeInfo(title, alias, id);
        this.ownsInfo = true;
    }

    public int getChildCount() {
        return this.childCount;
    }

    /**
     * Built once by walking the sibling chain and reused until a link change sets childrenCache to
     * null; changes to the returned Vector do not relink the tree.
     */
    public Vector getChildren() {
        if (childrenCache == null) {
            childrenCache = new Vector(childCount);
            // Fill children vector
            for (Node child = firstChild; child != null; child = child.nextSibling)
                childrenCache.add(child);
        }
        return childrenCache;
    }

    public int getParentChildCount(String path) {
        return this.parent != null ? this.parent.childCount : 0;
    }

    int ordinal;
    int hint;
    int extent;
    int flags;

    Vector properties;
    Vector conditions;

    int kind;
    Object userData = null;

    InfoParser context = null;

    /**
     * Checks this node's properties in order, then asks each ancestor in turn; "" means no node up
     * to the root had a match.
     */
    public String lookupProperty(String name) {
        for (int i = 0; i < properties.size(); i++) {
            NameValuePair prop = (NameValuePair) properties.get(i);
            if (prop.getName().equals(name) || prop.getValue().equals(name))
                return prop.getValue();
        }
        return this.parent != null ? parent.lookupProperty(name) : "";
    }

    public Node findNode(String path) {
        StringTokenizer st = new StringTokenizer(path, "/");
        return this.resolve(st);
    }

    public Node resolve(StringTokenizer st) {
        return this.resolveTokens(st, false);
    }

    /**
     * Takes one token per call and recurses into the chosen node for the rest: "a/b[2]" finds the
     * first child matching a, then that child's second child matching b. With ensureNext true the
     * step tests this node itself, not its children, and stays on it; a step that finds nothing
     * returns null.
     */
    public Node resolveTokens(StringTokenizer st, boolean ensureNext) {
        int index = 0;
        Node node = null;
        String predicate = "";

        // An empty path or one made only of slashes has no token, so nextToken throws
        // NoSuchElementException.
        String token = st.nextToken();
        if (token.equals("."))
            node = this;
        else if (token.equals("..")) {
            node = this.parent;
        } else {
            // Splits "item[2]" into token "item" and predicate "2"; a '[' with no later ']' makes
            // substring throw StringIndexOutOfBoundsException.
            if ((index = token.indexOf('[')) > -1) {
                predicate = token
                        .substring(index + 1, token.indexOf(']', index)).trim();
                token = token.substring(0, index).trim();
            }

            // a prefix:name token is resolved through the properties
            if ((index = token.indexOf(':')) != -1) {
                // The prefix names a property holding a base path: with property p = "x/y", the
                // token "p:z" becomes "x/y/z", which is then matched as one name and not split
                // into steps. An unknown prefix gives null.
                String key = token.substring(0, index).trim();
                String value = lookupProperty(key);
                if (value.length() == 0)
                    return null;

                if (!value.endsWith("/"))
                    value += "/";
                value += token.substring(index + 1).trim();
                token = value;
            }
            if (token.length() > 0 && ensureNext && !nameMatches(token))
                return null;

            // Predicates are only evaluated when there are children; a childless node falls to the
            // plain branch, which finds nothing unless ensureNext keeps this node.
            if (predicate.length() > 0 && firstChild != null) {
                if (isAllDigits(predicate)) {
                    int position = parseIndex(predicate);
                    // Positions count from 1 among children matching the token, but the bound is
                    // the total child count: with children a, b, a, "a[2]" is the third child, and
                    // "a[3]" passes the bound, runs off the end and yields null.
                    if (position < 1 || position > this.childCount)
                        return null;
                    if (!ensureNext) {
                        node = firstChild;
                        while (node != null) {
                            if (node.nameMatches(token))
                                position--; // Count matching nodes
                            if (position == 0)
                                break;
                            node = node.nextSibling;
                        }
                    } else if (position != 1)
                        return null;
                } else if (predicate.startsWith("@")) // condition, format
                                                       // is [@name=value]
                {
                    String condName = "", condVal = "";
                    index = predicate.indexOf('=', 1);
                    if (index > 1) {
                        condName = predicate.substring(1, index).trim();
                        char qchar;
                        int q, p;
                        p = index + 1;
                        q = predicate.length() - 1;
                        qchar = predicate.charAt(q);
                        // Parses [@name=value]; without '=' the value is "". Quotes are stripped
                        // from the front only when the last character is a quote: in "@lang='en'"
                        // p moves past the opening quote and q back before the closing one, giving
                        // condName "lang" and condVal "en".
                        if (qchar == '"' || qchar == '\'') {
                            while (p <= q && predicate.charAt(p) == qchar)
                                p++;
                        }
                        qchar = predicate.charAt(q);
                        if (qchar == '"' || qchar == '\'') {
                            while (q >= p && predicate.charAt(q) == qchar)
                                q--;
                        }
                        condVal = predicate.substring(p, q + 1).trim();
                    } else
                        condName = predicate.substring(1).trim();

                    if (!ensureNext) {
                        node = firstChild;
                        while (node != null) {
                            if (node.nameMatches(token)
                                    && node.hasCondition(condName, condVal))
                                break;
                            node = node.nextSibling;
                        }
                    } else if (!this.hasCondition(condName, condVal))
                        return null;
                } else if (predicate.startsWith("last()")) {
                    // [last()] selects the last matching child and [last()-2] the third from the
                    // end among matching children; text after '-' that is not all digits gives
                    // null.
                    int negOffset, offset = 0;
                    if ((negOffset = predicate.indexOf('-')) > -1) {
                        String subOffset = predicate.substring(negOffset + 1)
                                .trim();
                        if (!isAllDigits(subOffset))
                            return null;
                        offset = parseIndex(subOffset);
                    }
                    node = this.lastChild;
                    while (node != null) {
                        if (node.nameMatches(token)) {
                            if (offset == 0)
                                break;
                            offset--;
                        }
                        node = node.previousSibling;
                    }
                } else
                    // function not found
                    return null;
            } else // return first matching node
            {
                if (!ensureNext) {
                    node = firstChild;
                    while (node != null) {
                        if (node.nameMatches(token))
                            break;
                        node = node.nextSibling;
                    }
                }
            }
        }

        if (ensureNext)
            node = this;

        // Later steps always resolve with ensureNext false, so only the first step can test the
        // starting node itself.
        if (st.hasMoreTokens() && node != null)
            return node.resolveTokens(st, false);

        // else, we've reached the end of selection
        return node; // could be null, which means not found
    }

    public boolean nameMatches(String name) {
        if (name.length() == 0 || name.equals("*"))
            return true;

        return this.info.matchesName(name);
    }

    private static boolean isAllDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * Expects a string isAllDigits accepted; with no overflow check, a very long digit run wraps
     * around in int arithmetic.
     */
    private static int parseIndex(String s) {
        int v = 0;
        for (int i = 0; i < s.length(); i++)
            v = (v * 10) + (s.charAt(i) - '0');
        return v;
    }

    /**
     * A "prefix:name" key also requires the condition's prefix to equal prefix, while an
     * unprefixed key accepts any prefix; name and value compare case-sensitively.
     */
    public boolean hasCondition(String name, String value) {
        String prefix = "";
        int sep = name.indexOf(':');
        if (sep >= 0) {
            prefix = name.substring(0, sep);
            name = name.substring(sep + 1);
        }
        for (int i = 0; i < conditions.size(); i++) {
            Condition cond = (Condition) conditions.elementAt(i);
            if ((prefix.length() <= 0 || cond.getPrefix().equals(prefix))
                    && cond.getName().equals(name)
                    && cond.getValue().equals(value))
                return true;
        }
        return false;
    }

    public boolean containsNode(Node node) {
        Node temp = firstChild;
        while (temp != null) {
            if (node == temp)
                return true; // Found the node.
            temp = temp.nextSibling;
        }
        return false;
    }

    /**
     * The node is not unlinked from any previous parent first, so it must not still sit in another
     * sibling chain.
     */
    public void appendChild(Node node) {
        node.parent = this;
        insertAfter(lastChild, node);
    }

    /**
     * A node recorded in detachedNodes is refused with no change. Otherwise the count is raised
     * first, and a null start or an empty list goes to appendLast, which links the node in front
     * of firstChild rather than after start.
     */
    private void insertAfter(Node start, Node more) {
        if (this.detachedNodes.indexOf(more) != -1)
            return; // do not insert nodes from the detached pool
        childCount++;
        if (firstChild == null || lastChild == null || start == null) {
            appendLast(more); // Make this element the first.
            return;
        }
        Node temp = start.nextSibling; // Remember start's sibling.
        start.nextSibling = more;
        more.previousSibling = start; // Append more after start.
        more.nextSibling = temp; // Connect more to the sibling.
        if (temp == null)
            lastChild = more;
        else
            temp.previousSibling = more;
        childrenCache = null;
    }

    private void appendLast(Node more) {
        // Update the sibling links.
        if (firstChild == null) {
            lastChild = more;
            firstChild = more;
            more.nextSibling = null;
            more.previousSibling = null;
        } else {
            more.nextSibling = firstChild;
            firstChild.previousSibling = more;
            firstChild = more;
        }
        childrenCache = null;
    }

    public void removeByPath(String path) {
        Node node = this.findNode(path);
        if (node != null)
            this.removeChild(node);
    }

    /**
     * Nodes with another parent are ignored. A node whose parent field points here but that is not
     * in the sibling chain, as after setParent or the public constructor, is recorded in
     * detachedNodes, and insertAfter refuses it from then on.
     */
    public void removeChild(Node node) {
        if (node.parent != this)
            return;

        if (!this.containsNode(node)) {
            // do not perform actual removal
            this.detachedNodes.add(node);
            return;
        }
        childCount--;
        // Joins previous and next around the node, moving firstChild or lastChild when it sat at
        // an end, then clears its own links so it can be inserted again.
        Node previous = node.previousSibling;
        Node next = node.nextSibling;
        if (previous == null)
            this.firstChild = next; // Remove the first node.
        else
            // Make previous.next skip over node.
            previous.nextSibling = next;
        if (next == null)
            this.lastChild = previous; // node was the last node
        else
            // Make next.previous skip over node.
            next.previousSibling = previous;
        node.parent = null;
        node.previousSibling = null;
        node.nextSibling = null;
        childrenCache = null;
    }

    public void removeAt(int i) {
        Node node = this.getAt(i);
        if (node != null)
            this.removeChild(node);
        childrenCache = null;
    }

    public Node findChildByName(String name) {
        Node temp = firstChild;
        while (temp != null) {
            if (temp.nameMatches(name))
                return temp;
            temp = temp.nextSibling;
        }
        return null;
    }

    /**
     * Walks i siblings from firstChild: an index past the end gives null, and a negative index
     * gives firstChild because the loop never runs.
     */
    public Node getAt(int i) {
        Node node = firstChild;
        while (i-- > 0 && node != null)
            node = node.nextSibling;
        return node;
    }

    /**
     * Inserts after the child at index i, not before it: with children a, b, c, insertAt(x, 0)
     * gives a, x, b, c, while an index past the end makes start null and puts x first.
     */
    public void insertAt(Node node, int i) {
        node.parent = this;
        this.insertAfter(this.getAt(i), node);
    }

    public void addAt(Node node, int i) {
        insertAt(node, i);
    }

    /**
     * Retrieves the text associated with this node.
     * 
     * @return String The text associated with this node.
     * @see #setText
     */
    public String getText() {
        return this.textBuffer.toString();
    }

    /**
     * Sets the text associated with this node.
     * 
     * @param value
     *            String The new text value
     * @see #getText
     */
    public void setText(String value) {
        // Clears and refills the same buffer; a null value is stored as "null", as
        // StringBuffer.append does.
        this.textBuffer.setLength(0);
        this.textBuffer.append(value);
    }

    StringBuffer textBuffer = new StringBuffer(16);

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Gives the copy a new NodeInfo built from this one and its own text buffer; every other
        // field stays as super.clone left it.
        Node copy = (Node) super.clone();
        copy.info = new NodeInfo(this.info);
        copy.textBuffer = new StringBuffer(this.textBuffer);
        return copy;
    }
}
