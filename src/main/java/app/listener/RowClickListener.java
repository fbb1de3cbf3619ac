package app.listener;

import android.view.View;

import java.util.logging.Level;

import app.adapter.ItemAdapter;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.Packet;
import app.net.protocol.PacketType;
import game.model.GameClient;
import logging.AppLog;

/**
 * The button on the local player's row of a team arena group (ItemAdapter): leaves the team arena
 * queue. The request is only a header.
 */
public final class RowClickListener implements View.OnClickListener {
    public final ItemAdapter adapter;
    public final int kind;

    public RowClickListener(ItemAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        GameClient client = adapter.activity.gameClient;
        synchronized (client) {
            ExtendedDataOutputStream out = new ExtendedDataOutputStream();
            byte[] data = null;
            try {
                Packet.writeHeaderWithInt(out, PacketType.TEAM_ARENA_LEAVE_QUEUE_REQEUST, client.connection.getLocalPort());
                data = out.bytes.toByteArray();
            } catch (Exception e) {
                AppLog.log(Level.SEVERE, "Exception occurred writing data.\n" + e, e);
            }
            client.connection.send(data);
        }
    }
}
