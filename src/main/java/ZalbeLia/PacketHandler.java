package ZalbeLia;

/**
 * Callbacks reporting an error summary or delivering response bytes with flags.
 */
public interface PacketHandler {

    void onError(String summary);

    void onData(byte[] response, String x, String y, String z, boolean[] flags);
}
