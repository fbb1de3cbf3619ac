/*
 * Handles the positive buttons of the shop dialogs and picks its action by mode.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DialogClickListener
implements android.content.DialogInterface.OnClickListener {
    public final int mode;
    
    public final AvatarShopFragment owner;

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
    	// Mode 1 starts a coin purchase of DERP_SKIN_MAP with the shop as callback, so the result
    	// reaches onPurchaseResult. Mode 0 and every other mode go back and then request screen
    	// 13. Each case does nothing once the fragment has no activity.
    	switch(this.mode) {
    		case 0:
    	        BaseGameFragment baseFragment0 = this.owner;
			    if (baseFragment0.activity != null) {
			        baseFragment0.activity.onBackPressed();
			        baseFragment0.activity.requestScreen(13);
			    }
			    return;
    		case 1:
    			AvatarShopFragment shop = this.owner;
    	        if (shop.activity != null)
    	            shop.activity.webApi.coinPurchase("DERP_SKIN_MAP", 0, shop);
    	        return;
    		default:
    			 BaseGameFragment baseFragment = this.owner;
    				 if (baseFragment.activity != null) {
    				        baseFragment.activity.onBackPressed();
    				        baseFragment.activity.requestScreen(13);
    				    }
                return;
    	}
    }

    public DialogClickListener(AvatarShopFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
