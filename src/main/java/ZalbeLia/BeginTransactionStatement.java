/*
 * Adds nothing to BaseStatement, so its inherited execute throws NotSupportedException.
 */
package ZalbeLia;

public class BeginTransactionStatement extends BaseStatement {
}
