package app.tasks;

import java.util.TimerTask;
import java.util.logging.Level;

import app.net.protocol.UdpClient;
import logging.AppLog;

/**
 * The game client's connect timeout (mode 6), scheduled once by UdpClient.startConnectTimer 3 s
 * after the connect request went out. A CONNECT_RESULT_2 success stops the timer first; if the
 * client is still connecting when it fires, the client closes, which queues the DisconnectPacket
 * that tells GameClient the connect failed.
 */
public final class ConnectTimeoutTask extends TimerTask {
    public final UdpClient client;
    public final int mode;

    public ConnectTimeoutTask(UdpClient client, int mode) {
        this.client = client;
        this.mode = mode;
    }

    @Override
    public final void run() {
        synchronized (client) {
            if (client.state == 2) {
                AppLog.log(Level.WARNING, "Connect timed out.");
                client.close();
            }
        }
    }
}
