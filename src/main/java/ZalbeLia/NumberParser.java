package ZalbeLia;

public class NumberParser
{
    /**
     * Parses the text into out[0]; false when it is not a number.
     */
    public static boolean tryParseDouble(String text, double[] out)
    {
        Double value = FunctionUtils.parse(text, Double::valueOf, null);
        // On failure out[0] keeps its old value; out needs at least one slot.
        if (value != null)
            out[0] = value;
        return value != null;
    }

    public static void reportInvalid(String function, String value) throws ConfigException
    {
        // Always throws and never returns normally.
        throw ErrorFactory.create(function, "The value '{0}' is not a valid number.", new Object[] { value });
    }
}
