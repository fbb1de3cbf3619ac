/*
 * Runs a deferred refresh for a GameBrowserFragment, chosen by mode. Mode 0 passes the stored
 * value to GameBrowserFragment.updateRoomsState. Any other mode treats the value as an account id
 * and redraws the rank list only when it is the signed-in account. Both paths do nothing once the
 * fragment's activity is null.
 */
package app.ui2;

public final class AdapterRefreshRunnable implements Runnable
{
   public final int value;
   public final GameBrowserFragment owner;
   public final int mode;
   
   public AdapterRefreshRunnable(GameBrowserFragment gameBrowserFragment, int iValue, int iMode) 
   {
      mode = iMode;
      owner = gameBrowserFragment;
      value = iValue;
   }

   @Override
   public final void run()
   {
      switch (mode)
      {
         case 0 :
            GameBrowserFragment gameBrowserFragment = owner;
            if (gameBrowserFragment.activity == null)
               return;

            GameBrowserFragment.updateRoomsState(gameBrowserFragment, value);
         break;
         
         default :
            GameBrowserFragment activity = owner;
            if (activity.activity == null)
               return;
                 
            if (value == activity.activity.webApi.getAccountId())
               activity.rankAdapter.notifyDataSetChanged();
         break;
      }
   }
}
