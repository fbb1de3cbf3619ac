package app.billing;

import android.content.res.Resources;

import game.arena.ArenaSize;
import game.quests.BackgroundType;
import game.model.GameMode;
import game.model.GameTheme;
import game.model.Region;
import game.model.WeaponType;
import arena.ArenaState;

import java.util.UUID;

/**
 * The label lookups switch on enum ordinals. Reordering or inserting enum constants changes which
 * resource each value gets, and ordinals that are not listed fall to the default.
 */
public abstract class UiStrings
{
  public static final UUID SERVICE_UUID = UUID.fromString("0aa000ca-5854-11e6-8b77-86f30ca893d3");

  public static String getStatusLabel(ArenaState challengeStatus, Resources res)
  {
    switch (challengeStatus.ordinal())
    {
      case 0:
        return res.getString(2131690055);
      case 1:
        return res.getString(2131689959);
      case 2:
        return res.getString(2131689718);
      case 3:
        return res.getString(2131689617);
      case 4:
        return res.getString(2131690064);
      default:
        return res.getString(2131689803);
    }
  }

  /**
   * Ordinals 2, 3, 7, 8 and any higher ordinal get the default label.
   */
  public static String getTypeLabel(Enum<?> challengeType, Resources res)
  {
    switch (challengeType.ordinal())
    {
      case 0:
        return res.getString(2131689475);
      case 1:
        return res.getString(2131689672);
      case 4:
        return res.getString(2131689526);
      case 5:
        return res.getString(2131689953);
      case 6:
        return res.getString(2131689950);
      case 9:
        return res.getString(2131689614);
      default:
        return res.getString(2131689803);
    }
  }

  /**
   * Ordinal 0 and unlisted kinds return null, which callers must handle. Listed kinds get ": "
   * plus the amount.
   */
  public static String getEffectLabel(BackgroundType effect, Resources res)
  {
    switch (effect.kind.ordinal())
    {
      case 1:
        return res.getString(2131689905) + ": " + effect.amount;
      case 2:
        return res.getString(2131689749) + ": " + effect.amount;
      case 3:
        return res.getString(2131689592) + ": " + effect.amount;
      case 4:
        return res.getString(2131689641) + ": " + effect.amount;
      case 5:
        return res.getString(2131689640) + ": " + effect.amount;
      case 6:
        return res.getString(2131689639) + ": " + effect.amount;
      case 7:
        return res.getString(2131689638) + ": " + effect.amount;
      default:
        return null;
    }
  }

  /**
   * Ordinals 0 and 1 use the default icon.
   */
  public static int getIconResId(WeaponType weaponType)
  {
    switch (weaponType.ordinal())
    {
      case 2:
        return 2131231503;
      case 3:
        return 2131231516;
      case 4:
        return 2131231504;
      case 5:
        return 2131231511;
      case 6:
        return 2131231518;
      case 7:
        return 2131231519;
      case 8:
        return 2131231501;
      case 9:
        return 2131231505;
      case 10:
        return 2131231514;
      case 11:
        return 2131231509;
      case 12:
        return 2131231515;
      case 13:
        return 2131231502;
      case 14:
        return 2131231507;
      case 15:
        return 2131231510;
      case 16:
        return 2131231498;
      case 17:
        return 2131231512;
      case 18:
        return 2131231500;
      case 19:
        return 2131231499;
      case 20:
        return 2131231513;
      case 21:
        return 2131231508;
      case 22:
        return 2131231506;
      default:
        return 2131231489;
    }
  }

  /**
   * Prints hours and minutes only, e.g. 3,725,000 ms → 3725 s → "1:02".
   */
  public static String formatHoursMinutesSeconds(long millis)
  {
    int seconds = (int)(millis / 1000L);
    return String.format("%d:%02d", seconds / 3600, seconds % 3600 / 60);
  }

  /**
   * Hours are dropped. 3,725,000 ms gives "2:05", the minutes within the hour and the seconds.
   */
  public static String formatMinutesSeconds(long millis)
  {
    int seconds = (int)(millis / 1000L);
    return String.format("%d:%02d", seconds % 3600 / 60, seconds % 60);
  }

  public static String getTeamLabel(GameTheme gameMode, Resources res)
  {
    switch (gameMode.ordinal())
    {
      case 1:
        return res.getString(2131689813);
      case 2:
        return res.getString(2131689842);
      case 3:
        return res.getString(2131689918);
      default:
        return res.getString(2131690055);
    }
  }

  /**
   * Only ids 1–8 map to a specific mode. Every other id, including 0, gives FFA.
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

  public static String getModeLabel(GameMode gameMode, Resources res)
  {
    switch (gameMode.ordinal())
    {
      case 0:
        return res.getString(2131689668);
      case 1:
        return res.getString(2131689672);
      case 2:
        return res.getString(2131690011);
      case 3:
        return res.getString(2131690012);
      case 4:
        return res.getString(2131689526);
      case 5:
        return res.getString(2131689953);
      case 6:
        return res.getString(2131689950);
      case 7:
        return res.getString(2131689670);
      case 8:
        return res.getString(2131689614);
      default:
        return res.getString(2131689803);
    }
  }

  /**
   * The ids do not follow the ordinal order (ordinal 4 → 7, ordinal 8 → 6). Ordinal 0 and unlisted
   * ordinals return 0.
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
   * Ordinals 11 and 12 return fixed untranslated text, and unlisted ordinals return an empty
   * string.
   */
  public static String getRoleLabel(Region role, Resources res)
  {
    switch (role.ordinal())
    {
      case 0:
        return res.getString(2131690052);
      case 1:
        return res.getString(2131690053);
      case 2:
        return res.getString(2131689665);
      case 3:
        return res.getString(2131689656);
      case 4:
        return res.getString(2131689990);
      case 5:
        return res.getString(2131689989);
      case 6:
        return res.getString(2131689495);
      case 7:
        return res.getString(2131689732);
      case 8:
        return res.getString(2131689784);
      case 9:
        return res.getString(2131689988);
      case 10:
        return res.getString(2131689720);
      case 11:
        return "DEBUG";
      case 12:
        return "DEBUG_GLOBAL";
      default:
        return "";
    }
  }

  public static String getStateLabel(ArenaSize arenaSize, Resources res)
  {
    switch (arenaSize.ordinal())
    {
      case 0:
        return res.getString(2131690114);
      case 1:
        return res.getString(2131690115);
      default:
        return res.getString(2131689803);
    }
  }

}
