/*
 * Pause tests start a quiet game, open the pause menu with the left soft key, and check where each
 * entry leads and that backing out returns to the screen it came from. The world's tick must not
 * change while paused, and the map screen's scroll offsets must stay within the area's bounds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest extends InWorld {
    int selection() {
        return ((byte[]) Game.get(engine, "pauseSelection"))[0];
    }

    @Test
    public void theLeftSoftKeyOpensThePauseMenuWhoseEntriesReturnWhereTheyCameFrom() throws Exception {
        newGame();
        game.press(-6);
        assertEquals(GameState.PAUSE, game.screen());
        assertTrue("the menu's background tiles", Game.count(game.paint(), 0x2A1F18) > 10000);
        int tick = (Integer) Game.get(engine, "tick");
        game.frames(3);
        assertEquals("the world waits", tick, Game.get(engine, "tick"));
        // The cursor opens at entry 0, the map. Entry 1 resumes the world and entry 2 shows help.
        // From 0, the up key wraps to entry 4, the main menu.
        game.press('8', '5');
        assertEquals(GameState.WORLD, game.screen());

        game.press(-6, '8', '8', '5');
        assertEquals(GameState.HELP, game.screen());
        game.press(-7);
        assertEquals(GameState.PAUSE, game.screen());
        game.press(-7);
        assertEquals(GameState.WORLD, game.screen());

        game.press(-6, '2');
        assertEquals(4, selection());
        game.press('5');
        assertEquals(GameState.MAIN_MENU, game.screen());
    }

    @Test
    public void theMapEntryShowsTheAreaMapThatScrollsWithinItsBounds() throws Exception {
        newGame();
        game.press(-6, '5');
        assertEquals(GameState.MAP, game.screen());
        assertEquals(0, Game.get(engine, "mapX"));
        assertEquals(0, Game.get(engine, "mapY"));
        int[] frame = game.paint();
        // This reads the pixel at row 208 - 35 = 173, column 5, of the 176-pixel-wide frame.
        assertEquals("the boss legend", 0xCD0021, frame[(208 - 35) * 176 + 5]);
        assertTrue("the visited room", Game.count(frame, 0x009F3C) > 100);
        // Left and down are blocked at 0. The presses that follow show that 6 and -4 raise mapX,
        // while 2 and -1 raise mapY.
        game.press('4', '8');
        assertEquals(0, Game.get(engine, "mapX"));
        assertEquals(0, Game.get(engine, "mapY"));
        game.press('6', '6', -4, '2', -1);
        assertEquals(3, Game.get(engine, "mapX"));
        assertEquals(2, Game.get(engine, "mapY"));
        // the Chapel's map reaches 24 cells right and 5 up
        for (int i = 0; i < 25; i++) {
            // Twenty-five presses in each direction go past both bounds, so the offsets must stop
            // at 24 and 5.
            Game.call(game.canvas(), "keyPressed", (int) '6');
            Game.call(game.canvas(), "keyPressed", (int) '2');
            Thread.sleep(30);
        }
        game.frames(2);
        assertEquals(24, Game.get(engine, "mapX"));
        assertEquals(5, Game.get(engine, "mapY"));
        game.press(-7);
        assertEquals(GameState.PAUSE, game.screen());
    }
}
