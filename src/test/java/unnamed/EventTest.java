package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EventTest extends InWorld {
    int event() {
        return (Integer) Game.get(engine, "event");
    }

    int[] vars() {
        return (int[]) Game.get(engine, "vars");
    }

    int[][] pictures() {
        return (int[][]) Game.get(engine, "pictures");
    }

    @Test
    public void eventsFireWhereTheMapPlacesThemAndFiveAdvancesOrAnswers() throws Exception {
        newGameWithEvents();
        // the Chapel's first room: scene text at the bottom
        Game.waitFor("the scene text", 3000, () -> event() == 1);
        assertTrue(Game.count(game.paint(), 0x4A3520) > 176 * 30);
        int x = x();
        game.hold('6', 4);
        assertEquals("the world waits", x, x());
        game.press('5');
        assertEquals(0, event());

        // room 1: a dialogue of two lines with its emote, then a found weapon
        Game.call(engine, "enterRoom", 1);
        assertEquals(2, event());
        game.frames(2);
        game.paint();
        game.press('5');
        assertEquals(1, vars()[43]);
        game.paint();
        game.press('5');
        assertEquals(81, event());
        assertEquals(1, vars()[12]);
        assertEquals(1, ((byte[][]) Game.get(engine, "weaponTable"))[1][0]);
        assertTrue(Game.count(game.paint(), 0xD8C090) > 5000);
        game.press(-7);
        assertEquals(0, event());
        assertEquals("not equipped", 0, Game.get(Game.get(engine, "hero"), "weaponIndex"));

        // room 2: a caption of two lines, one per 5; the Gallery: the texts of event 58, then 133's message
        Game.call(engine, "enterRoom", 2);
        assertEquals(3, event());
        game.frames(2);
        game.paint();
        game.press('5');
        assertEquals(3, event());
        assertEquals(1, vars()[43]);
        game.paint();
        game.press('5');
        assertEquals(0, event());
        Game.call(engine, "enterArea", 1);
        assertEquals(58, event());
        game.paint();
        game.press('5');
        assertEquals(133, event());
        game.frames(2);
        game.paint();
        game.press('5');
        // entering the Gallery opened the painting of Confusion: a story message, 0 continues
        assertEquals(1, Game.get(engine, "story"));
        game.paint();
        game.press('5');
        assertEquals(1, Game.get(engine, "story"));
        game.press('0');
        assertEquals(-1, Game.get(engine, "story"));

        // Confusion: event 136's texts, and a found weapon that 5 equips
        Game.call(engine, "enterArea", 2);
        assertEquals(136, event());
        game.paint();
        game.press('5');
        Game.call(engine, "enterRoom", 1);
        assertEquals(82, event());
        game.press('5');
        assertEquals(2, Game.get(Game.get(engine, "hero"), "weaponIndex"));
    }

    /** Enters the boss room of area a, starts the fight, and beats the boss after the given frames. */
    Object fight(int area, int frames) throws Exception {
        Game.call(engine, "loadArea", area);
        Game.call(engine, "enterRoom", 4);
        assertEquals(1, Game.get(engine, "bossState"));
        assertTrue("the boss's info", Game.count(game.paint(), 0xD8C090) > 3000);
        game.press('5');
        assertEquals(2, Game.get(engine, "bossState"));
        Object boss = ((Object[]) Game.get(engine, "creatures"))[0];
        ((int[]) Game.get(boss, "velocity"))[0] = 0;
        stat("hp")[0] = stat("hp")[1] = 100000;
        stat("defense")[1] = 10000;
        game.frames(frames);
        ((int[]) Game.get(boss, "hp"))[0] = 1;
        place((Integer) Game.get(boss, "x") - 24, 16);
        game.press('5');
        game.frames(2);
        // the level-up dialogs over the time
        while ((Integer) Game.get(engine, "dialog") != 0) {
            game.press('5');
        }
        return boss;
    }

    @Test
    public void bossesShowTheirInfoFightWithALifeBarAndRecordTheirTime() throws Exception {
        newGame();
        Game.call(engine, "enterRoom", 4);
        game.press('5');
        int[] frame = game.paint();
        assertEquals("the boss's life bar", 0xE3421F, frame[200 * 176 + 30]);
        Object boss = fight(0, 0);
        assertEquals(3, Game.get(engine, "bossState"));
        assertEquals(1, ((int[]) Game.get(engine, "bossDone"))[0]);
        assertEquals("the guarded weapon", 1, ((byte[][]) Game.get(engine, "weaponTable"))[1][0]);
        game.paint();
        game.press('5');
        assertEquals(0, Game.get(engine, "bossState"));
        // beating the Count opens the Gallery
        assertEquals(1, pictures()[0][0]);
        game.press('0');

        // Death in Hatred keeps a record: beaten within 20 seconds, it gives its charm
        int[] records = (int[]) Game.get(engine, "records");
        fight(6, 4);
        assertEquals(1, ((Number) Game.get(engine, "recordResult")).intValue());
        assertTrue(records[6] > 0 && records[6] * GameState.frameTime <= 20000);
        game.press('5');
        game.frames(2);
        assertEquals(1, ((short[][]) Game.get(engine, "charmState"))[5][0]);
        // a slower time than the record is no new record
        records[7] = 1;
        fight(7, 4);
        assertEquals(0, ((Number) Game.get(engine, "recordResult")).intValue());
        assertEquals(1, records[7]);
    }

    @Test
    public void paintingsOpenUnderTheirConditionsAndTheGalleryLeadsIntoEachOpenOne() throws Exception {
        newGame();
        int[][] pictures = pictures();
        int[] weapons = (int[]) Game.get(engine, "weapons");
        int[] bossDone = (int[]) Game.get(engine, "bossDone");
        // the Chapel's painting stays shut until the Gallery opens
        Game.call(engine, "enterRoom", 5);
        place(88, 16);
        assertEquals(0, Game.get(engine, "mapIndex"));
        bossDone[0] = 1;
        bossDone[2] = 1;
        weapons[4] = 1;
        stat("level")[0] = 50;
        game.frames(3);
        game.press('0');
        assertEquals(1, pictures[0][0]);
        assertEquals(1, pictures[2][0]);
        assertEquals(1, pictures[4][0]);
        assertEquals(1, pictures[6][0]);
        assertEquals(0, pictures[3][0]);
        assertEquals(0, pictures[5][0]);
        // weapons at 80 %, and 21 of the 26 charms won by their conditions: the Chapel's boss (3), the
        // Gallery, entered through the Chapel's painting (4), half the paintings (6), the bosses of
        // Fear (15) and Anger (12), level 50, and the others below
        for (int w = 0; w < 8; w++) {
            weapons[w] = 1;
        }
        weapons[8] = 1;
        stat("attack")[1] = 50;
        stat("defense")[1] = 30;
        stat("mp")[1] = 150;
        stat("hp")[1] = 300;
        stat("gold")[0] = 10000;
        bossDone[5] = bossDone[8] = 1;
        int[] records = (int[]) Game.get(engine, "records");
        records[6] = 1;
        ((int[]) Game.get(engine, "kills"))[0] = 5000;
        ((int[]) Game.get(engine, "playTime"))[0] = 6;
        java.util.Arrays.fill((int[]) Game.get(engine, "areaPercents"), 0, 9, 100);
        game.frames(3);
        game.press('0');
        assertEquals(1, pictures[7][0]);
        short[][] charms = (short[][]) Game.get(engine, "charmState");
        assertEquals(1, charms[4][0]);
        assertEquals(1, charms[6][0]);
        assertEquals(80, Game.call(engine, "getCharmsPercent"));
        game.press('0');
        assertEquals(1, pictures[8][0]);
        for (int i = 0; i < 5; i++) {
            game.press('0');
        }
        // into the Gallery, whose paintings lead into the open areas
        place(87, 16);
        assertEquals(1, Game.get(engine, "mapIndex"));
        game.press('0');
        assertEquals(1, pictures[1][0]);
        Game.call(engine, "enterRoom", 5);
        // painting i leads into area i + 2
        place(8 + 20 * 2 + 8, 16);
        assertEquals("Sorrow is shut", 1, Game.get(engine, "mapIndex"));
        place(8 + 20 + 8, 16);
        assertEquals("Pain is open", 3, Game.get(engine, "mapIndex"));
    }
}
