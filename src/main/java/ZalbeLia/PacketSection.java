package ZalbeLia;

/**
 * Sequence (tag 0x30) whose fixed sections come first, followed by optional context-tagged
 * sections 0xA1, 0xA2 and 0xA3.
 */
class PacketSection extends AbstractPacket {

    HeaderSection headerSection = new HeaderSection(0x00A0);
    BodySection bodySection = new BodySection();
    TrailerSection trailerSection = new TrailerSection();
    FieldSection fieldSection = new FieldSection();
    ExtraSection extraSection = new ExtraSection();
    FieldSection fieldSection2 = new FieldSection();
    StrSection strSection = new StrSection();
    OptionalSection flag161Section = new OptionalSection();
    OptionalSection flag162Section = new OptionalSection();
    OptionalSection flag163Section = new OptionalSection();
    private boolean firstFlagSeen = false;
    private boolean secondFlagSeen = false;
    private boolean thirdFlagSeen = false;

   
    public PacketSection() {
        super();
        this.tag = 0x30;
        flag161Section.setTag(0x00A1);
        flag162Section.setTag(0x00A2);
        flag163Section.setTag(0x00A3);
        flag161Section.setPresent(false);
        flag162Section.setPresent(false);
        flag163Section.setPresent(false);
        headerSection.registry = new TypeRegistry();
    }
    
    @Override
    public void writeTo(DerInputStream out) throws FileException {
        DerInputStream tempStream = new DerInputStream();
        if (headerSection.present)
            headerSection.writeTo(tempStream);
        bodySection.writeTo(tempStream);
        trailerSection.writeTo(tempStream);
        fieldSection.writeTo(tempStream);
        extraSection.writeTo(tempStream);
        fieldSection2.writeTo(tempStream);
        strSection.writeTo(tempStream);
        if (flag161Section.isPresent()) {
            flag161Section.setTag(0x00A1);
            flag161Section.writeTo(tempStream);
        }
        if (flag162Section.isPresent()) {
            flag162Section.setTag(0x00A2);
            flag162Section.writeTo(tempStream);
        }
        if (flag163Section.isPresent()) {
            flag163Section.setTag(0x00A3);
            flag163Section.writeTo(tempStream);
        }
        tempStream.wrap(this.tag);
        out.write(tempStream.toByteArray());
    }

    @Override
    protected int parse(byte[] in, int pos) {
        // Empty or fully consumed input leaves the packet untouched.
        if (pos >= in.length)
            return pos;
        // Each packet decides its sections anew, whatever an earlier parse on this object found.
        firstFlagSeen = secondFlagSeen = thirdFlagSeen = false;
        flag161Section.setPresent(false);
        flag162Section.setPresent(false);
        flag163Section.setPresent(false);
        // The header section is optional and is decoded only when its 0xA0 tag is next; otherwise
        // it is marked absent so writeTo skips it.
        if (peekTag(in, pos) == 0x00A0) {
            headerSection.setPresent(true);
            pos = headerSection.decode(in, pos);
        } else {
            headerSection.setPresent(false);
        }
        pos = bodySection.decode(in, pos);
        if (!bodySection.valid)
            return pos;
        pos = trailerSection.decode(in, pos);
        if (!trailerSection.valid)
            return pos;
        pos = fieldSection.decode(in, pos);
        if (!fieldSection.valid)
            return pos;
        pos = extraSection.decode(in, pos);
        if (!extraSection.valid)
            return pos;
        pos = fieldSection2.decode(in, pos);
        if (!fieldSection2.valid)
            return pos;
        pos = strSection.decode(in, pos);
        if (!strSection.valid)
            return pos;
        // Each optional section is detected once per packet by peeking at its tag.
        if (!firstFlagSeen) {
            // Running out of input here is accepted, and parseEnd is not reached.
            if (pos >= in.length)
                return pos;
            applyFirstFlag(in, pos);
        }
        if (flag161Section.isPresent()) {
            pos = flag161Section.decode(in, pos);
        }
        if (!secondFlagSeen) {
            if (pos >= in.length)
                return pos;
            applySecondFlag(in, pos);
        }
        if (flag162Section.isPresent()) {
            pos = flag162Section.decode(in, pos);
        }
        if (!thirdFlagSeen) {
            if (pos >= in.length)
                return pos;
            applyThirdFlag(in, pos);
        }
        if (flag163Section.isPresent()) {
            pos = flag163Section.decode(in, pos);
        }
        return parseEnd(in, pos);
    }

    private void applyFirstFlag(byte[] in, int pos) {
        if (peekTag(in, pos) == 0x00A1) {
            flag161Section.setPresent(true);
        }
        firstFlagSeen = true;
    }

    private void applySecondFlag(byte[] in, int pos) {
        if (peekTag(in, pos) == 0x00A2) {
            flag162Section.setPresent(true);
        }
        secondFlagSeen = true;
    }

    private void applyThirdFlag(byte[] in, int pos) {
        if (peekTag(in, pos) == 0x00A3) {
            flag163Section.setPresent(true);
        }
        thirdFlagSeen = true;
    }

   
}
