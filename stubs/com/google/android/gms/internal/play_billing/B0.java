// Stand-in for Play Billing's ApiRequest log proto (obfuscated B0).
package com.google.android.gms.internal.play_billing;

public final class B0 {
}
