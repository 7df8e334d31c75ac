/*
 * ContextElement with type code 12 that writes its value to a SequenceWriter under that type code.
 */
package ZalbeLia;

class TypeCodeWriter extends ContextElement
{
    public TypeCodeWriter() {
        this.typeCode = 12;
    }
    
    @Override
    public void writeTo(final SequenceWriter writer) throws DecodeException {
        writer.writeElement(this.value, this.typeCode);
    }
}
