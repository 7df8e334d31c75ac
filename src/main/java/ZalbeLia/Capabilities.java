package ZalbeLia;

import java.util.BitSet;

/**
 * The features of this edition, by number; this edition has none of the optional ones.
 */
public class Capabilities {
    /**
     * Nothing sets a bit, so has is false for every number. A negative number throws
     * IndexOutOfBoundsException.
     */
    private static final BitSet FEATURES = new BitSet();

    public static boolean has(int feature) {
        return FEATURES.get(feature);
    }
}
