/*
 * Plain mutable holder for a purchase's state, date, package, sku, token and version.
 */
package app.billing;

import java.util.Date;

public final class PurchaseInfo {
	 public int state;
	 public Date purchaseDate;
	 public String packageName;
	 public String sku;
	 public String token;
	 public int version;
}
