// Stand-in for Play services' GoogleSignInAccount: the signed-in account that the sign-in hub
// returns (in its result's "googleSignInAccount" extra). Only the fields that the app reads exist.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class GoogleSignInAccount implements Parcelable {
    /** The ID token. */
    public String r;
    /** The profile photo URL. */
    public Uri u;

    public GoogleSignInAccount(String idToken, Uri photoUrl) {
        this.r = idToken;
        this.u = photoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(r);
        out.writeString(u == null ? null : u.toString());
    }

    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new Parcelable.Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            String token = in.readString();
            String photo = in.readString();
            return new GoogleSignInAccount(token, photo == null ? null : Uri.parse(photo));
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
