/*
 * Adds nothing to BaseStatement, so its inherited execute throws NotSupportedException.
 */
package ZalbeLia;

public class AlterTableStatement extends BaseStatement {
}
