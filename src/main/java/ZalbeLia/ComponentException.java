package ZalbeLia;

/**
 * A DriverException raised while a component's settings.
 */
public class ComponentException extends DriverException
{
    /**
     * The code and message pass to DriverException unchanged.
     */
    public ComponentException(final int code, final String message) {
        super(code, message);
    }
}
