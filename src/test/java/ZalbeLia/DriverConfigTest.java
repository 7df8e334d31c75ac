/*
 * Checks how a DriverConfig registers under its name through save and leaves the registry on
 * close. It also checks how the config's settings are copied and replaced.
 */
package ZalbeLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;
import org.junit.jupiter.api.Test;

public class DriverConfigTest
{
    @Test
    public void closeStopsOnceAndSaveSkipsDriverConfig() throws Exception
    {
        DriverConfig config = new DriverConfig("pool entry");
        config.save();
        assertSame(config, Connection.find("pool entry"));
        config.close();
        assertEquals(DriverConfig.STATE_STOPPED, config.getStatus());
        assertNull(Connection.find("pool entry"));
        config.save();
        // Closing an already stopped config does nothing, so the entry saved again stays findable.
        config.close();
        assertSame(config, Connection.find("pool entry"));

        // save never registers a config named Driver Config.
        new DriverConfig("Driver Config").save();
        assertNull(Connection.find("Driver Config"));
    }

    @Test
    public void copyAndReplaceSettings()
    {
        DriverConfig config = new DriverConfig("settings");
        config.setProperty("Server", "127.0.0.1");
        Hashtable copy = config.copySettings();
        assertEquals("127.0.0.1", copy.get("Server"));
        Hashtable<String, String> other = new Hashtable<>();
        other.put("Port", "9142");
        // replaceSettings drops keys missing from the new table, and those keys then read as
        // empty. Lookups ignore case, and the earlier copy keeps the old Server value.
        config.replaceSettings(other);
        assertEquals("9142", config.getProperty("port"));
        assertEquals("", config.getProperty("Server"));
        assertEquals("127.0.0.1", copy.get("Server"));
    }
}
