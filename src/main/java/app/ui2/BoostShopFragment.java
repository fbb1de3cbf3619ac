/*
 * Sells XP boosts for coins in four variants, double or triple for 1 or 24 hours, each identified
 * by a fixed id. A0 disables every buy button and asks webApi for prices, with this fragment as
 * the callback. onPricesLoaded then fills each price text and enables the matching button. A click
 * opens showPurchaseDialog, whose message quotes the price text already on screen and whose buy
 * button passes the id to a ConfirmListener.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import software.torrozo.rebellious.R;
import app.billing.PurchasePricesCallback;
import app.clan.ClanLog;
import app.dialog.ConfirmListener;
import game.model.RoomInfo;

public class BoostShopFragment extends StatsFragment implements android.view.View.OnClickListener, PurchasePricesCallback {
    public Button boost2x1hrButton, backButton, boost3x1hrButton, boost3x24hrButton, boost2x24hrButton;
    public TextView count2x24hrText, count2x1hrText, count3x1hrText, count3x24hrText, loadingView, statusText;

    @Override
    public final void A0() {
        S = true;
        // A button stays disabled until onPricesLoaded finds an offering with its name, so an id
        // missing from the response leaves its button off.
        this.boost2x1hrButton.setEnabled(false);
        this.boost2x24hrButton.setEnabled(false);
        this.boost3x1hrButton.setEnabled(false);
        this.boost3x24hrButton.setEnabled(false);
        this.statusText.setText(i0(R.string.connecting));
        // loadingView is hidden, and statusText carries the connecting message instead.
        this.loadingView.setVisibility(View.INVISIBLE);

        this.activity.webApi.getPurchasePrices(this);
        // Active effects are requested alongside the prices, and each response comes back through
        // its own callback object.
        this.activity.webApi.getActiveEffects(new ClanLog(this, 6));
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle bundle) {
        refreshTexts();

        this.backButton.setOnClickListener(this);
        this.boost2x1hrButton.setOnClickListener(this);
        this.boost2x24hrButton.setOnClickListener(this);
        this.boost3x1hrButton.setOnClickListener(this);
        this.boost3x24hrButton.setOnClickListener(this);
    }

    /**
     * str should be one of the four ids. Any other value still shows the dialog, with no message
     * and a buy button carrying that id.
     */
    public final void showPurchaseDialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(i0(R.string.confirm_purchase));

        // The cost is read from the price text that onPricesLoaded wrote; for example, a loaded
        // capacity of 1500 appears as 1,500 in an English locale.
        if (str.equals("DERP_XP_2X_1HR"))
            builder.setMessage(i0(R.string.boost_double) + " " + i0(R.string.xp_boost_for) + " 1 " + i0(R.string.hour) + "\n" + i0(R.string.cost) + " " + this.count2x1hrText.getText() + " " + i0(R.string.coins));
        if (str.equals("DERP_XP_2X_24HR"))
            builder.setMessage(i0(R.string.boost_double) + " " + i0(R.string.xp_boost_for) + " 24 " + i0(R.string.hours) + "\n" + i0(R.string.cost) + " " + this.count2x24hrText.getText() + " " + i0(R.string.coins));
        if (str.equals("DERP_XP_3X_1HR"))
            builder.setMessage(i0(R.string.boost_triple) + " " + i0(R.string.xp_boost_for) + " 1 " + i0(R.string.hour) + "\n" + i0(R.string.cost) + " " + this.count3x1hrText.getText() + " " + i0(R.string.coins));
        if (str.equals("DERP_XP_3X_24HR"))
            builder.setMessage(i0(R.string.boost_triple) + " " + i0(R.string.xp_boost_for) + " 24 " + i0(R.string.hours) + "\n" + i0(R.string.cost) + " " + this.count3x24hrText.getText() + " " + i0(R.string.coins));

        // The id is passed to ConfirmListener together with the fragment. Cancel has no listener,
        // so it only closes the dialog.
        builder.setPositiveButton(i0(R.string.buy), new ConfirmListener(this, 6, str));
        builder.setNegativeButton(i0(R.string.dialog_cancel), null);
        builder.show();
    }

    @Override
    public final void onClick(android.view.View view) {
        if (view == this.backButton) {
            this.activity.onBackPressed();
        } else if (view == this.boost2x1hrButton) {
            this.showPurchaseDialog("DERP_XP_2X_1HR");
        } else if (view == this.boost2x24hrButton) {
            this.showPurchaseDialog("DERP_XP_2X_24HR");
        } else if (view == this.boost3x1hrButton) {
            this.showPurchaseDialog("DERP_XP_3X_1HR");
        } else if (view == this.boost3x24hrButton) {
            this.showPurchaseDialog("DERP_XP_3X_24HR");
        }
    }

    @Override
    public final void onPricesLoaded(ArrayList offerings) {
        // With no activity the offerings are dropped and every button stays disabled.
        if (this.activity == null) {
            return;
        }
        // Offerings are matched by exact name. Unknown names are skipped, and a repeated name
        // overwrites the earlier price.
        for (RoomInfo offering : (ArrayList<RoomInfo>) offerings) {
            if (offering.name.equals("DERP_XP_2X_1HR")) {
                // capacity is displayed as the price, formatted with the default locale's digit
                // grouping.
                this.count2x1hrText.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(offering.capacity));
                this.boost2x1hrButton.setEnabled(true);
            }
            if (offering.name.equals("DERP_XP_2X_24HR")) {
                this.count2x24hrText.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(offering.capacity));
                this.boost2x24hrButton.setEnabled(true);
            }
            if (offering.name.equals("DERP_XP_3X_1HR")) {
                this.count3x1hrText.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(offering.capacity));
                this.boost3x1hrButton.setEnabled(true);
            }
            if (offering.name.equals("DERP_XP_3X_24HR")) {
                this.count3x24hrText.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(offering.capacity));
                this.boost3x24hrButton.setEnabled(true);
            }
        }

        // Set after the loop even when nothing matched, so the prompt can appear while every
        // button is still disabled.
        this.statusText.setText(i0(R.string.choose_item));
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        android.view.View view = layoutInflater.inflate(R.layout.fragment_boost_shop, viewGroup, false);

        // bindViews runs before this fragment's own lookups, on the same inflated view.
        bindViews(view);

        this.backButton = (Button) view.findViewById(R.id.shop_back_button);
        this.boost2x1hrButton = (Button) view.findViewById(R.id.boost_2x_1hr);
        this.boost2x24hrButton = (Button) view.findViewById(R.id.boost_2x_24hr);
        this.boost3x1hrButton = (Button) view.findViewById(R.id.boost_3x_1hr);
        this.boost3x24hrButton = (Button) view.findViewById(R.id.boost_3x_24hr);

        this.count2x1hrText = (TextView) view.findViewById(R.id.price_boost_2x_1hr);
        this.count2x24hrText = (TextView) view.findViewById(R.id.price_boost_2x_24hr);
        this.count3x1hrText = (TextView) view.findViewById(R.id.price_boost_3x_1hr);
        this.count3x24hrText = (TextView) view.findViewById(R.id.price_boost_3x_24hr);
        // statusText is bound to the view with id item_list_empty in this layout.
        this.statusText = (TextView) view.findViewById(R.id.item_list_empty);
        this.loadingView = (TextView) view.findViewById(R.id.loading_view);

        return view;
    }
}
