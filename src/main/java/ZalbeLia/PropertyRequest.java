/*
 * Carries one property name with an optional value; a null value marks a get. The int and boolean
 * getters parse the trimmed text.
 */
package ZalbeLia;

/**
 * A get (no value) or set of one named property of a component.
 */
public class PropertyRequest
{
    private final String name;
    private final String value;

    public PropertyRequest(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public boolean isNamed(String name)
    {
        return this.name.equals(name);
    }

    public boolean isGet()
    {
        return value == null;
    }

    public String getValue()
    {
        return value;
    }

    public int getIntValue()
    {
        // Non-numeric text throws NumberFormatException.
        return Integer.parseInt(value.trim());
    }

    public boolean getBooleanValue()
    {
        // Only "true", in any letter case, gives true; any other text gives false.
        return Boolean.parseBoolean(value.trim());
    }
}
