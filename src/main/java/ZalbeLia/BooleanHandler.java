package ZalbeLia;

/**
 * Receives boolean values.
 */
abstract class BooleanHandler
{
    /**
     * Called with each value; the subclass decides what to do with it.
     */
    protected abstract void onValue(boolean value);
}
