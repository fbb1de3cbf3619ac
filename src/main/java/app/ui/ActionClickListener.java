/*
 * Turns a dialog button press into one of many actions, chosen by mode and applied to target. Most
 * modes first check that the owning activity is still attached. They then post a form-encoded
 * request through the activity's AccountApi, built from the login ticket, URL-encoded fields and a
 * fixed Version value, and change the list adapter locally without waiting for the reply. Modes 6
 * and 5 chain: mode 6 on an admin row shows a confirmation whose yes button is a mode 5 listener
 * wrapping this one. Mode 11 writes a packet to the game connection while holding the client's
 * lock.
 */
package app.ui;

import util.StringFormat;
import logging.Logs;
import app.adapter.ActionClickListener2;
import app.adapter.ClanInviteItemListener;
import app.adapter.ClanInviteesAdapter;
import app.adapter.ClanMemberItemListener;
import app.adapter.GroupLobbyItemListener;
import app.adapter.RosterAdapter;
import app.ads.AdServices;
import app.billing.AccountApi;
import app.billing.ClanInvitee;
import app.billing.ClanResponseHandler;
import app.billing.DailyQuestResponse;
import app.clan.ClanLog;
import app.net.protocol.ExtendedDataOutputStream;
import app.net.protocol.Packet;
import app.net.protocol.PacketType;
import app.net.protocol.Transport;
import app.dispatch.Dispatcher;
import app.ui2.ArenaTeamPurchaseFragment;
import app.ui2.ClanInviteesFragment;
import app.ui2.AbstractChatFragment;
import app.ui2.DailyQuestFragment;
import app.ui2.LobbyFragment2;
import app.ui2.LobbyScreen;
import app.ui2.QuestDialogListener;
import gamemode.GameMode;
import game.model.ClanRole;
import game.model.GameClient;
import game.model.GameListing;
import game.arena.ArenaSize;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.google.android.gms.internal.ads.ek;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

/**
 * One click handler for many dialogs. The mode picks the action, and target must be the type that
 * mode casts it to, or onClick throws ClassCastException. Any unlisted mode casts target to
 * LobbyScreen.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final Object target;

	public ActionClickListener(Object target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		switch (mode) {
			// Stores the pressed item index or button code, so whoever holds the same
			// AtomicInteger can read the last choice later.
			case 0: {
				((AtomicInteger) target).set(i);
				break;
			}
			case 1: {
				((Drawable) target).dismiss();
				break;
			}
			case 2: {
				DialogUtil dialogUtil = AdServices.INSTANCE.dialogUtil;
				// This is the Learn More button of a MessageDialogRunnable, so its context opens
				// the fixed help page; openUri is called statically.
				DialogUtil.openUri(((MessageDialogRunnable) target).context, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
				break;
			}
			// Rejects a clan invite. The server request is sent only when a login ticket exists,
			// but the invite row is removed from the list either way.
			case 3: {
				ClanInviteItemListener adapter = (ClanInviteItemListener) target;
				MainActivity activity = adapter.parent.activity;
				if (activity != null) {
					AccountApi api = activity.webApi;
					String clanName = adapter.entry.payload;
					if (api.activity.settings.loginTicket != null) {
						try {
							// Example: ticket ab and clan name Red Fox give
							// Game=Rebellious&Ticket=ab&ClanName=Red+Fox, and &Version=41 is
							// appended when posting.
							String body = "Game=Rebellious&Ticket=" + URLEncoder.encode(api.activity.settings.loginTicket, "UTF-8")
									+ "&ClanName=" + URLEncoder.encode(String.valueOf(clanName), "UTF-8");
							api.postRequest("/api/account/RejectClanInvite", body + "&Version=41", 1, new ClanResponseHandler(api, 0));
						} catch (Exception e) {
							// Encoding or request failures go to the activity's message queue
							// instead of propagating, so the row removal below still runs.
							StringFormat.showError(e, new StringBuilder("Failed to reject clan invite: "), api.activity.messageQueue);
						}
					}
					adapter.parent.remove(adapter.entry);
					adapter.parent.notifyDataSetChanged();
				}
				break;
			}
			case 4: {
				ActionClickListener2 listener = (ActionClickListener2) target;
				// Target is another listener whose adapter and target hold the invitees list and
				// the chosen invitee.
				MainActivity activity = ((ClanInviteesAdapter) listener.adapter).activity;
				if (activity != null) {
					// The invitee is removed on the server, dropped from the adapter, and then the
					// fragment reloads its member list.
					activity.webApi.removeClanMember(((ClanInvitee) listener.target).accountId);
					((ClanInviteesAdapter) listener.adapter).remove((ClanInvitee) listener.target);
					((ClanInviteesAdapter) listener.adapter).notifyDataSetChanged();
					((ClanInviteesFragment) ((ClanInviteesAdapter) listener.adapter).fragment).loadMembers();
				}
				break;
			}
			case 5: {
				// Mode 5 is the confirmed transfer built by mode 6, so target is that mode 6
				// listener and its own target holds the member row.
				ActionClickListener listener = (ActionClickListener) target;
				ClanMemberItemListener adapter = (ClanMemberItemListener) listener.target;
				MainActivity activity = adapter.parent.activity;
				if (activity != null) {
					activity.webApi.promoteClanMember(adapter.entry.players);
					GameListing member = ((ClanMemberItemListener) listener.target).entry;
					// The row's role is changed locally right after the request is sent, not from
					// the server reply.
					member.status = member.status.getParent();
					((ClanMemberItemListener) listener.target).parent.notifyDataSetChanged();
				}
				break;
			}
			case 6: {
				ClanMemberItemListener adapter = (ClanMemberItemListener) target;
				MainActivity activity = adapter.parent.activity;
				if (activity != null) {
					GameListing member = adapter.entry;
					// Promoting a row whose role is ADMIN asks for confirmation first, and the yes
					// button runs mode 5, which repeats the else branch's promotion.
					if (member.status == ClanRole.ADMIN) {
						new AlertDialog.Builder(adapter.parent.activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(adapter.parent.activity.getString(R.string.warning)).setMessage(adapter.parent.activity.getString(R.string.Are_you_sure_you_wish_to_transfer_admin_to_other_member)).setPositiveButton(adapter.parent.activity.getString(R.string.yes), new ActionClickListener(this, 5)).setNegativeButton(adapter.parent.activity.getString(R.string.no), null).show();
					} else {
						activity.webApi.promoteClanMember(member.players);
						GameListing promoted = adapter.entry;
						promoted.status = promoted.status.getParent();
						adapter.parent.notifyDataSetChanged();
					}
				}
				break;
			}
			case 7: {
				ClanMemberItemListener adapter = (ClanMemberItemListener) target;
				MainActivity activity = adapter.parent.activity;
				if (activity != null) {
					AccountApi api = activity.webApi;
					int memberId = adapter.entry.players;
					// The demote request, the pause and the client invalidation run only with a
					// login ticket, while the local role change below runs regardless.
					if (api.activity.settings.loginTicket != null) {
						try {
							String body = "Game=Rebellious&Ticket=" + URLEncoder.encode(api.activity.settings.loginTicket, "UTF-8")
									+ "&MemberAccountID=" + memberId;
							api.postRequest("/api/account/DemoteClanMember", body + "&Version=41", 1, new ClanResponseHandler(api, 0));
						} catch (Exception e) {
							StringFormat.showError(e, new StringBuilder("Failed to demote clan member: "), api.activity.messageQueue);
						}
						try {
							// Blocks the calling thread for 250 ms between posting the demotion
							// and invalidating that member's client entry.
							Thread.sleep(250L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						api.activity.gameClient.invalidateClientWithId(memberId);
					}
					GameListing member = adapter.entry;
					// the new role is picked by the ordinal of the current one
					ClanRole role = ClanRole.INVALID;
					// An ordinal outside 2 to 4 leaves the role INVALID; for example a row at
					// ordinal 3 becomes ADMIN.
					switch (member.status.ordinal()) {
						case 2:
							role = ClanRole.ELDER;
							break;
						case 3:
							role = ClanRole.ADMIN;
							break;
						case 4:
							role = ClanRole.MEMBER;
							break;
						default:
							break;
					}
					member.status = role;
					adapter.parent.notifyDataSetChanged();
				}
			
			
			break;
			}
			
			case 8: {
				ClanMemberItemListener adapter = (ClanMemberItemListener) target;
				MainActivity activity = adapter.parent.activity;
				if (activity != null) {
					// The member is removed on the server before the row is dropped locally.
					activity.webApi.removeClanMember(adapter.entry.players);
					adapter.parent.remove(adapter.entry);
					adapter.parent.notifyDataSetChanged();
				}
				
				break;
			}

			case 9: {
				ClanMemberItemListener adapter = (ClanMemberItemListener) target;
				MainActivity activity = adapter.parent.activity;
				if (activity != null) {
					// The friend's chat log is dropped, then the friend on the server, and only
					// then is the row removed.
					activity.eventDispatcher.removeEntry(adapter.entry.players);
					adapter.parent.activity.webApi.removeFriend(adapter.entry.players);
					adapter.parent.remove(adapter.entry);
					adapter.parent.notifyDataSetChanged();
				}

				break;
			}

			case  10: {
				ClanMemberItemListener items = (ClanMemberItemListener) target;
				MainActivity activity = items.parent.activity;
				if (activity != null) {
					// Mode 10 passes -1 to removeEntry and removeFriend. It then removes every row
					// whose relationship (version) is 2, a request received.
					activity.eventDispatcher.removeEntry(-1);
					RosterAdapter friends = items.parent;
					friends.activity.webApi.removeFriend(-1);

					// Matching rows are gathered first and removed in a second pass, because
					// removing inside the index loop would shift later rows and skip some.
					ArrayList<GameListing> list = new ArrayList<>();
					for (int j = 0; j < friends.getCount(); ++j) {
						GameListing lst = (GameListing) friends.getItem(j);
						if (lst.version == 2)
							list.add(lst);
					}

					for (GameListing x : list)
						friends.remove(x);

					friends.notifyDataSetChanged();
				}

				break;
			}

			case 11: {
				GroupLobbyItemListener listener = (GroupLobbyItemListener) target;
				MainActivity activity = listener.parent.activity;
				if (activity != null) {
					// The row's client listener is added to the activity before the member entry
					// is removed and the warning is sent.
					activity.clientListeners.add(listener.clientListener);
					// Removes only the first member entry equal to playerId, unboxing each Integer
					// for the compare, and breaks after that one removal.
					for (int x = 0; x < ((GroupLobbyItemListener) target).parent.memberList.size(); ++x)
						if (((Integer) ((GroupLobbyItemListener) target).parent.memberList.get(x)) == ((GroupLobbyItemListener) target).playerId) {
							((GroupLobbyItemListener) target).parent.memberList.remove(x);
							break;
						}

					GroupLobbyItemListener listener2 = (GroupLobbyItemListener) target;
					MainActivity act = listener2.parent.activity;
					GameClient client = act.gameClient;
					int playerId = listener2.playerId;
					GameMode gameMode = act.currentGameType;
					// The state check and the send run under the client's lock, so no other code
					// synchronized on the client runs between them. Only states 5 and 6 send, and
					// the list is refreshed in every case.
					synchronized (client) {
						int state = client.state;
						if (state == 6 || state == 5) {
							client.resetIdleTimer();
							ExtendedDataOutputStream out = new ExtendedDataOutputStream();
							Transport transport = client.connection;
							int packetId = transport.getLocalPort();
							byte[] data = null;
							try {
								// Packet layout: a header with GROUP_LOBBY_WARN and the
								// transport's local port as its int, then the player id as an int
								// and the game mode ordinal as one byte.
								Packet.writeHeaderWithInt(out, PacketType.GROUP_LOBBY_WARN, packetId);
								out.writeInt(playerId);
								out.writeByte(gameMode.ordinal());
								data = out.bytes.toByteArray();
							} catch (Exception e) {
								Logs.logDetailed("Exception occurred writing data. ", e.toString(), Level.SEVERE, e);
							}
							transport.send(data);
						}
					}
					((GroupLobbyItemListener) target).parent.adapter.notifyDataSetChanged();
				}

				break;
			}

			case 12: {
				AbstractChatFragment dialog = (AbstractChatFragment) target;
				MainActivity activity = dialog.activity;
				// Ignores the player of the chat line the menu was opened on.
				if (activity != null)
					activity.activeListeners.add(dialog.contextId);

				break;
			}

			case 13: {
				ArenaTeamPurchaseFragment at = (ArenaTeamPurchaseFragment) target;
				MainActivity activity = at.activity;
				if (activity != null) {
					AccountApi api = activity.webApi;
					String name = at.nameInput.getText().toString();
					ArenaSize size = at.getSelectedGameType();
					boolean mayhem = at.activity.settings.mayhem;
					// The ClanLog callback is wrapped in a mode 8 Dispatcher as the response
					// handler for the team creation request.
					ClanLog callback = new ClanLog(this, 7);
					if (api.activity.settings.loginTicket != null) {
						try {
							// Example body: Game=Rebellious&Ticket=ab&Name=My+Team&Size= followed
							// by the selected size's text, then &Mayhem=true, with &Version=41
							// appended.
							String body = "Game=Rebellious&Ticket=" + URLEncoder.encode(api.activity.settings.loginTicket, "UTF-8") + "&Name="
									+ URLEncoder.encode(name, "UTF-8") + "&Size=" + size.toString() + "&Mayhem=" + mayhem;
							api.postRequest("/api/account/CreateTeam", body + "&Version=41", 1, new Dispatcher(api, 8, callback));
						} catch (Exception e) {
							StringFormat.showError(e, new StringBuilder("Failed to create clan: "), api.activity.messageQueue);
						}
					}
				}
				break;
			}

			case 14: {
				QuestDialogListener listener = (QuestDialogListener) target;
				DailyQuestFragment fragment = listener.owner;
				if (fragment.activity != null) {
					// Modes 14 and 15 differ only in endpoint and response handler. Both reset the
					// fragment's views and set requested and loading before posting, so the flags
					// are already set when the handler runs.
					fragment.resetViews();
					fragment = listener.owner;
					fragment.requested = true;
					fragment.loading = true;
					MainActivity activity = fragment.activity;
					AccountApi api = activity.webApi;
					// Unlike the clan modes, the ticket is not checked for null here;
					// URLEncoder.encode then throws, and the catch below reports it.
					String ticket = activity.settings.loginTicket;
					try {
						String body = "Game=Rebellious&Ticket=" + URLEncoder.encode(ticket, "UTF-8");
						api.postRequest("/api/account/ResetDQ", body + "&Version=41", 1, new DailyQuestResponse(api, fragment, 1));
					} catch (Exception e) {
						StringFormat.showError(e, new StringBuilder("Failed to request daily quest details. "), api.activity.messageQueue);
					}
				}
				break;
			}

			case 15: {
				QuestDialogListener listener = (QuestDialogListener) target;
				DailyQuestFragment fragment = listener.owner;
				if (fragment.activity != null) {
					fragment.resetViews();
					fragment = listener.owner;
					fragment.requested = true;
					fragment.loading = true;
					MainActivity activity = fragment.activity;
					AccountApi api = activity.webApi;
					String ticket = activity.settings.loginTicket;
					try {
						String body = "Game=Rebellious&Ticket=" + URLEncoder.encode(ticket, "UTF-8");
						api.postRequest("/api/account/RandomizeDQ", body + "&Version=41", 1, new ek(api, fragment, 7, false));
					} catch (Exception e) {
						StringFormat.showError(e, new StringBuilder("Failed to request daily quest details. "), api.activity.messageQueue);
					}
				}
				break;
			}

			default:
				// Any other mode cancels the dialog only while the LobbyScreen is still attached
				// to an activity.
				if (((LobbyScreen) target).activity != null)
					dialogInterface.cancel();

				break;
		}
	}
}
