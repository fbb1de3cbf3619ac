package app.audio;

import app.sound.SoundManager;
import game.messages.EventType;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Sound consumer thread. GameSession adds SoundEvents to queue while stopped is false; the thread
 * plays each through the manager's SoundPool, panned by where the source lies left or right of
 * the listener. The owner stops it by setting stopped and interrupting thread.
 */
public final class SoundPlayer implements Runnable {
    public final SoundManager manager;
    public final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
    public volatile boolean stopped;
    public Thread thread;

    /**
     * Starts the consumer thread at once; the manager's SoundPool must already exist.
     */
    public SoundPlayer(SoundManager manager) {
        this.manager = manager;
        thread = new Thread(this, "Sound");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        while (!stopped) {
            SoundEvent event = (SoundEvent) queue.poll();
            if (event == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            play(event);
        }
    }

    /**
     * Plays one event: its type's priority, a sample chosen by sampleFor, and a stereo pan from
     * (sourceX - listenerX) / scale, clamped to -1..1; the far side drops to a quarter.
     */
    public void play(SoundEvent event) {
        EventType type = event.message.messageType;
        Integer priority = (Integer) manager.eventPriorities.get(type);
        int sampleId = sampleFor(type);
        if (priority == null || sampleId <= 0)
            return;

        float offset = event.scale > 0 ? (event.sourceX - event.listenerX) / event.scale : 0;
        offset = Math.max(-1f, Math.min(1f, offset));
        float left = 1f - Math.max(0f, offset) * 0.75f;
        float right = 1f - Math.max(0f, -offset) * 0.75f;
        manager.soundPool.play(sampleId, left, right, priority, 0, 1f);
    }

    /**
     * The loaded sample for type, or 0 while none is ready. EAT_SPECIAL_OBJECTS and BLOB_STATUS
     * pick at random among their loaded variants (a variant is loaded once its index equals its
     * sample id).
     */
    public int sampleFor(EventType type) {
        SoundManager m = manager;
        int[] pairs;
        if (type == EventType.EAT_SPECIAL_OBJECTS) {
            pairs = new int[] {m.eatSpecialIndex, m.eatSpecialSampleId, m.eatSpecial2Index, m.eatSpecial2SampleId,
                    m.eatSpecial3Index, m.eatSpecial3SampleId, m.eatSpecial4Index, m.eatSpecial4SampleId};
        } else if (type == EventType.BLOB_STATUS) {
            pairs = new int[] {m.blobStatusIndex, m.blobStatusSampleId, m.blobStatus2Index, m.blobStatus2SampleId,
                    m.blobStatus3Index, m.blobStatus3SampleId, m.blobStatus4Index, m.blobStatus4SampleId,
                    m.blobStatus5Index, m.blobStatus5SampleId, m.blobStatus6Index, m.blobStatus6SampleId,
                    m.blobStatus7Index, m.blobStatus7SampleId};
        } else {
            Integer id = (Integer) m.soundIdsByEvent.get(type);
            return id == null ? 0 : id;
        }

        int[] loaded = new int[pairs.length / 2];
        int count = 0;
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] > 0 && pairs[i] == pairs[i + 1])
                loaded[count++] = pairs[i + 1];
        }
        if (count == 0) {
            Integer id = (Integer) m.soundIdsByEvent.get(type);
            return id == null ? 0 : id;
        }
        return loaded[m.random.nextInt(count)];
    }
}
