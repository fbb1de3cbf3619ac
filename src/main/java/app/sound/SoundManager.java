/*
 * Loads the game's sound effects into one SoundPool and tracks which loaded sample belongs to
 * which game event. The constructor fills a fixed priority per event; loadSounds builds the pool,
 * picks 48 kHz or default resources from the device output rate, queues one load per event through
 * SoundLoader and records the returned ID against that event, then loads the numbered eat-special
 * and blob-status variants directly. As each load finishes, onLoadComplete moves an event's ID
 * into soundIdsByEvent or sets a variant's index equal to its ID. The pool, audio manager and
 * player fields stay null until loadSounds runs.
 */
package app.sound;

import software.torrozo.rebellious.R;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import app.audio.SoundPlayer;
import audio.SoundLoader;
import game.messages.EventType;

import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class SoundManager implements SoundPool.OnLoadCompleteListener {
    /**
     * Each variant sound has a pair: the SampleId field holds what soundPool.load returned, and
     * the Index field starts at -1, is set to SampleId - 1 when the load is queued, and becomes
     * equal to SampleId once onLoadComplete reports that sample. For a returned ID of 21, the
     * index goes -1, 20, 21.
     */
    public int blobStatus3Index = -1;
    public int blobStatus3SampleId;
    public int blobStatus4Index = -1;
    public int blobStatus4SampleId;
    public int blobStatus5Index = -1;
    public int blobStatus5SampleId;
    public int blobStatus6Index = -1;
    public int blobStatus6SampleId;
    public int blobStatus7Index = -1;
    public int blobStatus7SampleId;
    public int blobStatusIndex = -1;
    public int blobStatusSampleId;
    public int eatSpecial2Index = -1;
    public int eatSpecial2SampleId;
    public int eatSpecial3Index = -1;
    public int eatSpecial3SampleId;
    public int eatSpecial4Index = -1;
    public int eatSpecial4SampleId;
    public int eatSpecialIndex = -1;
    public int eatSpecialSampleId;
    public int blobStatus2Index = -1;
    public int blobStatus2SampleId = 0;
    public AudioManager audioManager = null;
    /**
     * Maps the value SoundLoader.load returned to the event it was loaded for; onLoadComplete
     * looks the finished sample ID up here.
     */
    public final ConcurrentHashMap eventsBySoundId = new ConcurrentHashMap();
    /**
     * Event to sample ID; in this class entries are added only in onLoadComplete, so an event
     * appears here only after its sample finished loading.
     */
    public final ConcurrentHashMap soundIdsByEvent = new ConcurrentHashMap();
    /**
     * Event to priority, filled once in the constructor and read in loadSounds as the load
     * priority for each sound.
     */
    public final ConcurrentHashMap eventPriorities = new ConcurrentHashMap();
    /**
     * Seeded from the current time, so its sequence differs between runs.
     */
    public final Random random = new Random(System.currentTimeMillis());

    /**
     * Stays null until loadSounds has queued every load.
     */
    public SoundPlayer listener = null;
    /**
     * Null until loadSounds builds it; all loads in loadSounds go through this field.
     */
    public SoundPool soundPool = null;

    /**
     * Lower numbers go to kill events and 9 to player death and timer warning; several events
     * share a value, such as DAMAGE_TAKEN and BLOB_STATUS at 6. Every event looked up in
     * loadSounds needs an entry here, because the variant loads unbox the map value and a missing
     * key would throw NullPointerException.
     */
    public SoundManager() {
        eventPriorities.put(EventType.IO_KILLED_BY_ME, 1);
        eventPriorities.put(EventType.PLAYER_KILLED_BY_ME, 2);
        eventPriorities.put(EventType.EAT_SPECIAL_OBJECTS, 3);
        eventPriorities.put(EventType.TELEPORT, 5);
        eventPriorities.put(EventType.DAMAGE_TAKEN, 6);
        eventPriorities.put(EventType.BLOB_STATUS, 6);
        eventPriorities.put(EventType.SHOOT, 7);
        eventPriorities.put(EventType.CTF_FLAG_DROPPED, 8);
        eventPriorities.put(EventType.CTF_FLAG_RETURNED, 8);
        eventPriorities.put(EventType.CTF_FLAG_STOLEN, 8);
        eventPriorities.put(EventType.CTF_SCORE, 8);
        eventPriorities.put(EventType.CTF_GAINED, 8);
        eventPriorities.put(EventType.DOM_CP_GAINED, 8);
        eventPriorities.put(EventType.DOM_CP_LOST, 8);
        eventPriorities.put(EventType.DOM_SCORED, 8);
        eventPriorities.put(EventType.ACHIEVEMENT_EARNED, 8);
        eventPriorities.put(EventType.DQ_COMPLETED, 8);
        eventPriorities.put(EventType.LEVEL_UP, 8);
        eventPriorities.put(EventType.ARENA_RANK_ACHIEVED, 8);
        eventPriorities.put(EventType.RANK_CHANGE, 8);
        eventPriorities.put(EventType.PLAYER_DEATH, 9);
        eventPriorities.put(EventType.TIMER_WARNING, 9);

    }

    /**
     * Must run before any playback: it creates the pool, queues every sample and only then builds
     * the SoundPlayer. SoundPool loads are asynchronous, so the IDs written here exist before
     * their samples are playable; readiness arrives later through onLoadComplete.
     */
    public final void loadSounds(Context context) {
        boolean output48k;
        SoundPool soundPool = createSoundPool();
        this.soundPool = soundPool;
        // Registered before any load is queued so that no completion callback can fire unobserved.
        soundPool.setOnLoadCompleteListener(this);
        // The string "audio" is the audio service name, so the cast to AudioManager holds.
        this.audioManager = (AudioManager) context.getSystemService("audio");
        // A value such as "48000" selects the _48k resources; "44100", any other rate, or a null
        // result from a device that does not report the property falls back to the default files.
        String property = this.audioManager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE");
        // True when the device output runs at 48 kHz; the alternate sample set is used then
        if (property == null || !property.startsWith("48")) {
            output48k = false;
        } else {
            output48k = true;
        }
        ConcurrentHashMap concurrentHashMap = this.eventsBySoundId;
        // Each event gets its own load call even when it shares a resource, so CTF_FLAG_DROPPED,
        // CTF_FLAG_STOLEN and DOM_CP_LOST each load objective_lost separately and each returned
        // key can map back to its own event.
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.EAT_SPECIAL_OBJECTS), this.soundPool, context, output48k ? R.raw.eat_special_48k : R.raw.eat_special), EventType.EAT_SPECIAL_OBJECTS);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.CTF_FLAG_RETURNED), this.soundPool, context, output48k ? R.raw.objective_gained_48k : R.raw.objective_gained), EventType.CTF_FLAG_RETURNED);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.CTF_FLAG_DROPPED), this.soundPool, context, output48k ? R.raw.objective_lost_48k : R.raw.objective_lost), EventType.CTF_FLAG_DROPPED);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.CTF_FLAG_STOLEN), this.soundPool, context, output48k ? R.raw.objective_lost_48k : R.raw.objective_lost), EventType.CTF_FLAG_STOLEN);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.CTF_SCORE), this.soundPool, context, output48k ? R.raw.score_48k : R.raw.score), EventType.CTF_SCORE);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.CTF_GAINED), this.soundPool, context, output48k ? R.raw.objective_gained_48k : R.raw.objective_gained), EventType.CTF_GAINED);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.DOM_CP_GAINED), this.soundPool, context, output48k ? R.raw.objective_gained_48k : R.raw.objective_gained), EventType.DOM_CP_GAINED);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.DOM_CP_LOST), this.soundPool, context, output48k ? R.raw.objective_lost_48k : R.raw.objective_lost), EventType.DOM_CP_LOST);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.DOM_SCORED), this.soundPool, context, output48k ? R.raw.score_48k : R.raw.score), EventType.DOM_SCORED);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.ACHIEVEMENT_EARNED), this.soundPool, context, output48k ? R.raw.reward_48k : R.raw.reward), EventType.ACHIEVEMENT_EARNED);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.DQ_COMPLETED), this.soundPool, context, output48k ? R.raw.reward_48k : R.raw.reward), EventType.DQ_COMPLETED);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.LEVEL_UP), this.soundPool, context, output48k ? R.raw.reward_48k : R.raw.reward), EventType.LEVEL_UP);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.ARENA_RANK_ACHIEVED), this.soundPool, context, output48k ? R.raw.reward_48k : R.raw.reward), EventType.ARENA_RANK_ACHIEVED);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.TIMER_WARNING), this.soundPool, context, output48k ? R.raw.timer_warning_48k : R.raw.timer_warning), EventType.TIMER_WARNING);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.TELEPORT), this.soundPool, context, output48k ? R.raw.teleport_48k : R.raw.teleport), EventType.TELEPORT);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.SHOOT), this.soundPool, context, output48k ? R.raw.shoot_48k : R.raw.shoot), EventType.SHOOT);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.DAMAGE_TAKEN), this.soundPool, context, output48k ? R.raw.hit_48k : R.raw.hit), EventType.DAMAGE_TAKEN);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.PLAYER_KILLED_BY_ME), this.soundPool, context, output48k ? R.raw.player_kill_48k : R.raw.player_kill), EventType.PLAYER_KILLED_BY_ME);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.IO_KILLED_BY_ME), this.soundPool, context, output48k ? R.raw.io_kill_48k : R.raw.io_kill), EventType.IO_KILLED_BY_ME);
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.RANK_CHANGE), this.soundPool, context, output48k ? R.raw.score_48k : R.raw.score), EventType.RANK_CHANGE);
        // PLAYER_DEATH reuses the hit sound of DAMAGE_TAKEN but is loaded at priority 9 rather
        // than 6.
        concurrentHashMap.put(SoundLoader.load((Integer) this.eventPriorities.get(EventType.PLAYER_DEATH), this.soundPool, context, output48k ? R.raw.hit_48k : R.raw.hit), EventType.PLAYER_DEATH);

        // The numbered variants bypass SoundLoader and get no eventsBySoundId entry, so they never
        // enter soundIdsByEvent and are tracked only through their SampleId and Index fields.
        this.eatSpecialSampleId = this.soundPool.load(context, output48k ? R.raw.eat_special_1_48k : R.raw.eat_special_1, ((Integer) this.eventPriorities.get(EventType.EAT_SPECIAL_OBJECTS)).intValue());
        this.eatSpecialIndex = this.eatSpecialSampleId - 1;
        // All seven blob-status variants share the BLOB_STATUS priority; the eat-special variants
        // use EAT_SPECIAL_OBJECTS.
        this.blobStatusSampleId = this.soundPool.load(context, output48k ? R.raw.blob_status_1_48k : R.raw.blob_status_1, ((Integer) this.eventPriorities.get(EventType.BLOB_STATUS)).intValue());
        this.blobStatusIndex = this.blobStatusSampleId - 1;
        this.blobStatus2SampleId = this.soundPool.load(context, output48k ? R.raw.blob_status_2_48k : R.raw.blob_status_2, ((Integer) this.eventPriorities.get(EventType.BLOB_STATUS)).intValue());
        this.blobStatus2Index = this.blobStatus2SampleId - 1;
        this.blobStatus3SampleId = this.soundPool.load(context, output48k ? R.raw.blob_status_3_48k : R.raw.blob_status_3, ((Integer) this.eventPriorities.get(EventType.BLOB_STATUS)).intValue());
        this.blobStatus3Index = this.blobStatus3SampleId - 1;
        this.blobStatus4SampleId = this.soundPool.load(context, output48k ? R.raw.blob_status_4_48k : R.raw.blob_status_4, ((Integer) this.eventPriorities.get(EventType.BLOB_STATUS)).intValue());
        this.blobStatus4Index = this.blobStatus4SampleId - 1;
        this.blobStatus5SampleId = this.soundPool.load(context, output48k ? R.raw.blob_status_5_48k : R.raw.blob_status_5, ((Integer) this.eventPriorities.get(EventType.BLOB_STATUS)).intValue());
        this.blobStatus5Index = this.blobStatus5SampleId - 1;
        this.blobStatus6SampleId = this.soundPool.load(context, output48k ? R.raw.blob_status_6_48k : R.raw.blob_status_6, ((Integer) this.eventPriorities.get(EventType.BLOB_STATUS)).intValue());
        this.blobStatus6Index = this.blobStatus6SampleId - 1;
        this.blobStatus7SampleId = this.soundPool.load(context, output48k ? R.raw.blob_status_7_48k : R.raw.blob_status_7, ((Integer) this.eventPriorities.get(EventType.BLOB_STATUS)).intValue());
        this.blobStatus7Index = this.blobStatus7SampleId - 1;
        this.eatSpecial2SampleId = this.soundPool.load(context, output48k ? R.raw.eat_special_2_48k : R.raw.eat_special_2, ((Integer) this.eventPriorities.get(EventType.EAT_SPECIAL_OBJECTS)).intValue());
        this.eatSpecial2Index = this.eatSpecial2SampleId - 1;
        this.eatSpecial3SampleId = this.soundPool.load(context, output48k ? R.raw.eat_special_3_48k : R.raw.eat_special_3, ((Integer) this.eventPriorities.get(EventType.EAT_SPECIAL_OBJECTS)).intValue());
        this.eatSpecial3Index = this.eatSpecial3SampleId - 1;
        this.eatSpecial4SampleId = this.soundPool.load(context, output48k ? R.raw.eat_special_4_48k : R.raw.eat_special_4, ((Integer) this.eventPriorities.get(EventType.EAT_SPECIAL_OBJECTS)).intValue());
        this.eatSpecial4Index = this.eatSpecial4SampleId - 1;

        // Built last, so the player is given this manager only after the pool exists and every
        // load has been queued.
        listener = new SoundPlayer(this);

    }

    /**
     * Builds a game-usage sonification pool with no loads or listener attached; loadSounds adds
     * both.
     */
    public final SoundPool createSoundPool() {
        SoundPool.Builder builder = new SoundPool.Builder();
        // At most four streams play at the same time across all events and variants.
        builder.setMaxStreams(4);
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setUsage(AudioAttributes.USAGE_GAME);
        attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
        builder.setAudioAttributes(attrBuilder.build());
        SoundPool result = builder.build();

        return result;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (sampleId == eatSpecialSampleId) {
            eatSpecialIndex = sampleId;
        }
        if (sampleId == blobStatusSampleId) {
            blobStatusIndex = sampleId;
        }
        if (sampleId == blobStatus2SampleId) {
            blobStatus2Index = sampleId;
        }
        if (sampleId == blobStatus4SampleId) {
            blobStatus4Index = sampleId;
        }
        if (sampleId == blobStatus3SampleId) {
            blobStatus3Index = sampleId;
        }
        if (sampleId == blobStatus5SampleId) {
            blobStatus5Index = sampleId;
        }
        if (sampleId == blobStatus6SampleId) {
            blobStatus6Index = sampleId;
        }
        if (sampleId == blobStatus7SampleId) {
            blobStatus7Index = sampleId;
        }
        if (sampleId == eatSpecial2SampleId) {
            eatSpecial2Index = sampleId;
        }
        if (sampleId == eatSpecial3SampleId) {
            eatSpecial3Index = sampleId;
        }
        if (sampleId == eatSpecial4SampleId) {
            eatSpecial4Index = sampleId;
        }
        // Register the loaded sample under the event it was loaded for
        if (soundIdsByEvent != null && eventsBySoundId != null && eventsBySoundId.containsKey(sampleId)) {
            // Variant samples fail the containsKey test and stop after the field checks above.
            soundIdsByEvent.put((EventType) eventsBySoundId.get(sampleId), sampleId);
        }
    }
}
