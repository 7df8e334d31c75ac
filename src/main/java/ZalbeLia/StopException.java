package ZalbeLia;

/**
 * Thrown by a receiver of pushed items to stop the producer early; not an error.
 */
public class StopException extends ConfigException {
    /**
     * Code and message pass to ConfigException as given.
     */
    public StopException(String code, String message) {
        super(code, message);
    }
}
