/*
 * Adds no fields or methods to BaseStatement; everything is inherited.
 */
package ZalbeLia;

public class InsertCommandStatement extends BaseStatement {
}
