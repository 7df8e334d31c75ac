package ZalbeLia;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Kerberos settings of a connection, read from its properties.
 */
public class KerberosConfig
{
    // The standard KDC port; a KDC entry written "host:port" names another.
    private static final int KDC_PORT = 88;

    private final ConnectionConfig properties;

    public KerberosConfig(ConnectionConfig properties)
    {
        this.properties = properties;
    }

    /**
     * Every getter reads through here, so values come back trimmed.
     */
    private String get(String name)
    {
        return FunctionUtils.orDefault(properties.get(name), "").trim();
    }

    /**
     * The User property, with "@" and the realm added when it names no realm.
     */
    public String getUserName()
    {
        String user = get("User");
        return user.contains("@") || getRealm().isEmpty() ? user : user + "@" + getRealm();
    }

    public String getPassword() { return get("Password"); }

    public String getTicketCache() { return get("KerberosTicketCache"); }

    public String getKeytabFile() { return get("KerberosKeytabFile"); }

    public String getRealm() { return get("KerberosRealm"); }

    public String getTgsRealm() { return get("KerberosServiceRealm"); }

    public String getServiceName() { return get("KerberosSPN"); }

    public ArrayList<String> getKdcList() { return split(get("KerberosKDC")); }

    public ArrayList<String> getTgsKdcList() { return split(get("KerberosServiceKDC")); }

    /**
     * No property changes either port; both stay 88.
     */
    public int getKdcPort() { return KDC_PORT; }

    public int getTgsPort() { return KDC_PORT; }

    /**
     * No property asks for TCP; the client turns to it when a reply is too big for UDP.
     */
    public boolean isUseTcp() { return false; }

    /**
     * Splits on commas and copies into a new ArrayList, so callers may add or remove entries.
     */
    private static ArrayList<String> split(String list)
    {
        return new ArrayList<>(Arrays.asList(FunctionUtils.split(list, true, ",")));
    }

    /**
     * Returned, not thrown, so the caller decides when to throw it; the code is always 0.
     */
    public static Exception kdcNotFound(String realm)
    {
        return new KerberosException(0, "No KDC could be reached for the realm " + realm + ".");
    }
}
