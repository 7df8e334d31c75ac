package ZalbeLia;

/**
 * The serialNumber INTEGER of a TBSCertificate; bytes are its contents.
 */
class SerialNumber extends TagValueBase {
    byte[] bytes;

    @Override
    protected void decode() {
        super.decode();
        // The contents array is shared, not copied.
        bytes = contents;
    }
}
