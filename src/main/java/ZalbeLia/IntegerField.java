/*
 * DER INTEGER element with tag 2, whose encode writes the inherited value under that tag.
 */
package ZalbeLia;

class IntegerField extends TagValueBase {

    public IntegerField() {
        tag = 2;
    }

    @Override
    public void encode(DerOutputStream out) throws EncodingException {
        out.writeInt(value, tag);
    }

}
