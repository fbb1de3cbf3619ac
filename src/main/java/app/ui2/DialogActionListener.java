/*
 * Dialog click handler whose target object and action depend on actionId. It re-requests the arena
 * with the saved settings, restores the stats and achievement databases from external storage, or
 * runs steps on objects from the login library. Each branch casts the target to the type it
 * expects, so callers must pass a matching pair.
 */
package app.ui2;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.logging.Level;

import app.crash.CrashGuard;
import app.io.FileCopier;
import app.sdk.FacebookSdkGuard;
import logging.AppLog;
import arena.ArenaMode;
import software.torrozo.rebellious.application.MainActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener
{
    /**
     * An ArenaFragment for 0, a SettingsFragment for 1, and login library objects for 2 and any
     * other id.
     */
    public final Object target;
    public final int actionId;

    public DialogActionListener(Object o, int ai)
    {
        actionId = ai;
        target = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (actionId)
        {
            case 0:
            {
                ArenaFragment arena = (ArenaFragment) target;
                MainActivity activity = arena.activity;
                if (activity != null)
                {
                    ArenaMode prevArenaMode = activity.settings.arenaMode;
                    boolean prevSquadMode = activity.settings.mayhem;
                    // The arena request reuses the stored arenaMode and mayhem flag and passes
                    // false as the second argument.
                    activity.gameClient.requestArena(prevArenaMode, false, prevSquadMode);
                }
                break;
            }

            case 1: // restore backup
            {
                SettingsFragment settings = (SettingsFragment) target;
                MainActivity activity = settings.activity;
                if (activity != null)
                {
                    String state = Environment.getExternalStorageState();
                    // Restoring only needs to read the backups, so external storage mounted
                    // read-only is accepted as well as read-write.
                    if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) || Environment.MEDIA_MOUNTED.equals(state))
                    {
                        try
                        {
                            File sd = Environment.getExternalStorageDirectory();
                            File data = Environment.getDataDirectory();

                            // Backups are read from a folder on external storage and written over
                            // the app's database files under the data directory.
                            File statsFrom = new File(sd, "//Rebellious//stats.db");
                            File statsTo = new File(data, "//data//software.torrozo.rebellious//databases//stats.db");
                            File statsTempTo = new File(data, "//data//software.torrozo.rebellious//databases//stats_temp.db");

                            File achievementsFrom = new File(sd, "//Rebellious//achievements.db");
                            File achievementsTo = new File(data, "//data//software.torrozo.rebellious//databases//achievements.db");
                            File achievementsTempTo = new File(data, "//data//software.torrozo.rebellious//databases//achievements_temp.db");

                            // Old temp copies are deleted first so the renames have a free target;
                            // the current databases are then moved aside before copying.
                            statsTempTo.delete();
                            achievementsTempTo.delete();

                            statsTo.renameTo(statsTempTo);
                            achievementsTo.renameTo(achievementsTempTo);

                            try
                            {
                                FileCopier.copy(statsFrom, statsTo);
                            }
                            catch (Exception copyEx)
                            {
                                // The databases moved aside are put back when the stats copy fails.
                                statsTo.delete();
                                statsTempTo.renameTo(statsTo);
                                achievementsTempTo.renameTo(achievementsTo);
                                throw copyEx;
                            }

                            try
                            {
                                FileCopier.copy(achievementsFrom, achievementsTo);
                            }
                            catch (Exception copyEx)
                            {
                                // The stats stay restored; the achievements moved aside are put back.
                                achievementsTo.delete();
                                achievementsTempTo.renameTo(achievementsTo);
                                throw copyEx;
                            }
                        }
                        catch (Exception ex)
                        {
                            AppLog.log(Level.SEVERE, ex.getMessage(), ex);
                        }
                    }

                    // Stats are reloaded whether the restore ran, failed or was skipped because
                    // storage was not mounted, so settings reflect whatever files are now in
                    // place.
                    activity.settings.loadStats(activity, activity.lifecycleHook);
                }

                break;
            }
            case 2:
            {
                com.facebook.login.A_2 loginManager = (com.facebook.login.A_2) target;

                // The call is skipped while CrashGuard reports the SDK guard as crashing, and any
                // Throwable it raises goes to CrashGuard instead of being thrown on.
                if (!CrashGuard.isCrashing(FacebookSdkGuard.class))
                {
                    try
                    {
                        loginManager.d();
                    }
                    catch (Throwable thr)
                    {
                        CrashGuard.handleThrowable(FacebookSdkGuard.class, thr);
                    }
                }

                break;
            }

            default:
            {
                // setContentView runs only when t0 is non-null, and a1 runs only when I0 is
                // non-null.
                com.facebook.login.j_2 login = (com.facebook.login.j_2) target;

                View view = login.T0(false);

                if (login.t0 != null)
                    login.t0.setContentView(view);

                com.facebook.login.q_2 request = login.I0;
                if (request != null)
                    login.a1(request);
            }
        }
    }
}
