// Stand-in for Play Billing's BillingLogger entries (proto builders); nothing is sent here.
package C0;

import shop.QueryResult;

public final class l_2 {
    /** A failure entry: reason, operation and result. */
    public static Object a(int reason, int operation, QueryResult result) {
        return "billing " + operation + " failed (" + reason + "): " + result.responseCode;
    }

    /** A success entry for operation. */
    public static Object b(int operation) {
        return "billing " + operation + " ok";
    }
}
