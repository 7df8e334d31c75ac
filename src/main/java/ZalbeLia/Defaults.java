package ZalbeLia;

/**
 * Default values shared by the records and stores.
 */
public class Defaults {
    public static final byte[] DEFAULT_DATA = new byte[0];
}
