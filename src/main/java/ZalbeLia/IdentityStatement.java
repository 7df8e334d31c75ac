package ZalbeLia;

/**
 * SELECT @@IDENTITY, answered as SCOPE_IDENTITY() is.
 */
public class IdentityStatement extends ScopeIdentityStatement {
}
