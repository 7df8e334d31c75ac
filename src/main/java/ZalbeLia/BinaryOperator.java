/*
 * The arithmetic operators and the string concatenation of a binary expression.
 */
package ZalbeLia;

public enum BinaryOperator {
    PLUS, MINUS, MULTIPLY, DIVIDE, MODULUS, CONCAT
}
