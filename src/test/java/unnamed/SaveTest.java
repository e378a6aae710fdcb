/*
 * Save tests bring the hero into the save room, answer the offer, and check three things: that
 * Continue restores each saved value, that a save on the file record store survives a restart, and
 * that game over and New Game use the save. saveMode tracks the dialog: 2 is the offer, 0 and then
 * 1 follow accepting, and -1 means closed. Gold and the other stats are the engine's live arrays,
 * so writing into them changes the game directly.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

public class SaveTest extends InWorld {
    int saveMode() {
        return (Integer) Game.get(engine, "saveMode");
    }

    boolean hasSave() {
        return (Boolean) Game.call(engine, "hasSave");
    }

    /** Puts the hero above the top of room 2, beside its door, so that it passes onto the floor of the save room 3. */
    void enterSaveRoom() throws Exception {
        // Room 2 must be current before the hero is moved, because the coordinates apply to the
        // current room. The wait fails after 3 s if room 3 never becomes current.
        Game.call(engine, "enterRoom", 2);
        Game.set(hero(), "x", 128);
        Game.set(hero(), "y", 2 * 208 + 20);
        Game.waitFor("the save room", 3000, () -> room() == 3);
        assertEquals(2, saveMode());
    }

    void toMenuAndContinue() throws Exception {
        // Opens pause, moves up to the main menu entry and picks it. Then 8 and 5 choose Continue,
        // entry 1.
        game.press(-6, '2', '5');
        assertEquals(GameState.MAIN_MENU, game.screen());
        game.press('8', '5');
    }

    @Test
    public void theSaveRoomOffersToSaveForGoldAndContinueResumesThere() throws Exception {
        // A fresh home directory gives the file record store an empty start.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        game = Game.start("file");
        game.waitForScreen(GameState.SOUND);
        game.press(-6, '5');
        game.waitForScreen(GameState.MAIN_MENU);
        game.press('5');
        game.waitForScreen(GameState.WORLD);
        quietEvents();
        int[] gold = stat("gold");
        enterSaveRoom();
        assertTrue("the offer", Game.count(game.paint(), 0xD8C090) > 3000);
        game.press(-7);
        assertEquals(-1, saveMode());
        assertFalse(hasSave());
        enterSaveRoom();
        // The starting gold is below the charge, so accepting with 5 closes the dialog and saves
        // nothing.
        game.press('5');
        assertEquals("too little gold", -1, saveMode());
        assertFalse(hasSave());

        // 150 is enough: the save takes 100, which leaves the 50 checked below.
        gold[0] = 150;
        enterSaveRoom();
        game.press(-6);
        assertEquals(0, saveMode());
        game.paint();
        assertTrue(hasSave());
        assertEquals(50, gold[0]);
        Game.waitFor("saved", 2000, () -> saveMode() == 1);
        game.paint();
        Game.waitFor("the dialog to close", 3000, () -> saveMode() == -1);

        // the save survives closing and restarting the game
        game = Game.start("file");
        game.waitForScreen(GameState.SOUND);
        game.press(-6, '5');
        game.waitForScreen(GameState.MAIN_MENU);
        // The restarted game has its own engine, so the inherited field must point to it before
        // room() and stat() read from it.
        engine = game.engine();
        game.press('8', '5');
        assertEquals(GameState.WORLD, game.screen());
        assertEquals(3, room());
        assertEquals(50, stat("gold")[0]);
    }

    @Test
    public void everySavedValueComesBack() throws Exception {
        newGame();
        Object e = engine;
        stat("gold")[0] = 500;
        stat("level")[0] = 7;
        stat("hp")[1] = 140;
        stat("exp")[0] = 1234;
        ((int[]) Game.get(e, "itemCounts"))[5] = 3;
        ((int[]) Game.get(e, "weaponXp"))[2] = 77;
        ((int[]) Game.get(e, "weapons"))[2] = 1;
        ((int[]) Game.get(e, "kills"))[0] = 321;
        ((int[]) Game.get(e, "records"))[7] = 345;
        ((int[]) Game.get(e, "playTime"))[0] = 2;
        ((int[][]) Game.get(e, "pictures"))[3][0] = 1;
        ((short[][]) Game.get(e, "charmState"))[9][0] = 1;
        ((byte[][][][]) Game.get(e, "mapmarks"))[0][0][1][3] = 1;
        ((byte[][]) Game.get(e, "visited"))[4][2] = 1;
        ((int[]) Game.get(e, "entered"))[4] = 1;
        ((int[]) Game.get(e, "areaPercents"))[4] = 16;
        byte[][] weapons = (byte[][]) Game.get(e, "weaponTable");
        weapons[2][0] = 1;
        weapons[2][2] = 3;
        weapons[2][3] = 1;
        weapons[2][4] = 9;
        // Equipping weapon 2 after setting 3 in its row is what the later checks of hero
        // weaponIndex 2 and tier 3 rely on.
        Game.call(e, "equip", 2);
        enterSaveRoom();
        game.press('5');
        // what the save holds
        String[] names = {"itemCounts", "weaponXp", "weapons", "kills", "records", "entered", "areaPercents"};
        Object[] before = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            // The snapshots are cloned after the save is accepted, so Continue must bring back
            // exactly these values.
            before[i] = ((int[]) Game.get(e, names[i])).clone();
        }
        int[][] stats = {stat("hp").clone(), stat("mp").clone(), stat("exp").clone(), stat("attack").clone(),
                stat("defense").clone(), stat("level").clone()};
        Game.waitFor("the dialog to close", 3000, () -> saveMode() == -1);
        int goldAfter = stat("gold")[0];

        toMenuAndContinue();
        assertEquals(GameState.WORLD, game.screen());
        Object hero = Game.get(engine, "hero");
        assertEquals(goldAfter, stat("gold")[0]);
        String[] statNames = {"hp", "mp", "exp", "attack", "defense", "level"};
        for (int i = 0; i < stats.length; i++) {
            assertArrayEquals(statNames[i], stats[i], stat(statNames[i]));
        }
        for (int i = 0; i < names.length; i++) {
            assertArrayEquals(names[i], (int[]) before[i], (int[]) Game.get(engine, names[i]));
        }
        assertEquals(2, ((int[]) Game.get(engine, "playTime"))[0]);
        assertEquals(1, ((int[][]) Game.get(engine, "pictures"))[3][0]);
        assertEquals(1, ((short[][]) Game.get(engine, "charmState"))[9][0]);
        assertEquals(1, ((byte[][][][]) Game.get(engine, "mapmarks"))[0][0][1][3]);
        assertEquals(1, ((byte[][]) Game.get(engine, "visited"))[4][2]);
        // Entries 0, 2, 3 and 4 are the values written above. Entry 1 is expected to be 2,
        // although the test never sets it.
        assertArrayEquals(new byte[]{1, 2, 3, 1, 9, 0, 0, 0, 0}, ((byte[][]) Game.get(engine, "weaponTable"))[2]);
        assertEquals(2, Game.get(hero, "weaponIndex"));
        assertEquals(3, Game.get(hero, "tier"));
        assertEquals(0, Game.get(engine, "mapIndex"));
        assertEquals(3, room());
    }

    @Test
    public void newGameAsksBeforeDeletingTheSaveAndGameOverContinuesFromIt() throws Exception {
        newGame();
        stat("gold")[0] = 100;
        enterSaveRoom();
        game.press('5');
        Game.waitFor("the dialog to close", 3000, () -> saveMode() == -1);
        assertTrue(hasSave());

        // game over: yes continues from the save
        Game.call(engine, "enterRoom", 1);
        // With this creature's first velocity entry zeroed and the hero placed at its x with 1 hp,
        // the touch must bring up the game over dialog.
        Object walker = ((Object[]) Game.get(engine, "creatures"))[0];
        ((int[]) Game.get(walker, "velocity"))[0] = 0;
        stat("hp")[0] = 1;
        place((Integer) Game.get(walker, "x"), 16);
        assertEquals(GameState.GAME_OVER, Game.get(engine, "dialog"));
        // Answering yes restores the save: room 3, the 0 gold left after paying for the save, and
        // 80 hp.
        game.press('5');
        assertEquals(3, room());
        assertEquals(0, stat("gold")[0]);
        assertEquals(80, stat("hp")[0]);

        game.press(-6, '2', '5');
        // On the main menu, 5 on New Game asks a question first when a save exists, instead of
        // starting.
        game.press('5');
        assertEquals(1, Game.get(engine, "confirmDelete"));
        assertTrue("the question", Game.count(game.paint(), 0xD8C090) > 3000);
        game.press(-7);
        assertEquals(GameState.MAIN_MENU, game.screen());
        assertTrue(hasSave());
        // The first 5 opens the question again and the second confirms it, which deletes the save
        // and starts in room 0.
        game.press('5', '5');
        assertEquals(GameState.WORLD, game.screen());
        assertFalse(hasSave());
        assertEquals(0, room());
        // The new game's events fire again, so they are quieted before the pause menu is used.
        quietEvents();
        // with no save, continue does nothing
        game.press(-6, '2', '5');
        game.press('8', '5');
        assertEquals(GameState.MAIN_MENU, game.screen());
    }
}
