/*
 * Writes a checkbox change into the activity's settings, or refreshes a screen, where mode picks
 * the fragment type that owner is cast to. Modes 1, 2, 5, 7 and 8 and above all set the mayhem
 * flag from different screens. Mode 0 sets useCustomAvatar, modes 4 and 6 set showAllClanWars, and
 * mode 3 reloads the leaderboard.
 */
package app.ui2;

import android.widget.CompoundButton;

public final class SettingToggleListener2 implements CompoundButton.OnCheckedChangeListener
{   
   public final int mode;
   public final BaseGameFragment owner;
   
   public SettingToggleListener2(BaseGameFragment owner, int mode)
   {
      this.mode = mode;
      this.owner = owner;
   }
   
   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
   {
      switch (this.mode)
      {
         case 0:
         {
            AvatarShopFragment owner = (AvatarShopFragment) this.owner;
            // Some owners ignore the change when their activity is null. Modes 1, 4 and 6 have no
            // such check and use activity directly.
            if (owner.activity == null)
               return;
      
            owner.activity.settings.useCustomAvatar = isChecked;
            // refreshViews runs after the flag is written, so it sees the new value.
            owner.refreshViews();
            return;
         }
         case 1:
         {
            GameSettingsFragment2 owner = (GameSettingsFragment2) this.owner;
            owner.activity.settings.mayhem = isChecked;
            return;
         }
         case 2:
         {
            ArenaTeamPurchaseFragment owner = (ArenaTeamPurchaseFragment) this.owner;
            if (owner.activity == null)
               return;
      
            owner.activity.settings.mayhem = isChecked;
            return;
         }
         case 3:
         {
            LeaderboardFragment owner = (LeaderboardFragment) this.owner;
            if (owner.activity == null)
               return;
      
            // isChecked is not stored here; the change only triggers requestLeaderboard.
            owner.requestLeaderboard();
            return;
         }
         case 4:
         {
            LobbyScreen owner = (LobbyScreen) this.owner;
            owner.activity.settings.showAllClanWars = isChecked;
            // The flag is stored before reloadPage runs, and mode 6 keeps the same order.
            owner.reloadPage();
            return;
         }
         case 5:
         {
            ClanFragment2 owner = (ClanFragment2) this.owner;
            if (owner.activity == null)
               return;   
            owner.activity.settings.mayhem = isChecked;
            return;
         }
         case 6:
         {
            GameBrowserFragment owner = (GameBrowserFragment) this.owner;
            owner.activity.settings.showAllClanWars = isChecked;
            owner.reloadPage();
            return;
         }
         case 7:
         {
            GameSetupFragment owner = (GameSetupFragment) this.owner;
            if (owner.activity == null)
               return;
      
            owner.activity.settings.mayhem = isChecked;
            return;
         }
         default:
         {
            // Mode 8 and every higher mode land here, so any unknown mode is treated as a
            // QuickGameFragment.
            QuickGameFragment owner = (QuickGameFragment) this.owner;
            if (owner.activity == null)
               return;
      
            owner.activity.settings.mayhem = isChecked;
            return;
         }
      }
   }
}
