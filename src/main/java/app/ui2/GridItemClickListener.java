/*
 * Handles grid taps for two kinds of owner, chosen by mode. Mode 0 serves AvatarShopFragment: if
 * the tapped avatar is not owned, it explains the first requirement the avatar defines, or offers
 * its price through showAvatarDialog; otherwise it stores the avatar as the choice for the current
 * client mode. Any other mode serves LobbyFragment2 and turns a tapped member entry into a friend
 * selection or a toast.
 */
package app.ui2;

import software.torrozo.rebellious.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import game.model.Avatar;

public final class GridItemClickListener
implements android.widget.AdapterView.OnItemClickListener {
    /**
     * 0 selects the avatar shop, and any other value treats owner as LobbyFragment2, so the mode
     * must match the owner's type or the cast fails.
     */
    public final int mode;

    public final BaseGameFragment owner;

    @Override
    public final void onItemClick(android.widget.AdapterView view, android.view.View itemView, int position, long id) {
        switch (this.mode) {
            case 0:
                AvatarShopFragment shop = (AvatarShopFragment) this.owner;
                boolean derpAvatarBought;
                if (shop.activity == null)
                    return;
                else {
                    Avatar avatar = shop.adapter.getAvatar(position);
                    // This one ownership result, computed from the shop's current stats and both
                    // sets, gates every check below.
                    derpAvatarBought = Avatar.isOwned(avatar, shop.unlockedSet, shop.avatarSet, com.facebook.appevents.i_2.a(shop.balance)
                            , shop.attackBonus, shop.defenseBonus, shop.speedBonus, shop.luckBonus
                            , shop.healthBonus, shop.manaBonus, shop.shieldBonus
                            , shop.regenBonus, shop.critBonus, shop.dodgeBonus
                            , shop.rangeBonus, shop.xpBonus);

                    // The checks run in a fixed order, and the first requirement the avatar
                    // defines wins whether or not the player already meets it; only isOwned
                    // decides ownership. For example, an unowned avatar with requiredLevel 10 and
                    // requiredAttack 5 shows only the level message. -1 marks an unused
                    // requirement and null an unused rank.
                    if (avatar.requiredRank != null && !derpAvatarBought) {
                        AvatarShopFragment.showAvatarDialog(shop, avatar, shop.i0(R.string.unlock_requires_rank) + " " + com.google.android.gms.internal.play_billing.B_2.b(avatar.requiredRank, shop.h0()));
                        return;
                    }

                    if (avatar.requiredLevel != -1 && !derpAvatarBought) {
                        AvatarShopFragment.showAvatarDialog(shop, avatar, shop.i0(R.string.unlock_requires_level) + " " + Integer.valueOf(avatar.requiredLevel));
                        return;
                    }

                    if (avatar.requiredAttack != -1 && !derpAvatarBought) {
                        AvatarShopFragment.showAvatarDialog(shop, avatar, shop.i0(R.string.unlock_requires) + " " + Integer.valueOf(avatar.requiredAttack) + " " + shop.i0(R.string.stat_attack));
                        return;
                    }

                    if (avatar.requiredDefense != -1 && !derpAvatarBought) {
                        AvatarShopFragment.showAvatarDialog(shop, avatar, shop.i0(R.string.unlock_requires) + " " + Integer.valueOf(avatar.requiredDefense) + " " + shop.i0(R.string.stat_defense));
                        return;
                    }

                     if (avatar.requiredSpeed != -1 && !derpAvatarBought) {
                        AvatarShopFragment.showAvatarDialog(shop, avatar, shop.i0(R.string.unlock_requires) + " " + Integer.valueOf(avatar.requiredSpeed) + " " + shop.i0(R.string.stat_speed));
                         return;
                     }

                     if (avatar.requiredLuck != -1 && !derpAvatarBought) {
                        AvatarShopFragment.showAvatarDialog(shop, avatar, shop.i0(R.string.unlock_requires) + " " + Integer.valueOf(avatar.requiredLuck) + " " + shop.i0(R.string.stat_luck));
                         return;
                     }

                     if (avatar.requiredHealth != -1 && !derpAvatarBought) {
                        AvatarShopFragment.showAvatarDialog(shop, avatar, shop.i0(R.string.unlock_requires) + " " + Integer.valueOf(avatar.requiredHealth) + " " + shop.i0(R.string.stat_health));
                         return;
                     }

                     if (avatar.requiredMana != -1 && !derpAvatarBought) {
                        AvatarShopFragment.showAvatarDialog(shop, avatar, shop.i0(R.string.unlock_requires) + " " + Integer.valueOf(avatar.requiredMana) + " " + shop.i0(R.string.stat_mana));
                         return;
                     }

                    if (avatar.requiredShield != -1 && !derpAvatarBought) {
                        AvatarShopFragment.showAvatarDialog(shop, avatar, shop.i0(R.string.unlock_requires) + " " + Integer.valueOf(avatar.requiredShield) + " " + shop.i0(R.string.stat_shield));
                        return;
                    }

                    if (avatar.requiredRegen != -1 && !derpAvatarBought) {
                        AvatarShopFragment.showAvatarDialog(shop, avatar, shop.i0(R.string.unlock_requires) + " " + Integer.valueOf(avatar.requiredRegen) + " " + shop.i0(R.string.stat_regen));
                        return;
                    }

                    if (avatar.requiredCrit != -1 && !derpAvatarBought) {
                        AvatarShopFragment.showAvatarDialog(shop, avatar, shop.i0(R.string.unlock_requires) + " " + Integer.valueOf(avatar.requiredCrit) + " " + shop.i0(R.string.stat_crit));
                        return;
                    }

                    if (avatar.requiredDodge != -1 && !derpAvatarBought) {
                        AvatarShopFragment.showAvatarDialog(shop, avatar, shop.i0(R.string.unlock_requires) + " " + Integer.valueOf(avatar.requiredDodge) + " " + shop.i0(R.string.stat_dodge));
                        return;
                    }

                    if (avatar.requiredRange != -1 && !derpAvatarBought) {
                        AvatarShopFragment.showAvatarDialog(shop, avatar, shop.i0(R.string.unlock_requires) + " " + Integer.valueOf(avatar.requiredRange) + " " + shop.i0(R.string.stat_range));
                        return;
                    }

                    if (avatar.requiredXp != -1 && !derpAvatarBought) {
                        AvatarShopFragment.showAvatarDialog(shop, avatar, shop.i0(R.string.unlock_requires) + " " + Integer.valueOf(avatar.requiredXp) + " " + shop.i0(R.string.stat_xp));
                        return;
                    }

                    // An unowned avatar with no requirement and any price other than -1 gets an
                    // empty message. showAvatarDialog then adds the price when it is 0 or more, or
                    // shows the unavailable text for a pending -2.
                    if (avatar.price != -1 && !derpAvatarBought) {
                        AvatarShopFragment.showAvatarDialog(shop, avatar, "");
                        return;
                    }

                    // An owned avatar, or one with nothing to meet, is saved as the single-player
                    // choice in client mode 1 and as the multiplayer choice otherwise, and then
                    // back closes the shop.
                    if (shop.activity.gameClient.clientMode == 1)
                        shop.activity.settings.singlePlayerAvatar = shop.adapter.getAvatar(position);
                    else
                        shop.activity.settings.multiPlayerAvatar = shop.adapter.getAvatar(position);
                    shop.activity.onBackPressed();
                }
                return;
            default:
                break;
        }
        // Positions past the end of memberList are ignored.
        LobbyFragment2 lobby = (LobbyFragment2) this.owner;
        if (lobby.activity == null)
            return;
        else if (position >= lobby.memberList.size())
            return;
        else {
            // An entry of -2 shows the unavailable toast and any other negative value the
            // not-found toast. 0 or more is a friend id: it is stored, the pending name is set to
            // empty and the token to null, and then screen 22 is requested.
            int friendId = (Integer) lobby.memberList.get(position);
            if (friendId == -2) {
                Toast.makeText(lobby.activity, lobby.i0(R.string.friend_entry_unavailable), Toast.LENGTH_SHORT).show();
                return;
            }
            else if (friendId <= -1) {
                Toast.makeText(lobby.activity, lobby.i0(R.string.player_not_found), Toast.LENGTH_SHORT).show();
                return;
            }
            else {
                lobby.activity.selectedFriendId = friendId;
                lobby.activity.pendingNameInput = "";
                lobby.activity.pendingToken = null;
                lobby.activity.requestScreen(22);
            }
        }
    }

    public GridItemClickListener(BaseGameFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
