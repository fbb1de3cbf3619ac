// Stand-in for the Facebook SDK's FacebookRequestError: a Graph error's type, code and message.
package com.facebook;

public final class u_2 {
    /** The error type. */
    public final String s;
    /** The error code. */
    public final int q;
    private final String message;

    public u_2(int code, String type, String message) {
        this.q = code;
        this.s = type;
        this.message = message;
    }

    /** The error message. */
    public String a() {
        return message;
    }
}
