package ZalbeLia;

/**
 * The status a StatusReply carries: server flags and a warning count.
 */
class Status
{
    final int flags;
    final int warnings;

    /**
     * Both values are kept as given, unchecked.
     */
    Status(int flags, int warnings)
    {
        this.flags = flags;
        this.warnings = warnings;
    }
}
