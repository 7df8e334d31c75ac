package ZalbeLia;

public class NumberParser
{
    /**
     * Parses the text into out[0]; false when it is not a number.
     */
    public static boolean tryParseDouble(String text, double[] out)
    {
        try
        {
            out[0] = Double.parseDouble(text.trim());
            return true;
        }
        catch (RuntimeException e)
        {
            return false;
        }
    }

    public static void reportInvalid(String function, String value) throws ConfigException
    {
        throw ErrorFactory.create(function, "The value '{0}' is not a valid number.", new Object[] { value });
    }
}
