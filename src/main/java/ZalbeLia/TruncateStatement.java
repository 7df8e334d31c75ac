/*
 * Declares a statement type that adds no members to BaseStatement.
 */
package ZalbeLia;

/**
 * The subclass exists only as a distinct type for a statement kind.
 */
public class TruncateStatement extends BaseStatement {
}
