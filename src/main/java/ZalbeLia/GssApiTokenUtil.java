package ZalbeLia;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.MessageProp;

/**
 * The client's steps of the SASL GSSAPI mechanism (RFC 4752) after the AP-REQ, on the client's GSS
 * context.
 */
class GssApiTokenUtil
{
    /**
     * Takes the server's AP-REP, which completes mutual authentication. The context keeps what it
     * learned, so the state returned for later steps is empty.
     */
    static byte[] parseApRep(byte[] token, KerberosClient client) throws Exception
    {
        client.getContext().initSecContext(token, 0, token.length);
        return new byte[0];
    }

    /**
     * Unwraps the server's 4-byte security-layer offer and answers with layer 1 (none), a maximum
     * size of 0 and the authorization id, wrapped.
     */
    static byte[] unwrap(byte[] token, byte[] authzId, byte[] serverToken, KerberosClient client) throws Exception
    {
        GSSContext context = client.getContext();
        // The unwrapped offer is not read, so the reply does not depend on it.
        context.unwrap(token, 0, token.length, new MessageProp(0, false));
        // A null id sends only the four layer bytes.
        byte[] id = authzId == null ? new byte[0] : authzId;
        byte[] reply = new byte[4 + id.length];
        // Byte 0 selects layer 1; bytes 1 to 3 stay 0 as the maximum size. A three-byte id gives a
        // seven-byte reply.
        reply[0] = 1;
        System.arraycopy(id, 0, reply, 4, id.length);
        // The reply is wrapped with QOP 0 and no privacy, which fits layer 1.
        return context.wrap(reply, 0, reply.length, new MessageProp(0, false));
    }
}
