/*
 * Stores connection settings before a ClientTarget exists and keeps them in step with it
 * afterwards. attach copies every saved value onto the target; from then on each setter writes to
 * the target first and then to its local field, and each getter reads from the target instead.
 * Before attach, getters return the stored values, which start as empty strings and a zero
 * timeout.
 */
package ZalbeLia;

public class DeferredSettings implements Cloneable
{
    // settings kept until the object is attached to a ClientTarget
    private ClientTarget target = null;
    private String alias;
	private String secret;
	private String endpoint;
	private String realm;
	private int timeoutSeconds = 0;

	public DeferredSettings()
	{
		alias = realm = endpoint = secret = "";
		timeoutSeconds = 0;
	}

	// attach saved target properties to this target
	public void attach(ClientTarget updatable)
	{
        // The target is stored before copying, so the values pushed are those the setters saved
        // earlier, and later setter calls forward to it.
        target = updatable;
        target.setEndpoint(endpoint);
        target.setSecret(secret);
        target.setTimeoutSeconds(timeoutSeconds);
        target.setAlias(alias);
        target.setRealm(realm);
	}

	public ClientTarget getTarget() { return target; }

    public void setAlias(String alias) throws DriverException
    {
        // The target is updated before the local field, so if its setter throws, the stored value
        // keeps its old text.
        if (target != null)
            target.setAlias(alias);
        this.alias = alias;
    }

    public void setSecret(String secret) throws DriverException
    {
        if (target != null)
            target.setSecret(secret);
        this.secret = secret;
    }

    public void setEndpoint(String endpoint)  throws DriverException
    {
        if (target != null)
            target.setEndpoint(endpoint);
        this.endpoint = endpoint;
    }

    public void setRealm(String realm)  throws DriverException
    {
        if (target != null)
            target.setRealm(realm);
        this.realm = realm;
    }

    // timeout in seconds
    public void setTimeoutSeconds(int secs) throws DriverException
    {
        if (target != null)
            target.setTimeoutSeconds(secs);
        timeoutSeconds = secs;
    }

    public String getAlias()
    {
        return target == null ? alias : target.getAlias();
    }

    public String getSecret()
    {
        return target == null ? secret : target.getSecret();
    }

    public String getEndpoint()
    {
        return target == null ? endpoint : target.getEndpoint();
    }

    public String getRealm()
    {
        return target == null ? realm : target.getRealm();
    }

    public int getTimeoutSeconds()
    {
        return target == null ? timeoutSeconds : target.getTimeoutSeconds();
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone makes a shallow copy, so a clone shares the same attached target object.
        return super.clone();
    }
}
