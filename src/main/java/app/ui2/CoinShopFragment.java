/*
 * Offers five coin packs bought through the billing manager, identified by the ids 1000_coins
 * through 100000_coins. A0 disables every pack, then either starts the billing connection or sends
 * a single product query for all five ids, with a FirebaseTokenCallback built on this fragment.
 * showPrice then writes a pack's price and enables its button. onViewCreated sets the button
 * labels once from the pack sizes, and clicks pass the pack id to the billing manager.
 */
package app.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import software.torrozo.rebellious.R;
import app.billing.PurchaseManager;
import app.dispatch.PayloadHandler;
import push.FirebaseTokenCallback;
import C0.b_2;
import software.torrozo.rebellious.application.MainActivity;

public class CoinShopFragment extends StatsFragment implements android.view.View.OnClickListener {
    public static final int NO_OP = 0;
    public Button buy100kButton, buy10kButton, buy1000Button, backButton, buy30kButton, buy2500Button;
    public TextView priceLabel1, priceLabel2, priceLabel3, priceLabel4, priceLabel5, statusText;

    @Override
    public final void A0() {
        S = true;

        // The buy buttons stay disabled until showPrice has the pack's price.
        this.buy100kButton.setEnabled(false);
        this.buy30kButton.setEnabled(false);
        this.buy10kButton.setEnabled(false);
        this.buy2500Button.setEnabled(false);
        this.buy1000Button.setEnabled(false);

        // The order here is only the query order; showPrice matches each id by name.
        ArrayList idsArrayList = new ArrayList();

        idsArrayList.add("1000_coins");
        idsArrayList.add("2500_coins");
        idsArrayList.add("10000_coins");
        idsArrayList.add("30000_coins");
        idsArrayList.add("100000_coins");

        this.statusText.setVisibility(View.VISIBLE);
        this.statusText.setText(i0(R.string.loading_text));

        PurchaseManager manager = this.activity.billingManager;
        // With no billing client yet, only the connection is started and no prices are requested
        // in this call, so every button stays disabled.
        if (manager.billingClient == null) {
            manager.startConnection((MainActivity) manager.context);
        } else {
            // The ids are copied into a new list before being handed to the query parameters.
            ArrayList ids = new ArrayList(idsArrayList);
            b_2 client = (b_2) manager.billingClient;
            PayloadHandler params = new PayloadHandler(1);
            // owner holds the product type string inapp, and target holds the ids.
            params.owner = "inapp";
            params.target = ids;
            client.d(params, new FirebaseTokenCallback(this, 5));
        }
    }

    @Override
    public final void onViewCreated(android.view.View view, android.os.Bundle bundle) {
        refreshTexts();

        this.backButton.setOnClickListener(this);

        this.buy100kButton.setOnClickListener(this);
        this.buy30kButton.setOnClickListener(this);
        this.buy10kButton.setOnClickListener(this);
        this.buy2500Button.setOnClickListener(this);
        this.buy1000Button.setOnClickListener(this);

        // Each label is the pack size in the default locale followed by the coins string; for
        // example, 100000 becomes 100,000 coins in an English locale.
        this.buy100kButton.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(100000L) + " " + i0(R.string.coins));
        this.buy30kButton.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(30000L) + " " + i0(R.string.coins));
        this.buy10kButton.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(10000L) + " " + i0(R.string.coins));
        this.buy2500Button.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(2500L) + " " + i0(R.string.coins));
        this.buy1000Button.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(1000L) + " " + i0(R.string.coins));
    }

    @Override
    public final void onClick(android.view.View view) {
        if (view == this.backButton) {
            this.activity.onBackPressed();
        } else if (view == this.buy100kButton) {
            PurchaseManager manager = this.activity.billingManager;
            // The 100k pack locks the manager and calls queryProductDetails with -1 directly. The
            // other packs go through queryProduct with only the id.
            synchronized (manager) {
                manager.queryProductDetails(-1, "100000_coins");
            }
        } else if (view == this.buy30kButton) {
            this.activity.billingManager.queryProduct("30000_coins");
        } else if (view == this.buy10kButton) {
            this.activity.billingManager.queryProduct("10000_coins");
        } else if (view == this.buy2500Button) {
            this.activity.billingManager.queryProduct("2500_coins");
        } else if (view == this.buy1000Button) {
            this.activity.billingManager.queryProduct("1000_coins");
        }
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        android.view.View view = layoutInflater.inflate(R.layout.fragment_coin_shop, viewGroup, false);

        bindViews(view);

        this.backButton = (Button) view.findViewById(R.id.shop_back_button);
        this.buy100kButton = (Button) view.findViewById(R.id.buy_100k_button);
        this.buy30kButton = (Button) view.findViewById(R.id.buy_30k_button);
        this.buy10kButton = (Button) view.findViewById(R.id.buy_10k_button);
        this.buy2500Button = (Button) view.findViewById(R.id.buy_2500_button);
        this.buy1000Button = (Button) view.findViewById(R.id.buy_1000_button);

        // priceLabel1 to priceLabel5 follow the pack sizes in ascending order, 1000 through
        // 100000, the same pairing showPrice uses.
        this.priceLabel1 = (TextView) view.findViewById(R.id.price_1000_coins);
        this.priceLabel2 = (TextView) view.findViewById(R.id.price_2500_coins);
        this.priceLabel3 = (TextView) view.findViewById(R.id.price_10000_coins);
        this.priceLabel4 = (TextView) view.findViewById(R.id.price_30000_coins);
        this.priceLabel5 = (TextView) view.findViewById(R.id.price_100000_coins);

        this.statusText = (TextView) view.findViewById(R.id.item_list_empty);

        return view;
    }

    /** Shows a coin pack's price and lets it be bought; sku is one of the ids queried in A0. */
    public final void showPrice(String sku, String price) {
        Button button = null;
        TextView label = null;
        if (sku.equals("1000_coins")) { button = this.buy1000Button; label = this.priceLabel1; }
        else if (sku.equals("2500_coins")) { button = this.buy2500Button; label = this.priceLabel2; }
        else if (sku.equals("10000_coins")) { button = this.buy10kButton; label = this.priceLabel3; }
        else if (sku.equals("30000_coins")) { button = this.buy30kButton; label = this.priceLabel4; }
        else if (sku.equals("100000_coins")) { button = this.buy100kButton; label = this.priceLabel5; }
        // An id outside the five leaves both button and label null, and the method returns before
        // touching any view.
        if (button == null)
            return;
        // This is the only place in the class that undoes A0's disabling of a pack.
        label.setText(price);
        button.setEnabled(true);
    }

    @Override
    public final void z0() {
        // Prices and button states stay as they are until the next A0 disables the buttons again.
        S = true;
    }
}
