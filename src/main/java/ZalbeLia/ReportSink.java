package ZalbeLia;

/**
 * The common supertype of the protocol reporters.
 */
public interface ReportSink
{
}
