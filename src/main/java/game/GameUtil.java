/*
 * Static helpers shared by the game: integer math, big- and little-endian byte packing, readers
 * that build nested short or byte tables from length-prefixed resource streams, image loading,
 * region drawing with rotation and flipping through DirectGraphics, random numbers, and fixed
 * lookup tables. The readers catch their own exceptions, print them and hand back null or whatever
 * was built so far, so callers must check the result. drawTransformedImage chooses its
 * manipulation from rotations and its coordinate mapping from dirs by the same rot index, stores
 * the DirectGraphics it gets from g in a static field, and restores the caller's clip before it
 * returns.
 */
package game;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameUtil
implements Fonts {
    private static Random rng = new Random();
    /**
     * Manipulation values passed to DirectGraphics.drawImage, indexed by rot from 0 to 7: none,
     * 270, 180 and 90 degrees, then FLIP_HORIZONTAL (8192) with 0, 90, 180 and 270 added.
     */
    public static final int[] rotations = new int[]{0, 270, 180, 90, 8192, 8282, 8372, 8462};
    /**
     * Per-rot coordinate coefficients: entries 0 and 1 turn a source (x, y) into the drawn x, and
     * entries 3 and 4 turn it into the drawn y; drawTransformedImage reads only those four
     * entries.
     */
    public static int[][] dirs = new int[][]{{1, 0, 0, 0, 1, 0}, {0, -1, 0, 1, 0, 0}, {-1, 0, 0, 0, -1, 0}, {0, 1, 0, -1, 0, 0}, {-1, 0, 0, 0, 1, 0}, {0, -1, 0, -1, 0, 0}, {1, 0, 0, 0, -1, 0}, {0, 1, 0, 1, 0, 0}};
    /**
     * The same coefficients as dirs for each rot, split into two rows of three.
     */
    public static int[][][] matrices = new int[][][]{{{1, 0, 0}, {0, 1, 0}}, {{0, -1, 0}, {1, 0, 0}}, {{-1, 0, 0}, {0, -1, 0}}, {{0, 1, 0}, {-1, 0, 0}}, {{-1, 0, 0}, {0, 1, 0}}, {{0, -1, 0}, {-1, 0, 0}}, {{1, 0, 0}, {0, -1, 0}}, {{0, 1, 0}, {1, 0, 0}}};
    public static int cursor = 0;
    public static int lastIndex = -1;
    public static int lastCount = 0;
    private static DirectGraphics directGraphics;

    public static int[] rectPoints(int x, int y, int width, int height) {
        // Corners in order with inclusive ends, with y running downward to y - height + 1; x=0,
        // y=10, w=4, h=3 gives (0,10), (3,10), (3,8), (0,8).
        return new int[]{x, y, x + width - 1, y, x + width - 1, y - height + 1, x, y - height + 1};
    }

    /**
     * Keeps a two-entry history: the previous newest value moves to slot 1 before the new one goes
     * into slot 0; pair needs at least two entries.
     */
    public static void pushByte(byte[] pair, int value) {
        pair[1] = pair[0];
        pair[0] = (byte)value;
    }

    public static void pushInt(int[] pair, int value) {
        pair[1] = pair[0];
        pair[0] = value;
    }

    /**
     * Bit-by-bit integer square root that returns floor(sqrt(n)) while n is below 4^11 = 4194304,
     * since the first trial bit is 4^10; for n=10 the trials at bits 4 and 1 both succeed, which
     * gives 3; a negative n gives 0.
     */
    public static int isqrt(long n) {
        int root = 0;
        int bit = 1048576;
        while (bit != 0) {
            int trial = root + bit;
            root >>= 1;
            if (trial <= n) {
                n -= trial;
                root += bit;
            }
            bit >>= 2;
        }
        return root;
    }

    public static int square(int a) {
        return a * a;
    }

    /**
     * Repeated multiplication that overflows silently; any b of 0 or less returns 1.
     */
    public static int pow(int a, int b) {
        int num = 1;
        for (int i = 0; i < b; ++i) {
            num *= a;
        }
        return num;
    }

    /**
     * The arc equals the box size, so this draws a circle outline of that radius centred on (x, y).
     */
    public static void drawRoundedFrame(int x, int y, int radius, int color, Graphics g) {
        g.setColor(color);
        g.drawRoundRect(x - radius, y - radius, radius + radius, radius + radius, radius + radius, radius + radius);
    }

    /**
     * Big-endian: the low byteCnt bytes of value, most significant first; toBytes(0x1234, 2) gives
     * {0x12, 0x34}.
     */
    public static byte[] toBytes(long value, int byteCnt) {
        byte[] ret = new byte[byteCnt];
        int idx = 0;
        for (int i = byteCnt - 1; i >= 0; --i) {
            ret[idx] = (byte)(value >> i * 8 & 255);
            ++idx;
        }
        return ret;
    }

    /**
     * Reads bytes big-endian as a signed value of their own width; the short or byte casts carry
     * the sign, so {0xFF, 0xFE} gives -2. A null array gives -2147483647, and lengths other than
     * 1, 2, 4 or 8 give 0.
     */
    public static long bytesToLong(byte[] bytes) {
        long val = 0;
        if (bytes == null) {
            return -2147483647;
        }
        int byteCnt = bytes.length;
        int idx = 0;
        for (int i = byteCnt - 1; i >= 0; --i) {
            switch (byteCnt) {
                case 1: {
                    val+=(byte)((bytes[idx] & 255) << i * 8);
                    break;
                }
                case 2: {
                    val=val+(short)((bytes[idx] & 255) << i * 8);
                    break;
                }
                case 4: {
                    val+=(bytes[idx] & 255) << i * 8;
                    break;
                }
                case 8: {
                    val+=((long)(bytes[idx] & 255) << i * 8);
                    break;
                }
            }
            ++idx;
        }
        return val;
    }

    /**
     * Little-endian counterpart of bytesToLong: byte i is shifted by i*8, so {0x34, 0x12} gives
     * 0x1234. With eight bytes only the low 32 bits survive the int cast, and other lengths give
     * 0.
     */
    protected static long bytesToInt(byte[] bytes) {
        int val = 0;
        int byteCnt = bytes.length;
        for (int i = 0; i < byteCnt; ++i) {
            switch (byteCnt) {
                case 1: {
                    val+=(byte)((bytes[i] & 255) << i * 8);
                    break;
                }
                case 2: {
                    val+=(short)((bytes[i] & 255) << i * 8);
                    break;
                }
                case 4: {
                    val|=(bytes[i] & 255) << i * 8;
                    break;
                }
                case 8: {
                    val = (int)(val + ((long)(bytes[i] & 255) << i * 8));
                    break;
                }
            }
        }
        return val;
    }

    /**
     * The stream format is a short count per level, nested down to the bytes. A count of zero or
     * less leaves grid null, so the loop throws and null is returned. Read errors return whatever
     * was filled so far.
     */
    public static byte[][][][] loadByteGrid(String path) {
        byte[][][][] grid = null;
        int count = 0;
        InputStream in = null;
        try {
            in = "".getClass().getResourceAsStream(path);
            DataInputStream din = new DataInputStream(in);
            count = din.readShort();
            if (count > 0) {
                grid = new byte[count][][][];
            }
            for (int i = 0; i < grid.length; ++i) {
                grid[i] = new byte[din.readShort()][][];
                for (int j = 0; j < grid[i].length; ++j) {
                    count = din.readShort();
                    grid[i][j] = new byte[count][];
                    for (int k = 0; k < grid[i][j].length; ++k) {
                        count = din.readShort();
                        grid[i][j][k] = new byte[count];
                        for (int l = 0; l < count; ++l) {
                            grid[i][j][k][l] = din.readByte();
                        }
                    }
                }
            }
            in.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // When the resource is missing, in is null and the first readShort throws; the inner
            // catch swallows the failed close and null is returned.
            try {
                in.close();
            }
            catch (Exception e) {
            }
        }
        return grid;
    }

    /**
     * Stream layout: a short outer count, then for each entry a short row count, and for each row
     * a short length followed by that many shorts. A count of 0 gives an empty array, not null as
     * in loadByteGrid. A read error returns the partly filled table.
     */
    public static short[][][] readShort3D(InputStream in) {
        short[][][] table = null;
        int count = 0;
        try {
            if (in == null) {
                return null;
            }
            DataInputStream din = new DataInputStream(in);
            count = din.readShort();
            if (count >= 0) {
                table = new short[count][][];
            }
            // A negative count leaves table null, so this throws inside the try and the method
            // returns null.
            for (int i = 0; i < table.length; ++i) {
                table[i] = new short[din.readShort()][];
                for (int j = 0; j < table[i].length; ++j) {
                    count = din.readShort();
                    table[i][j] = new short[count];
                    for (int k = 0; k < count; ++k) {
                        table[i][j][k] = din.readShort();
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return table;
    }

    /**
     * Class.getResourceAsStream resolves a name without a leading slash against the java.lang
     * package, so a resource at the archive root needs the slash; a missing resource gives null.
     */
    public static InputStream openResource(String path) {
        try {
            return "".getClass().getResourceAsStream(path);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Two-level form of readShort3D: a short count, then for each row a short length and its
     * shorts; a null stream gives null.
     */
    public static short[][] readShort2D(InputStream in) {
        short[][] table = null;
        int count = 0;
        try {
            if (in == null) {
                return null;
            }
            DataInputStream din = new DataInputStream(in);
            count = din.readShort();
            if (count >= 0) {
                table = new short[count][];
            }
            for (int i = 0; i < table.length; ++i) {
                table[i] = new short[din.readShort()];
                for (int j = 0; j < table[i].length; ++j) {
                    table[i][j] = din.readShort();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return table;
    }

    /**
     * Linear scan that returns the first matching index or -1; the other indexOf methods work the
     * same way.
     */
    public static int indexOfByte(byte value, byte[] arr) {
        for (int i = 0; i < arr.length; ++i) {
            if (value != arr[i]) continue;
            return i;
        }
        return -1;
    }

    public static int indexOfChar(char ch, char[] arr) {
        for (int i = 0; i < arr.length; ++i) {
            if (ch != arr[i]) continue;
            return i;
        }
        return -1;
    }

    public static int indexOfInt(int value, int[] arr) {
        for (int index = 0; index < arr.length; ++index) {
            if (value != arr[index]) continue;
            return index;
        }
        return -1;
    }

    /**
     * Any failure, including a missing file, returns null instead of throwing.
     */
    public static Image loadImage(String file) {
        try {
            return Image.createImage(file);
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static Image createImage(byte[] data, int type) {
        Image img = null;
        try {
            // Decoding failures, and a null data array, are caught and leave img null.
            img = Image.createImage(data, 0, data.length);
            int w = 0;
            int h = 0;
            if (type >= 7 && type <= 5) {
                w = img.getWidth();
                h = img.getHeight();
            } else {
                w = img.getHeight();
                h = img.getWidth();
            }
            switch (type) {
                case 0: {
                    break;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return img;
    }

    /**
     * Draws the (width, height) region at (sx, sy) of the image, rotated or flipped by rot, and clips to
     * that region. With rot 0 and sx=16, sy=0, width=height=16, the image is drawn at (x-16, y) and
     * clipped to (x, y, 16, 16).
     */
    public static void drawTransformedImage(Image image, int sx, int sy, int width, int height, int x, int y, int anchor, int rot, Graphics g) {
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        // Projects the source offset through the rot coefficients; with rot 0 this is just (sx,
        // sy).
        int originAdjustX = sx * dirs[rot][0] + sy * dirs[rot][1];
        int originAdjustY = sx * dirs[rot][3] + sy * dirs[rot][4];
        int extentX = width * dirs[rot][0] + height * dirs[rot][1];
        int extentY = width * dirs[rot][3] + height * dirs[rot][4];
        int imageExtentX = imageWidth * dirs[rot][0] + imageHeight * dirs[rot][1];
        int imageExtentY = imageWidth * dirs[rot][3] + imageHeight * dirs[rot][4];
        // Fetched from g on every call and kept in the shared static field.
        directGraphics = DirectUtils.getDirectGraphics(g);
        int originX = originAdjustX;
        int originY = originAdjustY;
        // When rot reverses x, the region lies at the far side of the drawn image; with rot 2, a
        // 64-wide image, sx=16 and width=16, originX = -16 - 16 + 64 = 32, so the image is drawn
        // 32 pixels left of the region's screen position.
        if (extentX < 0) {
            originX = extentX + originAdjustX;
            originX-=imageExtentX;
        }
        if (extentY < 0) {
            originY = extentY + originAdjustY;
            originY-=imageExtentY;
        }
        // On-screen size of the region; with rot 1, extentX is -height, so limitX becomes height
        // and the region's width and height swap.
        int limitX = extentX;
        int limitY = extentY;
        if (extentX < 0) {
            limitX = - extentX;
        }
        if (extentY < 0) {
            limitY = - extentY;
        }
        int left = x;
        int top = y;
        // TOP and LEFT keep (x, y) as the top-left corner; the other anchor bits shift it.
        if ((anchor & Graphics.BOTTOM) != 0) {
            top = y - limitY;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            top = y - (limitY >> 1);
        }
        if ((anchor & Graphics.RIGHT) != 0) {
            left = x - limitX;
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            left = x - (limitX >> 1);
        }
        // clipRect only narrows the current clip, so the caller's clip is saved here and restored
        // after drawing.
        int[] clip = new int[]{g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()};
        g.clipRect(left, top, limitX, limitY);
        // TOP|LEFT is used because the anchor was already applied to left and top.
        directGraphics.drawImage(image, left - originX, top - originY, Graphics.TOP | Graphics.LEFT, rotations[rot]);
        g.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /**
     * nextInt keeps its sign, so the result runs from -(rangeMax-1) to rangeMax-1; a rangeMax of 0
     * throws ArithmeticException.
     */
    public static int randomInt(int rangeMax) {
        return rng.nextInt() % rangeMax;
    }

    static Random random = new Random();

    /**
     * Masking the sign bit keeps the result in 0 to rangeMax-1.
     */
    public static int nextRandom(int rangeMax) {
        return (random.nextInt() & Integer.MAX_VALUE) % rangeMax;
    }

    /**
     * Returns 4 for every value from 1000 up, 1 for 0 to 9, and 0 for negatives.
     */
    public static int digitCount(int x) {
        int digitCnt = 0;
        if (x / 1000 >= 1) {
            digitCnt = 4;
        } else if (x / 100 >= 1) {
            digitCnt = 3;
        } else if (x / 10 >= 1) {
            digitCnt = 2;
        } else if (x>= 0) {
            digitCnt = 1;
        }
        return digitCnt;
    }

    /**
     * Returns 10^(power-1), and 1 for a power of 1 or less; given digitCount(472) = 3 it yields
     * 100, the place value of the leading digit.
     */
    public static int powerOfTen(int power) {
        int num = 1;
        for (int i = 0; i < power - 1; ++i) {
            num *= 10;
        }
        return num;
    }

    /**
     * Width of one fixed full-width character in f.
     */
    public static int charWidth(Font f) {
        return f.stringWidth("\u5b57");
    }

    /**
     * Entry k holds (cos, sin) of 15k degrees scaled by 65536, running from 0 to 360 degrees, so
     * the last entry repeats the first; entry 2, {56756, 32768}, is 30 degrees.
     */
    public static final int[][] cosSins = new int[][]{{65536, 0}, {63303, 16962}, {56756, 32768}, {46341, 46341}, {32768, 56756}, {16962, 63303}, {0, 65536}, {-16962, 63303}, {-32768, 56756}, {-46341, 46341}, {-56756, 32768}, {-63303, 16962}, {-65536, 0}, {-63303, -16962}, {-56756, -32768}, {-46341, -46341}, {-32768, -56756}, {-16962, -63303}, {0, -65536}, {16962, -63303}, {32768, -56756}, {46341, -46341}, {56756, -32768}, {63303, -16962}, {65536, 0}};
}
