/*
 * Checks the game's combat by running it and steering the engine through reflection: enemy contact
 * damage, melee and magic hits, the rewards of a kill with its level and weapon dialogs, infinite
 * magic, and game over. The tests write into the engine's own arrays (velocity, hp, exp, weaponXp,
 * vars) to put the game into an exact state, then let frames pass or press keys and read the
 * arrays back. Each test calls newGame() first. Creature lookups read the room entered last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CombatTest extends InWorld {
    Object creature(int i) {
        // The array is indexed by slot in the current room, so the same index names a different
        // creature after each enterRoom.
        return ((Object[]) Game.get(engine, "creatures"))[i];
    }

    byte[][] weaponTable() {
        return (byte[][]) Game.get(engine, "weaponTable");
    }

    int[] life(Object c) {
        return (int[]) Game.get(c, "hp");
    }

    /** Enters room r and stops its creature i where it stands. */
    Object still(int r, int i) throws Exception {
        Game.call(engine, "enterRoom", r);
        // Zeroing the first velocity component fixes the creature's x, so the positions the tests
        // compute from cx stay valid afterwards.
        Object c = creature(i);
        ((int[]) Game.get(c, "velocity"))[0] = 0;
        return c;
    }

    int cx(Object c) {
        return (Integer) Game.get(c, "x");
    }

    @Test
    public void enemiesMoveAndHurtTheHeroLessItsDefenseAtLeastOne() throws Exception {
        newGame();
        Game.call(engine, "enterRoom", 1);
        Object walker = creature(0);
        Game.set(creature(1), "hidden", false);
        int x0 = cx(walker);
        game.frames(4);
        assertNotEquals(x0, cx(walker));
        ((int[]) Game.get(walker, "velocity"))[0] = 0;
        int[] hp = stat("hp");
        place(cx(walker), 16);
        // Starting life 80, less enemy attack 12 minus hero defense 5, leaves 73.
        assertEquals(80 - (12 - 5), hp[0]);
        game.frames(5);
        assertEquals("hurt once, then a moment unhurt", 80 - 7, hp[0]);
        // Defense 50 is above the attack of 12, so the damage formula gives zero, and the test
        // expects the minimum of one point.
        stat("defense")[1] = 50;
        game.frames(20);
        assertEquals(80 - 7 - 1, hp[0]);
    }

    @Test
    public void attackAndMagicHurtByTheCharacterPageValuesAndAKillPaysOutWithTheLevelUps() throws Exception {
        newGame();
        Object heavy = still(2, 0);
        assertEquals(50, life(heavy)[0]);
        place(cx(heavy) - 20, 16);
        int melee = (Integer) Game.call(engine, "meleeDamage");
        // Melee damage is the attack stat's second entry plus the weapon's value, for example 18
        // plus the weapon's value at level 5.
        assertEquals(stat("attack")[1] + (Integer) Game.call(engine, "weaponAttackValue"), melee);
        game.press('5');
        game.frames(2);
        assertEquals(50 - melee, life(heavy)[0]);
        int magic = (Integer) Game.call(engine, "magicDamage");
        game.frames(6);
        game.press('9');
        game.frames(3);
        assertEquals(50 - melee - magic, life(heavy)[0]);
        // the kill's 50 exp pass the thresholds of levels 1 to 4 at once, and its XP the weapon's next tier
        stat("exp")[0] = 1000 - 50;
        int[] xp = (int[]) Game.get(engine, "weaponXp");
        // Weapon XP is set one kill short of the level-0 threshold, so KILL_XP lands exactly on
        // it, as checked below.
        xp[0] = (Integer) Game.call(engine, "expForLevel", 0, 0) - GameState.KILL_XP;
        int attack = (Integer) Game.call(engine, "weaponAttackValue");
        life(heavy)[0] = 1;
        game.press('5');
        game.frames(2);
        assertFalse((Boolean) Game.get(heavy, "hidden"));
        assertEquals(1000, stat("exp")[0]);
        assertEquals(15, stat("gold")[0]);
        assertEquals(1, ((int[]) Game.get(engine, "kills"))[0]);
        assertEquals(Game.call(engine, "expForLevel", 0, 0), xp[0]);

        // 950 + 50 = 1000 exp crosses the thresholds up to level 5 in one step; the next
        // threshold, 1500, goes into exp[1].
        assertEquals(5, stat("level")[0]);
        assertEquals(GameState.LEVEL_UP, Game.get(engine, "dialog"));
        Object u = Game.get(engine, "levelUp");
        assertEquals(5, ((int[]) Game.get(u, "limits"))[0]);
        assertEquals(1, ((int[]) Game.get(u, "limits"))[2]);
        assertEquals(80, ((int[]) Game.get(u, "bounds"))[2]);
        assertEquals(120, ((int[]) Game.get(u, "bounds"))[0]);
        assertEquals(120, stat("hp")[0]);
        assertEquals(60, stat("mp")[1]);
        assertEquals(18, stat("attack")[1]);
        assertEquals(9, stat("defense")[1]);
        assertEquals(1500, stat("exp")[1]);
        assertTrue("the dialog's panel", Game.count(game.paint(), 0xD8C090) > 5000);
        // While a dialog is open the tick counter must not advance.
        int tick = (Integer) Game.get(engine, "tick");
        game.frames(3);
        assertEquals("the world waits", tick, Game.get(engine, "tick"));
        // the weapon level-up waits behind it
        game.press('5');
        assertEquals(GameState.WEAPON_UP, Game.get(engine, "dialog"));
        Object hero = Game.get(engine, "hero");
        assertEquals(1, Game.get(hero, "tier"));
        assertEquals(0, Game.get(engine, "oldTier"));
        assertEquals((byte) 1, Game.get(Game.get(engine, "weaponUp"), "level"));
        assertTrue((Integer) Game.call(engine, "weaponAttackValue") > attack);
        game.paint();
        game.press('5');
        assertEquals(0, Game.get(engine, "dialog"));

        // tier 4 is the last
        weaponTable()[0][2] = 4;
        // Equipping again after the table edit puts the hero at tier 4. The large XP and the
        // 1000-damage kill must then open no dialog, because no tier follows.
        Game.call(engine, "equip", 0);
        xp[0] = 100000;
        Object walker = still(1, 0);
        Game.call(engine, "damage", walker, 1000);
        assertEquals(4, Game.get(hero, "tier"));
        assertEquals(0, Game.get(engine, "dialog"));
    }

    @Test
    public void infiniteMagicCastsWithoutSpendingForThirtySecondsAndBlinksTheBar() throws Exception {
        newGame();
        Game.call(engine, "startInfiniteMagic");
        int[] vars = (int[]) Game.get(engine, "vars");
        // The countdown in vars[6] is kept in frames: 30 seconds divided by the frame time.
        assertEquals(30 * 1000 / GameState.frameTime, vars[6]);
        int mp = stat("mp")[0];
        game.press('9');
        game.frames(6);
        game.press('9');
        assertEquals(mp, stat("mp")[0]);
        boolean white = false, blue = false;
        for (int i = 0; i < 8; i++, game.frames(0)) {
            // Samples the pixel at row 9, column 60 of the 176-wide frame over eight frames,
            // because the bar alternates between white and blue.
            int bar = game.paint()[9 * 176 + 60];
            white |= bar == 0xFFFFFF;
            blue |= bar == 0x2E4CFF;
        }
        assertTrue(white && blue);
        // With one frame left the countdown runs out during the next frames, so the next cast
        // costs MAGIC_COST.
        vars[6] = 1;
        game.frames(2);
        game.press('9');
        assertEquals(mp - GameState.MAGIC_COST, stat("mp")[0]);
    }

    @Test
    public void atNoLifeGameOverAsksNoReturnsToTheMenuYesStartsAnew() throws Exception {
        newGame();
        Object walker = still(1, 0);
        Game.set(creature(1), "hidden", false);
        stat("hp")[0] = 1;
        place(cx(walker), 16);
        // At 1 life, touching the walker takes the hero to 0 and opens the game-over dialog.
        assertEquals(0, stat("hp")[0]);
        assertEquals(GameState.GAME_OVER, Game.get(engine, "dialog"));
        assertTrue("the game over panel", Game.count(game.paint(), 0xD8C090) > 3000);
        // Key -7 answers no and leads back to the main menu. Key '5' below answers yes.
        game.press(-7);
        assertEquals(GameState.MAIN_MENU, game.screen());

        game.press('5');
        game.waitForScreen(GameState.WORLD);
        quietEvents();
        walker = still(1, 0);
        Game.set(creature(1), "hidden", false);
        stat("hp")[0] = 1;
        place(cx(walker), 16);
        assertEquals(GameState.GAME_OVER, Game.get(engine, "dialog"));
        game.press('5');
        assertEquals(GameState.WORLD, game.screen());
        assertEquals(0, Game.get(engine, "dialog"));
        // A yes answer restarts in room 0 with full life of 80.
        assertEquals(0, room());
        assertEquals(80, stat("hp")[0]);
    }
}
