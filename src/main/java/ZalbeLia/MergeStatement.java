/*
 * A BaseStatement subtype adding no members of its own.
 */
package ZalbeLia;

public class MergeStatement extends BaseStatement {
}
