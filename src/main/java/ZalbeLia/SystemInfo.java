package ZalbeLia;

/**
 * Facts about the machine the code runs on.
 */
public class SystemInfo
{
    /**
     * Whether the OS name starts with the given name, in any case ("windows" for "Windows 11").
     */
    public static boolean isOs(String name)
    {
        // A missing os.name reads as "". An empty name matches every OS.
        return System.getProperty("os.name", "").toLowerCase().startsWith(name.toLowerCase());
    }
}
