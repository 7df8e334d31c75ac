package ZalbeLia;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Windows registry (HKEY_CURRENT_USER), which no machine here has: it holds the
 * values put into it and nothing else.
 */
public class WindowsRegistry
{
    private static final Map<String, String> values = new ConcurrentHashMap<>();

    public static void putValue(String subKey, String name, String value)
    {
        values.put(subKey + "\\" + name, value);
    }

    /**
     * Throws when the value is absent, as the registry does.
     */
    public static String readValue(String subKey, String name) throws Exception
    {
        String value = values.get(subKey + "\\" + name);
        if (value == null)
            throw new java.io.FileNotFoundException("HKEY_CURRENT_USER\\" + subKey + "\\" + name);
        return value;
    }
}
