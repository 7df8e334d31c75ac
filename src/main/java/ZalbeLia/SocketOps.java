/*
 * Declares socket and file operations for implementations to supply: a usability check, creation,
 * connection and buffer sizing for datagram sockets, read and write timeouts for stream sockets,
 * filling a packet from a buffer range, and opening a default file or a named random-access file
 * with a start offset.
 */
package ZalbeLia;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

interface SocketOps {

    boolean isUsable(DatagramSocket s);

    void setReadTimeout(Socket s, int m) throws SocketException;

    void setWriteTimeout(Socket s, int m) throws SocketException;

    DatagramSocket createDatagramSocket(InetAddress address, int value,
            boolean reuseMode) throws IOException;

    void connectSocket(DatagramSocket s, InetAddress address, int port)
            throws IllegalArgumentException, SecurityException;

    void setSendBufferSize(DatagramSocket s, int m) throws SocketException;

    void setReceiveBufferSize(DatagramSocket s, int m) throws SocketException;

    void fillPacket(DatagramPacket p, byte[] buffer, int startPos,
            int endPos);

    File getDefaultFile() throws FileException;

    RandomAccessFile openRandomAccess(String name, long startOffs)
            throws IOException;
}
