// Stand-in for the Mobile Ads SDK's mediation adapter listener (obfuscated ib).
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface ib {
    void y3(Object errorParcel) throws RemoteException;

    void h1(int code, String message) throws RemoteException;

    void A(int code) throws RemoteException;

    void o() throws RemoteException;
}
