/*
 * Shows the current daily quest, its reward and whether it is done, with back, refresh and claim
 * buttons wired to QuestDialogListener actions 0, 1 and 2. A0 blanks the views and seeds the quest
 * state from the game client's current session. It also makes this fragment the activity's
 * currentGameState and posts a GetDailyQuestDetails request whose reply is handed to a
 * DailyQuestResponse. showQuest stores the numbers it receives and calls reload, which draws the
 * texts and, once loading is false, shows one of the two reward layouts. z0 puts
 * MainActivity.emptyGameState back.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLEncoder;

import app.billing.AccountApi;
import app.billing.DailyQuestResponse;
import app.billing.UiStrings;
import callbacks.QuestListener;
import game.model.GameClient;
import game.model.GameSession;
import game.quests.BackgroundType;
import software.torrozo.rebellious.application.MainActivity;
import app.tasks.FragmentTask;
import util.StringFormat;

public class DailyQuestFragment extends StatsFragment implements QuestListener {
    public static final int DEFAULT_CODE = 0;
    public Button backButton, refreshButton, claimButton;
    public RelativeLayout singleRewardLayout, multiRewardLayout;
    public TextView singleCountText, multiCountText, questTitleText, questStatusText;
    public BackgroundType quest;
    /**
     * loading starts true and is cleared only by showQuest; while it is true, reload draws the
     * texts but leaves the buttons and layouts as resetViews set them.
     */
    public boolean completed, loading = true, requested = false;

    /**
     * These hold the values from the last showQuest call; the QuestDialogListener dialogs read
     * singleReward and multiReward at click time as the price they show.
     */
    public int count = 0;
    public long timeLeft = 0L;

    public int singleReward = 0;
    public int multiReward = 0;
    public boolean claimed = false;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        refreshTexts();

        backButton.setOnClickListener(new QuestDialogListener(this, 0));
        refreshButton.setOnClickListener(new QuestDialogListener(this, 1));
        claimButton.setOnClickListener(new QuestDialogListener(this, 2));
    }

    @Override
    public final void refresh()
    {
        if (activity == null)
            return;

        // View work is posted to the UI thread as FragmentTask code 13.
        activity.runOnUiThread(new FragmentTask(this, 13));
    }

    @Override
    public final void reload()
    {
        super.reload();

        // The texts are drawn from quest even while loading, so quest must not be null here; A0
        // sets it from the current game session.
        questTitleText.setText(UiStrings.getEffectLabel(quest, getResources()) + "\n" + UiStrings.getModeLabel(quest.mode, getResources()));
        questStatusText.setText(getString(R.string.reward_label) + ' ' + quest.amount + '\n' + activity.getString(completed ? R.string.quest_completed : R.string.quest_in_progress));
        questStatusText.setTextColor(getResources().getColor(completed ? R.color.quest_complete : R.color.quest_pending));

        if (loading)
            return;

        // A completed quest shows the single reward layout (only when count > 0) and sets the
        // refresh button; any other quest shows the multi reward layout and sets the claim button,
        // leaving the other button as it was. A button is enabled only when claimed is false and
        // timeLeft exceeds that layout's reward. For example, timeLeft 50 with singleReward 40
        // enables refresh, while 40 with 40 leaves it disabled.
        if (completed)
        {
            singleRewardLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            multiRewardLayout.setVisibility(View.GONE);

            refreshButton.setEnabled(!claimed && timeLeft > singleReward);
            singleCountText.setText("" + singleReward);
        }
        else
        {
            singleRewardLayout.setVisibility(View.GONE);
            multiRewardLayout.setVisibility(View.VISIBLE);

            claimButton.setEnabled(!claimed && timeLeft > multiReward);
            multiCountText.setText("" + multiReward);
        }
    }

    /**
     * Puts the screen in its loading look: both reward layouts hidden, both action buttons
     * disabled, and the title showing the loading text.
     */
    public final void resetViews() {
        singleRewardLayout.setVisibility(android.view.View.GONE);
        multiRewardLayout.setVisibility(android.view.View.GONE);

        claimButton.setEnabled(false);
        refreshButton.setEnabled(false);

        questTitleText.setText(getString(R.string.loading_text));
        questStatusText.setText("");
    }

    /**
     * Receives the quest details and does nothing once the fragment has lost its activity.
     */
    public final void showQuest(BackgroundType newQuest, boolean isCompleted, int count, long timeLeft, int singleReward, int multiReward)
    {
        if (activity == null)
            return;

        // loading and the four numbers are updated first, so they hold the new values even on the
        // reset path below.
        loading = false;

        this.count = count;
        this.timeLeft = timeLeft;
        this.singleReward = singleReward;
        this.multiReward = multiReward;

        // When requested is set and the reported quest or completion state differs from what is
        // shown, the screen is reset to BackgroundType.EMPTY. The client is then invalidated twice
        // by login ticket, instead of the new quest being shown.
        if (requested && (!newQuest.equals(quest) || isCompleted != completed))
        {
            quest = BackgroundType.EMPTY;
            completed = false;

            resetViews();

            activity.gameClient.invalidateClientByName(activity.settings.loginTicket);
            try
            {
                Thread.sleep(10L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            activity.gameClient.invalidateClientByName(activity.settings.loginTicket);

            return;
        }

        quest = newQuest;
        completed = isCompleted;

        reload();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fView = inflater.inflate(R.layout.fragment_daily_quest, container, false);

        bindViews(fView);

        backButton = (Button)fView.findViewById(R.id.email_button);
        refreshButton = (Button)fView.findViewById(R.id.refresh_button);
        claimButton = (Button)fView.findViewById(R.id.claim_button);
        singleRewardLayout = (RelativeLayout)fView.findViewById(R.id.single_reward_layout);
        multiRewardLayout = (RelativeLayout)fView.findViewById(R.id.multi_reward_layout);
        singleCountText = (TextView)fView.findViewById(R.id.single_count_text);
        multiCountText = (TextView)fView.findViewById(R.id.multi_count_text);
        questTitleText = (TextView)fView.findViewById(R.id.quest_title_text);
        questStatusText = (TextView)fView.findViewById(R.id.quest_status_text);

        return fView;
    }

    @Override
    public final void A0() {
        S = true;

        resetViews();

        GameClient gameClient = activity.gameClient;
        // claimed is true only when the client's state equals 8; it is read once here and is not
        // recomputed on later reloads.
        claimed = gameClient.state == 8;

        GameSession gameSession = gameClient.getCurrentGame();
        quest = gameSession.background;
        completed = gameSession.shown;
        loading = true;
        requested = false;

        // Pairs with z0, which restores MainActivity.emptyGameState.
        activity.currentGameState = this;

        AccountApi localAccountApi = activity.webApi;
        String ticket = activity.settings.loginTicket;

        try
        {
            // The ticket is URL-encoded into the form body. A null ticket or any other failure is
            // caught and logged to the message queue, and the screen stays in its loading state.
            String parseInput = "Game=Rebellious&Ticket=" + URLEncoder.encode(ticket, "UTF-8");
            localAccountApi.postRequest("/api/account/GetDailyQuestDetails", parseInput + "&Version=41", 1, new DailyQuestResponse(localAccountApi, this, 0));
        }
        catch (Exception localException)
        {
            StringFormat.logError(localException, new StringBuilder("Failed to request daily quest details. "), localAccountApi.activity.messageQueue);
        }
    }

    @Override
    public final void z0() {
        S = true;
        this.activity.currentGameState = MainActivity.emptyGameState;
    }


}
