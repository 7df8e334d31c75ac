/*
 * A statement type with no members beyond those BaseStatement gives it.
 */
package ZalbeLia;

public class ReplicateStatement extends BaseStatement {
}
