// Stand-in for Play services' binder proxy base (obfuscated T5).
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public class T5 implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public T5(IBinder remote, String descriptor, int role) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
