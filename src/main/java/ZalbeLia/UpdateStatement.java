/*
 * Declares a statement type that adds no members to BaseStatement.
 */
package ZalbeLia;

public class UpdateStatement extends BaseStatement {
}
