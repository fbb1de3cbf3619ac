/*
 * Holds a sound setting, made of an on/off flag, a label, a mode and a level, and writes it into a
 * Parcel as four numbered fields. The constructor passes mode and level through their converters
 * and keeps each result minus one, and writeToParcel writes those stored values rather than the
 * raw arguments.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.ParcelCreatorFactory;
import levels.LevelConverter;
import modes.ModeConverter;

public final class ParcelableSoundState extends BaseParcelable {
    public static final Parcelable.Creator<ParcelableSoundState> CREATOR = new ParcelCreatorFactory(13);
    public final boolean enabled;
    public final String label;
    public final int level;
    public final int mode;

    public ParcelableSoundState(boolean enabled, String str, int mode, int level) {
        this.enabled = enabled;
        label = str;
        // A converter result of 3 is stored as 2; level below is shifted the same way.
        this.mode = ModeConverter.toMode(mode) - 1;
        this.level = LevelConverter.toLevel(level) - 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int N = android.support.v4.media.session.a_2.q(parcel, 20293);
        android.support.v4.media.session.a_2.u(parcel, 1, 4);
        parcel.writeInt(enabled ? 1 : 0);
        android.support.v4.media.session.a_2.l(parcel, 2, label);
        android.support.v4.media.session.a_2.u(parcel, 3, 4);
        parcel.writeInt(mode);
        android.support.v4.media.session.a_2.u(parcel, 4, 4);
        parcel.writeInt(level);
        android.support.v4.media.session.a_2.t(parcel, N);
    }
}
