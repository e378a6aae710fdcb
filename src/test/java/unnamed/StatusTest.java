/*
 * Drives the status menu of a running game through key presses and checks engine fields, read and
 * written by name through Game.get, Game.call and the helpers below. Each test starts a new game,
 * seeds inventory, weapon, charm or statistic arrays directly, opens a tab with openTab and then
 * compares menu modes, results and counts after each press. The tests write into the arrays they
 * read back and rely on the game seeing those writes on the next press or frame, so the order of
 * seeding, pressing and asserting matters.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StatusTest extends InWorld {
    byte[][] weaponTable() {
        return (byte[][]) Game.get(engine, "weaponTable");
    }

    int[] counts() {
        return (int[]) Game.get(engine, "itemCounts");
    }

    int useResult() {
        return (Integer) Game.get(engine, "useResult");
    }

    /**
     * Goes through Number so the value reads the same whatever boxed integer type the field holds.
     */
    int menuMode() {
        return ((Number) Game.get(engine, "menuMode")).intValue();
    }

    /** Opens the status menu on tab t (0 character .. 4 statistics). */
    void openTab(int t) throws Exception {
        // Pressing -7 from the world must open the status screen, otherwise the tab presses below
        // would act on the world.
        game.press(-7);
        assertEquals(GameState.STATUS, game.screen());
        // Each '6' moves one tab along, so tab t takes t presses from the first tab.
        for (int i = 0; i < t; i++) {
            game.press('6');
        }
        // The first menu type is 21 plus the tab, so tab 2 reads 23; this checks the presses
        // landed.
        assertEquals(21 + t, ((int[]) Game.get(engine, "menuTypes"))[0]);
    }

    @Test
    public void characterPageShowsTheHeroAndTheTabsChangeAndBackReturns() throws Exception {
        newGame();
        openTab(0);
        // More than 300 pixels of that colour is taken as the page's text having been drawn.
        assertTrue("the page's text", Game.count(game.paint(), 0x2A2321) > 300);
        game.press('4');
        // From tab 0, '4' gives 25 = 21 + 4, the last tab, so moving left wraps round.
        assertEquals(25, ((int[]) Game.get(engine, "menuTypes"))[0]);
        game.press(-4);
        assertEquals(21, ((int[]) Game.get(engine, "menuTypes"))[0]);
        game.press(-7);
        assertEquals(GameState.WORLD, game.screen());
    }

    @Test
    public void weaponsTabEquipsTheSelectedWeaponForTheCharacterPageAndCombat() throws Exception {
        newGame();
        byte[][] weapons = weaponTable();
        weapons[3][0] = 1;
        // charm 1 adds 5 %; charm 3 only counts in the collection, as the weapons tab counts
        weapons[3][2] = 2;
        weapons[3][3] = weapons[3][4] = weapons[3][5] = 1;
        weapons[3][6] = 3;
        // Damage before equipping, the baseline the later comparison needs.
        int melee = (Integer) Game.call(engine, "meleeDamage");
        openTab(1);
        game.paint();
        game.press('8', '5');
        Object hero = Game.get(engine, "hero");
        // After '8' and '5' the hero holds weapon 3, the row seeded above, in every index the
        // tests read.
        assertEquals(3, Game.get(hero, "weaponIndex"));
        assertEquals(3, Game.get(hero, "classIndex"));
        assertEquals((byte) 3, Game.get(hero, "equipped"));
        assertEquals(0, ((Number) Game.get(engine, "equipResult")).intValue());
        // The bonus of 5 matches charm 1's 5 %.
        assertEquals(5, ((int[]) Game.get(engine, "attackBonus"))[0]);
        assertEquals(3, menuMode());
        game.paint();
        // Damage is read after a repaint and must exceed the baseline.
        assertTrue((Integer) Game.call(engine, "meleeDamage") > melee);
        game.press('5');
        assertEquals(0, menuMode());
        game.press('5');
        // A second attempt on the already equipped weapon reports 1, not 0.
        assertEquals(1, ((Number) Game.get(engine, "equipResult")).intValue());
    }

    @Test
    public void itemsTabUsesItemsAsTheScreenReportsAndKeepsARefusedOne() throws Exception {
        newGame();
        int[] counts = counts();
        counts[3] = 2;
        counts[6] = 1;
        counts[7] = 1;
        counts[8] = 2;
        // hp and mp are kept as arrays; index 0 is the current value and index 1 the maximum, as
        // the full-health line shows.
        int[] hp = stat("hp"), mp = stat("mp");
        hp[0] = 40;
        openTab(2);
        // Only items with a nonzero count are listed, in index order, so 4, 5 and the rest are
        // absent.
        assertArrayEquals(new byte[]{3, 6, 7, 8}, (byte[]) Game.call(engine, "heldItems"));
        game.press('5');
        assertEquals(2, menuMode());
        game.paint();
        game.press(-7);
        // Declining with -7 in mode 2 must leave the count at 2.
        assertEquals("no keeps the item", 2, counts[3]);
        game.press('5', '5');
        assertEquals(3, menuMode());
        assertEquals(0, useResult());
        // Using item 3 raises hp from 40 to 70, a gain of 30, and spends one.
        assertEquals(70, hp[0]);
        assertEquals(1, counts[3]);
        game.paint();
        game.press('5');
        // With hp at its maximum the same item is refused, and its count stays 1.
        hp[0] = hp[1];
        game.press('5', '5');
        assertEquals(1, useResult());
        assertEquals(1, counts[3]);
        game.press('5');

        game.press('8', '5', '5');
        assertEquals("magic full", 1, useResult());
        game.press('5');
        mp[0] = 3;
        game.press('5', '5');
        // Item 6 brings magic from 3 back to its maximum and its count falls to 0, which drops it
        // from the list.
        assertEquals(mp[1], mp[0]);
        assertEquals(0, counts[6]);
        game.press('5');
        // the list is now 3, 7, 8 and the cursor stays on the second row
        game.press('5', '5');
        // Item 7 sets a timer of 30 seconds counted in frames: 30 * 1000 / frameTime.
        assertEquals(30 * 1000 / GameState.frameTime, ((int[]) Game.get(engine, "vars"))[6]);
        game.press('5');
        game.press('5', '5');
        assertEquals("the stone leads into the Gallery", 1, Game.get(engine, "mapIndex"));
        assertEquals(1, counts[8]);
        // The first '5' closes the previous result; the next two try the stone again.
        game.press('5', '5', '5');
        assertEquals("not in the Gallery", 1, useResult());
        assertEquals(1, counts[8]);
    }

    @Test
    public void charmsUnlockWhenTheirConditionIsMetAsComputedFromTheGame() throws Exception {
        newGame();
        short[][] state = (short[][]) Game.get(engine, "charmState");
        int[] kills = (int[]) Game.get(engine, "kills");
        int[] records = (int[]) Game.get(engine, "records");
        openTab(3);
        assertTrue("locked charms are red", Game.count(game.paint(), 0xCD0021) > 50);
        game.press(-7);
        // Both values sit one step short of their thresholds, so neither charm may unlock yet.
        kills[0] = 999;
        records[6] = 20 * 1000 / GameState.frameTime + 1;
        // Three frames give the game time to re-evaluate the conditions.
        game.frames(3);
        assertEquals(0, state[7][0]);
        assertEquals(0, state[5][0]);
        kills[0] = 1000;
        records[6]--;
        stat("level")[0] = 10;
        game.frames(3);
        assertEquals("1000 kills", 1, state[7][0]);
        assertEquals("Death within 20 seconds", 1, state[5][0]);
        assertEquals("level 10", 1, state[18][0]);
        assertEquals(0, state[17][0]);
        // Three of 26 charms are unlocked: 3 * 100 / 26 = 11 with integer division.
        assertEquals(3 * 100 / 26, Game.call(engine, "getCharmsPercent"));
        openTab(3);
        // Seven presses of '8' move the cursor from charm 0 to charm 7, the 1000 kills charm.
        for (int i = 0; i < 7; i++) {
            game.press('8');
        }
        game.paint();
        // the description's marquee keeps the width of the text, so that its end shows
        int[] marquee = (int[]) Game.get(game.canvas(), "marquee");
        String text = ((String[][][][]) Game.get(engine, "texts"))[1][0][7][8];
        game.frames(3);
        // The marquee width is charWidth times the text's length, so a 40-character text at 6
        // pixels gives 240.
        assertEquals((Integer) Game.get(game.canvas(), "charWidth") * text.length(), marquee[1]);
    }

    @Test
    public void statisticsPagesTurnAndALongPageScrolls() throws Exception {
        newGame();
        openTab(4);
        // Ten page turns bring the page cursor back to 0, so turning wraps.
        for (int page = 0; page < 10; page++) {
            game.paint();
            game.press('8');
        }
        assertEquals(0, ((byte[][]) Game.get(engine, "cursor"))[0][0]);
        // page 2 lists more rows than fit, so they scroll
        game.press('8', '8');
        int[] scroll = (int[]) Game.get(game.canvas(), "verticalScroll");
        // Eleven rows of 24 pixels give a scroll height of 264.
        assertEquals(11 * 24, scroll[1]);
        game.paint();
        int offset = scroll[0];
        game.paint();
        // The offset moves between two paints, so the page scrolls by itself.
        assertNotEquals(offset, scroll[0]);
    }
}
