/*
 * Shows the player's coin purchases in one list and a purchase history in a second, with a back
 * button. Once the view exists, onViewCreated attaches two RosterAdapter instances and calls
 * requestPurchases. Results arrive through onPurchasesLoaded or onListUpdate, which copy them into
 * the purchases field and call reload to rebuild both adapters. A0 registers the fragment on the
 * activity's message queue and z0 unregisters it; onMessage and onNotice react to what is
 * delivered in between.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import app.adapter.RosterAdapter;
import app.billing.AccountApi;
import app.billing.GameListener;
import app.dispatch.Dispatcher;
import logging.AppLog;
import game.model.ClanRole;
import game.model.TotalStats;
import app.tasks.FragmentTask;
import purchases.ResultCallback;
import app.adapter.SkuComparator;
import util.StringFormat;

public class CoinPurchaseFragment extends StatsFragment implements View.OnClickListener, GameListener {
    public static final int DEFAULT_CODE = 0;

    public RosterAdapter purchaseAdapter, historyAdapter;
    public ListView purchaseList, historyList;
    public Button backButton;
    public TextView emptyText, historyEmptyText;
    /**
     * Flags read by reload: loadFailed is checked before the other two, and each has-flag decides
     * whether its list is refilled.
     */
    public boolean hasPurchases = false, hasHistory = false, loadFailed = false;
    /**
     * These lists hold the latest data between reloads; onListUpdate replaces the whole content of
     * purchases rather than appending to it.
     */
    public final ArrayList purchases = new ArrayList<>();
    public final ArrayList history = new ArrayList<>();

    @Override
    public final void A0()
    {
        S = true;

        // Pairs with the unregister call in z0, which removes this same listener.
        activity.messageQueue.register(this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        refreshTexts();

        backButton.setOnClickListener(this);

        purchaseAdapter = new RosterAdapter(activity, 5, (byte) 0);
        purchaseList.setAdapter(purchaseAdapter);

        historyAdapter = new RosterAdapter(activity, 3, (byte) 0);
        historyList.setAdapter(historyAdapter);

        // Data is requested only after both adapters are attached, because the results end in
        // reload, which fills those adapters.
        requestPurchases();
    }

    @Override
    public final void onSignedInChanged(boolean isSignedIn) {
    }

    @Override
    public final void onMessage(String message, String alert, boolean dialog) {
        // The message is logged at SEVERE even when the fragment no longer has an activity.
        AppLog.log(Level.SEVERE, message);

        if (activity == null)
            return;

        // The follow-up work runs on the UI thread as FragmentTask code 4, whatever thread
        // delivered the message.
        activity.runOnUiThread(new FragmentTask(this, 4));
    }

    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void reload()
    {
        // Both adapters are emptied first so that repeated reloads never duplicate rows; the
        // notify calls show the empty lists even when the method returns early below.
        purchaseAdapter.clear();
        historyAdapter.clear();
        purchaseAdapter.notifyDataSetChanged();
        historyAdapter.notifyDataSetChanged();

        // A failed load stops here, leaving both lists empty and the status line showing the
        // failure text with the fixed suffix " (Code 1)".
        if (loadFailed)
        {
            emptyText.setText(getString(R.string.purchase_load_failed) + " (Code 1)");
            return;
        }

        if (hasPurchases)
        {
            if (activity.settings.loginTicket != null) {
                emptyText.setText(getString(R.string.purchases_signed_in));
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }

            emptyText.setText(getString(R.string.purchases_info));
            // Sorting happens in place, so the purchases field keeps the SkuComparator(1) order
            // after the first reload.
            Collections.sort(purchases, new SkuComparator(1));
            purchaseAdapter.addAll(purchases);
            purchaseAdapter.notifyDataSetChanged();
        }

        if (hasHistory)
        {
            historyEmptyText.setText(getString(R.string.purchase_history_title));
            historyAdapter.addAll(history);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Always asks the web API for the player's purchases, then posts a form-encoded
     * GetCoinPurchases request only when a login ticket exists. For a ticket "a b", the body
     * becomes Game=Rebellious&Ticket=a+b&Version=41, because URLEncoder turns the space into a
     * plus. The reply goes to a Dispatcher that wraps ResultCallback(this, 3). Any exception is
     * logged through StringFormat.logError to the message queue instead of propagating.
     */
    public final void requestPurchases() {
        activity.webApi.getMyPurchases();
        AccountApi accountApi = activity.webApi;
        ResultCallback callback = new ResultCallback(this, 3);
        if (accountApi.activity.settings.loginTicket != null) {
            try {
                String body = "Game=Rebellious&Ticket=" + URLEncoder.encode(accountApi.activity.settings.loginTicket, "UTF-8");
                accountApi.postRequest("/api/account/GetCoinPurchases", body + "&Version=41", 1, new Dispatcher(accountApi, 10, callback));
            } catch (Exception e) {
                StringFormat.logError(e, new StringBuilder("Failed to request coin purchases: "), accountApi.activity.messageQueue);
            }
        }
    }

    @Override
    public final void onError(String errorMessage)
    {
    }

    @Override
    public final void onConnected()
    {
    }

    @Override
    public final void onLobbyUpdate(String lobbyName, boolean success, ClanRole userCount, int roomCount, ClanRole onlineCount)
    {
    }

    @Override
    public final void onClick(View view)
    {
        if (view == backButton)
        {
            activity.onBackPressed();
        }
    }

    @Override
    public final void onRoomUpdate(TotalStats experience, Set players, String gameName, String leader, boolean isPublic)
    {
    }

    @Override
    public final void onReset()
    {
    }

    /** The web purchase list (GetMyPurchases) is this screen's purchase list. */
    @Override
    public final void onPurchasesLoaded(List purchases) {
        // The list is copied into a new ArrayList because onListUpdate takes that type.
        onListUpdate(new ArrayList(purchases));
    }

    @Override
    public final void onListUpdate(ArrayList purchases) {
        // Results that arrive after the fragment has lost its activity are dropped, so the stored
        // list keeps its old content.
        if (activity == null)
            return;
        // A successful list clears any earlier failure, so reload shows the purchases instead of
        // the error text.
        loadFailed = false;
        this.purchases.clear();
        this.purchases.addAll(purchases);
        hasPurchases = true;
        reload();
    }

    @Override
    public final void onNotice(String notice) {
        if (activity == null)
            return;
        // Any notice triggers a fresh request, whose results come back through the same path into
        // reload.
        requestPurchases();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View fView = inflater.inflate(R.layout.fragment_coin_purchase, container, false);

        bindViews(fView);

        purchaseList = (ListView)fView.findViewById(R.id.purchase_list);
        emptyText = (TextView)fView.findViewById(R.id.status_line);
        backButton = (Button)fView.findViewById(R.id.purchase_back_button);
        historyList = (ListView)fView.findViewById(R.id.history_list);
        historyEmptyText = (TextView)fView.findViewById(R.id.history_empty_text);

        return fView;
    }

    @Override
    public final void z0()
    {
        S = true;

        activity.messageQueue.unregister(this);
    }
}
