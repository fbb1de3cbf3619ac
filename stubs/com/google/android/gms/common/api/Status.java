// Stand-in for Play services' Status: the result code of a Play services call (0 success).
package com.google.android.gms.common.api;

public class Status {
    /** RESULT_SUCCESS. */
    public static final Status t = new Status(0);
    /** RESULT_CANCELED (CommonStatusCodes.CANCELED). */
    public static final Status v = new Status(16);
    /** The status code. */
    public final int p;

    public Status(int code) {
        this.p = code;
    }
}
