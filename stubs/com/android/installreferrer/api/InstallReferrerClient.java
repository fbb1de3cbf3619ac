// Stand-in for the Play Install Referrer client; Play is not available here.
package com.android.installreferrer.api;

import android.os.RemoteException;

public abstract class InstallReferrerClient {
    /** getInstallReferrer. */
    public abstract ReferrerDetails b() throws RemoteException;

    /** endConnection. */
    public abstract void a();
}
