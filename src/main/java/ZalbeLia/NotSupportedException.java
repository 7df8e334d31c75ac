package ZalbeLia;

public class NotSupportedException extends Exception
{
    /**
     * Fixed so that serialized forms stay compatible when the class changes.
     */
    private static final long serialVersionUID = 1;

    public NotSupportedException(String message)
    {
        super(message);
    }
}
