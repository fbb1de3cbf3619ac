/*
 * For every level from 1 to 255, checks that i_2.c gives 30 * L * L and that i_2.a maps that
 * threshold to L and the value one below it to L - 1.
 */
package com.facebook.appevents;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The level and XP curve: reaching level L takes 30 * L * L XP. */
public class LevelCurveTest {

    @Test
    public void levelChangesExactlyAtTheThresholds() {
        for (int level = 1; level <= 255; level++) {
            long threshold = i_2.c(level);
            assertEquals(30L * level * level, threshold);
            assertEquals(level, i_2.a(threshold));
            assertEquals(level - 1, i_2.a(threshold - 1));
        }
        assertEquals(0, i_2.a(0L));
        // Zero and negative totals both give level 0.
        assertEquals(0, i_2.a(-500L));
        assertEquals(i_2.c(25), i_2.b(25));
    }
}
