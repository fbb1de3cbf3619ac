// Stand-in for Play services' parcel helper (obfuscated V5).
package com.google.android.gms.internal.ads;

import android.os.Parcel;

public final class V5 {
    /** writes value's binder to parcel. */
    public static void e(Parcel parcel, f8 value) {
        parcel.writeStrongBinder(null);
    }
}
