package ZalbeLia;

/**
 * A named statement parameter and its value as text.
 */
public class Parameter
{
    private final String name;
    private final String value;

    public Parameter(String name, String value)
    {
        // value may be null, and ParameterBinder writes a null value as null.
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }
}
