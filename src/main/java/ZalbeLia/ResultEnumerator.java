package ZalbeLia;

import java.util.Enumeration;

/**
 * The results of an operation, one at a time.
 */
public interface ResultEnumerator extends Enumeration<Result> {
}
