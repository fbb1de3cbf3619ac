// Stand-in for Play Billing's BillingResults: the fixed results the client reports.
package C0;

import shop.QueryResult;

public final class n {
    /** BILLING_UNAVAILABLE: no Play Store to bind to. */
    public static final QueryResult b = result(3, "Billing service unavailable on device.");
    /** DEVELOPER_ERROR: a connection is already being set up. */
    public static final QueryResult c = result(5, "Client is already in the process of connecting to billing service.");
    /** OK. */
    public static final QueryResult i = result(0, "");
    /** SERVICE_DISCONNECTED: the client was closed. */
    public static final QueryResult j = result(-1, "Client was already closed and can't be reused.");

    private static QueryResult result(int code, String message) {
        QueryResult r = new QueryResult();
        r.responseCode = code;
        r.debugMessage = message;
        return r;
    }
}
