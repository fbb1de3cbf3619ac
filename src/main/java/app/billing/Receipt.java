/*
 * Holds one mutable payload string and has no behaviour.
 */
package app.billing;

public final class Receipt
{
	
	public String payload;
	
}
