package ZalbeLia;

/**
 * Writes the Kerberos messages at or below the connection's Verbosity to its Logfile.
 */
public class KerberosLogger
{
    private final int level;
    private final String logFile;

    public KerberosLogger(ConnectionConfig properties)
    {
        // A Verbosity of 1 is assumed when the property gives none.
        this.level = FunctionUtils.parseInt(properties.get("Verbosity"), 1);
        this.logFile = properties.get("Logfile");
    }

    public int getLevel()
    {
        return level;
    }

    /**
     * level is the message's own; it goes with the configured level to ConnectionInfo, which
     * compares them.
     */
    public void log(String message, int level)
    {
        ConnectionInfo.log(logFile, this.level, level, "[Kerberos] " + message);
    }
}
