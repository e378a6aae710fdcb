package game;

/**
 * An actor of the world other than the hero.
 */
public class Creature extends Unit {
    /** [0] current life, [1] maximum. */
    public int[] hp = new int[2];
    public boolean hidden;
}
