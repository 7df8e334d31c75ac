/*
 * No members of its own; all its behaviour comes from BaseStatement.
 */
package ZalbeLia;

public class SelectCommandStatement extends BaseStatement {
}
