// Stand-in for Play Billing's SkuDetails. Billing is not available here, so none is ever made.
package com.android.billingclient.api;

public final class SkuDetails {
    public final String originalJson;

    public SkuDetails(String originalJson) {
        this.originalJson = originalJson;
    }
}
