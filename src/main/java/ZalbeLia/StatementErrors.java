/*
 * An ErrorFactory under its own name; it adds no members.
 */
package ZalbeLia;

public class StatementErrors extends ErrorFactory
{
}
