package game;

/**
 * What the engine draws: an actor's set, animation, place and facing (Unit extends it), and the
 * UI elements of the screens.
 */
public class Assets {
    /** Image and animation set; bit 0x80 is a marker that the canvas masks off. */
    public int type;
    /** Row of the set's box table that picks the animation. */
    public int variant;
    /** World position, y growing upward. */
    public int x;
    public int y;
    public byte[] facing = new byte[2];
    /** 2 draws the actor mirrored. */
    public byte style = 1;
    public int xA, xB, xC, xD, yA, yB, yC, yD;
    public byte[] animFrame = new byte[2];
    public byte[] radius = new byte[2];
    /**
     * UI elements as animation indices, drawn by GameState.drawImage: [0] left soft key or arrow,
     * [1] right, [2] down, [3] up, [4] the equipped marker (set 28), [5] scene overlay, [6] dialog
     * opening, [7] ornament or portrait, [8..11] the arrows' second layer.
     */
    public int[] icons;
    /** Set of the title picture (icons 0..2 in it). */
    public int imageSet;
    /** Set of the scene overlay. */
    public int overlaySet;
}
