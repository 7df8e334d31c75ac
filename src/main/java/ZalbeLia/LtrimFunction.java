package ZalbeLia;

import java.sql.Types;

public class LtrimFunction extends FunctionBase {
    public LtrimFunction() {
        // The numbers 1, 1 appear to be the minimum and maximum argument counts; LTRIM takes
        // exactly one argument.
        super("LTRIM", Types.VARCHAR, 1, 1);
    }

    @Override
    public Object evaluate(Object[] args) throws Exception {
        validateArgs(args);

        // A null trim set is passed, leaving the trimmer's default characters in effect.
        return FunctionUtils.toResult(trimmer.trimLeft(args[0], (String) null));
    }
}
