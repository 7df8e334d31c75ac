package ZalbeLia;

/**
 * Process-wide switches, read from the Java system properties named after each Feature.
 */
public class GlobalSettings {
    public static GlobalSettings instance = new GlobalSettings();

    public boolean isEnabled(Feature feature, boolean dflt) {
        return Boolean.parseBoolean(System.getProperty(feature.name(), Boolean.toString(dflt)));
    }
}
