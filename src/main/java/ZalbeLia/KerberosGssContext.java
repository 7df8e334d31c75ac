/*
 * Implements a GSSAPI security context on top of a KerberosClient: the ticket token comes from
 * kerberosClient.getToken, and processToken steps through incoming tokens until isEstablished
 * reports true. Two ContextState objects drive the exchange: contextState moves from 1 to 2 to 5,
 * while stepState records within state 2 whether the reply has been parsed and then marks
 * completion. buildKerberosToken configures the client from KerberosConfig (credential source,
 * service name, realms, transport, encryption types) and walks the configured KDC list, moving on
 * after timeouts and system errors.
 */
package ZalbeLia;

import java.util.ArrayList;

public class KerberosGssContext
    implements SecurityContext
{
    private KerberosConfig config;
    private KerberosClient kerberosClient;
    private boolean initiator;
    /**
     * Starts as the mechanism name bytes in the platform default charset, and each token step
     * replaces it.
     */
    private byte[] outputToken;
    private byte[] authorizationId;
    /**
     * The value parsed from the server reply, kept for the unwrap step; it stays empty until then.
     */
    private byte[] serverToken = new byte[0];
    private ContextState contextState;
    private ContextState stepState;
    private KerberosLogger logger;
    private static final int FLAG_BIT_2 = 2;
    private static final int FLAG_BIT_4 = 4;
    private static final int FLAG_BIT_8 = 8;
    private static final int FLAG_BIT_16 = 16;
    private static final int FLAG_BIT_32 = 32;
    private static final int ERR_SYSTEM_ERROR = 700;
    private static final int ERR_TIMEOUT = 201;
    
    public KerberosGssContext(KerberosConfig config)
    {
        this.config = config;
        
        this.kerberosClient = new KerberosClient();
        this.contextState = ContextState.of((byte) 1);
        this.stepState = ContextState.of((byte) 1);
        
        this.outputToken = getMechanismName().getBytes();
        this.initiator = false;
    }
    
    public KerberosGssContext(KerberosConfig config, byte[] authorizationId)
    {
        this.config = config;
        
        this.kerberosClient = new KerberosClient();
        this.contextState = ContextState.of((byte) 1);
        this.stepState = ContextState.of((byte) 1);
        
        this.outputToken = getMechanismName().getBytes();
        this.initiator = false;
        
        // Passed to unwrap in the final step; the one-argument constructor leaves it null.
        this.authorizationId = authorizationId;
    }
    
    @Override
    public void processToken(byte[] token)
        throws Exception
    {
        switch (this.contextState.getState())
        {
        // State 1: with initiator false, the state moves to 2 and the same token is handled again
        // there. With initiator true, a ticket token is built and the input token is not read.
        case 1: 
            if (!this.initiator)
            {
                this.contextState.setState((byte) 2);
                processToken(token);
            }
            else
            {
                this.outputToken = buildKerberosToken();
                this.contextState.setState((byte) 2);
            }
            break;
        case 2: 
            // In state 2 the first token is parsed as the server reply and an empty token is
            // returned. The next token, with stepState 2, is unwrapped and moves the context to 5.
            if (this.stepState.getState() == 2)
            {
                this.outputToken = GssApiTokenUtil.unwrap(token, this.authorizationId, this.serverToken, this.kerberosClient);
                this.contextState.setState((byte) 5);
            }
            else
            {
                this.serverToken = GssApiTokenUtil.parseApRep(token, this.kerberosClient);
                this.outputToken = new byte[0];
                this.contextState.setState((byte) 2);
                this.stepState.setState((byte) 2);
            }
            break;
        case 5: 
            // One more call in state 5 sets stepState 3, which isEstablished waits for.
            this.stepState.setState((byte) 3);
            this.outputToken = new byte[0];
        }
    }
    
    @Override
    public String getMechanismName()
    {
        return "GSSAPI";
    }
    
    @Override
    public boolean isEstablished()
    {
        if ((this.contextState.getState() == 5) && (this.stepState.getState() == 3)) {
            return true;
        }
        return false;
    }
    
    @Override
    public byte[] getOutputToken()
    {
        // With initiator false, the ticket is built here while contextState is still 1. Once
        // processToken has moved the state on, the stored token is returned instead.
        if ((!this.initiator) && 
          (this.contextState.getState() == 1)) {
            this.outputToken = buildKerberosToken();
        }
        return this.outputToken;
    }
    
    @Override
    public void setInitiator(boolean isInitiator)
    {
        this.initiator = isInitiator;
    }
    
    public byte[] getToken()
        throws Exception
    {
        return buildKerberosToken();
    }
    
    public byte[] refreshCredentials()
    {
        try
        {
            // The option is added before getToken. A KerberosException is logged at the logger's
            // own level when a logger is set, and is then rethrown.
            this.kerberosClient.addOption("RefreshToken");
            return this.kerberosClient.getToken();
        }
        catch (KerberosException e)
        {
            KerberosLogger logger = this.logger;
            if (logger != null) {
                logger.log(e.getMessage(), logger.getLevel());
            }
            throw e;
        }
    }
    
    public void setLogger(ConnectionConfig props)
    {
        this.logger = new KerberosLogger(props);
        // The same logger object is given to the client, so both log through it.
        this.kerberosClient.setLogger(this.logger);
    }
    
    private byte[] buildKerberosToken()
        throws GssException
    {
        StringBuilder s = new StringBuilder();
        
        s.append("KerberosUser: ").append(this.config.getUserName()).append(", ").append("Kerberos AuthType: ");
        // Credential source order: the file named by KRB5CCNAME if it exists, then the configured
        // ticket cache if it exists, then the keytab if one is set, and otherwise the password.
        boolean usedCache = false;
        String envCacheFile = System.getenv("KRB5CCNAME");
        if (!FunctionUtils.isNullOrEmpty(envCacheFile)) {
            if (FunctionUtils.fileExists(envCacheFile))
            {
                this.kerberosClient.addOption("CredentialsCacheFile=" + envCacheFile);
                s.append("Credentials Cache File [").append(envCacheFile).append("], ");
                usedCache = true;
            }
            else if (this.logger != null)
            {
                this.logger.log("The credentials Cache file specified by the KRB5CCNAME environment variable does not exist.", 2);
            }
        }
        if (!usedCache)
        {
            usedCache = false;
            String ticketCache = this.config.getTicketCache();
            if (!FunctionUtils.isNullOrEmpty(ticketCache)) {
                if (FunctionUtils.fileExists(ticketCache))
                {
                    this.kerberosClient.addOption("CredentialsCacheFile=" + ticketCache);
                    s.append("Credentials Cache File [").append(ticketCache).append("], ");
                    usedCache = true;
                }
                else if (this.logger != null)
                {
                    this.logger.log("The credentials Cache file specified by the KerberosTicketCache property does not exist.", 2);
                }
            }
            if (!usedCache) {
                if (!FunctionUtils.isNullOrEmpty(this.config.getKeytabFile()))
                {
                    this.kerberosClient.addOption("KerberosKeytabFile=" + this.config.getKeytabFile());
                    s.append("Keytab File [").append(this.config.getKeytabFile()).append("], ");
                }
                else
                {
                    // The password goes straight to the client, and the description string records
                    // only the word Password.
                    this.kerberosClient.setPassword(this.config.getPassword());
                    s.append("Password").append(", ");
                }
            }
        }
        String spn = null;
        // The SPN appears only in the logged description. With a TGS realm, the client also gets
        // the TGSRealm option.
        if (!FunctionUtils.isNullOrEmpty(this.config.getTgsRealm()))
        {
            spn = this.config.getServiceName() + "@" + this.config.getTgsRealm();
            this.kerberosClient.addOption("TGSRealm=" + this.config.getTgsRealm());
            s.append("KerberosServiceSPN: ").append(spn).append(", ");
        }
        else
        {
            spn = this.config.getServiceName() + "@" + this.config.getRealm();
            s.append("KerberosServiceSPN: ").append(spn).append(", ");
        }
        this.kerberosClient.setServiceName(this.config.getServiceName());
        
        this.kerberosClient.setUserName(this.config.getUserName());
        // Packet logging is requested only at logger level 5 or higher.
        if ((this.logger != null) && (this.logger.getLevel() >= 5)) {
            this.kerberosClient.addOption("LogKerberosPackets=true");
        }
        if (this.config.isUseTcp()) {
            this.kerberosClient.addOption("USETCP=True");
        }
        this.kerberosClient.addOption("KerberosEncryptionTypes=" + "aes256-cts-hmac-sha1-96" + "," + "aes128-cts-hmac-sha1-96" + "," + "rc4-hmac" + "," + "des-cbc-md5");
        s.append("Kerberos encryption types: " + "aes256-cts-hmac-sha1-96" + "," + "aes128-cts-hmac-sha1-96" + "," + "rc4-hmac" + "," + "des-cbc-md5");
        if (this.logger != null) {
            this.logger.log(s.toString(), 2);
        }
        try
        {
            // Inside the try, so a failure while building the checksum is also wrapped as
            // GssException.
            this.kerberosClient.addOption(buildChecksumOption());
            
            ArrayList<String> kdcList = this.config.getKdcList();
            ArrayList<String> tgsKdcList = this.config.getTgsKdcList();
            
            int tgsKdcIndex = 0;
            int kdcIndex = 0;
            
            String kdc = null;
            String tgsKdc = null;
            // try each KDC in turn until one answers
            while (kdcIndex < kdcList.size())
            {
                // Each pass pairs kdcList[kdcIndex] with tgsKdcList[tgsKdcIndex] when a TGS list
                // exists. A pass without an exception reaches the break at the end of the loop
                // body.
                kdc = kdcList.get(kdcIndex);
                try
                {
                    if (tgsKdcList.size() > 0)
                    {
                        boolean canProceed = false;
                        if (tgsKdcIndex < tgsKdcList.size())
                        {
                            tgsKdc = tgsKdcList.get(tgsKdcIndex);
                            setKdcHost(kdc);
                            setTgsKdcHost(tgsKdc);
                            if (this.logger != null)
                            {
                                this.logger.log("KDC for Realm " + this.config.getRealm() + ": " + kdc, 2);
                                this.logger.log("KDC for Realm " + this.config.getTgsRealm() + ": " + tgsKdc, 2);
                            }
                            this.kerberosClient.reset();
                            
                            canProceed = true;
                        }
                        // Running out of TGS KDCs stops the loop, and the check after the loop
                        // then reports the TGS realm.
                        if (!canProceed) {
                            break;
                        }
                    }
                    else
                    {
                        setKdcHost(kdc);
                        if (this.logger != null) {
                            this.logger.log("KDC for Realm " + this.config.getRealm() + ": " + kdc, 2);
                        }
                        this.kerberosClient.reset();
                    }
                }
                catch (Exception e)
                {
                    if ((e instanceof KerberosException))
                    {
                        String message = FunctionUtils.toMessage(e);
                        int errCode = ((KerberosException)e).getErrorCode();
                        boolean isTimeout = (errCode == ERR_TIMEOUT) && (message.startsWith("Timeout"));
                        
                        boolean isSystemError = (errCode == ERR_SYSTEM_ERROR) && (message.startsWith("System error")) && (message.endsWith(this.kerberosClient.getKdc()));
                        if ((FunctionUtils.containsText(message, "KRB_ERR_REP_TOO_BIG", true)) || (FunctionUtils.containsText(message, "KRB_ERR_RESPONSE_TOO_BIG", true)))
                        {
                            // response too large for UDP: retry once over TCP
                            this.kerberosClient.addOption("USETCP=True");
                            this.kerberosClient.reset();
                            break;
                        }
                        if ((isTimeout) || (isSystemError))
                        {
                            // The index to advance depends on the host the client reports as
                            // current. Example: with lists [a, b] and [t], a timeout on a moves to
                            // b and keeps t.
                            String currKdcHost = this.kerberosClient.getKdc();
                            if (currKdcHost.equals(kdc)) {
                                kdcIndex++;
                            } else if (currKdcHost.equals(tgsKdc)) {
                                tgsKdcIndex++;
                            }
                            continue;
                        }
                        else
                        {
                            // Any other Kerberos error, and any non-Kerberos exception, ends the
                            // search with a GssException.
                            throw new GssException(e);
                        }
                    }
                    else
                    {
                        throw new GssException(e);
                    }
                }
                break;
            }
            // kdcIndex equals the list size when every KDC was skipped or the list is empty; an
            // empty list skips the loop entirely. The outer catch wraps these exceptions like any
            // other.
            if (kdcIndex == kdcList.size()) {
                throw KerberosConfig.kdcNotFound(this.config.getRealm());
            }
            if ((tgsKdcList.size() > 0) && (tgsKdcIndex == tgsKdcList.size())) {
                throw KerberosConfig.kdcNotFound(this.config.getTgsRealm());
            }
            return this.kerberosClient.getToken();
        }
        catch (Exception e)
        {
            throw new GssException(e);
        }
    }
    
    private void setTgsKdcHost(String tgsKdcHost)
        throws Exception
    {
        // Exactly one colon splits host and port, and the port goes through parseIntOr with 88 as
        // its second argument. A bare host, or an address with several colons, keeps the whole
        // string and uses the configured TGS port. Example: "kdc2:750" gives host kdc2 and port
        // 750.
        String[] tgsKdcHostAndPort = tgsKdcHost.split(":");
        String tgsKdcHostName = null;
        int tgsKdcPort = 0;
        if (tgsKdcHostAndPort.length == 2)
        {
            tgsKdcHostName = tgsKdcHostAndPort[0].trim();
            tgsKdcPort = FunctionUtils.parseIntOr(tgsKdcHostAndPort[1].trim(), 88);
        }
        else
        {
            tgsKdcHostName = tgsKdcHost;
            tgsKdcPort = this.config.getTgsPort();
        }
        // Unlike setKdcHost, the TGS host and port reach the client as options rather than through
        // setters.
        this.kerberosClient.addOption("TGSKDCHost=" + tgsKdcHostName);
        this.kerberosClient.addOption("TGSKDCPort=" + tgsKdcPort);
    }
    
    private void setKdcHost(String kdcHost)
        throws Exception
    {
        // Splits the same way as setTgsKdcHost, but falls back to the configured KDC port and sets
        // host and port directly on the client.
        String[] kdcHostAndPort = kdcHost.split(":");
        String kdcHostName = null;
        int kdcPort = 0;
        if (kdcHostAndPort.length == 2)
        {
            kdcHostName = kdcHostAndPort[0].trim();
            kdcPort = FunctionUtils.parseIntOr(kdcHostAndPort[1].trim(), 88);
        }
        else
        {
            kdcHostName = kdcHost;
            kdcPort = this.config.getKdcPort();
        }
        this.kerberosClient.setHost(kdcHostName);
        this.kerberosClient.setPort(kdcPort);
    }
    
    private static String buildChecksumOption()
        throws Exception
    {
        StringBuilder s = new StringBuilder();
        // A 24-byte buffer that is zero except for 16 at offset 0 and 50 at offset 20, each
        // written as a 4-byte value by ByteCodec.putValue. The whole buffer is then encoded by
        // ByteEncoder into the option text.
        byte[] checksum = new byte[24];
        
        int bindingLength = 16;
        ByteCodec.putValue(bindingLength, checksum, 0, 4);
        
        ByteCodec.putValue(50L, checksum, 20, 4);
        
        s.append("GSSChecksum").append("=").append(new String(ByteEncoder.encode(checksum, false)));
        
        return s.toString();
    }
}
