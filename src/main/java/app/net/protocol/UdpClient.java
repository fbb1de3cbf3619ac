/*
 * Keeps a client connection over a main and an optional secondary datagram socket. connect stores
 * session parameters, sets state 2 and starts reconnectTask on a new thread. A successful status
 * message then moves the state to 3 and starts a one-second keep-alive timer, and address messages
 * can reopen the secondary socket toward another host. close sends a disconnect, stops both timers
 * and tears down each socket with its receive thread. Most methods lock the instance, timerLock or
 * connectLock also guard the timer fields, and messages for the session are queued on
 * session.incomingMessages.
 */
package app.net.protocol;

import logging.AppLog;
import app.tasks.ConnectTimeoutTask;
import game.model.Avatar;
import game.model.GameClient;
import game.model.PresenceStatus;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Timer;
import java.util.logging.Level;

public final class UdpClient implements Transport {
   public DatagramSocket tcpSocket;
   public DatagramSocket udpSocket;
   public int sessionKey;
   public String password;
   public int port;
   public int serverVersion;
   public int clientVersion;
   public String playerName;
   public PresenceStatus connectionInfo;
   public String roomName;
   public Avatar gameMode;
   public boolean isConnected;
   public short clientId;
   public long lastSeen;
   /**
    * Identifies this connection; status, address and disconnect messages carrying another number
    * are ignored.
    */
   public int clientNumber;
   /**
    * 1 is disconnected, 2 connecting and 3 connected, as the names logged by connect show; read
    * through getBufferSize.
    */
   public int state;
   public int latency;
   public int pingRate;
   public GameClient session;
   public InetAddress serverAddress;
   /**
    * Host of the secondary socket, set by reconnectUdp; getServerAddressInt prefers it over
    * serverAddress.
    */
   public InetAddress udpAddress;
   public final Object connectLock = new Object();
   public final Object timerLock = new Object();
   public Timer keepAliveTimer;
   public Timer connectTimer;
   public androidx.lifecycle.M_2 tcpReceiver;
   public androidx.lifecycle.M_2 udpReceiver;
   public final Random random;

   public final androidx.fragment.app.n reconnectTask;

   public Thread tcpThread;
   public Thread udpThread;

   public UdpClient(GameClient session) {
      super();
      new ArrayList();
      new ArrayList();
      this.tcpReceiver = null;
      this.udpReceiver = null;
      new HashSet(Arrays.asList());
      this.lastSeen = 0L;
      this.random = new Random(System.currentTimeMillis());
      this.clientNumber = 0;
      this.playerName = "";
      this.pingRate = 0;
      this.latency = 0;
      this.state = 1;
      this.tcpSocket = null;
      this.serverAddress = null;
      this.udpSocket = null;
      this.udpAddress = null;
      this.tcpThread = null;
      this.udpThread = null;
      this.reconnectTask = new androidx.fragment.app.n(this, 9);
      this.session = session;
   }

   /** Packs the current IPv4 server address into an int, lowest octet first; 0 if unknown. */
   public static int getServerAddressInt(UdpClient client) {
      int address;
      synchronized(client) {
         InetAddress target = client.udpAddress;
         if (target == null) {
            target = client.serverAddress;
         }

         address = 0;
         if (target != null) {
            String hostAddress = target.getHostAddress();
            if (hostAddress != null) {
               String[] parts = hostAddress.split("\\.");
               // A host string with fewer than four dot-separated parts, such as an IPv6 address,
               // leaves the result at 0.
               if (parts.length >= 4) {
                  int[] octets = new int[parts.length];
                  for (int i = 0; i < parts.length; i++) {
                     octets[i] = Integer.parseInt(parts[i]);
                  }

                  address = (octets[0] & 0xff) + (octets[1] << 8 & 0xff00) + (octets[2] << 16 & 0xff0000)
                        + (octets[3] << 24 & ~0xffffff);
               }
            }
         }
      }

      return address;
   }

   /**
    * Copies latency and pingRate from the connect result. When the result's message names a host
    * other than the main server, it reopens the secondary socket there; with no serverAddress,
    * nothing reconnects.
    */
   public static void applyConnectionInfo(UdpClient client, ConnectResultPacket pr) {
      synchronized(client) {
         client.latency = pr.timestamp;
         client.pingRate = pr.count;
         if (client.serverAddress != null && !client.serverAddress.getHostAddress().equals(pr.message)) {
            client.reconnectUdp(pr.message);
         }

      }
   }

   public static void handleStatusMessage(UdpClient client, ConnectStatusPacket pr) {
      synchronized(client) {
         // Messages carrying another client number are logged and dropped.
         if (pr.timestamp != client.clientNumber) {
            AppLog.log(Level.INFO, String.format("Ignoring %s message for client %d.", pr.type.toString(), pr.timestamp));
         } else {
            // On success the connect timeout is cancelled before keep-alives start, and the state
            // becomes 3. The message is queued either way, and any other status closes the client
            // after queuing it.
            if (pr.status == ConnectStatus.SUCCESS) {
               client.latency = pr.limit;
               client.pingRate = pr.count;
               client.stopConnectTimer();
               client.startKeepAlive();
               client.setState(3);
            }

            client.session.incomingMessages.add(pr);
            if (pr.status != ConnectStatus.SUCCESS) {
               client.close();
            }

         }
      }
   }

   public static void handleAddressMessage(UdpClient client, VariantPacket pr) {
      synchronized(client) {
         if (pr.count != client.clientNumber) {
            AppLog.log(Level.INFO, String.format("Ignoring %s message for client %d.", pr.type.toString(), pr.count));
         } else {
            // Only a host different from the main server's reopens the secondary socket; an equal
            // host changes nothing.
            if (client.serverAddress != null && !client.serverAddress.getHostAddress().equals((String)pr.payload)) {
               String address = (String)pr.payload;
               client.reconnectUdp(address);
            }

         }
      }
   }

   /**
    * Replaces any pending timeout with one that fires once after 3000 ms. It locks the instance
    * before timerLock, the same order stopConnectTimer uses, so the two cannot deadlock.
    */
   public static void startConnectTimer(UdpClient client) {
      synchronized(client) {
         synchronized(client.timerLock) {
            client.stopConnectTimer();
            Timer t = client.connectTimer = new Timer();
            ConnectTimeoutTask task = new ConnectTimeoutTask(client, 6);
            t.schedule(task, 3000L);
         }

      }
   }

   @Override
   public final int getAvailable() {
      return this.clientNumber;
   }

   /**
    * The disconnect is sent first, while the state may still be 3, because send drops packets in
    * any other state. setState(1) comes last, so the session gets a DisconnectPacket only if the
    * state actually changes.
    */
   @Override
   public final synchronized void close() {
      this.send(DisconnectPacket.encode(new ExtendedDataOutputStream(), this.pingRate, this.latency, this.clientNumber));
      this.stopConnectTimer();
      this.stopKeepAlive();
      this.closeTcp();
      this.closeUdp();
      this.setState(1);
   }

   @Override
   public final int getLocalPort() {
      return this.latency;
   }

   @Override
   public final int getTimeout() {
      return this.pingRate;
   }

   @Override
   public final void send(byte[] data) {
      // Nothing is sent unless connected; a first byte outside PacketType.VALUES throws before the
      // try and reaches the caller.
      if (this.state == 3) {
         PacketType type = PacketType.VALUES[data[0]];

         try {
            DatagramPacket p = new DatagramPacket(data, data.length);
            int ordinal = type.ordinal();
            // these packet types prefer the secondary socket when it is connected
            if (ordinal != 2 && ordinal != 8 && ordinal != 10 && ordinal != 80 && ordinal != 15 && ordinal != 16) {
               // Every other type goes only over the main socket and is dropped without notice
               // when that socket is not connected.
               if (this.tcpSocket != null && this.tcpSocket.isConnected()) {
                  this.tcpSocket.send(p);
               }
            } else if (this.udpSocket != null && this.udpSocket.isConnected()) {
               this.udpSocket.send(p);
            } else if (this.tcpSocket != null && this.tcpSocket.isConnected()) {
               this.tcpSocket.send(p);
            }
         } catch (Exception e) {
            AppLog.logException(Level.SEVERE, e.getMessage(), e);
         }

      }
   }

   @Override
   public final synchronized int getBufferSize() {
      return this.state;
   }

   public final synchronized boolean connect(String password, int port, GameClient session, int sessionKey, final int clientVersion, int serverVersion, String playerName, final PresenceStatus connectionInfo, boolean isConnected, String roomName, Avatar gameModel) {
      // A connected client is closed first, which leaves state 1, so the call goes on to store the
      // new parameters.
      if (this.getBufferSize() == 3) {
         this.close();
      }

      // A call made while already connecting reports success without touching the running attempt.
      if (this.getBufferSize() == 2) {
         return true;
      } else if (this.getBufferSize() != 1) {
         Level level = Level.WARNING;
         String stateName;
         switch(this.getBufferSize()) {
         case 1:
            stateName = "DISCONNECTED";
            break;
         case 2:
            stateName = "CONNECTING";
            break;
         case 3:
            stateName = "CONNECTED";
            break;
         default:
            throw null;
         }

         AppLog.log(level, "UDP Client was not disconnected. (" + stateName + ")");
         return false;
      } else {
         this.password = password;
         this.port = port;
         this.session = session;
         this.clientId = 41;
         this.sessionKey = sessionKey;
         this.isConnected = isConnected;
         this.clientVersion = clientVersion;
         this.serverVersion = serverVersion;
         this.playerName = playerName;
         this.connectionInfo = connectionInfo;
         this.roomName = roomName;
         this.gameMode = gameModel;
         // The state is set to 2 before reconnectTask starts on a new thread, so a second connect
         // made meanwhile returns true at once.
         this.setState(2);
         (new Thread(this.reconnectTask)).start();
         return true;
      }
   }

   /**
    * Only a disconnect whose reason equals clientNumber is handled. It is queued after close, so
    * if the state changed, the session sees close's own DisconnectPacket first.
    */
   public final synchronized void onPacket(DisconnectPacket pr) {
      if (pr.reason == this.clientNumber) {
         this.close();
         this.session.incomingMessages.add(pr);
      }
   }

   /**
    * Drops any current secondary socket, resolves address, and opens a new socket connected to it
    * on the stored port. It then sends a connect attempt built from latency, pingRate and
    * clientNumber, and starts a receive thread. A failure at any step, such as an unknown host, is
    * logged and leaves the fields as far as that step got.
    */
   public final synchronized void reconnectUdp(String address) {
      try {
         this.closeUdp();
         ExtendedDataOutputStream out = new ExtendedDataOutputStream();
         byte[] data = ConnectAttemptPacket.encode(out, this.latency, this.pingRate, this.clientNumber);
         DatagramPacket packet = new DatagramPacket(data, out.bytes.size());
         this.udpAddress = InetAddress.getByName(address);
         this.udpSocket = new DatagramSocket();
         this.udpSocket.setReceiveBufferSize(65536);
         this.udpSocket.setSendBufferSize(65536);
         this.udpSocket.connect(this.udpAddress, this.port);
         this.udpSocket.send(packet);
         this.udpReceiver = new androidx.lifecycle.M_2(this, this.udpSocket);
         this.udpThread = new Thread(this.udpReceiver);
         this.udpThread.start();
      } catch (Exception e) {
         AppLog.logException(Level.SEVERE, e.getMessage(), e);
      }

   }

   /**
    * Only a real change is applied, so repeated setState(1) calls queue one DisconnectPacket.
    */
   public final synchronized void setState(int newState) {
      if (this.state != newState) {
         this.state = newState;
         if (newState == 1) {
            this.session.incomingMessages.add(new DisconnectPacket());
         }

      }
   }

   /**
    * Cancels any running keep-alive timer and schedules a fresh KeepAliveTask to run at once and
    * then every 1000 ms; connectLock is reentrant, so stopKeepAlive can take it again inside this
    * block.
    */
   public final synchronized void startKeepAlive() {
      synchronized(this.connectLock) {
         this.stopKeepAlive();
         if (this.keepAliveTimer == null) {
            Timer t = this.keepAliveTimer = new Timer();
            KeepAliveTask task = new KeepAliveTask(this);
            t.scheduleAtFixedRate(task, 0L, 1000L);
         }

      }
   }

   public final synchronized void stopConnectTimer() {
      try {
         synchronized(this.timerLock) {
            if (this.connectTimer != null) {
               this.connectTimer.cancel();
               this.connectTimer = null;
            }
         }
      } catch (Exception e) {
         AppLog.logException(Level.SEVERE, "Exception in StopConnectTimer", e);
      }

   }

   /**
    * Sets the receiver's q field, closes the socket, interrupts the receive thread and waits at
    * most 100 ms for it. udpAddress and udpSocket are cleared even when a step throws, so
    * reconnectUdp always starts from empty fields.
    */
   public final synchronized void closeUdp() {
      try {
         if (this.udpReceiver != null) {
            this.udpReceiver.q = true;
         }

         if (this.udpSocket != null) {
            this.udpSocket.close();
         }

         if (this.udpThread != null) {
            this.udpThread.interrupt();

            try {
               this.udpThread.join(100L);
            } catch (Exception e) {
               AppLog.logException(Level.SEVERE, e.getMessage(), e);
            }

            this.udpThread = null;
         }
      } catch (Exception e) {
         AppLog.log(Level.SEVERE, "Exception occured while disconnecting socket.\n" + e.toString());
      }

      this.udpAddress = null;
      this.udpSocket = null;
   }

   public final synchronized void stopKeepAlive() {
      try {
         synchronized(this.connectLock) {
            if (this.keepAliveTimer != null) {
               this.keepAliveTimer.cancel();
               this.keepAliveTimer = null;
            }
         }
      } catch (Exception e) {
         AppLog.logException(Level.SEVERE, "Exception in StopKeepAliveTimer", e);
      }

   }

   /**
    * Same steps as closeUdp, for the main socket. It also clears serverAddress, so
    * applyConnectionInfo and handleAddressMessage no longer reopen the secondary socket
    * afterwards.
    */
   public final synchronized void closeTcp() {
      try {
         if (this.tcpReceiver != null) {
            this.tcpReceiver.q = true;
         }

         if (this.tcpSocket != null) {
            this.tcpSocket.close();
         }

         if (this.tcpThread != null) {
            this.tcpThread.interrupt();

            try {
               this.tcpThread.join(100L);
            } catch (Exception e) {
               AppLog.logException(Level.SEVERE, e.getMessage(), e);
            }

            this.tcpThread = null;
         }
      } catch (Exception e) {
         AppLog.log(Level.SEVERE, "Exception occured while disconnecting socket.\n" + e.toString());
      }

      this.tcpSocket = null;
      this.serverAddress = null;
   }
}
