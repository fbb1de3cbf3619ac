// Stand-in for Play Billing's ClientInfo log proto (obfuscated L0_2), the billing logger's config.
package com.google.android.gms.internal.play_billing;

public final class L0_2 {
}
