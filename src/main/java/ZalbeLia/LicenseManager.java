package ZalbeLia;

/**
 * Reports the licence installed with the driver. None is installed with this build: the driver
 * reports itself unlicensed and has no serial number.
 */
final class LicenseManager
{
    static String getLicenseDesc()
    {
        return "Unlicensed";
    }

    /** Fails: there is no installed licence to take a serial number from. */
    static String getSerialNumber(boolean[] trial, boolean[] expired, int[] daysLeft) throws Exception
    {
        // The out arrays are never filled, since this always throws.
        throw new Exception("No licence is installed.");
    }

    static TelemetryHandle getTelemetryInstance()
    {
        // A new handle on every call.
        return new TelemetryHandle();
    }
}
