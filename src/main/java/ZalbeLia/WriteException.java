package ZalbeLia;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * An IOException of a transform, unchecked.
 */
public class WriteException extends UncheckedIOException
{
    /**
     * Lets an IOException pass through code that cannot declare checked exceptions; getCause gives
     * it back.
     */
    public WriteException(final IOException cause) {
        super(cause);
    }
}
