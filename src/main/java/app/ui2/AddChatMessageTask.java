/*
 * Turns one incoming chat message into a coloured line and appends it to an AbstractChatFragment's
 * list view, keeping at most 100 lines. run() drops the message when the fragment has no activity
 * or the sender id is in the activity's activeListeners. Otherwise it appends name, id, rank and
 * text to the fragment's four parallel lists and the rendered line to its adapter, so index n in
 * every list describes adapter row n.
 */
package app.ui2;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import game.model.ClanRole;
import game.model.RoomType;
import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;
import util.StringFormat;

/**
 * Adds one incoming chat line to a AbstractChatFragment. In clan rooms the line is coloured by the
 * sender's clan role.
 */
public final class AddChatMessageTask implements Runnable {

    public final AbstractChatFragment chat;
    public final int playerId;
    public final String name;
    public final int rank;
    public final String message;
    public final RoomType scope;
    /**
     * Only read when scope is RoomType.CLAN; its ordinal picks the line colour.
     */
    public final ClanRole state;

    public AddChatMessageTask(AbstractChatFragment chat, int playerId, String name, int rank, String message, RoomType scope, ClanRole state) {
        this.chat = chat;
        this.playerId = playerId;
        this.name = name;
        this.rank = rank;
        this.message = message;
        this.scope = scope;
        this.state = state;
    }

    @Override
    public final void run() {
        AbstractChatFragment chat = this.chat;
        MainActivity activity = chat.activity;
        if (activity == null)
            return;
        // Messages from ids in activeListeners are skipped before any list is touched, so the
        // lists stay aligned.
        if (activity.activeListeners.contains(this.playerId))
            return;
        // Drops the oldest line once the chat holds 100 lines
        if (chat.arrayAdapter.getCount() >= 100) {
            // All four lists and the adapter lose index 0 together; at 100 rows one is removed and
            // one is added below, so the count stays at 100.
            chat.nameList.remove(0);
            chat.idList.remove(0);
            chat.numberList.remove(0);
            chat.textList.remove(0);
            chat.arrayAdapter.remove(chat.arrayAdapter.getItem(0));
        }
        chat.nameList.add(this.name);
        chat.idList.add(this.playerId);
        chat.numberList.add(this.rank);
        chat.textList.add(this.message);
        SpannableString spnstr;

        int senderColor = chat.activity.getResources().getColor(R.color.playerunrel_col_opt);
        if (scope == RoomType.CLAN) {
            // Ordinals 1 to 4 are the ones ClanFragment.showState labels member, admin, leader and
            // elder; any other ordinal takes the default branch.
            switch (state.ordinal()) {
                case 3:
                    senderColor = Color.rgb(255, 220, 0);
                    break;
                case 2:
                    senderColor = Color.rgb(255, 165, 0);
                    break;
                case 1:
                    senderColor = Color.rgb(0, 225, 0);
                    break;
                case 4:
                    senderColor = Color.rgb(0, 255, 255);
                    break;
                default:
                    senderColor = Color.rgb(223, 255, 0);
            }
        }

        // A rank of -1 leaves the rank part out, so the text becomes name:message.
        String rankStr = this.rank != -1 ? StringFormat.wrap(this.rank, "[", "]") : "";

        spnstr = new SpannableString(this.name + rankStr + ":" + this.message);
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
            // The rank text sits straight after the name, so this span covers just it and
            // overrides the whole-line span there.
            spnstr.setSpan(new ForegroundColorSpan(newSenderColor), this.name.length(), this.name.length() + rankStr.length(), 18);
        }
        chat.arrayAdapter.add(spnstr);
        chat.arrayAdapter.notifyDataSetChanged();
        // Scrolls to the newest row.
        chat.msgList.setSelection(chat.arrayAdapter.getCount() - 1);
    }
}
