/*
 * Per-actor state built on Assets: the constructor gives every unit its own fresh arrays with
 * default values, so instances never share them. The static helpers write Assets fields such as
 * the four x/y pairs, animFrame and radius, and fill4 and setRotation copy values in. templates is
 * a static table shared by all units.
 */
package game;

public class Unit extends Assets {

    public int[][][] frames;
    public byte[] tags;
    public static short marker = 0;
    public boolean active;
    public boolean enabled;
    public byte mode;
    public boolean flipped;
    public boolean hit;
    public short target;
    public byte[] size;
    public int[] bounds;
    public int[] range;
    public int[] origin;
    public int[] offset;
    public int[] velocity;
    public int[] limits;
    public byte state;
    public byte level;
    public int rotX;
    public int rotY;
    public int rotZ;
    public boolean[] flags;
    public short[] ids;
    public boolean dirty;
    public Unit[][] grid;
    public boolean paused;
    public int[] stats;
    public int[] timers;
    public int[] extras;
    public int[] deltas;
    public int[] prev;
    public int[] cur;
    /** Form of the actor; equip rows are indexed by it. */
    public int index;

    /**
     * Sixteen groups, of which only 0, 11, 13 and 15 have rows; those rows have 8 or 11 ints.
     */
    public static int[][][] templates = {{{1, 5, 5, 0, 176, -1, 2, 0, -1, 0, 0}, {1, 5, 5, 0, 176, -1, 2, 0, -1, 0, 0},
            {1, 5, 5, 0, 176, -1, 2, 0, -1, 0, 0}, {3, 5, 5, 0, 176, -1, 9, 0, 4, 7, 0},
            {3, 5, 5, 0, 176, -1, 9, 0, 5, 8, 1}, {3, 5, 5, 0, 176, -1, 9, 0, -1, 0, 0},
            {1, 5, 5, 0, 176, -1, 2, 0, -1, 0, 0}, {1, 5, 5, 0, 176, -1, 2, 0, -1, 0, 0},
            {1, 5, 5, 0, 176, -1, 2, 0, -1, 0, 0}, {6, 5, 5, 0, 176, -1, 18, 0, 10, 7, 0},
            {6, 5, 5, 0, 176, -1, 18, 0, 11, 8, 1}, {6, 5, 5, 0, 176, -1, 18, 0, -1, 0, 0},
            {9, 5, 5, 0, 176, -1, 27, 0, 13, 7, 0}, {9, 5, 5, 0, 176, -1, 27, 0, 14, 8, 1},
            {9, 5, 5, 0, 176, -1, 27, 0, -1, 0, 0}}, new int[0][], new int[0][], new int[0][], new int[0][],
            new int[0][], new int[0][], new int[0][], new int[0][], new int[0][], new int[0][],
            {{3, 10, 0, 0, 264, -1, 9, 80}, {4, 20, 20, 0, 264, -1, 72, 75}, {5, 20, 20, 0, 264, -1, 70, 90},
            {1, 30, 0, 0, 176, -1, 1, 80}}, new int[0][], {{1, 4, 0, 0, 352, -1, 2, 80}, {1, 30, 0, 0, 176, -1, 6, 80}},
            new int[0][],
            {{1, 5, 5, 0, 176, -1, 5, 80}, {3, 5, 5, 0, 176, -1, 15, 80}, {5, 5, 5, 0, 176, -1, 25, 80},
            {3, 0, 0, 0, 176, -1, 3, 80, 6, 14, 1}, {5, 0, 0, 0, 176, -1, 5, 80, 6, 14, 1},
            {7, 0, 0, 0, 176, -1, 7, 80, 6, 14, 1}, {1, 0, 0, 0, 176, -1, 7, 80, -1, 0, 0}}};

    /**
     * state and target start at -1, level at 1; stats, timers, extras, deltas, prev and cur hold
     * four ints each.
     */
    public Unit() {
        this.size = new byte[]{5, 5};
        this.dirty = false;
        this.active = true;
        this.enabled = true;
        this.mode = 0;
        this.flipped = false;
        this.paused = false;
        this.hit = false;
        this.target = -1;
        this.bounds = new int[]{150, 150, 0};
        this.range = new int[]{10, 200, 0};
        this.origin = new int[]{10, 10, 0};
        this.offset = new int[]{60, 60, 0};
        this.velocity = new int[]{0, 0};
        this.limits = new int[]{1, 999, 0};
        this.state = -1;
        this.level = 1;
        this.rotX = 0;
        this.rotY = 0;
        this.rotZ = 0;
        this.flags = new boolean[20];
        this.ids = new short[10];
        this.stats = new int[4];
        this.timers = new int[4];
        this.extras = new int[4];
        this.deltas = new int[4];
        this.prev = new int[4];
        this.cur = new int[4];
    }

    /**
     * Collapses all four x fields to x and all four y fields to y.
     */
    public static void setBounds(Unit unit, int x, int y) {
        unit.xA = x;
        unit.xB = x;
        unit.xC = x;
        unit.xD = x;
        unit.yA = y;
        unit.yB = y;
        unit.yC = y;
        unit.yD = y;
    }

    /**
     * Writes slot 0 and then copies it to slot 1, so both slots hold frame. This differs from
     * GameUtil.pushByte, which keeps the old value in slot 1.
     */
    public static void setAnimFrame(Unit unit, byte frame) {
        unit.animFrame[0] = frame;
        unit.animFrame[1] = unit.animFrame[0];
    }

    /**
     * Same pattern as setAnimFrame: both slots end up equal to value.
     */
    public static void setRadius(Unit unit, byte value) {
        unit.radius[0] = value;
        unit.radius[1] = unit.radius[0];
    }

    /**
     * a needs at least four entries; the four-int arrays built by the constructor fit.
     */
    public static void fill4(int[] a, int x1, int x2, int x3, int x4) {
        a[0] = x1;
        a[1] = x2;
        a[2] = x3;
        a[3] = x4;
    }

    /**
     * Reads only the first three entries, so rot needs at least three.
     */
    public void setRotation(int[] rot) {
        this.rotX = rot[0];
        this.rotY = rot[1];
        this.rotZ = rot[2];
    }
}
