/*
 * Shows lifetime stats for one game mode, or for all modes, as a level line, a progress bar and a
 * grid of counters, with tabs to switch mode. loadMode gets the figures: when the client runs in
 * mode 1 it reads them from local settings, otherwise it zeroes the screen and asks webApi for
 * clan or player stats, with this fragment as the callback. Replies come back through
 * onRoomUpdate, which fills the grid, or onMessage, which resets it to zeros. u0 binds the views,
 * E0 wires the tabs, A0 registers with the message queue and loads all modes, and z0 unregisters.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.billing.GameListener;
import game.model.ClanRole;
import game.model.GameMode;
import game.model.TotalStats;
import software.torrozo.rebellious.R;
import util.StringFormat;

public class GameModeFragment extends BaseGameFragment implements View.OnClickListener, GameListener
{
    public static int returnScreen = 2;
     
    /**
     * Tab buttons whose highlight is reset together. The list starts empty and is rebuilt by E0,
     * so A0 and onClick clear nothing until E0 has run.
     */
    public ArrayList<Button> modeButtons = new ArrayList<Button>();
    
    public Button backButton, allModesButton, ffaButton, ffaClassicButton, teamsButton, teamsTimeButton, survivalButton, soccerButton, ffaTimeButton, ctfButton, dominationButton;
    public ProgressBar progressBar;
    /**
     * Counter views filled by showStats. timeText holds the longest life, statusText the level
     * line, and errorText stays hidden unless a reply carries an error.
     */
    public TextView statusText, errorText, playersText, statA, statB, statC, statD, statE, statF, statG, statH, statI, statJ, timeText, statL, statM, statN, statO, statP, statQ,
    statR, statS, statT, statU, statV, statW, statX, statY, statZ, statA1, statB1, statC1;
    
    public LinearLayout statsLayout;
    
    /**
     * Lobby-list and disconnect events are ignored by this screen.
     */
    @Override
    public final void onListUpdate(final ArrayList lobby) {}
    
    @Override
    public final void onDisconnected() {}
    
    /**
     * Removes the message-queue listener that A0 adds, so the pair leaves the fragment
     * unregistered after z0.
     */
    @Override
    public final void z0()
    {
        super.z0();
        activity.messageQueue.removeListener(this);
    }

    @Override
    public final void A0()
    {
        super.A0();
     
        // Every tab is cleared, then the all-modes tab is marked, to match the loadMode(null) call
        // below.
        for (Button button : modeButtons)
            button.setBackgroundResource(R.drawable.border_tab);
        
        allModesButton.setBackgroundResource(R.drawable.border_tab_selected);
        
        // In client mode 1 the counter grid is hidden, though loadMode still reads local stats to
        // fill the level line and bar.
        statsLayout.setVisibility((activity.gameClient.clientMode == 1) ? View.GONE : View.VISIBLE);
        
        activity.messageQueue.addListener(this);

        // null selects all modes and is passed unchanged to both the local lookup and the web
        // request.
        loadMode(null);
    }
    
    /**
     * Inflates fragment_gamemode and stores each child view in a field. E0 and showStats use these
     * fields, so u0 must run before them.
     */
    public final View u0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View result = inflater.inflate(R.layout.fragment_gamemode, container, false);
        
        backButton = (Button) result.findViewById(R.id.backButton);
        allModesButton = ((Button) result.findViewById(R.id.allModesButton));
        ffaButton = ((Button) result.findViewById(R.id.ffaButton));
        ffaClassicButton = ((Button) result.findViewById(R.id.ffaClassicButton));
        teamsButton = ((Button) result.findViewById(R.id.teamsButton));
        teamsTimeButton = ((Button) result.findViewById(R.id.teamsTimeButton));
        survivalButton = ((Button) result.findViewById(R.id.survivalButton));
        soccerButton = ((Button) result.findViewById(R.id.soccerButton));
        ffaTimeButton = ((Button) result.findViewById(R.id.ffaTimeButton));
        ctfButton = (Button) result.findViewById(R.id.ctfButton);
        dominationButton = (Button) result.findViewById(R.id.dominationButton);
        progressBar = (ProgressBar) result.findViewById(R.id.progressBar);
        statusText = (TextView) result.findViewById(R.id.statusText);
        errorText = (TextView) result.findViewById(R.id.errorText);
        playersText = (TextView) result.findViewById(R.id.playersText);
        statA = (TextView) result.findViewById(R.id.statA);
        statB = (TextView) result.findViewById(R.id.statB);
        statC = (TextView) result.findViewById(R.id.statC);
        statD = (TextView) result.findViewById(R.id.statD);
        statE = (TextView) result.findViewById(R.id.statE);
        statF = (TextView) result.findViewById(R.id.statF);
        statG = (TextView) result.findViewById(R.id.statG);
        statH = (TextView) result.findViewById(R.id.statH);
        statI = (TextView) result.findViewById(R.id.statI);
        statJ = (TextView) result.findViewById(R.id.statJ);
        timeText = (TextView) result.findViewById(R.id.timeText);
        statL = (TextView) result.findViewById(R.id.statL);
        statM = (TextView) result.findViewById(R.id.statM);
        statN = (TextView) result.findViewById(R.id.statN);
        statO = (TextView) result.findViewById(R.id.statO);
        statP = (TextView) result.findViewById(R.id.statP);
        statQ = (TextView) result.findViewById(R.id.statQ);
        statR = (TextView) result.findViewById(R.id.statR);
        statS = (TextView) result.findViewById(R.id.statS);
        statT = (TextView) result.findViewById(R.id.statT);
        statU = (TextView) result.findViewById(R.id.statU);
        statV = (TextView) result.findViewById(R.id.statV);
        statW = (TextView) result.findViewById(R.id.statW);
        statX = (TextView) result.findViewById(R.id.statX);
        statY = (TextView) result.findViewById(R.id.statY);
        statZ = (TextView) result.findViewById(R.id.statZ);
        statA1 = (TextView) result.findViewById(R.id.statA1);
        statB1 = (TextView) result.findViewById(R.id.statB1);
        statC1 = (TextView) result.findViewById(R.id.statC1);
        statsLayout = (LinearLayout) result.findViewById(R.id.statsLayout);
        
        return result;
    }

    /**
     * Shows the loading text with an empty bar, makes this fragment the click handler of every
     * button and builds modeButtons. The back button gets the handler but is kept out of the list,
     * so it is never highlighted.
     */
    public final void E0(View view, Bundle savedInstanceState)
    {
        statusText.setText(activity.getString(R.string.loading_) + "\n");
        progressBar.setProgress(0);
        
        backButton.setOnClickListener(this);
        allModesButton.setOnClickListener(this);
        ffaButton.setOnClickListener(this);
        ffaClassicButton.setOnClickListener(this);
        teamsButton.setOnClickListener(this);
        teamsTimeButton.setOnClickListener(this);
        ffaTimeButton.setOnClickListener(this);
        ctfButton.setOnClickListener(this);
        dominationButton.setOnClickListener(this);
        soccerButton.setOnClickListener(this);
        survivalButton.setOnClickListener(this);
        
        modeButtons = new ArrayList<Button>();
        modeButtons.add(allModesButton);
        modeButtons.add(ffaButton);
        modeButtons.add(ffaClassicButton);
        modeButtons.add(teamsButton);
        modeButtons.add(teamsTimeButton);
        modeButtons.add(ffaTimeButton);
        modeButtons.add(ctfButton);
        modeButtons.add(dominationButton);
        modeButtons.add(survivalButton);
        modeButtons.add(soccerButton);
    }

    @Override
    public final void onClick(View v)
    {
        // Back leaves the screen without touching the tabs or loading anything.
        if (v == backButton)
            activity.onBackPressed();
        else
        {
            // Clearing every tab before marking the clicked one leaves only that tab marked; in
            // the other order the loop would wipe the new highlight.
            for (Button button : modeButtons)
                button.setBackgroundResource(R.drawable.border_tab);
            
            if (v instanceof Button)
                ((Button) v).setBackgroundResource(R.drawable.border_tab_selected);
            
            // Each tab maps to one GameMode. A view matching none of them is marked but loads
            // nothing.
            if (v == allModesButton)
                loadMode(null);
            else if (v == ctfButton)
                loadMode(GameMode.CTF);
            else if (v == dominationButton)
                loadMode(GameMode.DOMINATION);
            else if (v == ffaButton)
                loadMode(GameMode.FFA);
            else if (v == ffaClassicButton)
                loadMode(GameMode.FFA_CLASSIC);
            else if (v == ffaTimeButton)
                loadMode(GameMode.FFA_TIME);
            else if (v == teamsButton)
                loadMode(GameMode.TEAMS);
            else if (v == teamsTimeButton)
                loadMode(GameMode.TEAMS_TIME);
            else if (v == survivalButton)
                loadMode(GameMode.SURVIVAL);
            else if (v == soccerButton)
                loadMode(GameMode.SOCCER);
        }
    }
    
    /**
     * Loads stats for gameMode, where null stands for all modes, either from local settings or
     * from the web API.
     */
    public final void loadMode(GameMode gameMode)
    {
        // Mode 1 reads local stats and sends no request. statsByMode must return an entry for
        // every key passed here, including null from the all-modes tab, since the result is used
        // without a null check.
        if (activity.gameClient.clientMode == 1)
        {
            // Locally kept stats for the mode, with the overall XP total
            TotalStats ts = (TotalStats) activity.settings.statsByMode.get(gameMode);
            // Writes the overall XP (totalTime holds XP) into the object kept in localStats, so the
            // level bar uses the overall XP rather than the mode's own.
            ts.totalTime = activity.settings.stats.overallStats.totalTime;
            showStats(ts, null);
        }
        else
        {
            // The screen is zeroed first so figures from the previously selected tab are not left
            // showing while the request is out.
            showStats(new TotalStats(), null);
            
            // Set after showStats, which overwrites statusText with the level line; in the other
            // order the loading text would not appear.
            statusText.setText(activity.getString(R.string.loading_) + "\n");
            
            // When previousScreen is 2, clan stats are requested for pendingNameInput; otherwise
            // player stats are requested for selectedFriendId. Either reply arrives through this
            // fragment's listener methods.
            if (activity.previousScreen == 2)
                activity.webApi.getClanStats(gameMode, activity.pendingNameInput, this);
            else
                activity.webApi.getPlayerStats(gameMode, activity.selectedFriendId, this);
        }
    }

    /**
     * Fills the level line, the bar and every counter from totalstats, and shows errorMessage when
     * it is not null. Each call overwrites all values, so passing an empty TotalStats clears the
     * screen.
     */
    @SuppressLint("DefaultLocale")
    public final void showStats(TotalStats totalstats, String errorMessage)
    {
        // Clan level: a negative XP total gives level 1; otherwise it is 1 plus Math.pow of
        // (totalTime / 500) with 0.25. Other screens use i_2.a.
        int level = (activity.previousScreen == 2) ? ((totalstats.totalTime < 0) ? 1 : (1 + (int) Math.pow(totalstats.totalTime / 500.0, 0.25))) : com.facebook.appevents.i_2.a(totalstats.totalTime);
        // Start of the current level. In the clan branch it is 0 for any level of 1 or below;
        // otherwise it is Math.pow(level - 1, 4) times 500 XP.
        long oldLevelMS = (activity.previousScreen == 2) ? ((level <= 0 || level <= 1) ? 0 : ((long) Math.pow(level - 1.0, 4.0) * 500L)) : com.facebook.appevents.i_2.c(level);
        // The next level's start uses the same clan formula with level + 1, or i_2.c otherwise. It
        // is also the figure shown after the slash in the status text.
        long newLevelMS = (activity.previousScreen == 2) ? ((level + 1 <= 0 || level + 1 <= 1) ? 0 : ((long) Math.pow(level + 1 - 1.0, 4.0) * 500L)) : com.facebook.appevents.i_2.c(level + 1);
        // Fraction of the way from the current level's start to the next. Clan example: totalTime
        // 8000 gives 16^0.25 = 2 and level 3, start 2^4 × 500 = 8000 and next 3^4 × 500 = 40500,
        // so 0 / 32500 and an empty bar. totalTime 250 gives level 1, start 0 and next 500, so the
        // bar is set to 50.
        float percentTowardNextLevel = (float) (totalstats.totalTime - oldLevelMS) / (float) (newLevelMS - oldLevelMS);
        progressBar.setProgress((int)(percentTowardNextLevel * 100));
        // Status reads "Level N", a newline, the grouped XP total and " / ", followed by
        // newLevelMS.
        StringBuilder levelText = new StringBuilder().append(activity.getResources().getString(R.string.level)).append(" ").append(level).append("\n").append(NumberFormat.getIntegerInstance().format(totalstats.totalTime)).append(" / ");
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), newLevelMS, levelText, statusText);
        
        // Count stats use the integer format with locale grouping. The rows follow the stats
        // reply's order: shapes destroyed, kills, shots, damage, best score, restarts, longest
        // life, wins, arenas, clan wars, teleports, power-ups, coins, then the seasonal items.
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.trianglesDestroyed, new StringBuilder(""), playersText);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.squaresDestroyed, new StringBuilder(""), statA);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.pentagonsDestroyed, new StringBuilder(""), statB);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.hexagonsDestroyed, new StringBuilder(""), statC);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.kills, new StringBuilder(""), statD);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.shotsFired, new StringBuilder(""), statE);
        
        // Damage totals use the general number format, which, unlike the integer format, does not
        // round away a fractional part.
        statF.setText("" + NumberFormat.getNumberInstance().format(totalstats.damageDealt));
        statG.setText("" + NumberFormat.getNumberInstance().format(totalstats.damageTaken));
        statH.setText("" + NumberFormat.getNumberInstance().format(totalstats.damageHealed));
        
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.wins, new StringBuilder(""), statL);
        
        // A negative longest life shows as 00:00:00. Subtracting each unit before taking the next
        // keeps minutes and seconds below 60. For example, 3,725,000 ms gives "01:02:05". Hours
        // are not capped, leftover milliseconds are dropped, and digits follow the default locale.
        long ms = totalstats.longestDuration < 0 ? 0 : totalstats.longestDuration;
        long hr = TimeUnit.MILLISECONDS.toHours(ms);
        ms -= TimeUnit.HOURS.toMillis(hr);
        long min = TimeUnit.MILLISECONDS.toMinutes(ms);
        ms -= TimeUnit.MINUTES.toMillis(min);
        long sec = TimeUnit.MILLISECONDS.toSeconds(ms);
        timeText.setText(String.format("%02d:%02d:%02d", hr, min, sec));
        
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.highestScore, new StringBuilder(""), statI);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.respawns, new StringBuilder(""), statJ);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.arenasWon, new StringBuilder(""), statM);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.cwsWon, new StringBuilder(""), statN);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.timesTeleported, new StringBuilder(""), statO);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.powerUpsUsed, new StringBuilder(""), statP);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.pumpkinsEaten, new StringBuilder(""), statR);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.leavesEaten, new StringBuilder(""), statS);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.presentsEaten, new StringBuilder(""), statT);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.snowflakesEaten, new StringBuilder(""), statU);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.beadsEaten, new StringBuilder(""), statV);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.eggsEaten, new StringBuilder(""), statW);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.dropsEaten, new StringBuilder(""), statX);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.nebulasEaten, new StringBuilder(""), statY);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.candiesEaten, new StringBuilder(""), statZ);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.sunsEaten, new StringBuilder(""), statA1);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.coinsGained, new StringBuilder(""), statQ);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.moonsEaten, new StringBuilder(""), statB1);
        StringFormat.appendAndSet(NumberFormat.getIntegerInstance(), totalstats.notesEaten, new StringBuilder(""), statC1);
        
        // Any call without a message hides errorText, so a later reply without errors clears an
        // error shown earlier.
        if (errorMessage != null)
        {
            errorText.setText(errorMessage);
            errorText.setVisibility(View.VISIBLE);
        }
        else
            errorText.setVisibility(View.GONE);
    }
    
    /**
     * Resets the screen to zeros when a request fails. showStats reads activity, so the call is
     * skipped when activity is null.
     */
    public final void onRequestFailed()
    {
        if (activity == null)
            return;
        
        showStats(new TotalStats(), null);
    }
    
    /////////////////////////////////////////////////
    ///////////////LISTENER METHODS//////////////////
    /////////////////////////////////////////////////
    
    @Override
    public final void onSignedInChanged(boolean includeChat) {}
    
    /**
     * Stats reply. Only totalstats and errors are used, and errors becomes the text in errorText;
     * items, gems and restoreSkillTree are ignored here.
     */
    @Override
    public final void onRoomUpdate(final TotalStats totalstats, final Set items, final String errors, final String gems, final boolean restoreSkillTree)
    {        
        if (activity == null)
            return;
        
        showStats(totalstats, errors);
    }
    
    @Override
    public final void onLobbyUpdate(final String name, final boolean ismember, final ClanRole rank, final int promotepoints, final ClanRole clanRank)
    {
        
    }

    /**
     * The remaining callbacks are empty. Only onRoomUpdate and onMessage change this screen.
     */
    @Override
    public final void onError(String error) {}

    @Override
    public final void onNotice(String message) {}

    @Override
    public final void onConnected() {}

    @Override
    public final void onReset() {}

    @Override
    public final void onMessage(String message, String name, boolean flag)
    {
        // The stats reply reports a failed request this way.
        onRequestFailed();
    }
}
