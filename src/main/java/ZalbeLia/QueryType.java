/*
 * A query type enumeration whose only constant is None.
 */
package ZalbeLia;

public enum QueryType
{
    None
}
