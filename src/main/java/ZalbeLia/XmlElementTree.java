package ZalbeLia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A node in a tree of xml elements.
 */
public class XmlElementTree
{
	/**
	 * name of the xml element
	 */
	private String name;

	/**
	 * inlined value of the xml element
	 */
	private String value;

	/**
	 * all of the values collected for the node
	 */
	private ArrayList<String> values;

	/**
	 * attribute names of the element
	 */
	private ArrayList<String> attributeNames;

	/**
	 * attribute values
	 */
	private ArrayList<String> attributeValues;

	/**
	 * segments of the value of this node
	 */
	private Vector<ValueSegment> segments;
	/**
	 * Index of the top segment on the stack; -1 means nothing is pushed.
	 */
	private int segmentIndex;

	/**
	 * A reference to the parent node of this node
	 */
	private XmlElementTree parent;

	/**
	 * all of the children for this node
	 */
	private Vector<XmlElementTree> children;

	/**
	 * a quick lookup for the presence of a child.
	 */
	private Hashtable<String, Integer> childrenCache;

	/**
	 * Counts the text pieces added to the current segment; pushNode resets it to 0.
	 */
	int pieceCount;

	/**
	 * Constructs the parse node with a name and value.
	 * 
	 * @param name
	 *            name of the node.
	 * @param value
	 *            some inlined value for the node.
	 */
	public XmlElementTree(String name, String value)
	{
		this(name, value, null);
	}

	/**
	 * Constructs the parse node with a name and value.
	 * 
	 * @param name
	 *            name of the node
	 * @param value
	 *            some inlined value for the node.
	 * @param initialValue
	 *            initial value.
	 */
	public XmlElementTree(String name, String value, String initialValue)
	{
		this.name = null;
		this.value = null;
		this.values = new ArrayList<String>();
		this.attributeNames = null;
		this.attributeValues = null;
		this.segments = null;
		this.segmentIndex = -1;
		this.parent = null;
		this.children = null;
		this.childrenCache = null;
		this.pieceCount = 0;

		this.name = name;
		this.value = value;

		if (initialValue != null)
			this.values.add(initialValue);
	}

	/**
	 * Returns the name of the xml element
	 * 
	 * @return the name of the xml element.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the name of the xml element.
	 * 
	 * @param name
	 *            name of the xml element
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Returns the value of the node (set from earlier).
	 * 
	 * @return the value for this item.
	 */
	public String getValue()
	{
		return this.value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * Returns the number of values collected for this node
	 * 
	 * @return the number of values for this node.
	 */
	public int valueCount()
	{
		return this.values.size();
	}

	/**
	 * Returns the entire set of values encountered for this node.
	 * 
	 * @return the array of text values
	 */
	public ArrayList<String> getValues()
	{
		return this.values;
	}

	/**
	 * Adds the value to the list of values collected for the node.
	 * 
	 * @param value
	 *            value for this node
	 * @throws ConfigException
	 */
	public void addValue(String value) throws ConfigException
	{
		if (this.segmentIndex >= 0)
		{
			// check to see if they've completed the tag then...
			(this.segments.get(this.segmentIndex)).addValue(value);
			if (this.pieceCount == 1)
			{
				// only keep values from a single segment
				this.values.add(value);
			}
			else
			{
				// the value was split over several segments, so drop the collected values
				this.clearValues();
			}
		}
		else
		{
			this.values.add(value);
		}
	}

	/**
	 * Removes all of the values.
	 */
	public void clearValues()
	{
		this.values.clear();
	}

	/**
	 * Returns the first value in the list of collected values for this node.
	 * 
	 * @return the first value from the set of values.
	 */
	public String firstValue()
	{
		// While a segment is pushed, the bottom segment's text is returned, not the collected
		// values; with no values and no segment, get(0) throws.
		if (this.segmentIndex >= 0)
			return (this.segments.get(0)).toString();

		return this.values.get(0);
	}

	/**
	 * @return true if this object had attributes, false otherwise
	 */
	public boolean hasAttributes()
	{
		return (this.attributeNames != null);
	}

	/**
	 * Returns the attribute names for this node
	 * 
	 * @return the attribute names for this element
	 */
	public ArrayList<String> getAttributeNames()
	{
		return this.attributeNames;
	}

	/**
	 * Returns the attribute values for this node
	 * 
	 * @return the attribute values for this element
	 */
	public ArrayList<String> getAttributeValues()
	{
		return this.attributeValues;
	}

	/**
	 * Adds the attribute value information for this node in the tree.
	 * 
	 * @param name
	 *            name of the attribute
	 * @param value
	 *            value of the attribute
	 * @throws ConfigException
	 */
	public void addAttribute(String name, String value) throws ConfigException
	{
		if (this.attributeNames == null)
			this.attributeNames = new ArrayList<String>();

		if (this.attributeValues == null)
			this.attributeValues = new ArrayList<String>();

		// While pushed, the node's own lists keep an attribute only after exactly one piece was
		// added; otherwise they may stay empty but non-null.
		if (this.segmentIndex >= 0)
		{
			// check to see if they've completed the tag then...
			(this.segments.get(this.segmentIndex)).addAttribute(name, value);
			if (this.pieceCount == 1)
			{
				// only keep attributes from a single segment
				this.attributeNames.add(name);
				this.attributeValues.add(value);
			}
		}
		else
		{
			this.attributeNames.add(name);
			this.attributeValues.add(value);
		}
	}

	/**
	 * Removes all of the attributes for the given node.
	 */
	public void clearAttributes()
	{
		if (this.attributeNames != null)
			this.attributeNames.clear();

		if (this.attributeValues != null)
			this.attributeValues.clear();

		// After this, hasAttributes returns false.
		this.attributeNames = null;
		this.attributeValues = null;
	}

	public XmlElementTree getParent()
	{
		return this.parent;
	}

	public void setParent(XmlElementTree parent)
	{
		this.parent = parent;
	}

	/**
	 * Returns true if this node has children, false if not.
	 * 
	 * @return true if there are child nodes, false if not.
	 */
	public boolean hasChildren()
	{
		return (this.children != null);
	}

	/**
	 * Retrieves the list of children for this node.
	 * 
	 * @return the child node list, or null if none were added.
	 */
	public Vector<XmlElementTree> getChildren()
	{
		return this.children;
	}

	/**
	 * Adds a child to this node.
	 * 
	 * @param child
	 *            the child that was discovered.
	 */
	public void addChild(XmlElementTree child)
	{
		// The cache is created together with the child list, so hasChild can depend on the cache
		// alone.
		if (this.children == null)
		{
			this.children = new Vector<XmlElementTree>();
			this.childrenCache = new Hashtable<String, Integer>();
		}

		this.children.add(child);
		// Only names are tracked; several children with one name share a single cache entry.
		this.childrenCache.put(child.getName(), 0);
	}

	/**
	 * Tells the caller whether this node has a particular child.
	 * 
	 * @param name
	 *            name of the child.
	 * 
	 * @return true if the node had a child by the same name, false if not.
	 */
	public boolean hasChild(String name)
	{
		if (this.childrenCache == null)
			return false;

		return this.childrenCache.containsKey(name);
	}

	/**
	 * Returns true if this item has been pushed to a new segment.
	 * 
	 * @return true if there is an active segment, false if not.
	 */
	public boolean isPushed()
	{
		return (this.segmentIndex >= 0);
	}

	/**
	 * Pushes a new segment onto the segment stack of this node.
	 * 
	 * @param tagName
	 *            name of the tag to push
	 * @param withTag
	 *            whether the segment holds the tag itself around its value.
	 */
	public void pushNode(String tagName, boolean withTag)
	{
		// The segment list stays in use after pops; only reset sets it back to null.
		if (this.segments == null)
			this.segments = new Vector<ValueSegment>();

		this.segments.add(new ValueSegment(tagName, withTag));

		this.segmentIndex++;
		// Pushing starts the piece count of the new top segment again at zero.
		this.pieceCount = 0;
	}

	/**
	 * Pops the current node off of the segment stack.
	 * 
	 * @throws ConfigException
	 */
	public void popNode() throws ConfigException
	{
		// no segments, nothing to pop.
		if (this.segments == null)
			return;

		(this.segments.get(this.segmentIndex)).close();

		this.segments.remove(this.segmentIndex);
		this.segmentIndex--;
	}

	/**
	 * Adds a segment to the current segment stack.
	 * 
	 * @param text
	 *            text found in the segment.
	 * @throws ConfigException
	 */
	public void addSegment(String text) throws ConfigException
	{
		(this.segments.get(this.segmentIndex)).append(text);
		this.pieceCount++;
	}

	/**
	 * Finish the open segment within the tree.
	 * 
	 * @throws ConfigException
	 */
	public void finishSegment() throws ConfigException
	{
		(this.segments.get(this.segmentIndex)).finish();
	}

	/**
	 * Clears this node and resets its children.
	 * 
	 * @throws ConfigException
	 */
	public void reset() throws ConfigException
	{
		this.name = "";
		this.value = "";
		this.values.clear();

		if (this.segments != null)
			this.segments.clear();

		this.segments = null;
		this.segmentIndex = -1;
		this.parent = null;

		if (this.children != null)
		{
			// Children are reset recursively, but they stay in the list; the cache starts again
			// empty for addChild.
			this.childrenCache.clear();
			this.childrenCache = new Hashtable<String, Integer>();

			Iterator<XmlElementTree> it = this.children.iterator();
			while (it.hasNext())
			{
				//reset the child
				(it.next()).reset();
			}
		}
	}
}
