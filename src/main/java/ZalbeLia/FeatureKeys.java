package ZalbeLia;

/**
 * Names of the features ByteCodec.isAvailable answers for.
 */
public class FeatureKeys
{
    /**
     * A name passed to ByteCodec.isAvailable.
     */
    public static final String FIREWALL_AUTO_DETECT = "FirewallAutoDetect";
}
