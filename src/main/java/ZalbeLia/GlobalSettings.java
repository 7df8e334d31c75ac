package ZalbeLia;

/**
 * Process-wide switches; no setting changes one here, so each has its default.
 */
public class GlobalSettings {
    public static GlobalSettings instance = new GlobalSettings();

    public boolean isEnabled(Feature feature, boolean dflt) {
        // The feature is not looked at; callers always get the default they pass in.
        return dflt;
    }
}
