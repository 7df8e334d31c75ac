package ZalbeLia;

/**
 * An operation run through a Context: it reads its input item and pushes its output items.
 */
public interface Operation {
    void execute(Context context) throws ConfigException;
}
