package ZalbeLia;

/**
 * A command received from a client, identified by its code.
 */
class Command
{
    private final int code;

    Command(int code)
    {
        this.code = code;
    }

    int getCode()
    {
        return code;
    }

    /**
     * Only the code appears in the name, e.g. 5 gives "Command 5".
     */
    static String nameOf(int code)
    {
        return "Command " + code;
    }
}
