package ZalbeLia;

import java.math.BigInteger;

/**
 * The DER element with an int value: the value of a decoded INTEGER that fits in an int.
 */
class TagValueBase extends DerElement {
    int value;

    @Override
    protected void decode() {
        // Only 1 to 4 content bytes fit an int; otherwise value is left as it was. The bytes are
        // read as two's complement, so a single FF gives -1.
        if (contentLength > 0 && contentLength <= 4) {
            value = new BigInteger(content).intValue();
        }
    }
}
