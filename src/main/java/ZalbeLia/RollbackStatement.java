/*
 * Adds no members of its own; BaseStatement supplies all its behaviour.
 */
package ZalbeLia;

public class RollbackStatement extends BaseStatement {
}
