/*
 * Implements PlatformApi with standard JDK calls for datagram and multicast sockets, URL encoding,
 * regex replacement, file system roots and preallocated random-access files. Socket creation falls
 * back to the plain constructors when configuring the reuse option fails.
 */
package ZalbeLia;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketAddress;
import java.net.URLEncoder;

public class PlatformAdapter extends PlatformBase implements PlatformApi {
    @Override
    public boolean isReuseAddress(DatagramSocket socket) {
        // Any failure reading the option is reported as false.
        try {
            return socket.getReuseAddress();
        } catch (Throwable ignore) {
            return false;
        }
    }

    @Override
    public DatagramSocket createDatagramSocket(InetAddress local, int port,
            boolean reuseAddress) throws IOException {
        try {
            // Created unbound so the reuse option can be set before binding; on any failure the
            // fallback constructor binds to port and local without setting that option.
            DatagramSocket socket = new DatagramSocket((SocketAddress) null);
            socket.setReuseAddress(reuseAddress);
            socket.bind(new InetSocketAddress(local, port));
            return socket;
        } catch (Throwable ignore) {
            return new DatagramSocket(port, local);
        }
    }

    @Override
    public MulticastSocket createMulticastSocket(InetAddress local, int port,
            boolean reuseAddress) throws IOException {
        try {
            MulticastSocket socket = new MulticastSocket(port);
            socket.setReuseAddress(reuseAddress);
            return socket;
        } catch (Throwable ignore) {
            return new MulticastSocket(port);
        }
    }

    @Override
    public String urlEncode(String value) throws IOException {
        // An unsupported charset name would surface as an IOException.
        return URLEncoder.encode(value, "UTF8");
    }

    @Override
    public String regexReplace(String input, String pattern, String replacement) {
        // The pattern is a regular expression, and '$' or '\' in the replacement refer to groups
        // or escape, as String.replaceAll defines.
        return input.replaceAll(pattern, replacement);
    }

    @Override
    public File[] listRoots() {
        return File.listRoots();
    }

    @Override
    public RandomAccessFile createRandomAccessFile(String fileName, long length)
            throws IOException {
        // Opens the file for reading and writing, creating it if absent, then sets its length to
        // exactly length, growing or truncating it, with the file pointer left at that length.
        RandomAccessFile file = new RandomAccessFile(fileName, "rw");
        file.seek(length);
        file.setLength(length);
        return file;
    }
}
