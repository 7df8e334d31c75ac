package ZalbeLia;

import java.util.regex.Pattern;

public class PatternMatcher
{
    /** Whether the whole text matches the regular expression, ignoring case. */
    public static boolean matches(String text, String regex)
    {
        // Compiled anew on each call; DOTALL lets . match line breaks too.
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text).matches();
    }
}
