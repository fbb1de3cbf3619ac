/*
 * Carries one of two jobs in a single Runnable, picked by type. With the chat constructor, types 0
 * and 1 render a line into an AbstractChatFragment the way AddChatMessageTask does, but colour it
 * by type instead of by clan role. With the Se constructor, type is fixed at 2 and run() packs the
 * stored values into a string map for Se.i. That second use reuses the chat fields: name holds the
 * url, text the file path, playerId the bytes loaded and rank the total bytes.
 */
package app.ui2;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.google.android.gms.internal.ads.Se;

import java.util.HashMap;

import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;
import util.StringFormat;

/**
 * Runs one of two jobs. Types 0 and 1 add a chat line to a AbstractChatFragment. Any other type sends a
 * "precacheProgress" event map to an Se target.
 */
public final class ChatUpdateTask implements Runnable {

    /**
     * The type must match the target's class. The AbstractChatFragment constructor takes any type, but a
     * type other than 0 or 1 would cast the fragment to Se and throw ClassCastException.
     */
    public final int type;
    /**
     * An AbstractChatFragment or an Se, whichever constructor was used.
     */
    public final Object target;
    public final int playerId;
    public final String name;
    public final int rank;
    public final String text;

    /**
     * Type 0 uses the player colour resource and type 1 the fragment's accentColor.
     */
    public ChatUpdateTask(AbstractChatFragment chat, int playerId, String name, int rank, String message, int type) {
        this.type = type;
        this.target = chat;
        this.playerId = playerId;
        this.name = name;
        this.rank = rank;
        this.text = message;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
            case 1: {
                AbstractChatFragment chat = (AbstractChatFragment) this.target;
                MainActivity activity = chat.activity;
                if (activity == null)
                    return;
                // Ids in activeListeners are dropped before the parallel lists change.
                if (activity.activeListeners.contains(this.playerId))
                    return;
                // Drops the oldest line once the chat holds 100 lines
                if (chat.arrayAdapter.getCount() >= 100) {
                    // nameList, idList, numberList, textList and the adapter lose index 0 together
                    // so their rows stay aligned; the count stays at 100 after the add.
                    chat.nameList.remove(0);
                    chat.idList.remove(0);
                    chat.numberList.remove(0);
                    chat.textList.remove(0);
                    chat.arrayAdapter.remove(chat.arrayAdapter.getItem(0));
                }
                chat.nameList.add(this.name);
                chat.idList.add(this.playerId);
                chat.numberList.add(this.rank);
                chat.textList.add(this.text);

                SpannableString spnstr;
                int senderColor;
                switch (this.type) {
                    case 1: {
                        senderColor = AbstractChatFragment.accentColor;
                        break;
                    }
                    default: {
                        senderColor = chat.activity.getResources().getColor(R.color.playerunrel_col_opt);
                    }
                }

                // A rank of -1 gives no bracket part.
                String rankStr = this.rank != -1 ? StringFormat.wrap(this.rank, "[", "]") : "";

                spnstr = new SpannableString(this.name + rankStr + ":" + this.text);
                spnstr.setSpan(new ForegroundColorSpan(senderColor), 0, spnstr.length(), 18);
                if (rankStr.length() > 0) {
                    // The rank is drawn in a darker shade of the sender's color
                    int newRed = Color.red(senderColor) - 50;
                    newRed = newRed < 0 ? 0 : newRed > 255 ? 255 : newRed;
                    int newGreen = Color.green(senderColor) - 70;
                    newGreen = newGreen < 0 ? 0 : newGreen > 255 ? 255 : newGreen;
                    int newBlue = Color.blue(senderColor) - 40;
                    newBlue = newBlue < 0 ? 0 : newBlue > 255 ? 255 : newBlue;
                    int newSenderColor = Color.argb(Color.alpha(senderColor), newRed, newGreen, newBlue);
                    // Covers only the rank text, which follows the name directly.
                    spnstr.setSpan(new ForegroundColorSpan(newSenderColor), this.name.length(), this.name.length() + rankStr.length(), 18);
                }
                chat.arrayAdapter.add(spnstr);
                chat.arrayAdapter.notifyDataSetChanged();
                chat.msgList.setSelection(chat.arrayAdapter.getCount() - 1);
                break;
            }
            default: {
                // Every value is a string, so the byte counts go through Integer.toString; for
                // example, 512 of 2048 bytes gives bytesLoaded "512" and totalBytes "2048".
                HashMap<String, String> e = new HashMap<>();
                e.put("event", "precacheProgress");
                e.put("src", this.name);
                e.put("cachedSrc", this.text);
                e.put("bytesLoaded",  Integer.toString(this.playerId));
                e.put("totalBytes",  Integer.toString(this.rank));
                // cacheReady is always "0" from this task.
                e.put("cacheReady",  "0");
                Se.i((Se) this.target, e);
            }
        }
    }

    /**
     * Maps each argument into the reused chat fields; playerId and rank must hold the byte counts
     * because run() reads them there.
     */
    public ChatUpdateTask(Se target, String url, String filePath, int bytesLoaded, int totalBytes) {
        this.type = 2;
        this.name = url;
        this.text = filePath;
        this.playerId = bytesLoaded;
        this.rank = totalBytes;
        this.target = target;
    }
}
