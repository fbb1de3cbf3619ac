/*
 * Receiver type passed to AccountApi.getPurchasePrices; it takes the loaded price list.
 */
package app.billing;

import java.util.ArrayList;

public interface PurchasePricesCallback {
   void onPricesLoaded(ArrayList prices);
}
