/*
 * A BaseStatement subclass that adds no members of its own.
 */
package ZalbeLia;

public class DeleteStatement extends BaseStatement {
}
