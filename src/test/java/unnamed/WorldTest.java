/*
 * Plays a new game through simulated keys and frames and checks hero movement, rooms, the camera,
 * pickups, the minimap and pausing, by reading engine fields and counting colours in painted
 * frames. Position, room and stat helpers from InWorld read or set the hero's state, and peak
 * samples its height in real time. Many tests teleport the hero with place or enterRoom to reach a
 * spot quickly. Heights grow upward: the floor is low and jumps give larger y.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WorldTest extends InWorld {
    @Test
    public void newGameStartsInTheChapelWithAFreshHeroAndDrawsTheRoom() throws Exception {
        newGame();
        assertEquals(0, Game.get(engine, "mapIndex"));
        assertEquals(0, room());
        assertEquals(1, stat("level")[0]);
        assertEquals(stat("hp")[1], stat("hp")[0]);
        assertEquals(stat("mp")[1], stat("mp")[0]);
        assertEquals(0, stat("gold")[0]);
        assertTrue(onGround());
        int[] frame = game.paint();
        assertTrue("wall tiles", Game.count(frame, 0x707080) > 1000);
        assertTrue("background tiles", Game.count(frame, 0x2A2838) > 1000);
        assertTrue("the hero", Game.count(frame, 0xE0D0C0) > 200);
        // Frames are 176 pixels wide, so index 5 * 176 + 50 is the pixel at x 50, y 5.
        assertEquals("the life bar", 0xE3421F, frame[5 * 176 + 50]);
        assertEquals("the magic bar", 0x2E4CFF, frame[9 * 176 + 50]);
    }

    /** The highest the hero gets until it stands again. */
    int peak() throws Exception {
        // Samples every 10 ms, keeping the highest y, while the hero has not yet left its starting
        // height or is still in the air. It returns once it has landed again, or after 5 seconds
        // so a hero that never lands cannot hang the test.
        int top = y();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && (top == y() || !onGround())) {
            top = Math.max(top, y());
            Thread.sleep(10);
        }
        return top;
    }

    @Test
    public void heroAnswersTheControlsWhileTilesBlockAndGravityPulls() throws Exception {
        newGame();
        int x0 = x();
        // Holding '6' for 5 frames moves the hero right; '4' below moves it left.
        game.hold('6', 5);
        assertTrue(x() > x0);
        int x1 = x();
        game.hold('4', 3);
        assertTrue(x() < x1);
        assertEquals(2, ((Number) Game.get(hero(), "style")).intValue());
        // the left wall stops the run
        game.hold('4', 30);
        // The run stops at x 22, that is 16 + 6, however long '4' is held.
        assertEquals(16 + 6, x());

        // jump, and a higher double jump; both come down on the floor
        int floor = y();
        game.press('2');
        int single = peak();
        // A single jump rises more than 40 above the floor and lands back on it.
        assertTrue(single > floor + 40);
        assertEquals(floor, y());
        game.press('2');
        game.frames(3);
        // The second press three frames into the jump must peak over 20 higher than the single
        // jump.
        game.press('2');
        assertTrue(peak() > single + 20);
        assertEquals(floor, y());

        // 3 jumps to the right without holding a key
        x0 = x();
        game.press('3');
        peak();
        assertTrue(x() > x0 + 20);

        // crouch while 8 is held; attack; 5 then 2 dodges back instead of jumping
        Game.call(game.canvas(), "keyPressed", (int) '8');
        game.frames(2);
        assertEquals(GameState.CROUCH, variant());
        Game.call(game.canvas(), "keyReleased", (int) '8');
        game.press('5');
        assertEquals(GameState.ATTACK, variant());
        // Eight frames let the attack end before the dodge.
        game.frames(8);
        x0 = x();
        game.press('5', '2');
        game.frames(2);
        // x falls while y stays on the floor: a move back, not a jump.
        assertTrue(x() < x0);
        assertEquals(floor, y());

        // magic spends magic, and is refused without enough
        int mp = stat("mp")[0];
        game.press('9');
        assertEquals(mp - GameState.MAGIC_COST, stat("mp")[0]);
        // One point short of the cost, the cast is refused and magic stays unchanged.
        stat("mp")[0] = GameState.MAGIC_COST - 1;
        game.press('9');
        assertEquals(GameState.MAGIC_COST - 1, stat("mp")[0]);
    }

    @Test
    public void eightTwiceDropsThroughAPlatformButNotThroughTheFloor() throws Exception {
        newGame();
        // the platform of row 4 covers columns 2..5: stand on it
        place(3 * 16 + 8, 5 * 16);
        assertTrue(onGround());
        assertEquals(80, y());
        game.press('8', '8');
        game.frames(10);
        assertEquals(16, y());
        game.press('8', '8');
        game.frames(6);
        // Dropping again from y 16 leaves the hero there: the floor does not let it through.
        assertEquals(16, y());
    }

    @Test
    public void doorsLeadIntoTheNextRoomWhichCountsAsExploredAndTheCameraFollows() throws Exception {
        newGame();
        int[] percents = (int[]) Game.get(engine, "areaPercents");
        // One of six rooms explored gives 100 / 6 = 16 %; a second gives 200 / 6 = 33 %.
        assertEquals(100 / 6, percents[0]);
        game.hold('6', 60);
        assertEquals(1, room());
        assertEquals(1, ((byte[][]) Game.get(engine, "visited"))[0][1]);
        assertEquals(200 / 6, percents[0]);
        // room 1 is two cells wide: the camera keeps the hero in the middle, up to the room's edges
        Object scroll = Game.get(engine, "scroll");
        place(200, 16);
        // The camera is x - 88, half of 176: 200 - 88 = 112.
        assertEquals(112, Game.get(scroll, "x"));
        place(330, 16);
        // 330 - 88 would be 242, but the camera stops at 176, so the room is 352 wide.
        assertEquals(176, Game.get(scroll, "x"));
        place(60, 16);
        // 60 - 88 would be -28, clamped to 0.
        assertEquals(0, Game.get(scroll, "x"));
        // and back through the left door
        game.hold('4', 40);
        assertEquals(0, room());
        // Returning to a visited room leaves the percentage unchanged.
        assertEquals(200 / 6, percents[0]);
    }

    @Test
    public void aJumpThroughTheCeilingDoorEntersTheRoomAboveAndAFallThroughItsFloorReturns() throws Exception {
        newGame();
        // room 2 is two cells tall: the hero rises through the door in its ceiling into room 3
        Game.call(engine, "enterRoom", 2);
        place(88, 23 * 16);
        // Setting y to 400 with the jump speed makes the hero rise through the door in room 2's
        // ceiling.
        Game.set(hero(), "y", 400);
        Game.set(engine, "vy", GameState.JUMP);
        Game.waitFor("room 3", 3000, () -> room() == 3);
        // the save room offers to save: no, while 6 is held
        Game.call(game.canvas(), "keyPressed", (int) '6');
        game.press(-7);
        game.frames(8);
        Game.call(game.canvas(), "keyReleased", (int) '6');
        Game.waitFor("the landing", 3000, this::onGround);
        assertEquals(3, room());
        // The hero lands in room 3 at the floor height of 16.
        assertEquals(16, y());
        game.hold('4', 8);
        Game.waitFor("room 2", 3000, () -> room() == 2);
        // Room 3 of map 0 is now marked visited.
        assertEquals(1, ((byte[][]) Game.get(engine, "visited"))[0][3]);
    }

    @Test
    public void theChapterTitleShowsOnTheFirstEntryOfAnArea() throws Exception {
        newGame();
        int[] vars = (int[]) Game.get(engine, "vars");
        // The wait allows 10 seconds for vars[87] to reach 3, which the test treats as the title
        // having ended.
        Game.waitFor("the Chapel's title to end", 10000, () -> vars[87] == 3);
        // the painting room of the Chapel leads into the Gallery of Dreams, once it is open
        ((int[][]) Game.get(engine, "pictures"))[0][0] = 1;
        Game.call(engine, "enterRoom", 5);
        place(88, 16);
        assertEquals(1, Game.get(engine, "mapIndex"));
        assertEquals(0, room());
        // Below 3 again, the title has restarted for the new area.
        assertTrue(vars[87] < 3);
        Game.waitFor("the Gallery's title to end", 10000, () -> vars[87] == 3);
    }

    @Test
    public void itemsArePickedUpAndLeaveTheRoom() throws Exception {
        newGame();
        Game.call(engine, "enterRoom", 1);
        // Green pixels before the pickup, compared with the count after it.
        int green = Game.count(game.paint(), 0x30A040);
        assertTrue(green > 0);
        place(5 * 16 + 8, 16);
        assertEquals(1, ((int[]) Game.get(engine, "itemCounts"))[3]);
        // The pickup is recorded for map 0, room 1, item 3, so it does not return.
        assertEquals(1, ((byte[][][][]) Game.get(engine, "mapmarks"))[0][0][1][3]);
        assertTrue(Game.count(game.paint(), 0x30A040) < green);
        place(5 * 16 + 8, 16);
        // Standing on the same spot again adds nothing: the count stays 1.
        assertEquals(1, ((int[]) Game.get(engine, "itemCounts"))[3]);
    }

    @Test
    public void zeroShowsAndHidesTheMinimap() throws Exception {
        newGame();
        assertEquals(0, Game.count(game.paint(), 0x009F3C));
        game.press('0');
        assertTrue((Boolean) Game.get(engine, "showMap"));
        assertTrue("the visited room", Game.count(game.paint(), 0x009F3C) > 0);
        game.press('0');
        assertEquals(0, Game.count(game.paint(), 0x009F3C));
    }

    @Test
    public void hideNotifyPausesTheWorldAndShowNotifyResumesIt() throws Exception {
        newGame();
        Game.call(game.canvas(), "hideNotify");
        int x0 = x();
        // The time is cloned so the comparison uses the value from before the held key.
        int[] time = ((int[]) Game.get(engine, "playTime")).clone();
        game.hold('6', 6);
        assertEquals(x0, x());
        // The second time field does not advance while hidden.
        assertEquals(time[1], ((int[]) Game.get(engine, "playTime"))[1]);
        Game.call(game.canvas(), "showNotify");
        game.hold('6', 6);
        assertNotEquals(x0, x());
    }
}
