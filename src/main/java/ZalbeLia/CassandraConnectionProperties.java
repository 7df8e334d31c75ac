/*
 * Supplies the connection-property table for a Cassandra connection through the
 * ConnectionProperties base type. One shared instance is created eagerly in a static field, and
 * the table itself is a static array that is built on the first call to getConnectionProperties
 * and reused after that. isSupportedScheme accepts exactly one scheme, jdbc, in any letter case.
 * The table is a flat String array in which every twelve consecutive entries describe one
 * property, so record k occupies indexes 12k through 12k+11.
 */
package ZalbeLia;

/**
 * Cassandra ConnectionProperties class
 **/
class CassandraConnectionProperties extends ConnectionProperties{
	/**
	 * Created during class initialization, so this single shared object exists before any code
	 * reads the field. It is typed as the base ConnectionProperties, so callers reach the
	 * Cassandra behaviour only through the overridden methods.
	 */
	protected static ConnectionProperties instance = new CassandraConnectionProperties();
	/**
	 * Lazily filled cache of the property table. Because it is static, every
	 * CassandraConnectionProperties object, including the shared instance, sees the same array
	 * once it is built. It stays null until getConnectionProperties runs for the first time.
	 */
	private static String[] properties;

	/**
	 * Narrows the inherited scheme check to a single accepted value. The comparison below is the
	 * whole rule, with no prefix or pattern matching.
	 */
	@Override
	protected boolean isSupportedScheme(String scheme) {
		// Matches only the literal jdbc, ignoring case: "JDBC" and "Jdbc" return true, while
		// "http" or "jdbc:cassandra" return false. Calling equalsIgnoreCase on the constant means
		// a null scheme yields false instead of throwing.
		return "jdbc".equalsIgnoreCase(scheme);
	}

	/**
	 * Returns the table as one flat array of strings, twelve per property, rather than as objects.
	 * A field is read by its position within its record, so adding, dropping or reordering a field
	 * in any one record shifts every record after it and breaks that positional reading.
	 */
	@Override
	protected String[] getConnectionProperties() {
		// The null test makes the large array literal run only once. Later calls skip it and
		// return the same array instance, so any change a caller makes to an element is seen by
		// every later caller.
		if(properties == null){
			// Record layout by position: 0 is the property name; 1 is a display name with spaces;
			// 2 is the value type, boolean, String, or int (used by BatchSize); 3 is the default
			// as text; 4 lists accepted values, comma-separated, for choice properties such as
			// AuthScheme or ConsistencyLevel, and is blank otherwise; 5 is the description; 6 is a
			// flag that is "true" for Database, Port and Server; 7 is a category such as
			// Authentication, Caching or Kerberos, sometimes blank; 8 to 10 are further boolean
			// flags, where 10 is "true" on the records tagged PASSWORD; 11 holds space-separated
			// tags.
			properties = new String[] {
			"AggregationsSupported","Aggregations Supported","boolean","true","","Whether or not to support aggregations in the Cassandra server. Note that in queries to the provider, you must use single quotes to define strings.","false","Misc","true","false","false","CATORDINAL=1 ORDINAL=3",
			"AllowFiltering","Allow Filtering","boolean","false","","When true, slow-performing queries are processed on the server.","false","Misc","true","false","false","CATORDINAL=1 ORDINAL=3",
			"AuthScheme","Auth Scheme","String","BASIC","BASIC,DSE,KERBEROS,LDAP","The scheme used for authentication. Accepted entries are BASIC, DSE, KERBEROS, and LDAP.","false","Authentication","true","false","false","",
			"AutoCache","Auto Cache","boolean","false","","Automatically caches the results of SELECT queries into a cache database specified by either CacheLocation or both of CacheConnection and CacheProvider .","false","Caching","true","false","false","",
			"BatchSize","Batch Size","int","0","","The maximum size of each batch operation to submit.","false","","true","false","false","VARIANT",
			"CacheConnection","Cache Connection","String","","","The connection string for the cache database. This property is always used in conjunction with CacheProvider . Setting both properties will override the value set for CacheLocation for caching data.","false","Caching","true","false","false","",
			"CacheDriver","Cache Driver","String","","","The database driver to be used to cache data.","false","Caching","true","false","false","",
			"CacheLocation","Cache Location","String","%APPDATA%\\ExampleVendor\\Cassandra Data Provider","","Specifies the path to the cache when caching to a file.","false","Caching","true","false","false","",
			"CacheMetadata","Cache Metadata","boolean","false","","This property determines whether or not to cache the table metadata to a file store.","false","Caching","true","false","false","",
			"CacheTolerance","Cache Tolerance","String","600","","The tolerance for stale data in the cache specified in seconds when using AutoCache .","false","Caching","true","false","false","",
			"CaseSensitivity","Case Sensitivity","boolean","true","","Enable case sensitivity to the CQL sending to the server, if set to True, the identifiers in the CQL will be enclosed in double quotation marks.","false","","true","false","false","CATORDINAL=1 ORDINAL=4",
			"ConnectionLifeTime","Connection Life Time","String","0","","The maximum lifetime of a connection in seconds. Once the time has elapsed, the connection object is disposed.","false","","true","false","false","",
			"ConnectOnOpen","Connect On Open","boolean","false","","This property species whether to connect to the Cassandra when the connection is opened.","false","","true","false","false","",
			"ConsistencyLevel","Consistency Level","String","ONE","ONE,TWO,THREE,QUORUM,ALL,LOCAL_QUORUM,EACH_QUORUM,SERIAL,LOCAL_SERIAL,LOCAL_ONE,ANY","The consistency level determines how many of the replicas of the data you are interacting with need to respond for the query to be considered a success.","false","","true","false","false","CATORDINAL=1 ORDINAL=1",
			"Database","Database","String","","","The name of the Cassandra keyspace.","true","Database","true","false","false","CATORDINAL=1 ORDINAL=5",
			"DefaultLDAPUser","Default LDAP User","String","","","The default LDAP user used to connect to and communicate with the server, it must be set if the LDAP server do not allow anonymous bind.","false","Authentication","true","false","false","",
			"FirewallPassword","Firewall Password","String","","","A password used to authenticate to a proxy-based firewall.","false","Firewall","true","false","true","VARIANT PASSWORD ORDINAL=4",
			"FirewallPort","Firewall Port","String","","","The TCP port for a proxy-based firewall.","false","Firewall","true","false","false","VARIANT ORDINAL=5",
			"FirewallServer","Firewall Server","String","","","The name or IP address of a proxy-based firewall.","false","Firewall","true","false","false","VARIANT ORDINAL=2",
			"FirewallType","Firewall Type","String","NONE","NONE,TUNNEL,SOCKS4,SOCKS5","The protocol used by a proxy-based firewall.","false","Firewall","true","false","false","VARIANT ORDINAL=1",
			"FirewallUser","Firewall User","String","","","The user name to use to authenticate with a proxy-based firewall.","false","Firewall","true","false","false","ORDINAL=3",
			"FlattenArrays","Flatten Arrays","String","","","By default, nested arrays are returned as strings of JSON. The FlattenArrays property can be used to flatten the elements of nested arrays into columns of their own. Set FlattenArrays to the number of elements you want to return from nested arrays.","false","","true","false","false","",
			"FlattenObjects","Flatten Objects","boolean","false","","Set FlattenObjects to true to flatten object properties into columns of their own. Otherwise, objects nested in arrays are returned as strings of JSON.","false","","true","false","false","",
			"KerberosKDC","Kerberos KDC","String","","","The Kerberos Key Distribution Center (KDC) service used to authenticate the user.","false","Kerberos","true","false","false","",
			"KerberosKeytabFile","Kerberos Keytab File","String","","","The Keytab file containing your pairs of Kerberos principals and encrypted keys.","false","Kerberos","true","false","false","",
			"KerberosRealm","Kerberos Realm","String","","","The Kerberos Realm used to authenticate the user with.","false","Kerberos","true","false","false","",
			"KerberosServiceKDC","Kerberos Service KDC","String","","","The Kerberos KDC of the service.","false","Kerberos","true","false","false","",
			"KerberosServiceRealm","Kerberos Service Realm","String","","","The Kerberos realm of the service.","false","Kerberos","true","false","false","",
			"KerberosSPN","Kerberos SPN","String","","","The service principal name (SPN) for the Kerberos Domain Controller.","false","Kerberos","true","false","false","",
			"KerberosTicketCache","Kerberos Ticket Cache","String","","","The full file path to an MIT Kerberos credential cache file.","false","Kerberos","true","false","false","",
			"LDAPPassword","LDAP Password","String","","","The password of the default LDAP user. It must be set if the LDAP server do not allow anonymous bind." ,"false","Authentication","true","false","true","PASSWORD",
			"LDAPPort","LDAP Port","String","389","","The port for the LDAP server.","false","Authentication","true","false","false","CATORDINAL=1 ORDINAL=4",
			"LDAPServer","LDAP Server","String","","","The host name or IP address of the LDAP server.","false","Authentication","true","false","false","CATORDINAL=1 ORDINAL=3",
			"Location","Location","String","%APPDATA%\\ExampleVendor\\Cassandra Data Provider\\Schema","","A path to the directory that contains the schema files defining tables, views, and stored procedures.","false","Schema","true","false","false","DEFAULT FOLDERSELECTOR",
			"Logfile","Logfile","String","","","A path to the log file.","false","Logging","true","false","false","VARIANT FILESELECTOR",
			"MaxLogFileCount","Max Log File Count","String","","","A string specifying the maximum file count of log files. When the limit is hit, a new log is created in the same folder with the date and time appended to the end and the oldest log file will be deleted.","false","Logging","true","false","false","",
			"MaxLogFileSize","Max Log File Size","String","100MB","","A string specifying the maximum size in bytes for a log file (for example, 10 MB). When the limit is hit, a new log is created in the same folder with the date and time appended to the end.","false","Logging","true","false","false","",
			"MaxRows","Max Rows","String","-1","","Limits the number of rows returned rows when no aggregation or group by is used in the query. This helps avoid performance issues at design time.","false","","true","false","false","",
			"NullToUnset","Null To Unset","boolean","false","","Use unset instead of NULL in CQL query when performing INSERT operations.","false","Misc","true","false","false","CATORDINAL=1 ORDINAL=4",
			"Offline","Offline","boolean","false","","Use offline mode to get the data from the cache instead of the live source.","false","Caching","true","false","false","",
			"Other","Other","String","","","These hidden properties are used only in specific use cases.","false","","true","false","false","",
			"Pagesize","Pagesize","String","5000","","The maximum number of results to return per page from Cassandra Server.","false","","true","false","false","",
			"Password","Password","String","","","The password used to authenticate with Cassandra.","false","Authentication","true","false","true","PASSWORD CATORDINAL=1 ORDINAL=2",
			"PoolIdleTimeout","Pool Idle Timeout","String","","","The allowed idle time for a connection before it is closed.","false","","true","false","false","",
			"PoolMaxSize","Pool Max Size","String","100","","The maximum connections in the pool.","false","","true","false","false","",
			"PoolMinSize","Pool Min Size","String","1","","The minimum number of connections in the pool.","false","","true","false","false","",
			"PoolWaitTime","Pool Wait Time","String","","","The max seconds to wait for an available connection.","false","","true","false","false","",
			"Port","Port","String","9042","","The port for the Cassandra database.","true","Authentication","true","false","false","CATORDINAL=1 ORDINAL=4",
			"PseudoColumns","Pseudo Columns","String","","","This property indicates whether or not to include pseudo columns as columns to the table.","false","","true","false","false","",
			"QueryPassthrough","Query Passthrough","boolean","false","","This option passes the query to the Cassandra server as is.","false","","true","false","false","",
			"Readonly","Readonly","boolean","false","","You can use this property to enforce read-only access to Cassandra from the provider.","false","","true","false","false","",
			"RowScanDepth","Row Scan Depth","String","100","","The maximum number of rows to scan to look for the columns available in a table. Set this property to  gain more control over how the provider applies data types to collections.","false","","true","false","false","",
			"RTK","RTK","String","","","The runtime key used for licensing.","false","","true","false","false","VARIANT",
			"SearchBase","Search Base","String","","","The search base for your LDAPServer, used to look up users.","false","Authentication","true","false","false","",
			"SearchFilter","Search Filter","String","uid=","","The search filter for looking up usernames in LDAP. The default setting is (uid=), When using Active Directory set the filter to (sAMAccountName=).","false","Authentication","true","false","false","",
			"Server","Server","String","","","The host name or IP address of the server hosting the Cassandra database.","true","Authentication","true","false","false","CATORDINAL=1 ORDINAL=3",
			"SSLClientCert","SSL Client Cert","String","","","The TLS/SSL client certificate store for SSL Client Authentication (2-way SSL).","false","SSL","true","false","false","CATORDINAL=4 ORDINAL=1 MULTILINE",
			"SSLClientCertPassword","SSL Client Cert Password","String","","","The password for the TLS/SSL client certificate.","false","SSL","true","false","true","CATORDINAL=4 ORDINAL=3 PASSWORD",	
			"SSLClientCertSubject","SSL Client Cert Subject","String","*","","The subject of the TLS/SSL client certificate.","false","SSL","true","false","false","CATORDINAL=4 ORDINAL=4",
			"SSLClientCertType","SSL Client Cert Type","String","","USER,MACHINE,PFXFILE,PFXBLOB,JKSFILE,JKSBLOB,PEMKEY_FILE,PEMKEY_BLOB,PUBLIC_KEY_FILE,PUBLIC_KEY_BLOB,SSHPUBLIC_KEY_FILE,SSHPUBLIC_KEY_BLOB,P7BFILE,PPKFILE,XMLFILE,XMLBLOB","The type of key store containing the TLS/SSL client certificate.","false","SSL","true","false","false","CATORDINAL=4 ORDINAL=2",
			"SSLServerCert","SSL Server Cert","String","","","The certificate to be accepted from the server when connecting using TLS/SSL.","false","","true","false","false","MULTILINE",
			"SupportEnhancedSQL","Support Enhanced SQL","boolean","true","","This property enhances SQL functionality beyond what can be supported through the API directly, by enabling in-memory client-side processing.","false","","true","false","false","",
			"Tables","Tables","String","","","This property restricts the tables reported to a subset of the available tables. For example, Tables=TableA,TableB,TableC.","false","Schema","true","false","false","VARIANT",
			"Timeout","Timeout","String","60","","The value in seconds until the timeout error is thrown, canceling the operation.","false","","true","false","false","VARIANT",
			"UseConnectionPooling","Use Connection Pooling","boolean","False","","This property enables connection pooling.","false","","true","false","false","",
			"UseJsonFormat","Use Json Format","boolean","true","","Whether to submit and return the JSON encoding for CQL data types.","false","Misc","true","false","false","CATORDINAL=1 ORDINAL=3",
			"User","User","String","","","The username used to authenticate with Cassandra.","false","Authentication","true","false","false","CATORDINAL=1 ORDINAL=1",
			"UseSSL","Use SSL","boolean","false","","This field sets whether SSL is enabled.","false","Authentication","true","false","false","",
			"VarintToString","Varint To String","boolean","True","","Map Cassandra VARINT to String value.","false","","true","false","false","",
			"Verbosity","Verbosity","String","1","","The verbosity level that determines the amount of detail included in the log file.","false","Logging","true","false","false","VARIANT",
			"Views","Views","String","","","Restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC.","false","Schema","true","false","false","VARIANT"
			};
		}
		// Worked example: if the Port record starts at index i, its default "9042" is at i+3 and
		// its tags "CATORDINAL=1 ORDINAL=4" are at i+11. Tags appear in varying order, for example
		// "PASSWORD CATORDINAL=1 ORDINAL=2" and "CATORDINAL=4 ORDINAL=3 PASSWORD", so they must be
		// split on spaces rather than read by position. Boolean defaults are spelled in mixed case
		// ("true", "True", "False"), and numeric defaults such as Timeout "60" or MaxRows "-1" are
		// stored as strings. The doubled backslashes in the Location defaults are Java escapes,
		// and %APPDATA% is left as literal text. Records are ordered by name, ignoring case.
		return properties;
	}
}
