package ZalbeLia;

/**
 * One side of a SASL authentication: it gives tokens to send and takes the tokens received until
 * the context is established.
 */
public interface SecurityContext
{
    void processToken(byte[] token) throws Exception;

    String getMechanismName();

    boolean isEstablished();

    /**
     * Read after processToken for the next token to send.
     */
    byte[] getOutputToken();

    void setInitiator(boolean initiator);
}
