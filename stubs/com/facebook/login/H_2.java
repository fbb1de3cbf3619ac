// Stand-in for the Facebook SDK's WebViewLoginMethodHandler (never made here).
package com.facebook.login;

public final class H_2 extends E_2 {
}
