package ZalbeLia;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * Writes the Kerberos messages at or below the connection's Verbosity to its Logfile.
 */
public class KerberosLogger
{
    private final int level;
    private final String logFile;

    public KerberosLogger(ConnectionProperties2 properties)
    {
        this.level = FunctionUtils.parseInt(properties.get("Verbosity"), 1);
        this.logFile = properties.get("Logfile");
    }

    public int getLevel()
    {
        return level;
    }

    public void log(String message, int level)
    {
        if (level > this.level || FunctionUtils.isNullOrEmpty(logFile))
            return;
        try
        {
            Files.writeString(Paths.get(logFile), "[Kerberos] " + message + System.lineSeparator(),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        catch (IOException e)
        {
            // A log that cannot be written must not stop the login.
        }
    }
}
