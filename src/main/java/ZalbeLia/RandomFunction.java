package ZalbeLia;

import java.util.Random;

public class RandomFunction extends SqlFunction
{
    public RandomFunction() {
        // RAND with zero or one argument.
        super("RAND", 8, 0, 1);
    }
    
    @Override
    public Object evaluate(final Object[] args) throws Exception {
        this.checkArguments(args);
        if (args.length == 0) {
            return this.randomFromTime();
        }
        // A given seed always yields the same value; without one the current time seeds it.
        return this.randomFromSeed(ValueConverter.toInt(args[0], 0));
    }
    
    private double randomFromTime() {
        return this.randomFromSeed(System.currentTimeMillis());
    }
    
    private double randomFromSeed(final long seed) {
        return new Random(seed).nextDouble();
    }
}
