/*
 * Startup tests. The splash comes first with no game canvas, and the canvas becomes the current
 * display once the sound prompt shows. A later startApp is checked against the MIDlet's start
 * counter, and destroy must end both the MIDlet and the game thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashRunsWholeThenGameCanvasAndThread() throws Exception {
        Game game = Game.start("memory");
        Game.waitFor("the splash", 5000, () -> game.current() != null);
        Object splash = game.current();
        assertNull(game.canvas());
        game.waitForScreen(GameState.SOUND);
        assertSame(game.canvas(), game.current());
        // 32 frames of 64 ms: the splash ran its whole length
        assertEquals(2048L, Game.get(splash.getClass(), "elapsed"));
        assertTrue(Game.gameThreadAlive());
    }

    @Test
    public void laterStartResumesAndDestroyEndsThreadAndMidlet() throws Exception {
        Game game = Game.startAt(GameState.SOUND);
        Game.call(game.midlet, "startApp");
        assertEquals(1, Game.get(game.midlet.getClass(), "startCount"));

        game.destroy();
        assertTrue(game.ended());
        Game.waitFor("the game thread to end", 3000, () -> !Game.gameThreadAlive());
    }
}
