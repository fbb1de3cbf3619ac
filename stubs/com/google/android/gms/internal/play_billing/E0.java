// Stand-in for Play Billing's ApiResponse log proto (obfuscated E0).
package com.google.android.gms.internal.play_billing;

public final class E0 {
}
