/*
 * Holds five client settings as plain fields behind getters and setters, with no checks. Each
 * setter only stores its value, though it declares DriverException, so null or any number is kept
 * as given. Text settings start as empty strings rather than null, and the timeout starts at 0.
 */
package ZalbeLia;

/**
 * The client settings that DeferredSettings pushes once attached.
 */
public class ClientTarget
{
    private String endpoint = "";
    private String secret = "";
    private String alias = "";
    private String realm = "";
    private int timeoutSeconds;

    public String getEndpoint() { return endpoint; }
    public void setEndpoint(String endpoint) throws DriverException { this.endpoint = endpoint; }

    public String getSecret() { return secret; }
    public void setSecret(String secret) throws DriverException { this.secret = secret; }

    public String getAlias() { return alias; }
    public void setAlias(String alias) throws DriverException { this.alias = alias; }

    public String getRealm() { return realm; }
    public void setRealm(String realm) throws DriverException { this.realm = realm; }

    public int getTimeoutSeconds() { return timeoutSeconds; }
    public void setTimeoutSeconds(int timeoutSeconds) throws DriverException { this.timeoutSeconds = timeoutSeconds; }
}
