/*
 * An empty BaseStatement subclass, so only its type sets it apart from other statements.
 */
package ZalbeLia;

public class CommitStatement extends BaseStatement {
}
