package ZalbeLia;

/**
 * Writes parameter values into statement text: each ? takes the next parameter, each @name the
 * parameter of that name. Text inside quotes is left alone.
 */
class ParameterBinder
{
    static String bind(String text, Parameters parameters)
    {
        return bind(text, parameters, null);
    }

    /**
     * With markers given, each parameter found is written as a ? marker instead, and added to the
     * markers in the order of the text.
     */
    static String bind(String text, Parameters parameters, Parameters markers)
    {
        // With no parameters the text comes back untouched, including its @names and ? marks.
        if (parameters == null || parameters.size() == 0)
            return text;
        StringBuilder result = new StringBuilder();
        int next = 0;
        char quote = 0;
        // ? takes parameters in order. A ? past the last parameter stays as written, and an @name
        // does not use up a ?.
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // Inside quotes every char is copied. A doubled quote closes and reopens, so 'it''s'
            // stays quoted.
            if (quote != 0 || c == '\'' || c == '"')
            {
                quote = quote == 0 ? c : (c == quote ? 0 : quote);
                result.append(c);
            }
            else if (c == '?' && next < parameters.size())
                result.append(write(parameters.get(next++), markers));
            else if (c == '@' && i + 1 < text.length() && Character.isJavaIdentifierStart(text.charAt(i + 1)))
            {
                // An @ must be followed by an identifier start, so in "@@x" the first @ is copied
                // and "@x" is looked up.
                int end = i + 1;
                while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end)))
                    end++;
                Parameter parameter = find(parameters, text.substring(i, end));
                // An unknown name is kept as written.
                result.append(parameter == null ? text.substring(i, end) : write(parameter, markers));
                // The loop adds 1, so scanning resumes at end.
                i = end - 1;
            }
            else
                result.append(c);
        }
        return result.toString();
    }

    private static String write(Parameter parameter, Parameters markers)
    {
        if (markers == null)
            return literal(parameter.getValue());
        // Markers are added in text order, so they line up with the ? marks written.
        markers.add(parameter);
        return "?";
    }

    /** By name, with or without its @. */
    private static Parameter find(Parameters parameters, String name)
    {
        for (int i = 0; i < parameters.size(); i++)
        {
            String candidate = parameters.get(i).getName();
            if (candidate != null && (candidate.equalsIgnoreCase(name) || ("@" + candidate).equalsIgnoreCase(name)))
                return parameters.get(i);
        }
        return null;
    }

    /** Numbers and true/false as they are, null as null, other text quoted. */
    private static String literal(String value)
    {
        if (value == null)
            return "null";
        // Plain numbers like -1.5e3 and true/false stay bare, while "1,5" or "0x1F" get quoted.
        if (value.matches("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?") || value.equalsIgnoreCase("true")
                || value.equalsIgnoreCase("false"))
            return value;
        // Quotes inside are doubled, so it's becomes 'it''s'.
        return "'" + value.replace("'", "''") + "'";
    }
}
