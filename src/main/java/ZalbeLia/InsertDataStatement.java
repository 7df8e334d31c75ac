package ZalbeLia;

/**
 * The executable statement of an INSERT (the parse tree is InsertStatement).
 */
public class InsertDataStatement extends BaseStatement {
}
