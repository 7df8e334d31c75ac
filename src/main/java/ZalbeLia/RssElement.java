/*
 * Runs the push keyword of a template and generates code for it. The element is built either from
 * its node's attributes or from plain strings. Execution chooses an item, which is either a named
 * item from the context or the context's input item. It then sets rss:title and rss:description
 * from the attributes or from the children's output, may add a CDATA marker, and may push a meta
 * item around the push. Afterwards it puts the old title and description back and pops the meta
 * item. generate writes a call with the attribute values and, when there are children, an
 * execChildren block holding their generated code.
 */
package ZalbeLia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * RssElement handles the push keyword: it pushes the current or a named item,
 * with an optional title, description and meta item.<br />
 */
public class RssElement implements XmlElement
{
    /**
     * resolve picks one of these keyword spellings for a node, and that becomes the element's
     * name.
     */
    static final  NameMapper PUSH_KEYWORD = new NameMapper("push", "rsb:push", "api:push", "arc:push");

    private String name = null;
    private Node owner;

    private AttributeValue titleAttr;
    private AttributeValue descriptionAttr;

    private AttributeValue encodingAttr;

    private AttributeValue itemAttr;
    private AttributeValue metaAttr;

    /**
     * Set again by every execution and then written with title and description, so it is shared
     * state of this element instance.
     */
    private ParamSet currentItem;

    /**
     * Inits the element from the attributes of its node.
     *
     * @param owner The node of the element.
     * @throws ElementException On an unknown attribute.
     */
    public RssElement(Node owner) throws ElementException
    {
        // Attribute names are compared ignoring case: item and title must match exactly, while
        // desc, meta and encod match by prefix, so "description" and "descr" both set the
        // description. Any other name throws, and a repeated attribute replaces the earlier one.
        this.owner = owner;
        this.name = PUSH_KEYWORD.resolve(owner);

        Enumeration attributes = this.owner.conditions.elements();
        while(attributes.hasMoreElements())
        {
            Condition attribute = (Condition)attributes.nextElement();
            String attrName = attribute.getName();
            String attrValue = attribute.getValue();
            if(attrName.equalsIgnoreCase("item"))
            {
                itemAttr = new AttributeValue(attrValue, this.owner);
            } else
                if(attrName.equalsIgnoreCase("title"))
                {
                    titleAttr = new AttributeValue(attrValue, this.owner);
                } else
                    if(attrName.toLowerCase().startsWith("desc"))
                    {
                        descriptionAttr = new AttributeValue(attrValue, this.owner);
                    } else
                        if(attrName.toLowerCase().startsWith("meta"))
                        {
                            metaAttr = new AttributeValue(attrValue, this.owner);
                        } else
                            if(attrName.toLowerCase().startsWith("encod"))
                            {
                                encodingAttr = new AttributeValue(attrValue, this.owner);
                            } else
                            {
                                throw new ElementException(getName(), "Unknown attribute " + attrName + ".", this.owner);
                            }
        }
    }

    /**
     * Public Execute mechanism.
     *
     * @param requestContext The RequestContext
     * @throws ConfigException
     */
    @Override
    public void execute(RequestContext requestContext) throws ConfigException
    {
        // Every enterElement is paired with exitElement in the finally block, and an error is
        // reported to the context before it is rethrown.
        requestContext.setPosition(owner.ordinal);
        requestContext.enterElement(this);

        try
        {
            execute(this,requestContext);
        }
        catch(ConfigException config)
        {
            requestContext.onElementError(this,config);
            throw config;
        }
        finally
        {
            requestContext.exitElement(this);
        }
    }

    /**
     * Actual Execution code
     *
     * @param rssElement The RssElement object
     * @param requestContext the incoming RequestContext
     * @throws ConfigException
     */
    public static void execute(RssElement rssElement, RequestContext requestContext) throws ConfigException
    {
        Vector oldDescription = null, oldTitle = null;

        String description = null, title = null;

        OutputStream stream = null;

        boolean isCdata = false;

        // Only the value "cdata", in any case, turns on the marker.
        if( (rssElement.encodingAttr != null) && (rssElement.encodingAttr.evaluate(requestContext).toLowerCase().equals("cdata")) ){
            isCdata = true;
        }

        if(rssElement.itemAttr != null)
        {
            rssElement.currentItem = requestContext.findItem(rssElement.itemAttr.evaluate(requestContext));
            if(rssElement.currentItem == null)
            {
                // The item attribute is evaluated a second time here to build the message.
                throw new ElementException(rssElement.getName(), "No such item " + rssElement.itemAttr.evaluate(requestContext), rssElement.owner);
            }

            // With copyItems on and neither capability 40 nor 41 present, the found item is
            // emptied and a copy is pushed in its place. The named item is therefore used up by
            // this push.
            if(requestContext.options.copyItems && !Capabilities.has(40) && !Capabilities.has(41))
            {
                ParamSet copy = ParamSet.copy(rssElement.currentItem, true);
                rssElement.currentItem.remove("*");
                rssElement.currentItem = copy;
            }

        } else
        {
            rssElement.currentItem = requestContext.getInputItem();
        }
        // When flag 8 is set, no title or description is handled, the children are not run, and
        // nothing is restored afterwards.
        if(!requestContext.hasFlag(8))
        {
            if(rssElement.titleAttr != null)
            {
                title = rssElement.titleAttr.evaluate(requestContext);
            }

            if(rssElement.descriptionAttr == null)
            {
                // The output of the children becomes the description.
                try
                {
                    // The children run with the context's output sent into a buffer. Their bytes
                    // are then also written to the original stream, when there is one, so the
                    // output is still emitted. For example, children that write "Hi" give a
                    // two-byte buffer, "Hi" on the stream, and "Hi" as the description.
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    stream = requestContext.getOutputStream();
                    requestContext.setOutputStream(buffer);
                    rssElement.emitChildren(requestContext);
                    byte bytes[] = buffer.toByteArray();
                    if(bytes.length > 0)
                    {
                        if(stream != null)
                        {
                            stream.write(bytes);
                        }
                        description = ByteCodec.fromBytes(bytes);
                    }
                }
                catch(IOException e)
                {
                    throw new ElementException(rssElement.getName(), "Unable to write to the template stream.", rssElement.owner);
                }
                finally
                {
                    // Puts the original stream back even when a child throws.
                    requestContext.setOutputStream(stream);
                }

                if(description != null && description.equals(""))
                {
                    description = null;
                }

            } else
            {
                description = rssElement.descriptionAttr.evaluate(requestContext);
            }

            if(description != null)
            {
                // The old values are saved before they are overwritten, so the finally block after
                // pushItem can put them back.
                oldDescription = rssElement.currentItem.getValues("rss:description", false);
                rssElement.currentItem.set("rss:description", description);
            }

        if(title != null)
            {
                oldTitle = rssElement.currentItem.getValues("rss:title", false);
                rssElement.currentItem.set("rss:title", title);
            }
        } // End !requestContext.hasFlag(8)

        if(isCdata)
        {
            // This marker is left on the item; the finally block does not remove it.
            rssElement.currentItem.set("_cdata_description", "true");
        }

        ParamSet metaItem = null;

        if(rssElement.metaAttr != null)
        {
            // Unlike the item attribute, a meta name that is not found gives null and silently
            // skips the meta push.
            metaItem = requestContext.findItem(rssElement.metaAttr.evaluate(requestContext));
        }

        if(metaItem != null)
        {
            requestContext.pushMetaItem(metaItem);
        }

        try
        {
            // The title and description are restored, and the meta item is popped, even when
            // pushItem throws.
            requestContext.pushItem(rssElement.currentItem);
        }
        finally {

            // Restore the item's previous title and description.
            if(!requestContext.hasFlag(8))
            {
                if(description != null)
                {
                    rssElement.currentItem.setValues("rss:description", oldDescription);
                }

                if(title != null)
                {
                    rssElement.currentItem.setValues("rss:title", oldTitle);
                }
            }
            if(metaItem != null)
            {
                requestContext.popMetaItem();
            }
        }
    }

    protected void emitChildren(RequestContext requestContext) throws ConfigException{

        // An element built from strings has no owner and so emits nothing.
        if(owner == null) return;

        Vector children = owner.getChildren();

        for(int i = 0; i < children.size(); i++)
        {
            Node child = (Node)children.get(i);

            // Children whose node carries no element are skipped.
            XmlElement element = (XmlElement)child.userData;

            if(element != null) {
                element.execute(requestContext);
            }
        }
    }


    /**
     * Get internal name
     * @return String The name of the element
     */
    @Override
    public String getName()
    {
        // Either the keyword resolved from the node, or the name given to the string constructor.
        return name;
    }

    /**
     *  RssElement constructor.
     *
     * @param name The name String
     * @param itemAttr The item Attribute
     * @param titleAttr The title Attribute
     * @param descriptionAttr The description Attribute
     * @param metaAttr The meta Attribute
     * @param encodingAttr The encoding Attribute
     * @throws ElementException Parsing exception.
     */
    public RssElement(String name, String itemAttr, String titleAttr, String descriptionAttr, String metaAttr, String encodingAttr)
            throws ElementException
    {
        // No owner is kept, so every AttributeValue gets a null node, execution runs no children,
        // and generate writes no location.
        this.name = name;
        if(itemAttr != null)
        {
            this.itemAttr = new AttributeValue(itemAttr, null);
        }
        if(titleAttr != null)
        {
            this.titleAttr = new AttributeValue(titleAttr, null);
        }
        if(descriptionAttr != null)
        {
            this.descriptionAttr = new AttributeValue(descriptionAttr, null);
        }
        if(metaAttr != null)
        {
            this.metaAttr = new AttributeValue(metaAttr, null);
        }
        if(encodingAttr != null)
        {
            this.encodingAttr = new AttributeValue(encodingAttr, null);
        }
    }

    /**
     * Generates code for the element; Java generators get the full call,
     * other generators only the name.
     * @param generator The code generator.
     * @throws ConfigException
     */
    @Override
    public void generate(CodeGenerator generator) throws ConfigException
    {
        // Generators other than JavaGenerator only get a reference to the name.
        if(generator instanceof JavaGenerator)
        {
            generate((JavaGenerator)generator);
        } else
        {
            generator.writeReference(getName());
        }
    }

    private void generate(JavaGenerator generator) throws ConfigException
    {
        if(owner != null)
        {
            generator.writeLocation(owner).newLine();
        }
        generator.append("RSBPushKeyWord.Exec(");
        generator.writeArguments("RSBPushKeyWord", getName(), itemAttr, titleAttr, descriptionAttr, metaAttr, encodingAttr);
        // An element built without an owner has no children.
        Vector children = owner == null ? new Vector() : owner.getChildren();
        // With children, a block defining execChildren is written, holding each child's generated
        // code. Without children, only the null argument text closes the call.
        if(children.size() > 0)
        {
            generator.trimEnd(1).append("/*@*/) {/*@*/").newLine().indent();
            generator.append("/*@*/protected void execChildren/*@*//*#, delegate#*/(RSBIntContext ").append(generator.getContextName()).append(") throws RSBException {").newLine().indent();
            Enumeration enumeration = children.elements();
            while(enumeration.hasMoreElements())
            {
                Node child = (Node)enumeration.nextElement();
                XmlElement element = (XmlElement)child.userData;
                if(element != null)
                {
                    element.generate(generator);
                }
            }
            generator.unindent().append("}").newLine();
            generator.finishBlock();
            generator.unindent().append("/*@*/}/*@*//*#)#*/");
        } else
        {
            generator.trimEnd(1).append("/*#, null#*/)");
        }
        // Both branches end with the same closing text and statement end.
        generator.append(", ");
        generator.restoreIndent().append(")").endStatement();
    }

}
