/*
 * Handles one account-server JSON reply, choosing its branch from the request type given at
 * construction. Cases 0 to 6 ignore a null reply and send any "Error" text to the owner's message
 * queue. Case 1 rewrites the shared clan role and name and then notifies each purchase listener.
 * Case 6 reads the full clan info, even after an error, and pushes it to the message queue. The
 * default branch finishes a sign-in: it stores account data or signs out with a message, then
 * clears the owner's signedIn flag and passes the outcome to setLoading.
 */
package app.billing;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import game.model.ClanRole;
import dates.UtcDateParser;
import software.torrozo.rebellious.R;

public final class LoginResponseHandler implements JsonCallback
{
	public final AccountApi owner;
	/**
	 * Cases 0 to 6 are handled explicitly, and every other value falls to the sign-in branch.
	 */
	public final int requestType;
	
	public LoginResponseHandler(AccountApi owner, int requestType)
	{
		this.requestType = requestType;
		this.owner = owner;
	}
	
	@Override
	public final void onResponse(JSONObject jsonObject)
	{
		switch (requestType)
		{
			// Cases 2 to 5 only surface a server error; a reply without one changes nothing.
			case 2:
			{
				if (jsonObject == null)
					return;
				
				try
				{
					if (jsonObject.has("Error") && !jsonObject.isNull("Error"))
						owner.activity.messageQueue.showError(jsonObject.getString("Error"), null, true);
				}
				catch (Exception e)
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
						owner.activity.messageQueue.showError(jsonObject.getString("Error"), null, true);
				}
				catch (Exception e)
				{
					owner.activity.messageQueue.showToast("Unknown Error.");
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
				catch (Exception e)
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
				catch (Exception e)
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
						// The role starts as INVALID so that an unrecognized role name needs no
						// further handling.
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
						// The clan name is dropped whenever the role is INVALID, which keeps the
						// two settings consistent.
						owner.activity.settings.clanName = (role == ClanRole.INVALID) ? null : clanName;
						
						// Listeners run only after both settings are written, so they read the new
						// role and name.
						for (PurchaseListener pl : owner.activity.messageQueue.listeners)
							pl.onClanChanged();
					}
				}
				catch (final Exception e)
				{
					owner.activity.messageQueue.showToast("Unknown Error.");
					// A failure here skips the listener loop entirely, and the settings may be
					// only partly updated.
					return;
				}
			}
			return;

			case 0:
			{
				if (jsonObject == null)
					return;
				
				try
				{
					// Case 0 shows the localized success notice when the reply carries no error.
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

			case 6:
			{
				if (jsonObject == null)
					return;
				
				try
				{
					// Unlike the other cases, an error reply does not stop the branch; the clan
					// fields are still read below.
					if (jsonObject.has("Error") && !jsonObject.isNull("Error"))
					{
						final String error = jsonObject.getString("Error");
						
						owner.activity.messageQueue.showError(error, null, true);
					}
					
					final String clanName = jsonObject.getString("ClanName");
					// There is no guard around this valueOf, so an unknown role name throws into
					// the outer catch. The toast then shows, and the settings stay untouched.
					final ClanRole role = ClanRole.valueOf(jsonObject.getString("ClanRole"));
					
					owner.activity.settings.clanRole = role;
					owner.activity.settings.clanName = (role == ClanRole.INVALID) ? null : clanName;
					
					final String motd = jsonObject.getString("Motd");
					final boolean isPublic = jsonObject.getBoolean("Public");
					final int minLevelToJoin = jsonObject.getInt("MinLevelToJoin");
					// fromRank converts the numeric rank to a role; a non-ClanRole result throws
					// ClassCastException into the catch.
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
				// The connect-failure text stands unless a ban replaces it.
				String message = owner.activity.getString(R.string.message_unable_to_connect) + " Code 3";
				boolean signedIn = true;
				boolean hadResponse = false;
				
				try
				{
					// If sign-in is no longer pending, the reply is discarded and the owner is
					// signed out without the reply counting as a response.
					if (!owner.signedIn)
					{
						signedIn = false;
						owner.signOut(false);
					}
					else if (jsonObject != null)
					{
						// No Error key is checked in this branch: a reply is either a ban or read
						// as a success. A reply missing UserName or another field throws into the
						// catch below.
						if (jsonObject.has("BanUntilUtc") && !jsonObject.isNull("BanUntilUtc"))
						{
							// The UTC ban end is formatted in the device's default locale, with a
							// short date and a medium time.
							final Date banUntilUtc = UtcDateParser.parse(jsonObject.getString("BanUntilUtc"));
							final DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault());
							
							message = owner.activity.getString(R.string.message_sign_in_temporarily_banned) + df.format(banUntilUtc);
							hadResponse = true;
							
							owner.signOut(false);
							signedIn = false;
						}
						else
						{
							hadResponse = true;
							owner.activity.settings.accountName = jsonObject.getString("UserName");
							owner.activity.settings.loginTicket = jsonObject.getString("Ticket");
							final String clanName = jsonObject.getString("ClanName");
							final long nowMillis = jsonObject.getLong("Coins");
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
							owner.activity.lastUpdateMillis.set(nowMillis);
						}
					}
					else
					{
						// A null reply during a pending sign-in counts as a response that failed.
						owner.signOut(false);
						hadResponse = true;
						signedIn = false;
					}
				}
				catch (final Exception e)
				{
					owner.signOut(false);
					// signedIn is still true only when the failure happened while reading a reply,
					// so hadResponse records exactly that case.
					hadResponse = signedIn;
					signedIn = false;
				}
				
				if (!signedIn)
					owner.activity.messageQueue.showError(message, AccountApi.lastTicket, hadResponse);
				
				// The pending flag is cleared on every outcome, and setLoading receives true only
				// after a successful sign-in.
				owner.signedIn = false;
				owner.activity.messageQueue.setLoading(signedIn);
			}
			return;
		}
	}
}
