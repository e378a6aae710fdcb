package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The engine's sprite helpers, on the transforms of GameUtil.matrices. */
public class SpriteHelpersTest {
    @Test
    public void transformsCompose() throws Exception {
        Game game = Game.startAt(GameState.SOUND);
        Object e = game.engine();
        int[][][] matrices = (int[][][]) Game.get(game.gameClass("game.GameUtil"), "matrices");
        for (int t = 0; t < 8; t++) {
            int[][] box = (int[][]) Game.call(e, "spriteBox", new short[]{0, 0, 0, (short) t});
            assertEquals(t, Game.call(e, "matrixIndex", (Object) box));
        }
        assertEquals(-1, Game.call(e, "matrixIndex", (Object) null));
        assertEquals(-1, Game.call(e, "matrixIndex", (Object) new int[][]{{2, 0, 0}, {0, 1, 0}}));
        // two quarter turns make a half turn; mirroring twice is no transform
        assertEquals(2, Game.call(e, "matrixIndex", Game.call(e, "multiply", matrices[1], matrices[1])));
        assertEquals(0, Game.call(e, "matrixIndex", Game.call(e, "multiply", matrices[4], matrices[4])));
        // the mirror applied after a quarter turn, and before it
        assertEquals(7, Game.call(e, "matrixIndex", Game.call(e, "multiply", matrices[4], matrices[1])));
        assertEquals(5, Game.call(e, "matrixIndex", Game.call(e, "multiply", matrices[1], matrices[4])));

        assertArrayEquals(new int[]{-5, 3}, (int[]) Game.call(e, "transform", matrices[1], new int[]{3, 5}, false));
        assertArrayEquals(new int[]{5, 3}, (int[]) Game.call(e, "transform", matrices[1], new int[]{3, 5}, true));
        short[] sprite = {0, 0, 0, 10, 4};
        assertArrayEquals(new int[]{4, 10}, (int[]) Game.call(e, "spriteSize", sprite, new short[]{0, 7, 9, 1}, false));
        assertArrayEquals(new int[]{10, 4}, (int[]) Game.call(e, "spriteSize", sprite, new short[]{0, 7, 9, 2}, false));
        assertArrayEquals(new int[]{7, 9}, (int[]) Game.call(e, "spriteOffset", sprite, new short[]{0, 7, 9, 1}));
        assertArrayEquals(new int[]{4, 2}, (int[]) Game.call(e, "offsetPoint", new int[]{10, 10}, 2, -6, -8));
        assertArrayEquals(new int[]{10, 10}, (int[]) Game.call(e, "offsetPoint", new int[]{10, 10}, 0, 6, 8));
    }
}
