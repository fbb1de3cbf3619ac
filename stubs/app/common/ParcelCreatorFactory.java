// Stand-in for the Play services SafeParcelable creators (one class, the role picks the type).
package app.common;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreatorFactory implements Parcelable.Creator {
    public final int role;

    public ParcelCreatorFactory(int role) {
        this.role = role;
    }

    /** The stand-in reads no parcels. */
    @Override
    public Object createFromParcel(Parcel parcel) {
        throw new UnsupportedOperationException("no reader for role " + role);
    }

    @Override
    public Object[] newArray(int size) {
        return new Object[size];
    }
}
