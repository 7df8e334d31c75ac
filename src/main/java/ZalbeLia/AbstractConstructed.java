/*
 * Decodes a constructed element whose body is a run of child elements, and can resume across calls
 * when the data arrives in pieces. Subclasses choose the child type through newChild.
 * advanceLength decides completion: in definite-length mode when the summed child sizes reach
 * length, in indefinite mode when two zero bytes follow a child.
 */
package ZalbeLia;

import java.util.Vector;

abstract class AbstractConstructed
    extends AbstractPacket
{
    /**
     * Total of header plus body bytes of finished children. Definite-length mode compares it with
     * length: with length 10, children of 4 and 6 bytes complete the element.
     */
    private int consumed = 0;
    Vector children = new Vector();
    
    public AbstractConstructed()
    {
        this.tag = 49;
    }
    
    public void addChild(AbstractPacket element)
    {
        this.children.add(element);
    }
    
    public int childCount()
    {
        return this.children.size();
    }
    
    public AbstractPacket getChild(int index)
    {
        return (AbstractPacket)this.children.get(index);
    }
    
    @Override
    protected int decodeElements(byte[] data, int offset)
    {
        while (!this.complete)
        {
            AbstractPacket element;
            // resume the last child if it was only partially decoded
            if ((this.children.size() > 0) && (!getChild(this.children.size() - 1).complete))
            {
                element = getChild(this.children.size() - 1);
            }
            else
            {
                element = newChild();
                this.children.add(element);
            }
            element.setComplete(false);
            offset = element.decodeHeader(data, offset);
            // A child that is still incomplete means the data ran out. The offset reached so far
            // is returned, and a later call resumes this same child.
            if (!element.complete) {
                break;
            }
            element.finish();
            offset = advanceLength(element.headerLength + element.length, data, offset);
        }
        return offset;
    }
    
    protected abstract AbstractPacket newChild();
    
    protected int advanceLength(int amount, byte[] data, int offset)
    {
        this.consumed += amount;
        if (this.indefinite)
        {
            // indefinite length ends with two zero bytes
            if ((data.length > offset + 1) && (byteAt(data, offset) == 0) && (byteAt(data, offset + 1) == 0))
            {
                this.complete = true;
                offset += 2;
            }
        }
        else if (this.consumed >= this.length) {
            this.complete = true;
        }
        return offset;
    }
}
