package ZalbeLia;

import java.sql.Types;
import java.util.Random;

public class RandomFunction extends SqlFunction
{
    private static final Random random = new Random();

    public RandomFunction() {
        // RAND with zero or one argument.
        super("RAND", Types.DOUBLE, 0, 1);
    }
    
    @Override
    public Object evaluate(final Object[] args) throws Exception {
        this.checkArguments(args);
        if (args.length == 0) {
            return this.randomFromTime();
        }
        // A given seed always yields the same value; without one each call draws the next value.
        return this.randomFromSeed(ValueConverter.toInt(args[0], 0));
    }
    
    private double randomFromTime() {
        return random.nextDouble();
    }
    
    private double randomFromSeed(final long seed) {
        return new Random(seed).nextDouble();
    }
}
