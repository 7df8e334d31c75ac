package ZalbeLia;

/**
 * The command-behavior flags a statement runs with: 2 schema only (no rows), 8 a single row.
 */
public class CommandBehavior
{
    public static final int SCHEMA_ONLY = 2;
    public static final int SINGLE_ROW = 8;

    private final int flags;

    private CommandBehavior(int flags)
    {
        this.flags = flags;
    }

    public static CommandBehavior fromFlags(int flags)
    {
        return new CommandBehavior(flags);
    }

    /**
     * True when any bit of flag is set, e.g. flags 10 has both SCHEMA_ONLY (2) and SINGLE_ROW (8).
     */
    public boolean has(int flag)
    {
        return (flags & flag) != 0;
    }

    public int getFlags()
    {
        return flags;
    }
}
