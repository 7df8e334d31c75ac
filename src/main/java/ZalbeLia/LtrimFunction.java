package ZalbeLia;

import java.sql.Types;

public class LtrimFunction extends FunctionBase {
    public LtrimFunction() {
        // The numbers 1, 1 are the minimum and maximum argument counts; LTRIM takes exactly one
        // argument.
        super("LTRIM", Types.VARCHAR, 1, 1);
    }

    @Override
    public Object evaluate(Object[] args) throws Exception {
        checkArguments(args);

        // A null trim set is passed, leaving trimLeft's default, whitespace, in effect.
        return FunctionUtils.toResult(converter.trimLeft(args[0], null));
    }
}
