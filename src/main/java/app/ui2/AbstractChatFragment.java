/*
 * Base chat screen that lists room messages, sends typed lines and opens a per-message menu.
 * Subclasses must call bindViews before onViewCreated, which wires the listeners and creates the
 * adapter plus four lists whose entries stay aligned with its rows. Between onResume and onPause
 * the fragment sits in the game client's gameEventListeners, and each RoomListener callback it
 * gets is posted to the UI thread as a task. A send clears the input, disables the send button and
 * restarts a one-second RefreshTask timer. Tapping a message turns the mode spinner into a menu
 * that onItemSelected handles.
 */
package app.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.logging.Level;

import app.ui.ActionClickListener;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.Packet;
import app.net.protocol.PacketType;
import app.net.protocol.Transport;
import listeners.SpinnerEventsListener;
import game.model.ClanRole;
import game.model.GameClient;
import game.model.RoomListener;
import game.model.RoomType;
import game.model.Strings;
import app.timer.RefreshTask;
import util.StringFormat;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;
import software.torrozo.rebellious.widgets.CloseableSpinner;

public abstract class AbstractChatFragment extends BaseGameFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RoomListener, AdapterView.OnItemSelectedListener {
    public static final int accentColor = Color.rgb(255, 25, 100);
    public ImageButton backButton;
    public ListView msgList;
    public ImageButton sendButton;
    public EditText inputField;
    public Button actionButton;
    public CloseableSpinner mode;
    public ArrayAdapter arrayAdapter;
    public Timer executor;
    /**
     * nameList, idList, numberList and textList run parallel to arrayAdapter: entry i of each
     * describes adapter row i. onItemClick reads all four at the clicked position, and clearLists
     * empties all five together so the indices cannot drift apart.
     */
    public ArrayList nameList;
    public ArrayList idList;
    public ArrayList numberList;
    public ArrayList textList;
    /**
     * Guards executor so a cancel and a reschedule cannot interleave and leave a second timer
     * running. Java monitors are reentrant, so restartTimer can call cancelTimer while already
     * holding this lock.
     */
    public final Object timerLock = new Object();
    /**
     * Snapshot of the tapped message, filled by onItemClick and read by onItemSelected. A
     * contextNumber of -1 means the row has no player number, and the menu answers that with a
     * player-not-found toast.
     */
    public String contextName = null;
    public int contextId = 0;
    public int contextNumber = -1;
    public String contextText = null;
    /**
     * Counts selection events on mode. While it is 0, the next event is taken to come from a
     * programmatic setSelection and is swallowed, so code must reset it to 0 right before
     * selecting in code.
     */
    public int invalidSpinner = 0;

    /**
     * Hides the menu spinner and returns it to item 0. The counter is reset only when the position
     * really changes, because only that change fires an event that must be swallowed. onPause
     * undoes the listener registration made here.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.mode.setVisibility(8);
        if (this.mode.getSelectedItemPosition() != 0) {
            this.invalidSpinner = 0;
            this.mode.setSelection(0);
        }
        refreshActionButton();
        this.activity.gameClient.gameEventListeners.add(this);
    }

    /**
     * Needs bindViews to have run first. Every view field used here is dereferenced without a null
     * check except backButton, which a layout may lack.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.sendButton.setOnClickListener(this);
        this.arrayAdapter = new ArrayAdapter(this.activity, R.layout.listitem);
        this.nameList = new ArrayList();
        this.idList = new ArrayList();
        this.numberList = new ArrayList();
        this.textList = new ArrayList();
        this.msgList.setAdapter(this.arrayAdapter);
        this.msgList.setOnItemClickListener(this);
        ImageButton imageButton = this.backButton;
        if (imageButton != null) {
            imageButton.setOnClickListener(this);
        }
        this.actionButton.setOnClickListener(this);
        this.mode.setOnItemSelectedListener(this);
        this.invalidSpinner = 0;
    }

    /**
     * Hands the message to AddChatMessageTask on the UI thread instead of touching views here, and
     * drops it once activity is null. onClick also calls this to show a local system notice.
     */
    @Override // game.model.RoomListener
    public final void onRoomUpdate(int first, int second, String str, String str2, RoomType type, ClanRole clanRole) {
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(new AddChatMessageTask(this, first, str, second, str2, type, clanRole));
        }
    }

    /**
     * Same posting pattern as onMemberAdded. The two differ only in the final 0 or 1 passed to
     * ChatUpdateTask.
     */
    @Override // game.model.RoomListener
    public final void onMemberRemoved(int first, int second, String str, String str2) {
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(new ChatUpdateTask(this, first, str, second, str2, 1));
        }
    }

    /**
     * Clears the adapter and the four parallel lists in one step, so position i stays meaningful
     * for onItemClick.
     */
    public final void clearLists() {
        this.arrayAdapter.clear();
        this.arrayAdapter.notifyDataSetChanged();
        this.nameList.clear();
        this.idList.clear();
        this.numberList.clear();
        this.textList.clear();
    }

    /**
     * Replaces any pending refresh with a single RefreshTask (argument 1) due in 1000 ms.
     * Timer.cancel discards the old timer's scheduled tasks, so quick successive sends push the
     * refresh back instead of stacking several.
     */
    public final void restartTimer() {
        synchronized (this.timerLock) {
            cancelTimer();
            Timer timer = new Timer();
            this.executor = timer;
            timer.schedule(new RefreshTask(this, 1), 1000L);
        }
    }

    /**
     * A null executor makes this a no-op, so onPause can call it whether or not a timer was ever
     * started.
     */
    public final void cancelTimer() {
        synchronized (this.timerLock) {
            Timer timer = this.executor;
            if (timer != null) {
                timer.cancel();
                this.executor = null;
            }
        }
    }

    /**
     * Also re-enables sendButton, which onClick disables after each send. With no clan name, or
     * when clientMode is 1, chat is forced back to PUBLIC and the toggle is hidden. Otherwise the
     * toggle shows label_public for PUBLIC and label_clan for any other mode.
     */
    public final void refreshActionButton() {
        this.sendButton.setEnabled(true);
        if (this.activity.settings.clanName == null || this.activity.gameClient.clientMode == 1) {
            this.activity.settings.chatMode = RoomType.PUBLIC;
            this.actionButton.setVisibility(8);
            return;
        }
        this.actionButton.setVisibility(0);
        int labelId = this.activity.settings.chatMode == RoomType.PUBLIC ? R.string.label_public : R.string.label_clan;
        this.actionButton.setText(getString(labelId));
    }

    /**
     * Must run before onViewCreated, which uses these fields. findViewById returns null for an id
     * the layout lacks, and only backButton tolerates that.
     */
    public final void bindViews(View view) {
        this.msgList = (ListView) view.findViewById(R.id.msgList);
        this.sendButton = (ImageButton) view.findViewById(R.id.sendButton);
        this.inputField = (EditText) view.findViewById(R.id.inputField);
        this.actionButton = (Button) view.findViewById(R.id.actionButton);
        this.mode = (CloseableSpinner) view.findViewById(R.id.mode);
        this.backButton = (ImageButton) view.findViewById(R.id.backButton);
    }

    @Override // game.model.RoomListener
    public final void onMemberAdded(int first, int second, String str, String str2) {
        Activity activity = this.activity;
        if (activity != null) {
            activity.runOnUiThread(new ChatUpdateTask(this, first, str, second, str2, 0));
        }
    }

    /**
     * Routes by the clicked view: send, chat-mode toggle or back. publicIndex is the mode index
     * used when the toggle would land on clan chat without a clan.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ImageButton sendButton = this.sendButton;
        int publicIndex = 0;
        if (view == sendButton) {
            if (this.inputField.getText().length() > 0) {
                String message = this.inputField.getText().toString();
                // "/<number> <text>" sends a private message to that number
                int recipientId;
                // A slash, then digits, then a space yields recipientId; any other shape leaves it
                // -1 and the whole line goes to normal chat. For "/42 hi" the digit scan stops at
                // index 3, a space, so recipientId is 42. "/42" (no space), "/ hi" (no digits, so
                // parseInt throws) and "/99999999999 x" (overflow throws) all give -1. Only digits
                // are parsed, so a real id can never be -1.
                if (message.length() != 0 && message.charAt(0) == '/') {
                    int end;
                    for (end = 1; end < message.length() && Character.isDigit(message.charAt(end)); end++) {
                    }
                    if (message.length() != end && message.charAt(end) == ' ') {
                        try {
                            recipientId = Integer.parseInt(message.substring(1, end));
                        } catch (Exception e) {
                            recipientId = -1;
                        }
                    } else {
                        recipientId = -1;
                    }
                } else {
                    recipientId = -1;
                }
                if (recipientId != -1) {
                    int space;
                    // The text starts after the first space. For "/42 hi" that is index 3, so
                    // textStart is 4 and text is "hi". "/42 " leaves nothing after the space, so
                    // nothing is sent, yet the input is still cleared below.
                    for (space = 0; space < message.length() && message.charAt(space) != ' '; space++) {
                    }
                    int textStart = space + 1;
                    if (textStart < message.length()) {
                        GameClient gameClient = this.activity.gameClient;
                        String text = message.substring(textStart);
                        // resetIdleTimer and the packet build run while holding the client's lock, so
                        // no other send can interleave.
                        synchronized (gameClient) {
                            gameClient.resetIdleTimer();
                            // Text longer than 200 characters is cut to its first 200.
                            if (text.length() > 200) {
                                text = text.substring(0, 200);
                            }
                            // Packet layout: a header carrying the transport's local port, then
                            // -1, the recipient id, an empty UTF string, the text and a zero long.
                            // A write failure is logged with level SEVERE.
                            ExtendedDataOutputStream out = new ExtendedDataOutputStream();
                            Transport transport = gameClient.connection;
                            int connectionId = transport.getLocalPort();
                            byte[] bytes;
                            build: {
                                try {
                                    Packet.writeHeaderWithInt(out, PacketType.PRIVATE_CHAT_MESSAGE, connectionId);
                                    out.writeInt(-1);
                                    out.writeInt(recipientId);
                                    out.writeUTF("");
                                    out.writeUTF(text);
                                    out.writeLong(0L);
                                } catch (Exception e) {
                                    Level level = Level.SEVERE;
                                    StringFormat.log("Exception occurred writing data.\n", e.toString(), level, e);
                                    bytes = null;
                                    break build;
                                }
                                bytes = out.bytes.toByteArray();
                            }
                            transport.send(bytes);
                        }
                    }
                } else {
                    // With no private target, the ordinal of the current chat mode picks the
                    // route. Ordinals other than 0 and 1 send nothing, but the input is still
                    // cleared.
                    int ordinal = this.activity.settings.chatMode.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            MainActivity mainActivity = this.activity;
                            // With no clan, nothing goes out. A system notice is shown locally
                            // through onRoomUpdate, which posts it like a received message.
                            if (mainActivity.settings.clanName == null) {
                                onRoomUpdate(0, -1, getString(R.string.system_sender), getString(R.string.not_in_clan), RoomType.CLAN, ClanRole.INVALID);
                            } else {
                                mainActivity.gameClient.sendClanChat(message);
                            }
                        }
                    } else {
                        // The trimmed account name must pass Strings.isValidName. On failure the
                        // method returns before the input is cleared or the timer restarted, so
                        // the typed text stays in the field.
                        String name = Strings.trim(this.activity.settings.accountName);
                        if (!Strings.isValidName(name)) {
                            Toast.makeText(this.activity, getString(R.string.name_invalid) + " (" + name + ")", 0).show();
                            return;
                        }
                        GameClient gameClient = this.activity.gameClient;
                        int state = gameClient.state;
                        // Client states 6, 7 and 8 send through sendGameChat with the sender name;
                        // every other state uses sendPublicChat.
                        if (state != 6 && state != 7 && state != 8) {
                            gameClient.sendPublicChat(message);
                        } else {
                            gameClient.sendGameChat(message, name);
                        }
                    }
                }
            }
            // Runs for every press of send, even with an empty field. It clears the input,
            // disables sendButton (refreshActionButton is what enables it again) and restarts the
            // one-second timer.
            this.inputField.setText("");
            this.sendButton.setEnabled(false);
            restartTimer();
        } else if (view == this.actionButton) {
            // Moves chatMode to the next RoomType.all entry and wraps to 0 past the end. Example:
            // from ordinal 0 with no clan, the next index is 1, which is replaced by publicIndex
            // 0, so the mode stays at entry 0.
            int nextIndex = this.activity.settings.chatMode.ordinal() + 1;
            RoomType[] values = RoomType.all;
            if (nextIndex >= values.length) {
                nextIndex = 0;
            }
            // clan chat is skipped without a clan
            int index = nextIndex != 1 || this.activity.settings.clanName != null ? nextIndex : publicIndex;
            this.activity.settings.chatMode = values[index];
            refreshActionButton();
        } else if (view == this.backButton) {
            this.activity.onBackPressed();
        }
    }

    /**
     * Copies row i's name, id, number and text into the context fields. It then reuses the mode
     * spinner as a menu whose entry order (cancel, ignore toggle, copy text, copy number, view
     * profile, private message) must match the indices checked in onItemSelected. Any exception,
     * such as lists shorter than the adapter, resets the context fields to their defaults instead.
     */
    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        try {
            this.contextName = (String) this.nameList.get(i);
            this.contextId = (Integer) this.idList.get(i);
            this.contextNumber = (Integer) this.numberList.get(i);
            this.contextText = (String) this.textList.get(i);
            // When the id is already in activeListeners, entry 1 reads unignore and onItemSelected
            // removes it. Otherwise it reads ignore and asks for confirmation first.
            boolean contains = this.activity.activeListeners.contains(this.contextId);
            ArrayList arrayList = new ArrayList();
            arrayList.add(getString(R.string.dialog_cancel));
            arrayList.add(contains ? getString(R.string.unignore_player) : getString(R.string.ignore_player));
            arrayList.add(getString(R.string.copy_text));
            arrayList.add(getString(R.string.copy_number));
            arrayList.add(getString(R.string.view_profile));
            arrayList.add(getString(R.string.private_message));
            this.mode.setSpinnerEventsListener(new SpinnerEventsListener(this, 10));
            this.mode.setAdapter(new ArrayAdapter(this.activity, R.layout.player, arrayList));
            // The counter is reset just before setSelection(0), so onItemSelected swallows the
            // event from this selection made in code.
            this.invalidSpinner = 0;
            this.mode.setSelection(0);
            this.mode.setPrompt(this.contextName);
            this.mode.setX(view.getX());
            this.mode.setY(view.getY());
            this.mode.setVisibility(0);
            // The spinner is first moved to the clicked row's position and made visible;
            // performClick then opens its dropdown at once, so one tap on a message shows the
            // menu.
            this.mode.performClick();
        } catch (Exception e) {
            this.contextName = "";
            this.contextId = 0;
            this.contextNumber = -1;
            this.contextText = "";
        }
    }

    /**
     * Acts only on the menu spinner. Index 0 (cancel) and any unmatched index just hide it. Every
     * handled event ends by hiding the spinner and moving the counter past 0.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        if (adapterView == this.mode) {
            // the first selection event comes from setting up the spinner
            int i2 = this.invalidSpinner;
            if (i2 == 0) {
                this.invalidSpinner = i2 + 1;
                return;
            }
            // An id already in activeListeners is removed at once. Otherwise a confirmation dialog
            // appears whose yes button is ActionClickListener kind 12 and whose no button only
            // closes it.
            if (i == 1) {
                if (this.activity.activeListeners.contains(this.contextId)) {
                    this.activity.activeListeners.remove(this.contextId);
                } else {
                    new AlertDialog.Builder(this.activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(this.activity.getResources().getString(R.string.are_you_sure)).setMessage(this.activity.getResources().getString(R.string.ignore_player) + ": " + this.contextName).setPositiveButton(this.activity.getResources().getString(R.string.dialog_yes), new ActionClickListener(this, 12)).setNegativeButton(this.activity.getResources().getString(R.string.dialog_no), null).show();
                }
            } else if (i == 2) {
                ((ClipboardManager) this.activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(getString(R.string.copy_text), "" + this.contextText));
                Toast.makeText(this.activity, getString(R.string.copied), 0).show();
            } else if (i != 3) {
                if (i != 5) {
                    if (i == 4) {
                        // View profile needs a real number. It stores the number in
                        // selectedFriendId and the name in pendingNameInput before calling
                        // requestScreen(22).
                        int number = this.contextNumber;
                        if (number == -1) {
                            Toast.makeText(this.activity, getString(R.string.player_not_found), 0).show();
                        } else {
                            MainActivity mainActivity = this.activity;
                            mainActivity.selectedFriendId = number;
                            mainActivity.pendingNameInput = this.contextName;
                            mainActivity.requestScreen(22);
                        }
                    }
                } else if (this.activity.settings.loginTicket == null) {
                    Toast.makeText(this.activity, getString(R.string.not_signed_in), 0).show();
                } else if (this.contextNumber == -1) {
                    Toast.makeText(this.activity, getString(R.string.player_not_found), 0).show();
                } else {
                    // Private message needs a loginTicket and a known number. It prefills "/N "
                    // with the caret at the end, which is exactly the form onClick parses as a
                    // private send. It then forces the soft keyboard open (flag 2 is SHOW_FORCED).
                    this.inputField.requestFocus();
                    this.inputField.setText("/" + this.contextNumber + " ");
                    this.inputField.setSelection(this.inputField.getText().length());
                    ((InputMethodManager) this.activity.getSystemService("input_method")).toggleSoftInputFromWindow(this.inputField.getApplicationWindowToken(), 2, 0);
                }
            } else if (this.contextNumber == -1) {
                Toast.makeText(this.activity, getString(R.string.player_not_found), 0).show();
            } else {
                ((ClipboardManager) this.activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(getString(R.string.label_account), "" + this.contextNumber));
                Toast.makeText(this.activity, getString(R.string.copied), 0).show();
            }
            // Only an explicit reset returns the counter to 0. Until then, later events on the
            // spinner count as real choices.
            this.mode.setVisibility(8);
            this.invalidSpinner++;
        }
    }

    /**
     * Also hides the menu when the spinner loses its selection, for example when its adapter
     * becomes empty.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
        this.mode.setVisibility(8);
    }

    /**
     * Mirrors onResume. Leaving gameEventListeners stops room callbacks, and cancelling the timer
     * drops any pending refresh while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.activity.gameClient.gameEventListeners.remove(this);
        cancelTimer();
    }
}
