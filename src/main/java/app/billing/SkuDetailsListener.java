/*
 * One class serves two callback roles, depending on what owner and argument hold. As a query
 * callback it hands the first returned SkuDetails to a SkuDetailsTask on the Activity's UI thread.
 * As a callable it reschedules an upload with the attempt set to number plus one.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public final class SkuDetailsListener implements shop.ResponseCallback, sync.CallbackHolder
{
    public SkuDetailsListener(Object obj, int i, Object obj1)
    {
        owner = obj;
        argument = obj1;
        number = i;
    }

    @Override
    public void onResponse(shop.QueryResult result, ArrayList arraylist)
    {
        // Cast runs before the response check, so an owner that is not a PurchaseManager throws even
        // on a failed query.
        PurchaseManager fragment = (PurchaseManager)owner;
        // Only the first SkuDetails is used; a non-zero code, a null list or an empty list does
        // nothing.
        if(result.responseCode == 0 && arraylist != null && arraylist.size() > 0)
        {
            SkuDetails skuDetails = (SkuDetails)arraylist.get(0);
            int id = number;
            Activity act = (Activity)argument;
            act.runOnUiThread(new SkuDetailsTask(fragment, skuDetails, id, act, 0));
        }
    }

    @Override
    public Object call()
    {
        // For example, a stored number of 2 schedules attempt 3.
        int attempt = number + 1;
        ((upload.UploadRunner)owner).scheduler.schedule((runtime.TransportContext)argument, attempt, false);
        return null;
    }

    public final Object owner;
    public final Object argument;
    public final int number;
}
