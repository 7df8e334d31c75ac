/*
 * Holds two integers that are encoded in order inside a 0x30-tagged wrapper, written through a
 * temporary stream and parsed back field by field.
 */
package ZalbeLia;

class PairSection extends TagValueBase {

    IntegerField first = new IntegerField();
    IntegerField second = new IntegerField();

    
    public PairSection() {
        super();
        this.tag = 0x30;
    }
    
    @Override
    public void writeTo(DerOutputStream out) throws EncodingException {
        DerOutputStream tempStream = new DerOutputStream();
        first.writeTo(tempStream);
        second.writeTo(tempStream);
        tempStream.wrap(this.tag);
        out.write(tempStream.toByteArray());
    }

    @Override
    protected int parse(byte[] in, int pos) {
        // Parsing stops at the first invalid integer and returns its position without calling
        // parseEnd.
        pos = first.decode(in, pos);
        if (!first.valid)
            return pos;
        pos = second.decode(in, pos);
        if (!second.valid)
            return pos;
        return parseEnd(in, pos);
    }

   
}
