/*
 * Receiver type passed to AccountApi.getActiveEffects; it reports a count against a maximum.
 */
package app.billing;

public interface EffectsCallback {
   void onCountChanged(int count, int max);
}
