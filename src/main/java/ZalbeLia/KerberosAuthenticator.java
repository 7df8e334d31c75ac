/*
 * Adapts a KerberosGssContext to the Cassandra driver's synchronous authenticator. The context is
 * marked as initiator when the server names DSE's authenticator. Its first output token is the
 * initial response. Each server challenge is fed to it before its next token is returned.
 */
package ZalbeLia;

import com.datastax.oss.driver.api.core.auth.AuthenticationException;
import com.datastax.oss.driver.api.core.auth.SyncAuthenticator;
import com.datastax.oss.driver.api.core.metadata.EndPoint;
import com.datastax.oss.protocol.internal.util.Bytes;
import java.nio.ByteBuffer;

/**
 * One connection's Kerberos login: a KerberosGssContext answers the server's challenges.
 */
class KerberosAuthenticator implements SyncAuthenticator
{
    // DSE's authenticator takes the mechanism name first and answers "GSSAPI-START"; others take the AP-REQ at once.
    private static final String DSE_AUTHENTICATOR = "com.datastax.bdp.cassandra.auth.DseAuthenticator";

    private final EndPoint endPoint;
    private final KerberosGssContext context;

    KerberosAuthenticator(EndPoint endPoint, String serverAuthenticator, KerberosGssContext context)
    {
        this.endPoint = endPoint;
        this.context = context;
        context.setInitiator(DSE_AUTHENTICATOR.equals(serverAuthenticator));
    }

    @Override
    public ByteBuffer initialResponseSync()
    {
        return ByteBuffer.wrap(context.getOutputToken());
    }

    @Override
    public ByteBuffer evaluateChallengeSync(ByteBuffer challenge)
    {
        try
        {
            // Any failure while processing the challenge is rethrown as the driver's
            // AuthenticationException, carrying this endpoint, the cause's message and the cause.
            context.processToken(Bytes.getArray(challenge));
        }
        catch (Exception e)
        {
            throw new AuthenticationException(endPoint, e.getMessage(), e);
        }
        return ByteBuffer.wrap(context.getOutputToken());
    }

    @Override
    public void onAuthenticationSuccessSync(ByteBuffer token)
    {
    }
}
