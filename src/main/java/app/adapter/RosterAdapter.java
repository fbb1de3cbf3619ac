/*
 * Binds the rows of several list screens to app data, choosing a layout and a cast of the item on
 * each getView call by testing viewType. Each branch reuses or inflates its own row layout, fills
 * the views, and attaches listener objects that carry this adapter, the row item and a numeric
 * action code, so clicks are handled outside this class. updateItems refreshes GameListing entries
 * in place from parallel arrays sent by the server, marks unmatched ones offline, re-sorts and
 * redraws. Views rendered later (friend status, join buttons) read the fields that updateItems
 * writes.
 */
package app.adapter;

import app.billing.Purchase2;
import app.billing.MemberInfo;
import app.billing.TeamInfo;
import app.billing.Receipt;
import app.billing.UiStrings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import game.model.Avatar;
import game.model.ClanRole;
import game.model.GameListing;
import game.model.GameLoop;
import game.model.GameTheme;
import game.model.Region;
import game.model.RoomInfo;
import game.model.ServerState;
import game.model.Visibility;

import com.google.android.gms.internal.ads.D2_2;

import logging.AppLog;

import util.TextFormat;

import util.StringFormat;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;

import software.torrozo.rebellious.R;
import software.torrozo.rebellious.application.MainActivity;

/**
 * List adapter whose row layout and item type depend on viewType: 0 Receipt, 1 and 4 GameListing,
 * 2 GameListing with rank radios, 3 RoomInfo, 5 Purchase2, anything else TeamInfo. Items are
 * cast unchecked, so the list must hold only the type matching viewType.
 */
public final class RosterAdapter extends ArrayAdapter
{
	/**
	 * Fixed for the adapter's life; getView tests it on every call, so one adapter instance serves
	 * exactly one row kind.
	 */
	public final int viewType;
	/**
	 * Supplies the layout inflater, string and color resources, the user's settings (region, clan
	 * role) and the game client that the rows consult.
	 */
	public final MainActivity activity;
	/** The first row and the page size of a paged list (friends, 100 a page). */
	public int offset, pageSize;

	/**
	 * Registers row_purchase_group with ArrayAdapter when viewType is 6, and row_player_status
	 * otherwise. getView still inflates whichever layout its own viewType branch names.
	 */
	public RosterAdapter(MainActivity activity, int viewType)
	{
		super(activity, (viewType == 6) ? R.layout.row_purchase_group : R.layout.row_player_status);
		this.viewType = viewType;
		this.activity = activity;
	}

	/**
	 * Overload that registers row_member as ArrayAdapter's layout resource.
	 */
	public RosterAdapter(MainActivity activity, int viewType, boolean supportsMetrics)
	{
		super(activity, R.layout.row_member);
		this.viewType = viewType;
		this.activity = activity;
	}

	/**
	 * Overload that registers row_purchase as ArrayAdapter's layout resource.
	 */
	public RosterAdapter(MainActivity mainActivity, int viewType, byte supportsMetrics)
	{
		super(mainActivity, R.layout.row_purchase);
		this.viewType = viewType;
		this.activity = mainActivity;
	}

	/**
	 * The arrays are read in parallel, so index j of every array describes the same server entry.
	 * For each listing, the first j whose keys[j] equals the listing's players value supplies
	 * state, visibility, locked, mode, region and port. Example: with keys {7, 9}, a listing whose
	 * players is 9 matches at j = 1 and takes servers[1], vis[1], and so on. Every array must have
	 * an entry at each index of keys that can match.
	 */
	public void updateItems(final int[] keys, final ServerState[] servers, final Visibility[] vis, final boolean[] locked, final Region[] regions, final GameTheme[] themes, final short[] ports)
	{
		for (int i = 0; i < this.getCount(); i++)
		{
			final GameListing gr = (GameListing) this.getItem(i);

			boolean updated = false;
			// Linear scan with a break on the first hit, so if keys holds a value twice, the
			// earlier index wins.
			for (int j = 0; j < keys.length; j++)
				if (gr.players == keys[j])
				{
					gr.state = servers[j];
					gr.visibility = vis[j];
					gr.locked = locked[j];
					gr.mode = themes[j];
					gr.region = regions[j];
					gr.port = ports[j];

					updated = true;
					break;
				}

			// Listings absent from keys, including every listing when keys is empty, are marked
			// OFFLINE rather than removed. A friend row (viewType 4) reads "Available" when listed.
			if (!updated)
				gr.state = ServerState.OFFLINE;
			// valid is recomputed on every pass, so a listing matched last time but absent now
			// turns invalid.
			gr.valid = updated;
		}
		// Sorting runs only after every listing is updated, so the comparator sees the new values.
		// notifyDataSetChanged then makes the visible rows rebind.
		this.sort(new SkuComparator(0));
		this.notifyDataSetChanged();
	}

	/**
	 * A recycled convertView still shows the previous item, so each branch sets the fields it owns
	 * again. Inflation uses attachToRoot false because the ListView adds the row itself.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (this.viewType == 0)
		{
			View rowView = convertView;

			if (rowView == null)
			{
				LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.row_receipt, parent, false);
			}

			final Receipt receipt = (Receipt) getItem(position);
			TextView tvTitle = (TextView) rowView.findViewById(R.id.name_text);
			tvTitle.setText(receipt.payload);

			ImageButton btCopy = (ImageButton) rowView.findViewById(R.id.copy_button);
			ImageButton btText = (ImageButton) rowView.findViewById(R.id.kick_button);

			// The copy button, the second button and the whole row each get their own
			// ClanInviteItemListener over the same receipt, with codes 0, 1 and 2.
			btCopy.setOnClickListener(new ClanInviteItemListener(this, receipt, 0));
			btText.setOnClickListener(new ClanInviteItemListener(this, receipt, 1));

			rowView.setOnClickListener(new ClanInviteItemListener(this, receipt, 2));

			return rowView;
		}
		else if (this.viewType == 1)
		{
			View rowView = convertView;

			if (rowView == null)
			{
				LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.row_member, parent, false);
			}

			final GameListing gameRoom = (GameListing) getItem(position);

			ImageView ivStatus = (ImageView) rowView.findViewById(R.id.role_icon);
			TextView tvName = (TextView) rowView.findViewById(R.id.name_text);
			TextView tvType = (TextView) rowView.findViewById(R.id.status_line);
			TextView tvDate = (TextView) rowView.findViewById(R.id.date_text);
			TextView tvDetail = (TextView) rowView.findViewById(R.id.room_detail_text);

			tvName.setText(gameRoom.name2);
			tvDate.setText("");

			ImageButton btGame = (ImageButton) rowView.findViewById(R.id.join_game_button);
			ImageButton btSpectate = (ImageButton) rowView.findViewById(R.id.spectate_button);
			ImageButton btPromote = (ImageButton) rowView.findViewById(R.id.promote_button);
			ImageButton btDemote = (ImageButton) rowView.findViewById(R.id.demote_button);
			ImageButton btKick = (ImageButton) rowView.findViewById(R.id.kick_button);

			// True only when the listing's region equals the user's region setting and its mode
			// equals GameLoop.defaultTheme. It gates the join and spectate buttons and picks the
			// detail line's color.
			boolean sameServer = this.activity.settings.region == gameRoom.region && GameLoop.defaultTheme == gameRoom.mode;

			// member management buttons depend on the viewer's own clan role
			switch (this.activity.settings.clanRole.ordinal())
			{
				// With the user's role at ordinal 2, promote shows only on MEMBER rows, demote
				// only on ELDER rows, and kick on both.
				case 2:
					btPromote.setVisibility(gameRoom.status == ClanRole.MEMBER ? View.VISIBLE : View.GONE);
					btDemote.setVisibility(gameRoom.status == ClanRole.ELDER ? View.VISIBLE : View.GONE);
					btKick.setVisibility((gameRoom.status == ClanRole.MEMBER || gameRoom.status == ClanRole.ELDER) ? View.VISIBLE : View.GONE);
					break;

				// Ordinal 3 widens this: promote shows on every row but LEADER, demote on rows
				// that are neither MEMBER nor LEADER, and kick on every row. The kick visibility
				// set in this switch is overwritten by the LEADER/ADMIN check further down, which
				// decides it.
				case 3:
					btPromote.setVisibility(gameRoom.status != ClanRole.LEADER ? View.VISIBLE : View.GONE);
					btDemote.setVisibility((gameRoom.status != ClanRole.MEMBER && gameRoom.status != ClanRole.LEADER) ? View.VISIBLE : View.GONE);
					btKick.setVisibility(View.VISIBLE);
					break;

				default:
					btPromote.setVisibility(View.GONE);
					btDemote.setVisibility(View.GONE);
					btKick.setVisibility(View.GONE);
					break;
			}

			// The row member's own role picks the icon: ordinals 0 and 1 hide it, while 2, 3 and 4
			// show the admin, leader and elder drawables.
			switch (gameRoom.status.ordinal())
			{
				case 0:
					ivStatus.setVisibility(View.INVISIBLE);
					break;

				case 1:
					ivStatus.setVisibility(View.INVISIBLE);
					break;

				case 2:
					ivStatus.setImageResource(R.drawable.icon_role_admin);
					ivStatus.setVisibility(View.VISIBLE);
					break;

				case 3:
					ivStatus.setImageResource(R.drawable.icon_role_leader);
					ivStatus.setVisibility(View.VISIBLE);
					break;

				case 4:
					ivStatus.setImageResource(R.drawable.icon_role_elder);
					ivStatus.setVisibility(View.VISIBLE);
					break;
			}

			// Joining and spectating need sameServer. State ordinals 4, 6–10, 12, 13 and 15 offer
			// both buttons, 14 and 16 offer spectate only, and every other state hides both.
			switch (gameRoom.state.ordinal())
			{
				case 2:
				case 5:
					btGame.setVisibility(View.GONE);
					btSpectate.setVisibility(View.GONE);
					break;

				case 3:
					btGame.setVisibility(View.GONE);
					btSpectate.setVisibility(View.GONE);
					break;

				case 4:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 12:
				case 15:
					btGame.setVisibility(sameServer ? View.VISIBLE : View.GONE);
					btSpectate.setVisibility(sameServer ? View.VISIBLE : View.GONE);
					break;

				case 11:
					btGame.setVisibility(View.GONE);
					btSpectate.setVisibility(View.GONE);
					break;

				case 13:
					btGame.setVisibility(sameServer ? View.VISIBLE : View.GONE);
					btSpectate.setVisibility(sameServer ? View.VISIBLE : View.GONE);
					break;

				case 14:
					btGame.setVisibility(View.GONE);
					btSpectate.setVisibility(sameServer ? View.VISIBLE : View.GONE);
					break;

				case 16:
					btGame.setVisibility(View.GONE);
					btSpectate.setVisibility(sameServer ? View.VISIBLE : View.GONE);
					break;

				default:
					btGame.setVisibility(View.GONE);
					btSpectate.setVisibility(View.GONE);
					break;
			}

			// Green is the default and is set before the switch, because only the loading (white),
			// offline and unknown (red) branches override it.
			tvType.setTextColor(Color.rgb(0, 255, 0));

			String name = "";
			boolean enterable;

			// The state picks both the label and whether the room counts as enterable. Only
			// ordinals 4, 6, 7, 8, 9, 10, 12 and 15 are enterable and get the visibility suffix
			// below.
			switch (gameRoom.state.ordinal())
			{
				case 0:
					name = StringFormat.format(activity, R.string.loading_text, new StringBuilder(name));
					enterable = false;
					tvType.setTextColor(Color.rgb(255, 255, 255));
					break;

				case 2:
				case 5:
					name = StringFormat.format(activity, R.string.server_offline, new StringBuilder(name));
					enterable = false;
					tvType.setTextColor(Color.rgb(255, 0, 0));
					break;

				case 3:
					name = StringFormat.format(activity, R.string.server_online, new StringBuilder(name));
					enterable = false;
					break;

				case 4:
					name = StringFormat.format(activity, R.string.mode_ffa, new StringBuilder(name));
					enterable = true;
					break;

				case 6:
					name = StringFormat.format(activity, R.string.mode_ffa_time, new StringBuilder(name));
					enterable = true;
					break;

				case 7:
					name = StringFormat.format(activity, R.string.mode_teams, new StringBuilder(name));
					enterable = true;
					break;

				case 8:
					name = StringFormat.format(activity, R.string.mode_teams_time, new StringBuilder(name));
					enterable = true;
					break;

				case 9:
					name = StringFormat.format(activity, R.string.mode_ctf, new StringBuilder(name));
					enterable = true;
					break;

				case 10:
					name = StringFormat.format(activity, R.string.mode_survival, new StringBuilder(name));
					enterable = true;
					break;

				case 11:
					name = StringFormat.format(activity, R.string.server_online, new StringBuilder(name));
					enterable = false;
					break;

				case 12:
					name = StringFormat.format(activity, R.string.mode_soccer, new StringBuilder(name));
					enterable = true;
					break;

				case 13:
					name = StringFormat.format(activity, R.string.label_clan_war, new StringBuilder(name));
					enterable = false;
					break;

				case 14:
					name = StringFormat.format(activity, R.string.server_arena, new StringBuilder(name));
					enterable = false;
					break;

				case 15:
					name = StringFormat.format(activity, R.string.mode_domination, new StringBuilder(name));
					enterable = true;
					break;

				case 16:
					name = StringFormat.format(activity, R.string.server_team_arena, new StringBuilder(name));
					enterable = false;
					break;

				default:
					name = StringFormat.format(activity, R.string.unknown_label, new StringBuilder(name));
					enterable = false;
					tvType.setTextColor(Color.rgb(255, 0, 0));
					break;
			}

			// For enterable rooms, locked takes precedence over visibility. A locked public room
			// shows "<mode> (<locked label>)", and an unlocked one shows the public, private or
			// unknown label in the parentheses.
			if (enterable)
			{
				StringBuilder builder = D2_2.j(name, " (");

				String visibility;

				if (gameRoom.locked)
					visibility = activity.getString(R.string.room_locked);
				else
					switch (gameRoom.visibility.ordinal())
					{
						case 0:
							visibility = activity.getString(R.string.label_public);
							break;

						case 1:
							visibility = activity.getString(R.string.label_private);
							break;

						default:
							visibility = activity.getString(R.string.unknown_label);
							break;
					}

				name = TextFormat.join(builder, visibility, ")");

			}
			tvType.setText(name);

			// Starts from the level_label string followed by lastSeen passed through i_2.a. When
			// startedAt is set, its short date in the default locale is appended in parentheses.
			String date = activity.getString(R.string.level_label) + " " + com.facebook.appevents.i_2.a(gameRoom.lastSeen);
			if (gameRoom.startedAt != null)
			{
				DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
				date = D2_2.j(date, " (").append(dateFormat.format(gameRoom.startedAt)).append(")").toString();
			}
			tvDate.setText(date);

			// The detail line is shown for every state except OFFLINE, FFA_CLASSIC_GAME, LOADING
			// and UNKNOWN. It gives the team label, the port in parentheses and the role label,
			// colored green on the same server and red otherwise.
			if (gameRoom.state != ServerState.OFFLINE && gameRoom.state != ServerState.FFA_CLASSIC_GAME && gameRoom.state != ServerState.LOADING && gameRoom.state != ServerState.UNKNOWN)
			{
				tvDetail.setVisibility(View.VISIBLE);
				tvDetail.setText(UiStrings.getTeamLabel(gameRoom.mode, this.activity.getResources()) + " (" + gameRoom.port + ") " + UiStrings.getRoleLabel(gameRoom.region, this.activity.getResources()));
				tvDetail.setTextColor(sameServer ? Color.rgb(0, 255, 0) : Color.rgb(255, 0, 0));
			}
			else
				tvDetail.setVisibility(View.GONE);

			// This final check sets the kick button's visibility: a LEADER sees it on every row,
			// an ADMIN only on MEMBER and ELDER rows, and anyone else never.
			if (activity.settings.clanRole == ClanRole.LEADER)
				btKick.setVisibility(View.VISIBLE);
			else if (activity.settings.clanRole == ClanRole.ADMIN)
				if (gameRoom.status == ClanRole.MEMBER || gameRoom.status == ClanRole.ELDER)
					btKick.setVisibility(View.VISIBLE);
				else
					btKick.setVisibility(View.GONE);
			else
				btKick.setVisibility(View.GONE);

			// New listeners are bound on every call, so a recycled row never acts on a stale item.
			// The codes are kick 4, promote 2, demote 3, join 0, spectate 1, and 5 for a tap on
			// the row.
			btKick.setOnClickListener(new ClanMemberItemListener(this, gameRoom, 4));
			btPromote.setOnClickListener(new ClanMemberItemListener(this, gameRoom, 2));
			btDemote.setOnClickListener(new ClanMemberItemListener(this, gameRoom, 3));

			btGame.setOnClickListener(new ClanMemberItemListener(this, gameRoom, 0));
			btSpectate.setOnClickListener(new ClanMemberItemListener(this, gameRoom, 1));

			rowView.setOnClickListener(new ClanMemberItemListener(this, gameRoom, 5));

			return rowView;
		}
		else if (this.viewType == 2)
		{
			View rowView = convertView;

			if (rowView == null)
			{
				LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.row_rank_option, parent, false);
			}

			final GameListing gameRoom = (GameListing) getItem(position);

			ImageView ivStatus = (ImageView) rowView.findViewById(R.id.role_icon);
			TextView tvName = (TextView) rowView.findViewById(R.id.name_text);
			TextView tvType = (TextView) rowView.findViewById(R.id.player_count_text);
			TextView tvDate = (TextView) rowView.findViewById(R.id.date_text);
			final RadioButton niether = (RadioButton) rowView.findViewById(R.id.radio_neither);
			final RadioButton hidden = (RadioButton) rowView.findViewById(R.id.radio_hidden);
			final RadioButton ranked = (RadioButton) rowView.findViewById(R.id.radio_ranked);
			RadioGroup rgRank = (RadioGroup) rowView.findViewById(R.id.rank_group);

			tvName.setText(gameRoom.name2);
			tvType.setText("(" + gameRoom.players + ")");
			tvDate.setText(this.activity.getString(R.string.level_label) + " " + com.facebook.appevents.i_2.a(gameRoom.lastSeen));

			switch (gameRoom.status.ordinal())
			{
				case 0:
					ivStatus.setVisibility(View.INVISIBLE);
					break;

				case 1:
					ivStatus.setVisibility(View.INVISIBLE);
					break;

				case 2:
					ivStatus.setImageResource(R.drawable.icon_role_admin);
					ivStatus.setVisibility(View.VISIBLE);
					break;

				case 3:
					ivStatus.setImageResource(R.drawable.icon_role_leader);
					ivStatus.setVisibility(View.VISIBLE);
					break;

				case 4:
					ivStatus.setImageResource(R.drawable.icon_role_elder);
					ivStatus.setVisibility(View.VISIBLE);
					break;
			}

			// The listener is detached before toggle() so that setting the radio from the data
			// doesn't reach ShipType as though the user had changed the rank. It is attached again
			// at the end.
			rgRank.setOnCheckedChangeListener(null);

			// hidden outranks ranked, and neither is chosen only when both flags are false.
			if (gameRoom.hidden)
				hidden.toggle();
			else if (gameRoom.ranked)
				ranked.toggle();
			else
				niether.toggle();

			// The rank controls are enabled only when the user's role level is strictly above the
			// row member's. At equal levels, as when two members share a role, they stay disabled.
			if (this.activity.settings.clanRole.getLevel() <= gameRoom.status.getLevel())
			{
				rgRank.setEnabled(false);
				ranked.setEnabled(false);
				hidden.setEnabled(false);
				niether.setEnabled(false);
			}
			else
			{
				rgRank.setEnabled(true);
				ranked.setEnabled(true);
				hidden.setEnabled(true);
				niether.setEnabled(true);
			}

			rgRank.setOnCheckedChangeListener(new ShipType(this, gameRoom));

			return rowView;
		}
		else if (this.viewType == 3)
		{
			View rowView = convertView;

			if (rowView == null)
			{
				LayoutInflater gameRoom = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = gameRoom.inflate(R.layout.row_purchase, parent, false);
			}

			TextView name = (TextView) rowView.findViewById(R.id.name_text);
			TextView modificationNotes = (TextView) rowView.findViewById(R.id.modified_text);
			TextView priceText = (TextView) rowView.findViewById(R.id.status_line);
			TextView SkuText = (TextView) rowView.findViewById(R.id.subtitle_text);

			RoomInfo capacity = (RoomInfo) getItem(position);

			// Known boost names map to localized strings. DERP_AVATAR looks up
			// Avatar.avatars[count], and any exception there, such as a count out of range, is
			// logged as a warning and replaced by a placeholder label. Any other name is shown
			// followed by its count.
			if (capacity.name.equals("DERP_XP_2X_1HR"))
				name.setText(R.string.boost_xp_2x_1hr);
			else if (capacity.name.equals("DERP_XP_3X_1HR"))
				name.setText(R.string.boost_xp_3x_1hr);
			else if (capacity.name.equals("DERP_XP_2X_24HR"))
				name.setText(R.string.boost_xp_2x_24hr);
			else if (capacity.name.equals("DERP_XP_3X_24HR"))
				name.setText(R.string.boost_xp_3x_24hr);
			else if (capacity.name.equals("DERP_AVATAR"))
				try
				{
					name.setText(Avatar.avatars[capacity.count].type.name());
				}
				catch (Exception ex)
				{
					AppLog.log(Level.WARNING, ex.toString());
					name.setText(activity.getString(R.string.item_prefix) + " " + activity.getString(R.string.avatar) + " ???");
				}
			else
				name.setText(capacity.name + " " + capacity.count);

			SkuText.setVisibility(View.GONE);

			// The figure shown is -capacity formatted with the locale's grouping, so a capacity of
			// -1500 shows as 1,500 in an English locale with a leading "+", while 200 shows as
			// -200 with no prefix. Positive capacity takes the competition_active color, and zero
			// or negative takes capacity_nonpositive.
			String capacity2 = StringFormat.format(activity, R.string.coins, new StringBuilder().append(NumberFormat.getNumberInstance(Locale.getDefault()).format(-capacity.capacity)).append(" "));
			priceText.setText(capacity.capacity < 0 ? TextFormat.concat("+", capacity2) : capacity2);

			if (capacity.capacity > 0)
				priceText.setTextColor(activity.getResources().getColor(R.color.competition_active));
			else
				priceText.setTextColor(activity.getResources().getColor(R.color.capacity_nonpositive));

			// The creation date and time are written only when createdAt is set.
			if (capacity.createdAt != null)
				modificationNotes.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault()).format((capacity.createdAt)));

			return rowView;
		}
		else if (this.viewType == 4)
		{
			View rowView = convertView;

			if (rowView == null)
			{
				LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.row_player_status, parent, false);
			}

			TextView tvName = (TextView) rowView.findViewById(R.id.name_text);
			TextView tvTemporarilyUnavailable = (TextView) rowView.findViewById(R.id.description_text);
			TextView tvDetail = (TextView) rowView.findViewById(R.id.status_line);

			GameListing arena = (GameListing) getItem(position);

			tvName.setText(arena.name2);

			// Friend list rows (relationship in version: 2 a request received, 3 a request sent, 4 a
			// friend) carry remove, decline and decline-all; other rows (players in a game) none.
			Button btRemove = (Button) rowView.findViewById(R.id.removeFriendButton);
			Button btDecline = (Button) rowView.findViewById(R.id.declineButton);
			Button btDeclineAll = (Button) rowView.findViewById(R.id.declineAllButton);
			// Remove and decline share action code 6, and decline-all uses 7.
			btRemove.setVisibility(arena.version == 3 || arena.version == 4 ? View.VISIBLE : View.GONE);
			btDecline.setVisibility(arena.version == 2 ? View.VISIBLE : View.GONE);
			btDeclineAll.setVisibility(arena.version == 2 ? View.VISIBLE : View.GONE);
			btRemove.setOnClickListener(new ClanMemberItemListener(this, arena, 6));
			btDecline.setOnClickListener(new ClanMemberItemListener(this, arena, 6));
			btDeclineAll.setOnClickListener(new ClanMemberItemListener(this, arena, 7));

			// valid comes from the last updateItems pass. An invalid listing is described by
			// players: -2 is busy, any other negative value (for example -5) is not signed in, and
			// zero or more is offline with its last-seen level.
			if (arena.valid)
			{
				tvDetail.setText(this.activity.getString(R.string.player_available));
				tvTemporarilyUnavailable.setVisibility(View.GONE);
			}
			else
			{
				if (arena.players == -2)
				{
					tvDetail.setText(this.activity.getString(R.string.player_busy));
					tvTemporarilyUnavailable.setVisibility(View.GONE);
				}
				else if (arena.players <= -1)
				{
					tvDetail.setText(this.activity.getString(R.string.not_signed_in));
					tvTemporarilyUnavailable.setVisibility(View.GONE);
				}
				else
				{
					tvDetail.setText(this.activity.getString(R.string.player_offline) + " (" + this.activity.getString(R.string.level_label) + " " + com.facebook.appevents.i_2.a(arena.lastSeen) + ")");

					// A non-empty description is wrapped in braces or square brackets, depending
					// on the current game's useBraces flag.
					if (arena.description.length() > 0)
					{
						if (activity.gameClient.getCurrentGame().useBraces)
							tvTemporarilyUnavailable.setText("{" + arena.description + "}");
						else
							tvTemporarilyUnavailable.setText("[" + arena.description + "]");

						tvTemporarilyUnavailable.setVisibility(View.VISIBLE);
					}
					else
						tvTemporarilyUnavailable.setVisibility(View.GONE);
				}
			}

			return rowView;
		}
		else if (this.viewType == 5)
		{
			View rowView = convertView;

			if (rowView == null)
			{
				LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.row_purchase, parent, false);
			}

			Purchase2 purchase = (Purchase2) getItem(position);

			final TextView type = (TextView) rowView.findViewById(R.id.name_text);
			final TextView title = (TextView) rowView.findViewById(R.id.subtitle_text);
			final TextView orderId = (TextView) rowView.findViewById(R.id.status_line);
			final TextView modificationDate = (TextView) rowView.findViewById(R.id.modified_text);
			final Button update = (Button) rowView.findViewById(R.id.update_button);
			final Button cancel = (Button) rowView.findViewById(R.id.cancel_purchase_button);
			final ImageView imageView = (ImageView) rowView.findViewById(R.id.active_image);

			String type2 = purchase.type;

			// A row counts as a gift when the target account differs from the source and isn't -1.
			// D2_2.h then appends the escaped character to the type, and the subtitle shows
			// "source -> target".
			if (purchase.targetAccountId != purchase.sourceAccountId && purchase.targetAccountId != -1)
			{
				type2 = D2_2.h(type2, " \uD83C\uDF81");
				title.setText(purchase.sourceAccountId + " -> " + purchase.targetAccountId);
				title.setVisibility(View.VISIBLE);
			}
			else
				title.setVisibility(View.GONE);

			type.setText(type2);
			orderId.setText(purchase.orderId);

			if (purchase.activatedUtc != null)
			{
				modificationDate.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault()).format((purchase.activatedUtc)));
				modificationDate.setVisibility(View.VISIBLE);
			}
			else
				modificationDate.setVisibility(View.GONE);

			// Active purchases show the image and hide both buttons, while inactive ones show only
			// update. Cancel is hidden in both cases.
			if (purchase.active)
			{
				cancel.setVisibility(View.GONE);
				update.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
			}
			else
			{
				cancel.setVisibility(View.GONE);
				update.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
			}

			// Update and cancel get PlayerProfile listeners with codes 0 and 1 over this purchase.
			update.setOnClickListener(new PlayerProfile(this, purchase, 0));
			cancel.setOnClickListener(new PlayerProfile(this, purchase, 1));

			return rowView;
		}
		else
		{
			View rowView = convertView;

			if (rowView == null)
			{
				LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.row_purchase_group, parent, false);
			}

			TextView tvName = (TextView) rowView.findViewById(R.id.name_text);
			TextView tvDetail = (TextView) rowView.findViewById(R.id.detail_text);
			TextView tvDetail2 = (TextView) rowView.findViewById(R.id.entry1_text);
			TextView tvDetail3 = (TextView) rowView.findViewById(R.id.entry2_text);
			TextView tvDetail4 = (TextView) rowView.findViewById(R.id.entry3_text);

			TeamInfo group = (TeamInfo) getItem(position);
			tvName.setText(group.name);
			// The state label comes from group.size, and active groups have it wrapped by the
			// highlight_format string.
			String state = UiStrings.getStateLabel(group.size, activity.getResources());
			tvDetail.setText(group.active ? StringFormat.format(activity, R.string.highlight_format, D2_2.j(state, " ")) : state);

			// members must hold at least two MemberInfo entries, or get(1) throws. The first name
			// is colored competition_searching, the second amount_text, and a third appears only
			// when present.
			List entries = group.members;

			tvDetail2.setVisibility(View.VISIBLE);
			tvDetail2.setText(((MemberInfo) entries.get(0)).name);
			tvDetail2.setTextColor(getContext().getResources().getColor(R.color.competition_searching));

			tvDetail3.setVisibility(View.VISIBLE);
			tvDetail3.setText(((MemberInfo) entries.get(1)).name);
			tvDetail3.setTextColor(getContext().getResources().getColor(R.color.amount_text));

			if (entries.size() > 2)
			{
				tvDetail4.setVisibility(View.VISIBLE);
				tvDetail4.setText(((MemberInfo) entries.get(2)).name);
				tvDetail4.setTextColor(getContext().getResources().getColor(R.color.amount_text));
			}
			else
				tvDetail4.setVisibility(View.GONE);

			return rowView;
		}
	}
}
