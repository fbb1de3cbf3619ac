/*
 * Turns a row button click into either a game-client request or a confirmation dialog, depending
 * on the action code given at construction. The constructor only stores the adapter, the row item
 * and the code. onClick casts both to the types that code expects and reaches the activity's
 * GameClient through the adapter. Direct requests are made while holding that client's lock, so
 * they are serialized with other code that synchronizes on the same instance.
 */
package app.adapter;

import software.torrozo.rebellious.R;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import app.billing.ClanInvitee;
import app.ui.ActionClickListener;
import arena.ArenaEntry;
import game.model.GameClient;
import app.competition.MemberEntry;

/**
 * Click handler whose action decides which adapter type is cast: default ItemAdapter, 0
 * ClanInviteesAdapter, 1 ClanWarAdapter, 2 ArenaAdapter. A mismatched pairing throws ClassCastException.
 */
public final class ActionClickListener2 implements View.OnClickListener
{
	public final int action;
	public final ArrayAdapter adapter;
	public final Object target;

	public ActionClickListener2(ArrayAdapter adapter, Object target, int action)
	{
		this.action = action;
		this.adapter = adapter;
		this.target = target;
	}

	@Override
	public void onClick(View v)
	{
		// Each enterCustomGame call fills a different slot and leaves the rest at "", null, -1, 0,
		// -1. The default path passes the member id last, code 1 passes the name first, and code 2
		// passes the arena id fourth.
		switch (this.action)
		{
		default:
			GameClient gameClient = ((ItemAdapter) this.adapter).activity.gameClient;
			MemberEntry entry = (MemberEntry) (this.target);
			synchronized (gameClient)
			{
				gameClient.enterCustomGame("", null, -1, 0, entry.id);
				break;
			}

		case 0:
			ClanInviteesAdapter adapter = ((ClanInviteesAdapter) this.adapter);
			// Choosing yes hands this same listener to an ActionClickListener with code 4.
			// Choosing no passes a null listener, so the dialog just closes.
			new AlertDialog.Builder(adapter.activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(adapter.activity.getString(R.string.are_you_sure)).setMessage(adapter.activity.getString(R.string.challenge_confirm) + ": " + ((ClanInvitee) target).name).setPositiveButton(adapter.activity.getString(R.string.dialog_yes), new ActionClickListener(this, 4)).setNegativeButton(adapter.activity.getString(R.string.dialog_no), null).show();

			break;

		case 1:
			removeByName(v);

			break;

		case 2:
			removeById(v);
		}
	}

	private void removeByName(View view)
	{
		ClanWarAdapter puzzleArenaGameNameListAdapter = ((ClanWarAdapter) this.adapter);
		GameClient gameClient = puzzleArenaGameNameListAdapter.activity.gameClient;
		String name = (String) this.target;
		synchronized (gameClient)
		{
			gameClient.enterCustomGame(name, null, -1, 0, -1);
		}
	}

	private void removeById(View view)
	{
		ArenaAdapter puzzleLetterGameListAdapter = ((ArenaAdapter) this.adapter);
		GameClient gameClient = puzzleLetterGameListAdapter.activity.gameClient;
		int id = ((ArenaEntry) this.target).id;
		synchronized (gameClient)
		{
			gameClient.enterCustomGame("", null, -1, id, -1);
		}
	}
}
