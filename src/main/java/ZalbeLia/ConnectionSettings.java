/*
 * Holds every option for one connection. Because the constructor is private, instances come only
 * from fromSettings, which reads each key from a ConnectionConfig. It parses numbers and flags
 * through FunctionUtils with fixed defaults, and maps text certificate types and consistency
 * levels to numeric codes. The public key constants let other code read the same options straight
 * from connection properties.
 */
package ZalbeLia;

import com.datastax.oss.protocol.internal.ProtocolConstants;

public class ConnectionSettings {
    public static final String VARINT_TO_STRING = "VarintToString";
    public static final String NULL_TO_UNSET = "NullToUnSet";
    public static final String ALLOW_FILTERING = "ALLOWFILTERING";
    public static final String CASE_SENSITIVITY = "CaseSensitivity";
    private static final String VERSION_KEY = "version";
    private static final String BUFFER_SIZE_KEY = "buffersize";
    private static final String CONSISTENCY_LEVEL_KEY = "consistencylevel";
    public static final String USE_JSON_FORMAT = "usejsonformat";
    public static final String SUPPORT_COLUMN_ALIAS = "supportcolumnalias";
    public static final String QUERY_PASSTHROUGH = "QueryPassthrough";
    public static final String SUPPORT_ENHANCED_SQL = "SupportEnhancedSql";
    public static final String AGGREGATIONS_SUPPORTED = "AggregationsSupported";
    /**
     * Holds the protocol version as a byte; fromSettings uses protocol V4 when no version is set.
     */
    public byte version;
    public String database;
    /**
     * fromSettings overwrites these empty initial values with the raw settings lookup and applies
     * no default.
     */
    public String user = "";
    public String password = "";
    //connection options
    public String server;
    public int port;
    public String logFile;
    public int verbosity;
    public String maxLogFileSize;
    // SOCKS connection options
    public String firewallServer;
    public int firewallPort;
    public String firewallUser;
    public String firewallPassword;
    /**
     * fromSettings overwrites this value with the raw lookup as well.
     */
    public String firewallType = "";
    //advanced/additional options
    public boolean strictMode = false;
    /**
     * These initial values are the same defaults fromSettings uses: 5000 for pageSize and 10240
     * for bufferSize.
     */
    public int pageSize = 5000;
    public int bufferSize = 10240;
    /**
     * Holds the code from parseCertType, which is 2 when the option is blank or not recognized.
     */
    public int sslClientCertType;
    public String sslClientCert;
    public String sslClientCertPassword;
    public String sslClientCertSubject;
    public String sslServerCert;
    public boolean caseSensitivity = false;
    public boolean allowFiltering = false;
    /**
     * Holds a native-protocol consistency code, which is ONE when the option is blank or unknown.
     */
    public short consistencyLevel = ProtocolConstants.ConsistencyLevel.ONE;
    public boolean useJsonFormat = true;
    public String kerberosKdc;
    public String kerberosRealm;
    public String kerberosSpn;
    public String kerberosKeytabFile;
    public String authScheme;
    /**
     * Built from the whole settings object, so it reads its own keys.
     */
    public KerberosConfig kerberosConfig;
    public String searchBase;
    public String defaultLdapUser;
    public String ldapPassword;
    public String ldapServer;
    /**
     * Defaults to 389 in fromSettings.
     */
    public int ldapPort;
    public String searchFilter;
    public String defaultColumnSize;
    public boolean nullToUnset;
    public boolean varintToString;
    public boolean aggregationsSupported;
    public boolean queryPassthrough;
    public boolean useSsl;
    /**
     * Defaults to 60 in fromSettings.
     */
    public int timeout;
    public String tableName;
    /**
     * fromSettings never assigns dialect, includeRowKey or parameterizedInsert, so after it
     * returns they hold null and false.
     */
    public SqlDialect dialect;
    public boolean includeRowKey;
    public boolean parameterizedInsert;

    private ConnectionSettings() {
    }

    /**
     * Reads each option by its key and falls back to a default when one is missing. Keys match the
     * settings ignoring case.
     */
    static ConnectionSettings fromSettings(ConnectionConfig settings, String name, int port) throws ConfigException {

        ConnectionSettings result = new ConnectionSettings();
        result.server = name;
        result.port = port;
        result.user = settings.get("user");
        result.password = settings.get("password");
        result.database = settings.get("database");
        result.logFile = settings.get("Logfile");
        result.verbosity = FunctionUtils.parseInt(settings.get("Verbosity"), 1);
        result.maxLogFileSize = settings.get("maxlogfilesize");
        result.firewallServer = settings.get("FirewallServer");
        // Defaults to -1 in place of a real port when the option is absent.
        result.firewallPort = FunctionUtils.parseInt(settings.get("FirewallPort"), -1);
        result.firewallUser = settings.get("FirewallUser");
        result.firewallPassword = settings.get("FirewallPassword");
        result.firewallType = settings.get("FirewallType");
        // Parsed as a byte and defaults to protocol V4.
        result.version = FunctionUtils.parseByte(settings.get(VERSION_KEY), (byte) ProtocolConstants.Version.V4);
        result.pageSize = FunctionUtils.parseInt(settings.get("PageSize"), 5000);
        result.bufferSize = FunctionUtils.parseInt(settings.get(BUFFER_SIZE_KEY), 10240);
        // Text options on the orDefault path fall back to an empty string.
        result.sslClientCert = FunctionUtils.orDefault(settings.get("SSLClientCert"), "");
        result.sslClientCertPassword = FunctionUtils.orDefault(settings.get("SSLClientCertPassword"), "");
        result.sslClientCertSubject = FunctionUtils.orDefault(settings.get("SSLClientCertSubject"), "");
        // The type text is matched by name, so "pfxfile" gives 2, and so does a missing value.
        result.sslClientCertType = parseCertType(FunctionUtils.orDefault(settings.get("SSLClientCertType"), ""));
        result.sslServerCert = FunctionUtils.orDefault(settings.get("SSLServerCert"), "");
        result.caseSensitivity = FunctionUtils.parseBoolean(settings.get(CASE_SENSITIVITY), false);
        result.allowFiltering = FunctionUtils.parseBoolean(settings.get(ALLOW_FILTERING), false);
        result.useJsonFormat = FunctionUtils.parseBoolean(settings.get(USE_JSON_FORMAT), true);
        // The raw text is kept in a local variable here and converted further down by
        // parseConsistencyLevel.
        String consistencyLevel = FunctionUtils.orDefault(settings.get(CONSISTENCY_LEVEL_KEY), "");
        result.kerberosKdc = FunctionUtils.orDefault(settings.get("KerberosKDC"), "");
        result.kerberosRealm = FunctionUtils.orDefault(settings.get("KerberosRealm"), "");
        result.kerberosSpn = FunctionUtils.orDefault(settings.get("kerberosspn"), "");
        result.kerberosKeytabFile = FunctionUtils.orDefault(settings.get("kerberoskeytabfile"), "");
        // When the option is absent, the authentication scheme defaults to BASIC.
        result.authScheme = FunctionUtils.orDefault(settings.get("authscheme"), "BASIC");
        result.kerberosConfig = new KerberosConfig(settings);
        result.searchBase = FunctionUtils.orDefault(settings.get("SearchBase"), "");
        result.defaultLdapUser = FunctionUtils.orDefault(settings.get("DefaultLDAPUser"), "");
        result.ldapPassword = FunctionUtils.orDefault(settings.get("LDAPPassword"), "");
        result.ldapServer = FunctionUtils.orDefault(settings.get("LDAPServer"), "");
        result.ldapPort = FunctionUtils.parseInt(settings.get("LDAPPort"), 389);
        result.searchFilter = FunctionUtils.orDefault(settings.get("SearchFilter"), "");
        result.consistencyLevel = parseConsistencyLevel(consistencyLevel);
        result.nullToUnset = FunctionUtils.parseBoolean(settings.get(NULL_TO_UNSET), false);
        result.varintToString = FunctionUtils.parseBoolean(settings.get(VARINT_TO_STRING), false);
        result.queryPassthrough = FunctionUtils.parseBoolean(settings.get(QUERY_PASSTHROUGH), false);
        result.useSsl = FunctionUtils.parseBoolean(settings.get("UseSSL"), false);
        // Unlike the other flags read here, this one defaults to true.
        result.aggregationsSupported = FunctionUtils.parseBoolean(settings.get(AGGREGATIONS_SUPPORTED), true);
        // defaultColumnSize and tableName are stored as read, with no default.
        result.defaultColumnSize = settings.get("defaultcolumnsize");
        result.timeout = FunctionUtils.parseInt(settings.get("Timeout"), 60);
        result.tableName = settings.get("Table");
        return result;

    }

    /**
     * Matches names case-insensitively and returns codes 0 to 11 and 13. SSHPUBLIC_KEY_FILE gives
     * 13 and SSHPUBLIC_KEY_BLOB gives 10, and no name gives 12. Null, empty or unknown text falls
     * through to 2, the same code as PFXFILE. For example, "pemkey_blob" gives 7.
     */
    private static int parseCertType(String certType) {
        if (certType != null) {
        if (certType.equalsIgnoreCase("USER")) {
                return 0;
            }
        if (certType.equalsIgnoreCase("MACHINE")) {
                return 1;
            }
        if (certType.equalsIgnoreCase("PFXFILE")) {
                return 2;
            }
        if (certType.equalsIgnoreCase("PFXBLOB")) {
                return 3;
            }
        if (certType.equalsIgnoreCase("JKSFILE")) {
                return 4;
            }
        if (certType.equalsIgnoreCase("JKSBLOB")) {
                return 5;
            }
        if (certType.equalsIgnoreCase("PEMKEY_FILE")) {
                return 6;
            }
        if (certType.equalsIgnoreCase("PEMKEY_BLOB")) {
                return 7;
            }
        if (certType.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
                return 8;
            }
        if (certType.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
                return 9;
            }
        if (certType.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
                return 13;
            }
        if (certType.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
                return 10;
            }
        if (certType.equalsIgnoreCase("P7BFILE")) {
                return 11;
            }
        }
        return 2;
    }

    /**
     * Maps a consistency level name, in any case, to its protocol constant. For example,
     * "local_quorum" gives LOCAL_QUORUM. Empty or unrecognized text gives ONE, the same as the
     * field's initial value.
     */
    private static short parseConsistencyLevel(String consistencyLevel) {
        if (!FunctionUtils.isEmpty(consistencyLevel)) {
            if (consistencyLevel.equalsIgnoreCase("ONE")) {
                return ProtocolConstants.ConsistencyLevel.ONE;
            }
            if (consistencyLevel.equalsIgnoreCase("TWO")) {
                return ProtocolConstants.ConsistencyLevel.TWO;
            }
            if (consistencyLevel.equalsIgnoreCase("THREE")) {
                return ProtocolConstants.ConsistencyLevel.THREE;
            }
            if (consistencyLevel.equalsIgnoreCase("QUORUM")) {
                return ProtocolConstants.ConsistencyLevel.QUORUM;
            }
            if (consistencyLevel.equalsIgnoreCase("ALL")) {
                return ProtocolConstants.ConsistencyLevel.ALL;
            }
            if (consistencyLevel.equalsIgnoreCase("LOCAL_QUORUM")) {
                return ProtocolConstants.ConsistencyLevel.LOCAL_QUORUM;
            }
            if (consistencyLevel.equalsIgnoreCase("EACH_QUORUM")) {
                return ProtocolConstants.ConsistencyLevel.EACH_QUORUM;
            }
            if (consistencyLevel.equalsIgnoreCase("SERIAL")) {
                return ProtocolConstants.ConsistencyLevel.SERIAL;
            }
            if (consistencyLevel.equalsIgnoreCase("LOCAL_SERIAL")) {
                return ProtocolConstants.ConsistencyLevel.LOCAL_SERIAL;
            }
            if (consistencyLevel.equalsIgnoreCase("LOCAL_ONE")) {
                return ProtocolConstants.ConsistencyLevel.LOCAL_ONE;
            }
            if (consistencyLevel.equalsIgnoreCase("ANY")) {
                return ProtocolConstants.ConsistencyLevel.ANY;
            }
        }
        return ProtocolConstants.ConsistencyLevel.ONE;
    }
}
