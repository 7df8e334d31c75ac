/*
 * Declares a statement type that adds no members to BaseStatement.
 */
package ZalbeLia;

public class UpdategramStatement extends BaseStatement {
}
