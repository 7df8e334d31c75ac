package ZalbeLia;

/**
 * The executable statement of a plain SELECT (the parse tree is SelectStatement).
 */
public class SelectDataStatement extends BaseStatement {
}
