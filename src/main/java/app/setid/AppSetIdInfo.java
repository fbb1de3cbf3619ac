/*
 * Carries an id string and an integer version through a Parcel: writeToParcel writes the id and
 * then the version between an opening helper call and a closing one, and CREATOR comes from a
 * shared factory.
 */
package app.setid;

import app.common.ParcelCreatorFactory;
import app.parcel.BaseParcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder of an identifier string and an integer value.
 */
public final class AppSetIdInfo extends BaseParcelable {

    public static final Parcelable.Creator<AppSetIdInfo> CREATOR = new ParcelCreatorFactory(8);

    public final String id;

    public final int version;

    public AppSetIdInfo(String id, int version) {
        this.id = id;
        this.version = version;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here is passed to the closing call at the end, so both field writes
        // must stay between the two calls.
        int header = android.support.v4.media.session.a_2.q(parcel, 20293);
        android.support.v4.media.session.a_2.l(parcel, 1, this.id);
        android.support.v4.media.session.a_2.u(parcel, 2, 4);
        parcel.writeInt(this.version);
        android.support.v4.media.session.a_2.t(parcel, header);
    }
}
