/*
 * Handles one account-server JSON reply, choosing its branch from the request type fixed at
 * construction. Branches 0 to 5 ignore a null reply and pass any server "Error" text to the
 * owner's message queue. Some of them also rewrite the shared clan role and clan name in the
 * activity settings and then refresh the clan view. The default branch finishes a sign-in: it
 * stores account, ticket and clan data on success, or signs out and reports why. In every case it
 * then clears the owner's signedIn flag and passes the outcome to setLoading.
 */
package app.billing;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import game.model.ClanRole;
import dates.UtcDateParser;
import software.torrozo.rebellious.R;

/**
 * The handler is bound to one AccountApi and one request type, so each pending request needs its
 * own instance.
 */
public final class ClanResponseHandler implements JsonCallback
{
	public final AccountApi owner;
	/**
	 * Values 0 to 5 have their own branches, and any other value, negative ones included, takes
	 * the sign-in branch.
	 */
	public final int requestType;

	public ClanResponseHandler(AccountApi owner, int requestType)
	{
		this.requestType = requestType;
		this.owner = owner;
	}
	
	@Override
	public final void onResponse(JSONObject jsonObject)
	{
		switch (requestType)
		{
			// Cases 0 and 1 only report a server error; a reply without one has no visible effect.
			case 0:
			{
				if (jsonObject == null)
					return;
				
				try
				{
					// The key must be present and not JSON null, so {"Error": null} counts as
					// success.
					if (jsonObject.has("Error") && !jsonObject.isNull("Error"))
						owner.activity.messageQueue.showError(jsonObject.getString("Error"), null, true);
				}
				catch (final Exception e)
				{
					// Any exception thrown while reading the reply ends here, and the server's
					// text is lost.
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
						owner.activity.messageQueue.showError(jsonObject.getString("Error"), null, true);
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
					// Same as above, except that a successful reply also shows the localized
					// success notice.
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
						
						// Example: an error reply carrying ClanRole "Bogus" makes valueOf throw,
						// the role becomes INVALID, and local membership is wiped. A valid role in
						// an error reply leaves the settings as they were.
						if (jsonObject.has("ClanRole"))
						{
							ClanRole role;
							
							try
							{
								role = ClanRole.valueOf(jsonObject.getString("ClanRole"));
							}
							catch (final IllegalArgumentException e)
							{
								role = ClanRole.INVALID;
							}
							
							if (role == ClanRole.INVALID)
							{
								owner.activity.settings.clanRole = ClanRole.INVALID;
								owner.activity.settings.clanName = null;
								
								owner.activity.messageQueue.refreshClan();
							}
						}
					}
					else
					{
						// A missing ClanName, Motd, Public or MinLevelToJoin key throws into the
						// catch below. Because the role and name are written before Motd is read,
						// the settings can change even when updateClanInfo is never reached.
						final String clanName = jsonObject.getString("ClanName");
						ClanRole role;

						try
						{
							role = ClanRole.valueOf(jsonObject.getString("ClanRole"));
						}
						catch (final IllegalArgumentException e)
						{
							role = ClanRole.INVALID;
						}
						
						owner.activity.settings.clanRole = role;
						// The clan name is kept only with a valid role, so settings never pair
						// INVALID with a clan name.
						owner.activity.settings.clanName = (role == ClanRole.INVALID) ? null : clanName;

						final String motd = jsonObject.getString("Motd");
						final boolean isPublic = jsonObject.getBoolean("Public");
						final int minLevelToJoin = jsonObject.getInt("MinLevelToJoin");
						// The rank maps to a role through roleRanks; a result that is not a
						// ClanRole throws ClassCastException, which the catch turns into the
						// toast.
						final ClanRole minRoleToStartClanWar = (ClanRole) AccountApi.roleRanks.fromRank(jsonObject.getInt("MinRoleToStartClanWar"));
						
						owner.activity.messageQueue.updateClanInfo(clanName, motd, isPublic, role, minLevelToJoin, minRoleToStartClanWar);
					}
				}
				catch (final Exception e)
				{
					owner.activity.messageQueue.showToast("Failed to request clan info: " + e.getMessage());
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
					{
						owner.activity.messageQueue.showError(jsonObject.getString("Error"), null, true);
					}
					else
					{
						// A successful reply here means the user is no longer in a clan, so the
						// local membership is cleared and the view refreshed.
						owner.activity.settings.clanRole = ClanRole.INVALID;
						owner.activity.settings.clanName = null;
						
						owner.activity.messageQueue.refreshClan();
					}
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
					{
						final String error = jsonObject.getString("Error");
						
						owner.activity.messageQueue.showError(error, null, true);
						
						// Only this exact wording clears membership; any other error text leaves
						// the settings alone.
						if (error.equals("You are not in the clan."))
						{
							owner.activity.settings.clanRole = ClanRole.INVALID;
							owner.activity.settings.clanName = null;
							
							owner.activity.messageQueue.refreshClan();
						}
					}
				}
				catch (final Exception e)
				{
					owner.activity.messageQueue.showToast("Failed to set clan permissions.");
				}
			}
			return;

			default:
			{
				// This connect-failure text is replaced only by the ban message, so server errors
				// and bad replies both show it.
				String message = owner.activity.getString(R.string.message_unable_to_connect) + " Code 3";
				boolean signedIn = true;
				boolean hadResponse = false;
				
				try
				{
					// If the owner stopped waiting for sign-in before the reply arrived, the reply
					// is ignored, and hadResponse stays false.
					if (!owner.signedIn)
					{
						signedIn = false;
						owner.signOut(false);
					}
					else if (jsonObject != null)
					{
						// The server's error text is not shown; the user sees only the generic
						// connect message.
						if (jsonObject.has("Error") && !jsonObject.isNull("Error"))
						{
							owner.signOut(false);
							hadResponse = true;
							signedIn = false;
						}
						else if (jsonObject.has("BanUntilUtc") && !jsonObject.isNull("BanUntilUtc"))
						{
							// The ban end is parsed as UTC and shown in the device locale, with a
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
							// Only this path leaves signedIn true, so it is the only one that
							// shows no error.
							hadResponse = true;
							owner.activity.settings.accountName = jsonObject.getString("UserName");
							owner.activity.settings.loginTicket = jsonObject.getString("Ticket");
							final String clanName = jsonObject.getString("ClanName");
							final long nowMillis = jsonObject.getLong("Coins");
							ClanRole role;

							try
							{
								role = ClanRole.valueOf(jsonObject.getString("ClanRole"));
							}
							catch (final IllegalArgumentException e)
							{
								role = ClanRole.INVALID;
							}

							owner.activity.settings.clanRole = role;
							owner.activity.settings.clanName = (role == ClanRole.INVALID) ? null : clanName;

							owner.activity.lastUpdateMillis.set(nowMillis);
						}
					}
					else
					{
						owner.signOut(false);
						hadResponse = true;
						signedIn = false;
					}
				}
				catch (final Exception e)
				{
					owner.signOut(false);
					// signedIn is still true here unless the not-signed-in path ran first, so
					// hadResponse ends up true for a reply that failed mid-parse and false for a
					// sign-in that was no longer pending.
					hadResponse = signedIn;
					signedIn = false;
				}
				
				if (!signedIn)
					owner.activity.messageQueue.showError(message, AccountApi.lastTicket, hadResponse);
				
				// The flag is cleared on every outcome, and setLoading receives true only after a
				// successful sign-in.
				owner.signedIn = false;
				owner.activity.messageQueue.setLoading(signedIn);
			}
			return;
		}
	}
}
