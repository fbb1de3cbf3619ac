package game.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The name filter a player's alias passes before it is used (Strings over WordLists). */
public class WordFilterTest {

    @Test
    public void aliasIsRefusedForFilteredWordsInAnyCase() {
        assertTrue(Strings.isValidNameStrict("Blob 7"));
        assertFalse(Strings.isValidNameStrict("xXfuckXx"));
        assertFalse(Strings.isValidNameStrict("the ADMIN"));
        assertFalse(Strings.isValidNameStrict("GameMaster1"));
        // Chat-only words pass as names: nameWords holds profanity and staff titles only.
        assertTrue(Strings.isValidNameStrict("girl"));
    }

    @Test
    public void aliasShapeRules() {
        assertFalse(Strings.isValidName(""));
        assertFalse(Strings.isValidName("12345678901234567"));
        assertTrue(Strings.isValidName("1234567890123456"));
        assertFalse(Strings.isValidName(" Blob"));
        assertFalse(Strings.isValidName("Blob "));
        assertEquals("Blob_7", Strings.trim("  Blob\n7 "));
    }
}
