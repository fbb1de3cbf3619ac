/*
 * Static helpers that turn game enums into display text from Resources or into drawable ids,
 * mostly by switching on ordinal(), so reordering an enum's constants silently changes the
 * mapping. toGameMode and getModeId convert between numeric mode ids and GameMode. Unmatched
 * values fall back to a default label, id or mode, except in getEffectLabel, which returns null. A
 * null enum argument throws NullPointerException at the ordinal() call.
 */
package app.billing;

import software.torrozo.rebellious.R;
import android.content.res.Resources;

import game.arena.ArenaSize;
import game.quests.BackgroundType;
import game.model.GameMode;
import game.model.GameTheme;
import game.model.Region;
import game.model.WeaponType;
import arena.ArenaState;

import java.util.UUID;

public abstract class UiStrings
{
  public static final UUID SERVICE_UUID = UUID.fromString("0aa000ca-5854-11e6-8b77-86f30ca893d3");

  /**
   * Ordinals 0 to 4 each have a label; any later constant gets not_available.
   */
  public static String getStatusLabel(ArenaState challengeStatus, Resources res)
  {
    switch (challengeStatus.ordinal())
    {
      case 0:
        return res.getString(R.string.unknown_label);
      case 1:
        return res.getString(R.string.state_searching);
      case 2:
        return res.getString(R.string.state_in_game);
      case 3:
        return res.getString(R.string.state_done);
      case 4:
        return res.getString(R.string.state_closed);
      default:
        return res.getString(R.string.not_available);
    }
  }

  /**
   * Accepts any enum; only ordinals 0, 1, 4, 5, 6 and 9 have labels, so e.g. ordinal 2 or 3
   * returns not_available.
   */
  public static String getTypeLabel(Enum<?> challengeType, Resources res)
  {
    switch (challengeType.ordinal())
    {
      case 0:
        return res.getString(R.string.challenge_any_mode);
      case 1:
        return res.getString(R.string.mode_ffa_time);
      case 4:
        return res.getString(R.string.mode_ctf);
      case 5:
        return res.getString(R.string.mode_survival);
      case 6:
        return res.getString(R.string.mode_soccer);
      case 9:
        return res.getString(R.string.mode_domination);
      default:
        return res.getString(R.string.not_available);
    }
  }

  /**
   * Switches on effect.kind: kind 3 with amount 50 gives the quest_type_3 text followed by ": 50",
   * while kind 0 or above 7 returns null, not an empty string.
   */
  public static String getEffectLabel(BackgroundType effect, Resources res)
  {
    switch (effect.kind.ordinal())
    {
      case 1:
        return res.getString(R.string.quest_type_1) + ": " + effect.amount;
      case 2:
        return res.getString(R.string.quest_type_2) + ": " + effect.amount;
      case 3:
        return res.getString(R.string.quest_type_3) + ": " + effect.amount;
      case 4:
        return res.getString(R.string.quest_type_4) + ": " + effect.amount;
      case 5:
        return res.getString(R.string.quest_type_5) + ": " + effect.amount;
      case 6:
        return res.getString(R.string.quest_type_6) + ": " + effect.amount;
      case 7:
        return res.getString(R.string.quest_type_7) + ": " + effect.amount;
      default:
        return null;
    }
  }

  /**
   * Ordinals 0 and 1, and any above 22, share weapon_base.
   */
  public static int getIconResId(WeaponType weaponType)
  {
    switch (weaponType.ordinal())
    {
      case 2:
        return R.drawable.weapon_dual_front;
      case 3:
        return R.drawable.weapon_triple_front;
      case 4:
        return R.drawable.weapon_dual_rocket_launcher;
      case 5:
        return R.drawable.weapon_quint_front;
      case 6:
        return R.drawable.weapon_triple_front_laser;
      case 7:
        return R.drawable.weapon_triple_rocket_launcher_front;
      case 8:
        return R.drawable.weapon_cluster_bomb;
      case 9:
        return R.drawable.weapon_front_back_split;
      case 10:
        return R.drawable.weapon_triangle;
      case 11:
        return R.drawable.weapon_quad;
      case 12:
        return R.drawable.weapon_triangle_big_canon;
      case 13:
        return R.drawable.weapon_big_canon_flank;
      case 14:
        return R.drawable.weapon_oct;
      case 15:
        return R.drawable.weapon_quad_big_canon;
      case 16:
        return R.drawable.weapon_big_canon;
      case 17:
        return R.drawable.weapon_sniper;
      case 18:
        return R.drawable.weapon_bigger_canon;
      case 19:
        return R.drawable.weapon_big_laser;
      case 20:
        return R.drawable.weapon_stealth;
      case 21:
        return R.drawable.weapon_frozen_orb;
      case 22:
        return R.drawable.weapon_gravity_well;
      default:
        return R.drawable.weapon_base;
    }
  }

  /**
   * Despite the name, seconds are dropped: 3,725,000 ms is 3725 s, 3725/3600 = 1 hour and 125/60 =
   * 2 minutes, so "1:02".
   */
  public static String formatHoursMinutesSeconds(long millis)
  {
    int seconds = (int)(millis / 1000L);
    return String.format("%d:%02d", seconds / 3600, seconds % 3600 / 60);
  }

  /**
   * Whole hours are dropped: 3725 s gives 3725 % 3600 = 125, so 2 minutes, and 3725 % 60 = 5
   * seconds, so "2:05", the same as for 125,000 ms.
   */
  public static String formatMinutesSeconds(long millis)
  {
    int seconds = (int)(millis / 1000L);
    return String.format("%d:%02d", seconds % 3600 / 60, seconds % 60);
  }

  /**
   * Ordinal 0 and any ordinal above 3 use unknown_label.
   */
  public static String getTeamLabel(GameTheme gameMode, Resources res)
  {
    switch (gameMode.ordinal())
    {
      case 1:
        return res.getString(R.string.theme_nebulous);
      case 2:
        return res.getString(R.string.theme_orborous);
      case 3:
        return res.getString(R.string.theme_rebellious);
      default:
        return res.getString(R.string.unknown_label);
    }
  }

  /**
   * The long is narrowed to int first, so 4294967297 becomes 1 and maps to FFA_TIME; 0, negatives
   * and ids above 8 all give FFA.
   */
  public static GameMode toGameMode(long gameModeId)
  {
    switch((int) gameModeId)
    {
      case 1:
        return GameMode.FFA_TIME;
      case 2:
        return GameMode.TEAMS;
      case 3:
        return GameMode.TEAMS_TIME;
      case 4:
        return GameMode.SURVIVAL;
      case 5:
        return GameMode.SOCCER;
      case 6:
        return GameMode.DOMINATION;
      case 7:
        return GameMode.CTF;
      case 8:
        return GameMode.FFA_CLASSIC;
      default:
        return GameMode.FFA;
    }
  }

  /**
   * This ordinal order (4 CTF, 7 FFA classic, 8 domination) differs from the numeric id order
   * toGameMode uses.
   */
  public static String getModeLabel(GameMode gameMode, Resources res)
  {
    switch (gameMode.ordinal())
    {
      case 0:
        return res.getString(R.string.mode_ffa);
      case 1:
        return res.getString(R.string.mode_ffa_time);
      case 2:
        return res.getString(R.string.mode_teams);
      case 3:
        return res.getString(R.string.mode_teams_time);
      case 4:
        return res.getString(R.string.mode_ctf);
      case 5:
        return res.getString(R.string.mode_survival);
      case 6:
        return res.getString(R.string.mode_soccer);
      case 7:
        return res.getString(R.string.mode_ffa_classic);
      case 8:
        return res.getString(R.string.mode_domination);
      default:
        return res.getString(R.string.not_available);
    }
  }

  /**
   * Converts back to the id toGameMode reads: ordinal 4 gives 7, which toGameMode maps to CTF, and
   * ordinal 0 or any unmatched ordinal gives 0, which it maps to FFA.
   */
  public static int getModeId(GameMode weaponType)
  {
    switch (weaponType.ordinal())
    {
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 3;
      case 4:
        return 7;
      case 5:
        return 4;
      case 6:
        return 5;
      case 7:
        return 8;
      case 8:
        return 6;
    }

    return 0;
  }

  /**
   * Ordinals 11 and 12 return fixed untranslated strings; any later constant returns an empty
   * string.
   */
  public static String getRoleLabel(Region role, Resources res)
  {
    switch (role.ordinal())
    {
      case 0:
        return res.getString(R.string.us_east);
      case 1:
        return res.getString(R.string.us_west);
      case 2:
        return res.getString(R.string.europe);
      case 3:
        return res.getString(R.string.east_asia);
      case 4:
        return res.getString(R.string.south_asia);
      case 5:
        return res.getString(R.string.south_america);
      case 6:
        return res.getString(R.string.australia);
      case 7:
        return res.getString(R.string.japan);
      case 8:
        return res.getString(R.string.middle_east);
      case 9:
        return res.getString(R.string.south_africa);
      case 10:
        return res.getString(R.string.india);
      case 11:
        return "DEBUG";
      case 12:
        return "DEBUG_GLOBAL";
      default:
        return "";
    }
  }

  /**
   * Only ordinals 0 and 1 have team-size labels; other sizes show not_available.
   */
  public static String getStateLabel(ArenaSize arenaSize, Resources res)
  {
    switch (arenaSize.ordinal())
    {
      case 0:
        return res.getString(R.string.two_vs_two);
      case 1:
        return res.getString(R.string.three_vs_three);
      default:
        return res.getString(R.string.not_available);
    }
  }

}
