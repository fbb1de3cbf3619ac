/*
 * Shows the local player's skill points, up to three weapon-variant icons and nine stats with a
 * label and five pips each, and turns taps on them into calls on the activity, game client or
 * current session. onCreateView inflates a left- or right-handed layout from the button-side
 * setting and caches every view; onViewCreated attaches this fragment as the click listener and
 * draws once. A0 sets boosting on the current game and starts a 100 ms fixed-rate Timer running a
 * PlayerListTask, while z0 cancels it and clears boosting and upgradeVisible. refreshUi rebuilds
 * every icon, colour and pip from the Player fields.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

import app.billing.UiStrings;
import dialog.Dialogs;
import game.model.GameClient;
import game.model.GameSession;
import game.model.Player;
import game.model.StatType;
import game.model.WeaponType;
import software.torrozo.rebellious.R;
import touchcontrols.Side;

/**
 * Acts as its own click listener, so onClick tells the buttons apart by comparing the tapped view
 * with the cached fields.
 */
public class UpgradeFragment extends BaseGameFragment implements View.OnClickListener
{
    /**
     * Static, so it is shared by every instance; in this class A0 sets it true and z0 sets it
     * false.
     */
    public static boolean upgradeVisible;
    /**
     * Monitor for refreshTimer. A0 calls cancelRefreshTimer while already holding it, which works
     * because Java monitors are reentrant, and this keeps cancel and reschedule as one step
     * against concurrent callers.
     */
    public final Object lock = new Object();
    
    public TextView pointsText;

    public ImageView perkIcon1;
    public ImageView perkIcon2;
    public ImageView perkIcon3;

    public ImageView damageButton;
    public ImageView shootRateButton;
    public ImageView projectileSpeedButton;
    public ImageView hpButton;
    public ImageView hpRegenButton;
    public ImageView armorButton;
    public ImageView lifeLeachButton;
    public ImageView movementSpeedButton;
    public ImageView recoilReductionButton;

    public TextView damageLabel;
    public TextView shootRateLabel;
    public TextView projectileSpeedLabel;
    public TextView hpLabel;
    public TextView hpRegenLabel;
    public TextView armorLabel;
    public TextView lifeLeachLabel;
    public TextView movementSpeedLabel;
    public TextView recoilReductionLabel;

    /**
     * Five pips per stat, matching the cap of 5 used for the label colours in refreshUi.
     */
    public final ImageView[] damagePips = new ImageView[5];
    public final ImageView[] shootRatePips = new ImageView[5];
    public final ImageView[] projectileSpeedPips = new ImageView[5];
    public final ImageView[] hpPips = new ImageView[5];
    public final ImageView[] hpRegenPips = new ImageView[5];
    public final ImageView[] armorPips = new ImageView[5];
    public final ImageView[] lifeLeachPips = new ImageView[5];
    public final ImageView[] movementSpeedPips = new ImageView[5];
    public final ImageView[] recoilReductionPips = new ImageView[5];
    
    public LinearLayout rootLayout;

    /**
     * Null whenever no refresh is scheduled; in this class it is read and written only inside
     * synchronized blocks on lock.
     */
    public Timer refreshTimer = null;
    public ImageButton backButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout follows the button side: LEFT picks the left variant and any other value the
        // right one. The opacity setting is applied to the whole root view, so it dims every child
        // too.
        View view = inflater.inflate(activity.settings.buttonMode == Side.LEFT ? R.layout.layout_upgrades_left : R.layout.layout_upgrades_right, container, false);
        view.setAlpha(activity.settings.controlOpacity);

        rootLayout = view.findViewById(R.id.upgradeLayout);
        // A global layout listener fires on each layout pass of the tree while it stays
        // registered, not just the first one.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PostLayoutAction(this, 0));
        
        pointsText = view.findViewById(R.id.pointsText);
        backButton = view.findViewById(R.id.backButton);
        perkIcon1  = view.findViewById(R.id.perkIcon1);
        perkIcon2  = view.findViewById(R.id.perkIcon2);
        perkIcon3  = view.findViewById(R.id.perkIcon3);

        damageButton          = view.findViewById(R.id.damageButton);
        shootRateButton       = view.findViewById(R.id.shootRateButton);
        projectileSpeedButton = view.findViewById(R.id.projectileSpeedButton);
        hpButton              = view.findViewById(R.id.hpButton);
        hpRegenButton         = view.findViewById(R.id.hpRegenButton);
        armorButton           = view.findViewById(R.id.armorButton);
        lifeLeachButton       = view.findViewById(R.id.lifeLeachButton);
        movementSpeedButton   = view.findViewById(R.id.movementSpeedButton);
        recoilReductionButton = view.findViewById(R.id.recoilReductionButton);

        damageLabel          = view.findViewById(R.id.damageLabel);
        shootRateLabel       = view.findViewById(R.id.shootRateLabel);
        projectileSpeedLabel = view.findViewById(R.id.projectileSpeedLabel);
        hpLabel              = view.findViewById(R.id.hpLabel);
        hpRegenLabel         = view.findViewById(R.id.hpRegenLabel);
        armorLabel           = view.findViewById(R.id.armorLabel);
        lifeLeachLabel       = view.findViewById(R.id.lifeLeachLabel);
        movementSpeedLabel   = view.findViewById(R.id.movementSpeedLabel);
        recoilReductionLabel = view.findViewById(R.id.recoilReductionLabel);

        // Index i holds the view numbered i+1; refreshUi relies on this left-to-right order when
        // filling pips.
        damagePips[0]          = view.findViewById(R.id.damage1);
        damagePips[1]          = view.findViewById(R.id.damage2);
        damagePips[2]          = view.findViewById(R.id.damage3);
        damagePips[3]          = view.findViewById(R.id.damage4);
        damagePips[4]          = view.findViewById(R.id.damage5);
        shootRatePips[0]       = view.findViewById(R.id.shootRate1);
        shootRatePips[1]       = view.findViewById(R.id.shootRate2);
        shootRatePips[2]       = view.findViewById(R.id.shootRate3);
        shootRatePips[3]       = view.findViewById(R.id.shootRate4);
        shootRatePips[4]       = view.findViewById(R.id.shootRate5);
        projectileSpeedPips[0] = view.findViewById(R.id.projectileSpeed1);
        projectileSpeedPips[1] = view.findViewById(R.id.projectileSpeed2);
        projectileSpeedPips[2] = view.findViewById(R.id.projectileSpeed3);
        projectileSpeedPips[3] = view.findViewById(R.id.projectileSpeed4);
        projectileSpeedPips[4] = view.findViewById(R.id.projectileSpeed5);
        hpPips[0]              = view.findViewById(R.id.hp1);
        hpPips[1]              = view.findViewById(R.id.hp2);
        hpPips[2]              = view.findViewById(R.id.hp3);
        hpPips[3]              = view.findViewById(R.id.hp4);
        hpPips[4]              = view.findViewById(R.id.hp5);
        hpRegenPips[0]         = view.findViewById(R.id.hpRegen1);
        hpRegenPips[1]         = view.findViewById(R.id.hpRegen2);
        hpRegenPips[2]         = view.findViewById(R.id.hpRegen3);
        hpRegenPips[3]         = view.findViewById(R.id.hpRegen4);
        hpRegenPips[4]         = view.findViewById(R.id.hpRegen5);
        armorPips[0]           = view.findViewById(R.id.armor1);
        armorPips[1]           = view.findViewById(R.id.armor2);
        armorPips[2]           = view.findViewById(R.id.armor3);
        armorPips[3]           = view.findViewById(R.id.armor4);
        armorPips[4]           = view.findViewById(R.id.armor5);
        lifeLeachPips[0]       = view.findViewById(R.id.lifeLeach1);
        lifeLeachPips[1]       = view.findViewById(R.id.lifeLeach2);
        lifeLeachPips[2]       = view.findViewById(R.id.lifeLeach3);
        lifeLeachPips[3]       = view.findViewById(R.id.lifeLeach4);
        lifeLeachPips[4]       = view.findViewById(R.id.lifeLeach5);
        movementSpeedPips[0]   = view.findViewById(R.id.movementSpeed1);
        movementSpeedPips[1]   = view.findViewById(R.id.movementSpeed2);
        movementSpeedPips[2]   = view.findViewById(R.id.movementSpeed3);
        movementSpeedPips[3]   = view.findViewById(R.id.movementSpeed4);
        movementSpeedPips[4]   = view.findViewById(R.id.movementSpeed5);
        recoilReductionPips[0] = view.findViewById(R.id.recoilReduction1);
        recoilReductionPips[1] = view.findViewById(R.id.recoilReduction2);
        recoilReductionPips[2] = view.findViewById(R.id.recoilReduction3);
        recoilReductionPips[3] = view.findViewById(R.id.recoilReduction4);
        recoilReductionPips[4] = view.findViewById(R.id.recoilReduction5);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Listeners are attached here, after onCreateView has assigned every cached view field.
        backButton.setOnClickListener(this);
        perkIcon1.setOnClickListener(this);
        perkIcon2.setOnClickListener(this);
        perkIcon3.setOnClickListener(this);

        damageButton.setOnClickListener(this);
        shootRateButton.setOnClickListener(this);
        projectileSpeedButton.setOnClickListener(this);
        hpButton.setOnClickListener(this);
        hpRegenButton.setOnClickListener(this);
        armorButton.setOnClickListener(this);
        lifeLeachButton.setOnClickListener(this);
        movementSpeedButton.setOnClickListener(this);
        recoilReductionButton.setOnClickListener(this);
        
        // refreshUi reads the current game and its local player without null checks, so the
        // fragment must only be created while a game session exists.
        refreshUi();
    }

    @Override
    public final void A0()
    {
        S = true;
        upgradeVisible = true;
        // Marks the current session as boosting while the screen is open; z0 resets it to false.
        activity.gameClient.getCurrentGame().boosting = true;
        
        refreshUi();
        
        synchronized (lock)
        {
            // Any timer left from an earlier call is cancelled first, so repeated calls never
            // leave two timers running.
            cancelRefreshTimer();
            
            refreshTimer = new Timer();
            PlayerListTask pTask = new PlayerListTask(this, 1);
            // Fixed rate with no initial delay: the first run is immediate and then every 100 ms,
            // about ten a second. A Timer runs its tasks on its own background thread, not the UI
            // thread.
            refreshTimer.scheduleAtFixedRate(pTask, 0, 100);
        }
    }

    @Override
    public final void z0() 
    {
        S = true;
        // The timer is stopped before boosting is cleared, so no further scheduled run is started
        // after the flag flips.
        cancelRefreshTimer();
        activity.gameClient.getCurrentGame().boosting = false;
        upgradeVisible = false;
    }
    
    public final void cancelRefreshTimer()
    {
        synchronized (lock)
        {
            // The null check makes repeat calls harmless; Timer.cancel stops future runs but lets
            // one already executing finish.
            if (refreshTimer != null)
            {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        }
    }

    public final void refreshUi()
    {
        GameSession game = activity.gameClient.getCurrentGame();
        Player player = game.localPlayer;
        // skillPoints is a byte, so it compares as signed; only a value above zero counts as
        // having points.
        byte skillPoints = player.skillPoints;
        WeaponType classType = player.playerClass;
        int level = player.level;

        pointsText.setText(getString(R.string.button_points) + " " + skillPoints);
        // The points text takes the active colour only with at least one point, and 0 gives the
        // inactive one.
        pointsText.setTextColor(getResources().getColor(skillPoints > 0 ? R.color.button_active_text : R.color.button_inactive_text));

        boolean perksAvailable = false;
        // An empty variant list leaves perksAvailable false, which hides all three icons below.
        ArrayList<WeaponType> weapons = WeaponType.getVariants(classType);
        if (weapons.size() > 0)
        {
            // Level needed to unlock the variants, by ordinal of the first variant
            int requiredLevel;
            switch (weapons.get(0).ordinal())
            {
                case 1: requiredLevel = 0; break;
                case 2:
                case 9:
                case 16: requiredLevel = 4; break;
                case 3:
                case 4:
                case 10:
                case 11:
                case 17:
                case 18: requiredLevel = 14; break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 12:
                case 13:
                case 14:
                case 15:
                case 19:
                case 20:
                case 21:
                case 22: requiredLevel = 29; break;
                // Unlisted ordinals, 0 included, get Integer.MAX_VALUE, which only a level equal
                // to that value could reach.
                default: requiredLevel = Integer.MAX_VALUE;
            }
            // Example: a first variant of ordinal 10 needs level 14, so a level 13 player sees no
            // icons and a level 14 player sees them; ordinal 1 needs 0 and is open at any
            // non-negative level.
            perksAvailable = (level >= requiredLevel);
        }
        // At most three variants get icons, and any fourth or later is never shown. Hidden icons
        // are INVISIBLE rather than GONE, so they keep their space in the layout.
        if (perksAvailable && weapons.size() >= 1)
        {
            perkIcon1.setImageResource(UiStrings.getIconResId(weapons.get(0)));
            perkIcon1.setVisibility(View.VISIBLE);
        }
        else
            perkIcon1.setVisibility(View.INVISIBLE);

        if (perksAvailable && weapons.size() >= 2)
        {
            perkIcon2.setImageResource(UiStrings.getIconResId(weapons.get(1)));
            perkIcon2.setVisibility(View.VISIBLE);
        }
        else
            perkIcon2.setVisibility(View.INVISIBLE);

        if (perksAvailable && weapons.size() >= 3)
        {
            perkIcon3.setImageResource(UiStrings.getIconResId(weapons.get(2)));
            perkIcon3.setVisibility(View.VISIBLE);
        }
        else
            perkIcon3.setVisibility(View.INVISIBLE);

        // A label takes the enhance colour only while its stat is below 5 and a point is left.
        // Otherwise it stays inactive. Each stat reads the level that Player.upgradeSkill raises
        // for its StatType (DAMAGE speedLevel, SHOOT_RATE jumpLevel, ... RECOIL_REDUCTION
        // shieldLevel).
        damageLabel.setTextColor(getResources().getColor(player.speedLevel < 5 && skillPoints > 0 ? R.color.button_enhance_text : R.color.button_inactive_text));
        // For instance jumpLevel 4 with one point gives the enhance colour, while jumpLevel 5 or
        // zero points gives the inactive one.
        shootRateLabel.setTextColor(getResources().getColor(player.jumpLevel < 5 && skillPoints > 0 ? R.color.button_enhance_text : R.color.button_inactive_text));
        projectileSpeedLabel.setTextColor(getResources().getColor(player.healthLevel < 5 && skillPoints > 0 ? R.color.button_enhance_text : R.color.button_inactive_text));
        hpLabel.setTextColor(getResources().getColor(player.regenLevel < 5 && skillPoints > 0 ? R.color.button_enhance_text : R.color.button_inactive_text));
        hpRegenLabel.setTextColor(getResources().getColor(player.damageLevel < 5 && skillPoints > 0 ? R.color.button_enhance_text : R.color.button_inactive_text));
        armorLabel.setTextColor(getResources().getColor(player.rangeLevel < 5 && skillPoints > 0 ? R.color.button_enhance_text : R.color.button_inactive_text));
        lifeLeachLabel.setTextColor(getResources().getColor(player.agilityLevel < 5 && skillPoints > 0 ? R.color.button_enhance_text : R.color.button_inactive_text));
        movementSpeedLabel.setTextColor(getResources().getColor(player.strengthLevel < 5 && skillPoints > 0 ? R.color.button_enhance_text : R.color.button_inactive_text));
        recoilReductionLabel.setTextColor(getResources().getColor(player.shieldLevel < 5 && skillPoints > 0 ? R.color.button_enhance_text : R.color.button_inactive_text));
        
        // Pips fill from index 0: level 0 leaves all five blank, level 3 fills indices 0 to 2, and
        // any level of 5 or more fills all five.
        for (int i = 0; i < damagePips.length; i++)
            damagePips[i].setImageResource(i < player.speedLevel ? R.drawable.upgrade_filled : R.drawable.upgrade_blank);
        for (int i = 0; i < shootRatePips.length; i++)
            shootRatePips[i].setImageResource(i < player.jumpLevel ? R.drawable.upgrade_filled : R.drawable.upgrade_blank);
        for (int i = 0; i < projectileSpeedPips.length; i++)
            projectileSpeedPips[i].setImageResource(i < player.healthLevel ? R.drawable.upgrade_filled : R.drawable.upgrade_blank);
        for (int i = 0; i < hpPips.length; i++)
            hpPips[i].setImageResource(i < player.regenLevel ? R.drawable.upgrade_filled : R.drawable.upgrade_blank);
        for (int i = 0; i < hpRegenPips.length; i++)
            hpRegenPips[i].setImageResource(i < player.damageLevel ? R.drawable.upgrade_filled : R.drawable.upgrade_blank);
        for (int i = 0; i < armorPips.length; i++)
            armorPips[i].setImageResource(i < player.rangeLevel ? R.drawable.upgrade_filled : R.drawable.upgrade_blank);
        for (int i = 0; i < lifeLeachPips.length; i++)
            lifeLeachPips[i].setImageResource(i < player.agilityLevel ? R.drawable.upgrade_filled : R.drawable.upgrade_blank);
        for (int i = 0; i < movementSpeedPips.length; i++)
            movementSpeedPips[i].setImageResource(i < player.strengthLevel ? R.drawable.upgrade_filled : R.drawable.upgrade_blank);
        for (int i = 0; i < recoilReductionPips.length; i++)
            recoilReductionPips[i].setImageResource(i < player.shieldLevel ? R.drawable.upgrade_filled : R.drawable.upgrade_blank);
        
        // The first argument is true when there is a point to spend or the variants are unlocked;
        // the second is always true here.
        activity.setSideButtonState(skillPoints > 0 || perksAvailable, true);
    }

    /**
     * The tapped view is matched by identity against the cached fields, and a view matching none
     * does nothing. Exceptions thrown inside the try are shown in a dialog titled "Error" with
     * their message instead of propagating.
     */
    @Override
    public final void onClick(View v)
    {
        // client and game are fetched before the try, so an exception from getCurrentGame itself
        // is not caught by it.
        GameClient client = activity.gameClient;
        GameSession game = activity.gameClient.getCurrentGame();

        try
        {
            if (v == backButton)
                activity.onBackPressed();
            else if (v == perkIcon1)
            {
                // The variant list is rebuilt at tap time from the current class; if it has fewer
                // entries than the icon's index, get throws IndexOutOfBoundsException and the
                // catch shows it.
                ArrayList<WeaponType> weapons = WeaponType.getVariants(game.localPlayer.playerClass);
                WeaponType weapon = weapons.get(0);
                // The variant's ordinal, not the enum, is stored in the session's pendingWeapon.
                game.pendingWeapon.set(weapon.ordinal());
            }
            else if (v == perkIcon2)
            {
                ArrayList<WeaponType> weapons = WeaponType.getVariants(game.localPlayer.playerClass);
                WeaponType weapon = weapons.get(1);
                game.pendingWeapon.set(weapon.ordinal());
            }
            else if (v == perkIcon3)
            {
                ArrayList<WeaponType> weapons = WeaponType.getVariants(game.localPlayer.playerClass);
                WeaponType weapon = weapons.get(2);
                game.pendingWeapon.set(weapon.ordinal());
            }
            else if (v == damageButton) client.setStatusFlag(StatType.DAMAGE);
            else if (v == shootRateButton) client.setStatusFlag(StatType.SHOOT_RATE);
            else if (v == projectileSpeedButton) client.setStatusFlag(StatType.PROJECTILE_SPEED);
            else if (v == hpButton) client.setStatusFlag(StatType.HP);
            else if (v == hpRegenButton) client.setStatusFlag(StatType.HP_REGEN);
            else if (v == armorButton) client.setStatusFlag(StatType.ARMOR);
            else if (v == lifeLeachButton) client.setStatusFlag(StatType.LIFE_LEACH);
            else if (v == movementSpeedButton) client.setStatusFlag(StatType.MOVEMENT_SPEED);
            else if (v == recoilReductionButton) client.setStatusFlag(StatType.RECOIL_REDUCTION);
        }
        catch (Exception ex) {
            // The title is a fixed literal while the button text comes from resources; the message
            // may be null when the exception carries none.
            Dialogs.showDialog(activity, "Error", ex.getMessage(), getString(R.string.ok), null);
        }
    }
}
