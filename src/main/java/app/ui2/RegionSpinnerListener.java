/*
 * Applies a spinner choice to the activity's settings, with index choosing the setting: 0 sets
 * difficulty, 1 sets game size and then reloads the owning screen, and any other value sets game
 * duration.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import game.model.Difficulty;
import game.model.Size;

public final class RegionSpinnerListener implements AdapterView.OnItemSelectedListener
{
   public final int index;
   public final SettingsFragment owner;

   public RegionSpinnerListener(SettingsFragment owner, int index)
   {
      this.index = index;
      this.owner = owner;
   }

   @Override
   public void onItemSelected(AdapterView a, View v, int position, long id)
   {
      switch (index)
      {
         case 0:
            this.owner.activity.settings.difficulty = Difficulty.all[position];
            break;

         case 1:
            owner.activity.settings.gameSize = Size.SIZES[position];
            this.owner.reload();
            break;

         default:
            // Position 0 gives 60 and position 2 gives 180; the cast to short stays exact for any
            // position up to 545.
            this.owner.activity.settings.gameDuration = (short) ((position + 1) * 60);
            break;
      }
   }

   @Override
   public void onNothingSelected(AdapterView a)
   {
      switch (index)
      {
      }
   }
}
