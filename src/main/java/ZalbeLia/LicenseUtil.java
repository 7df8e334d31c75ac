package ZalbeLia;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the machine that a licence is tied to.
 */
final class LicenseUtil
{
    /**
     * The hardware address of the first network interface that has one, in hex; else the host name.
     */
    static String LIC_GETNODEID()
    {
        try
        {
            // Interfaces are tried in the order the platform lists them; the first with an address
            // wins.
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                byte[] address = nic.getHardwareAddress();
                if (address != null && address.length > 0)
                    return java.util.HexFormat.of().withUpperCase().formatHex(address);
            }
            return InetAddress.getLocalHost().getHostName();
        }
        catch (Exception e)
        {
            // Any failure while asking gives null.
            return null;
        }
    }
}
