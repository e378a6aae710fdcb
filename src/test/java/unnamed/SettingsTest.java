/*
 * A volume test on the file record store. Volume starts at 2, the settings screen raises it to a
 * cap of 4 and lowers it to 0, and the last value, 1, must be read back into the sound state when
 * a new game starts on the same home directory.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.Test;

public class SettingsTest {
    static int volume(Game game) throws Exception {
        return ((byte[][]) Game.get(game.gameClass("game.SoundManager"), "soundState"))[0][1];
    }

    @Test
    public void volumeStaysWithinItsBoundsIsSavedAndReadBackOnTheNextStart() throws Exception {
        // the file record store lives under the user's home
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        Game game = Game.start("file");
        game.waitForScreen(GameState.SOUND);
        game.press(-6, '5');
        game.waitForScreen(GameState.MAIN_MENU);
        // Two moves down reach entry 2, settings.
        game.press('8', '8', '5');
        assertEquals(GameState.SETTINGS, game.screen());
        assertEquals(2, volume(game));
        game.press('6', -4, '6');
        assertEquals(4, volume(game));
        game.press('4', '4', '4', '4', -3);
        assertEquals(0, volume(game));
        game.press('6');
        assertEquals(1, volume(game));
        game.press(-7);
        assertEquals(GameState.MAIN_MENU, game.screen());

        game = Game.start("file");
        game.waitForScreen(GameState.SOUND);
        assertEquals(1, volume(game));
    }
}
