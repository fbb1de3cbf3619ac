/*
 * Chat screen for a single friend. E0 looks up the friend's LogBuffer from the friendID value in
 * u_3 and creates the list adapter, A0 refills the list from the buffer's entries and registers
 * the fragment as the activity's current listener, and z0 undoes that registration and stops the
 * timer. Incoming lines arrive through onChatMessage, which posts them to the UI thread as
 * ResultTask action 0. Sending writes a friend-chat packet under the GameClient lock, records the
 * text through the event dispatcher, then disables the send button and schedules a one-shot
 * RefreshTask guarded by timerLock.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.logging.Level;

import app.billing.AccountApi;
import app.billing.LogBuffer;
import util.StringFormat;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.Packet;
import app.net.protocol.PacketType;
import app.net.protocol.Transport;
import app.timer.RefreshTask;
import game.model.GameClient;
import game.model.ChatListener;
import software.torrozo.rebellious.application.MainActivity;

public class FriendChatFragment extends BaseGameFragment implements View.OnClickListener, ChatListener {
    public static int returnScreen = 2;
    public TextView title = null;
    public ListView messageList = null;
    public Button bt_back = null;
    public ImageButton bt_send = null;
    public EditText et_message = null;
    public ArrayAdapter aa_log;
    public LogBuffer friend;
    public Timer refreshTimer;
    /**
     * Guards refreshTimer so that concurrent start and stop calls see one consistent timer.
     */
    public final Object timerLock;

    public FriendChatFragment() {
        this.aa_log = null;
        this.friend = null;
        this.refreshTimer = null;
        this.timerLock = new Object();
    }

    /** Adds a line to the chat log, dropping the oldest once 100 lines are shown. */
    public static void appendMessage(FriendChatFragment fragment, String line) {
        // Example: with 100 lines shown, item 0 is removed first, so the count is still 100 after
        // the add.
        if (fragment.aa_log.getCount() >= 100) {
            fragment.aa_log.remove(fragment.aa_log.getItem(0));
        }

        fragment.aa_log.add(line);
        fragment.aa_log.notifyDataSetChanged();
        // Scrolls to the newest line.
        fragment.messageList.setSelection(fragment.aa_log.getCount() - 1);
    }

    @Override
    public final void A0() {
        this.S = true;
        // Cleared first so returning to this screen does not duplicate lines; aa_log is created in
        // E0, which must have run before this.
        this.aa_log.clear();
        Iterator<String> messages = ((ArrayList<String>) this.friend.entries).iterator();

        while(messages.hasNext()) {
            this.aa_log.add(messages.next());
        }

        // Registers this fragment as the activity's current listener; z0 puts the shared empty
        // listener back.
        this.activity.currentListener = this;
    }

    @Override
    public final void E0(View view, Bundle savedState) {
        // Throughout this class friend.limit serves as the friend's id, both for filtering
        // incoming messages and for addressing sent ones.
        this.friend = this.activity.eventDispatcher.getOrCreateEntry(this.u_3.getInt("friendID"));
        this.friend.enabled = false;
        this.bt_back.setOnClickListener(this);
        this.bt_send.setOnClickListener(this);
        this.title.setText(this.friend.tag + " " + this.activity.getString(R.string.chat_suffix));
        this.aa_log = new ArrayAdapter<>(this.activity, R.layout.row_chat_line);
        this.messageList.setAdapter(this.aa_log);
    }

    public final void startRefreshTimer() {
        synchronized(this.timerLock) {
            // Any running timer is cancelled first, so at most one is ever scheduled.
            this.stopRefreshTimer();
            this.refreshTimer = new Timer();
            // Runs RefreshTask once, one second from now.
            this.refreshTimer.schedule(new RefreshTask(this, 2), 1000L);
        }
    }

    public final void stopRefreshTimer() {
        synchronized (this.timerLock) {
            if (this.refreshTimer != null) {
                this.refreshTimer.cancel();
                this.refreshTimer = null;
            }
        }
    }

    @Override
    public final boolean onChatMessage(String message, int fromId, int toId) {
        MainActivity activity;
        // Returns false once the fragment has no activity, leaving the message unhandled here.
        if ((activity = this.activity) == null) {
            return false;
        } else {
            AccountApi api = activity.webApi;
            // && binds tighter than ||, so a message passes when it is from this friend to the
            // account, or from the account itself to anyone. Example: a fromId equal to the own
            // account id passes whatever toId is.
            if (toId == api.getAccountId() && fromId == this.friend.limit || fromId == api.getAccountId()) {
                // Views may only change on the UI thread, so the line is posted as ResultTask
                // action 0.
                activity.runOnUiThread(new ResultTask(this, fromId, message, 0));
                return true;
            }
            return false;
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == this.bt_back) {
            this.activity.onBackPressed();
        } else if (view == this.bt_send) {
            // An empty input sends nothing, but the field is still cleared, the button disabled
            // and the timer started below.
            if (this.et_message.getText().length() > 0) {
                String text = this.et_message.getText().toString();
                GameClient game = this.activity.gameClient;
                int friendId = this.friend.limit;
                synchronized (game) {
                    game.resetIdleTimer();
                    String trimmed;
                    // Text over 200 chars is cut to its first 200; a 250-char message sends 200.
                    if (text.length() > 200) {
                        trimmed = text.substring(0, 200);
                    } else {
                        trimmed = text;
                    }

                    ExtendedDataOutputStream stream = new ExtendedDataOutputStream();
                    Transport connection = game.connection;
                    // The connection's local port is written as the packet header's int.
                    int connectionId = connection.getLocalPort();
                    byte[] data;
                    try {
                        // Body order: header, -1, friend id, trimmed text, then a zero long.
                        Packet.writeHeaderWithInt(stream, PacketType.FRIEND_CHAT_MESAGE, connectionId);
                        stream.writeInt(-1);
                        stream.writeInt(friendId);
                        stream.writeUTF(trimmed);
                        stream.writeLong(0L);
                        data = stream.bytes.toByteArray();
                    } catch (Exception e) {
                        StringFormat.logJoined("Exception occurred writing data.\n", e.toString(), Level.SEVERE, e);
                        data = null;
                    }
                    connection.send(data);
                }

                // The local log gets the full text, even when only its first 200 characters went
                // into the packet.
                this.activity.eventDispatcher.appendMessage(this.friend.limit, text);
            }

            this.et_message.setText("");
            this.bt_send.setEnabled(false);
            this.startRefreshTimer();
        }

    }

    @Override
    public final View u0(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_friend_chat, container, false);
        this.title = (TextView) view.findViewById(R.id.chat_title);
        this.messageList = (ListView) view.findViewById(R.id.message_list);
        this.bt_back = (Button) view.findViewById(R.id.email_button);
        this.bt_send = (ImageButton) view.findViewById(R.id.send_button);
        this.et_message = (EditText) view.findViewById(R.id.chat_message_input);
        return view;
    }

    @Override
    public final void z0() {
        this.S = true;
        // Restores the shared empty listener that A0 replaced and cancels any pending refresh.
        this.activity.currentListener = MainActivity.emptyCallbacks;
        this.stopRefreshTimer();
    }
}
