package android.support.v4.media.session;

import android.content.Context;
import android.os.Parcel;
import android.util.TypedValue;

/**
 * Two things share this name in the code: dp-to-pixel conversion for the game's layout (c), and
 * the safe-parcel writer helpers that the parcelables call (q, t, u, l), which write the
 * Play services SafeParcelable layout: an int header (size << 16 | id, or 0xFFFF0000 | id
 * followed by an int size for variable data).
 */
public final class a_2 {
    private a_2() {
    }

    /** dp to pixels for the context's display. */
    public static float c(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Starts a variable-size field (20293 is the object header); returns its data start. */
    public static int q(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Ends the field started by q, writing its size. */
    public static void t(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** Header for a fixed-size field. */
    public static void u(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt(size << 16 | id);
        }
    }

    /** A string field; a null string writes nothing. */
    public static void l(Parcel parcel, int id, String value) {
        if (value == null)
            return;
        int start = q(parcel, id);
        parcel.writeString(value);
        t(parcel, start);
    }
}
