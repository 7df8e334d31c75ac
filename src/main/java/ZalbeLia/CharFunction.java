/*
 * Implements the SQL CHAR function with exactly one argument: it returns the one-character string
 * for a code from 0 to 255, and null otherwise.
 */
package ZalbeLia;

import java.sql.Types;

public class CharFunction extends SqlFunction
{
    public CharFunction() {
        super("CHAR", Types.VARCHAR, 1, 1);
    }

    @Override
    public Object evaluate(Object[] args) throws Exception {
        checkArguments(args);
        if (isNull(args[0])) {
            return null;
        } else {
            // A value that cannot be converted falls back to -1 and so returns null, as do codes
            // like 256 or -5; 65 gives "A".
            int code = ValueConverter.toInt(args[0], -1);
            if (code >= 0 && code <= 255) {
                return "" + (char) code;
            } else {
                return null;
            }
        }
    }
}
