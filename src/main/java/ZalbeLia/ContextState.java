/*
 * Holds one mutable byte: of creates the holder, getState reads the byte and setState replaces it.
 */
package ZalbeLia;

/**
 * A step number of an authentication exchange.
 */
class ContextState
{
    private byte state;

    private ContextState(byte state)
    {
        this.state = state;
    }

    static ContextState of(byte state)
    {
        return new ContextState(state);
    }

    byte getState()
    {
        return state;
    }

    void setState(byte state)
    {
        this.state = state;
    }
}
