package game;

public class GameData extends GameUtil {
    /**
     * The number of sets: the first dimension of every per-set table. Each inner array starts empty.
     */
    int setCount = 41;
    public short[][][] animFrames = new short[this.setCount][0][];
    public short[][][][] subFrames = new short[this.setCount][0][][];
    public short[][][][] hitBoxes = new short[this.setCount][0][][];
    public short[][][] sprites = new short[this.setCount][0][];
    public short[][][] palettes = new short[this.setCount][0][];
    public byte[][][][] maps = null;
    public short[][][] tiles = new short[5][][];
}
