package app.dialog;

import software.torrozo.rebellious.R;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.Arrays;

import app.ui2.AvatarShopFragment;
import app.ui2.BoostShopFragment;
import app.ui2.StoreTask;
import game.model.Avatar;
import software.torrozo.rebellious.application.MainActivity;

/**
 * The buy button of a coin purchase confirmation; mode picks the owner and the item. Mode 5:
 * AvatarShopFragment buys the Avatar item (DERP_AVATAR with its index), and the shop hears the
 * result. Mode 6: BoostShopFragment buys the XP boost whose sku is item; a progress dialog stays
 * up until StoreTask gets the reply.
 */
public final class ConfirmListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int mode;
    public final Object item;

    public ConfirmListener(Object owner, int mode, Object item) {
        this.owner = owner;
        this.mode = mode;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode == 5) {
            AvatarShopFragment shop = (AvatarShopFragment) owner;
            if (shop.activity != null)
                shop.activity.webApi.coinPurchase("DERP_AVATAR", Arrays.asList(Avatar.ALL).indexOf(item), shop);
            return;
        }
        MainActivity activity = ((BoostShopFragment) owner).activity;
        if (activity == null)
            return;
        ProgressDialog progress = ProgressDialog.show(activity, null, activity.getString(R.string.please_wait), true);
        activity.webApi.coinPurchase((String) item, 0, new StoreTask(activity, progress, null, 0));
    }
}
