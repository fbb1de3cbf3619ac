/*
 * Shows ranking tables in one Android fragment and lets the user filter them by region, period,
 * scope, game mode, arena mode, arena size, map size, mayhem flag and season. onCreateView finds
 * the views and groups them into button lists, and onViewCreated routes their clicks to onClick
 * and the season spinner to onItemSelected. A0 then picks the opening tab and filters from the
 * current session and makes the first request. Each setter stores one filter, repaints its button
 * group and sets pageOffset back to 0; onClick then recomputes the paging buttons and calls
 * requestLeaderboard. That method draws a loading placeholder and either posts a query to the web
 * API with a response handler or reads single-player scores directly, and the show methods rebuild
 * tableLayout from a list of entries.
 */
package app.ui2;

import util.StringFormat;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.internal.ads.D2_2;
import com.google.android.gms.internal.ads.ek;
import com.google.android.gms.internal.measurement.g1_2;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import app.billing.AccountApi;
import app.billing.LeaderboardResponseHandler;
import app.billing.UiStrings;
import app.dispatch.PayloadHandler;
import arena.ArenaMode;
import dialog.Dialogs;
import game.model.GameMode;
import game.model.GameSession;
import game.model.Region;
import game.model.Size;
import leaderboard.ArenaEntry;
import leaderboard.ClanXpEntry;
import highscores.HighScore;
import leaderboard.HighScoreEntry;
import game.arena.ArenaSize;

import software.torrozo.rebellious.R;

/**
 * The fragment is its own click and spinner listener, so onClick and onItemSelected find out what
 * changed by comparing the source view against the stored widget fields.
 */
public class LeaderboardFragment extends BaseGameFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
    //UI elements
    public TableLayout tableLayout;
    /**
     * Holds the season-end text written by A0; setTab hides it first and only its cases 3, 4 and 5
     * make it visible again.
     */
    public TextView titleView;

    public Button tabPlayerButton;
    public Button tabClanXpButton;
    public Button tabClanWarButton;
    public Button tabArenaButton;
    public Button tabArenaMmrButton;
    public Button tabHighScoresButton;
    /**
     * The list order matches the numbers 1 to 6 that onClick passes to setTab for these buttons,
     * and setTab loops over the list to clear every tab's highlight before marking one.
     */
    public ArrayList<Button> tabButtons;

    public LinearLayout footerLayout;
    public Spinner monthSpinner;
    /**
     * Its checked state is read each time a request is built and sent as the Mayhem value, and it
     * is also the mayhem argument of the single-player score read.
     */
    public CheckBox mayhemCheckBox;

    public Button regionAllButton;
    public Button regionUsWestButton;
    public Button regionUsEastButton;
    public Button regionSouthAmericaButton;
    public Button regionEuButton;
    public Button regionSouthAsiaButton;
    public Button regionEastAsiaButton;
    public Button regionAustraliaButton;
    /**
     * regionAllButton is first in the list; setRegion paints the whole list as selected when
     * allRegions is true.
     */
    public ArrayList<Button> regionButtons;

    public Button dailyButton;
    public Button weeklyButton;
    public Button allTimeButton;
    /**
     * onClick maps the daily, weekly and all-time buttons to period 1, 2 and 3.
     */
    public ArrayList<Button> periodButtons;

    public Button scopeAllButton;
    public Button scopeMineButton;
    /**
     * onClick maps scopeAllButton to scope 1 and scopeMineButton to scope 2.
     */
    public ArrayList<Button> scopeButtons;

    public Button oneVsOneButton;
    public Button twoVsTwoButton;
    /**
     * oneVsOneButton picks an ArenaMode, while twoVsTwoButton and threeVsThreeButton pick an
     * ArenaSize; all three also sit in modeButtons.
     */
    public Button threeVsThreeButton;

    public Button ffaButton;
    public Button ffaTimeButton;
    public Button ffaClassicButton;
    public Button teamsButton;
    public Button teamsTimeButton;
    public Button ctfButton;
    public Button dominationButton;
    public Button survivalButton;
    public Button soccerButton;
    /**
     * Holds the three arena buttons as well as the game-mode buttons, so each select method that
     * clears modeButtons clears the highlights of both groups together.
     */
    public ArrayList<Button> modeButtons;

    public Button tinySizeButton;
    public Button smallSizeButton;
    public Button normalSizeButton;
    /**
     * setTab's case 3 shows these, but selectGameMode hides them again and brings some back only
     * when tab is 4.
     */
    public ArrayList<Button> sizeButtons;

    public Button backButton;
    public Button rulesButton;
    /**
     * onClick moves pageOffset by pageCount for these two buttons and sets whether each one is
     * enabled after every click.
     */
    public ImageButton nextPageButton;
    public ImageButton previousPageButton;

    //States
    public int tab;
    /**
     * Sent as StartIndex. onClick keeps it between 0 and 100, and every setter puts it back to 0
     * so a new filter starts from the top; a season change does not reset it.
     */
    public int pageOffset;
    /**
     * Rows per page and the Count sent for most tabs. requestLeaderboard sets it to 10 before
     * every request, and only its case 5 branch lowers it to 1 when scope is not 1.
     */
    public int pageCount = 10;
    /**
     * When true, queries send Region=ALL; region is still stored, and setRegion still highlights
     * its button.
     */
    public boolean allRegions = false;
    public Region region = Region.US_EAST;
    /**
     * The player request turns 1, 2 and 3 into DAILY, WEEKLY and ALLTIME; any other value throws
     * inside that request's try block and ends in showError.
     */
    public int period = 1;
    /**
     * Scope 1 sends AccountID -1 for the full list; scope 2 sends the viewer's account id and
     * turns on own-row highlighting in the table methods that check it.
     */
    public int scope = 1;
    /**
     * Starting filter values; A0 replaces all of them from the session and settings before the
     * first request.
     */
    public GameMode gameMode = GameMode.FFA_TIME;
    public ArenaMode arenaMode = ArenaMode.ONE_V_ONE;
    public ArenaSize arenaSize = ArenaSize.TWO_V_TWO;
    public Size gameSize = Size.SMALL;
    /**
     * The chosen spinner position, sent as Season. Values of 2 or more switch the arena request to
     * the MMR endpoint and showArenaTable to rating columns.
     */
    public int season = 0;
    public static int defaultScope = 2;

    /**
     * Starts on tab 1 until A0 calls setTab with the tab chosen from the session.
     */
    public LeaderboardFragment() {
        tab = 1;
    }

    /**
     * Per-show setup. It writes the season-end title and hides the online-only tabs when
     * clientMode is 1. It then picks the opening tab from the session kind, resets the
     * filters, and sends one request.
     */
    @Override
    public final void A0() {
        S = true;

        //the current season ends at the start of next month (UTC)
        Calendar seasonEnd = Calendar.getInstance();
        seasonEnd.setTime(new Date());
        // The zone is set after setTime, so the instant stays the same but the field changes below
        // work in UTC. Any moment in a month becomes 00:00 UTC on the 1st of the next month, and
        // add rolls the year forward when the month is December.
        seasonEnd.setTimeZone(TimeZone.getTimeZone("UTC"));
        seasonEnd.add(Calendar.MONTH, 1);
        seasonEnd.set(Calendar.DAY_OF_MONTH, 1);
        seasonEnd.set(Calendar.HOUR_OF_DAY, 0);
        seasonEnd.set(Calendar.MINUTE, 0);
        seasonEnd.set(Calendar.SECOND, 0);
        seasonEnd.set(Calendar.MILLISECOND, 0);
        Date endTime = seasonEnd.getTime();
        DateFormat endFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
        // The end instant is shown in the device's zone with a long date and a short time, so
        // outside UTC the displayed hour is not midnight.
        endFormat.setTimeZone(TimeZone.getDefault());
        titleView.setText(i0(R.string.seasonEnds) + " " + endFormat.format(endTime));

        // When clientMode is 1, the player tab reads single-player scores through
        // lifecycleHook instead of the web API. Only that tab stays available.
        tabClanXpButton.setVisibility(activity.gameClient.clientMode != 1 ? View.VISIBLE : View.GONE);
        tabClanWarButton.setVisibility(activity.gameClient.clientMode != 1 ? View.VISIBLE : View.GONE);
        tabArenaButton.setVisibility(activity.gameClient.clientMode != 1 ? View.VISIBLE : View.GONE);
        tabArenaMmrButton.setVisibility(activity.gameClient.clientMode != 1 ? View.VISIBLE : View.GONE);
        tabHighScoresButton.setVisibility(activity.gameClient.clientMode != 1 ? View.VISIBLE : View.GONE);
        // The own-entry scope needs a login ticket here; setTab sets this button's visibility
        // again for the tab it opens.
        scopeMineButton.setVisibility(activity.settings.loginTicket != null ? View.VISIBLE : View.GONE);

        GameSession session = activity.gameClient.getCurrentGame();
        // The session kind picks the opening tab: clan war opens 4, arena opens 5, team arena
        // opens 6, and anything else opens 1. TOP_SCORES flags the kind: ranked is a clan war,
        // victory an arena and defeat a team arena (GameClient.startNewGame).
        if (session.ranked)
            setTab(4);
        else if (session.victory)
            setTab(5);
        else if (session.defeat)
            setTab(6);
        else
            setTab(1);

        // Starts on the saved region with allRegions off, period 1 (daily) and scope 1 (everyone).
        setRegion(activity.settings.region, false);
        setPeriod(1);
        setScope(1);

        // Repeats the mode choice using the same session flags that picked the tab. Victory takes
        // the saved arena mode, defeat the saved team arena size, and anything else the session's
        // game mode.
        if (session.victory)
            selectArenaMode(activity.settings.arenaMode);
        else if (session.defeat)
            selectArenaSize(activity.settings.teamArenaSize);
        else
            selectGameMode(session.mode);

        // A LARGE session size is stored and shown as SMALL by selectGameSize.
        selectGameSize(session.size);
        // The setters above only change state and styling, so this is the request that fills the
        // table.
        requestLeaderboard();
    }

    /**
     * Needs the button lists built in onCreateView. It sends every button to onClick and the
     * season spinner to onItemSelected.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        for (Button b : tabButtons)
            b.setOnClickListener(this);

        for (Button b : regionButtons)
            b.setOnClickListener(this);

        for (Button b : periodButtons)
            b.setOnClickListener(this);

        for (Button b : scopeButtons)
            b.setOnClickListener(this);

        for (Button b : modeButtons)
            b.setOnClickListener(this);

        for (Button b : sizeButtons)
            b.setOnClickListener(this);

        monthSpinner.setOnItemSelectedListener(this);

        nextPageButton.setOnClickListener(this);
        previousPageButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rulesButton.setOnClickListener(this);

        // pageOffset starts at 0, so there is no earlier page until onClick enables this button
        // again.
        previousPageButton.setEnabled(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned without being added to container here.
        View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);

        //UI elements
        tableLayout = (TableLayout) view.findViewById(R.id.tableLayout);
        titleView = (TextView) view.findViewById(R.id.titleView);

        tabPlayerButton = (Button) view.findViewById(R.id.tabPlayerButton);
        tabClanXpButton = (Button) view.findViewById(R.id.tabClanXpButton);
        tabClanWarButton = (Button) view.findViewById(R.id.tabClanWarButton);
        tabArenaButton = (Button) view.findViewById(R.id.tabArenaButton);
        tabArenaMmrButton = (Button) view.findViewById(R.id.tabArenaMmrButton);
        tabHighScoresButton = (Button) view.findViewById(R.id.tabHighScoresButton);

        tabButtons = new ArrayList<Button>();
        tabButtons.add(tabPlayerButton);
        tabButtons.add(tabClanXpButton);
        tabButtons.add(tabClanWarButton);
        tabButtons.add(tabArenaButton);
        tabButtons.add(tabArenaMmrButton);
        tabButtons.add(tabHighScoresButton);

        footerLayout = (LinearLayout) view.findViewById(R.id.footerLayout);
        monthSpinner = (Spinner) view.findViewById(R.id.monthSpinner);
        mayhemCheckBox = (CheckBox) view.findViewById(R.id.mayhemCheckBox);

        regionAllButton = (Button) view.findViewById(R.id.regionAllButton);
        regionUsWestButton = (Button) view.findViewById(R.id.regionUsWestButton);
        regionUsEastButton = (Button) view.findViewById(R.id.regionUsEastButton);
        regionSouthAmericaButton = (Button) view.findViewById(R.id.regionSouthAmericaButton);
        regionEuButton = (Button) view.findViewById(R.id.regionEuButton);
        regionSouthAsiaButton = (Button) view.findViewById(R.id.regionSouthAsiaButton);
        regionEastAsiaButton = (Button) view.findViewById(R.id.regionEastAsiaButton);
        regionAustraliaButton = (Button) view.findViewById(R.id.regionAustraliaButton);

        regionButtons = new ArrayList<Button>();
        regionButtons.add(regionAllButton);
        regionButtons.add(regionUsWestButton);
        regionButtons.add(regionUsEastButton);
        regionButtons.add(regionSouthAmericaButton);
        regionButtons.add(regionEuButton);
        regionButtons.add(regionSouthAsiaButton);
        regionButtons.add(regionEastAsiaButton);
        regionButtons.add(regionAustraliaButton);

        dailyButton = (Button) view.findViewById(R.id.dailyButton);
        weeklyButton = (Button) view.findViewById(R.id.weeklyButton);
        allTimeButton = (Button) view.findViewById(R.id.allTimeButton);

        periodButtons = new ArrayList<Button>();
        periodButtons.add(dailyButton);
        periodButtons.add(weeklyButton);
        periodButtons.add(allTimeButton);

        scopeAllButton = (Button) view.findViewById(R.id.scopeAllButton);
        scopeMineButton = (Button) view.findViewById(R.id.scopeMineButton);

        scopeButtons = new ArrayList<Button>();
        scopeButtons.add(scopeAllButton);
        scopeButtons.add(scopeMineButton);

        oneVsOneButton = (Button) view.findViewById(R.id.oneVsOneButton);
        twoVsTwoButton = (Button) view.findViewById(R.id.twoVsTwoButton);
        threeVsThreeButton = (Button) view.findViewById(R.id.threeVsThreeButton);

        ffaButton = (Button) view.findViewById(R.id.ffaButton);
        ffaTimeButton = (Button) view.findViewById(R.id.ffaTimeButton);
        ffaClassicButton = (Button) view.findViewById(R.id.ffaClassicButton);
        teamsButton = (Button) view.findViewById(R.id.teamsButton);
        teamsTimeButton = (Button) view.findViewById(R.id.teamsTimeButton);
        survivalButton = (Button) view.findViewById(R.id.survivalButton);
        ctfButton = (Button) view.findViewById(R.id.ctfButton);
        dominationButton = (Button) view.findViewById(R.id.dominationButton);
        soccerButton = (Button) view.findViewById(R.id.soccerButton);

        modeButtons = new ArrayList<Button>();
        modeButtons.add(oneVsOneButton);
        modeButtons.add(twoVsTwoButton);
        modeButtons.add(threeVsThreeButton);
        modeButtons.add(ffaButton);
        modeButtons.add(ffaTimeButton);
        modeButtons.add(ffaClassicButton);
        modeButtons.add(teamsButton);
        modeButtons.add(teamsTimeButton);
        modeButtons.add(survivalButton);
        modeButtons.add(ctfButton);
        modeButtons.add(dominationButton);
        modeButtons.add(soccerButton);

        tinySizeButton = (Button) view.findViewById(R.id.tinySizeButton);
        smallSizeButton = (Button) view.findViewById(R.id.smallSizeButton);
        normalSizeButton = (Button) view.findViewById(R.id.normalSizeButton);

        sizeButtons = new ArrayList<Button>();
        sizeButtons.add(tinySizeButton);
        sizeButtons.add(smallSizeButton);
        sizeButtons.add(normalSizeButton);

        backButton = (Button) view.findViewById(R.id.backButton);
        rulesButton = (Button) view.findViewById(R.id.rulesButton);
        nextPageButton = (ImageButton) view.findViewById(R.id.nextPageButton);
        previousPageButton = (ImageButton) view.findViewById(R.id.previousPageButton);

        // The mayhem box starts from the current session's flag (GameConfig.hasTeams).
        mayhemCheckBox.setChecked(activity.gameClient.getCurrentGame().hasTeams);
        mayhemCheckBox.setOnCheckedChangeListener(new SettingToggleListener2(this, 3));

        //first season start; also set season options on spinner
        Date today = new Date();
        SimpleDateFormat sdfms = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // The start time is parsed in UTC to match the UTC calendars below.
        sdfms.setTimeZone(TimeZone.getTimeZone("UTC"));
        // If parsing fails, the start stays at the current time, the month count below comes out
        // as 1 and the spinner holds only the all-time entry.
        Date gameStart = new Date();

        try {
            gameStart = sdfms.parse("2015-10-01T00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar startCal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        startCal.setTime(gameStart);

        Calendar todayCal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        todayCal.setTime(today);

        // Counts the calendar months from the start month to the current month and adds one. For
        // example, three months after the start month it gives 4 entries: Season 1, Season 2,
        // Season 3 and the all-time entry.
        int months = (todayCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR)) * 12 + todayCal.get(Calendar.MONTH) - startCal.get(Calendar.MONTH) + 1;
        // A clock set before the start gives a negative count, which becomes an empty list.
        if (months < 0)
            months = 0;

        // The list is capped at 120 entries.
        if (months > 120)
            months = 120;

        // Indexes 0 to months-2 read "Season n" with n = index + 1, and the last index reads the
        // allTime string.
        String[] monthString = new String[months];
        for (int i = 0; i < monthString.length; ++i)
            if (i == monthString.length - 1)
                monthString[i] = h0().getString(R.string.allTime);
            else
                monthString[i] = h0().getString(R.string.season) + " " + (i + 1);

        ArrayAdapter<String> seasonAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, monthString);
        monthSpinner.setAdapter(seasonAdapter);
        // The spinner opens on the last entry, the all-time one, whose position is months-1.
        monthSpinner.setSelection(seasonAdapter.getCount() - 1);

        return view;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // ArrayAdapter reports an item's position as its id, so season is the chosen index: 0 for
        // Season 1 and months-1 for the all-time entry. In the four-entry example, choosing the
        // all-time entry sends Season=3.
        season = (int) id;
        // Fetches at once without touching pageOffset, so a season change keeps the current page.
        requestLeaderboard();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Stores the tab, returns to the first page, paints all tab buttons unselected and hides the
     * title and footer. Each case then shows only the filter controls that go with that tab.
     * Afterwards it falls back to scope 1 if the own-entry button ended up hidden, and selects the
     * mode for the new tab.
     */
    public final void setTab(int tab) {
        this.tab = tab;
        pageOffset = 0;

        for (Button b : tabButtons)
            b.setBackgroundResource(R.drawable.z_button_default_blue);

        titleView.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);

        // Cases are numbered by Y_2.f(tab). Each case highlights one tab button in tabButtons
        // order; case 0 styles the player tab, which onClick maps to tab 1.
        switch (androidx.fragment.app.Y_2.f(tab)) {
            case 0:
                tabPlayerButton.setBackgroundResource(R.drawable.z_button_default);

                // The single-player scores take no region or period, so those selectors are hidden
                // when clientMode is 1.
                for (Button b : regionButtons)
                    b.setVisibility(activity.gameClient.clientMode == 1 ? View.GONE : View.VISIBLE);

                for (Button b : periodButtons)
                    b.setVisibility(activity.gameClient.clientMode == 1 ? View.GONE : View.VISIBLE);

                // No scope buttons here, so scopeMineButton is hidden and the check after the
                // switch sets scope back to 1.
                for (Button b : scopeButtons)
                    b.setVisibility(View.GONE);

                for (Button b : modeButtons)
                    b.setVisibility(View.VISIBLE);

                // The arena buttons are in modeButtons, so they are hidden again after the loop
                // above shows the whole list.
                oneVsOneButton.setVisibility(View.GONE);
                twoVsTwoButton.setVisibility(View.GONE);
                threeVsThreeButton.setVisibility(View.GONE);
                rulesButton.setVisibility(View.GONE);

                for (Button b : sizeButtons)
                    b.setVisibility(View.GONE);

                mayhemCheckBox.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Shows only the scope pair; own entry needs a login ticket.
                tabClanXpButton.setBackgroundResource(R.drawable.z_button_default);

                for (Button b : regionButtons)
                    b.setVisibility(View.GONE);

                for (Button b : periodButtons)
                    b.setVisibility(View.GONE);

                for (Button b : scopeButtons)
                    b.setVisibility(View.VISIBLE);

                scopeMineButton.setVisibility(activity.settings.loginTicket == null ? View.GONE : View.VISIBLE);

                for (Button b : modeButtons)
                    b.setVisibility(View.GONE);

                oneVsOneButton.setVisibility(View.GONE);
                twoVsTwoButton.setVisibility(View.GONE);
                threeVsThreeButton.setVisibility(View.GONE);
                rulesButton.setVisibility(View.GONE);

                for (Button b : sizeButtons)
                    b.setVisibility(View.GONE);

                mayhemCheckBox.setVisibility(View.GONE);
                break;
            case 2:
                // Same controls as case 1, but own entry is offered only when the viewer has a
                // clan name.
                tabClanWarButton.setBackgroundResource(R.drawable.z_button_default);

                for (Button b : regionButtons)
                    b.setVisibility(View.GONE);

                for (Button b : periodButtons)
                    b.setVisibility(View.GONE);

                for (Button b : scopeButtons)
                    b.setVisibility(View.VISIBLE);

                scopeMineButton.setVisibility(activity.settings.clanName == null ? View.GONE : View.VISIBLE);

                for (Button b : modeButtons)
                    b.setVisibility(View.GONE);

                oneVsOneButton.setVisibility(View.GONE);
                twoVsTwoButton.setVisibility(View.GONE);
                threeVsThreeButton.setVisibility(View.GONE);
                rulesButton.setVisibility(View.GONE);

                for (Button b : sizeButtons)
                    b.setVisibility(View.GONE);

                mayhemCheckBox.setVisibility(View.GONE);
                break;
            case 3:
                // Shows regions, scopes, map sizes, the title, the footer and mayhem, and from the
                // mode buttons only the five modes that selectGameMode accepts when tab is 4.
                tabArenaButton.setBackgroundResource(R.drawable.z_button_default);

                for (Button b : regionButtons)
                    b.setVisibility(View.VISIBLE);

                for (Button b : periodButtons)
                    b.setVisibility(View.GONE);

                for (Button b : scopeButtons)
                    b.setVisibility(View.VISIBLE);

                scopeMineButton.setVisibility(activity.settings.clanName != null ? View.VISIBLE : View.GONE);

                for (Button b : modeButtons)
                    b.setVisibility(View.GONE);

                oneVsOneButton.setVisibility(View.GONE);
                twoVsTwoButton.setVisibility(View.GONE);
                threeVsThreeButton.setVisibility(View.GONE);
                ffaTimeButton.setVisibility(View.VISIBLE);
                soccerButton.setVisibility(View.VISIBLE);
                ctfButton.setVisibility(View.VISIBLE);
                dominationButton.setVisibility(View.VISIBLE);
                survivalButton.setVisibility(View.VISIBLE);

                // All three sizes show here, but the selectGameMode call at the end of setTab
                // hides them and brings back only the ones allowed for the current mode.
                for (Button b : sizeButtons)
                    b.setVisibility(View.VISIBLE);

                rulesButton.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                mayhemCheckBox.setVisibility(View.VISIBLE);
                // Repaints the stored size so the buttons that are visible show the current
                // choice.
                selectGameSize(gameSize);
                break;
            case 4:
                // Offers the two arena modes, 1v1 and FFA; no size buttons are shown.
                tabArenaMmrButton.setBackgroundResource(R.drawable.z_button_default);

                for (Button b : regionButtons)
                    b.setVisibility(View.VISIBLE);

                for (Button b : periodButtons)
                    b.setVisibility(View.GONE);

                for (Button b : scopeButtons)
                    b.setVisibility(View.VISIBLE);

                scopeMineButton.setVisibility(activity.settings.loginTicket != null ? View.VISIBLE : View.GONE);

                for (Button b : modeButtons)
                    b.setVisibility(View.GONE);

                oneVsOneButton.setVisibility(View.VISIBLE);
                ffaButton.setVisibility(View.VISIBLE);

                for (Button b : sizeButtons)
                    b.setVisibility(View.GONE);

                rulesButton.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                // Offers the two team sizes, 2v2 and 3v3, and shows the rules button.
                tabHighScoresButton.setBackgroundResource(R.drawable.z_button_default);

                for (Button b : regionButtons)
                    b.setVisibility(View.VISIBLE);

                for (Button b : periodButtons)
                    b.setVisibility(View.GONE);

                for (Button b : scopeButtons)
                    b.setVisibility(View.VISIBLE);

                scopeMineButton.setVisibility(activity.settings.loginTicket != null ? View.VISIBLE : View.GONE);

                for (Button b : modeButtons)
                    b.setVisibility(View.GONE);

                twoVsTwoButton.setVisibility(View.VISIBLE);
                threeVsThreeButton.setVisibility(View.VISIBLE);

                for (Button b : sizeButtons)
                    b.setVisibility(View.GONE);

                rulesButton.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                mayhemCheckBox.setVisibility(View.VISIBLE);
                break;
        }

        //own entry unavailable, fall back to everyone
        if (scopeMineButton.getVisibility() == View.GONE)
            setScope(1);

        // Tab 5 restores the saved arena mode, tab 6 the saved team arena size, and every other
        // tab the current session's game mode.
        if (tab == 5) {
            selectArenaMode(activity.settings.arenaMode);
        } else if (tab == 6) {
            selectArenaSize(activity.settings.teamArenaSize);
        } else {
            selectGameMode(activity.gameClient.getCurrentGame().mode);
        }
    }

    /**
     * Paints every button in modeButtons unselected, then marks the chosen size. A size without a
     * case below leaves no button highlighted.
     */
    public final void selectArenaSize(ArenaSize size) {
        arenaSize = size;
        pageOffset = 0;

        for (Button b : modeButtons)
            b.setBackgroundResource(R.drawable.z_button_default_blue);

        //select current arena size
        switch (size) {
        case TWO_V_TWO:
            twoVsTwoButton.setBackgroundResource(R.drawable.z_button_default);
            break;
        case THREE_V_THREE:
            threeVsThreeButton.setBackgroundResource(R.drawable.z_button_default);
            break;
        }
    }

    /**
     * Also controls the rules button: shown for ONE_V_ONE, hidden for FFA, and left as it was for
     * any other mode.
     */
    public final void selectArenaMode(ArenaMode mode) {
        arenaMode = mode;
        pageOffset = 0;

        for (Button b : modeButtons)
            b.setBackgroundResource(R.drawable.z_button_default_blue);

        //select current arena mode
        switch (mode) {
            case ONE_V_ONE:
                oneVsOneButton.setBackgroundResource(R.drawable.z_button_default);
                rulesButton.setVisibility(View.VISIBLE);
                break;
            case FFA:
                ffaButton.setBackgroundResource(R.drawable.z_button_default);
                rulesButton.setVisibility(View.GONE);
                break;
        }
    }

    public final void selectGameMode(GameMode mode) {
        if (tab == 4) {
            // When tab is 4, only FFA_TIME, SOCCER, CTF, SURVIVAL and DOMINATION are kept. Any
            // other mode, TEAMS for example, becomes FFA_TIME, and so does null.
            if (mode != GameMode.FFA_TIME && mode != GameMode.SOCCER && mode != GameMode.CTF && mode != GameMode.SURVIVAL && mode != GameMode.DOMINATION)
                mode = GameMode.FFA_TIME;
        }

        gameMode = mode;
        pageOffset = 0;

        for (Button b : modeButtons)
            b.setBackgroundResource(R.drawable.z_button_default_blue);

        // Size buttons start hidden, and only tab 4 brings them back: all three for FFA_TIME and
        // SURVIVAL, tiny and small for CTF, DOMINATION and SOCCER.
        for (Button b : sizeButtons)
            b.setVisibility(View.GONE);

        //select current game mode
        switch (mode) {
            case FFA:
                ffaButton.setBackgroundResource(R.drawable.z_button_default);
                break;
            case FFA_TIME:
                ffaTimeButton.setBackgroundResource(R.drawable.z_button_default);

                if (tab == 4) {
                    tinySizeButton.setVisibility(View.VISIBLE);
                    smallSizeButton.setVisibility(View.VISIBLE);
                    normalSizeButton.setVisibility(View.VISIBLE);
                }
                break;
            case FFA_CLASSIC:
                ffaClassicButton.setBackgroundResource(R.drawable.z_button_default);
                break;
            case TEAMS:
                teamsButton.setBackgroundResource(R.drawable.z_button_default);
                break;
            case TEAMS_TIME:
                teamsTimeButton.setBackgroundResource(R.drawable.z_button_default);
                break;
            case SURVIVAL:
                survivalButton.setBackgroundResource(R.drawable.z_button_default);

                if (tab == 4) {
                    tinySizeButton.setVisibility(View.VISIBLE);
                    smallSizeButton.setVisibility(View.VISIBLE);
                    normalSizeButton.setVisibility(View.VISIBLE);
                }
                break;
            case CTF:
                ctfButton.setBackgroundResource(R.drawable.z_button_default);

                if (tab == 4) {
                    tinySizeButton.setVisibility(View.VISIBLE);
                    smallSizeButton.setVisibility(View.VISIBLE);
                }
                break;
            case DOMINATION:
                dominationButton.setBackgroundResource(R.drawable.z_button_default);

                if (tab == 4) {
                    tinySizeButton.setVisibility(View.VISIBLE);
                    smallSizeButton.setVisibility(View.VISIBLE);
                }
                break;
            case SOCCER:
                soccerButton.setBackgroundResource(R.drawable.z_button_default);

                if (tab == 4) {
                    tinySizeButton.setVisibility(View.VISIBLE);
                    smallSizeButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public final void z0() {
        S = true;
    }

    /**
     * Case 0 is the everyone button and case 1 the own-entry button, using the Y_2.f numbering on
     * the scope value.
     */
    public final void setScope(int scope) {
        this.scope = scope;
        pageOffset = 0;

        for (Button b : scopeButtons)
            b.setBackgroundResource(R.drawable.z_button_default_blue);

        switch (androidx.fragment.app.Y_2.f(scope)) {
            case 0:
                pageCount = 10;
                scopeAllButton.setBackgroundResource(R.drawable.z_button_default);
                break;
            case 1:
                // Own entry on tab 6 pages one row at a time. requestLeaderboard later resets
                // pageCount to 10, and only its case 5 branch picks 10 or 1 again from scope.
                pageCount = tab == 6 ? 1 : 10;
                scopeMineButton.setBackgroundResource(R.drawable.z_button_default);
                break;
        }
    }

    /**
     * Only changes which period button is highlighted; the player request is the only place the
     * value becomes a TimeFrame.
     */
    public final void setPeriod(int period) {
        this.period = period;
        pageOffset = 0;

        for (Button b : periodButtons)
            b.setBackgroundResource(R.drawable.z_button_default_blue);

        switch (androidx.fragment.app.Y_2.f(period)) {
            case 0:
                dailyButton.setBackgroundResource(R.drawable.z_button_default);
                break;
            case 1:
                weeklyButton.setBackgroundResource(R.drawable.z_button_default);
                break;
            case 2:
                allTimeButton.setBackgroundResource(R.drawable.z_button_default);
                break;
        }
    }

    public final void setRegion(Region region, boolean allRegions) {
        this.region = region;
        this.allRegions = allRegions;
        pageOffset = 0;

        // With allRegions true, every region button is painted selected, the all button included.
        // Otherwise all are cleared and only the stored region's button is marked below, so
        // regionAllButton stays unselected.
        for (Button b : regionButtons)
            b.setBackgroundResource(allRegions ? R.drawable.z_button_default : R.drawable.z_button_default_blue);

        //select current region
        switch (region) {
            case US_EAST:
                regionUsEastButton.setBackgroundResource(R.drawable.z_button_default);
                break;
            case US_WEST:
                regionUsWestButton.setBackgroundResource(R.drawable.z_button_default);
                break;
            case EU:
                regionEuButton.setBackgroundResource(R.drawable.z_button_default);
                break;
            case AUSTRALIA:
                regionAustraliaButton.setBackgroundResource(R.drawable.z_button_default);
                break;
            case SOUTH_ASIA:
                regionSouthAsiaButton.setBackgroundResource(R.drawable.z_button_default);
                break;
            case SOUTH_AMERICA:
                regionSouthAmericaButton.setBackgroundResource(R.drawable.z_button_default);
                break;
            case EAST_ASIA:
                regionEastAsiaButton.setBackgroundResource(R.drawable.z_button_default);
                break;
        }
    }

    public final void selectGameSize(Size size) {
        // There is no LARGE button, so LARGE is stored as SMALL and is also sent as SMALL in the
        // GameSize field.
        if (size == Size.LARGE)
            size = Size.SMALL;

        gameSize = size;
        pageOffset = 0;

        for (Button b : sizeButtons)
            b.setBackgroundResource(R.drawable.z_button_default_blue);

        //select current size
        switch (size) {
            case TINY:
                tinySizeButton.setBackgroundResource(R.drawable.z_button_default);
                break;
            case SMALL:
                smallSizeButton.setBackgroundResource(R.drawable.z_button_default);
                break;
            case NORMAL:
                normalSizeButton.setBackgroundResource(R.drawable.z_button_default);
                break;
        }
    }

    /**
     * Draws a placeholder, then makes one fetch for the current tab with the stored filters. Web
     * results come back later through the handler given to postRequest, while the single-player
     * path draws its table straight away.
     */
    public final void requestLeaderboard() {
        // Placeholder: a loading label and ten blank rows, all removed by the removeAllViews call
        // at the start of each show method.
        tableLayout.removeAllViews();

        //add headers, now
        TableRow headerRow = new TableRow(activity);

        TextView cellView = new TextView(activity);
        cellView.setText(i0(R.string.loading));
        cellView.setTextColor(Color.WHITE);
        cellView.setGravity(Gravity.CENTER);
        headerRow.addView(cellView);

        tableLayout.addView(headerRow);

        for (int i = 0; i < 10; ++i) {
            TableRow row = new TableRow(activity);

            TextView cView = new TextView(activity);
            cView.setText(" ");
            cView.setTextColor(Color.WHITE);
            cView.setGravity(Gravity.CENTER);
            cView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            row.addView(cView);

            tableLayout.addView(row);
        }

        // Each request starts from 10 rows, whatever setScope chose; case 5 below may lower it.
        pageCount = 10;

        // Uses the same Y_2.f(tab) case numbering as setTab.
        switch (androidx.fragment.app.Y_2.f(tab)) {
            case 0:
                // When clientMode is 1, scores are read through lifecycleHook with the same
                // mode, mayhem flag, offset and count, and are drawn at once.
                if (activity.gameClient.clientMode != 1) {
                    AccountApi api = activity.webApi;
                    try {
                        // Region becomes ALL when allRegions is set, and GameMode becomes ALL when
                        // gameMode is null. The mode is URL-encoded and the region is appended as
                        // is.
                        StringBuilder builder = new StringBuilder("Game=Rebellious&&Region=")
                                .append(allRegions ? "ALL" : region.toString()).append("&GameMode=")
                                .append(URLEncoder.encode(gameMode == null ? "ALL" : gameMode.toString(), "UTF-8")).append("&Mayhem=")
                                .append(mayhemCheckBox.isChecked()).append("&TimeFrame=");
                        String timeFrame;
                        switch (period) {
                            case 1:
                                timeFrame = "DAILY";
                                break;
                            case 2:
                                timeFrame = "WEEKLY";
                                break;
                            case 3:
                                timeFrame = "ALLTIME";
                                break;
                            default:
                                throw new NullPointerException();
                        }
                        // For example, offset 20 with count 10 adds &StartIndex=20&Count=10, and
                        // then &Version=41.
                        String query = builder.append(timeFrame).append("&StartIndex=").append(pageOffset).append("&Count=").append(pageCount)
                                .toString() + "&Version=41";
                        // When a login ticket exists, it is URL-encoded and appended after
                        // Version; otherwise the query goes as built.
                        api.postRequest("/api/account/GetHighScores",
                                api.activity.settings.loginTicket != null ? query + "&Ticket=" + URLEncoder.encode(api.activity.settings.loginTicket, "UTF-8") : query, 1,
                                new LeaderboardResponseHandler(api, this, 0));
                    } catch (Exception e) {
                        // Any exception while building or posting, including the throw for an
                        // unknown period, is reported through the message queue instead of
                        // escaping onClick.
                        StringFormat.showError(e, new StringBuilder("Failed to request RequestHighScoresLB. "), api.activity.messageQueue);
                    }
                } else {
                    try {
                        ArrayList<HighScore> highScores = activity.lifecycleHook.getHighScores(gameMode, mayhemCheckBox.isChecked(), pageOffset, pageCount);
                        ArrayList<HighScoreEntry> entries = new ArrayList<HighScoreEntry>();
                        // Each HighScore is copied into a HighScoreEntry with only its name and
                        // score, the two fields showPlayerXpTable draws.
                        for (HighScore hs : highScores)
                            entries.add(new HighScoreEntry(hs.name, hs.score));

                        showPlayerXpTable(entries);
                    }
                    catch (Exception e) {
                        // If the read fails before drawing, the loading placeholder stays under
                        // the dialog.
                        Dialogs.show(activity, "Error", "Failed to retrieve single player high scores", "OK", null);
                    }
                }
                break;
            case 1: {
                AccountApi api = activity.webApi;
                // Scope 2 asks for the viewer's own account; otherwise AccountID is -1.
                int accountId = scope == 2 ? api.getAccountId() : -1;
                try {
                    String query = "Game=Rebellious&&AccountID=" + accountId + "&StartIndex=" + pageOffset + "&Count=" + pageCount;
                    String versionedQuery = query + "&Version=41";
                    // Sends only the account and paging fields, with the same ticket rule as the
                    // player request.
                    api.postRequest("/api/account/GetXPLeaderBoard",
                            api.activity.settings.loginTicket != null ? versionedQuery + "&Ticket=" + URLEncoder.encode(api.activity.settings.loginTicket, "UTF-8") : versionedQuery, 1,
                            new ek(api, this, 6, false));
                } catch (Exception e) {
                    StringFormat.showError(e, new StringBuilder("Failed to request RequestPlayerXPLB. "), api.activity.messageQueue);
                }
                break;
            }
            case 2: {
                AccountApi api = activity.webApi;
                int accountId = scope == 2 ? api.getAccountId() : -1;
                try {
                    String query = "Game=Rebellious&&AccountID=" + accountId + "&StartIndex=" + pageOffset + "&Count=" + pageCount;
                    String versionedQuery = query + "&Version=41";
                    // Same query shape as case 1, sent to the clan XP endpoint, with
                    // LeaderboardResponseHandler receiving the reply.
                    api.postRequest("/api/account/GetClanXPLeaderBoard",
                            api.activity.settings.loginTicket != null ? versionedQuery + "&Ticket=" + URLEncoder.encode(api.activity.settings.loginTicket, "UTF-8") : versionedQuery, 1,
                            new LeaderboardResponseHandler(api, this, 1));
                } catch (Exception e) {
                    StringFormat.showError(e, new StringBuilder("Failed to RequestClanXPLB. "), api.activity.messageQueue);
                }
                break;
            }
            case 3: {
                AccountApi api = activity.webApi;
                int accountId = scope == 2 ? api.getAccountId() : -1;
                boolean mayhem = mayhemCheckBox.isChecked();
                try {
                    // Adds region, game mode, mayhem, map size and season to the account and
                    // paging fields. gameSize is sent as stored, so a LARGE session has already
                    // become SMALL.
                    String query = new StringBuilder("Game=Rebellious&&AccountID=").append(accountId).append("&Region=")
                            .append(allRegions ? "ALL" : region.toString()).append("&GameMode=")
                            .append(URLEncoder.encode(gameMode == null ? "ALL" : gameMode.toString(), "UTF-8"))
                            .append("&Mayhem=").append(mayhem).append("&GameSize=").append(gameSize.toString())
                            .append("&StartIndex=").append(pageOffset).append("&Count=").append(pageCount).append("&Season=")
                            .append(season).toString() + "&Version=41";
                    api.postRequest("/api/account/GetClanWarLeaderBoards",
                            api.activity.settings.loginTicket != null ? query + "&Ticket=" + URLEncoder.encode(api.activity.settings.loginTicket, "UTF-8") : query, 1,
                            new g1_2(api, this, 6, false));
                } catch (Exception e) {
                    StringFormat.showError(e, new StringBuilder("Failed to RequestClanWarLB. "), api.activity.messageQueue);
                }
                break;
            }
            case 4: {
                AccountApi api = activity.webApi;
                int accountId = scope == 2 ? api.getAccountId() : -1;
                boolean mayhem = mayhemCheckBox.isChecked();
                try {
                    String query = new StringBuilder("Game=Rebellious&&AccountID=").append(accountId)
                            .append("&Region=").append(allRegions ? "ALL" : region.toString()).append("&ArenaMode=")
                            .append(arenaMode).append("&Mayhem=").append(mayhem).append("&StartIndex=").append(pageOffset)
                            .append("&Count=").append(pageCount).append("&Season=").append(season).toString()
                            + "&Version=41";
                    // Season 2 and later go to the MMR endpoint and earlier seasons to the arena
                    // endpoint; showArenaTable switches its columns at the same boundary.
                    api.postRequest(season >= 2 ? "/api/account/GetMmrLeaderboards" : "/api/account/GetArenaLeaderboards",
                            api.activity.settings.loginTicket != null ? query + "&Ticket=" + URLEncoder.encode(api.activity.settings.loginTicket, "UTF-8") : query, 1,
                            new LeaderboardResponseHandler(api, this, 2));
                } catch (Exception e) {
                    StringFormat.showError(e, new StringBuilder("Failed to RequestArenaLB. "), api.activity.messageQueue);
                }
                break;
            }
            case 5: {
                // pageCount is 10 for everyone and 1 for own entry, and onClick uses it to step
                // pageOffset, while this query always asks for Count 10.
                pageCount = scope == 1 ? 10 : 1;
                AccountApi api = activity.webApi;
                int accountId = scope == 2 ? api.getAccountId() : -1;
                boolean mayhem = mayhemCheckBox.isChecked();
                try {
                    // Sends ArenaSize, mayhem and season with the paging fields; no game mode or
                    // map size goes out on this tab.
                    String query = new StringBuilder("Game=Rebellious&AccountID=").append(accountId).append("&Region=")
                            .append(allRegions ? "ALL" : region.toString()).append("&ArenaSize=").append(arenaSize)
                            .append("&StartIndex=").append(pageOffset).append("&Mayhem=").append(mayhem)
                            .append("&Count=").append(10).append("&Season=").append(season).toString()
                            + "&Version=41";
                    api.postRequest("/api/account/GetTeamArenaLeaderboards",
                            api.activity.settings.loginTicket != null ? query + "&Ticket=" + URLEncoder.encode(api.activity.settings.loginTicket, "UTF-8") : query, 1,
                            new PayloadHandler(api, this, 6, false));
                } catch (Exception e) {
                    StringFormat.showError(e, new StringBuilder("Failed to RequestArenaLB. "), api.activity.messageQueue);
                }
                break;
            }
        }
    }

    /**
     * Tests the clicked view against each control with separate ifs and applies the matching
     * setter. It then recomputes both paging buttons and fetches again, except after back and
     * rules.
     */
    @Override
    public final void onClick(View v) {
        // Tab numbers follow the order of tabButtons, 1 for the player tab up to 6 for high
        // scores.
        if (v == tabPlayerButton)
            setTab(1);
        if (v == tabClanXpButton)
            setTab(2);
        if (v == tabClanWarButton)
            setTab(3);
        if (v == tabArenaButton)
            setTab(4);
        if (v == tabArenaMmrButton)
            setTab(5);
        if (v == tabHighScoresButton)
            setTab(6);

        // The all button keeps the saved region and turns allRegions on; each specific region
        // turns it off.
        if (v == regionAllButton)
            setRegion(activity.settings.region, true);
        if (v == regionUsEastButton)
            setRegion(Region.US_EAST, false);
        if (v == regionUsWestButton)
            setRegion(Region.US_WEST, false);
        if (v == regionSouthAmericaButton)
            setRegion(Region.SOUTH_AMERICA, false);
        if (v == regionEuButton)
            setRegion(Region.EU, false);
        if (v == regionSouthAsiaButton)
            setRegion(Region.SOUTH_ASIA, false);
        if (v == regionEastAsiaButton)
            setRegion(Region.EAST_ASIA, false);
        if (v == regionAustraliaButton)
            setRegion(Region.AUSTRALIA, false);

        if (v == dailyButton)
            setPeriod(1);
        if (v == weeklyButton)
            setPeriod(2);
        if (v == allTimeButton)
            setPeriod(3);

        if (v == scopeAllButton)
            setScope(1);
        if (v == scopeMineButton)
            setScope(2);

        if (v == oneVsOneButton)
            selectArenaMode(ArenaMode.ONE_V_ONE);

        // The FFA button serves both groups: on tab 5 it picks the arena mode, on any other tab
        // the game mode.
        if (v == ffaButton) {
            if (tab == 5)
                selectArenaMode(ArenaMode.FFA);
            else
                selectGameMode(GameMode.FFA);
        }
        if (v == ffaTimeButton)
            selectGameMode(GameMode.FFA_TIME);
        if (v == ffaClassicButton)
            selectGameMode(GameMode.FFA_CLASSIC);
        if (v == teamsButton)
            selectGameMode(GameMode.TEAMS);
        if (v == teamsTimeButton)
            selectGameMode(GameMode.TEAMS_TIME);
        if (v == ctfButton)
            selectGameMode(GameMode.CTF);
        if (v == dominationButton)
            selectGameMode(GameMode.DOMINATION);
        if (v == survivalButton)
            selectGameMode(GameMode.SURVIVAL);
        if (v == soccerButton)
            selectGameMode(GameMode.SOCCER);

        if (v == twoVsTwoButton)
            selectArenaSize(ArenaSize.TWO_V_TWO);
        if (v == threeVsThreeButton)
            selectArenaSize(ArenaSize.THREE_V_THREE);

        if (v == tinySizeButton)
            selectGameSize(Size.TINY);
        if (v == smallSizeButton)
            selectGameSize(Size.SMALL);
        if (v == normalSizeButton)
            selectGameSize(Size.NORMAL);

        if (v == nextPageButton) {
            // Going forward makes the previous button visible; whether it is enabled is decided
            // further down.
            previousPageButton.setVisibility(View.VISIBLE);

            // Moves one page forward unless that would pass 100. For example, offset 90 with count
            // 10 moves to 100, and from 100 the step to 110 is refused.
            int newOffset = pageOffset + pageCount;
            if (newOffset <= 100)
                pageOffset = newOffset;
        }

        if (v == previousPageButton) {
            // Going back makes the next button visible again.
            nextPageButton.setVisibility(View.VISIBLE);

            // Steps back only when a whole page fits, so the offset never goes below 0: 10 with
            // count 10 becomes 0, and 0 stays 0.
            if (pageOffset >= pageCount)
                pageOffset -= pageCount;
        }

        if (v == backButton) {
            activity.onBackPressed();
        }

        if (v == rulesButton) {
            // The literals pair places 1 to 10 with point amounts from 100,000 down to 1,000, each
            // followed by the localized points word, and rulesInfo comes last after a blank line.
            String rules = D2_2.j(D2_2.j(D2_2.j(D2_2.j(D2_2.j(D2_2.j(D2_2.j(D2_2.j(D2_2.j(D2_2.j("1.  100,000 "
                    + i0(R.string.points), "\n2.  50,000 ").append(i0(R.string.points)).toString(), "\n3.  30,000 ")
                    .append(i0(R.string.points)).toString(), "\n4.  20,000 ").append(i0(R.string.points)).toString(),
                    "\n5.  10,000 ").append(i0(R.string.points)).toString(), "\n6.  5,000 ").append(i0(R.string.points))
                    .toString(), "\n7.  4,000 ").append(i0(R.string.points)).toString(), "\n8.  3,000 ")
                    .append(i0(R.string.points)).toString(), "\n9.  2,000 ").append(i0(R.string.points)).toString(),
                    "\n10. 1,000 ").append(i0(R.string.points)).toString(), "\n\n").append(i0(R.string.rulesInfo)).toString();

            String subject;

            // On tab 5 the subject names the arena mode (FFA, 1v1, or a generic arena label); on
            // other tabs it names the team arena size through UiStrings.
            if (tab == 5) {
                Resources resources = h0();
                String modeLabel = arenaMode == ArenaMode.FFA ? resources.getString(R.string.ffa)
                        : arenaMode == ArenaMode.ONE_V_ONE ? resources.getString(R.string.oneVsOne)
                        : resources.getString(R.string.arena);
                // Seasons are shown counting from 1, so season 0 reads as Season 1.
                subject = i0(R.string.rules) + " " + modeLabel + " " + i0(R.string.season) + " " + (season + 1) + " " + i0(R.string.leaderboard);
            }
            else
                subject = i0(R.string.rules) + " " + UiStrings.getStateLabel(arenaSize, h0()) + " " + i0(R.string.season) + " " + (season + 1) + " " + i0(R.string.leaderboard);

            Dialogs.show(activity, subject, rules, i0(R.string.ok), null);
        }

        // Paging is off in own-entry scope except on tab 6. Otherwise previous is enabled only
        // when the offset is above 0, so it is disabled at offset 0.
        if (pageOffset > 0 && (scope != 2 || tab == 6))
            previousPageButton.setEnabled(true);
        else
            previousPageButton.setEnabled(false);

        // Next stays enabled only while another page ends below 100: offset 80 with count 10 gives
        // 90 and enables it, while offset 90 gives 100 and disables it.
        if (pageOffset + pageCount < 100 && (scope != 2 || tab == 6))
            nextPageButton.setEnabled(true);
        else
            nextPageButton.setEnabled(false);

        // Back leaves the screen and rules only opens a dialog, so neither fetches. Every other
        // click fetches, even when it leaves the filters unchanged.
        if (v == backButton || v == rulesButton)
            return;

        requestLeaderboard();
    }

    /**
     * Draws rank, an optional name column and rating with a win-draw-loss record. When scope is 2,
     * the row whose name equals myTeam is highlighted.
     */
    public final void showClanWarTable(String myTeam, ArrayList<ArenaEntry> entries) {
        // Returns when activity is null, since every view below is created with it.
        if (activity == null)
            return;

        tableLayout.removeAllViews();

        //add headers, now
        TableRow headerRow = new TableRow(activity);

        TextView cellView = new TextView(activity);
        cellView.setText(i0(R.string.no));
        cellView.setTextColor(Color.WHITE);
        cellView.setGravity(Gravity.CENTER);
        headerRow.addView(cellView);

        // The name column, in both header and rows, appears only while settings.namesEnabled is
        // on.
        if (activity.settings.namesEnabled) {
            cellView = new TextView(activity);
            cellView.setText(" " + i0(R.string.name) + " ");
            cellView.setTextColor(Color.WHITE);
            cellView.setGravity(Gravity.CENTER);
            headerRow.addView(cellView);
        }

        cellView = new TextView(activity);
        cellView.setText(" " + i0(R.string.mmr) + " (" + i0(R.string.record) + ")");
        cellView.setTextColor(Color.WHITE);
        cellView.setGravity(Gravity.CENTER);
        headerRow.addView(cellView);

        tableLayout.addView(headerRow);

        //if viewing own entry, find its index
        int myIndex = -1;

        // Checks position 5 first, then scans from the top for the first equal name, so only one
        // row is highlighted even when a name appears twice. A null myTeam or scope 1 leaves every
        // row white.
        if (scope == 2 && myTeam != null) {
            if (entries.size() > 5 && entries.get(5).name.equals(myTeam))
                myIndex = 5;
            else
                for (int i = 0; i < entries.size(); ++i)
                    if (entries.get(i).name.equals(myTeam)) {
                        myIndex = i;
                        break;
                    }
        }

        //dump results
        for (int i = 0; i < entries.size(); ++i) {
            ArenaEntry entry = entries.get(i);

            // -1 is the int value of opaque white, the same as Color.WHITE, so only the matched
            // row stands out, in yellow.
            int viewingGameColor = -1;
            if (i == myIndex)
                viewingGameColor = Color.YELLOW;

            TableRow row = new TableRow(activity);

            cellView = new TextView(activity);
            cellView.setText(String.valueOf(entry.rank));
            cellView.setTextColor(viewingGameColor);
            cellView.setGravity(Gravity.CENTER);
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            row.addView(cellView);

            if (activity.settings.namesEnabled) {
                cellView = new TextView(activity);
                String value = entry.name;
                // Names longer than 16 characters are cut to their first 16.
                if (value.length() > 16)
                    value = value.substring(0, 16);
                cellView.setText(value);
                cellView.setTextColor(viewingGameColor);
                cellView.setGravity(Gravity.CENTER);
                cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                row.addView(cellView);
            }

            cellView = new TextView(activity);
            // For example, rating 1500 with 12 wins, 3 draws and 5 losses reads "1500 (12-3-5)".
            cellView.setText(String.valueOf(entry.rating + " (" + entry.wins + "-" + entry.draws + "-" + entry.losses + ")"));
            cellView.setTextColor(viewingGameColor);
            cellView.setGravity(Gravity.CENTER);
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            row.addView(cellView);

            tableLayout.addView(row);
        }
    }

    /**
     * Player XP table. The row matching settings.accountName is highlighted when scope is 2.
     */
    public final void showClanXpTable(ArrayList<ClanXpEntry> entries) {
        if (activity == null)
            return;

        tableLayout.removeAllViews();

        //add headers, now
        TableRow headerRow = new TableRow(activity);

        TextView cellView = new TextView(activity);
        cellView.setText(i0(R.string.no));
        cellView.setTextColor(Color.WHITE);
        cellView.setGravity(Gravity.CENTER);
        headerRow.addView(cellView);

        if (activity.settings.namesEnabled) {
            cellView = new TextView(activity);
            cellView.setText(i0(R.string.player));
            cellView.setTextColor(Color.WHITE);
            cellView.setGravity(Gravity.CENTER);
            headerRow.addView(cellView);
        }

        cellView = new TextView(activity);
        cellView.setText(i0(R.string.xp) + " (" + i0(R.string.level) + ")");
        cellView.setTextColor(Color.WHITE);
        cellView.setGravity(Gravity.CENTER);
        headerRow.addView(cellView);

        tableLayout.addView(headerRow);

        //if viewing own entry and am logged in, find player's index
        int myIndex = -1;
        // A null accountName or scope 1 leaves every row white; otherwise the match uses position
        // 5 first, then the first equal name from the top.
        String myName = activity.settings.accountName;
        if (scope == 2 && myName != null) {
            if (entries.size() > 5 && entries.get(5).name.equals(myName))
                myIndex = 5;
            else
                for (int i = 0; i < entries.size(); ++i)
                    if (entries.get(i).name.equals(myName)) {
                        myIndex = i;
                        break;
                    }
        }

        //dump results
        for (int i = 0; i < entries.size(); ++i) {
            ClanXpEntry entry = entries.get(i);

            int viewingGameColor = -1;
            if (i == myIndex)
                viewingGameColor = Color.YELLOW;

            TableRow row = new TableRow(activity);

            cellView = new TextView(activity);
            cellView.setText(String.valueOf(entry.rank));
            cellView.setTextColor(viewingGameColor);
            cellView.setGravity(Gravity.CENTER);
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            row.addView(cellView);

            if (activity.settings.namesEnabled) {
                cellView = new TextView(activity);
                String value = entry.name;
                if (value.length() > 16)
                    value = value.substring(0, 16);
                cellView.setText(value);
                cellView.setTextColor(viewingGameColor);
                cellView.setGravity(Gravity.CENTER);
                cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                row.addView(cellView);
            }

            cellView = new TextView(activity);
            int level = com.facebook.appevents.i_2.a(entry.xp);
            // XP is formatted with the default locale's integer format, so 12345 reads "12,345" in
            // an English locale, followed by the level in parentheses.
            cellView.setText(String.valueOf(NumberFormat.getIntegerInstance().format(entry.xp) + " (" + level + ")"));
            cellView.setTextColor(viewingGameColor);
            cellView.setGravity(Gravity.CENTER);
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            row.addView(cellView);

            tableLayout.addView(row);
        }
    }

    /**
     * Same layout as the XP table, but the name column lists clans, the own row is matched against
     * settings.clanName, and the level is computed here from the XP.
     */
    public final void showMmrTable(ArrayList<ClanXpEntry> entries) {
        if (activity == null)
            return;

        tableLayout.removeAllViews();

        //add headers, now
        TableRow headerRow = new TableRow(activity);

        TextView cellView = new TextView(activity);
        cellView.setText(i0(R.string.no));
        cellView.setTextColor(Color.WHITE);
        cellView.setGravity(Gravity.CENTER);
        headerRow.addView(cellView);

        if (activity.settings.namesEnabled) {
            cellView = new TextView(activity);
            cellView.setText(" " + i0(R.string.clan) + " ");
            cellView.setTextColor(Color.WHITE);
            cellView.setGravity(Gravity.CENTER);
            headerRow.addView(cellView);
        }

        cellView = new TextView(activity);
        cellView.setText(i0(R.string.xp) + " (" + i0(R.string.level) + ")");
        cellView.setTextColor(Color.WHITE);
        cellView.setGravity(Gravity.CENTER);
        headerRow.addView(cellView);

        tableLayout.addView(headerRow);

        //if viewing own entry and in a team, find team's index
        int myIndex = -1;
        // A viewer without a clan name gets no highlighted row.
        String myName = activity.settings.clanName;
        if (scope == 2 && myName != null) {
            if (entries.size() > 5 && entries.get(5).name.equals(myName))
                myIndex = 5;
            else
                for (int i = 0; i < entries.size(); ++i)
                    if (entries.get(i).name.equals(myName)) {
                        myIndex = i;
                        break;
                    }
        }

        //dump results
        for (int i = 0; i < entries.size(); ++i) {
            ClanXpEntry entry = entries.get(i);

            int viewingGameColor = -1;
            if (i == myIndex)
                viewingGameColor = Color.YELLOW;

            TableRow row = new TableRow(activity);

            cellView = new TextView(activity);
            cellView.setText(String.valueOf(entry.rank));
            cellView.setTextColor(viewingGameColor);
            cellView.setGravity(Gravity.CENTER);
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            row.addView(cellView);

            if (activity.settings.namesEnabled) {
                cellView = new TextView(activity);
                String value = entry.name;
                if (value.length() > 16)
                    value = value.substring(0, 16);
                cellView.setText(value);
                cellView.setTextColor(viewingGameColor);
                cellView.setGravity(Gravity.CENTER);
                cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                row.addView(cellView);
            }

            cellView = new TextView(activity);
            int level = 1;
            if (entry.xp >= 0L)
                level = 1 + (int) Math.pow(entry.xp / 500.0, 0.25);
            cellView.setText(String.valueOf(NumberFormat.getIntegerInstance().format(entry.xp) + " (" + level + ")"));
            cellView.setTextColor(viewingGameColor);
            cellView.setGravity(Gravity.CENTER);
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            row.addView(cellView);

            tableLayout.addView(row);
        }
    }

    /**
     * The value column depends on arenaMode and season, the same season boundary
     * requestLeaderboard uses when it chooses between the arena and MMR endpoints.
     */
    public final void showArenaTable(ArrayList<ArenaEntry> entries) {
        if (activity == null)
            return;

        tableLayout.removeAllViews();

        //add headers, now
        TableRow headerRow = new TableRow(activity);

        TextView cellView = new TextView(activity);
        cellView.setText(i0(R.string.no));
        cellView.setTextColor(Color.WHITE);
        cellView.setGravity(Gravity.CENTER);
        headerRow.addView(cellView);

        if (activity.settings.namesEnabled) {
            cellView = new TextView(activity);
            cellView.setText(" " + i0(R.string.name) + " ");
            cellView.setTextColor(Color.WHITE);
            cellView.setGravity(Gravity.CENTER);
            headerRow.addView(cellView);
        }

        cellView = new TextView(activity);
        // For FFA, seasons 0 and 1 show wins with games and later seasons show rating with record.
        // For other modes, seasons 0 and 1 show a wins score with record and later seasons show
        // rating with record.
        cellView.setText(arenaMode == ArenaMode.FFA ? season <= 1 ? "  " + i0(R.string.wins) + " (" + i0(R.string.games) + ")" : " " + i0(R.string.mmr) + " (" + i0(R.string.record) + ")" : season <= 1 ? "  " + i0(R.string.wins) + " (" + i0(R.string.record) + ")" : " " + i0(R.string.mmr) + " (" + i0(R.string.record) + ")");
        cellView.setTextColor(Color.WHITE);
        cellView.setGravity(Gravity.CENTER);
        headerRow.addView(cellView);

        tableLayout.addView(headerRow);

        //if viewing own entry and am logged in, find player's index
        int myIndex = -1;
        // Own-row matching uses settings.accountName here, with position 5 checked first.
        String myName = activity.settings.accountName;
        if (scope == 2 && myName != null) {
            if (entries.size() > 5 && entries.get(5).name.equals(myName))
                myIndex = 5;
            else
                for (int i = 0; i < entries.size(); ++i)
                    if (entries.get(i).name.equals(myName)) {
                        myIndex = i;
                        break;
                    }
        }

        //dump results
        for (int i = 0; i < entries.size(); ++i) {
            ArenaEntry entry = entries.get(i);

            int viewingGameColor = -1;
            if (i == myIndex)
                viewingGameColor = Color.YELLOW;

            TableRow row = new TableRow(activity);

            cellView = new TextView(activity);
            cellView.setText(String.valueOf(entry.rank));
            cellView.setTextColor(viewingGameColor);
            cellView.setGravity(Gravity.CENTER);
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            row.addView(cellView);

            if (activity.settings.namesEnabled) {
                cellView = new TextView(activity);
                String value = entry.name;
                if (value.length() > 16)
                    value = value.substring(0, 16);
                cellView.setText(value);
                cellView.setTextColor(viewingGameColor);
                cellView.setGravity(Gravity.CENTER);
                cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                row.addView(cellView);
            }

            cellView = new TextView(activity);

            // For FFA the cell holds a single number: wins in seasons 0 and 1, rating afterwards.
            if (arenaMode == ArenaMode.FFA)
                if (season <= 1)
                    cellView.setText(String.valueOf(entry.wins));
                else
                    cellView.setText(String.valueOf(entry.rating));
            else {
                if (season <= 1)
                    cellView.setText(String.valueOf((entry.wins - entry.losses - entry.draws / 2)) + " (" + entry.wins + "-" + entry.draws + "-" + entry.losses + ")");
                else
                    cellView.setText(String.valueOf(entry.rating) + " (" + entry.wins + "-" + entry.draws + "-" + entry.losses + ")");
            }

            cellView.setTextColor(viewingGameColor);
            cellView.setGravity(Gravity.CENTER);
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            row.addView(cellView);

            tableLayout.addView(row);
        }
    }

    /**
     * Clan table scored by wins minus losses minus half the draws in every season, with the own
     * row matched against settings.clanName.
     */
    public final void showSoloTable(ArrayList<ArenaEntry> entries) {
        if (activity == null)
            return;

        tableLayout.removeAllViews();

        //add headers, now
        TableRow headerRow = new TableRow(activity);

        TextView cellView = new TextView(activity);
        cellView.setText(i0(R.string.no));
        cellView.setTextColor(Color.WHITE);
        cellView.setGravity(Gravity.CENTER);
        headerRow.addView(cellView);

        if (activity.settings.namesEnabled) {
            cellView = new TextView(activity);
            cellView.setText(" " + i0(R.string.clan) + " ");
            cellView.setTextColor(Color.WHITE);
            cellView.setGravity(Gravity.CENTER);
            headerRow.addView(cellView);
        }

        cellView = new TextView(activity);
        cellView.setText("  " + i0(R.string.wins) + " (" + i0(R.string.record) + ")");
        cellView.setTextColor(Color.WHITE);
        cellView.setGravity(Gravity.CENTER);
        headerRow.addView(cellView);

        tableLayout.addView(headerRow);

        //if viewing own entry and in a team, find team's index
        int myIndex = -1;
        // A viewer without a clan name, or scope 1, gets no highlighted row.
        String myName = activity.settings.clanName;
        if (scope == 2 && myName != null) {
            if (entries.size() > 5 && entries.get(5).name.equals(myName))
                myIndex = 5;
            else
                for (int i = 0; i < entries.size(); ++i)
                    if (entries.get(i).name.equals(myName)) {
                        myIndex = i;
                        break;
                    }
        }

        //dump results
        for (int i = 0; i < entries.size(); ++i) {
            ArenaEntry entry = entries.get(i);

            int viewingGameColor = -1;
            if (i == myIndex)
                viewingGameColor = Color.YELLOW;

            TableRow row = new TableRow(activity);

            cellView = new TextView(activity);
            cellView.setText(String.valueOf(entry.rank));
            cellView.setTextColor(viewingGameColor);
            cellView.setGravity(Gravity.CENTER);
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            row.addView(cellView);

            if (activity.settings.namesEnabled) {
                cellView = new TextView(activity);
                String value = entry.name;
                if (value.length() > 16)
                    value = value.substring(0, 16);
                cellView.setText(value);
                cellView.setTextColor(viewingGameColor);
                cellView.setGravity(Gravity.CENTER);
                cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                row.addView(cellView);
            }

            cellView = new TextView(activity);
            // For example, 8 wins, 2 draws and 6 losses give 8 - 6 - 1 = 1, shown as "1 (8-2-6)".
            cellView.setText(String.valueOf((entry.wins - entry.losses - entry.draws / 2)) + " (" + entry.wins + "-" + entry.draws + "-" + entry.losses + ")");
            cellView.setTextColor(viewingGameColor);
            cellView.setGravity(Gravity.CENTER);
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            row.addView(cellView);

            tableLayout.addView(row);
        }
    }

    /**
     * Draws the results of the clientMode 1 path. Entries carry no rank, so ranks come from
     * pageOffset.
     */
    public final void showPlayerXpTable(ArrayList<HighScoreEntry> entries) {
        if (activity == null)
            return;

        tableLayout.removeAllViews();

        // An empty result leaves the table blank, with no header, because the placeholder has
        // already been removed.
        if (entries.size() == 0)
            return;

        //add headers, now
        TableRow headerRow = new TableRow(activity);

        TextView cellView = new TextView(activity);
        cellView.setText(i0(R.string.no));
        cellView.setTextColor(Color.WHITE);
        cellView.setGravity(Gravity.CENTER);
        headerRow.addView(cellView);

        if (activity.settings.namesEnabled) {
            cellView = new TextView(activity);
            cellView.setText(i0(R.string.player));
            cellView.setTextColor(Color.WHITE);
            cellView.setGravity(Gravity.CENTER);
            headerRow.addView(cellView);
        }

        cellView = new TextView(activity);
        cellView.setText(i0(R.string.score));
        cellView.setTextColor(Color.WHITE);
        cellView.setGravity(Gravity.CENTER);
        headerRow.addView(cellView);

        tableLayout.addView(headerRow);

        //dump results
        int no = 1;
        for (HighScoreEntry entry : entries) {
            TableRow row = new TableRow(activity);

            cellView = new TextView(activity);
            // Ranks continue from the page start: pageOffset 20 numbers the rows 21, 22 and so on.
            cellView.setText(String.valueOf(pageOffset + no));
            cellView.setTextColor(Color.WHITE);
            cellView.setGravity(Gravity.CENTER);
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            row.addView(cellView);

            if (activity.settings.namesEnabled) {
                cellView = new TextView(activity);
                // Unlike the other tables, names here are not cut to 16 characters and no row is
                // highlighted; every cell is white.
                cellView.setText(entry.name);
                cellView.setTextColor(Color.WHITE);
                cellView.setGravity(Gravity.CENTER);
                cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                row.addView(cellView);
            }

            cellView = new TextView(activity);
            cellView.setText(String.valueOf(entry.score));
            cellView.setTextColor(Color.WHITE);
            cellView.setGravity(Gravity.CENTER);
            cellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            row.addView(cellView);

            tableLayout.addView(row);
            ++no;
        }
    }
}
