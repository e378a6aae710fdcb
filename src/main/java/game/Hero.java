package game;

/**
 * The hero. Each array holds [0] the current value and [1] the maximum (gold: [1] the amount of
 * the trade being confirmed).
 */
public class Hero {
    public int[] hp = new int[2];
    public int[] mp = new int[2];
    public int[] exp = new int[2];
    public int[] attack = new int[2];
    public int[] defense = new int[2];
    public int[] level = new int[2];
    public int[] gold = new int[2];
    /** Level of the equipped weapon. */
    public int tier;
    /** Row of the equipped weapon in the weapon table. */
    public int weaponIndex;
    /** Kind 0..9 of the equipped weapon. */
    public int classIndex;
    public byte equipped = -1;
    public byte[] charms = new byte[3];
    public int levelInfo;
}
