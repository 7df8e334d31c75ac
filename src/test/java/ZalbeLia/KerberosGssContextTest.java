/*
 * Exercises KerberosGssContext end to end. An embedded KDC with two principals is started once for
 * the class. The client logs in by password or by keytab, and its tokens are fed to the JDK's SASL
 * GSSAPI server until both sides are done. The same exchange is then driven through the driver
 * Authenticator that a Kerberos connection builds, and a Basic connection is checked with a plain
 * query. All tests share the KDC port and the keytab files set up in startKdc.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.datastax.oss.driver.api.core.auth.Authenticator;
import com.datastax.oss.protocol.internal.util.Bytes;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.security.PrivilegedExceptionAction;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletionStage;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.sasl.AuthorizeCallback;
import javax.security.sasl.Sasl;
import javax.security.sasl.SaslServer;
import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the initiator side against a Kerby KDC on 127.0.0.1 and the JDK's SASL GSSAPI server as the
 * DSE service dse/localhost.
 */
class KerberosGssContextTest
{
    @TempDir
    static Path dir;
    private static SimpleKdcServer kdc;
    private static int port;
    private static File aliceKeytab;
    private static File serviceKeytab;

    @BeforeAll
    static void startKdc() throws Exception
    {
        // Binds to port 0 to learn a free port, then closes the socket so that the KDC can take
        // that port for both TCP and UDP.
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        kdc = new SimpleKdcServer();
        kdc.setWorkDir(dir.toFile());
        kdc.setKdcHost("127.0.0.1");
        kdc.setKdcRealm("EXAMPLE.COM");
        kdc.setAllowUdp(true);
        kdc.setKdcTcpPort(port);
        kdc.setKdcUdpPort(port);
        kdc.init();
        kdc.start();
        // Both principals get passwords, and their keys are exported to keytabs, so alice can log
        // in either way and the service can accept without a password.
        kdc.createPrincipal("alice@EXAMPLE.COM", "secret");
        kdc.createPrincipal("dse/localhost@EXAMPLE.COM", "service-secret");
        aliceKeytab = dir.resolve("alice.keytab").toFile();
        serviceKeytab = dir.resolve("dse.keytab").toFile();
        kdc.exportPrincipal("alice@EXAMPLE.COM", aliceKeytab);
        kdc.exportPrincipal("dse/localhost@EXAMPLE.COM", serviceKeytab);
    }

    @AfterAll
    static void stopKdc() throws Exception
    {
        kdc.stop();
    }

    private static KerberosConfig config(String... pairs)
    {
        // The map ignores case in its keys, so lookups match however a setting name is spelled;
        // the pairs passed in override the defaults.
        Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        values.putAll(Map.of("User", "alice", "KerberosRealm", "EXAMPLE.COM", "KerberosSPN", "dse/localhost",
            "KerberosKDC", "127.0.0.1:" + port));
        for (int i = 0; i < pairs.length; i += 2)
            values.put(pairs[i], pairs[i + 1]);
        // The proxy answers every ConnectionConfig method with the map value for its first
        // argument, so each method that gets called must take the setting name first.
        return new KerberosConfig((ConnectionConfig)Proxy.newProxyInstance(KerberosGssContextTest.class.getClassLoader(),
            new Class<?>[] { ConnectionConfig.class }, (proxy, method, args) -> values.get((String)args[0])));
    }

    private static Subject serviceLogin() throws Exception
    {
        // Logs the service in from its keytab as an acceptor; storeKey keeps its key in the
        // Subject, which the GSSAPI server needs to decrypt the client's ticket.
        AppConfigurationEntry entry = new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
            AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, Map.of("useKeyTab", "true", "keyTab", serviceKeytab.getPath(),
                "principal", "dse/localhost@EXAMPLE.COM", "storeKey", "true", "isInitiator", "false", "doNotPrompt", "true"));
        LoginContext login = new LoginContext("service", new Subject(), null, new Configuration()
        {
            @Override
            public AppConfigurationEntry[] getAppConfigurationEntry(String name)
            {
                return new AppConfigurationEntry[] { entry };
            }
        });
        login.login();
        return login.getSubject();
    }

    private static SaslServer saslServer(Subject service) throws Exception
    {
        // The server is created inside doAs so that it works with the service credentials; a QOP
        // of auth asks for authentication only, and every authorize callback is granted.
        return Subject.doAs(service, (PrivilegedExceptionAction<SaslServer>)() -> Sasl.createSaslServer("GSSAPI",
            "dse", "localhost", Map.of(Sasl.QOP, "auth"), callbacks -> {
                for (Callback callback : callbacks)
                    ((AuthorizeCallback)callback).setAuthorized(true);
            }));
    }

    private static void authenticate(KerberosGssContext client) throws Exception
    {
        // First the client offers the mechanism name. The server's GSSAPI-START challenge then
        // makes it get a service ticket and send the AP-REQ, whose first byte, 0x60, is the
        // GSS-API initial-token tag.
        client.setInitiator(true);
        assertEquals("GSSAPI", new String(client.getOutputToken()));
        client.processToken("GSSAPI-START".getBytes());
        byte[] apReq = client.getOutputToken();
        assertEquals(0x60, apReq[0]);

        Subject service = serviceLogin();
        SaslServer server = saslServer(service);
        // Like the server's creation, its evaluation of the AP-REQ runs under the service Subject;
        // the client then answers the server's reply with an empty token.
        client.processToken(Subject.doAs(service, (PrivilegedExceptionAction<byte[]>)() -> server.evaluateResponse(apReq)));
        assertEquals(0, client.getOutputToken().length);
        // The server then sends its security-layer offer and the client answers. The server's null
        // reply marks completion, and processing an empty final token leaves the client
        // established.
        client.processToken(server.evaluateResponse(client.getOutputToken()));
        assertNull(server.evaluateResponse(client.getOutputToken()));
        client.processToken(new byte[0]);
        assertTrue(client.isEstablished());
        assertEquals("alice@EXAMPLE.COM", server.getAuthorizationID());
    }

    @Test
    void logsInByPasswordAfterAnUnreachableKdc() throws Exception
    {
        // A UDP port that was bound and then released has no listener, so the first KDC in the
        // list fails and the client must move on to the second, the real KDC.
        int closed;
        try (DatagramSocket socket = new DatagramSocket(0))
        {
            closed = socket.getLocalPort();
        }
        authenticate(new KerberosGssContext(config("Password", "secret", "KerberosKDC", "127.0.0.1:" + closed + ",127.0.0.1:" + port)));
    }

    @Test
    void logsInByKeytab() throws Exception
    {
        // No password is given here, so the keytab alone must supply alice's key.
        authenticate(new KerberosGssContext(config("KerberosKeytabFile", aliceKeytab.getPath())));
    }

    @Test
    void anEmptyKdcListNamesTheRealm()
    {
        // With an empty KDC list, processing the first server token fails with a GssException that
        // names the realm.
        KerberosGssContext client = new KerberosGssContext(config("Password", "secret", "KerberosKDC", ""));
        client.setInitiator(true);
        GssException e = assertThrows(GssException.class, () -> client.processToken("GSSAPI-START".getBytes()));
        assertEquals("No KDC could be reached for the realm EXAMPLE.COM.", e.getMessage());
    }

    private static Connection connection(String authScheme)
    {
        Connection connection = CassandraConnectionTest.connection("kerberos", null);
        connection.setProperty("AuthScheme", authScheme);
        connection.setProperty("KerberosRealm", "EXAMPLE.COM");
        connection.setProperty("KerberosSPN", "dse/localhost");
        connection.setProperty("KerberosKDC", "127.0.0.1:" + port);
        return connection;
    }

    private static byte[] bytes(CompletionStage<ByteBuffer> token) throws Exception
    {
        return Bytes.getArray(token.toCompletableFuture().get());
    }

    @Test
    void aKerberosConnectionLogsInThroughTheDriversAuthenticator() throws Exception
    {
        Connection connection = connection("KERBEROS");
        connection.setProperty("User", "alice");
        connection.setProperty("Password", "secret");
        Authenticator client = ConnectionInfo.authProvider(ConnectionSettings.fromSettings(connection, "127.0.0.1", 9142))
            .newAuthenticator(null, "com.datastax.bdp.cassandra.auth.DseAuthenticator");
        assertEquals("GSSAPI", new String(bytes(client.initialResponse())));
        // evaluateChallenge takes each server message and completes with the client's reply, so
        // this exchange follows the same order as authenticate.
        byte[] apReq = bytes(client.evaluateChallenge(ByteBuffer.wrap("GSSAPI-START".getBytes())));

        Subject service = serviceLogin();
        SaslServer server = saslServer(service);
        byte[] apRep = Subject.doAs(service, (PrivilegedExceptionAction<byte[]>)() -> server.evaluateResponse(apReq));
        byte[] token = bytes(client.evaluateChallenge(ByteBuffer.wrap(apRep)));
        // The client's answer to the server's reply goes back to the server; the server's
        // security-layer offer draws the client's final token, and the server's null answer ends
        // the exchange.
        token = bytes(client.evaluateChallenge(ByteBuffer.wrap(server.evaluateResponse(token))));
        assertNull(server.evaluateResponse(token));
        assertTrue(server.isComplete());
        assertEquals("alice@EXAMPLE.COM", server.getAuthorizationID());
    }

    @Test
    void aBasicConnectionLogsInWithUserAndPassword() throws Exception
    {
        // Logs in by user and password and runs one query; system.local holds a single row, for
        // the node that answers.
        Connection connection = connection("BASIC");
        ConnectionInfo info = new ConnectionInfo(ConnectionSettings.fromSettings(connection, "127.0.0.1",
            Integer.parseInt(connection.get("Port"))));
        assertEquals(1, info.execute("SELECT key FROM system.local", null).getRowCount());
        info.close();
    }
}
