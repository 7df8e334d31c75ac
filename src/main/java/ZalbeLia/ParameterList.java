package ZalbeLia;

/**
 * Parameters added as placeholders, without a value.
 */
public class ParameterList extends Parameters
{
    public void add(String name, ParameterType type, int size)
    {
        // Type and size are not kept, and the value is always null.
        add(new Parameter(name, null));
    }
}
