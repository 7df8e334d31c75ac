package ZalbeLia;

/**
 * A DriverException raised while reading encoded files and sockets.
 */
public class FileException extends DriverException
{
    /**
     * The code and message go to DriverException unchanged.
     */
    public FileException(final int code, final String message) {
        super(code, message);
    }
}
