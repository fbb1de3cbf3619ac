/*
 * Renders a player through two easing layers: the Flasher tracker carries the body position and
 * the hit flash, while the Player's own easing supplies the fraction that blends heading.
 * applyPlayerState sets the targets, prev values and heading window that updateFrame reads, so it
 * runs once per snapshot. computeSpeed derives a movement speed from level and weapon mode.
 */
package app.render;

import game.model.Avatar;
import game.model.BallPhysics;
import game.model.GameMode;
import game.model.WeaponType;
import software.torrozo.rebellious.views.GameView;

public final class Player extends MovingObject {

   public final Flasher tracker;

   public Avatar shape;
   public byte teamId;
   public byte role;
   public int scoreA;
   public int scoreB;
   public boolean alive;
   public int level;
   public float heading;
   public float targetHeading;
   public float displayHeading;
   public String nameText;
   public String clanText;
   public short flags;
   public Team team;
   public float power;
   public WeaponType mode;
   public int rank;

   public float speedScale;
   public float cachedSpeed;

   public Player() {
      this.speedScale = 1.0f;

      this.tracker = new Flasher();
      this.tracker.startedAt = 0L;
      this.tracker.active = false;
      this.tracker.blinking = false;
      this.tracker.remaining = 0.0f;

      this.shape = Avatar.DEFAULT;
      this.teamId = 0;
      this.role = 0;
      this.scoreA = 0;
      this.scoreB = 0;
      this.alive = false;
      this.level = 0;
      this.heading = 0.0f;
      this.targetHeading = 0.0f;
      this.displayHeading = 0.0f;
      this.nameText = "";
      this.clanText = "";
      this.flags = 0;
      this.team = null;
      this.power = 0.0f;
      this.mode = WeaponType.INVALID;
      this.rank = 0;

      this.cachedSpeed = -1.0f;
   }

   public final void updateFrame(long time, float dt) {
      if (!alive) return;

      // sync tracker
      Flasher t = tracker;
      t.interpolate(time);
      super.interpolate(time);

      // stealth: fade out while standing still
      if (mode == WeaponType.STEALTH) {
         // A stealth player that was never initialized starts nearly invisible, at the 0.03 floor.
         if (initialized == 0.0f) {
            speedScale = 0.03f;
         } else if (Math.abs(t.prevX - t.targetX) < 0.01f
                 && Math.abs(t.prevY - t.targetY) < 0.01f) {
            // Standing still fades the scale by dt/3 per frame, so from 1.0 the floor is reached
            // once dt adds up to about 2.91; any movement restores the full scale.
            if (speedScale > 0.03f) {
               speedScale -= dt / 3.0f;
               if (speedScale < 0.03f) {
                  speedScale = 0.03f;
               }
            }
         } else {
            speedScale = 1.0f;
         }
      }

      // update heading
      float start = heading;
      // Blends heading toward targetHeading with this object's fraction, so the turn finishes
      // together with the movement window.
      float end = targetHeading;
      float f = fraction;
      displayHeading = (1.0f - f) * start + end * f;

      // final position
      x = t.x;
      // Position comes from the tracker and replaces the blend computed by super.interpolate
      // above.
      y = t.y;
      z = t.z;
   }

   public final void applyPlayerState(
         game.model.Player source,
         boolean local,
         GameMode mapType,
         long time,
         Team[] teams) {

      // update tracker
      Flasher t = tracker;
      t.setState(source.body, time, 1);
      t.frames = source.body.score;

      float hp = source.body.health;
      // A drop in health restarts a one-second flash.
      if (hp < t.lastValue) {
         t.remaining = 1.0f;
         t.startedAt = time;
      }
      t.lastValue = hp;

      // sync movement
      setState(source, time, 1);

      // Copies the tracker's x/y window over the one setState built from source, so player and
      // tracker move together; z keeps the source's own values.
      targetX = t.targetX;
      targetY = t.targetY;
      prevX = t.prevX;
      prevY = t.prevY;

      // basic fields
      teamId = source.teamIndex;
      role = source.flagCount;

      // In FFA_CLASSIC both scores come from GameView's static fields instead of from source.
      if (mapType == GameMode.FFA_CLASSIC) {
         scoreA = GameView.lastTextureId;
         scoreB = GameView.lastShaderId;
      } else {
         scoreA = source.color;
         scoreB = source.renderColor;
      }

      alive = source.isMoving;
      level = source.experience;

      nameText = source.label;
      clanText = source.displayName;
      flags = source.currentSkinId;
      shape = source.primaryTint;

      BallPhysics heldItem = source.heldItem;
      if (heldItem == null) {
         team = null;
      } else {
         // heldItem.kind must be a valid index into teams; no bounds check is made here.
         team = teams[heldItem.kind];
      }

      power = source.currentDamage;
      mode = source.playerClass;
      rank = source.level;

      // heading blending
      heading = displayHeading;

      // Starts the next turn from the heading currently shown, wrapped into 0..2π so the
      // comparison below stays within one turn.
      while (heading > 6.283185307179586D) {
         heading -= 6.283185307179586D;
      }
      while (heading < 0.0f) {
         heading += 6.283185307179586D;
      }

      // The local player turns with its own stick; others with the aim of the last snapshot.
      targetHeading = local ? source.aimAngle : source.lastAimAngle;

      // wrap fix
      if (targetHeading - heading > 3.141592653589793D) {
         // Shifts the target by a full turn when it lies more than π away, so the blend takes the
         // short way: heading 0.1 and target 6.2 give a target of about -0.08.
         targetHeading -= 6.283185307179586D;
      }

      if (targetHeading - heading < -3.141592653589793D) {
         targetHeading += 6.283185307179586D;
      }
   }

   public final float computeSpeed() {
      // Only dead players reuse the cache; -1 marks it as not yet computed.
      if (!alive && this.cachedSpeed != -1.0f) {
         return this.cachedSpeed;
      }

      float maxLevel = com.facebook.appevents.i_2.b(25);
      float slope = 0.20000005f / (maxLevel - 100.0f);
      float offset = 1.0f - slope * 100.0f;
      float speed;
      // The speed factor is 1.0 up to level 100 and then rises linearly to 1.2 at maxLevel. If
      // maxLevel were 200, slope would be 0.002 and offset 0.8, so level 150 gives 1.1, or 82.5
      // after the 75 base.
      if ((float)this.level >= maxLevel) {
         speed = 1.2f;
      } else if ((float)this.level >= 100.0f) {
         speed = (float)this.level * slope + offset;
      } else {
         speed = 1.0f;
      }

      speed *= 75.0f;
      int ordinal = this.mode.ordinal();
      // Weapon modes at ordinals 17 and 20 get a 25% boost; reordering the WeaponType constants
      // changes which modes qualify.
      if (ordinal == 17 || ordinal == 20) {
         speed *= 1.25f;
      }

      this.cachedSpeed = speed;
      return speed;
   }
}
