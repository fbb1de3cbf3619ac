/*
 * Runs one of several UI actions on the main activity, chosen by mode. Mode 0 takes at most one
 * item from each of four pending queues on the activity (a level number, a BackgroundType, an
 * Upgrade and an IntPair) and shows a custom toast at the top of the screen for each. Modes 1 and
 * 4 show a short connection-lost toast, and mode 2 hides the title controls and requests screen 7.
 * Mode 3 clears reward and ad state, and any other mode starts a single-player game over the
 * activity's local session.
 */
package app.ui2;

import software.torrozo.rebellious.R;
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
            case 0:
                // A failure in any one toast is logged, and the queues not yet reached in this run
                // are then skipped, so their items stay pending.
                try {
                    // Each block below runs only when its poll yields a non-null item.
                    Integer level = (Integer)activity.pendingMessages.poll();
                    if (level != null) {
                        // The title is the level label, a space and the number.
                        View view = activity.getLayoutInflater().inflate(R.layout.toast_reward, null);
                        ((TextView)view.findViewById(R.id.toast_title)).setText(activity.getString(R.string.level_label) + " " + level);
                        ((TextView)view.findViewById(R.id.toast_message)).setText(activity.getString(R.string.rewards) + ": ");
                        ((ImageView)view.findViewById(R.id.toast_icon)).setImageResource(R.drawable.icon_level_up);
                        ArrayList<Avatar> unlocked = new ArrayList<>();

                        // Only avatars whose unlock level equals this level exactly are shown, so
                        // a level that matches no avatar shows no avatar icons.
                        for (Avatar avatar : Avatar.ALL) {
                            if (avatar.unlockLevel == level.intValue()) {
                                unlocked.add(avatar);
                            }
                        }

                        LinearLayout group = (LinearLayout)view.findViewById(R.id.toast_content);
                        // TypedValue unit 1 is COMPLEX_UNIT_DIP, so each icon is 40 dp square
                        // scaled by screen density, for example 80 px at density 2.
                        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                                (int)TypedValue.applyDimension(1, 40.0F, activity.getResources().getDisplayMetrics()),
                                (int)TypedValue.applyDimension(1, 40.0F, activity.getResources().getDisplayMetrics())
                        );

                        for (Avatar avatar : unlocked) {
                            ImageView icon = new ImageView(activity);
                            // getIdentifier looks up a drawable named by the avatar key's text and
                            // returns 0 when no drawable of that name exists.
                            int resourceId = activity.getResources().getIdentifier(avatar.key.toString(), "drawable", activity.getPackageName());
                            icon.setImageResource(resourceId);
                            icon.setLayoutParams(iconParams);
                            group.addView(icon);
                            // A 2 dp spacer follows every avatar icon, including the last one.
                            View spacer = new Space(activity);
                            spacer.setLayoutParams(new LinearLayout.LayoutParams(
                                    (int)TypedValue.applyDimension(1, 2.0F, activity.getResources().getDisplayMetrics()),
                                    (int)TypedValue.applyDimension(1, 2.0F, activity.getResources().getDisplayMetrics())
                            ));
                            group.addView(spacer);
                        }

                        // The reward amount is added only when the client mode is 3.
                        if (activity.gameClient.clientMode == 3) {
                            ImageView icon = new ImageView(activity);
                            icon.setImageResource(R.drawable.icon_reward);
                            icon.setLayoutParams(iconParams);
                            group.addView(icon);
                            TextView amountView = new TextView(activity);
                            amountView.setTextColor(activity.getResources().getColor(R.color.amount_text));
                            int amount;
                            // Every tenth level earns 100 and every other level 25. Level 20 gives
                            // 100, level 7 gives 25, and level 0 also gives 100.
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
                            // Gravity 17 is Gravity.CENTER.
                            amountView.setGravity(17);
                            group.addView(amountView);
                        }

                        Toast toast = new Toast(activity);
                        toast.setView(view);
                        // Gravity 48 is Gravity.TOP, so every toast here appears at the top edge
                        // with no offset.
                        toast.setGravity(48, 0, 0);
                        toast.show();
                    }

                    BackgroundType background = (BackgroundType)activity.pendingEvents.poll();
                    if (background != null) {
                        View view = activity.getLayoutInflater().inflate(R.layout.toast_reward, null);
                        TextView messageView = (TextView)view.findViewById(R.id.toast_message);
                        messageView.setGravity(17);
                        // The quest message is the effect label, a line break, then the reward
                        // label and the background's value, centred in the view.
                        StringBuilder message = new StringBuilder();
                        message.append(UiStrings.getEffectLabel(background, activity.getResources()));
                        message.append("\n");
                        message.append(activity.getString(R.string.reward_label));
                        message.append(" ");
                        message.append(background.value);
                        messageView.setText(message.toString());
                        ((TextView)view.findViewById(R.id.toast_title)).setText(activity.getString(R.string.daily_quest_done));
                        ((ImageView)view.findViewById(R.id.toast_icon)).setImageResource(R.drawable.icon_daily_quest);
                        Toast toast = new Toast(activity);
                        toast.setView(view);
                        toast.setGravity(48, 0, 0);
                        toast.show();
                    }

                    Upgrade achievement = (Upgrade)activity.pendingRequests.poll();
                    if (achievement != null) {
                        View view = activity.getLayoutInflater().inflate(R.layout.toast_reward, null);
                        ((TextView)view.findViewById(R.id.toast_message)).setText(com.google.android.gms.internal.play_billing.B_2.a(achievement, activity.getResources()));
                        ((TextView)view.findViewById(R.id.toast_title)).setText(com.google.android.gms.internal.play_billing.B_2.b(achievement, activity.getResources()) + " : " + achievement.refund + " XP");
                        ((ImageView)view.findViewById(R.id.toast_icon)).setImageResource(R.drawable.icon_achievement);
                        Toast toast = new Toast(activity);
                        toast.setView(view);
                        toast.setGravity(48, 0, 0);
                        toast.show();
                    }

                    IntPair result = (IntPair)activity.pendingResults.poll();
                    if (result != null) {
                        View view = activity.getLayoutInflater().inflate(R.layout.toast_reward, null);
                        TextView titleView = (TextView)view.findViewById(R.id.toast_title);
                        Resources resources = activity.getResources();
                        int kind = androidx.fragment.app.Y_2.f(result.first);
                        int titleRes;
                        // Kinds 0, 1 and 2 each pick a title, with 1 and 2 sharing the rewards
                        // title. Any other value falls back to the unknown label.
                        if (kind == 0) {
                            titleRes = R.string.daily_reward;
                        } else if (kind == 1) {
                            titleRes = R.string.rewards;
                        } else if (kind == 2) {
                            titleRes = R.string.rewards;
                        } else {
                            titleRes = R.string.unknown_label;
                        }

                        titleView.setText(resources.getString(titleRes));
                        ((TextView)view.findViewById(R.id.toast_message)).setVisibility(8);
                        ((ImageView)view.findViewById(R.id.toast_icon)).setImageResource(R.drawable.icon_reward);
                        LinearLayout group = (LinearLayout)view.findViewById(R.id.toast_content);
                        TextView amountView = new TextView(activity);
                        builder = new StringBuilder();
                        builder.append("(");
                        builder.append(result.second);
                        builder.append(")");
                        amountView.setText(builder.toString());
                        amountView.setGravity(17);
                        amountView.setTextColor(activity.getResources().getColor(R.color.amount_text));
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
                // 0 is Toast.LENGTH_SHORT. Mode 4 shows the same message.
                Toast.makeText(activity, activity.getString(R.string.connection_lost), 0).show();
                break;
            case 2:
                // Visibility 8 is GONE, so these three views take no space once screen 7 is
                // requested.
                activity.logoView.setVisibility(8);
                activity.playButton.setVisibility(8);
                activity.actionButton.setVisibility(8);
                activity.requestScreen(7);
                break;
            case 3:
                // The reward flag and the shared frame counter are reset on every run of this
                // mode. The ad state is reset only when the client mode is 1 and an ad is being
                // waited for.
                activity.rewardAvailable = false;
                GameSession.frameCounter2.set(0);
                if (activity.gameClient.clientMode == 1 && activity.waitingForAd) {
                    activity.resetAdState();
                }
                break;
            case 4:
                Toast.makeText(activity, activity.getString(R.string.connection_lost), 0).show();
                break;
            default:
                BluetoothConnectionManager session = activity.localSession;
                // Without a local session, no game is started.
                if (session != null) {
                    GameMode gameMode = activity.settings.gameMode;
                    String description = activity.getString(R.string.client_single_player) + "\n" + UiStrings.getModeLabel(activity.settings.gameMode, activity.getResources());
                    Size size = Size.LARGE;
                    boolean mayhem = activity.settings.mayhem;
                    String alias = activity.settings.playerAlias;
                    Avatar avatar = activity.settings.singlePlayerAvatar;
                    // Game mode, mayhem, alias and single-player avatar come from the activity's
                    // settings, size is fixed at LARGE, and the description is the single-player
                    // label and the mode label on two lines.
                    activity.gameClient.connectWithSession(gameMode, session, 32, description, size, 1, mayhem, alias, avatar);
                }
        }

    }
}
