// Stand-in for the Facebook SDK's LoginClient.Request (never made here, as the SDK is off).
package com.facebook.login;

public final class q_2 {
}
