package ZalbeLia;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

/**
 * A Kerberos client on the JDK's own Kerberos. reset() logs the user in at the KDC (AS exchange,
 * by ticket cache, keytab or password) and asks for the service ticket (TGS exchange); the result
 * is the GSS-API initial token with the AP-REQ, which getToken() returns. The KDC, the TGS realm
 * and its KDC reach the JDK through a krb5.conf written for each exchange.
 */
public class KerberosClient
{
    private static final Oid KERBEROS = oid("1.2.840.113554.1.2.2");
    private static final Oid PRINCIPAL_NAME = oid("1.2.840.113554.1.2.2.1");
    /**
     * These are the bits of the RFC 4121 checksum flags: mutual 2, confidentiality 16, integrity
     * 32.
     */
    private static final int FLAG_MUTUAL = 2;
    private static final int FLAG_CONF = 16;
    private static final int FLAG_INTEG = 32;

    /**
     * Option names ignore case, so "refreshtoken" and "RefreshToken" are the same key.
     */
    private final Map<String, String> options = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private String userName = "";
    private String password = "";
    private String serviceName = "";
    private String host = "";
    /**
     * 88 is the standard Kerberos port.
     */
    private int port = 88;
    private String kdc = "";
    private KerberosLogger logger;
    private GSSContext context;
    private byte[] token;
    private File configuration;

    private static Oid oid(String value)
    {
        try
        {
            return new Oid(value);
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * "Name=Value", or a bare name, which stands for "Name=true".
     */
    public void addOption(String option)
    {
        // Split at the first '=', so a value may itself hold '=': "a = b=c" gives a → "b=c".
        int equals = option.indexOf('=');
        if (equals < 0)
            options.put(option.trim(), "true");
        else
            options.put(option.substring(0, equals).trim(), option.substring(equals + 1).trim());
    }

    public void setUserName(String userName) { this.userName = userName; }

    public void setPassword(String password) { this.password = password; }

    public void setServiceName(String serviceName) { this.serviceName = serviceName; }

    public void setHost(String host) { this.host = host; }

    public void setPort(int port) { this.port = port; }

    public void setLogger(KerberosLogger logger) { this.logger = logger; }

    /**
     * The KDC of the last exchange, as "host", or "host:port" when the port is not 88.
     */
    public String getKdc()
    {
        return kdc;
    }

    GSSContext getContext()
    {
        return context;
    }

    /**
     * The AP-REQ token of the last reset; with the RefreshToken option, fresh tickets are fetched
     * first.
     */
    public byte[] getToken()
    {
        // remove() makes RefreshToken act once, and later calls reuse the token. The first call
        // always resets, since token is null.
        if (options.remove("RefreshToken") != null || token == null)
        {
            try
            {
                reset();
            }
            catch (Exception e)
            {
                throw toKerberosException(e);
            }
        }
        return token;
    }

    public void reset() throws Exception
    {
        // The realm is taken after '@': "u@R1" gives R1. Without '@' it is the TGSRealm option,
        // else empty.
        String realm = userName.contains("@") ? userName.substring(userName.indexOf('@') + 1) : options.getOrDefault("TGSRealm", "");
        // The service realm falls back to the user's realm.
        String serviceRealm = options.getOrDefault("TGSRealm", realm);
        // Written before the login, so the login module reads this exchange's KDCs.
        writeConfiguration(realm, serviceRealm);
        try
        {
            // Set before the login, so a failure's message names the KDC that was tried.
            kdc = kdcName(host, port);
            // The handler answers the login module's prompts with userName and password. With a
            // cache or keytab, doNotPrompt stops it from asking.
            LoginContext login = new LoginContext("KerberosClient", new Subject(), callbacks -> {
                for (Callback callback : callbacks)
                {
                    if (callback instanceof NameCallback)
                        ((NameCallback)callback).setName(userName);
                    else if (callback instanceof PasswordCallback)
                        ((PasswordCallback)callback).setPassword(password.toCharArray());
                }
            }, loginConfiguration());
            login.login();

            // After the AS exchange, errors name the TGS KDC when one is given.
            if (options.containsKey("TGSKDCHost"))
                kdc = kdcName(options.get("TGSKDCHost"), FunctionUtils.parseInt(options.get("TGSKDCPort"), 88));
            GSSManager manager = GSSManager.getInstance();
            // The principal is the service name, '@', then the realm: "HTTP/h" in realm R gives
            // "HTTP/h@R".
            GSSName service = manager.createName(serviceName + "@" + serviceRealm, PRINCIPAL_NAME);
            context = manager.createContext(service, KERBEROS, null, GSSContext.DEFAULT_LIFETIME);
            int flags = checksumFlags();
            context.requestMutualAuth((flags & FLAG_MUTUAL) != 0);
            context.requestConf((flags & FLAG_CONF) != 0);
            context.requestInteg((flags & FLAG_INTEG) != 0);
            // Runs as the logged-in Subject, so the JDK finds the TGT there. The TGS exchange
            // happens inside this call.
            token = Subject.doAs(login.getSubject(), (PrivilegedExceptionAction<byte[]>)() -> context.initSecContext(new byte[0], 0, 0));
        }
        catch (Exception e)
        {
            throw toKerberosException(e);
        }
        if (logger != null && FunctionUtils.parseBoolean(options.get("LogKerberosPackets"), false))
            logger.log("AP-REQ: " + HexFormat.of().formatHex(token), 5);
    }

    private static String kdcName(String host, int port)
    {
        // ("k1", 88) gives "k1"; ("k1", 750) gives "k1:750".
        return port == 88 ? host : host + ":" + port;
    }

    /**
     * The GSS flags from the GSSChecksum option: Base64 of the RFC 4121 checksum, whose flags are
     * the little-endian 4 bytes at offset 20. Without the option, mutual authentication,
     * confidentiality and integrity.
     */
    private int checksumFlags()
    {
        if (!options.containsKey("GSSChecksum"))
            return FLAG_MUTUAL | FLAG_CONF | FLAG_INTEG;
        // Needs at least 24 decoded bytes; shorter input throws ArrayIndexOutOfBoundsException.
        byte[] checksum = ByteCodec.decodeBase64(options.get("GSSChecksum"));
        int flags = 0;
        // Little-endian: bytes 32 00 00 00 give 0x32 = 50 = mutual 2 + conf 16 + integ 32. Only
        // these three bits are used.
        for (int i = 3; i >= 0; i--)
            flags = (flags << 8) | (checksum[20 + i] & 0xFF);
        return flags;
    }

    private Configuration loginConfiguration()
    {
        Map<String, String> login = new HashMap<>();
        // Makes the module reread the krb5.conf written for this exchange.
        login.put("refreshKrb5Config", "true");
        login.put("principal", userName);
        // The ticket cache wins when both are set. With neither, the password is used.
        if (options.containsKey("CredentialsCacheFile"))
        {
            login.put("useTicketCache", "true");
            login.put("ticketCache", options.get("CredentialsCacheFile"));
            login.put("doNotPrompt", "true");
        }
        else if (options.containsKey("KerberosKeytabFile"))
        {
            login.put("useKeyTab", "true");
            login.put("keyTab", options.get("KerberosKeytabFile"));
            login.put("doNotPrompt", "true");
        }
        AppConfigurationEntry entry = new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
            AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, login);
        return new Configuration()
        {
            @Override
            public AppConfigurationEntry[] getAppConfigurationEntry(String name)
            {
                // The same entry whatever the name, so "KerberosClient" needs no JAAS file.
                return new AppConfigurationEntry[] { entry };
            }
        };
    }

    /**
     * The JDK reads the KDCs only from krb5.conf, so one is written for this exchange and named in
     * java.security.krb5.conf, which holds for the whole process.
     */
    private void writeConfiguration(String realm, String serviceRealm) throws Exception
    {
        // Commas become spaces: "aes256-cts,aes128-cts" gives "aes256-cts aes128-cts".
        String encryptionTypes = options.getOrDefault("KerberosEncryptionTypes", "").replace(',', ' ');
        StringBuilder conf = new StringBuilder("[libdefaults]\n default_realm = ").append(realm).append('\n');
        if (FunctionUtils.parseBoolean(options.get("USETCP"), false))
            conf.append(" udp_preference_limit = 1\n");
        if (!encryptionTypes.isEmpty())
        {
            conf.append(" default_tkt_enctypes = ").append(encryptionTypes).append('\n');
            conf.append(" default_tgs_enctypes = ").append(encryptionTypes).append('\n');
            conf.append(" permitted_enctypes = ").append(encryptionTypes).append('\n');
        }
        // The port is always written here, even 88.
        conf.append("[realms]\n ").append(realm).append(" = {\n  kdc = ").append(host).append(':').append(port).append("\n }\n");
        // The second realm is added only when it differs; for the same realm the TGS KDC is not
        // listed.
        if (options.containsKey("TGSKDCHost") && !serviceRealm.equals(realm))
        {
            conf.append(' ').append(serviceRealm).append(" = {\n  kdc = ").append(options.get("TGSKDCHost"))
                .append(':').append(FunctionUtils.parseInt(options.get("TGSKDCPort"), 88)).append("\n }\n");
        }
        // One temporary file per client. It is rewritten on each exchange and deleted when the JVM
        // exits.
        if (configuration == null)
        {
            configuration = File.createTempFile("krb5", ".conf");
            configuration.deleteOnExit();
        }
        Files.writeString(configuration.toPath(), conf);
        System.setProperty("java.security.krb5.conf", configuration.getPath());
    }

    /**
     * A KDC that cannot be reached gives 201 "Timeout…" or 700 "System error: <kdc>", which let
     * the caller try the next KDC; other failures keep their message.
     */
    private KerberosException toKerberosException(Throwable error)
    {
        // Walks the cause chain, and the first recognised cause wins, so a wrapped
        // KerberosException comes back as it is.
        for (Throwable cause = error; cause != null; cause = cause.getCause())
        {
            if (cause instanceof KerberosException)
                return (KerberosException)cause;
            if (cause instanceof SocketTimeoutException)
                return new KerberosException(201, "Timeout while waiting for the KDC " + kdc + ".");
            if (cause instanceof UnknownHostException || cause instanceof SocketException)
                return new KerberosException(700, "System error: " + kdc);
        }
        // Anything else gets code 700 with the error described.
        return new KerberosException(700, DriverException.describe(error));
    }
}
