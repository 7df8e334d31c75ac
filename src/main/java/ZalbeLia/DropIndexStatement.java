/*
 * A BaseStatement subclass that adds no members of its own.
 */
package ZalbeLia;

public class DropIndexStatement extends BaseStatement {
}
