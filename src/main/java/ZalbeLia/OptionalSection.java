package ZalbeLia;

/**
 * An optional context-tagged field; value is its contents.
 */
class OptionalSection extends AbstractPacket {
    byte[] value;

    @Override
    protected void decode() {
        // value is the same array as content, not a copy.
        value = content;
    }
}
