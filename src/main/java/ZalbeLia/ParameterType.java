/*
 * An enumeration of parameter types whose only constant is DEFAULT.
 */
package ZalbeLia;

public enum ParameterType
{
    DEFAULT
}
