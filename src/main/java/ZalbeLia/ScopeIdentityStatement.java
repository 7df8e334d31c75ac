package ZalbeLia;

public class ScopeIdentityStatement extends BaseStatement {
}
