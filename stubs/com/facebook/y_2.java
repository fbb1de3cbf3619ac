// Stand-in for the Facebook SDK's FacebookServiceException: a FacebookException with a request error.
package com.facebook;

public final class y_2 extends q_2 {
    public final u_2 p;

    public y_2(u_2 error, String message) {
        super(message);
        this.p = error;
    }
}
