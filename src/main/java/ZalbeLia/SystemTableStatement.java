/*
 * A statement type that adds no members to BaseStatement.
 */
package ZalbeLia;

public class SystemTableStatement extends BaseStatement {
}
