package ZalbeLia;

/**
 * Default values shared by the records and stores.
 */
public class Defaults {
    public static final byte[] DEFAULT_DATA = new byte[0];
    /**
     * The same zero-length array as DEFAULT_DATA, so the two compare equal by reference.
     */
    public static final byte[] EMPTY_BYTES = DEFAULT_DATA;

    // The object the holder works for.
    protected final Object owner;

    protected Defaults(Object owner) {
        this.owner = owner;
    }
}
