/*
 * Runs the avatar shop screen: it lists avatars in a grid by catalog tab, shows what each avatar
 * needs before it unlocks, sells avatars and the skin map for coins, and records the avatar the
 * player picks. onStart registers for game messages and asks the web API for player stats and
 * prices. The replies come back through onRoomUpdate, onPricesLoaded and onPurchaseResult, which
 * copy the results into the public fields and call refreshViews to push them into the
 * AvatarAdapter. In client mode 1 the starting values come from local settings, and server stats
 * only add unlocked avatars; in other modes each server reply replaces them. GridItemClickListener
 * and DialogClickListener read these fields and call back into this fragment.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import app.adapter.AvatarAdapter;
import app.adapter.SkuComparator;
import app.billing.SkuCatalog;
import app.dialog.ConfirmListener;
import app.dispatch.Dispatcher;
import game.model.Avatar;
import game.model.ClanRole;
import game.model.RoomInfo;
import game.model.TotalStats;
import software.torrozo.rebellious.views.GameView;

/**
 * Lifecycle order matters here. onCreateView builds the views and the tab map, onViewCreated wires
 * the listeners and replaces the adapter, and onStart selects the main tab and starts loading.
 * onStop undoes only the message-queue registration.
 */
public class AvatarShopFragment extends StatsFragment implements
        android.view.View.OnClickListener,
        app.billing.GameListener,
        app.billing.PurchasePricesCallback,
        app.billing.CoinPurchaseCallback {

    public static final int NONE = 0;
    public Button tabButton1;
    public Button tabButton2;
    public Button tabButton3;
    public Button tabButton4;
    public Button tabButton5;
    public Button tabButton6;
    public Button tabButton7;
    public GridView skinGrid;
    public TextView statusText;
    public TextView coinsText;
    public Button infoButton;
    public CheckBox showOnMapCheck;
    public RelativeLayout contentLayout;
    public ImageButton previewButton;
    public LinearLayout readOnlyPanel;
    /**
     * Two-way map between each SkuCatalog and its tab button. A click looks up the catalog from
     * the button, selectTab looks up the button from the catalog, and the keys of the secondary
     * map give the set of all tab buttons.
     */
    public Dispatcher buttonMap;

    public AvatarAdapter adapter = null;
    public long balance = 0;
    /**
     * Coin price of the skin map, taken from the DERP_SKIN_MAP entry in onPricesLoaded. It stays 0
     * until then, so the info dialog shows a cost of 0 if it opens before prices arrive.
     */
    public int skinMapValue;
    public int attackBonus = 0;
    public int defenseBonus = 0;
    public int speedBonus = 0;
    public int luckBonus = 0;
    public int healthBonus = 0;
    public int manaBonus = 0;
    public int shieldBonus = 0;
    public int regenBonus = 0;
    public int critBonus = 0;
    public int dodgeBonus = 0;
    public int rangeBonus = 0;
    public int xpBonus = 0;
    /**
     * Set while spectating or after the skin map is bought; refreshViews then hides the shop
     * content and shows readOnlyPanel.
     */
    public boolean readOnly = false;
    /**
     * Copy of the stats' uniquePlayers, which is passed to the adapter and to the ownership check.
     */
    public HashSet avatarSet = new HashSet<>();
    /**
     * Avatars that are bought or unlocked. Outside mode 1 each stats reply replaces it; in mode 1,
     * after onStart copies it from settings, it is only added to.
     */
    public HashSet unlockedSet = new HashSet<>();

    @Override
    public final void onStart() {

	    super.onStart();

        // Starts an ad load only when none is loaded yet.
        if (!activity.adManager.isLoaded(activity))
        activity.adManager.load(activity);

        // Always reopens on the main catalog. This uses the adapter built in onViewCreated, which
        // runs before onStart.
        this.selectTab(SkuCatalog.mainCatalog);
        // onStop removes this listener, so game callbacks arrive only while the fragment is
        // started.
        activity.messageQueue.addListener(this);
        // Placeholder until onPricesLoaded calls updateBalanceText.
        this.coinsText.setText("---");

        if (activity.gameClient.clientMode == 1) {
            // Mode 1 reads local stats stored under the null key. The sets are copied, so edits
            // here do not touch settings until written back explicitly.
            // balance is the XP (its level unlocks avatars), avatarSet the achievements, and the
            // twelve bonuses the seasonal item counts, in the stats reply's SpecialObjects order.
            this.balance = ((TotalStats) activity.settings.statsByMode.get(null)).xpGained;
            this.avatarSet = new HashSet<>(((TotalStats) this.activity.settings.statsByMode.get(null)).uniquePlayers);
            this.attackBonus = ((TotalStats) activity.settings.statsByMode.get(null)).pumpkinsEaten;
            this.defenseBonus = ((TotalStats) activity.settings.statsByMode.get(null)).leavesEaten;
            this.speedBonus = ((TotalStats) activity.settings.statsByMode.get(null)).presentsEaten;
            this.luckBonus = ((TotalStats) activity.settings.statsByMode.get(null)).snowflakesEaten;
            this.healthBonus = ((TotalStats) activity.settings.statsByMode.get(null)).beadsEaten;
            this.manaBonus = ((TotalStats) activity.settings.statsByMode.get(null)).eggsEaten;
            this.shieldBonus = ((TotalStats) activity.settings.statsByMode.get(null)).dropsEaten;
            this.regenBonus = ((TotalStats) activity.settings.statsByMode.get(null)).nebulasEaten;
            this.critBonus = ((TotalStats) activity.settings.statsByMode.get(null)).candiesEaten;
            this.dodgeBonus = ((TotalStats) activity.settings.statsByMode.get(null)).sunsEaten;
            this.rangeBonus = ((TotalStats) activity.settings.statsByMode.get(null)).moonsEaten;
            this.xpBonus = ((TotalStats) activity.settings.statsByMode.get(null)).notesEaten;
            this.unlockedSet = new HashSet<>(activity.settings.stats.purchasedAvatars);
            // Feeds the local stats through onRoomUpdate as a non-spectator with no error. That
            // clears GameView.backgroundBitmap and sets readOnly to false. Because the announced
            // set is unlockedSet itself, every avatar is already contained, so nothing is added to
            // activity.collisions before the set is saved and the views refresh.
            this.onRoomUpdate(
                    (TotalStats) activity.settings.statsByMode.get(null)
                    , this.unlockedSet
                    , null
                    , null
                    , false
            );
            // The server reply comes back through onRoomUpdate, where mode 1 only merges newly
            // unlocked avatars.
            this.activity.webApi.getPlayerStats(null, this.activity.webApi.getAccountId(), this);
        }
        else {
            this.statusText.setText(this.i0(R.string.connecting));
            // Starts empty; the stats reply fills it.
            this.unlockedSet = new HashSet<>();
            this.activity.webApi.getPlayerStats(null, this.activity.webApi.getAccountId(), this);
        }
        // Marks every avatar that has a price as -2 until the price reply arrives, while avatars
        // priced -1 keep -1. An avatar missing from the reply keeps -2, and showAvatarDialog then
        // shows no price for it.
        for (Avatar avatar : Avatar.all){
            if (avatar.price != -1) {
                avatar.price = -2;
            }
        }
        activity.webApi.getPurchasePrices(this);
    }

    @Override
    public final void onDisconnected() {
        // Shows the grid with zero stats and empty sets. The fields themselves keep their values,
        // so the next refreshViews restores them.
        if (this.activity == null)
            return;
        else
            this.adapter.update(com.facebook.appevents.i_2.a(0L), new HashSet(), 0, 0, new HashSet(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public final void onMessage(String text, String url, boolean clearCallbacks) {
    }

    @Override
    public final void onNotice(String notice) {
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onPricesLoaded(ArrayList values) {

        if(this.activity == null)
            return;

        // A DERP_AVATAR entry carries an avatar index in count and its price in capacity, and an
        // index outside Avatar.all is skipped. For example, count 3 with capacity 500 sets
        // Avatar.all[3].price to 500. Entries with any other name are ignored.
        for (final Object obj : values) {
            RoomInfo purchasePrice = (RoomInfo)obj;
            if (purchasePrice.name.equals("DERP_AVATAR")) {
                if(purchasePrice.count >= 0 && purchasePrice.count < Avatar.all.length)
                    Avatar.all[purchasePrice.count].price = purchasePrice.capacity;
            } else if (purchasePrice.name.equals("DERP_SKIN_MAP")) {
                this.skinMapValue = purchasePrice.capacity;
            }
        }

        Collections.sort(SkuCatalog.trialCatalog.skus, new SkuComparator(6));

        SkuCatalog category = this.adapter.category;
        // The main and bundle tabs are not notified here; any other current tab is told that its
        // data changed.
        if(category != SkuCatalog.mainCatalog && category != SkuCatalog.bundleCatalog)
            this.adapter.notifyDataSetChanged();

        this.statusText.setText(this.i0(R.string.choose_item));
        this.refreshViews();
        updateBalanceText();
    }

    @Override
    public final void onPurchaseResult(boolean result, String itemGroup, int avatarId, long awardedCoins) {

        if (this.activity == null)
            return;

        // A failed purchase changes nothing. A successful DERP_AVATAR purchase adds
        // Avatar.all[avatarId] to unlockedSet, and a successful DERP_SKIN_MAP purchase switches
        // the screen to the read-only panel.
        if (result) {
            if (itemGroup.equals("DERP_AVATAR"))
                this.unlockedSet.add(Avatar.all[avatarId]);

            if (itemGroup.equals("DERP_SKIN_MAP"))
                this.readOnly = true;

            this.refreshViews();
            updateBalanceText();
        }
    }

    @Override
    public final void onRoomUpdate(TotalStats roomCode, Set announcement, String movementFrequency, String movementType, boolean isSpectator) {

        // Stats that are null or carry an error (the reply's Error text) are ignored.
        if ((this.activity == null) || (roomCode == null) || (movementFrequency != null))
            return;

        // Only a non-spectator update drops the cached custom bitmap, so refreshViews falls back
        // to the drawable of the current avatar.
        if (!isSpectator)
            GameView.backgroundBitmap = null;

        this.readOnly = isSpectator;

        // Outside mode 1 the reply replaces every stat field and both sets, using copies.
        if (this.activity.gameClient.clientMode != 1) {
            this.balance = roomCode.xpGained;
            this.attackBonus = roomCode.pumpkinsEaten;
            this.defenseBonus = roomCode.leavesEaten;
            this.speedBonus = roomCode.presentsEaten;
            this.luckBonus = roomCode.snowflakesEaten;
            this.healthBonus = roomCode.beadsEaten;
            this.manaBonus = roomCode.eggsEaten;
            this.shieldBonus = roomCode.dropsEaten;
            this.regenBonus = roomCode.nebulasEaten;
            this.critBonus = roomCode.candiesEaten;
            this.dodgeBonus = roomCode.sunsEaten;
            this.rangeBonus = roomCode.moonsEaten;
            this.xpBonus = roomCode.notesEaten;
            this.avatarSet = new HashSet<>(roomCode.uniquePlayers);
            this.unlockedSet = new HashSet<>(announcement);
            this.refreshViews();
        }
        else {
            // Mode 1 keeps the local stats and only merges unlocks. Each announced avatar not yet
            // in unlockedSet is first added to activity.collisions, and then every announced
            // avatar is added to unlockedSet and to settings.stats.purchasedAvatars. For example,
            // unlockedSet {A} with announcement {A, B} puts B into collisions and leaves
            // unlockedSet as {A, B}.
            for (final Object x : announcement) {
                Avatar ava = (Avatar)x;
                if (!this.unlockedSet.contains(ava)) {
                    this.activity.collisions.add(ava);
                }
            }
            this.unlockedSet.addAll(announcement);
            this.activity.settings.stats.purchasedAvatars.addAll(announcement);
            this.refreshViews();
        }
    }

    @Override
    public final void onListUpdate(ArrayList arrayList) {
    }

    @Override
    public final void onSignedInChanged(boolean status) {
    }

    @Override
    public final void onStop() {

	    super.onStop();

        activity.messageQueue.removeListener(this);
    }

    @Override
    public final void onViewCreated(android.view.View arg10, android.os.Bundle arg11) {

        super.onViewCreated(arg10, arg11);

        this.refreshTexts();

        // Replaces the adapter built in onCreateView; the grid and onStart's selectTab use this
        // one.
        this.adapter = new AvatarAdapter(this.activity);

        Set buttons;
        synchronized (this.buttonMap) {
            // Each key of the secondary map is a tab button, and each one gets this fragment as
            // its click listener.
            buttons = ((HashMap) this.buttonMap.getSecondary()).keySet();
        }
        for (final Object btn : buttons) {
            ((Button) btn).setOnClickListener(this);
        }
        this.infoButton.setOnClickListener(this);
        this.previewButton.setOnClickListener(this);

        // The checkbox starts from the saved setting, and SettingToggleListener2 in mode 0 handles
        // changes to it.
        this.showOnMapCheck.setChecked(this.activity.settings.useCustomAvatar);
        this.showOnMapCheck.setOnCheckedChangeListener(new SettingToggleListener2(this, 0));
        this.skinGrid.setAdapter(this.adapter);
        // Taps go to GridItemClickListener in mode 0, which casts its owner to this fragment.
        this.skinGrid.setOnItemClickListener(new GridItemClickListener(this, 0));
    }

    @Override
    public final void onClick(android.view.View view) {

        // There is no return after the tab lookup, so a Button still reaches the info-button check
        // below.
        if (view instanceof Button) {
            SkuCatalog category = (SkuCatalog) this.buttonMap.lookupReverse((Button) view);
            if (category != null)
                selectTab(category);
        }
        
        // The info dialog offers Buy when signed in, which is DialogClickListener mode 1 (a coin
        // purchase of DERP_SKIN_MAP). When signed out it offers Sign in (mode 2) outside mode 1,
        // and only Cancel in mode 1. The cost shown is skinMapValue.
        if (view == this.infoButton) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this.activity);
            alert.setIcon(android.R.drawable.ic_dialog_alert);
            alert.setTitle(i0(this.activity.settings.loginTicket == null ? R.string.not_signed_in : R.string.confirm_purchase));
            alert.setMessage(i0(R.string.avatar_map_info) + "\n" + this.i0(R.string.cost) + " "
                    + NumberFormat.getNumberInstance(Locale.getDefault()).format(skinMapValue)
                    + " " + i0(R.string.coins));
            if (activity.settings.loginTicket != null) {
                alert.setPositiveButton(this.i0(R.string.buy), new DialogClickListener(this, 1));
            }
            else if(this.activity.gameClient.clientMode != 1) {
                alert.setPositiveButton(this.i0(R.string.sign_in), new DialogClickListener(this, 2));
            }
            alert.setNegativeButton(this.i0(R.string.dialog_cancel), null);
            alert.show();
        }
        else if (view == this.previewButton)
            activity.requestScreen(40);
    }

    /**
     * Static helper called by GridItemClickListener. The price is appended only when it is 0 or
     * more, so the pending -2 and the unpriced -1 add nothing, and a message that is then empty
     * becomes the unavailable text. For example, price 1500 with an empty message gives " <prefix>
     * 1,500 <coins>" in an en-US locale, which is not empty.
     */
    public static void showAvatarDialog(AvatarShopFragment fragment, Avatar avatar, String message) {
        int price = avatar.price;
        if (price >= 0) {
            String requiredPrice = NumberFormat
                    .getNumberInstance(Locale.getDefault()).format(price);
            message = message + " " + fragment.i0(R.string.unlock_price_prefix) + " " + requiredPrice + " " + fragment.i0(R.string.coins);
        }

        if(message.length() == 0)
            message = fragment.i0(R.string.avatar_unavailable);

        AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.activity);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setMessage(message);
        ImageView avatarImage = new ImageView(fragment.activity);
        // avatar.image, as a string, must name a drawable in this package.
        avatarImage.setImageResource(fragment.activity.getResources().getIdentifier(avatar.image.toString(), "drawable", fragment.activity.getPackageName()));
        dialog.setView(avatarImage);

        // Signed out: the info title is shown, with Sign in (mode 0) only outside mode 1. Signed
        // in with a price: Buy goes through ConfirmListener mode 5. Signed in without a price:
        // there is no title and only Cancel.
        if (fragment.activity.settings.loginTicket == null) {
            dialog.setTitle(fragment.i0(R.string.info_title));
            if(fragment.activity.gameClient.clientMode != 1) {
                dialog.setPositiveButton(fragment.i0(R.string.sign_in), new DialogClickListener(fragment, 0));
            }
        }
        else if (price >= 0) {
            dialog.setTitle(fragment.i0(R.string.confirm_purchase));
            dialog.setPositiveButton(fragment.i0(R.string.buy), new ConfirmListener(fragment, 5, avatar));
        }

        dialog.setNegativeButton(fragment.i0(R.string.dialog_cancel), null);
        dialog.show();
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                                          android.os.Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_avatar_shop, container, false);
        bindViews(view);
        tabButton3 = (Button) view.findViewById(R.id.tab_main);
        tabButton2 = (Button) view.findViewById(R.id.tab_consumable);
        tabButton1 = (Button) view.findViewById(R.id.tab_promo);
        tabButton4 = (Button) view.findViewById(R.id.tab_premium);
        tabButton5 = (Button) view.findViewById(R.id.tab_trial);
        tabButton6 = (Button) view.findViewById(R.id.tab_subscription);
        tabButton7 = (Button) view.findViewById(R.id.tab_bundle);
        skinGrid = (GridView) view.findViewById(R.id.skin_grid);
        statusText = (TextView) view.findViewById(R.id.status_line);
        infoButton = (Button) view.findViewById(R.id.info_button);
        showOnMapCheck = (CheckBox) view.findViewById(R.id.show_on_map_check);
        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        readOnlyPanel = (LinearLayout) view.findViewById(R.id.read_only_panel);
        coinsText = (TextView) view.findViewById(R.id.coins_text);
        previewButton = (ImageButton) view.findViewById(R.id.preview_button);
        // Each of the seven tab buttons is mapped both ways to its catalog. selectTab expects
        // every catalog it receives to be mapped here.
        this.buttonMap = new Dispatcher(22);
        this.buttonMap.putBidirectional(SkuCatalog.promoCatalog, this.tabButton1);
        this.buttonMap.putBidirectional(SkuCatalog.subscriptionCatalog, this.tabButton6);
        this.buttonMap.putBidirectional(SkuCatalog.bundleCatalog, this.tabButton7);
        this.buttonMap.putBidirectional(SkuCatalog.consumableCatalog, this.tabButton2);
        this.buttonMap.putBidirectional(SkuCatalog.trialCatalog, this.tabButton5);
        this.buttonMap.putBidirectional(SkuCatalog.premiumCatalog, this.tabButton4);
        this.buttonMap.putBidirectional(SkuCatalog.mainCatalog, this.tabButton3);
        this.adapter = new AvatarAdapter(this.activity);
        Bitmap defaultImg = BitmapFactory.decodeResource(this.h0(), android.R.drawable.ic_menu_gallery);
        this.previewButton.setBackground(new BitmapDrawable(this.h0(), defaultImg));
        // Content starts INVISIBLE (4) and the read-only panel GONE (8) until refreshViews sets
        // their real state.
        this.contentLayout.setVisibility(4);
        this.readOnlyPanel.setVisibility(8);
        return view;
    }

    public final void refreshViews() {
        // readOnly swaps the two views: content GONE (8) and panel VISIBLE (0), or the reverse.
        this.contentLayout.setVisibility(this.readOnly ? 8 : 0);
        this.readOnlyPanel.setVisibility(this.readOnly ? 0 : 8);
        this.adapter.update(com.facebook.appevents.i_2.a(this.balance), this.avatarSet, this.attackBonus, this.defenseBonus, this.unlockedSet, this.speedBonus, this.luckBonus, this.healthBonus, this.manaBonus, this.shieldBonus, this.regenBonus, this.critBonus, this.dodgeBonus, this.rangeBonus, this.xpBonus);
        int previewVisibility = this.activity.settings.useCustomAvatar ? 0 : 8;
        this.previewButton.setVisibility(previewVisibility);
        // With a custom avatar the preview shows GameView.backgroundBitmap if it is set, and
        // otherwise the drawable named by Avatar.current.image.
        if (this.activity.settings.useCustomAvatar) {
            Bitmap customBitmap = GameView.backgroundBitmap;
            if (customBitmap == null) {
                Bitmap avatarBitmap = BitmapFactory.decodeResource(this.h0(), this.h0().getIdentifier(Avatar.current.image.toString(), "drawable", this.activity.getPackageName()));
                this.previewButton.setBackground(new BitmapDrawable(this.h0(), avatarBitmap));
            } else {
                this.previewButton.setBackground(new BitmapDrawable(this.h0(), customBitmap));
            }
        }
    }

    /**
     * Notifies the adapter only when the category actually changes, but always repaints the tabs.
     * Every tab first gets the normal background, and then the tab mapped to this catalog gets the
     * selected one.
     */
    public final void selectTab(SkuCatalog button) {
        AvatarAdapter avatarAdapter = this.adapter;
        SkuCatalog previous = avatarAdapter.category;
        avatarAdapter.category = button;
        if (button != previous) {
            avatarAdapter.notifyDataSetChanged();
        }

        Set buttons;
        synchronized (this.buttonMap) {
            buttons = ((HashMap) this.buttonMap.getSecondary()).keySet();
        }
        for (Object tab : buttons) {
            ((Button) tab).setBackgroundResource(R.drawable.shop_tab);
        }

        ((Button) this.buttonMap.lookupForward(button)).setBackgroundResource(R.drawable.shop_tab_selected);
    }

    /**
     * Replaces the "---" placeholder from onStart with skinMapValue in the default locale's number
     * format, then calls refreshTexts.
     */
    public final void updateBalanceText() {
        this.coinsText.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(this.skinMapValue));
	    refreshTexts();
    }

    @Override
    public final void onLobbyUpdate(String errorCode, boolean guest, ClanRole rank, int id, ClanRole permission) {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onError(String message) {
    }

}
