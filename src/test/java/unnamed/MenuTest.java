/*
 * Menu tests drive the key handler from the sound prompt through the intro and title to the
 * six-entry main menu, reading the cursor and the sound levels from game fields by reflection.
 * atMenu answers the prompt with -6 and presses 5, and InWorld builds every world test on it. The
 * presses in these tests show the menu order: 2 is settings, 3 help, 4 credits and 5 exit.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {
    static int selection(Game game) {
        return ((byte[][]) Game.get(game.engine(), "mainMenu"))[0][0];
    }

    static byte[] levels(Game game) throws Exception {
        // The row is cloned so that later calls compare against a snapshot, not against the live
        // array.
        return ((byte[][]) Game.get(game.gameClass("game.SoundManager"), "soundState"))[0].clone();
    }

    @Test
    public void soundPromptYesKeepsLevelsAndNoMutesThem() throws Exception {
        Game game = Game.startAt(GameState.SOUND);
        byte[] before = levels(game);
        game.press(-6);
        assertEquals(GameState.PICTURE, game.screen());
        assertArrayEquals(before, levels(game));

        game = Game.startAt(GameState.SOUND);
        game.press(-7);
        assertEquals(GameState.PICTURE, game.screen());
        // After -7, every level is zero, equal to a fresh array of the same length.
        assertArrayEquals(new byte[before.length], levels(game));
    }

    @Test
    public void introAndTitleLeadToTheMenuWhereTheFrameMovesOverSixEntries() throws Exception {
        Game game = Game.startAt(GameState.SOUND);
        game.press('5');
        game.waitForScreen(GameState.INTRO);
        game.waitForScreen(GameState.TITLE);
        game.waitForScreen(GameState.MAIN_MENU);
        assertEquals(0, selection(game));
        game.press('8', -2);
        assertEquals(2, selection(game));
        // From 2, two moves up reach 0 and the third wraps to the last entry, 5. The next '8'
        // wraps from 5 back to 0.
        game.press('2', '2', -1);
        assertEquals(5, selection(game));
        game.press('8');
        assertEquals(0, selection(game));
    }

    static Game atMenu() throws Exception {
        Game game = Game.startAt(GameState.SOUND);
        game.press(-6, '5');
        game.waitForScreen(GameState.MAIN_MENU);
        return game;
    }

    @Test
    public void helpPagesThroughThreePagesAndBackReturns() throws Exception {
        Game game = atMenu();
        game.press('8', '8', '8', '5');
        assertEquals(GameState.HELP, game.screen());
        game.press('4');
        assertEquals(0, Game.get(game.engine(), "helpPage"));
        game.press('6', -4, '6');
        assertEquals(2, Game.get(game.engine(), "helpPage"));
        game.press('4');
        assertEquals(1, Game.get(game.engine(), "helpPage"));
        game.press(-7);
        assertEquals(GameState.MAIN_MENU, game.screen());
    }

    @Test
    public void creditsScrollThenReturnOrReturnOnAKey() throws Exception {
        Game game = atMenu();
        game.press('2', '2', '5');
        assertEquals(GameState.CREDITS, game.screen());
        int[] counters = (int[]) Game.get(game.engine(), "counters");
        int start = counters[4];
        game.frames(4);
        assertTrue(counters[4] > start);
        // Setting the scroll counter near its end lets the credits return to the menu by
        // themselves without waiting for the whole scroll.
        counters[4] = 249;
        game.waitForScreen(GameState.MAIN_MENU);

        game.press('5');
        assertEquals(GameState.CREDITS, game.screen());
        game.press('0');
        assertEquals(GameState.MAIN_MENU, game.screen());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Game game = atMenu();
        // -1 wraps the cursor from 0 to the exit entry, 5, and -5 selects it.
        game.press(-1, -5);
        Game.waitFor("the MIDlet to end", 3000, game::ended);
        assertTrue((Boolean) Game.get(game.canvas(), "dirty"));
    }
}
