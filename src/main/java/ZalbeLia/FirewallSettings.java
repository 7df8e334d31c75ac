package ZalbeLia;

/**
*
* The FirewallSettings object.
*
*/
public class FirewallSettings extends NodeBase {

    private String authorization;
    private String host;
    private String user;
    private String password;
    private int port;
    private int firewallType;

    private boolean autoDetect;
    private String label;
    private String comment;
    private boolean enabled;
    /**
     * Set while connected; the setters refuse changes then.
     */
    private boolean connected;

   /**
   * Instantiates the FirewallSettings object.
   *
   */
    public FirewallSettings() {
        // Every string starts empty instead of null, which lets updateAuthorization call length()
        // without a null check.
        connected= false;
        authorization = "";
        host = "";
        password= "";
        port = 0;
        firewallType = 0;
        user = "";
        autoDetect= false;
        label = "";
        comment="";
        enabled=true;
    }



   /**
   * Instantiates the parametized FirewallSettings object.
   *
   * @param host The firewall host.
   * @param password Firewall password.
   * @param port The firewall port.
   * @param firewallType The type of Firewall used using type integer.
   * @param user Firewall user auth.
   */
    public FirewallSettings(String host, String password, int port, int firewallType, String user) {
        // Runs the defaults first; connected is false then, so none of the setters below throw.
        this();
        setHost(host);
        setPassword(password);
        // The port is set before the type, so an explicit non-zero port is kept and the type
        // default applies only when port is 0.
        setPort(port);
        setFirewallType(firewallType);
        setUser(user);
    }



    /**
    * Returns our firewall authorization.
    *
    * @return authorization The Firewall authorization.
    */

    public String getAuthorization()    {
        return authorization;
    }

    /**
    * Returns our firewall host.
    *
    * @return host The Firewall host.
    */

    public String getHost() {
        return host;
    }

    /**
    * Returns our firewall authorization password.
    *
    * @return password The Firewall authorization password.
    */

    public String getPassword() {
        return password;
    }

    /**
    * Returns our firewall port.
    *
    * @return port The Firewall port.
    */

    public int getPort() {
        return port;
    }


    /**
    * Returns our firewall type.
    *
    * @return firewallType The Firewall type.
    */

    public int getFirewallType() {
        return firewallType;
    }


    /**
    * Returns our firewall user.
    *
    * @return user The Firewall user.
    */
    public String getUser() {
        return user;
    }


    /**
    * Returns our connected status.
    *
    * @return connected The Firewall connection status.
    */

    public boolean isConnected() {
        return connected;
    }


    /**
    * Returns whether automatic firewall detection is on.
    *
    * @return autoDetect The automatic detection flag.
    */

    public boolean isAutoDetect() {
        return autoDetect;
    }


    /**
    * Returns our firewall label.
    *
    * @return label The Firewall label.
    */

    public String getLabel()    {
        return label;
    }


    /**
    * Returns comment field for firewall.
    *
    * @return comment The Firewall comment.
    */

    public String getComment() {
        return comment;
    }


    /**
    * Sets our firewall authorization; null is stored as an empty string.
    *
    * @param authorization The authorization; exception is thrown while connected.
    */

    public void setAuthorization(String authorization) throws ComponentException    {
        if (connected)    {
            throw new ComponentException(211, "Cannot change Firewall Authorization while connected.");
        }
        // Unlike password or user, this value is stored as given and is not rebuilt by
        // updateAuthorization; a later user or password change replaces it.
        this.authorization = authorization != null ? authorization : "";
    }


    /**
    * Sets our host; null is stored as an empty string.
    *
    * @param host The host; exception is thrown while connected.
    */

    public void setHost(String host) {
        if (connected) {
            throw new ComponentException(211,
                    "Cannot change Firewall Host while connected.");
        }
        this.host = host != null ? host : "";
    }


    /**
    * Sets our firewall password and updates the authorization.
    *
    * @param pPassword The password; null is stored as an empty string.
    */

    public void setPassword(String pPassword) {
        if (connected) {
            throw new ComponentException(211,
                    "Cannot change Firewall Password while connected.");
        }
        password = pPassword != null ? pPassword : "";
        updateAuthorization();
    }


    /**
    * Sets our firewall port.
    *
    * @param port The port; exception is thrown while connected.
    */

    public void setPort(int port) {
        if (connected) {
            throw new ComponentException(211,
                    "Cannot change Firewall Port while connected.");
        }
        this.port = port;
    }


    /**
    * Sets our firewall type; when no port is set yet, a default port is chosen.
    *
    * @param firewallType The type; exception is thrown while connected.
    */

    public void setFirewallType(int firewallType)  {
        if(connected) {
            throw new ComponentException(211,
                    "Cannot change Firewall Type while connected.");
        }
        this.firewallType = firewallType;
        // The port is filled in only while it is 0 and the type is non-zero: type 1 gets 80 and
        // any other type gets 1080. A port set earlier is never overwritten.
        if ((this.port == 0) && (firewallType != 0) )
        {
            // Default port according to the type.
            this.port = firewallType == 1 ? 80 : 1080;
        }
    }


    /**
    * Sets our firewall user and updates the authorization.
    *
    * @param user The user; exception is thrown while connected.
    */

    public void setUser(String user) {
        if (connected) {
            throw new ComponentException(211,
                    "Cannot change Firewall User while connected.");
        }

        this.user = user != null ? user : "";
        updateAuthorization();
    }


    /**
    * Sets our firewall AutoDetect
    *
    * @param autoDetect The flag; exception is thrown while connected or when
    *   the feature is not available.
    */

    public void setAutoDetect(boolean autoDetect) {
        if (autoDetect) {
            // The feature check runs before the connected check, so turning this on where the
            // feature is missing throws error 702 even while connected; turning it off never
            // checks the feature.
            if (!ByteCodec.isAvailable(FeatureKeys.FIREWALL_AUTO_DETECT)) {
                throw new ComponentException(702,
                        "Automatic firewall detection functionality is " +
                        "not available in android.");
            }
        }
        if (connected) {
            throw new ComponentException(211,
                    "Cannot change Firewall AutoDetect while connected.");
        }
        this.autoDetect = autoDetect;
    }


    /**
    * Sets our firewall label
    *
    * @param label a string used as a identifier for the firewall
    */
    public void setLabel( String label)    {
      // Label, comment and enabled are not guarded by the connected flag, and null is stored as
      // given.
      this.label = label;
    }


     /**
     * Sets the comment that will be associated with this firewall.
     *
     * @param comment an optional comment.
     */
    public void setComment( String comment) {
        this.comment = comment;
    }


    /**
    * Updates our firewall authorization from the user and the password.
    *
    */

    private void updateAuthorization() {
        // Authorization is cleared only when both user and password are empty; a user with no
        // password still gives "user:".
        if ((user.length() == 0) && (password.length() == 0))
        {
            authorization = "";
        }
        else
        {
            // Encodes "user:password" as the authorization value.
            NetEncoder encoder = new NetEncoder(null, new Object());
            // The encoder is configured for one output line (maximum length 65535), so no line
            // breaks go into the header value.
            encoder.format = 1;
            encoder.setMaxLineLength(65535);
            encoder.setDecodedData(ByteCodec.toBytes(user + ":" + password));
            try
            {
                // An encoding error is swallowed; the authorization then takes whatever encoded
                // data the encoder holds.
                encoder.execute(2);
            }
            catch(ComponentException e){}
            authorization = ByteCodec.fromRawBytes(encoder.getEncodedData());
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled)    {
        this.enabled = enabled;
    }

    /**
     * Once this is set to true, every guarded setter throws error 211 until it is set to false.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
