/*
 * Runs a per-player particle emitter that keeps up to 20 particles in parallel arrays used as a
 * ring buffer. Each update reads the player's current Avatar and resets the ring when the avatar
 * changes or the player becomes alive again. It then chooses a particle type, a spread and a
 * frequency from the avatar's index fields and skin ordinal. When the spawn time has come and the
 * player is alive, it picks a start point around the player's tracker, a colour and a motion for
 * the skin, and passes them to addParticle, which fills slot writeIndex and wraps the index.
 * frequency, nextSpawnTime, lastTile and wasRunning carry state between calls, so each update
 * depends on the previous one and on currentTime growing.
 */
package app.render;

import android.graphics.Color;

import androidx.fragment.app.Y_2;

import game.model.Avatar;
import game.model.WeaponType;


import java.util.Random;

/**
 * Holds one emitter. Slot i of every per-particle array (xs, ys, vxs, vys, axs, ays, lifetimes,
 * alphas, colors, angles, types) together describes one particle, and writeIndex names the slot
 * the next particle overwrites.
 */
public final class Body {
    public String name = "";
    public String label = "";
    /**
     * Kept between calls. update only overwrites it when a branch or skin case matches, so a skin
     * ordinal that no case lists keeps whatever the previous call left here.
     */
    public int frequency = 0;
    public int tick;
    /**
     * Its angle, visible, trail and trailTwo fields feed several of the colour and direction cases
     * in update.
     */
    public final Particle params = new Particle();
    /**
     * Set from the required test on each update, and cleared again when the chosen frequency is 0
     * or below.
     */
    public boolean active = false;

    /**
     * Capacity of the ring. Every per-particle array is sized by it, and addParticle wraps
     * writeIndex back to 0 when it reaches this value.
     */
    public static final int active_length = 20;
    public final float[] xs = new float[active_length], ys = new float[active_length], vys = new float[active_length], axs = new float[active_length], ays = new float[active_length], lifetimes = new float[active_length];
    public final int[] colors = new int[active_length], types = new int[active_length];
    /**
     * Upper bound for the lifetime that addParticle computes. update resets it to 45 before
     * choosing a branch, and most branches narrow it.
     */
    public float spread = 45f;
    public final float[] vxs = new float[active_length];
    /**
     * level feeds the unlock test and the level-based frequency formula. writeIndex always stays
     * in 0..19.
     */
    public int level, writeIndex;
    /**
     * Copies the large argument on every update, including calls that return early.
     */
    public boolean visible = false;
    /**
     * Earliest time, in currentTime's units, at which update may spawn the next particle.
     */
    public long nextSpawnTime = 0;
    /**
     * lastTile starts as Avatar.DEFAULT and is compared with the player's shape on every update to
     * detect an avatar change.
     */
    public Avatar currentTile, lastTile = Avatar.DEFAULT;
    /**
     * One generator shared by all instances and seeded from the clock, so spawn patterns differ
     * between runs.
     */
    public static final Random random = new Random(System.currentTimeMillis() );
    /**
     * The player's alive flag from the previous update. A change from false to true triggers
     * reset.
     */
    public boolean wasRunning = false;
    public final float[] angles = new float[active_length];
    public final float[] alphas = new float[active_length];

    /**
     * Returns before spawning whenever one of the checks below fails, but visible, currentTile,
     * wasRunning and lastTile are still updated first. mid is only forwarded to addParticle, where
     * it scales lifetime.
     */
    public final void update(Player player, long currentTime, float mid, boolean validLevelPart, boolean large, boolean laserFast, boolean boosted, boolean isImplosion) {
        visible = large;
        currentTile = player.shape;
        if ((player.role & 1) == 0 && laserFast && boosted && !currentTile.muted) {
            boolean shiny = currentTile.shiny;
        }

        boolean tileChange = false;
        // Resets when the player has just become alive or when the avatar differs from the last
        // call. reset only clears lifetimes and alphas and leaves writeIndex where it was.
        if ((!wasRunning && player.alive) || lastTile != currentTile) {
            reset();
            tileChange = true;
        }

        // Recorded after the comparison above, so the next call compares against this call's
        // values.
        wasRunning = player.alive;
        lastTile = player.shape;

        // On an avatar change, seeds slot 0 for the orbiter with a velocity of 0.25 to 0.35 in a
        // random direction and a position offset of up to 0.075. For example, angle 0 with ios 0.3
        // gives vxs[0] = 0.3 and vys[0] = 0.
        if (currentTile == Avatar.ORBITER && tileChange) {
            float angle = (float) (random.nextFloat() * Math.PI * 2.0);
            float ios = random.nextFloat() * .1f + .25f;
            vxs[0] = (float) (Math.cos(angle) * ios);
            vys[0] = (float) (Math.sin(angle) * ios);

            float ang = (float) (random.nextFloat() * Math.PI * 2.0f);
            ios = random.nextFloat() * .075f ;
            xs[0] = (float) (Math.cos(ang) * ios);
            ys[0] = (float) (Math.sin(ang) * ios);

        }

        // Without a valid level part, only avatars with alwaysEmits, or an avatar that has just
        // changed, go on.
        if (!validLevelPart && !currentTile.alwaysEmits && !tileChange) {
            return;
        }

        // && binds before ||, so this reads: (level >= unlockLevel and unlockLevel >= 50), or any
        // effect index is not -1, or alwaysEmits. For example, unlockLevel 60 with level 55 and no
        // index set gives false unless alwaysEmits is set.
        boolean required = level >= currentTile.unlockLevel && currentTile.unlockLevel >= 50
                || currentTile.swirlIndex != -1 || currentTile.riseIndex != -1
                || currentTile.auraIndex != -1 || currentTile.scatterIndex != -1
                || currentTile.sparkleIndex != -1 || currentTile.floatIndex != -1
                || currentTile.driftIndex != -1 || currentTile.glowIndex != -1
                || currentTile.burstIndex != -1 || currentTile.rayIndex != -1
                || currentTile.ringIndex != -1 || currentTile.fallIndex != -1
                || currentTile.alwaysEmits;

        active = required;

        // Goes on only when the avatar needs particles, the player is alive, and the player is not
        // in STEALTH below 0.9 speed scale. A tile change bypasses all three, so type and
        // frequency are still recomputed, though spawning below still requires the player to be
        // alive.
        if (!(required && (player.mode != WeaponType.STEALTH || !(player.speedScale < 0.9f)) && player.alive) && !tileChange) {
            return;
        }

        // Defaults. A branch that sets neither value keeps spread 45 and type 1.
        spread = 45f;
        int particleType = 1;

        // Avatars with unlockLevel -1, other than LEVEL_BASED, use the fixed table below. All
        // others get the level-driven frequency in the outer else. Inside the table the tests run
        // in order (ring, ray, burst, the scatter and cluster avatars, swirl, rise, scatterIndex,
        // sparkle, float, drift, glow), and the first match wins; a set fallIndex skips them all.
        if (currentTile.unlockLevel == -1 && currentTile != Avatar.LEVEL_BASED) {
            if (currentTile.fallIndex == -1) {
                if (currentTile.ringIndex != -1) {
                    particleType = 25;
                    spread = 22f;
                    // Five consecutive skin ordinals map to frequency 5, 8, 11, 14 and 17. Here
                    // 414 gives 5 and 418 gives 17.
                    switch (currentTile.skin.ordinal()) {
                        case 414:
                            frequency = 5;
                            break;
                        case 415:
                            frequency = 8;
                            break;
                        case 416:
                            frequency = 11;
                            break;
                        case 417:
                            frequency = 14;
                            break;
                        case 418:
                            frequency = 17;
                            break;
                    }
                } else if (currentTile.rayIndex != -1) {
                    spread = 20f;
                    particleType = 24;

                    switch (currentTile.skin.ordinal()) {
                        case 402:
                            frequency = 5;
                            break;
                        case 403:
                            frequency = 8;
                            break;
                        case 404:
                            frequency = 11;
                            break;
                        case 405:
                            frequency = 14;
                            break;
                        case 406:
                            frequency = 17;
                            break;
                    }
                } else if (currentTile.burstIndex != -1) {
                    spread = 16f;
                    particleType = 23;
                    // Unlike the ring and ray tables, the burst ordinals are not in rising order:
                    // 395 maps to 8, between 391's 5 and 392's 11.
                    switch (currentTile.skin.ordinal()) {
                        case 391:
                            frequency = 5;
                            break;
                        case 392:
                            frequency = 11;
                            break;
                        case 393:
                            frequency = 14;
                            break;
                        case 394:
                            frequency = 17;
                            break;
                        case 395:
                            frequency = 8;
                            break;
                    }
                } else if (currentTile == Avatar.SCATTER_ALPHA || currentTile == Avatar.SCATTER_BETA || currentTile == Avatar.SCATTER_GAMMA) {
                    spread = 22f;
                    int pick = random.nextInt(3);
                    switch (pick) {
                        case 0:
                            particleType = 7;
                            break;
                        case 1:
                            particleType = 8;
                            break;
                        case 2:
                            particleType = 9;
                            break;
                    }
                    // Only ordinals 294, 296 and 297 set frequency here. Any other skin keeps the
                    // previous value.
                    switch (currentTile.skin.ordinal()) {
                        case 294:
                            frequency = 5;
                            break;
                        case 296:
                            frequency = 11;
                            break;
                        case 297:
                            frequency = 17;
                            break;
                    }
                } else if (currentTile == Avatar.CLUSTER_ALPHA || currentTile == Avatar.CLUSTER_BETA || currentTile == Avatar.CLUSTER_GAMMA) {
                    spread = 18f;
                    int pick = random.nextInt(3);
                    switch (pick) {
                        case 0:
                            particleType = 10;
                            break;
                        case 1:
                            particleType = 11;
                            break;
                        case 2:
                            particleType = 12;
                            break;
                    }
                    switch (currentTile.skin.ordinal()) {
                        case 298:
                            frequency = 17;
                            break;
                        case 293:
                            frequency = 8;
                            break;
                        case 295:
                            frequency = 14;
                            break;
                    }
                } else if (currentTile.swirlIndex != -1) {
                    spread = 26f;
                    particleType = 2;
                    switch (currentTile.skin.ordinal()) {
                        case 216:
                            frequency = 5;
                            break;
                        case 218:
                            frequency = 11;
                            break;
                        case 220:
                            frequency = 17;
                            break;
                        case 217:
                            frequency = 8;
                            break;
                        case 219:
                            frequency = 14;
                            break;
                    }
                } else if (currentTile.riseIndex != -1) {
                    spread = 22f;
                    particleType = 3;
                    switch (currentTile.skin.ordinal()) {
                        case 242:
                            frequency = 14;
                            break;
                        case 239:
                            frequency = 5;
                            break;
                        case 243:
                            frequency = 17;
                            break;
                        case 241:
                            frequency = 11;
                            break;
                        case 240:
                            frequency = 8;
                            break;
                    }
                } else if (currentTile.scatterIndex != -1) {
                    int pick = random.nextInt(3);
                    switch (pick) {
                        case 0:
                            particleType = 7;
                            break;
                        case 1:
                            particleType = 8;
                            break;
                        case 2:
                            particleType = 9;
                            break;
                    }
                    spread = 22f;
                    switch (currentTile.skin.ordinal()) {
                        case 310:
                            frequency = 5;
                            break;
                        case 314:
                            frequency = 17;
                            break;
                        case 311:
                            frequency = 11;
                            break;
                        case 313:
                            frequency = 9;
                            break;
                        case 312:
                            frequency = 7;
                            break;
                        case 309:
                            frequency = 15;
                            break;
                        case 315:
                            frequency = 13;
                            break;
                    }
                } else if (currentTile.sparkleIndex != -1) {
                    spread = 15f;
                    particleType = 14;
                    switch (currentTile.skin.ordinal()) {
                        case 343:
                            frequency = 5;
                            break;
                        case 344:
                            frequency = 8;
                            break;
                        case 345:
                            frequency = 11;
                            break;
                        case 346:
                            frequency = 14;
                            break;
                        case 347:
                            frequency = 17;
                            break;
                    }
                } else if (currentTile.floatIndex != -1) {
                    spread = 16f;
                    int pick = random.nextInt(6);
                    switch (pick) {
                        case 0:
                            particleType = 15;
                            break;
                        case 1:
                            particleType = 16;
                            break;
                        case 2:
                            particleType = 17;
                            break;
                        case 3:
                            particleType = 18;
                            break;
                        case 4:
                            particleType = 19;
                            break;
                        case 5:
                            particleType = 20;
                            break;
                    }
                    switch (currentTile.skin.ordinal()) {
                        case 348:
                            frequency = 5;
                            break;
                        case 349:
                            frequency = 8;
                            break;
                        case 350:
                            frequency = 11;
                            break;
                        case 351:
                            frequency = 14;
                            break;
                        case 352:
                            frequency = 17;
                            break;
                    }
                } else if (currentTile.driftIndex != -1) {
                    spread = 22f;
                    particleType = 21;
                    switch (currentTile.skin.ordinal()) {
                        case 353:
                            frequency = 5;
                            break;
                        case 354:
                            frequency = 8;
                            break;
                        case 355:
                            frequency = 11;
                            break;
                        case 356:
                            frequency = 14;
                            break;
                        case 357:
                            frequency = 17;
                            break;
                    }
                } else if (currentTile.glowIndex != -1) {
                    spread = 16f;
                    particleType = 22;
                    switch (currentTile.skin.ordinal()) {
                        case 369:
                            frequency = 14;
                            break;
                        case 366:
                            frequency = 5;
                            break;
                        case 370:
                            frequency = 17;
                            break;
                        case 368:
                            frequency = 11;
                            break;
                        case 367:
                            frequency = 8;
                            break;
                    }
                } else if (currentTile == Avatar.TRAIL_TYPE_FIVE) {
                    particleType = 5;
                    frequency = 10;
                } else if (currentTile == Avatar.TRAIL_TYPE_SIX) {
                    particleType = 6;
                    frequency = 10;
                } else if (currentTile == Avatar.TRAIL_TYPE_THIRTEEN) {
                    spread = 18;
                    particleType = 13;
                    frequency = 8;
                } else {
                    // Last-resort frequencies by avatar identity. Any avatar not listed gets 0,
                    // which disables the emitter at the check below.
                    if (currentTile == Avatar.STEADY_ALPHA || currentTile == Avatar.STEADY_BETA || currentTile == Avatar.STEADY_GAMMA || currentTile == Avatar.STEADY_DELTA || currentTile == Avatar.STEADY_EPSILON || currentTile == Avatar.STEADY_ZETA || currentTile == Avatar.STEADY_ETA) {
                        frequency = 10;
                    } else if (currentTile == Avatar.RAPID_ALPHA) {
                        frequency = 15;
                    } else if (currentTile == Avatar.ORBITER) {
                        frequency = 0;
                    } else if (currentTile == Avatar.MODERATE) {
                        frequency = 12;
                    } else if (currentTile == Avatar.RAPID_BETA || currentTile == Avatar.RAPID_GAMMA) {
                        frequency = 15;
                    } else if (currentTile == Avatar.RAPID_BETA) {
                        frequency = 12;
                    } else {
                        frequency = 0;
                    }
                }
            } else {

                // With fallIndex set, the type is drawn from 26, 27 or 28 and spread is 20.
                particleType = 26;

                int pick = random.nextInt(3);
                switch (pick) {
                    case 0:
                        particleType = 26;
                        break;
                    case 1:
                        particleType = 27;
                        break;
                    case 2:
                        particleType = 28;
                        break;
                }
                spread = 20f;

                switch (currentTile.skin.ordinal()) {
                    case 457:
                        frequency = 5;
                        break;
                    case 454:
                        frequency = 8;
                        break;
                    case 456:
                        frequency = 11;
                        break;
                    case 458:
                        frequency = 14;
                        break;
                    case 455:
                        frequency = 17;
                        break;
                }
            }
        } else {
            // Computes ceil(1 - e^(-(level-50)/60)) * 20. For any level above 50 the inner term
            // lies between 0 and 1, so ceil gives 1 and frequency is 20. Level 50 gives 0. Level 0
            // gives ceil(1 - 2.30) = -1, so -20. Both 0 and -20 disable the emitter below.
            frequency = (int) (Math.ceil(1.0 - Math.pow(2.718281828459045, (level - 50.0) / 30.0 * -0.5)) * 20.0);
            // Only these two avatars change the type here. Others keep type 1 and spread 45.
            if (currentTile == Avatar.TRAIL_TYPE_FOUR) {
                particleType = 4;
            } else if (currentTile == Avatar.WIDE_LEVEL_TRAIL) {
                particleType = 1;
                spread = 22.5f;
            }
        }

        // Stops when nothing should be emitted. This also keeps the spawn-interval division below
        // from dividing by zero.
        if (frequency <= 0) {
            active = false;
            return;
        }

        // Spawns at most one particle per call, and only while the player is alive and
        // nextSpawnTime has been reached.
        if (currentTime >= nextSpawnTime && player.alive) {
            float pAngle = 0f;
            // The value returned for particleType picks the angle range: 0, 3, 22, 23 and 24 give
            // a full turn, 1 and 13 give ±π/4, 2 gives ±π/16, and any other value leaves 0.
            int spawnPattern = Y_2.f(particleType);
            switch (spawnPattern) {
                case 0:
                case 3:
                case 22:
                case 23:
                case 24:
                    pAngle = (float) (random.nextFloat() * Math.PI * 2.0);
                    break;
                case 1:
                case 13:
                    pAngle = (float) (random.nextFloat() * Math.PI /2.0 - Math.PI /4.0);
                    break;
                case 2:
                    pAngle = (float) (random.nextFloat() * Math.PI /8.0 - Math.PI /16.0);
                    break;
            }

            // Direction from the tracker centre to the start point. The radial-velocity cases and
            // the ray and ring skins reuse it.
            float angleToPlayer = (float) (random.nextFloat() * Math.PI * 2.0);

            float vx = 0f, vy = 0f, ay = 0f;
            // Color.argb takes (alpha, red, green, blue). Every branch below keeps them within 0
            // to 255.
            int red = 0, green = 0, blue = 0, alpha = 255;
            float dist = random.nextFloat();
            // The tracker's x and y are the emission centre, and z is used as its radius.
            MovingObject appearance = player.tracker;

            // The distance is uniform in [0, z), so the start point lies inside a disc of radius z
            // around the tracker.
            dist *= appearance.z;
            // The interval is ((z/15)+2)*60/frequency. For example, z = 15 and frequency 10 give
            // 3*60/10 = 18, so the next spawn comes 18 units later.
            nextSpawnTime = (long) (currentTime + (((appearance.z/15f) + 2.0f) * 60f) / frequency);
            // Multiplying back by frequency/60 undoes the division, so this is about (z/15)+2 (3
            // in the example), less any loss from the cast to long. It goes to addParticle's
            // color_available parameter.
            float lifetime = (nextSpawnTime - currentTime) * frequency / 60f;

            float px = (float) (appearance.x + dist * Math.cos(angleToPlayer));
            float py = (float) (appearance.y + dist * Math.sin(angleToPlayer));

            // Colour and motion of the new particle depend on the skin
            switch (currentTile.skin.ordinal()) {
                // Skins not listed fall to the white default. vx, vy and ay stay 0 unless a case
                // sets them, and alpha stays 255 except in case 65.
                case 64:
                case 86:
                case 206:
                case 248:
                case 249:
                case 377:
                case 410:
                case 419:
                    // nextInt(136)+120 gives 120..255 for each channel, so these colours stay
                    // light.
                    red = random.nextInt(136) + 120;
                    green = random.nextInt(136) + 120;
                    blue = random.nextInt(136) + 120;
                    break;
                case 65: {
                    // Maps sin from -1..1 onto 0..255. For example, params.angle 0 gives
                    // (0+1)/2*255 = 127. This is the only skin that sets alpha below 255.
                    int glow = (int) ((Math.sin(params.angle) + 1.0) / 2.0 * 255.0);
                    if (glow < 0) {
                        glow = 0;
                    }
                    alpha = glow > 255 ? 255 : glow;
                    red = random.nextInt(36) + 75;
                    green = random.nextInt(36) + 220;
                    blue = random.nextInt(36) + 50;
                    break;
                }
                case 66:
                    red = 128;
                    // params.visible switches between cyan (128, 255, 255) and grey (128, 128,
                    // 128).
                    if (params.visible) {
                        green = 255;
                        blue = 255;
                    } else {
                        green = 128;
                        blue = 128;
                    }
                    break;
                case 67:
                case 200:
                case 214:
                case 215:
                case 235:
                case 359:
                case 362:
                case 364:
                case 365:
                case 374:
                case 381:
                case 388:
                case 399:
                case 420:
                    // Channels are read in reverse: index 2 feeds red and index 0 feeds blue, each
                    // scaled by 255.
                    red = (int) (params.trailTwo[2] * 255.0F);
                    green = (int) (params.trailTwo[1] * 255.0F);
                    blue = (int) (params.trailTwo[0] * 255.0F);
                    break;
                case 68:
                    blue = random.nextInt(36);
                    green = random.nextInt(36) + 105;
                    red = random.nextInt(36) + 171;
                    break;
                case 69:
                    blue = random.nextInt(16) + 120;
                    green = random.nextInt(16) + 120;
                    red = random.nextInt(16) + 120;
                    break;
                case 70:
                    blue = random.nextInt(36) + 170;
                    green = random.nextInt(36) + 170;
                    red = random.nextInt(36) + 220;
                    break;
                case 87:
                    red = random.nextInt(36) + 220;
                    green = random.nextInt(36) + 220;
                    blue = random.nextInt(36) + 220;
                    // ay is uniform in (-2, 2].
                    ay = 2.0F - random.nextFloat() * 4.0F;
                    break;
                case 88:
                    blue = random.nextInt(36) + 82;
                    green = random.nextInt(36) + 220;
                    red = random.nextInt(36) + 196;
                    break;
                case 179:
                    blue = random.nextInt(40) + 150;
                    green = random.nextInt(40) + 150;
                    red = random.nextInt(40) + 150;
                    break;
                case 183:
                    blue = random.nextInt(70) + 186;
                    green = random.nextInt(30) + 30;
                    red = random.nextInt(30);
                    break;
                case 184:
                    blue = random.nextInt(30) + 195;
                    red = random.nextInt(3) + 253;
                    green = 255;
                    break;
                case 186:
                    blue = random.nextInt(30) + 171;
                    green = random.nextInt(30) + 184;
                    red = random.nextInt(30) + 112;
                    break;
                case 188:
                    blue = random.nextInt(36) + 220;
                    green = random.nextInt(36) + 220;
                    red = random.nextInt(36) + 220;
                    break;
                case 190:
                    blue = random.nextInt(36) + 123;
                    green = random.nextInt(36) + 106;
                    red = random.nextInt(2) + 254;
                    break;
                case 191:
                    blue = random.nextInt(36) + 220;
                    green = random.nextInt(10) + 61;
                    red = random.nextInt(10) + 66;
                    break;
                case 198:
                    blue = random.nextInt(10) + 243;
                    green = random.nextInt(10) + 185;
                    red = random.nextInt(10) + 85;
                    break;
                case 199:
                    red = random.nextInt(206) + 50;
                    green = random.nextInt(206) + 50;
                    blue = random.nextInt(206) + 50;
                    break;
                case 204:
                    // Same reversed channel order as the trailTwo cases, but read from
                    // params.trail.
                    red = (int) (params.trail[2] * 255.0F);
                    green = (int) (params.trail[1] * 255.0F);
                    blue = (int) (params.trail[0] * 255.0F);
                    break;
                case 207:
                    blue = random.nextInt(10) + 245;
                    green = random.nextInt(40) + 127;
                    red = random.nextInt(20) + 67;
                    // px - x equals dist*cos(angleToPlayer), so dividing by dist leaves a speed of
                    // 25 pointing straight away from the centre, whatever the distance.
                    vx = (px - appearance.x) * 25.0F / dist;
                    vy = (py - appearance.y) * 25.0F / dist;
                    break;
                case 216:
                case 217:
                case 218:
                case 219:
                case 220:
                    // (-sin, cos) points a quarter turn from pAngle, so swirl particles leave
                    // sideways at speed 6.
                    vx = (float) -(Math.sin(pAngle) * 6.0);
                    vy = (float) (Math.cos(pAngle) * 6.0);
                    red = 255;
                    green = 255;
                    blue = 255;
                    break;
                case 222:
                    red = random.nextInt(136) + 120;
                    green = random.nextInt(136) + 120;
                    blue = random.nextInt(136) + 120;
                    break;
                case 230:
                    red = 200 + random.nextInt(56);
                    green = random.nextInt(45);
                    blue = random.nextInt(50) + 70;
                    break;
                case 239:
                case 240:
                case 241:
                case 242:
                case 243:
                    // Rise particles move with vy -5 and a random ay in (-2, 2]. Red is 0, blue is
                    // 200..255 and green can be any value.
                    blue = random.nextInt(56) + 200;
                    green = random.nextInt(256);
                    ay = 2.0F - random.nextFloat() * 4.0F;
                    vy = -5f;
                    red = 0;
                    break;
                case 251:
                    red = random.nextInt(100) + 156;
                    green = random.nextInt(30);
                    blue = random.nextInt(30);
                    break;
                case 252:
                    red = random.nextInt(30) + 150;
                    green = random.nextInt(30) + 200;
                    blue = 0;
                    break;
                case 253:
                    red = random.nextInt(100) + 20;
                    green = random.nextInt(80);
                    blue = random.nextInt(30) + 200;
                    break;
                case 254:
                    green = random.nextInt(40) + 150;
                    blue = random.nextInt(40) + 150;
                    red = 100;
                    break;
                case 255:
                    red = random.nextInt(100) + 100;
                    green = random.nextInt(100) + 100;
                    blue = random.nextInt(30) + 200;
                    break;
                case 256:
                    red = random.nextInt(20) + 20;
                    green = random.nextInt(20) + 20;
                    blue = random.nextInt(150) + 100;
                    break;
                case 257:
                    green = random.nextInt(156) + 100;
                    red = 0;
                    blue = 0;
                    break;
                case 280:
                    red = random.nextInt(56) + 200;
                    green = random.nextInt(45);
                    blue = random.nextInt(50) + 100;
                    break;
                case 281:
                    blue = random.nextInt(155) + 100;
                    green = random.nextInt(155) + 100;
                    // Same radial form as case 207, but at speed 50.
                    vx = (px - appearance.x) * 50.0F / dist;
                    vy = (py - appearance.y) * 50.0F / dist;
                    red = 0;
                    break;
                case 293:
                case 295:
                case 298:
                case 309:
                case 310:
                case 311:
                case 312:
                case 313:
                case 314:
                case 315:
                    // These ordinals are white with vy -2 and ay in (-2, 2]. The next group uses
                    // vy -5 and a wider ay in (-5, 5].
                    ay = 2.0F - random.nextFloat() * 4.0F;
                    red = 255;
                    green = 255;
                    blue = 255;
                    vy = -2f;
                    break;
                case 294:
                case 296:
                case 297:
                case 391:
                case 392:
                case 393:
                case 395:
                    ay = 5.0F - random.nextFloat() * 10.0F;
                    red = 255;
                    green = 255;
                    blue = 255;
                    vy = -5f;
                    break;
                case 304:
                    green = random.nextInt(56) + 200;
                    blue = random.nextInt(106) + 150;
                    red = 0;
                    break;
                case 318:
                case 376:
                    blue = random.nextInt(56) + 200;
                    green = random.nextInt(200) + 25;
                    vx = (px - appearance.x) * 50.0F / dist;
                    vy = (py - appearance.y) * 50.0F / dist;
                    red = 0;
                    break;
                case 336:
                case 363:
                    // Half the particles come out green-dominant and half red-dominant.
                    if (random.nextBoolean()) {
                        green = 200 + random.nextInt(56);
                        red = 50;
                    } else {
                        red = 200 + random.nextInt(56);
                        green = 50;
                    }
                    blue = 50;
                    break;
                case 339:
                case 361: {
                    // One shade drives both channels. Shade 0 gives blue 156 and green 20; shade
                    // 99 gives blue 255 and green 218.
                    int shade = random.nextInt(100);
                    blue = shade + 156;
                    green = shade * 2 + 20;
                    red = 0;
                    break;
                }
                case 340: {
                    // Shade 55 gives red 255, with green and blue both 185.
                    int shade = random.nextInt(56);
                    red = 200 + shade;
                    green = shade * 3 + 20;
                    blue = green;
                    break;
                }
                case 341:
                    if (random.nextBoolean()) {
                        blue = random.nextInt(20) + 156;
                        green = 0;
                    } else {
                        blue = random.nextInt(10) + 200;
                        green = random.nextInt(10) + 200;
                    }
                    red = 0;
                    break;
                case 342:
                    blue = random.nextInt(20) + 175;
                    green = random.nextInt(20) + 175;
                    red = random.nextInt(10) + 165;
                    break;
                case 343: {
                    // Picks one of three fixed colours with equal odds, then sets vy to -5.
                    int pick = random.nextInt(3);
                    switch (pick) {
                        case 0:
                            blue = 251;
                            green = 247;
                            red = 47;
                            break;
                        case 1:
                            blue = 122;
                            green = 49;
                            red = 142;
                            break;
                        case 2:
                            blue = 5;
                            green = 161;
                            red = 99;
                            break;
                        default:
                            blue = 255;
                            green = 255;
                            red = 255;
                            break;
                    }
                    vy = -5f;
                    break;
                }
                case 344:
                    if (random.nextBoolean()) {
                        blue = 244;
                        green = 162;
                        red = 74;
                    } else {
                        blue = 85;
                        green = 167;
                        red = 85;
                    }
                    vy = -5f;
                    break;
                case 345:
                    if (random.nextBoolean()) {
                        blue = 237;
                        green = 29;
                        red = 37;
                    } else {
                        blue = random.nextInt(120) + 20;
                        green = 170;
                        red = 76;
                    }
                    vy = -5f;
                    break;
                case 346: {
                    int pick = random.nextInt(2);
                    switch (pick) {
                        case 0:
                            red = random.nextInt(150) + 73;
                            green = 231;
                            blue = 12;
                            break;
                        case 1:
                            green = random.nextInt(30) + 225;
                            blue = 238;
                            red = 34;
                            break;
                        default:
                            green = 255;
                            blue = 255;
                            red = 255;
                            break;
                    }
                    vy = -5f;
                    break;
                }
                case 347:
                    red = (int) (params.trailTwo[2] * 255.0F);
                    green = (int) (params.trailTwo[1] * 255.0F);
                    blue = (int) (params.trailTwo[0] * 255.0F);
                    vy = -5f;
                    break;
                case 348:
                case 349:
                case 350:
                case 351:
                case 352:
                    ay = 2.0F - random.nextFloat() * 4.0F;
                    red = 255;
                    green = 255;
                    blue = 255;
                    vy = -3.5f;
                    break;
                case 353:
                case 354:
                case 355:
                case 356:
                case 357:
                    // Red and blue share one value in 200..255 and green is 255.
                    red = 255 - random.nextInt(56);
                    ay = 2.0F - random.nextFloat() * 4.0F;
                    blue = red;
                    green = 255;
                    vy = -5f;
                    break;
                case 358:
                    green = random.nextInt(100) + 156;
                    blue = green;
                    red = 255;
                    break;
                case 360:
                    blue = random.nextInt(20) + 236;
                    green = random.nextInt(56) + 200;
                    red = 0;
                    break;
                case 371: {
                    // Starts on the rim point at baseAngle = π/2 - params.angle and moves within
                    // ±0.3 rad of that direction. vx and vy each draw their own speed factor in
                    // 75..125.
                    float baseAngle = (float) (Math.PI / 2 - params.angle);
                    double emitAngle = 0.3F + baseAngle - random.nextFloat() * 0.6F;
                    vx = (float) (Math.cos(emitAngle) * (random.nextFloat() * 50.0F + 75.0F));
                    vy = (float) (Math.sin(emitAngle) * (random.nextFloat() * 50.0F + 75.0F));
                    px = appearance.x + (float) (Math.cos(baseAngle) * appearance.z);
                    py = appearance.y + (float) (Math.sin(baseAngle) * appearance.z);
                    red = (int) (params.trailTwo[2] * 255.0F);
                    green = (int) (params.trailTwo[1] * 255.0F);
                    blue = (int) (params.trailTwo[0] * 255.0F);
                    break;
                }
                case 372: {
                    // A radius of 1.0 to 1.5 times z puts these on a band just outside the
                    // tracker's radius. The colour is fully random.
                    float ringRadius = (random.nextFloat() * 1.0F / 2.0F + 1.0F) * appearance.z;
                    float ringAngle = (float) (random.nextFloat() * Math.PI * 2.0);
                    px = (float) (appearance.x + ringRadius * Math.cos(ringAngle));
                    py = (float) (appearance.y + ringRadius * Math.sin(ringAngle));
                    red = random.nextInt(256);
                    green = random.nextInt(256);
                    blue = random.nextInt(256);
                    break;
                }
                case 373: {
                    // Moves at speed 75 along facing. Start points cover the half rim from facing
                    // - π/2 to facing + π/2, the side the particle moves toward.
                    double facing = (float) (Math.PI / 2 - params.angle);
                    vx = (float) (Math.cos(facing) * 75.0);
                    vy = (float) (Math.sin(facing) * 75.0);
                    double arcStart = facing - Math.PI / 2;
                    double rimAngle = random.nextFloat() * Math.PI + arcStart;
                    px = (float) (Math.cos(rimAngle) * appearance.z + appearance.x);
                    py = (float) (Math.sin(rimAngle) * appearance.z + appearance.y);
                    green = 252;
                    red = 254;
                    blue = 190;
                    break;
                }
                case 379:
                    green = 208;
                    red = 156;
                    blue = 240;
                    break;
                case 380: {
                    int shade = random.nextInt(40);
                    red = shade + 200;
                    green = shade + 90;
                    blue = shade / 2 + 10;
                    break;
                }
                case 382:
                    vx = (px - appearance.x) * 50.0F / dist;
                    vy = (py - appearance.y) * 50.0F / dist;
                    red = 31;
                    blue = 49;
                    green = 182;
                    break;
                case 383:
                    red = random.nextInt(30) + 4;
                    green = random.nextInt(30) + 90;
                    blue = random.nextInt(30) + 171;
                    break;
                case 386:
                    green = 156 - random.nextInt(40);
                    vx = (px - appearance.x) * 50.0F / dist;
                    vy = (py - appearance.y) * 50.0F / dist;
                    red = 255;
                    blue = 0;
                    break;
                case 389:
                    red = random.nextInt(140);
                    vx = (px - appearance.x) * 50.0F / dist;
                    vy = (py - appearance.y) * 50.0F / dist;
                    blue = 255;
                    green = red + 100;
                    break;
                case 390: {
                    int shade = random.nextInt(40);
                    green = shade + 90;
                    blue = shade + 10;
                    red = 250;
                    break;
                }
                case 394:
                    vx = (px - appearance.x) * 50.0F / dist;
                    vy = (py - appearance.y) * 50.0F / dist;
                    red = 255;
                    green = 255;
                    blue = 255;
                    break;
                case 396:
                    // About three in four particles take the first colour.
                    if (random.nextFloat() > 0.25F) {
                        blue = random.nextInt(20) + 235;
                        green = random.nextInt(20) + 27;
                        red = random.nextInt(20) + 36;
                    } else {
                        blue = random.nextInt(20) + 140;
                        green = random.nextInt(20) + 198;
                        red = random.nextInt(20) + 63;
                    }
                    break;
                case 397: {
                    // 4.712... is 3π/2, so facing here is π away from case 373's. The speed is 30,
                    // and the arc starts at facing + π/2, covering the half rim behind the
                    // direction of motion.
                    double facing = (float) (4.71238898038469 - params.angle);
                    vx = (float) (Math.cos(facing) * 30.0);
                    vy = (float) (Math.sin(facing) * 30.0);
                    double arcStart = facing + Math.PI / 2;
                    double rimAngle = random.nextFloat() * Math.PI + arcStart;
                    px = (float) (Math.cos(rimAngle) * appearance.z + appearance.x);
                    py = (float) (Math.sin(rimAngle) * appearance.z + appearance.y);
                    blue = random.nextInt(56) + 200;
                    green = random.nextInt(200) + 25;
                    red = 0;
                    break;
                }
                case 398:
                    if (random.nextFloat() > 0.25F) {
                        blue = random.nextInt(20) + 124;
                        green = random.nextInt(20) + 62;
                        red = random.nextInt(20) + 54;
                    } else {
                        blue = random.nextInt(20) + 93;
                        green = random.nextInt(20) + 126;
                        red = random.nextInt(20) + 52;
                    }
                    break;
                case 402:
                case 403:
                case 404:
                case 405:
                case 406:
                    // Radial outward speed 10 along the spawn direction, plus ay in (-5, 5].
                    vx = (float) (Math.cos(angleToPlayer) * 10.0);
                    vy = (float) (Math.sin(angleToPlayer) * 10.0);
                    ay = 5.0F - random.nextFloat() * 10.0F;
                    red = 255;
                    green = 255;
                    blue = 255;
                    break;
                case 408:
                    red = 230;
                    green = 230;
                    blue = 230;
                    break;
                case 409: {
                    int shade = random.nextInt(30);
                    green = shade + 219;
                    blue = shade + 122;
                    red = 250;
                    break;
                }
                case 414:
                case 415:
                case 416:
                case 417:
                case 418:
                    // Same pattern as the ray group, with speed 3 and ay in (-2, 2].
                    vx = (float) (Math.cos(angleToPlayer) * 3.0);
                    vy = (float) (Math.sin(angleToPlayer) * 3.0);
                    ay = 2.0F - random.nextFloat() * 4.0F;
                    red = 255;
                    green = 255;
                    blue = 255;
                    break;
                case 421:
                    blue = random.nextInt(20) + 131;
                    green = random.nextInt(20) + 234;
                    red = random.nextInt(20) + 104;
                    break;
                case 454:
                case 455:
                case 456:
                case 457:
                case 458:
                    red = 255;
                    green = 255;
                    blue = 255;
                    // Fall particles start with vy 3, the opposite sign to the rising groups
                    // above.
                    vy = 3f;
                    break;
                default:
                    red = 255;
                    green = 255;
                    blue = 255;
                    break;
            }
            // pAngle travels in the ax slot, and lifetime goes in color_available.
            addParticle(px, py, vx, vy, pAngle, ay, Color.argb(alpha, red, green, blue), lifetime, mid, particleType);
        }
    }

    /**
     * Marks all 20 slots as expired, with lifetimes 0 and alphas 1. Positions, colours, types and
     * writeIndex are untouched, so later particles keep filling the ring from where it stopped.
     */
    public final void reset() {
        for (int i = 0; i < active_length; i++) {
            lifetimes[i] = 0.0f;
            alphas[i] = 1.0f;
        }
    }

    /**
     * Writes one particle into the 20-slot ring at writeIndex and advances the index. Once every
     * slot is in use, each new particle replaces the oldest one. The ax argument receives the
     * spawn angle, color_available is stored into alphas, and particleType is stored into types.
     */
    public final void addParticle(float px, float py, float vx, float vy, float ax, float ay, int color, float color_available, float mid, int particleType) {
        xs[writeIndex] = px;
        ys[writeIndex] = py;
        vxs[writeIndex] = vx;
        vys[writeIndex] = vy;
        axs[writeIndex] = ax;
        ays[writeIndex] = ay;
        // Lifetime here comes from mid and spread, not from the value passed in: mid*spread/6,
        // capped at spread. For example, spread 22 with mid 3 gives 11, while mid 12 gives 44,
        // which is capped to 22.
        lifetimes[writeIndex] = mid * spread / 6.0f;
        if (lifetimes[writeIndex] > spread) {
            lifetimes[writeIndex] = spread;
        }
        alphas[writeIndex] = color_available;
        colors[writeIndex] = color;
        // Every new particle starts with angle 0.
        angles[writeIndex] = 0.0f;
        types[writeIndex] = particleType;
        // Wraps after slot 19, so the 21st particle overwrites slot 0.
        writeIndex++;
        if (writeIndex >= active_length) {
            writeIndex = 0;
        }
    }
}
