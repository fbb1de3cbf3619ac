/*
 * Feeds the shop grid from the selected catalog's sku list and fades each avatar the player cannot
 * use yet. The caller pushes player state through update, which redraws the grid; getView then
 * passes that state to Avatar.isOwned for each cell. Until update is first called, level and stats
 * are 0 and both sets are empty.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

import app.billing.SkuCatalog;
import game.model.Avatar;
import software.torrozo.rebellious.application.MainActivity;

/**
 * The avatar grid of the shop (AvatarShopFragment): the avatars of the selected tab (category).
 * Avatars the player may not use yet are drawn faded; update hands in what decides that (level,
 * bought and unlocked sets, stat bonuses; see Avatar.isOwned).
 */
public final class AvatarAdapter extends BaseAdapter {
    public final MainActivity activity;
    /**
     * getCount and getAvatar read this list directly, so after replacing the catalog the adapter
     * must be notified for the grid to match.
     */
    public SkuCatalog category = SkuCatalog.mainCatalog;
    public int level;
    public Set bought = new HashSet();
    public Set unlocked = new HashSet();
    public int attack, defense, speed, luck, health, mana, shield, regen, crit, dodge, range, xp;

    public AvatarAdapter(MainActivity activity) {
        this.activity = activity;
    }

    public void update(int level, Set bought, int attack, int defense, Set unlocked, int speed, int luck, int health, int mana,
                       int shield, int regen, int crit, int dodge, int range, int xp) {
        this.level = level;
        // The sets are kept as given, not copied, so later changes by the caller show at the next
        // redraw.
        this.bought = bought;
        this.attack = attack;
        this.defense = defense;
        this.unlocked = unlocked;
        this.speed = speed;
        this.luck = luck;
        this.health = health;
        this.mana = mana;
        this.shield = shield;
        this.regen = regen;
        this.crit = crit;
        this.dodge = dodge;
        this.range = range;
        this.xp = xp;
        notifyDataSetChanged();
    }

    public Avatar getAvatar(int position) {
        return (Avatar) category.skus.get(position);
    }

    @Override
    public int getCount() {
        return category.skus.size();
    }

    @Override
    public Object getItem(int position) {
        return getAvatar(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same avatar gets a different id in another catalog or order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Avatar avatar = getAvatar(position);
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        // The image's text is used as a drawable name in the app's package; a name with no
        // drawable gives id 0.
        cell.setImageResource(activity.getResources().getIdentifier(avatar.image.toString(), "drawable", activity.getPackageName()));
        boolean owned = Avatar.isOwned(avatar, unlocked, bought, level, attack, defense, speed, luck, health, mana, shield, regen, crit, dodge, range, xp);
        // Unowned cells stay visible and tappable, only drawn at 35% opacity.
        cell.setAlpha(owned ? 1f : 0.35f);
        return cell;
    }
}
