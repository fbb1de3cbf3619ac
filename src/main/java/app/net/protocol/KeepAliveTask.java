/*
 * Timer task that, while holding the client's lock, builds one keep-alive datagram per run and
 * sends it over one of the client's two sockets, chosen by the run count. Runs that send nothing,
 * or that fail, raise a miss counter, and any successful send resets it. More than five
 * consecutive misses close the client.
 */
package app.net.protocol;

import logging.AppLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.TimerTask;
import java.util.logging.Level;

public final class KeepAliveTask extends TimerTask {
   public final UdpClient client;
   public int tickCount = 0;
   public int missedCount = 0;
   public final ExtendedDataOutputStream writer;

   public KeepAliveTask(UdpClient client) {
      super();
      this.writer = new ExtendedDataOutputStream();
      this.client = client;
   }

   @Override
   public final void run() {
      // Holding the client lock keeps UdpClient's synchronized methods from replacing the socket
      // fields, latency or pingRate in the middle of a send.
      synchronized(this.client) {
         try {
            ++this.tickCount;
            int address = UdpClient.getServerAddressInt(this.client);
            byte[] packet = KeepAliveResponse.buildKeepAlive(this.writer, this.client.latency, this.client.pingRate, address);
            int length = this.writer.bytes.size();
            DatagramPacket p = new DatagramPacket(packet, length);
            boolean sent = false;
            DatagramSocket tcp = this.client.tcpSocket;
            DatagramSocket udp = this.client.udpSocket;
            DatagramSocket transport;
            // transport prefers the secondary socket and falls back to the main one when there is
            // none.
            if (udp == null) {
               transport = tcp;
            } else {
               transport = udp;
            }

            // odd ticks go over the main socket, even ticks over the secondary one
            if (this.tickCount % 2 == 1 && tcp != null && tcp.isConnected()) {
               tcp.send(p);
               sent = true;
            }

            if (this.tickCount % 2 == 0 && transport != null && transport.isConnected()) {
               transport.send(p);
               sent = true;
            }

            if (sent) {
               this.missedCount = 0;
            } else {
               ++this.missedCount;
            }
         } catch (IOException e) {
            // Both sockets are closed only when the failure follows a successful tick; later
            // failures just add misses.
            if (this.missedCount == 0) {
               DatagramSocket tcp = this.client.tcpSocket;
               if (tcp != null) {
                  tcp.close();
               }

               DatagramSocket udp = this.client.udpSocket;
               if (udp != null) {
                  udp.close();
               }
            }

            ++this.missedCount;
            AppLog.logException(Level.SEVERE, "FAILED TO SEND KEEP ALIVE", e);
         } catch (Exception e) {
            ++this.missedCount;
         }

         // With the 1000 ms period UdpClient uses, six missed ticks, about six seconds, close the
         // client.
         if (this.missedCount > 5) {
            this.client.close();
         }

      }
   }
}
