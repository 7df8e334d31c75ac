package ZalbeLia;

/**
 * A side of a condition that has a value.
 */
public interface Operand {
    ConstantValue getValue();
}
