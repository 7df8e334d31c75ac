package ZalbeLia;

public class DualTableStatement extends BaseStatement {
}
