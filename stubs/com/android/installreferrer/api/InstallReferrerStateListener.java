// Stand-in for the Play Install Referrer state listener.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
}
