/*
 * Handles one store-related JSON reply, choosing its branch from the request type given at
 * construction. Every branch ignores a null reply and routes "Error" text to the owner's message
 * queue. Case 1 updates the shared clan role and name and notifies listeners. Case 3 loads the
 * purchase list, updates the activity's lastUpdateMillis and ad flag, and hands the list to each
 * listener. Case 6 and the default read the full clan info even after an error and push it to
 * updateClanInfo.
 */
package app.billing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import game.model.ClanRole;
import software.torrozo.rebellious.R;

public final class StoreResponseHandler implements JsonCallback
{
	public final AccountApi owner;
	/**
	 * Values 0 to 6 have explicit cases; any other value runs the clan-info branch.
	 */
	public final int requestType;
	
	public StoreResponseHandler(AccountApi owner, int requestType)
	{
		this.requestType = requestType;
		this.owner = owner;
	}
	
	@Override
	public final void onResponse(JSONObject jsonObject)
	{
		switch (requestType)
		{
			case 0:
			{
				if (jsonObject == null)
					return;
				
				try
				{
					if (jsonObject.has("Error") && !jsonObject.isNull("Error"))
						owner.activity.messageQueue.showError(jsonObject.getString("Error"), null, true);
				}
				catch (final Exception e)
				{
					owner.activity.messageQueue.showToast("Unknown Error.");
				}
			}
			return;

			case 1:
			{
				if (jsonObject == null)
					return;
				
				try
				{
					if (jsonObject.has("Error") && !jsonObject.isNull("Error"))
					{
						owner.activity.messageQueue.showError(jsonObject.getString("Error"), null, true);
					}
					else
					{
						final String clanName = jsonObject.getString("ClanName");
						// An unrecognized role name leaves this at INVALID, and that also clears
						// the clan name below.
						ClanRole role = ClanRole.INVALID;

						try
						{
							role = ClanRole.valueOf(jsonObject.getString("ClanRole"));
						}
						catch (final IllegalArgumentException e)
						{
							// unknown roles stay INVALID
						}
						
						owner.activity.settings.clanRole = role;
						owner.activity.settings.clanName = (role == ClanRole.INVALID) ? null : clanName;

						// Listeners are notified only after both settings are written, so they see
						// consistent values.
						for (PurchaseListener pl : owner.activity.messageQueue.listeners)
							pl.onClanChanged();
					}
				}
				catch (final Exception e)
				{
					owner.activity.messageQueue.showToast("Unknown Error.");
				}
			}
			return;

			case 2:
			{
				if (jsonObject == null)
					return;
				
				try
				{
					// Case 2 shows the localized success notice when the reply has no error.
					if (jsonObject.has("Error") && !jsonObject.isNull("Error"))
						owner.activity.messageQueue.showError(jsonObject.getString("Error"), null, true);
					else
						owner.activity.messageQueue.showNotice(owner.activity.getString(R.string.message_success));
				}
				catch (final Exception e)
				{
					owner.activity.messageQueue.showToast("Unknown Error.");
				}
			}
			return;

			case 3:
			{
				if (jsonObject == null)
					return;
				
				try
				{
					if (jsonObject.has("Error") && !jsonObject.isNull("Error"))
					{
						final String error = jsonObject.getString("Error");
						
						owner.activity.messageQueue.showError(error, null, true);
					}
					else
					{
						final JSONArray jsonArray = jsonObject.getJSONArray("Purchases");
						final List<Purchase2> purchases = new ArrayList<>();
						// These two writes happen before the array is parsed, so a later failure
						// leaves them updated with no listeners told.
						final long nowMillis = jsonObject.getLong("Coins");
						
						owner.activity.lastUpdateMillis.set(nowMillis);
						
						// RemoveAds is optional; without it, adsRemoved keeps its earlier value.
						if (jsonObject.has("RemoveAds"))
							owner.activity.adManager.adsRemoved = jsonObject.getBoolean("RemoveAds");
						
						for (int i = 0; i < jsonArray.length(); ++i)
						{
							final JSONObject purchaseJSON = jsonArray.getJSONObject(i);
							// Each Purchase2 absorbs its own field errors, but a non-object array
							// element throws and aborts the whole case.
							final Purchase2 purchase = new Purchase2(purchaseJSON);
							
							purchases.add(purchase);
						}
						
						// The value is discarded; a missing VIPEnabled key still throws and stops
						// listeners from receiving the list.
						jsonObject.getBoolean("VIPEnabled");
						
						for (PurchaseListener pl : owner.activity.messageQueue.listeners)
							pl.onPurchasesLoaded(purchases);
					}
				}
				catch (final Exception e)
				{
					owner.activity.messageQueue.showToast("Failed to request purchases: " + e.getMessage());
				}
			}
			return;

			case 4:
			{
				if (jsonObject == null)
					return;
				
				try
				{
					if (jsonObject.has("Error") && !jsonObject.isNull("Error"))
						owner.activity.messageQueue.showError(jsonObject.getString("Error"), null, true);
				}
				catch (final Exception e)
				{
					owner.activity.messageQueue.showToast("Unknown Error.");
				}
			}
			return;

			case 5:
			{
				if (jsonObject == null)
					return;
				
				try
				{
					if (jsonObject.has("Error") && !jsonObject.isNull("Error"))
						owner.activity.messageQueue.showError(jsonObject.getString("Error"), null, true);
				}
				catch (final Exception e)
				{
					owner.activity.messageQueue.showToast("Unknown Error.");
				}
			}
			return;

			case 6:
			{
				if (jsonObject == null)
					return;
				
				try
				{
					// The error is shown, but parsing continues, so the clan fields are still
					// applied when present.
					if (jsonObject.has("Error") && !jsonObject.isNull("Error"))
						owner.activity.messageQueue.showError(jsonObject.getString("Error"), null, true);

					final String clanName = jsonObject.getString("ClanName");
					ClanRole role = ClanRole.INVALID;

					try
					{
						role = ClanRole.valueOf(jsonObject.getString("ClanRole"));
					}
					catch (final IllegalArgumentException e)
					{
						// unknown roles stay INVALID
					}
					
					owner.activity.settings.clanRole = role;
					owner.activity.settings.clanName = (role == ClanRole.INVALID) ? null : clanName;

					final String motd = jsonObject.getString("Motd");
					final boolean isPublic = jsonObject.getBoolean("Public");
					final int minLevelToJoin = jsonObject.getInt("MinLevelToJoin");
					// fromRank turns the numeric rank into a role; a result that is not a ClanRole
					// raises ClassCastException, which the catch reports in the toast.
					final ClanRole minRoleToStartClanWar = (ClanRole) AccountApi.roleRanks.fromRank(jsonObject.getInt("MinRoleToStartClanWar"));
					
					owner.activity.messageQueue.updateClanInfo(clanName, motd, isPublic, role, minLevelToJoin, minRoleToStartClanWar);
				}
				catch (Exception e)
				{
					owner.activity.messageQueue.showToast("Failed to update clan info:" + e.getMessage());
				}
			}
			return;

			default:
			{
				// Any unlisted request type lands here and is handled like case 6.
				if (jsonObject == null)
					return;
				
				try
				{
					if (jsonObject.has("Error") && !jsonObject.isNull("Error"))
						owner.activity.messageQueue.showError(jsonObject.getString("Error"), null, true);

					final String clanName = jsonObject.getString("ClanName");
					ClanRole roleParsed = ClanRole.INVALID;

					try
					{
						roleParsed = ClanRole.valueOf(jsonObject.getString("ClanRole"));
					}
					catch (final IllegalArgumentException e)
					{
						// unknown roles stay INVALID
					}
					
					owner.activity.settings.clanRole = roleParsed;
					// An INVALID role always drops the clan name, so the settings never hold a
					// name without a role.
					owner.activity.settings.clanName = (roleParsed == ClanRole.INVALID) ? null : clanName;

					final String motd = jsonObject.getString("Motd");
					final boolean isPublic = jsonObject.getBoolean("Public");
					final int minLevelToJoin = jsonObject.getInt("MinLevelToJoin");
					final ClanRole minRoleToStartClanWar = (ClanRole) AccountApi.roleRanks.fromRank(jsonObject.getInt("MinRoleToStartClanWar"));
					
					// updateClanInfo receives the raw clan name even when the stored name was
					// cleared for an INVALID role.
					owner.activity.messageQueue.updateClanInfo(clanName, motd, isPublic, roleParsed, minLevelToJoin, minRoleToStartClanWar);
				}
				catch (Exception e)
				{
					owner.activity.messageQueue.showToast("Failed to update clan info:" + e.getMessage());
				}
			}
			return;
		}
	}
}
