/*
 * Selection listener for GameSettingsFragment2's two spinners: index 0 is the game-type spinner,
 * and any other index is the size spinner. Choosing a game type stores the mode in settings and
 * rebuilds the size spinner with the sizes that mode allows. Choosing a size stores Size.SIZES at
 * that position. Clearing a selection changes nothing.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import game.model.Size;
import game.clanwar.ClanWarMode;
import software.torrozo.rebellious.R;

public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener
{
   public final int index;
   public final GameSettingsFragment2 parent;
   
   public SpinnerSelectListener(GameSettingsFragment2 gameSettingsFragment2, int iIndex) 
   {
      index = iIndex;
      parent = gameSettingsFragment2;
   }

   public final void onNothingSelected(AdapterView<?> parent)
   {
      switch (index)
      {
         case 0 : clearSelection(parent); return;
         default : clearSizeSelection(parent); return;  
      }
   }

   private final void clearSelection(AdapterView<?> parent)
   {
      
   }

   private final void clearSizeSelection(AdapterView<?> parent)
   {
      
   }

   /**
    * The parent parameter shadows the field, so the fragment is reached through this.parent.
    */
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
   {
      switch (index)
      {
         case 0 :
            
            GameSettingsFragment2 gsf = this.parent;

            // Positions outside 0 to 5 leave the stored mode unchanged.
            switch (position)
            {
               case 0 : gsf.activity.settings.clanWarMode = ClanWarMode.ALL; break;
               case 1 : gsf.activity.settings.clanWarMode = ClanWarMode.FFA_TIME; break;
               case 2 : gsf.activity.settings.clanWarMode = ClanWarMode.SOCCER; break;
               case 3 : gsf.activity.settings.clanWarMode = ClanWarMode.CTF; break;
               case 4 : gsf.activity.settings.clanWarMode = ClanWarMode.SURVIVAL; break;
               case 5 : gsf.activity.settings.clanWarMode = ClanWarMode.DOMINATION; break;
            }

            int count;
            int selection = gsf.regionSpinner.getSelectedItemPosition();
            String[] regionList = gsf.h0().getStringArray(R.array.cwModesAll);

            ArrayAdapter<String> sArrayAdapter = new ArrayAdapter<String>(gsf.activity, R.layout.spin_layout);

            // Soccer, CTF and domination get the first two entries of cwModesAll, and the other
            // modes get the first three.
            count = gsf.activity.settings.clanWarMode == ClanWarMode.SOCCER ||
            gsf.activity.settings.clanWarMode == ClanWarMode.CTF ||
            gsf.activity.settings.clanWarMode == ClanWarMode.DOMINATION ? 2 : 3;

            for (int i = 0; i < count; i++)
               sArrayAdapter.add(regionList[i]);

            gsf.regionSpinner.setAdapter(sArrayAdapter);

            //Put selection into range
            selection = selection > count - 1 ? count - 1 : selection;
            // Because of the clamp above, an old position of 2 becomes 1 when only two entries
            // remain, so the size index stays within the new list.
            gsf.regionSpinner.setSelection(selection);
         break;

         default : this.parent.activity.settings.clanWarSize = Size.SIZES[position]; break;
      }
   }
}
