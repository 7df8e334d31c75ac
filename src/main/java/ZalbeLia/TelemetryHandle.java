package ZalbeLia;

/**
 * The driver's usage telemetry. It gathers and sends nothing.
 */
public final class TelemetryHandle
{
}
