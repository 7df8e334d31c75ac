/*
 * Turns an RSS or Atom feed into flat name/value entries in ParamSets. Text or bytes go to an
 * InfoParser that builds a node tree and calls back into this listener: startElement picks the
 * feed kind from the first channel, feed or entry element, characters keeps CDATA text by element
 * id, and endElement flattens each finished item into the context's record, pushes it and empties
 * it. Direct children of the container element go to the context's info set instead, with an info
 * element read by parseInfo. The item count, item limit, error code and stopped flag are shared,
 * so once the limit is reached, an error is recorded or a push asks to stop, later parse calls and
 * items are skipped. parseFeed works apart from this, flattening one XML string with its own
 * parser.
 */
package ZalbeLia;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RssFeedParser implements ParseListener
{
    /**
     * Number of items pushed so far, compared against maxItems.
     */
    private long itemCount;
    /**
     * -1 means no limit.
     */
    private long maxItems;
    /**
     * CDATA text from characters, keyed by element id; cleared after each item is pushed.
     */
    private Hashtable cdataValues;
    private RequestContext context;
    /**
     * Element id that marks one record: item for RSS, entry for Atom.
     */
    private String itemName;
    /**
     * Element whose direct children feed the info set: channel, feed, or empty for a lone entry.
     */
    private String containerName;
    private InfoParser parser;
    private NamespaceDecl namespaces;
    /**
     * Once non-null, further parsing and items are skipped; set by a parse failure, a failed push
     * or an ecode element.
     */
    private String errorCode;
    private String errorMessage;
    public boolean ignoreUnknown;
    /**
     * Prefix given to unprefixed top-level names: rss: by default, atom: once Atom is detected.
     */
    public String feedNamespace;
    /**
     * -1 until startElement or parseFeed recognises the root.
     */
    private int feedType;
    /**
     * Set when a record push throws StopException; skips later input and items.
     */
    private boolean stopped;

    private final static int RSS_TYPE = 1;
    private final static int ATOM_TYPE = 2;

    RssFeedParser()
    {
        this.cdataValues = new Hashtable();
        this.context = null;
        this.stopped = false;
        this.errorCode = null;
        this.errorMessage = null;
        this.feedNamespace = "rss:";
        this.feedType = -1;
        this.itemCount = 0;
        this.maxItems = -1;
        this.ignoreUnknown = true;

        this.namespaces = new NamespaceDecl();
        // This object is handed to the parser for its events, and tree building is on because
        // endElement walks the children of parser.current.
        this.parser = new InfoParser(this, this);
        this.parser.setBuildTree(true);
    }

    RssFeedParser(RequestContext context)
    {
        this.cdataValues = new Hashtable();
        // The context supplies the record and info sets that endElement fills and pushes.
        this.context = context;
        this.stopped = false;
        this.errorCode = null;
        this.errorMessage = null;
        this.feedNamespace = "rss:";
        this.feedType = -1;
        this.itemCount = 0;
        this.maxItems = -1;
        this.ignoreUnknown = true;

        this.namespaces = new NamespaceDecl();
        this.parser = new InfoParser(this, this);
        this.parser.setBuildTree(true);
    }

    public void parseBytes(byte[] fragment)
    {
        try
        {
            // With maxItems 5 and itemCount 5, or once an error or stop is recorded, the fragment
            // is dropped unparsed.
            if ((this.maxItems != -1 && this.itemCount >= this.maxItems) || this.errorCode != null || this.stopped)
                return;

            // The bytes are turned into text by ByteCodec before parsing.
            this.parser.parse(ByteCodec.fromBytes(fragment));
        }
        catch (FormatException ex)
        {
            // Parse errors are not thrown; they are kept as rsb:parse with the parser's current
            // line, for getErrorCode and getErrorMessage.
            this.errorCode = "rsb:parse";
            this.errorMessage = "Could not parse the incoming feed, error on line :" + this.parser.lineNumber + " Error: "
                            + FormatException.describe(ex);
        }
    }

    public void parseText(String textVal)
    {
        try
        {
            if ((this.maxItems != -1 && this.itemCount >= this.maxItems) || this.errorCode != null || this.stopped)
                return;

            this.parser.parse(textVal);
        }
        catch (FormatException ex)
        {
            this.errorCode = "rsb:parse";
            this.errorMessage = "Could not parse the incoming feed, error on line :" + this.parser.lineNumber + " Error: "
                            + FormatException.describe(ex);
        }
    }

    public void parseChildren(ParamSet target, Node nodeData)
    {
        Vector vec = nodeData.getChildren();

        for (int i = 0; i < vec.size(); i++)
        {
            // Each direct child is flattened with an empty parent prefix, so its name starts with
            // the feed prefix or its own prefix.
            parseNode("", target, (Node) vec.elementAt(i));
        }
    }

    public void parseFeed(ParamSet target, String xmlText) throws ConfigException
    {
        try
        {
            // parse an atom node.
            InfoParser tempParser = new InfoParser(null, new Object());
            // A separate throwaway parser builds a tree of the whole text, apart from the
            // streaming parser.
            tempParser.setBuildTree(true);
            tempParser.parse(xmlText);
            Node nodeData = tempParser.select("/");
            // A root entry element switches to Atom naming with no container, as startElement
            // does; any other root keeps the current settings.
            if (nodeData.getTitle().equals("entry"))
            {
                this.feedType = ATOM_TYPE;
                this.itemName = "entry";
                this.containerName = "";
                this.feedNamespace = "atom:";
            }
            // parse nodes.
            this.parseChildren(target, nodeData);
        }
        catch (Exception ex)
        {
            // Any failure here, including a null root from select, becomes one ConfigException
            // without its cause.
            throw new ConfigException("rsb:feed_parser", "Northwind feed parser could not parse an item in the feed.");
        }
    }

    private void parseNode(String parentName, ParamSet target, Node nodeData)
    {
        try
        {
            // Non-zero means on: whether the element's text, its attributes and its children are
            // stored; storeChildren is not cleared anywhere in this method.
            int storeValue = 1;
            String storeName = "";
            int storeAttributes = 1;
            int storeChildren = 1;
            String genericName = "";

            String elementName = nodeData.getTitle();
            int nsPos = elementName.indexOf(':');

            // separate the namespace from the element name.
            if (parentName.equals(""))
            {
                // Unprefixed top-level element: feed prefix plus id, e.g. rss: and title give
                // rss:title; a prefixed one keeps its full title and has its prefix declared on
                // the target with the node's path.
                if (nsPos == -1)
                    elementName = this.feedNamespace + nodeData.getId();
                else
                {
                    elementName = nodeData.getTitle();

                    // force the prefix to be declared...
                    target.declarePrefix(elementName.substring(0, nsPos), nodeData.getPath());
                }
            }
            else
            {
                // Nested element: parent prefix plus id, e.g. atom:author_ and name give
                // atom:author_name.
                elementName = parentName + nodeData.getId();
            }

            // build up the element value.
            String elementValue = nodeData.getText();

            // is there CDATA...
            String cdata = (this.cdataValues.get(nodeData.getId()) == null ? "" : (String) this.cdataValues.get(nodeData
                            .getId()));

            // Children of this element are named with this prefix, e.g. rss:image_url.
            String childPrefix = elementName + "_";

            // The children of Atom content properties are named like top-level elements (prefix
            // plus id), and the properties element stores neither text nor attributes.
            if (this.feedType == ATOM_TYPE && elementName.equals("atom:content_properties"))
            {
                // store the children of the atom content properties at the content level.
                storeValue = 0;
                storeAttributes = 0;
                childPrefix = "";
            }

            // This first pass only decides suppression: Atom content of type application/xml, or
            // any Atom element with a null attribute of true in any case, stores neither text nor
            // attributes, though its children are still walked.
            for (int i = 0; i < nodeData.conditions.size(); i++)
            {
                Condition attr = (Condition) nodeData.conditions.get(i);

                String key = attr.getName();
                String value = attr.getValue();

                // check the element to see if it has nullness...
                if (this.feedType == ATOM_TYPE && elementName.equals("atom:content") && key.equals("type")
                                && value.equals("application/xml"))
                {
                    storeValue = 0;
                    storeAttributes = 0;
                }
                else if (this.feedType == ATOM_TYPE && key.equalsIgnoreCase("null")
                                && value.equalsIgnoreCase("true"))
                {
                    storeValue = 0;
                    storeAttributes = 0;
                }
            }

            // store the attributes
            for (int i = 0; storeAttributes != 0 && i < nodeData.conditions.size(); i++)
            {
                Condition attr = (Condition) nodeData.conditions.get(i);

                String key = attr.getName();
                String value = attr.getValue();

                if (key != null && value != null)
                    target.add(elementName + "@" + key, value);
            }

            // store the children tags.
            Vector vec = nodeData.getChildren();
            // Children are flattened recursively with this element's child prefix.
            if (vec.size() > 0 && storeChildren != 0)
            {
                for (int i = 0; i < vec.size(); i++)
                {
                    parseNode(childPrefix, target, (Node) vec.elementAt(i));
                }
            }

            // The element's own text is added after its attributes and children; if the target
            // throws ConfigException, this element stops quietly and entries already added stay.
            if (storeValue != 0)
                target.add(elementName, elementValue);
        }
        catch (ConfigException ex)
        {
        }
    }

    // /////////////////////////////////////////////////////////////
    // implementation of the ParseListener interface methods.
    // /////////////////////////////////////////////////////////////
    /**
     * Do nothing...
     */
    @Override
    public void comment(String s)
    {
        // nothing...
    }

    /**
     * Do nothing...
     */
    @Override
    public void whitespace(String s)
    {
        // nothing...
    }

    /**
     * Processes an element when it closes.
     */
    @Override
    public void endElement(String namespace, String localName, String qName, boolean closingTag)
    {
        // parser.current is the node that just closed, with its subtree.
        Node item = this.parser.current;
        // The same record object is filled for each item and emptied after each push.
        ParamSet rec = this.context.getRecord();
        String id = item.getId();
        String uri = item.getPath();

        // The atom prefix is declared on the record on every closing tag, before any branch runs.
        rec.declarePrefix("atom", "http://www.w3.org/2005/Atom/");

        if (id.equals(this.itemName))
        {
            // Items past the limit, or after an error or stop, are dropped uncounted.
            if ((this.maxItems != -1 && this.itemCount >= this.maxItems) || this.errorCode != null || this.stopped)
                return;

            // Counted before the push, so with maxItems 2 the third item is dropped.
            this.itemCount++;
            // parse nodes.
            Vector vec = item.getChildren();

            for (int i = 0; i < vec.size(); i++)
            {
                parseNode("", rec, (Node) vec.elementAt(i));
            }

            // CDATA values are kept for one item only.
            this.cdataValues.clear();

            // push the record up to the context.
            try
            {
                // A StopException sets stopped, while a ConfigException records its code and
                // message; either way later input and items are skipped.
                this.context.pushRecord(rec);
            }
            catch (StopException bex)
            {
                // the record push indicated it is time do exit...
                this.stopped = true;
            }
            catch (ConfigException cex)
            {
                this.errorCode = cex.getCode();
                this.errorMessage = cex.getMessage();
            }

            // remove the nodes from the collection.
            try
            {
                // remove("*") is called even after a failed push so the next item starts from an
                // empty record; a failure here is ignored.
                rec.remove("*");
            }
            catch (ConfigException cex)
            {
            }
        }
        else if (id.equalsIgnoreCase("ecode") && uri.equalsIgnoreCase("http://www.rssbus.com/ns?RsbOps/v2/"))
            this.errorCode = item.getText();
        else if (id.equalsIgnoreCase("emessage") && uri.equalsIgnoreCase("http://www.rssbus.com/ns?RsbOps/v2/"))
            this.errorMessage = item.getText();
        else if (item.getParent() != null && item.getParent().getId().equals(this.containerName))
        {
            // Direct children of the container describe the feed rather than an item and go into
            // the context's info set.
            ParamSet info = this.context.getInfo();

            // An info element is read as operation metadata by parseInfo; any other child is
            // flattened like an item field.
            if (item.getTitle().equals("info"))
            {
                parseInfo(info, item);
            }
            else
            {
                parseNode("", info, item);
            }
        }
    }

    /**
     * Parses information about the procedure to expose as the info collection.
     */
    private void parseInfo(ParamSet recs, Node item)
    {
        // just parse the attributes...
        int i;

        // Each attribute of the info element becomes info:operation@name.
        for (i = 0; i < item.conditions.size(); i++)
        {
            Condition attr = (Condition) item.conditions.get(i);

            String key = attr.getName();
            String value = attr.getValue();

            recs.put("info:operation@" + key, value);
        }

        // parse all the input parameters..
        Vector vec = item.getChildren();

        for (i = 0; i < vec.size(); i++)
        {
            Node elem = (Node) vec.elementAt(i);

            // Only input, output and attr children are read; each yields five entries named like
            // info:input@name.
            if (elem.getId().equals("input") || elem.getId().equals("output") || elem.getId().equals("attr"))
            {
                Hashtable things = new Hashtable();
                String prefix = "info:" + elem.getId();

                // Missing attributes fall back to defaults: xs:type to string, key to false, and
                // name, description and default to empty.
                collectInfo("name", elem.conditions, "", things, prefix);
                collectInfo("description", elem.conditions, "", things, prefix);
                collectInfo("default", elem.conditions, "", things, prefix);
                collectInfo("xs:type", elem.conditions, "string", things, prefix);
                collectInfo("key", elem.conditions, "false", things, prefix);

                // Hashtable enumeration order is not fixed, so the five entries reach addInfo in
                // no set order.
                Enumeration keys = things.keys();

                while (keys.hasMoreElements())
                {
                    String key = (String) keys.nextElement();

                    recs.addInfo(key, (String) things.get(key));
                }
            }
        }
    }

    private void collectInfo(String name, Vector attrs, String def, Hashtable things, String prefix)
    {
        int i;
        boolean found = false;

        for (i = 0; i < attrs.size(); i++)
        {
            Condition attr = (Condition) attrs.elementAt(i);

            // The first attribute with exactly this name wins; break leaves i below the size,
            // which is how the check below tells a match from none.
            if (attr.getName().equals(name))
            {
                things.put(prefix + "@" + name, attr.getValue());
                break;
            }
        }

        // not found, use the default
        if (i >= attrs.size())
            things.put(prefix + "@" + name, def);
    }

    /**
     * Do nothing...
     */
    @Override
    public void entityReference(String name)
    {
        // nothing...
    }

    /**
     * Do nothing...
     */
    @Override
    public void error(int code, String msg)
    {
        // nothing...
    }

    /**
     * Do nothing...
     */
    @Override
    public void doctype(String name, String[] ids)
    {
        // nothing...
    }

    /**
     * Do nothing...
     */
    @Override
    public void startEntity(String name)
    {
        // nothing...
    }

    /**
     * Do nothing...
     */
    @Override
    public void endEntity(String id)
    {
        // nothing...
    }

    /**
     * Do nothing...
     */
    @Override
    public void processingInstruction(String text)
    {
        // nothing...
    }

    /**
     * Stores CDATA text for the current element.
     */
    @Override
    public void characters(String kind, String text)
    {
        // Only CDATA text is kept, keyed by the id of parser.current; a later CDATA section for
        // the same id overwrites the earlier one.
        if (kind.equals("CDATA"))
        {
            cdataValues.put(this.parser.current.getId(), text);
        }
    }

    @Override
    public void startElement(String namespace, String localName, String qName, boolean open)
    {
        // The feed kind is fixed by the first channel, feed or entry element while feedType is -1;
        // other elements change nothing.
        if (this.feedType == -1)
        {
            if (localName.equals("channel"))
            {
                // RSS: records are item elements and children of channel go to info.
                this.feedType = RSS_TYPE;
                this.itemName = "item";
                this.containerName = "channel";
            }
            else if (localName.equals("feed"))
            {
                // Atom feed: records are entry elements, children of feed go to info and
                // unprefixed names get atom:.
                this.feedType = ATOM_TYPE;
                this.itemName = "entry";
                this.containerName = "feed";
                this.feedNamespace = "atom:";
            }
            else if (localName.equals("entry"))
            {
                // A lone Atom entry has no container element.
                this.feedType = ATOM_TYPE;
                this.itemName = "entry";
                this.containerName = "";
                this.feedNamespace = "atom:";
            }
        }
    }

    @Override
    public void attribute(String key, String value)
    {

    }

    public String getErrorCode()
    {
        return this.errorCode;
    }

    public String getErrorMessage()
    {
        return this.errorMessage;
    }

    public void setMaxItems(long max)
    {
        // -1 lifts the limit; 0 makes parseBytes and parseText skip all input, since itemCount 0
        // is already at the limit.
        this.maxItems = max;
    }
}
