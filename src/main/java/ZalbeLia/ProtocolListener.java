/*
 * Callbacks for statement acknowledgements, text and code notifications, and incoming packets.
 */
package ZalbeLia;

public interface ProtocolListener {
    void acknowledge(int statement);

    void notifyText(int statement, String status);

    void notifyCode(int statement);

    void receivePacket(int param, long event, int status, byte[] packet);
}
