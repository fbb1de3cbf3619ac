// Stand-in for Play Billing's BillingResult.
package shop;

public class QueryResult {
    /** 0 = OK. */
    public int responseCode;
    public String debugMessage;
}
