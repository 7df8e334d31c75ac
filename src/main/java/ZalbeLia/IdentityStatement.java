package ZalbeLia;

public class IdentityStatement extends BaseStatement {
}
