/*
 * A BaseStatement subtype that declares no members of its own.
 */
package ZalbeLia;

public class CreateTableStatement extends BaseStatement {
}
