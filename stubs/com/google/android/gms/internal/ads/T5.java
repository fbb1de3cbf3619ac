// Stand-in for Play services' binder proxy base (obfuscated T5).
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class T5 implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public T5(IBinder remote, String descriptor, int role) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /** obtainAndWriteInterfaceToken. */
    public Parcel V() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    /** transactOneway: with no remote service the call goes nowhere. */
    public void k3(Parcel data, int code) {
        data.recycle();
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
