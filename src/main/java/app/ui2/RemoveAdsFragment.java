/*
 * Shows the player's purchases and the remove-ads button, merging a store query and a web
 * inventory into one item list. A0 registers the screen for messages, asks the store client for
 * owned products and, when there is a login ticket, asks the web API for the player's purchases;
 * z0 removes the registration. Web results arrive through onPurchasesLoaded and onListUpdate,
 * which merge entries by order id, mark them active, set purchasesLoaded and call reload. reload
 * then rebuilds everything from the items list and the flags: the status text, the list of
 * unactivated items, and the enabled state and look of each purchase button.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import app.adapter.RosterAdapter;
import app.billing.GameListener;
import app.billing.Purchase2;
import app.billing.PurchaseManager;
import app.callback.ConsumeCallback;
import logging.AppLog;
import app.adapter.SkuComparator;
import push.FirebaseTokenCallback;
import app.tasks.FragmentTask;
import game.model.ClanRole;
import game.model.TotalStats;
import app.gms.ApiAvailability;
import C0.b_2;
import software.torrozo.rebellious.R;

public class RemoveAdsFragment extends StatsFragment implements View.OnClickListener, GameListener
{
   public static int returnScreen = 2;
   public RosterAdapter itemAdapter;
   /**
    * Entries are merged by orderId in findOrAddItem and never cleared in this class, so entries
    * from earlier loads stay for the life of the fragment.
    */
   public final ArrayList<Purchase2> items = new ArrayList<>();
   public Button backButton;
   public Button restoreButton;
   public Button buyAdsButton;
   public Button premiumButton;
   public Button donateButton;
   public Button supportButton;
   public ListView itemList;
   public TextView statusText;
   public LinearLayout orientationLayout;
   public RelativeLayout loadingLayout;
   public RelativeLayout contentLayout;
   public ImageView badgeLeft;
   public ImageView badgeRight;
   /**
    * Set true only by onListUpdate and back to false whenever a web reload is requested (A0,
    * onSignedInChanged, onNotice); while it is false, the buy, donate and support buttons stay
    * disabled.
    */
   public boolean purchasesLoaded = false;
   /**
    * Reset to false by queryPurchases and read by reload, where true together with purchasesLoaded
    * shows refreshPending.
    */
   public boolean queryInFlight = false;
   /**
    * Cleared by onListUpdate; while true, reload shows cannotConnect whatever the other flags say.
    */
   public boolean pendingRefresh = false;
   /** The store client was not ready at the last query (no store to reach), so nothing can be bought. */
   public boolean storeUnavailable = false;

   @Override
   public void A0()
   {
      S = true;

      // Hidden until reload finds at least one item to list; reload can make it visible but never
      // hides it again.
      itemList.setVisibility(View.GONE);

      // Landscape lays the layout's children out horizontally and any other orientation stacks
      // them; onConfigurationChanged repeats this choice for later rotations.
      if (h0().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
         orientationLayout.setOrientation(LinearLayout.HORIZONTAL);
      else
         orientationLayout.setOrientation(LinearLayout.VERTICAL);

      activity.messageQueue.register(this);
      // reload runs before any reply arrives, so this first pass draws from whatever items are
      // already held and from the current flags.
      this.reload();
      this.queryPurchases();
      // Without a login ticket no web request is made, so purchasesLoaded keeps its value and
      // reload shows noLoginCredentials.
      if (this.activity.settings.loginTicket != null)
      {
         this.statusText.setText(R.string.loadingInventory);
         this.purchasesLoaded = false;
         activity.webApi.getMyPurchases();
      }
   }

   @Override
   public void z0()
   {
      S = true;
      activity.messageQueue.unregister(this);
   }

   @Override
   public void onViewCreated(View v, Bundle savedInstanceState)
   {
      this.refreshTexts();

      backButton.setOnClickListener(this);
      restoreButton.setOnClickListener(this);
      donateButton.setOnClickListener(this);
      supportButton.setOnClickListener(this);
      premiumButton.setOnClickListener(this);
      buyAdsButton.setOnClickListener(this);

      // The adapter exists only from here on; reload calls itemAdapter.clear(), so reload must not
      // run before this point.
      this.itemAdapter = new RosterAdapter(this.activity, 5, (byte) 0);
      itemList.setAdapter(itemAdapter);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.fragment_removeads, container, false);
      this.bindViews(view);

      itemList = view.findViewById(R.id.itemList);
      statusText = view.findViewById(R.id.statusText);
      backButton = view.findViewById(R.id.backButton);
      restoreButton = view.findViewById(R.id.restoreButton);
      donateButton = view.findViewById(R.id.donateButton);
      supportButton = view.findViewById(R.id.supportButton);
      premiumButton = view.findViewById(R.id.premiumButton);
      buyAdsButton = view.findViewById(R.id.buyAdsButton);
      orientationLayout = view.findViewById(R.id.orientationLayout);
      loadingLayout = view.findViewById(R.id.loadingLayout);
      contentLayout = view.findViewById(R.id.contentLayout);
      badgeLeft = view.findViewById(R.id.badgeLeft);
      badgeRight = view.findViewById(R.id.badgeRight);

      // Starts disabled; only reload turns it on, once the services check passes and the purchase
      // list has loaded.
      buyAdsButton.setEnabled(false);
      buyAdsButton.setBackgroundResource(R.drawable.button);

      SpannableString buyText = new SpannableString(i0(R.string.purchaseRemoveAds) + "\n" + i0(R.string.pleaseWait));
      // The span runs from the newline to the end of the text, so the second line is drawn at half
      // size: for a first line of 12 characters it covers index 12 to the end.
      buyText.setSpan(new RelativeSizeSpan(.5f), buyText.toString().indexOf("\n"), buyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      buyAdsButton.setText(buyText);

      return view;
   }

   @Override
   public void onClick(View v)
   {
      if (v == this.backButton)
      {
         this.activity.onBackPressed();
         return;
      }

      // Every button except back needs a login ticket; without one the tap goes to screen 13
      // instead.
      if (this.activity.settings.loginTicket == null)
      {
         this.activity.requestScreen(13);
         return;
      }

      if (v == this.restoreButton)
      {
         this.activity.requestScreen(32);
      }
      else if (v == this.buyAdsButton)
      {
         // Disabled at once so a second tap does nothing; only the next reload can enable it
         // again.
         this.buyAdsButton.setEnabled(false);

         // a purchase is waiting to be activated
         PurchaseManager manager = this.activity.billingManager;
         boolean hasPendingPurchase;
         // pendingPurchase is read under the manager's monitor, the same way reload reads it.
         synchronized (manager)
         {
            hasPendingPurchase = manager.pendingPurchase != null;
         }

         // With no pending purchase nothing else happens on this tap, and the button stays
         // disabled until reload runs.
         if (hasPendingPurchase)
         {
            // The message puts the purchase label, the account name and the web account id on
            // three lines; OK and Cancel pass 0 and 1 to PurchaseDialogListener, and dismissing
            // the dialog goes to CancelListener.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                  .setIcon(android.R.drawable.ic_dialog_alert)
                  .setTitle(i0(R.string.removeAdsPurchased))
                  .setMessage(TextUtils.concat(
                        i0(R.string.purchaseComplete) + ":" + " " + i0(R.string.purchaseRemoveAds) + "\n",
                        this.activity.settings.accountName,
                        "\n" + activity.webApi.getAccountId()))
                  .setPositiveButton(i0(R.string.okay), new PurchaseDialogListener(this, 0))
                  .setNegativeButton(i0(R.string.cancel), new PurchaseDialogListener(this, 1))
                  .setOnCancelListener(new CancelListener(this, 0))
                  .show();
         }
      }
      else if (v == this.donateButton)
      {
         this.activity.requestScreen(29);
      }
      else if (v == this.supportButton)
      {
         this.activity.requestScreen(30);
      }
      else if (v == this.premiumButton)
      {
         this.activity.requestScreen(31);
      }
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig)
   {
      S = true;

      // Same choice as in A0, but taken from the configuration passed in.
      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
         orientationLayout.setOrientation(LinearLayout.HORIZONTAL);
      else
         orientationLayout.setOrientation(LinearLayout.VERTICAL);
   }

   @Override
   public void onError(String message)
   {
   }

   @Override
   public void onConnected()
   {
   }

   @Override
   public void onDisconnected()
   {
   }

   @Override
   public void reload()
   {
      super.reload();

      // The adapter is emptied first so each call rebuilds the list from items instead of adding
      // to it.
      this.itemAdapter.clear();
      this.itemAdapter.notifyDataSetChanged();

      // Without a login the method stops after the status text, leaving buttons, badges and
      // layouts as they were.
      if (this.activity.settings.loginTicket == null)
      {
         this.statusText.setText(i0(R.string.noLoginCredentials));
         return;
      }

      // The order decides the message: a pending refresh or an unavailable store comes first, then
      // refreshPending if the web list has loaded and a store query is flagged in flight, else
      // loadingInventory.
      if (this.pendingRefresh || this.storeUnavailable)
         this.statusText.setText(i0(R.string.cannotConnect));
      else if (this.purchasesLoaded)
         this.statusText.setText(this.queryInFlight ? i0(R.string.refreshPending) : i0(R.string.loadingInventory));
      else
         this.statusText.setText(i0(R.string.loadingInventory));

      // Each active item that has store details is handed to consumePurchase on every reload, not
      // only the first.
      for (Purchase2 purchase : this.items)
      {
         if (!purchase.active)
            continue;
         if (purchase.itemDetail == null)
            continue;
         this.activity.billingManager.consumePurchase(purchase.itemDetail, purchase.type);
      }

      // Sorted in place before filtering, so the listed items keep the order set by
      // SkuComparator(2).
      Collections.sort(this.items, new SkuComparator(2));
      ArrayList<Purchase2> items = new ArrayList<>();
      for (Purchase2 purchase : this.items)
      {
         if (purchase.itemDetail == null)
            continue;
         // Only items with store details that are neither active nor of type remove_ads are
         // listed; type must be non-null for this test.
         if (purchase.active || purchase.type.equals("remove_ads"))
            continue;
         items.add(purchase);
      }

      // An empty result leaves the list's visibility as it was.
      if (!items.isEmpty())
      {
         this.itemList.setVisibility(View.VISIBLE);
         this.itemAdapter.addAll(items);
         this.itemAdapter.notifyDataSetChanged();
      }

      try
      {
         // 0 when Play services of at least the version the client library needs are there.
         int code = ApiAvailability.INSTANCE.isAvailable(this.activity, 12451000);
         boolean adsRemoved = this.activity.adManager.adsRemoved;
         boolean hasPendingPurchase = false;
         // A pending purchase only counts once the web list has loaded and ads are not yet
         // removed; otherwise it is treated as absent.
         if (this.purchasesLoaded && !adsRemoved)
         {
            PurchaseManager manager = this.activity.billingManager;
            synchronized (manager)
            {
               hasPendingPurchase = manager.pendingPurchase != null;
            }
         }
         // Example: services present (code 0) and the list loaded, but a purchase still in
         // progress, gives false, so the button stays disabled.
         boolean canInteract = code == 0 && this.purchasesLoaded && !this.activity.billingManager.isPurchaseInProgress();

         // There are three looks: with ads removed the button is faded and both badges show; with
         // a pending purchase the button is orange; otherwise it is the normal button with its
         // please-wait line.
         if (adsRemoved)
         {
            SpannableString alreadyPurchasedText = new SpannableString(i0(R.string.purchaseRemoveAds) + "\n" + i0(R.string.pleaseWait));
            alreadyPurchasedText.setSpan(new RelativeSizeSpan(.5f), alreadyPurchasedText.toString().indexOf("\n"), alreadyPurchasedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            this.buyAdsButton.setAlpha(.5f);
            this.buyAdsButton.setText(alreadyPurchasedText);
            this.buyAdsButton.setEnabled(canInteract);
            this.buyAdsButton.setBackgroundResource(R.drawable.button);
            this.badgeLeft.setVisibility(View.VISIBLE);
            this.badgeRight.setVisibility(View.VISIBLE);
         }
         else if (hasPendingPurchase)
         {
            this.buyAdsButton.setAlpha(1.0f);
            this.buyAdsButton.setText(i0(R.string.purchaseComplete));
            // Enabled without checking canInteract, so a pending purchase can always be confirmed
            // through the dialog in onClick.
            this.buyAdsButton.setEnabled(true);
            this.buyAdsButton.setBackgroundResource(R.drawable.button_orange);
            this.badgeLeft.setVisibility(View.GONE);
            this.badgeRight.setVisibility(View.GONE);
         }
         else
         {
            SpannableString removeAdsText = new SpannableString(i0(R.string.purchaseRemoveAds) + "\n" + i0(R.string.pleaseWait));
            removeAdsText.setSpan(new RelativeSizeSpan(.5f), removeAdsText.toString().indexOf("\n"), removeAdsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            this.buyAdsButton.setAlpha(1.0f);
            this.buyAdsButton.setText(removeAdsText);
            this.buyAdsButton.setEnabled(canInteract);
            this.buyAdsButton.setBackgroundResource(R.drawable.button);
            this.badgeLeft.setVisibility(View.GONE);
            this.badgeRight.setVisibility(View.GONE);
         }

         // Donate and support need only the services check and a loaded list, not the absence of a
         // running purchase.
         this.donateButton.setEnabled(code == 0 && this.purchasesLoaded);
         this.supportButton.setEnabled(code == 0 && this.purchasesLoaded);

         this.loadingLayout.setVisibility(View.VISIBLE);
         this.contentLayout.setVisibility(View.VISIBLE);
      }
      catch (Exception ex)
      {
         AppLog.logError(Level.SEVERE, ex.getMessage(), ex);
         this.loadingLayout.setVisibility(View.GONE);
         this.contentLayout.setVisibility(View.GONE);
      }
   }

   /**
    * Matching is on orderId; an item whose orderId is null, or whose match has a null orderId,
    * never matches and is appended on every call.
    */
   public final Purchase2 findOrAddItem(Purchase2 item)
   {
      for (Purchase2 existing : this.items)
      {
         if (existing.orderId != null && existing.orderId.equals(item.orderId))
            return existing;
      }
      this.items.add(item);
      return item;
   }

   public final void queryPurchases()
   {
      // Cleared before each store query.
      this.queryInFlight = false;
      PurchaseManager manager = this.activity.billingManager;
      FirebaseTokenCallback callback = new FirebaseTokenCallback(this, 4);
      try
      {
         // storeUnavailable is the negation of the client's b() result, and the query below runs
         // only when b() returns true.
         this.storeUnavailable = !((b_2) manager.billingClient).b();
         if (((b_2) manager.billingClient).b())
         {
            b_2 client = (b_2) manager.billingClient;
            // The owned one-time products ("inapp"); the manager redeems them, then the screen
            // hears back.
            client.f("inapp", new ConsumeCallback(manager, 6, callback));
         }
      }
      catch (Exception ex)
      {
         // Failures are logged and swallowed; if the cast fails, storeUnavailable keeps its
         // earlier value.
         AppLog.logError(Level.SEVERE, ex.getMessage(), ex);
      }
   }

   @Override
   public void onMessage(String title, String message, boolean okayable)
   {
      // The title is logged at SEVERE level, then FragmentTask(this, 5) is posted to the UI
      // thread.
      AppLog.log(Level.SEVERE, title);
      // Stops once the fragment has no activity, since the UI thread is reached through it.
      if (this.activity == null)
         return;

      this.activity.runOnUiThread(new FragmentTask(this, 5));
   }

   @Override
   public void onSignedInChanged(boolean signedIn)
   {
      if (this.activity == null)
         return;

      // A sign-in change refreshes both sources, the store query and then the web list, with
      // purchasesLoaded false until onListUpdate runs.
      this.queryPurchases();
      this.purchasesLoaded = false;
      activity.webApi.getMyPurchases();
   }

   @Override
   public void onNotice(String notice)
   {
      if (this.activity == null)
         return;

      // A notice refreshes only the web list, not the store query.
      this.purchasesLoaded = false;
      activity.webApi.getMyPurchases();
   }

   @Override
   public void onReset()
   {
   }

   @Override
   public void onLobbyUpdate(String clanInfo, boolean newsPresent, ClanRole myClanRole, int lobbyChatCount, ClanRole myWhisperRole)
   {
   }

   @Override
   public void onRoomUpdate(TotalStats totalStats, Set online, String chatText, String resChatText, boolean full)
   {
   }

   /** The web inventory (GetMyPurchases) is this screen's list. */
   @Override
   public void onPurchasesLoaded(List purchases)
   {
      // Copied into an ArrayList because onListUpdate takes that type.
      onListUpdate(new ArrayList(purchases));
   }

   @Override
   public void onListUpdate(ArrayList restorableItems)
   {
      if (this.activity == null)
         return;

      restorableItems.size();

      // Each element is cast to Purchase2, so any other element type throws ClassCastException
      // here.
      for (Purchase2 item : (ArrayList<Purchase2>) restorableItems)
      {
         Purchase2 existing = this.findOrAddItem(item);

         // Only these fields are copied onto a matched entry, so it keeps its own itemDetail and
         // type; every merged entry is marked active.
         existing.orderId = item.orderId;
         existing.targetAccountId = item.targetAccountId;
         existing.sourceAccountId = item.sourceAccountId;
         existing.active = true;
         existing.activatedUtc = item.activatedUtc;
      }
      // The flags are set before reload so that it sees a loaded list and no pending refresh.
      this.pendingRefresh = false;
      this.purchasesLoaded = true;
      this.reload();
   }
}
