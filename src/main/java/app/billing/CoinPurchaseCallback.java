/*
 * Receiver type passed to AccountApi.coinPurchase: success flag, message, item id and coins.
 */
package app.billing;

public interface CoinPurchaseCallback {
   void onPurchaseResult(boolean success, String message, int itemId, long coins);
}
