/*
 * A statement kind that adds no members to BaseStatement.
 */
package ZalbeLia;

public class FileModeStatement extends BaseStatement {
}
