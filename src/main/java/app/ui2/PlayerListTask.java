/*
 * Timer task that does repeated work for the fragment it was built with, chosen by taskType. Type
 * 0 treats the owner as a GameBrowserFragment and requests a page of clan wars, arenas or team
 * arenas. Any other type treats the owner as an UpgradeFragment and posts a UiRunnable with code
 * 21 to the UI thread. Both cancel the task once the fragment has no activity.
 */
package app.ui2;

import java.util.TimerTask;

import androidx.fragment.app.Y_2;

import app.task.UiRunnable;

public final class PlayerListTask extends TimerTask
{
   public final int taskType;
   public final BaseGameFragment owner;
   /**
    * Lets the timer thread be named once, on the first run only.
    */
   public boolean started = false;
   
   public PlayerListTask(BaseGameFragment gameActivity, int iTaskType) 
   {
      taskType = iTaskType;
      owner = gameActivity;
   }

   @Override
   public final void run()
   {
      switch (taskType)
      {
         case 0:
         {
            if (!started)
            {
               Thread.currentThread().setName("PlayerListReq");
               started = true;
            }

            // This cast requires taskType to match the owner's actual class.
            GameBrowserFragment activity = (GameBrowserFragment) owner;

            if (activity.activity == null)
            {
               cancel();       
               return;
            }

            switch (Y_2.f(GameBrowserFragment.viewMode))
            {
               case 4:
                  // Offsets go ten entries per page, so page 3 asks from entry 30.
                  activity.activity.gameClient.requestClanWarList(activity.pageIndex * 10, activity.activity.settings.showAllClanWars);
               break;

               case 5:
                  if (GameBrowserFragment.subMode == 1)
                     activity.activity.gameClient.requestArenaList(activity.pageIndex * 10);
                  else
                     activity.activity.gameClient.requestTeamArenaList(activity.pageIndex * 10);
               break;

               // Any other view mode cancels the task, which stops the polling.
               default:
                  cancel();
               break;
            }
         }
         break;
         
         default :
         {
            if (!started)
            {
               Thread.currentThread().setName("PlayerListReq");
               started = true;
            }

            UpgradeFragment activity = (UpgradeFragment) owner;

            if (activity.activity == null)
            {
               cancel();       
               return;
            }
            
            activity.activity.runOnUiThread(new UiRunnable(this, 21));           
         }
      }
   }
}
