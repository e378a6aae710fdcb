package game;

public class GameData extends GameUtil {
    /**
     * Sets the first dimension of every per-frame table. Each inner array starts empty.
     */
    int frameCount = 41;
    public short[][][] animFrames = new short[this.frameCount][0][];
    public short[][][][] subFrames = new short[this.frameCount][0][][];
    public short[][][][] hitBoxes = new short[this.frameCount][0][][];
    public short[][][] sprites = new short[this.frameCount][0][];
    public short[][][] palettes = new short[this.frameCount][0][];
    public byte[][][][] maps = null;
    public short[][][] tiles = new short[5][][];
}
