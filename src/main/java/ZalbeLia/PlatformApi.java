/*
 * Declares the platform-dependent hooks behind one interface. They cover datagram and multicast
 * socket creation with a choice of address reuse, URL encoding, regex replacement, filesystem
 * roots and random-access file creation. Each implementation supplies every method, and the
 * interface itself keeps no state.
 */
package ZalbeLia;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * Socket, text and file operations that differ between platforms.
 */
public interface PlatformApi
{
    boolean isReuseAddress(DatagramSocket socket);

    DatagramSocket createDatagramSocket(InetAddress local, int port, boolean reuseAddress) throws IOException;

    MulticastSocket createMulticastSocket(InetAddress local, int port, boolean reuseAddress) throws IOException;

    String urlEncode(String value) throws IOException;

    String regexReplace(String input, String pattern, String replacement);

    File[] listRoots();

    RandomAccessFile createRandomAccessFile(String fileName, long length) throws IOException;
}
