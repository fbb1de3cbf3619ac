package app.ui2;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.logging.Level;

import app.billing.IntPair;
import app.billing.UiStrings;
import app.bluetooth.BluetoothConnectionManager;
import logging.AppLog;
import game.quests.BackgroundType;
import game.model.Upgrade;
import game.model.Avatar;
import game.model.GameMode;
import game.model.GameSession;
import game.model.Size;
import software.torrozo.rebellious.application.MainActivity;

/**
 * The mode picks the action. 0 shows queued notices, 1 and 4 show the same short toast, 2 hides
 * the main controls and requests screen 7, 3 clears reward state, and any other mode starts a
 * local session.
 */
public final class ToastNotifier implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public ToastNotifier(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        StringBuilder builder;
        switch (this.mode) {
            // Each of the four queues is polled at most once per run, so one call shows at most
            // four toasts and any further items wait for a later run. An exception is logged and
            // skips the queues after it in this run.
            case 0:
                try {
                    Integer level = (Integer)activity.pendingMessages.poll();
                    if (level != null) {
                        View view = activity.getLayoutInflater().inflate(2131492984, null);
                        ((TextView)view.findViewById(2131296928)).setText(activity.getString(2131689762) + " " + level);
                        ((TextView)view.findViewById(2131296927)).setText(activity.getString(2131689938) + ": ");
                        ((ImageView)view.findViewById(2131296634)).setImageResource(2131231083);
                        // Collects the avatars whose unlock level equals the new level exactly.
                        ArrayList<Avatar> unlocked = new ArrayList<>();

                        for (Avatar avatar : Avatar.ALL) {
                            if (avatar.unlockLevel == level.intValue()) {
                                unlocked.add(avatar);
                            }
                        }

                        LinearLayout group = (LinearLayout)view.findViewById(2131296684);
                        // A 40 dp square converted to pixels for the current density. Unit 1 of
                        // applyDimension is dp.
                        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                                (int)TypedValue.applyDimension(1, 40.0F, activity.getResources().getDisplayMetrics()),
                                (int)TypedValue.applyDimension(1, 40.0F, activity.getResources().getDisplayMetrics())
                        );

                        for (Avatar avatar : unlocked) {
                            ImageView icon = new ImageView(activity);
                            // The drawable is looked up by the avatar key's name. getIdentifier
                            // returns 0 when no drawable has that name.
                            int resourceId = activity.getResources().getIdentifier(avatar.key.toString(), "drawable", activity.getPackageName());
                            icon.setImageResource(resourceId);
                            icon.setLayoutParams(iconParams);
                            group.addView(icon);
                            View spacer = new Space(activity);
                            spacer.setLayoutParams(new LinearLayout.LayoutParams(
                                    (int)TypedValue.applyDimension(1, 2.0F, activity.getResources().getDisplayMetrics()),
                                    (int)TypedValue.applyDimension(1, 2.0F, activity.getResources().getDisplayMetrics())
                            ));
                            group.addView(spacer);
                        }

                        // The reward amount is shown only when clientMode is 3.
                        if (activity.gameClient.clientMode == 3) {
                            ImageView icon = new ImageView(activity);
                            icon.setImageResource(2131231266);
                            icon.setLayoutParams(iconParams);
                            group.addView(icon);
                            TextView amountView = new TextView(activity);
                            amountView.setTextColor(activity.getResources().getColor(2131099944));
                            int amount;
                            // Every tenth level gives the larger amount. For example, level 20
                            // shows (100) and level 23 shows (25).
                            if (level.intValue() % 10 == 0) {
                                amount = 100;
                            } else {
                                amount = 25;
                            }

                            builder = new StringBuilder();
                            builder.append("(");
                            builder.append(amount);
                            builder.append(")");
                            amountView.setText(builder.toString());
                            // 17 is Gravity.CENTER.
                            amountView.setGravity(17);
                            group.addView(amountView);
                        }

                        Toast toast = new Toast(activity);
                        toast.setView(view);
                        // 48 is Gravity.TOP, so the toast appears at the top of the screen.
                        toast.setGravity(48, 0, 0);
                        toast.show();
                    }

                    BackgroundType background = (BackgroundType)activity.pendingEvents.poll();
                    if (background != null) {
                        View view = activity.getLayoutInflater().inflate(2131492984, null);
                        TextView messageView = (TextView)view.findViewById(2131296927);
                        messageView.setGravity(17);
                        StringBuilder message = new StringBuilder();
                        message.append(UiStrings.getEffectLabel(background, activity.getResources()));
                        message.append("\n");
                        message.append(activity.getString(2131690090));
                        message.append(" ");
                        message.append(background.value);
                        messageView.setText(message.toString());
                        ((TextView)view.findViewById(2131296928)).setText(activity.getString(2131689620));
                        ((ImageView)view.findViewById(2131296634)).setImageResource(2131231367);
                        Toast toast = new Toast(activity);
                        toast.setView(view);
                        toast.setGravity(48, 0, 0);
                        toast.show();
                    }

                    Upgrade achievement = (Upgrade)activity.pendingRequests.poll();
                    if (achievement != null) {
                        View view = activity.getLayoutInflater().inflate(2131492984, null);
                        ((TextView)view.findViewById(2131296927)).setText(com.google.android.gms.internal.play_billing.B_2.a(achievement, activity.getResources()));
                        ((TextView)view.findViewById(2131296928)).setText(com.google.android.gms.internal.play_billing.B_2.b(achievement, activity.getResources()) + " : " + achievement.refund + " XP");
                        ((ImageView)view.findViewById(2131296634)).setImageResource(2131230807);
                        Toast toast = new Toast(activity);
                        toast.setView(view);
                        toast.setGravity(48, 0, 0);
                        toast.show();
                    }

                    IntPair result = (IntPair)activity.pendingResults.poll();
                    if (result != null) {
                        View view = activity.getLayoutInflater().inflate(2131492984, null);
                        TextView titleView = (TextView)view.findViewById(2131296928);
                        Resources resources = activity.getResources();
                        // Kinds 1 and 2 share one title, and any kind above 2 uses the last title.
                        int kind = androidx.fragment.app.Y_2.f(result.first);
                        int titleRes;
                        if (kind == 0) {
                            titleRes = 2131689621;
                        } else if (kind == 1) {
                            titleRes = 2131689938;
                        } else if (kind == 2) {
                            titleRes = 2131689938;
                        } else {
                            titleRes = 2131690055;
                        }

                        titleView.setText(resources.getString(titleRes));
                        ((TextView)view.findViewById(2131296927)).setVisibility(8);
                        ((ImageView)view.findViewById(2131296634)).setImageResource(2131231266);
                        LinearLayout group = (LinearLayout)view.findViewById(2131296684);
                        TextView amountView = new TextView(activity);
                        builder = new StringBuilder();
                        builder.append("(");
                        // result.second is shown unchanged inside parentheses.
                        builder.append(result.second);
                        builder.append(")");
                        amountView.setText(builder.toString());
                        amountView.setGravity(17);
                        amountView.setTextColor(activity.getResources().getColor(2131099944));
                        group.addView(amountView);
                        Toast toast = new Toast(activity);
                        toast.setView(view);
                        toast.setGravity(48, 0, 0);
                        toast.show();
                    }
                } catch (Exception e) {
                    AppLog.log(Level.SEVERE, e.getMessage(), e);
                }
                break;
            case 1:
                // Length 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, activity.getString(2131689597), 0).show();
                break;
            case 2:
                activity.logoView.setVisibility(8);
                activity.playButton.setVisibility(8);
                activity.actionButton.setVisibility(8);
                activity.requestScreen(7);
                break;
            case 3:
                activity.rewardAvailable = false;
                // The reward flag and the shared frame counter are cleared together.
                GameSession.frameCounter2.set(0);
                // The ad state is reset only in clientMode 1 and only while an ad is awaited.
                if (activity.gameClient.clientMode == 1 && activity.waitingForAd) {
                    activity.resetAdState();
                }
                break;
            case 4:
                Toast.makeText(activity, activity.getString(2131689597), 0).show();
                break;
            default:
                BluetoothConnectionManager session = activity.localSession;
                // Nothing happens without a local Bluetooth session.
                if (session != null) {
                    GameMode gameMode = activity.settings.gameMode;
                    String description = activity.getString(2131689949) + "\n" + UiStrings.getModeLabel(activity.settings.gameMode, activity.getResources());
                    Size size = Size.LARGE;
                    boolean mayhem = activity.settings.mayhem;
                    String alias = activity.settings.playerAlias;
                    Avatar avatar = activity.settings.singlePlayerAvatar;
                    // Starts a local game over the Bluetooth session, always with LARGE size and
                    // with mode, mayhem, alias and avatar taken from settings.
                    activity.gameClient.connectWithSession(gameMode, session, 32, description, size, 1, mayhem, alias, avatar);
                }
        }

    }
}
