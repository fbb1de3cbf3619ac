/*
 * Stores a spinner choice in the activity's settings; mode selects which spinner is served: game
 * mode, difficulty, size, or, for any other value, duration. Game mode and size changes also call
 * updateSpinners on the setup fragment. Nothing is stored while the fragment has no activity.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import app.billing.UiStrings;
import game.model.Difficulty;
import game.model.Size;
import software.torrozo.rebellious.application.MainActivity;

public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
   public final int mode;
   public final GameSetupFragment owner;

   public SpinnerItemListener(GameSetupFragment owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   private final void onNothingSelectedGameMode(AdapterView parent) {}

   private final void onNothingSelectedDifficulty(AdapterView parent) {}

   private final void onNothingSelectedSize(AdapterView parent) {}

   private final void onNothingSelectedDuration(AdapterView parent) {}

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      GameSetupFragment fragment = this.owner;
      switch (this.mode) {
         case 0: {
            MainActivity activity = fragment.activity;
            if (activity != null) {
               // Game mode is derived from the row id rather than the position, unlike the other
               // modes.
               activity.settings.gameMode = UiStrings.toGameMode(id);
               fragment.updateSpinners();
            }
            return;
         }
         case 1: {
            MainActivity activity = fragment.activity;
            if (activity != null) {
               // The position indexes Difficulty.all directly, so the spinner rows must be in the
               // same order as that array; the same holds for Size.SIZES below.
               activity.settings.difficulty = Difficulty.all[position];
            }
            return;
         }
         case 2: {
            MainActivity activity = fragment.activity;
            if (activity != null) {
               activity.settings.gameSize = Size.SIZES[position];
               fragment.updateSpinners();
            }
            return;
         }
         default: {
            MainActivity activity = fragment.activity;
            if (activity != null) {
               // positions map to whole minutes, stored in seconds
               int seconds = (position + 1) * 60;
               // Position 0 gives 60 seconds and position 4 gives 300; the cast to short holds
               // values up to position 545, which gives 32760 seconds.
               activity.settings.gameDuration = (short)seconds;
            }

         }
      }
   }

   /**
    * No mode reacts to an empty selection, so the settings keep their last values.
    */
   @Override
   public final void onNothingSelected(AdapterView parent) {
      switch(this.mode) {
      }
   }
}
