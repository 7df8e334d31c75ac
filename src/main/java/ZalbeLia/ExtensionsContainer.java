/*
 * Encodes its children, each required to be an Extension, into a scratch stream, then writes them
 * under its own tag into the caller's stream; decoding creates Extension children through
 * newChild.
 */
package ZalbeLia;

class ExtensionsContainer
    extends AbstractConstructed
{
    public ExtensionsContainer()
    {
        this.tag = 48;
    }
    
    @Override
    public void encode(DerInputStream stream)
        throws FileException
    {
        DerInputStream sequence = new DerInputStream();
        for (int i = 0; i < this.children.size(); i++)
        {
            // Any other child type stops the encoding with error 222 before anything reaches
            // stream.
            if (!(this.children.get(i) instanceof Extension)) {
                throw new FileException(222, "Type validation error in Extensions.");
            }
            ((Extension)this.children.get(i)).encode(sequence);
        }
        sequence.writeTag(this.tag);
        stream.write(sequence.toByteArray());
    }
    
    @Override
    protected AbstractPacket newChild()
    {
        return new Extension();
    }
}
