/*
 * Parcelable pair of a token string and a count, created through ParcelCreatorFactory in mode 5; a
 * null token is stored as an empty string.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.a_2;

import app.common.ParcelCreatorFactory;
import app.parcel.BaseParcelable;

public final class TokenParcelable extends BaseParcelable {
	public static final Parcelable.Creator<TokenParcelable> CREATOR = new ParcelCreatorFactory(5);
	public final String token;
	public final int count;
	
	public TokenParcelable(String token, int count) {
		this.token = token == null ? "" : token;
		this.count = count;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int i) {
		// The token is written as field 1 and then the count as field 2, between the header call
		// and the closing call that takes its result.
		int header = a_2.q(parcel, 20293);
		a_2.l(parcel, 1, this.token);
		a_2.u(parcel, 2, 4);
		parcel.writeInt(this.count);
		a_2.t(parcel, header);
	}
}
