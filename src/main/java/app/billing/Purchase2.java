/*
 * Builds a purchase record from one JSON object, reading each field inside its own try. A bad or
 * missing field is logged at SEVERE and gets a default: null for the text and date fields, -1 for
 * the account ids. A null argument therefore yields a record of defaults plus several log entries.
 */
package app.billing;

import java.util.Date;
import java.util.logging.Level;

import org.json.JSONObject;

import logging.AppLog;
import dates.UtcDateParser;

public final class Purchase2 
{
	public String type;
	public String orderId;
	public String itemName;
	public String itemCode;
	public String itemDetail;
	/**
	 * Set to true for every record built from JSON.
	 */
	public boolean active;
	public Date activatedUtc;
	public int targetAccountId;
	public int sourceAccountId;

	public Purchase2()
	{
	}
	
	public Purchase2(final JSONObject jsonObject)
	{
		sourceAccountId = -1;
		
		try
		{
			type = jsonObject.getString("Type");
		}
		catch (Exception e)
		{
			AppLog.log(Level.SEVERE, e.getMessage(), e);
			type = null;
		}
		
		try
		{
			// A missing OrderID gives null without a log entry; only a failed read is logged.
			orderId = jsonObject.has("OrderID") ? jsonObject.getString("OrderID") : null;
		}
		catch (Exception e)
		{
			AppLog.log(Level.SEVERE, e.getMessage(), e);
			orderId = null;
		}
		
		// The item fields are not read from the reply and are always null after this constructor.
		itemName = null;
		itemCode = null;
		itemDetail = null;
		active = true;

		try
		{
			// ActivatedUtc is required: a missing key or an unparsable date is logged, and the
			// field is left null.
			activatedUtc = UtcDateParser.parse(jsonObject.getString("ActivatedUtc"));
		}
		catch (Exception e)
		{
			AppLog.log(Level.SEVERE, e.getMessage(), e);
			activatedUtc = null;
		}
		
		try
		{
			// -1 marks an absent target account, whether the key is missing or unreadable.
			targetAccountId = jsonObject.has("TargetAccountID") ? jsonObject.getInt("TargetAccountID") : -1;
		}
		catch (Exception e)
		{
			AppLog.log(Level.SEVERE, e.getMessage(), e);
			targetAccountId = -1;
		}
		
		try
		{
			sourceAccountId = jsonObject.has("SourceAccountID") ? jsonObject.getInt("SourceAccountID") : -1;
		}
		catch (Exception e)
		{
			AppLog.log(Level.SEVERE, e.getMessage(), e);
			sourceAccountId = -1;
		}
	}
}
