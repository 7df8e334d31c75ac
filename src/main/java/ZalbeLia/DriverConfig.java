/*
 * Connection subclass that adds a lifecycle status, a timeout, a creation time and an owner, and
 * supplies a StatementFactory as its object factory. stop marks the config as stopped before it
 * delegates, close does nothing once the config is stopped, and save is skipped for the config
 * named "Driver Config". copySettings and replaceSettings move the settings table entries to and
 * from a separate Hashtable.
 */
package ZalbeLia;

import java.util.Enumeration;
import java.util.Hashtable;

public class DriverConfig extends Connection implements ManagedResource {
    private int status;
    private long timeout;
    private long createdAt;
    private ConfigOwner owner;
    /**
     * Values held in status: the constructor sets STATE_INITIAL, stop sets STATE_STOPPED and close
     * may set STATE_PENDING.
     */
    public static final int STATE_INITIAL = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_STOPPED = 2;
    public static final int STATE_PENDING = 3;
    public static final String DRIVER_CONFIG_NAME = "Driver Config";

    public DriverConfig(final String config) {
        super(config);
        this.status = STATE_INITIAL;
        this.timeout = 0L;
        this.createdAt = 0L;
        // createdAt holds the construction time in milliseconds.
        this.createdAt = System.currentTimeMillis();
    }

    @Override
    public ObjectFactory createFactory() {
        return new StatementFactory();
    }

    public int getStatus() {
        return this.status;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public void setTimeout(final long timeout) {
        this.timeout = timeout;
    }

    @Override
    public void save() throws ConfigException {
        // A config whose descriptor name matches DRIVER_CONFIG_NAME under textEquals is never
        // written.
        if (StringUtils.textEquals(DRIVER_CONFIG_NAME, descriptor.getName())) {
            return;
        }
        super.save();
    }

    ConfigOwner getOwner() {
        return this.owner;
    }

    public Hashtable copySettings() {
        // Keys and value references are put into a new table, so the copy shares its value objects
        // with this config.
        final Hashtable copy = new Hashtable();
        final Enumeration keys = this.settings.keys();
        while (keys.hasMoreElements()) {
            final String key = (String)keys.nextElement();
            copy.put(key, this.settings.get(key));
        }
        return copy;
    }

    public void replaceSettings(final Hashtable hashtable) {
        // The table is cleared first, so keys missing from the argument are removed rather than
        // kept.
        this.settings.clear();
        final Enumeration keys = hashtable.keys();
        while (keys.hasMoreElements()) {
            final String key = (String)keys.nextElement();
            this.settings.put(key, hashtable.get(key));
        }
    }

    void setOwner(final ConfigOwner owner) {
        this.owner = owner;
    }

    @Override
    public void close() throws ConfigException {
        // Calling close again after a stop returns without running stop a second time.
        if (this.status == STATE_STOPPED) {
            return;
        }
        this.stop();
        // stop() always sets status to STATE_STOPPED, so this branch runs only if super.stop()
        // changes status back to STATE_INITIAL.
        if (this.owner != null && this.status == STATE_INITIAL) {
            this.status = STATE_PENDING;
        }
    }

    @Override
    public void stop() throws ConfigException {
        // status is set before super.stop, so it already reads STATE_STOPPED even if super.stop
        // throws.
        this.status = STATE_STOPPED;
        super.stop();
    }
}
