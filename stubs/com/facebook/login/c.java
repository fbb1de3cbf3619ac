// Stand-in for the Facebook SDK's CustomTabLoginMethodHandler (never made here).
package com.facebook.login;

public final class c extends E_2 {
}
