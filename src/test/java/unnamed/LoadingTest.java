/*
 * Two tests start the MIDlet on an in-memory store and read engine fields by reflection. One polls
 * the loading step until the sound prompt appears, then checks the sizes of the loaded tables and
 * that their images exist. The other changes a splash string table entry while loading runs and
 * expects the MIDlet to end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LoadingTest {
    @Test
    public void loadsTablesAndImagesWhileTheBarGrows() throws Exception {
        Game game = Game.start("memory");
        Game.waitFor("the game canvas", 10000, () -> game.canvas() != null);
        List<Integer> steps = new ArrayList<Integer>();
        while (game.screen() == GameState.LOADING) {
            int step = (Integer) Game.get(game.engine(), "loadStep");
            // Only a change is recorded, so steps holds one entry per distinct value. Polling
            // every 5 ms can miss values, so the checks below ask only for more than three values,
            // each strictly higher than the one before.
            if (steps.isEmpty() || steps.get(steps.size() - 1) != step) {
                steps.add(step);
            }
            Thread.sleep(5);
        }
        assertTrue("the bar grows step by step: " + steps, steps.size() > 3);
        for (int i = 1; i < steps.size(); i++) {
            assertTrue(steps.get(i) > steps.get(i - 1));
        }
        assertEquals(GameState.SOUND, game.screen());
        Object data = Game.get(game.engine(), "data");
        short[][][] sprites = (short[][][]) Game.get(data, "sprites");
        short[][][][] animations = (short[][][][]) Game.get(data, "subFrames");
        // These are minimum lengths, so larger tables still pass.
        assertTrue(sprites[27].length >= 28);
        assertTrue(animations[26].length >= 359);
        assertTrue(animations[27].length >= 62);
        assertTrue(animations[33].length >= 7);
        Object[][] images = (Object[][]) Game.get(game.engine(), "imageSets");
        for (int set : new int[]{26, 27, 28, 31, 33, 34, 35}) {
            // The first entry of each sprite row indexes that set's images, and each image it
            // names must have been loaded, not left null.
            for (short[] row : sprites[set]) {
                assertNotNull("image " + row[0] + " of set " + set, images[set][row[0]]);
            }
        }
    }

    @Test
    public void alteredSplashDataEndsTheMidletAfterLoading() throws Exception {
        Game game = Game.start("memory");
        Game.waitFor("the splash", 5000, () -> game.current() != null);
        Class<?> screen = game.current().getClass();
        // the splash scrambles the first 20 entries; alter one after that, before loading ends
        Game.waitFor("the splash paints", 5000, () -> (Integer) Game.get(game.current(), "counter") >= 20);
        String[] table = (String[]) Game.get(screen, "stringTable");
        table[2] = table[2] + "0";
        Game.waitFor("the MIDlet to end", 10000, game::ended);
        // Either no game canvas was ever made, or the one made is marked dirty.
        assertTrue(game.canvas() == null || (Boolean) Game.get(game.canvas(), "dirty"));
    }
}
