/*
 * Applies one lobby update on the UI thread. It stores the members, enables the join button only
 * when this player's alias is first in the name list, refills the adapter with the names in order,
 * and posts a countdown message while time remains.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import java.util.ArrayList;
import java.util.List;

import util.StringFormat;
import game.model.ClanRole;
import game.model.RoomType;

public final class LobbyListUpdate implements Runnable {
   public final LobbyFragment2 owner;
   public final List members;
   public final List names;
   public final float timeLeft;

   public LobbyListUpdate(LobbyFragment2 owner, ArrayList members, ArrayList names, float timeLeft) {
      this.owner = owner;
      this.members = members;
      this.names = names;
      this.timeLeft = timeLeft;
   }

   @Override
   public final void run() {
      LobbyFragment2 fragment = this.owner;
      if (fragment.activity != null) {
         fragment.memberList = new ArrayList(this.members);
         boolean isHost;
         // An empty name list means nobody is first, so the button is disabled.
         if (this.names.size() > 0 && ((String)this.names.get(0)).equals(this.owner.activity.settings.playerAlias)) {
            isHost = true;
         } else {
            isHost = false;
         }

         this.owner.joinButton.setEnabled(isHost);
         this.owner.adapter.clear();

         for(int i = 0; i < this.names.size(); ++i) {
            this.owner.adapter.add(this.names.get(i));
         }

         this.owner.adapter.notifyDataSetChanged();
         float timeLeft = this.timeLeft;
         // The remaining time is rounded up, so 2.3 seconds shows as 3 and 0.1 as 1. A value of 0
         // or less posts nothing.
         if (timeLeft > 0.0F) {
            LobbyFragment2 target = this.owner;
            target.onRoomUpdate(0, -1, target.activity.getString(R.string.system_sender), StringFormat.wrap((int)Math.ceil((double)timeLeft), this.owner.activity.getString(R.string.starting_in), "..."), RoomType.PUBLIC, ClanRole.INVALID);
         }

      }
   }
}
