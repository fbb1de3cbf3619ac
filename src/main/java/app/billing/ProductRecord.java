/*
 * Plain mutable holder for a count, description, message and response code.
 */
package app.billing;

public final class ProductRecord
{
	
	 public int count;
	 public String description;
	 public String message;
	 public int responseCode;
	
}
