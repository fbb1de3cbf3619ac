/*
 * Tracks one player's state for a match and turns game events such as damage, healing, pickups,
 * kills and mode points into changes to health, stats, score and queued achievements. applyDamage,
 * addEnergy, collectPickup, grantKillReward, addGameModePoints and addExperience write into the
 * body's health and into two stat records, stats2 and matchStats, and add met thresholds to
 * pendingAchievements. checkAchievements later grants each queued achievement that neither stat
 * record holds yet and pays its refund through addPoints. Upgrade levels and the class feed
 * recalculateStats, which rebuilds every derived combat modifier. spawn has to run before reset,
 * because spawn is what allocates pendingEvents, and nearly all scoring is skipped unless
 * matchStats.dirty is set.
 */
package game.model;

import game.messages.DqProgressMessage;
import app.net.protocol.Endpoint;
import game.quests.BackgroundType;
import game.quests.QuestType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Per-player state for one match: upgrade levels, derived combat stats, score and achievement
 * tracking, quest progress and a companion Player2 held in body. Nearly every field is reset in
 * spawn, so a new field needs a reset there as well.
 */
public class Player extends Entity {
	public Roamer activePowerup;
	/**
	 * Last player to damage this one; applyDamage sets it, addEnergy clears it once health tops
	 * out at maxEnergy, and spawn clears it.
	 */
	public Player killer;
	public Player spectatorTarget;

	/**
	 * Whole-session totals; its dirty flag gates every stat and score update in this class, and
	 * its uniquePlayers set holds the achievements already granted.
	 */
	public final TotalStats matchStats;
	/**
	 * Stats for the current game, reset by spawn with the lives, mode and visibility; its
	 * uniquePlayers set also records granted achievements and bonusClaimed limits the quest reward
	 * to one payout.
	 */
	public final GameStats stats2;
	/**
	 * Stays null until the first spawn, which gives it a fresh list of capacity 1; reset clears it
	 * and so depends on spawn having run.
	 */
	public ArrayList pendingEvents;

	/**
	 * spawn sets NONE; setSkin compares progress against its target, and checkAchievements pays
	 * its reward.
	 */
	public BackgroundType currentQuest;
	/**
	 * Companion Player2 that holds health, armor, ticks and radius; the constructor creates it
	 * once and spawn reinitialises it at the spawn point.
	 */
	public final Player2 body;

	public String displayName;
	public Object player;
	/** The session this player spawned in as the local player (GameSession.handleSpawnReply). */
	public GameSession lobby;

	/**
	 * Achievements whose thresholds were met; as a set, queuing the same one again changes
	 * nothing, and checkAchievements grants them without clearing the set.
	 */
	public final HashSet pendingAchievements;
	public final ArrayList earnedItems;
	public final ArrayList activeItems;
	public final HashSet seenTargets;

	/**
	 * resetAbilities sets BASE; setPlayerClass only moves to a variant of the current class.
	 */
	public WeaponType playerClass;

	/**
	 * 1 plus 0.2 per speedLevel, so 2.0 at the cap of 5.
	 */
	public float speedMultiplier;
	public float classBaseSpeed;
	/**
	 * Health cap: 100 plus 50 per regenLevel, so 350 at regenLevel 5.
	 */
	public float maxEnergy;
	public float currentDamage;
	public float speed2;
	public float damageScale;
	public float shootCooldownTimer;
	public float dashPower;
	public float lastAttackPower;
	public float turnRate;
	public float bulletSpread;
	/**
	 * Set by recalculateStats from strengthLevel plus a class-dependent negative offset.
	 */
	public float mass;
	/**
	 * Fraction of the damage dealt that applyDamage heals back to the attacker; 0.05 per
	 * agilityLevel.
	 */
	public float lifeSteal;
	/**
	 * Flat amount subtracted from each hit before any other check; 4 per rangeLevel.
	 */
	public float damageReduction;
	public float brakeStrength;
	public float slowTimer;
	public float freezeTimer;
	public volatile float rageTimer;
	public volatile float stunTimer;
	public volatile float dashCooldownTimer;
	public float shieldCooldown;
	public float blinkCooldownTimer;
	/**
	 * -1 makes computeMaxSpeed recompute; spawn sets -1 so the first call after a spawn always
	 * recalculates.
	 */
	public float cachedSpeed;
	public float cameraZoom;

	public volatile float reloadTimer;

	public long lastShotTime;
	/**
	 * matchStats.totalTime threshold that addPoints tests before it pays level coins; spawn sets
	 * Long.MAX_VALUE.
	 */
	public long nextScoreTick;
	/**
	 * Time of the last damage that came with an attacker; checkAchievements measures how long
	 * since then.
	 */
	public long lastAttackTime;
	/**
	 * Time of the last damage with no attacker.
	 */
	public long lastUnattackedTime;
	public long lastDamageTime;
	public long lastHitTime;
	public long killTime;
	public long lastUpdateTime;
	public long spawnTime2;

	/**
	 * Capped at 0xFFFFFF by addExperience; the level is derived from it.
	 */
	public int experience;
	public int nextLevelXp;
	public int pointsThisRound;
	/**
	 * Multiplies the points in addPoints when the caller asks for it; spawn sets 1.
	 */
	public int scoreMultiplier;
	public int hitCounter;
	/**
	 * Derived by setColor as the color brightened by 30 per channel, or set directly by spawn.
	 */
	public int renderColor;
	public int slowCount;
	/**
	 * Any value above 0 makes applyDamage ignore the hit.
	 */
	public int stunCount;
	public int boostCount;

	public int pointsGained;

	/**
	 * Kept in 0..255 by setLevel; skill points and body radius stop growing after 25.
	 */
	public int level;
	/**
	 * One point per level up to level 25, spent by upgradeSkill.
	 */
	public byte skillPoints;

	/**
	 * Each upgrade level from here to shieldLevel runs 0..5, a limit enforced by upgradeSkill.
	 */
	public byte speedLevel;
	public byte jumpLevel;
	public byte healthLevel;
	public byte regenLevel;
	public byte damageLevel;
	public byte rangeLevel;
	public byte agilityLevel;
	public byte strengthLevel;
	public byte shieldLevel;

	/**
	 * Incremented by collectPickup for COIN drops; every other drop increments boostCount.
	 */
	public byte coinCount;
	public byte kickStacks;
	public byte pushStacks;
	public byte bonusStacks;
	public byte shotStacks;
	public byte mineStacks;
	public byte gemStacks;
	public byte speedBoost;
	public byte reloadStacks;
	public byte comboCount;
	public byte flagCount;
	public byte teamIndex;
	public byte rank;
	public byte targetIndex;

	public boolean hasShield;
	public boolean isHidden;
	public boolean isDashing;
	public boolean roundStarted;
	public boolean hasSpawned;
	public boolean invincible;
	public boolean isMoving;
	/**
	 * spawn sets it true, which turns off quest progress in setLevel and collectPickup and the
	 * quest reward in checkAchievements until something clears it.
	 */
	public boolean questDone;
	/**
	 * Set when quest progress reaches the quest target; checkAchievements then pays the quest
	 * reward.
	 */
	public boolean needsSync;
	public boolean paused;
	public Avatar primaryTint;
	public Avatar secondaryTint;

	/**
	 * Doubles as the quest progress counter that setSkin compares with currentQuest.target.
	 */
	public short skinId;
	public short currentSkinId;

	/**
	 * Progress message that setSkin queues while progress is still below the quest target.
	 */
	public DqProgressMessage pendingPacket;
	public int color;

	/** Set when health reaches 0; spawn clears it. */
	public boolean dead;
	/** The team base (court) the player belongs to, or null. */
	public BallPhysics heldItem;
	/**
	 * Controls: moveSpeed and aimPower are 0..1 stick magnitudes. The local player's values come
	 * from the sticks and go out in CONTROL; the last* fields keep the previous step's values, and
	 * lastAimAngle is the heading a snapshot gives another player.
	 */
	public float moveAngle, moveSpeed, aimAngle, aimPower;
	public float lastMoveAngle, lastMoveSpeed, lastAimAngle, lastAimPower;
	/** Seconds the local player still counts as alive since the last snapshot that showed it. */
	public float cooldownProgress;
	/** Score shown for the player (leaderboard slot or the focused player's snapshot score). */
	public int score;
	public float rating;
	/** Only on GameSession.getCamera(): a local game may show an ad before the next life. */
	public boolean adBreak;

	/**
	 * Fills in neutral defaults; the real per-life values come from spawn.
	 */
	public Player() {
		this.kind = -1;
		this.label = "NULL";

		this.payload = null;

		this.spawnTime = 0L;
		this.lives = -1;
		this.owner = -1;

		this.level = 0;

		this.skinId = 0;
		this.rank = 0;
		this.isMoving = false;

		this.targetIndex = -1;

		this.paused = false;

		new HashMap<>();

		this.needsSync = false;
		this.roundStarted = false;

		this.pendingPacket = null;

		this.comboCount = 0;

		this.shootCooldownTimer = 0.0F;

		// Defaults for stats2 until spawn resets it with the real mode and visibility.
		GameMode gameMode = GameMode.FFA;
		Visibility visibility = Visibility.PUBLIC;
		this.stats2 = new GameStats();
		this.stats2.xpGained = 0;
		this.stats2.startTime = 0L;
		this.stats2.lastEventTime = 0L;

		this.stats2.killed = false;
		this.stats2.tagged = false;
		this.stats2.ready = false;

		this.stats2.uniquePlayers = new HashSet<>();

		this.stats2.id = -1;

		this.stats2.mode = gameMode;

		this.stats2.ranked = false;

		this.stats2.visibility = visibility;

		this.stats2.name = new String("");

		this.matchStats = new TotalStats();
		this.pendingAchievements = new HashSet<>();
		this.earnedItems = new ArrayList<>();
		this.activeItems = new ArrayList<>();
		this.seenTargets = new HashSet<>();

		// teamIndex still holds its default 0 at this point, so the body is initialised at the
		// origin on team 0.
		byte b = this.teamIndex;
		Player2 bullet2 = new Player2();
		bullet2.score = 0;
		bullet2.armor = 0;
		bullet2.ammo = 0;
		bullet2.fuel = 0;

		bullet2.grenades = 0;
		bullet2.jumps = 0;
		bullet2.boosts = 0;

		bullet2.ticks = 0;
		bullet2.ammoJuice = 0;

		bullet2.initPlayer(0.0F, 0.0F, b);

		this.body = bullet2;
	}

	/**
	 * Fills pair[0] and pair[1], so pair needs at least two slots. Each channel of the primary
	 * falls in 100..225 and the accent uses the same random offsets plus 130, so every accent
	 * channel is exactly 30 brighter and never exceeds 255. For example, offsets of 0 give
	 * 0xff646464 and 0xff828282. Opaque alpha is forced.
	 */
	public static void generateColorPair(Random random, int[] pair) {
		int r = random.nextInt(126);
		int g = random.nextInt(126);
		int b = random.nextInt(126);
		int primary = 0xff000000 | ((b + 100) << 16) | ((g + 100) << 8) | (r + 100);
		int accent = 0xff000000 | ((b + 130) << 16) | ((g + 130) << 8) | (r + 130);
		pair[0] = primary;
		pair[1] = accent;
	}

	/**
	 * Accumulates mode points and queues the matching mode achievement once the running total
	 * reaches that upgrade's cost; modes other than these three only accumulate.
	 */
	public final void addGameModePoints(GameMode gameMode, int pointsGained) {
		if (!this.matchStats.dirty) {
			return;
		}

		int gained = this.pointsGained + pointsGained;
		this.pointsGained = gained;

		if (gameMode == GameMode.SOCCER) {
			Upgrade upgrade = Upgrade.UPGRADE_47;
			if (gained >= upgrade.cost && !this.matchStats.uniquePlayers.contains(upgrade)) {
				this.pendingAchievements.add(upgrade);
			}
		}

		if (gameMode == GameMode.CTF) {
			Upgrade upgrade = Upgrade.UPGRADE_41;
			if (this.pointsGained >= upgrade.cost && !this.matchStats.uniquePlayers.contains(upgrade)) {
				this.pendingAchievements.add(upgrade);
			}
		}

		if (gameMode == GameMode.DOMINATION) {
			Upgrade upgrade = Upgrade.UPGRADE_43;
			if (this.pointsGained >= upgrade.cost && !this.matchStats.uniquePlayers.contains(upgrade)) {
				this.pendingAchievements.add(upgrade);
			}
		}
	}

	/**
	 * Counts the kill unless it was solo, then scales a reward from the clamped kill value by
	 * mode, distance and visibility, adds it with the score multiplier, and checks the kill-count
	 * and per-mode milestone achievements.
	 */
	public final void grantKillReward(GameMode gameMode, boolean wasSolo, int killValue, int currentKills,
									  int milestone, Visibility visibility, int distance) {
		if (!this.matchStats.dirty) {
			return;
		}

		if (!wasSolo) {
			this.stats2.killed = true;
			this.matchStats.kills++;
		}

		// Clamping to 0..600 keeps killValue * 20000 well inside int range.
		int clampedKillValue = killValue;
		if (clampedKillValue < 0) {
			clampedKillValue = 0;
		}
		if (clampedKillValue > 600) {
			clampedKillValue = 600;
		}

		int baseReward = 0;
		switch (gameMode.ordinal()) {
			case 3:
			case 4:
			case 6:
			case 8:
				// Example: killValue 150 in one of these modes gives 150 * 10000 / 300 = 5000; the
				// modes in the next group give twice as much.
				baseReward = (clampedKillValue * 10000) / 300;
				break;
			case 1:
			case 5:
				baseReward = (clampedKillValue * 20000) / 300;
				break;
			default:
				break;
		}

		// Full reward from distance 32 upward, scaled linearly below; distance 16 halves it and
		// distance 0 gives nothing. Example: 5000 at distance 16 becomes 2500, a solo kill makes
		// it 1250, and a private game makes it 625.
		float falloff = Math.min(1.0F, (float) distance / 32.0F);
		int reward = (int) ((float) baseReward * falloff);
		if (wasSolo) {
			reward /= 2;
		}
		if (visibility == Visibility.PRIVATE) {
			reward /= 2;
		}

		this.addPoints(reward, true);

		Upgrade upgrade;
		if (this.matchStats.kills >= Upgrade.UPGRADE_34.cost
				&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_34)) {
			this.pendingAchievements.add(Upgrade.UPGRADE_34);
		}

		// A negative milestone skips these checks; otherwise the achievement needs currentKills to
		// reach milestone plus that upgrade's cost.
		if (milestone >= 0) {
			switch (gameMode.ordinal()) {
				case 1:
					if (currentKills >= milestone + Upgrade.UPGRADE_38.cost
							&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_38)) {
						this.pendingAchievements.add(Upgrade.UPGRADE_38);
					}
					break;
				case 3:
					if (currentKills >= milestone + Upgrade.UPGRADE_39.cost
							&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_39)) {
						this.pendingAchievements.add(Upgrade.UPGRADE_39);
					}
					break;
				case 4:
					upgrade = Upgrade.UPGRADE_40;
					if (currentKills >= milestone + upgrade.cost && !this.matchStats.uniquePlayers.contains(upgrade)) {
						this.pendingAchievements.add(upgrade);
					}
					break;
				case 8:
					if (currentKills >= milestone + Upgrade.UPGRADE_42.cost
							&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_42)) {
						this.pendingAchievements.add(Upgrade.UPGRADE_42);
					}
					break;
				case 5:
					if (currentKills >= milestone + Upgrade.UPGRADE_44.cost
							&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_44)) {
						this.pendingAchievements.add(Upgrade.UPGRADE_44);
					}
					break;
				case 6:
					if (currentKills >= milestone + Upgrade.UPGRADE_46.cost
							&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_46)) {
						this.pendingAchievements.add(Upgrade.UPGRADE_46);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Recomputes while the player is moving or after cachedSpeed was reset to -1, and otherwise
	 * returns the cached value. The multiplier is 1.05 below 100 experience and rises linearly to
	 * 1.2 at the threshold from i_2.b(25). The slope and intercept are chosen so the line meets
	 * both ends: at 100 it gives 1.05, and at the threshold it gives 1.05 + 0.15 = 1.2. Base speed
	 * therefore runs from 78.75 to 90.
	 */
	public final float computeMaxSpeed() {
		if (this.isMoving || this.cachedSpeed == -1.0F) {
			float xp = (float) this.experience;
			float threshold = com.facebook.appevents.i_2.b(25);
			float slope = 0.1500001F / (threshold - 100.0F);
			float intercept = 1.05F - slope * 100.0F;
			float multiplier = 1.05F;
			if (xp >= threshold) {
				multiplier = 1.2F;
			} else if (xp >= 100.0F) {
				multiplier = xp * slope + intercept;
			}

			float speed = multiplier * 75.0F;
			switch (this.playerClass.ordinal()) {
				case 17:
				case 20:
					// Classes with ordinals 17 and 20 move 25% faster, so 90 becomes 112.5.
					speed *= 1.25F;
					break;
				default:
					break;
			}

			this.cachedSpeed = speed;
			return speed;
		}

		return this.cachedSpeed;
	}

	/**
	 * Stores the color and derives renderColor by adding 30 to each 8-bit channel with alpha
	 * forced opaque, e.g. 0x646464 becomes 0xff828282.
	 */
	public final void setColor(int color) {
		this.color = color;

		int red = ((color >> 16) & 0xFF) + 30;
		int green = ((color >> 8) & 0xFF) + 30;
		int blue = (color & 0xFF) + 30;
		this.renderColor = 0xff000000 | (red << 16) | (green << 8) | blue;
	}

	@Override
	public final void reset() {
		super.reset();

		this.comboCount = 0;
		this.speedBoost = 0;
		this.coinCount = 0;
		this.boostCount = 0;
		this.kickStacks = 0;
		this.pushStacks = 0;
		this.bonusStacks = 0;
		this.shotStacks = 0;
		this.gemStacks = 0;
		this.mineStacks = 0;
		this.reloadStacks = 0;
		this.pointsThisRound = 0;
		this.pendingPacket = null;

		this.needsSync = false;
		this.roundStarted = false;
		this.hasShield = false;
		this.isHidden = false;

		this.pendingEvents.clear();
		this.pendingAchievements.clear();

		this.earnedItems.clear();
		this.activeItems.clear();

		this.body.sprite.blobStatus = 0;
	}

	@Override
	public final void tick(float f) {
		super.tick(f);
		// isMoving follows timer after the parent tick, and body.timer mirrors it so both stay
		// in step.
		this.isMoving = this.timer > 0.0F;

		this.body.timer = this.timer;
	}

	/** Sets the timer, updating the movement flag and marking the entity dirty when it changes. */
	@Override
	public final void setTimer(float timer) {
		boolean prevMoving = this.isMoving;
		boolean moving = timer > 0.0F;
		this.isMoving = moving;
		// Only a change between moving and still marks the entity dirty; a new positive timer
		// while already moving does not.
		if (moving != prevMoving) {
			this.dirty = true;
		}
		this.timer = timer;

		// Keeping body.timer equal to the player's timer matches what tick does.
		this.body.timer = timer;
	}

	/**
	 * Queues the time- and score-based achievements, then grants every queued one not yet
	 * recorded, and finally pays the quest reward once it is due.
	 */
	public final void checkAchievements(long timestamp) {
		if (!this.matchStats.dirty) {
			return;
		}

		// Time since the last attacked hit reaches the upgrade's cost.
		if (timestamp - this.lastAttackTime >= Upgrade.UPGRADE_28.cost
				&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_28)) {
			this.pendingAchievements.add(Upgrade.UPGRADE_28);
		}

		if (timestamp - this.lastUnattackedTime >= Upgrade.UPGRADE_29.cost
				&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_29)) {
			this.pendingAchievements.add(Upgrade.UPGRADE_29);
		}

		if (timestamp - this.stats2.startTime >= Upgrade.UPGRADE_30.cost
				&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_30)) {
			this.pendingAchievements.add(Upgrade.UPGRADE_30);
		}

		// Reaching a highest score of 5000 within UPGRADE_31.cost of the game start.
		if (timestamp - this.stats2.startTime < Upgrade.UPGRADE_31.cost
				&& this.stats2.highestScore >= 5000
				&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_31)) {
			this.pendingAchievements.add(Upgrade.UPGRADE_31);
		}

		Iterator iterator = this.pendingAchievements.iterator();
		while (iterator.hasNext()) {
			Upgrade upgrade = (Upgrade) iterator.next();
			// The check against both sets makes each achievement pay its refund only once, even
			// though pendingAchievements is never emptied here.
			if (!this.stats2.uniquePlayers.contains(upgrade)
					&& !this.matchStats.uniquePlayers.contains(upgrade)) {
				this.matchStats.uniquePlayers.add(upgrade);
				this.stats2.uniquePlayers.add(upgrade);
				// Refunds are added without the score multiplier.
				this.addPoints(upgrade.refund, false);
			}
		}

		// bonusClaimed, held on stats2, and questDone together keep the quest reward to one payout
		// per game.
		if (this.needsSync && !this.questDone && !this.stats2.bonusClaimed) {
			this.questDone = true;
			this.stats2.bonusClaimed = true;
			this.addPoints(this.currentQuest.reward, true);
		}
	}

	/**
	 * Heals by delta up to maxEnergy and records the health actually gained. Nothing happens while
	 * dead or already at full health.
	 */
	public final void addEnergy(float delta) {
		if (this.dead || this.body.health >= this.maxEnergy) {
			return;
		}

		float before = this.body.health;
		this.body.health = before + delta;
		// Reaching the cap also drops the recorded killer.
		if (this.body.health > this.maxEnergy) {
			this.body.health = this.maxEnergy;
			this.killer = null;
		}

		// Negative deltas still lower health but count as 0 healed. Example: health 80, max 100,
		// delta 50 gives 100 with 20 counted.
		float gained = this.body.health - before;
		if (gained < 0.0F) {
			gained = 0.0F;
		}

		if (!this.matchStats.dirty) {
			return;
		}

		this.stats2.damageHealed += gained;
		this.matchStats.damageHealed += gained;
	}

	/**
	 * Adds experience, levels up when the next threshold is reached, and, when grantPoints is set
	 * and stats are dirty, updates highest-score records, queues score achievements and adds
	 * points.
	 */
	public final void addExperience(int amount, GameMode mode, Visibility visibility,
			boolean grantPoints, boolean scaleKillReward) {
		float xpGain = (float) amount;
		// These four modes double the experience gain.
		if (mode == GameMode.FFA_TIME || mode == GameMode.TEAMS_TIME || mode == GameMode.SURVIVAL
				|| mode == GameMode.SOCCER) {
			xpGain = (float) amount * 2.0F;
		}

		this.experience = (int) ((float) this.experience + xpGain);
		// A negative total, which also catches int overflow, is replaced by the cap.
		if (this.experience > 0xFFFFFF || this.experience < 0) {
			this.experience = 0xFFFFFF;
		}

		if (this.experience >= this.nextLevelXp && this.level < 255) {
			// Level is floor(sqrt(experience / 30)); for example, 3000 experience gives sqrt(100)
			// = level 10.
			this.setLevel((int) Math.sqrt((float) this.experience / 30.0F),
					visibility, mode);
			this.nextLevelXp = com.facebook.appevents.i_2.b(this.level + 1);
		}

		if (this.matchStats.dirty && grantPoints) {
			if (this.experience > this.stats2.highestScore) {
				this.stats2.highestScore = this.experience;
			}
			if (this.experience > this.matchStats.highestScore) {
				this.matchStats.highestScore = this.experience;
			}

			// Each tier-4 upgrade is queued once the session's highest score reaches its cost.
			ArrayList tier4 = Upgrade.TIER_4_UPGRADES;
			int idx = 0;
			while (idx < tier4.size()) {
				Upgrade upgrade = (Upgrade) tier4.get(idx);
				if (this.matchStats.highestScore >= upgrade.cost
						&& !this.matchStats.uniquePlayers.contains(upgrade)) {
					this.pendingAchievements.add(upgrade);
				}
				++idx;
			}

			// Needs the game's highest score at the cost while stats2.damageTaken is still exactly
			// zero.
			if (this.stats2.highestScore >= Upgrade.UPGRADE_27.cost
					&& this.stats2.damageTaken == 0.0D
					&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_27)) {
				this.pendingAchievements.add(Upgrade.UPGRADE_27);
			}

			// Points use the raw amount before mode doubling, divided by 3 with integer division,
			// so 10 experience gives 3 points.
			this.addPoints(amount / 3, scaleKillReward);
		}
	}

	/**
	 * Adds points, times scoreMultiplier when asked, to the game's xpGained and duration, the
	 * session totalTime and pointsThisRound. Once totalTime reaches nextScoreTick it pays coins
	 * for every level crossed.
	 */
	public final void addPoints(int amount, boolean useScoreMultiplier) {
		if (!this.matchStats.dirty) {
			return;
		}

		long previous = this.matchStats.totalTime;
		int delta = amount;
		if (useScoreMultiplier) {
			delta = amount * this.scoreMultiplier;
		}
		this.stats2.xpGained += (long) delta;
		// TotalStats.add adds a game's duration to totalTime, the level total the XP loads into.
		this.stats2.duration += (long) delta;
		this.matchStats.totalTime = previous + (long) delta;
		this.pointsThisRound += delta;

		// start and end are the i_2.a values of the old and new totals; each value in start+1..end
		// pays 25 coins, or 100 when divisible by 10. Example: 8 to 11 pays 25 + 100 + 25 = 150.
		if (this.matchStats.totalTime >= this.nextScoreTick) {
			int start = com.facebook.appevents.i_2.a(previous);
			int end = com.facebook.appevents.i_2.a(this.matchStats.totalTime);
			this.nextScoreTick = com.facebook.appevents.i_2.c(end + 1);
			this.roundStarted = true;

			int i = start + 1;
			while (i <= end) {
				this.stats2.coinsGained += i % 10 == 0 ? 100 : 25;
				this.matchStats.coinsGained += i % 10 == 0 ? 100 : 25;
				++i;
			}
		}
	}

	/**
	 * Returns the health actually lost. It also records the attacker and hit times, credits the
	 * attacker's damage stats, and heals the attacker by lifeSteal times the damage dealt. A dead
	 * player takes nothing and keeps the recorded killer.
	 */
	public final float applyDamage(float rawDamage, Player attacker, long timestamp) {
		if (this.dead) {
			return 0.0F;
		}

		if (attacker != null) {
			this.killer = attacker;
			this.killTime = timestamp;
		}

		float incoming = rawDamage - this.damageReduction;
		if (incoming < 0.0F) {
			incoming = 0.0F;
		}

		// A stun or positive body ticks blocks the whole hit; with armor the hit instead heals by
		// its reduced amount and does no damage.
		if (this.stunCount > 0 || this.body.ticks > 0) {
			incoming = 0.0F;
		} else if (this.body.armor > 0) {
			this.addEnergy(incoming);
			incoming = 0.0F;
		}

		float before = this.body.health;
		this.body.health -= incoming;
		// Health is floored at 0 and the player is marked dead in the same step, so the next call
		// returns 0 at once.
		if (this.body.health <= 0.0F) {
			this.dead = true;
			this.body.collided = true;
			this.body.health = 0.0F;
		}

		// Example: raw 30 less reduction 8 is 22, but health 20 drops only to 0, so 20 is reported
		// and an attacker with lifeSteal 0.1 heals 2.
		float dealt = before - this.body.health;
		if (dealt < 0.0F) {
			dealt = 0.0F;
		}

		if (this.matchStats.dirty) {
			this.stats2.damageTaken += dealt;
			this.matchStats.damageTaken += dealt;
		}

		if (attacker != null) {
			this.lastAttackTime = timestamp;
			if (attacker.matchStats.dirty) {
				attacker.stats2.damageDealt += dealt;
				attacker.matchStats.damageDealt += dealt;
			}
			attacker.addEnergy(attacker.lifeSteal * dealt);
		} else {
			this.lastUnattackedTime = timestamp;
		}

		return dealt;
	}

	/**
	 * Starts a new life at (x, y), resetting nearly every field. The order below matters: stats
	 * are reset before setLevel(0), and setLevel runs before resetAbilities so skill points and
	 * the next XP threshold follow the new level.
	 */
	public final void spawn(Endpoint endpoint, int lives, int team, float x, float y,
			GameMode mode, Visibility visibility, int primaryColor, int secondaryColor, boolean silent) {
		init(x, y, 0.0F);

		this.stats = endpoint;
		this.lives = lives;
		this.teamIndex = (byte) team;
		this.displayName = "";
		this.secondaryTint = this.primaryTint = Avatar.DEFAULT;
		this.isMoving = false;
		this.reloadTimer = 0.0F;
		this.blinkCooldownTimer = 0.0F;
		this.dashCooldownTimer = 0.0F;
		this.shieldCooldown = 0.0F;
		this.stunTimer = 0.0F;
		this.slowTimer = 0.0F;
		this.rageTimer = 0.0F;
		this.freezeTimer = 0.0F;
		this.experience = 0;
		this.color = primaryColor;
		this.renderColor = secondaryColor;
		this.player = null;
		this.currentDamage = 0.0F;
		this.dead = false;
		this.flagCount = 0;
		this.scoreMultiplier = 1;
		// Forces computeMaxSpeed to recalculate on its first call.
		this.cachedSpeed = -1.0F;
		this.lastUpdateTime = 0L;
		this.seenTargets.clear();
		this.stunCount = 0;
		this.slowCount = 0;
		// No quest and questDone true keep quest progress off until a quest is assigned elsewhere.
		this.currentQuest = BackgroundType.NONE;
		this.questDone = true;
		this.isDashing = false;
		this.stats2.reset(lives, mode, visibility, "NULL", silent);
		this.matchStats.reset();
		this.setZoom(1.0F);
		this.hasSpawned = false;
		this.activePowerup = null;
		this.pointsGained = 0;
		this.nextScoreTick = Long.MAX_VALUE;
		this.spawnTime2 = 0L;
		this.hitCounter = 0;
		this.lastAttackTime = 0L;
		this.spectatorTarget = null;
		this.lastHitTime = -10L;
		this.lastDamageTime = -40L;
		this.lastShotTime = -20L;
		this.paused = false;
		this.spawnTime = 0L;

		this.boostCount = 0;
		this.coinCount = 0;
		this.kickStacks = 0;
		this.pushStacks = 0;
		this.shotStacks = 0;
		this.mineStacks = 0;
		this.gemStacks = 0;
		this.bonusStacks = 0;
		this.reloadStacks = 0;
		this.speedBoost = 0;
		this.pointsThisRound = 0;
		this.comboCount = 0;
		this.hasShield = false;
		this.isHidden = false;
		this.pendingAchievements.clear();
		this.earnedItems.clear();
		this.activeItems.clear();
		this.skinId = 0;
		this.needsSync = false;
		this.roundStarted = false;
		this.rank = 0;
		this.killer = null;
		this.killTime = 0L;
		this.pendingEvents = new ArrayList<>(1);

		// Runs before setLevel so the radius that setLevel writes when the level changes is not
		// overwritten.
		this.body.initPlayer(x, y, team);
		this.invincible = false;
		this.dashPower = 0.0F;
		this.lastAttackPower = 0.0F;
		this.setLevel(0, visibility, mode);
		this.resetAbilities();
		this.targetIndex = -1;
		this.shootCooldownTimer = 0.0F;
		this.currentSkinId = -1;
	}

	/**
	 * Returns to the BASE class and clears all upgrade slots, refunding one skill point per level
	 * up to 25, then rebuilds the stats.
	 */
	public final void resetAbilities() {
		this.playerClass = WeaponType.BASE;
		this.classBaseSpeed = WeaponType.getScale(this.playerClass);
		this.skillPoints = (byte) Math.min(this.level, 25);
		this.nextLevelXp = com.facebook.appevents.i_2.b(this.level + 1);
		this.speedLevel = 0;
		this.jumpLevel = 0;
		this.healthLevel = 0;
		this.regenLevel = 0;
		this.damageLevel = 0;
		this.rangeLevel = 0;
		this.agilityLevel = 0;
		this.strengthLevel = 0;
		this.shieldLevel = 0;
		this.recalculateStats();
	}

	/**
	 * Treats skinId as quest progress. A repeat value is ignored; reaching the target flags
	 * needsSync for checkAchievements, and a value below it queues a progress message.
	 */
	public final void setSkin(int skinId) {
		if (this.skinId == skinId) {
			return;
		}

		this.skinId = (short) skinId;
		if (this.skinId >= this.currentQuest.target) {
			this.needsSync = true;
			return;
		}

		this.pendingPacket = new DqProgressMessage(this.skinId);
	}

	/**
	 * Caps the level at 255 and returns early when it is unchanged.
	 */
	public final void setLevel(int level, Visibility visibility, GameMode mode) {
		if (level > 255) {
			level = 255;
		}
		if (this.level == level) {
			return;
		}

		// On a level-up, skill points grow only for levels gained below 25 and health refills to
		// maxEnergy. Example: 20 to 30 gives 25 - 20 = 5 points. A level drop removes no points.
		if (this.level < level) {
			int cappedOld = this.level < 25 ? Math.min(25, this.level) : 25;
			this.skillPoints = (byte) (this.skillPoints + (Math.min(25, level) - cappedOld));
			this.addEnergy(this.maxEnergy - this.body.health);
		}

		Circle circle = this.body;
		float cappedLevel = Math.min(level, 25);
		// Radius grows from 3.6 at level 0 to 5.4 at level 25 and stays there.
		circle.radius = (cappedLevel * 0.5F / 25.0F + 1.0F) * 3.6F;
		this.level = level;

		if (!this.stats2.bonusClaimed && !this.questDone && visibility == Visibility.PUBLIC
				&& this.currentQuest.mode == mode && this.currentQuest.questType == QuestType.REACH_RANK) {
			// For a rank quest, progress is set to one above the new level.
			level++;
			this.setSkin(level);
		}
	}

	/**
	 * Only a real change marks the entity dirty.
	 */
	public final void setZoom(float zoom) {
		if (this.cameraZoom == zoom) {
			return;
		}
		this.cameraZoom = zoom;
		this.dirty = true;
	}

	/** Spends one skill point into the requested upgrade slot. */
	public final boolean upgradeSkill(StatType skill) {
		// Returns false when no point is left, when the slot is already at 5, or for an unknown
		// slot; only a successful upgrade spends a point.
		if (this.skillPoints <= 0) {
			return false;
		}

		switch (skill.ordinal()) {
			case 1:
				if (this.speedLevel < 5) {
					++this.speedLevel;
					--this.skillPoints;
					this.recalculateStats();
					return true;
				}
				break;
			case 2:
				if (this.jumpLevel < 5) {
					++this.jumpLevel;
					--this.skillPoints;
					this.recalculateStats();
					return true;
				}
				break;
			case 3:
				if (this.healthLevel < 5) {
					++this.healthLevel;
					--this.skillPoints;
					this.recalculateStats();
					return true;
				}
				break;
			case 4:
				if (this.regenLevel < 5) {
					++this.regenLevel;
					--this.skillPoints;
					this.recalculateStats();
					// recalculateStats runs first so the 50 extra maxEnergy exists before healing;
					// otherwise a player at full health would get nothing from addEnergy.
					this.addEnergy(50.0F);
					return true;
				}
				break;
			case 5:
				if (this.damageLevel < 5) {
					++this.damageLevel;
					--this.skillPoints;
					this.recalculateStats();
					return true;
				}
				break;
			case 6:
				if (this.rangeLevel < 5) {
					++this.rangeLevel;
					--this.skillPoints;
					this.recalculateStats();
					return true;
				}
				break;
			case 7:
				if (this.agilityLevel < 5) {
					++this.agilityLevel;
					--this.skillPoints;
					this.recalculateStats();
					return true;
				}
				break;
			case 8:
				if (this.strengthLevel < 5) {
					++this.strengthLevel;
					--this.skillPoints;
					this.recalculateStats();
					return true;
				}
				break;
			case 9:
				if (this.shieldLevel < 5) {
					++this.shieldLevel;
					--this.skillPoints;
					this.recalculateStats();
					return true;
				}
				break;
			default:
				break;
		}

		return false;
	}

	/**
	 * Attempts to change the player's class; the upgrade only applies when the
	 * player meets the level requirement.
	 */
	public final void setPlayerClass(WeaponType gunClass) {
		int requiredLevel;
		switch (gunClass.ordinal()) {
			case 2:
			case 9:
			case 16:
				requiredLevel = 4;
				break;
			case 3:
			case 4:
			case 10:
			case 11:
			case 17:
			case 18:
				requiredLevel = 14;
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 12:
			case 13:
			case 14:
			case 15:
			case 19:
			case 20:
			case 21:
			case 22:
				requiredLevel = 29;
				break;
			case 1:
				requiredLevel = 0;
				break;
			default:
				// Ordinals not listed get an unreachable requirement and can never be chosen.
				requiredLevel = Integer.MAX_VALUE;
				break;
		}

		if (this.level < requiredLevel) {
			return;
		}

		// A class the player meets the level for is still only accepted if it is a variant of the
		// current class.
		if (WeaponType.getVariants(this.playerClass).contains(gunClass)) {
			this.playerClass = gunClass;
			this.classBaseSpeed = WeaponType.getScale(gunClass);
			this.recalculateStats();
		}
	}

	/**
	 * Rebuilds the player's derived combat modifiers from their current upgrade
	 * levels and class.
	 */
	public final void recalculateStats() {
		int cappedLevel = Math.min(25, this.level);
		// The level terms are multiplied by zero, so only upgrade levels move these values.
		this.speedMultiplier = 1.0F + ((float) cappedLevel * 0.0F) + ((float) this.speedLevel * 0.2F);
		this.turnRate = 1.0F + ((float) cappedLevel * 0.0F) - ((float) this.jumpLevel * 0.075F);
		this.bulletSpread = 0.0F + ((float) cappedLevel * 0.0F) + ((float) this.healthLevel * 0.1F);
		this.maxEnergy = 100.0F + ((float) cappedLevel * 0.0F) + ((float) this.regenLevel * 50.0F);

		// damageScale shrinks from full at level 0 to 75% at level 25. Example: damageLevel 2
		// gives 15 at level 0 and 15 * 0.75 = 11.25 at level 25.
		float progress = (float) cappedLevel / 25.0F;
		float damageBonus = 5.0F + ((float) cappedLevel * 0.0F);
		this.damageScale = (damageBonus + ((float) this.damageLevel * 5.0F))
				* (0.75F * progress + 1.0F * (1.0F - progress));

		this.damageReduction = 0.0F + ((float) cappedLevel * 0.0F) + ((float) this.rangeLevel * 4.0F);
		this.lifeSteal = 0.0F + ((float) cappedLevel * 0.0F) + ((float) this.agilityLevel * 0.05F);
		// At shieldLevel 5 brakeStrength reaches 0, and jumpLevel 5 leaves turnRate at 0.625.
		this.brakeStrength = 1.0F + ((float) cappedLevel * 0.0F) - ((float) this.shieldLevel * 0.2F);

		float weightPenalty = 0.0F;
		switch (this.playerClass.ordinal()) {
			case 2:
			case 9:
			case 16:
				weightPenalty = -0.032F;
				break;
			case 3:
			case 10:
			case 11:
			case 17:
			case 20:
				weightPenalty = -0.112F;
				break;
			case 4:
			case 6:
			case 7:
			case 19:
				weightPenalty = -0.45F;
				break;
			case 12:
			case 15:
				weightPenalty = -0.32F;
				break;
			case 8:
			case 18:
			case 21:
			case 22:
				weightPenalty = -0.7F;
				break;
			case 5:
			case 13:
			case 14:
				weightPenalty = -0.37F;
				break;
			default:
				break;
		}

		// Example: strengthLevel 5 with a -0.7 class offset gives 1.3 + 0.5 - 0.7 = 1.1.
		this.mass = 1.3F + ((float) this.strengthLevel * 0.1F) + weightPenalty;
	}

	/**
	 * Counts the pickup, always grants 10 experience with points, and then, if stats are dirty,
	 * raises the counter for that drop kind and queues each threshold achievement it reaches.
	 */
	public final void collectPickup(ParticleKind drop, Visibility visibility, GameMode mode) {
		if (drop == ParticleKind.COIN) {
			++this.coinCount;
		} else {
			++this.boostCount;
		}

		this.addExperience(10, mode, visibility, true, true);

		if (!this.matchStats.dirty) {
			return;
		}

		switch (drop.ordinal()) {
			case 0:
				this.stats2.pumpkinsEaten++;
				this.matchStats.pumpkinsEaten++;
				if (this.matchStats.pumpkinsEaten >= Upgrade.UPGRADE_48.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_48)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_48);
				}
				break;
			case 3:
				this.stats2.leavesEaten++;
				this.matchStats.leavesEaten++;
				if (this.matchStats.leavesEaten >= Upgrade.UPGRADE_49.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_49)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_49);
				}
				if (this.matchStats.leavesEaten >= Upgrade.UPGRADE_50.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_50)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_50);
				}
				break;
			case 1:
				this.stats2.snowflakesEaten++;
				this.matchStats.snowflakesEaten++;
				if (this.matchStats.snowflakesEaten >= Upgrade.UPGRADE_57.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_57)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_57);
				}
				if (this.matchStats.snowflakesEaten >= Upgrade.UPGRADE_58.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_58)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_58);
				}
				if (this.matchStats.snowflakesEaten >= Upgrade.UPGRADE_59.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_59)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_59);
				}
				break;
			case 5:
				this.stats2.coinsGained++;
				this.matchStats.coinsGained++;
				if (this.matchStats.coinsGained >= Upgrade.UPGRADE_54.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_54)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_54);
				}
				if (this.matchStats.coinsGained >= Upgrade.UPGRADE_55.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_55)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_55);
				}
				if (this.matchStats.coinsGained >= Upgrade.UPGRADE_56.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_56)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_56);
				}
				// A public game whose quest is COLLECT_X_PLASMA in this mode advances quest
				// progress by one per pickup.
				if (!this.stats2.bonusClaimed && !this.questDone && visibility == Visibility.PUBLIC
						&& this.currentQuest.mode == mode
						&& this.currentQuest.questType == QuestType.COLLECT_X_PLASMA) {
					this.setSkin(this.skinId + 1);
				}
				break;
			case 6:
				this.stats2.presentsEaten++;
				this.matchStats.presentsEaten++;
				if (this.matchStats.presentsEaten >= Upgrade.UPGRADE_51.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_51)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_51);
				}
				if (this.matchStats.presentsEaten >= Upgrade.UPGRADE_52.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_52)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_52);
				}
				if (this.matchStats.presentsEaten >= Upgrade.UPGRADE_53.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_53)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_53);
				}
				break;
			case 7:
				this.stats2.beadsEaten++;
				this.matchStats.beadsEaten++;
				if (this.matchStats.beadsEaten >= Upgrade.UPGRADE_60.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_60)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_60);
				}
				if (this.matchStats.beadsEaten >= Upgrade.UPGRADE_61.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_61)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_61);
				}
				if (this.matchStats.beadsEaten >= Upgrade.UPGRADE_62.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_62)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_62);
				}
				break;
			case 8:
				this.stats2.eggsEaten++;
				this.matchStats.eggsEaten++;
				if (this.matchStats.eggsEaten >= Upgrade.UPGRADE_63.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_63)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_63);
				}
				if (this.matchStats.eggsEaten >= Upgrade.UPGRADE_64.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_64)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_64);
				}
				if (this.matchStats.eggsEaten >= Upgrade.UPGRADE_65.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_65)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_65);
				}
				break;
			case 9:
				this.stats2.dropsEaten++;
				this.matchStats.dropsEaten++;
				if (this.matchStats.dropsEaten >= Upgrade.UPGRADE_66.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_66)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_66);
				}
				if (this.matchStats.dropsEaten >= Upgrade.UPGRADE_67.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_67)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_67);
				}
				if (this.matchStats.dropsEaten >= Upgrade.UPGRADE_68.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_68)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_68);
				}
				break;
			case 10:
				this.stats2.nebulasEaten++;
				this.matchStats.nebulasEaten++;
				if (this.matchStats.nebulasEaten >= Upgrade.UPGRADE_69.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_69)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_69);
				}
				if (this.matchStats.nebulasEaten >= Upgrade.UPGRADE_70.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_70)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_70);
				}
				if (this.matchStats.nebulasEaten >= Upgrade.UPGRADE_71.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_71)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_71);
				}
				// This drop kind also counts toward the coin total and its achievements.
				this.stats2.coinsGained++;
				this.matchStats.coinsGained++;
				if (this.matchStats.coinsGained >= Upgrade.UPGRADE_54.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_54)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_54);
				}
				if (this.matchStats.coinsGained >= Upgrade.UPGRADE_55.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_55)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_55);
				}
				if (this.matchStats.coinsGained >= Upgrade.UPGRADE_56.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_56)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_56);
				}
				break;
			case 11:
				this.stats2.candiesEaten++;
				this.matchStats.candiesEaten++;
				if (this.matchStats.candiesEaten >= Upgrade.UPGRADE_72.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_72)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_72);
				}
				if (this.matchStats.candiesEaten >= Upgrade.UPGRADE_73.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_73)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_73);
				}
				if (this.matchStats.candiesEaten >= Upgrade.UPGRADE_74.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_74)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_74);
				}
				// Coin achievements are rechecked here against the existing coinsGained count,
				// which this case does not change.
				if (this.matchStats.coinsGained >= Upgrade.UPGRADE_54.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_54)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_54);
				}
				if (this.matchStats.coinsGained >= Upgrade.UPGRADE_55.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_55)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_55);
				}
				if (this.matchStats.coinsGained >= Upgrade.UPGRADE_56.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_56)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_56);
				}
				break;
			case 12:
				this.stats2.sunsEaten++;
				this.matchStats.sunsEaten++;
				if (this.matchStats.sunsEaten >= Upgrade.UPGRADE_75.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_75)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_75);
				}
				if (this.matchStats.sunsEaten >= Upgrade.UPGRADE_76.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_76)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_76);
				}
				if (this.matchStats.sunsEaten >= Upgrade.UPGRADE_77.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_77)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_77);
				}
				if (this.matchStats.coinsGained >= Upgrade.UPGRADE_54.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_54)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_54);
				}
				if (this.matchStats.coinsGained >= Upgrade.UPGRADE_55.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_55)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_55);
				}
				if (this.matchStats.coinsGained >= Upgrade.UPGRADE_56.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_56)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_56);
				}
				break;
			case 13:
				this.stats2.moonsEaten++;
				this.matchStats.moonsEaten++;
				if (this.matchStats.moonsEaten >= Upgrade.UPGRADE_85.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_85)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_85);
				}
				if (this.matchStats.moonsEaten >= Upgrade.UPGRADE_86.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_86)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_86);
				}
				if (this.matchStats.moonsEaten >= Upgrade.UPGRADE_87.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_87)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_87);
				}
				break;
			case 14:
				this.stats2.notesEaten++;
				this.matchStats.notesEaten++;
				if (this.matchStats.notesEaten >= Upgrade.UPGRADE_88.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_88)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_88);
				}
				if (this.matchStats.notesEaten >= Upgrade.UPGRADE_89.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_89)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_89);
				}
				if (this.matchStats.notesEaten >= Upgrade.UPGRADE_90.cost
						&& !this.matchStats.uniquePlayers.contains(Upgrade.UPGRADE_90)) {
					this.pendingAchievements.add(Upgrade.UPGRADE_90);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void addCollisionsTo(List existingCollisions) {
		throw new NullPointerException();
	}
}
