package unnamed;
import com.nokia.mid.ui.FullCanvas;
import game.Fonts;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameScreen extends FullCanvas implements Fonts, Runnable {
    private static String[] stringTable;
    private static byte[] data;
    private Image image;
    public GameMIDlet midlet;
    private long endTime;
    private int bufferSize;
    private byte mode = 2;

    private static MIDlet app;
    private static long elapsed;
    private static int busy;

    private void onResume() {}

    // RC4 state and its two running indices
    private final byte[] rc4State = new byte[256];
    private int lastKey;
    private int keyCode;

    /**
     * XORs len bytes from inputData at off0 into outputData at off1. The two indices are saved on
     * exit, so consecutive calls continue one keystream instead of restarting it.
     */
    private void rc4Transform(byte[] inputData, int off0, byte[] outputData, int off1, int len) {
        int k0 = lastKey;
        int k1 = keyCode;
        for (int i = 0; i < len; i++) {
            k0 = k0 + 1 & 0xFF;
            // The state byte is signed, and the mask wraps the index back into 0..255.
            k1 = k1 + rc4State[k0] & 0xFF;
            byte t = rc4State[k0];
            rc4State[k0] = rc4State[k1];
            rc4State[k1] = t;
            // Java bytes are signed, so the sum of two state bytes can be negative; the mask keeps
            // the index in 0..255.
            outputData[off1 + i] = ((byte) (inputData[off0 + i] ^ rc4State[rc4State[k0] + rc4State[k1] & 0xFF]));
        }
        lastKey = k0;
        keyCode = k1;
    }

    // SHA-1 state
    private int h0;
    private int h1;
    private int frameCount;
    private int h3;
    private int frameCount2;
    private long byteCount;
    private int bufferLength;
    private byte[] block;
    private int[] levels;

    private final void sha1Init() {
        h0 = 0x67452301;
        h1 = 0xefcdab89;
        frameCount = 0x98badcfe;
        h3 = 0x10325476;
        frameCount2 = 0;
        byteCount = 0;
        bufferLength = 0;
        frameCount2 = 0xc3d2e1f0;
        block = new byte[64];
        levels = new int[80];
    }

    private static void writeBigEndianInt(byte[] dst, int dstOffset, int value) {
        dst[dstOffset] = (byte) (value >>> 24);
        dstOffset++;
        dst[dstOffset] = (byte) (value >>> 16);
        dstOffset++;
        dst[dstOffset] = (byte) (value >>> 8);
        dstOffset++;
        dst[dstOffset] = (byte) value;
    }

    private void sha1Transform(byte[] buf, int off) {
        int[] w = levels;
        for (int i = 0; i < 16; i++, off += 4) {
            // The first byte needs no mask because the shift by 24 pushes its sign-extension bits
            // out.
            w[i] = buf[off] << 24 | (buf[off + 1] & 0xFF) << 16 | (buf[off + 2] & 0xFF) << 8 | (buf[off + 3] & 0xFF);
        }
        for (int i = 16; i < 80; i++) {
            int t = w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16];
            w[i] = t << 1 | t >>> 31;
        }

        int a = this.h0;
        int b = this.h1;
        int c = this.frameCount;
        int d = this.h3;
        int e = this.frameCount2;

        int i = 0;
        while (i < 20) {
            int temp = ((a << 5) | (a >>> 27)) + (b & c | ~b & d) + e + w[i] + 1518500249;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
            i++;
        }
        while (i < 40) {
            int temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + w[i] + 1859775393;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
            i++;
        }
        while (i < 60) {
            int temp = ((a << 5) | (a >>> 27)) + (b & c | b & d | c & d) + e + w[i] - 1894007588;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
            i++;
        }
        while (i < 80) {
            int temp = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + w[i] - 899497514;
            e = d;
            d = c;
            c = (b << 30) | (b >>> 2);
            b = a;
            a = temp;
            i++;
        }

        // Adds the working variables back into the chaining state. int overflow gives the required
        // wrap-around modulo 2^32.
        this.h0 += a;
        this.h1 += b;
        this.frameCount += c;
        this.h3 += d;
        this.frameCount2 += e;
        this.byteCount += 512;
    }

    private final void sha1Finish(byte[] dst, int dstOffset) {
        byte[] b = block;
        if (b != null) {
            int len = bufferLength;
            // byteCount already counts bits, since each processed block adds 512. The buffered
            // tail is converted with len << 3.
            long messageLengthInBits = byteCount + (len << 3);
            int i = len;
            b[i++] = (byte) 128;
            // The 64-bit length needs bytes 56..63. If the 0x80 marker leaves fewer than eight
            // free bytes, this block is zero-filled and processed, and the length goes into a
            // fresh block. For example, len 56 gives i 57 and needs two blocks, while len 55 gives
            // i 56 and needs one.
            if (i > 56) {
                while (i < 64) {
                    b[i++] = 0;
                }
                sha1Transform(b, 0);
                i = 0;
            }
            while (i < 56) {
                b[i++] = 0;
            }
            writeBigEndianInt(b, 56, (int) (messageLengthInBits >> 32));
            writeBigEndianInt(b, 60, (int) messageLengthInBits);
            sha1Transform(b, 0);
            // Dropping the buffers makes a repeat finish skip padding and rewrite the same digest.
            // sha1Init must run before any further update.
            block = null;
            levels = null;
        }
        writeBigEndianInt(dst, dstOffset, h0);
        writeBigEndianInt(dst, dstOffset + 4, h1);
        writeBigEndianInt(dst, dstOffset + 8, frameCount);
        writeBigEndianInt(dst, dstOffset + 12, h3);
        writeBigEndianInt(dst, dstOffset + 16, frameCount2);
    }

    private final byte[] sha1Digest() {
        byte[] dst = new byte[20];
        sha1Finish(dst, 0);
        return dst;
    }

    private final void sha1Update(byte[] src, int srcOffset, int len) {
        int i = 0;
        if (bufferLength > 0) {
            i = 64 - bufferLength;
            if (len >= i) {
                System.arraycopy(src, srcOffset, block, bufferLength, i);
                sha1Transform(block, 0);
                bufferLength = 0;
                srcOffset += i;
                len -= i;
                i = 0;
            }
        }
        while (len >= 64) {
            sha1Transform(src, i + srcOffset);
            srcOffset += 64;
            len -= 64;
        }
        // Fewer than 64 bytes remain here. They stay buffered for the next update or for finish.
        System.arraycopy(src, srcOffset, block, bufferLength, len);
        bufferLength += len;
    }

    public static Displayable currentDisplayable() {
        if (Display.getDisplay(app).getCurrent() == null) {
            return null;
        }
        return busy < 1 ? null : Display.getDisplay(app).getCurrent();
    }

    private void incrementPaintCount() {
        busy++;
    }

    private static int readBigEndianInt(byte[] src, int offset) {
        return (src[offset] & 0xFF) << 24 |
                (src[offset + 1] & 0xFF) << 16 |
                (src[offset + 2] & 0xFF) << 8  |
                (src[offset + 3] & 0xFF);
    }

    // Decrypts the data with an RC4 key derived by SHA-1 and checks the trailing SHA-1 digest
    private byte[] decryptResource(byte[] key, byte[] data) {
        // Layout: byte 0 is the mode tag, and bytes 1..7 are hashed with the key to derive the RC4
        // key. The rest decrypts to a 4-byte length, a 4-byte marker, the payload and a trailing
        // 20-byte SHA-1. 36 is the 8-byte header plus 8 inner header bytes plus 20 digest bytes.
        int len = data.length;
        if (len < 36) {
            throw new IllegalArgumentException();
        }
        if (data[0] != mode) {
            throw new IllegalArgumentException();
        }

        sha1Init();
        sha1Update(data, 1, 7);
        sha1Update(key, 0, key.length);
        byte[] digest = sha1Digest();
        initRc4Key(digest);

        byte[] inner = new byte[len - 8];
        rc4Transform(data, 8, inner, 0, len - 8);

        sha1Init();
        sha1Update(data, 0, 8);
        // The digest covers the clear 8-byte header and the decrypted bytes before the stored
        // digest. For 100 input bytes, inner has 92 bytes, 72 of them are hashed, and the stored
        // digest sits at inner[72..91].
        sha1Update(inner, 0, len - 28);
        digest = sha1Digest();
        for (int i = 0; i < 20; i++) {
            if (digest[i] != inner[len - 28 + i]) {
                throw new IllegalArgumentException();
            }
        }

        int originalLen = readBigEndianInt(inner, 0);
        int magic = readBigEndianInt(inner, 4);
        byte[] payload = new byte[originalLen];
        if (magic == -1) {
            // For 100 input bytes, 64 payload bytes are copied from inner[8..71]. originalLen must
            // be at least this, or arraycopy throws. Any surplus length stays zero.
            len -= 36;
            System.arraycopy(inner, 8, payload, 0, len);
        } else {
            throw new IllegalArgumentException();
        }
        return payload;
    }

    private byte[] loadEncryptedData() {
        try {
            byte[] key = new byte[16];
            String firstPart = scrambleString("f2413dff");
            System.arraycopy(firstPart.getBytes(), 0, key, 0, 8);
            String secondPart = scrambleString("d4<2c7c5");
            System.arraycopy(secondPart.getBytes(), 0, key, 8, 8);
            return decryptResource(key, data);
        } catch (Exception e) {
            return null;
        }
    }

    private void loadResources() {
        try {
            data = loadEncryptedData();
            int offset = 0;
            for (int i = 0; i < stringTable.length; i++) {
                // Each table entry is a 4-byte big-endian int stored as its decimal text.
                int value = (data[offset] & 0xFF) << 24
                        | (data[offset + 1] & 0xFF) << 16
                        | (data[offset + 2] & 0xFF) << 8
                        | (data[offset + 3] & 0xFF);
                StringBuffer sb = new StringBuffer("");
                stringTable[i] = sb.append(value).toString();
                offset += 4;
            }
            // Image bytes begin at the fixed offset 80.
            image = Image.createImage(data, 80, data.length - 80);
            data = null;
            if (image == null) {
                app.notifyDestroyed();
            }
        } catch (Exception ex) {
            data = null;
            app.notifyDestroyed();
        }
    }

    /**
     * Black copies at four one-pixel offsets form an outline. White must be drawn last so it stays
     * on top.
     */
    private static final void DrawEffect(Graphics g, String s, int x, int y) {
        g.setColor(0);
        g.drawString(s, x, y - 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(s, x - 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(s, x + 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(s, x, y + 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFFFFFF);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void startGame() throws Exception {
        ((GameMIDlet) app).startGame();
        ((GameMIDlet) app).restartGame();
    }

    public GameScreen(MIDlet dlet, int i1) {
        bufferSize = 64;
        endTime = 2048L;
        elapsed = 0L;
        app = dlet;
        loadResources();
        setFullScreenMode(true);
        Display.getDisplay(app).setCurrent(this);
    }

    public void startThread() {
        new Thread(this).start();
    }

    private static int checksum2 = 19526;
    private static int checksum6 = -1510561877;
    private static long checksum15 = 2016421267;

    public static boolean isChecksum2Valid() {
        return checksum2 != stringHash(stringTable[2]) - elapsed;
    }
    public static boolean isChecksum6Valid() {
        return checksum6 != stringHash(stringTable[6]) - elapsed;
    }
    public static boolean isChecksum15Valid() {
        return checksum15 != stringHash(stringTable[15]) - elapsed;
    }
}
