package ZalbeLia;

import com.datastax.oss.driver.api.core.auth.AuthProvider;
import com.datastax.oss.driver.api.core.auth.Authenticator;
import com.datastax.oss.driver.api.core.metadata.EndPoint;

/**
 * Logs each connection of a session in through Kerberos (SASL GSSAPI) with the connection's Kerberos settings.
 */
public class KerberosAuthProvider implements AuthProvider
{
    private final KerberosConfig config;

    /**
     * The config is kept and handed to every KerberosGssContext this provider makes.
     */
    public KerberosAuthProvider(KerberosConfig config)
    {
        this.config = config;
    }

    @Override
    public Authenticator newAuthenticator(EndPoint endPoint, String serverAuthenticator)
    {
        // A new GSS context for each connection, so connections share no login state.
        return new KerberosAuthenticator(endPoint, serverAuthenticator, new KerberosGssContext(config));
    }

    /** A server that asks for no login is let through. */
    @Override
    public void onMissingChallenge(EndPoint endPoint)
    {
    }

    @Override
    public void close()
    {
    }
}
