/*
 * A full-screen canvas that, on construction, decrypts an embedded byte blob, verifies it with
 * SHA-1, and unpacks it into integer strings and a logo image. The SHA-1 routines share the
 * buffer, bit counter and five chaining-word fields. decrypt runs two hashes: one derives the RC4
 * key from the salt and key, the other checks the decrypted body. Static checks compare hashes of
 * two unpacked strings, minus baseTime, against stored constants. Any failure while loading ends
 * the MIDlet.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;
import game.Resources;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameCanvas extends FullCanvas implements Resources, Runnable {

	int[] verticalScroll;

	/**
	 * loadResources fills each entry with the decimal text of one big-endian int, read in order
	 * from the start of the plaintext.
	 */
	private static String[] decodedStrings;
	/**
	 * Holds the encrypted blob until loadResources replaces it with the plaintext and then clears
	 * it.
	 */
	private static byte[] data;

	private int frameDelay;
	private long deadline;
	private static long baseTime;

	private static MIDlet app;

	private Image logo;

	private byte magic = (byte) 2;

	private final byte[] rc4State = new byte[256];
	private int rc4I;
	private int rc4J;

	/**
	 * digestA to digestD and bonus are the five SHA-1 chaining words; bonus acts as the fifth.
	 */
	private int digestA;

	private int digestB;

	private int digestC;

	private int digestD;

	private int bonus;
	/**
	 * processBlock adds 512 per block, so this counts bits rather than bytes.
	 */
	private long byteCount;
	/**
	 * Number of bytes waiting in buffer for a full 64-byte block.
	 */
	private int bufferLength;
	private byte[] buffer;
	private int[] digestWords;

	private static int activeCount;

	private static int checksum6 = 2096999213;

	private static int checksum18 = -270746416;

	private static void writeInt(byte[] bytes, int offset, int value) {
		bytes[offset] = (byte) (value >>> 24);
		bytes[offset + 1] = (byte) (value >>> 16);
		bytes[offset + 2] = (byte) (value >>> 8);
		bytes[offset + 3] = (byte) value;
	}

	// SHA-1 compression of one 64-byte block
	private void processBlock(byte[] block, int offset) {
		// Needs at least 80 entries, because the schedule below writes up to w[79].
		int[] w = digestWords;

		for (int t = 0; t < 16; t++) {
			w[t] = (block[offset] << 24) | ((block[offset + 1] & 0xFF) << 16) | ((block[offset + 2] & 0xFF) << 8) | (block[offset + 3] & 0xFF);
			offset += 4;
		}

		for (int i = 16; i < 80; i++) {
			int x = w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16];
			w[i] = (x << 1) | (x >>> 31);
		}

		int a = digestA;
		int b = digestB;
		int c = digestC;
		int d = digestD;
		int e = bonus;

		int t;
		int r;

		r = 0;
		while (r < 20) {

			t = ((a << 5) | (a >>> 27)) + ((b & c) | ((~b) & d)) + e + w[r] + 0x5A827999;

			e = d;
			d = c;
			c = (b << 30) | (b >>> 2);
			b = a;
			a = t;
			r++;
		}

		while (r < 40) {

			t = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + w[r] + 0x6ED9EBA1;

			e = d;
			d = c;
			c = (b << 30) | (b >>> 2);
			b = a;
			a = t;
			r++;
		}

		while (r < 60) {

			// Subtracting this value gives the same 32-bit result as adding the unsigned round
			// constant.
			t = ((a << 5) | (a >>> 27)) + ((b & c) | (b & d) | (c & d)) + e + w[r] - 0x70E44324;

			e = d;
			d = c;
			c = (b << 30) | (b >>> 2);
			b = a;
			a = t;
			r++;
		}

		while (r < 80) {

			t = ((a << 5) | (a >>> 27)) + (b ^ c ^ d) + e + w[r] - 0x359D3E2A;

			e = d;
			d = c;
			c = (b << 30) | (b >>> 2);
			b = a;
			a = t;
			r++;
		}

		digestA += a;
		digestB += b;
		digestC += c;
		digestD += d;

		bonus += e;
		byteCount += 512;
	}

	private final void finishDigest(byte[] out, int offset) {
		byte[] buf = buffer;
		if (buf != null) {
			int pos = bufferLength;
			// Total message bits: for example, one full block plus 5 pending bytes gives 512 + 40
			// = 552.
			long bits = byteCount + (pos << 3);

			buf[pos++] = (byte) (1 << 7);

			// With more than 56 bytes used there is no room for the 8-byte length, so this block
			// is zero-filled and compressed, and the length goes into a fresh block.
			if (pos > 56) {
				while (pos < 64) {
					buf[pos++] = (byte) 0;
				}

				processBlock(buf, 0);

				pos = 0;
			}

			while (pos < 56) {

				buf[pos++] = (byte) 0;
			}

			writeInt(buf, 56, (int) (bits >> 32));
			writeInt(buf, 60, (int) bits);

			processBlock(buf, 0);

			// Clearing these makes a second call skip padding and only re-emit the words. update
			// would fail on the null buffer, so a new hash needs fresh state first.
			buffer = null;
			digestWords = null;
		}

		writeInt(out, offset, digestA);
		writeInt(out, offset + 4, digestB);
		writeInt(out, offset + 8, digestC);
		writeInt(out, offset + 12, digestD);

		writeInt(out, offset + 16, bonus);
	}

	private final byte[] digest() {
		byte[] out = new byte[20];
		finishDigest(out, 0);
		return out;
	}

	/**
	 * Tops up a pending partial block first. For example, with 60 bytes buffered and 10 given, 4
	 * complete the block and 6 stay buffered.
	 */
	private final void update(byte[] input, int offset, int length) {
		if (bufferLength > 0) {

			int fill = 64 - bufferLength;

			if (length >= fill) {

				System.arraycopy(input, offset, buffer, bufferLength, fill);
				processBlock(buffer, 0);
				bufferLength = 0;

				offset += fill;
				length -= fill;
			}
		}

		while (length >= 64) {
			processBlock(input, offset);

			offset += 64;
			length -= 64;
		}

		System.arraycopy(input, offset, buffer, bufferLength, length);

		bufferLength += length;
	}

	/**
	 * Returns the shown screen only once incrementActive has raised activeCount to at least 1.
	 */
	public static Displayable currentDisplayable() {
		return Display.getDisplay(app).getCurrent() == null ? null : (activeCount < 1 ? null : Display.getDisplay(app).getCurrent());
	}

	private void incrementActive() {
		++activeCount;
	}

	private static int readInt(byte[] bytes, int offset) {
		return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16) | ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
	}

	// Layout: magic byte, 7 salt bytes, encrypted body ending with a 20-byte SHA-1 check
	private byte[] decrypt(byte[] key, byte[] blob) {
		int length = blob.length;
		// 36 is the smallest valid blob: 8 header bytes, an 8-byte plaintext header and a 20-byte
		// digest.
		if (length >= 36 && blob[0] == magic) {
			initDigestState();
			update(blob, 1, 7);
			update(key, 0, key.length);
			initRc4Key(digest());
			byte[] plain = new byte[length - 8];
			rc4Crypt(blob, 8, plain, 0, length - 8);

			// For a 100-byte blob, plain has 92 bytes; the first 72 are hashed and compared with
			// the last 20.
			initDigestState();
			update(blob, 0, 8);
			update(plain, 0, length - 28);
			byte[] check = digest();

			for (int i = 0; i < 20; ++i) {
				if (check[i] != plain[length - 28 + i]) {
					throw new IllegalArgumentException();
				}
			}

			// If size is below length - 36, the copy throws instead of returning.
			int size = readInt(plain, 0);
			int marker = readInt(plain, 4);
			byte[] result = new byte[size];
			if (marker == -1) {
				System.arraycopy(plain, 8, result, 0, length - 36);
				return result;
			} else {
				throw new IllegalArgumentException();
			}
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Builds the 16-byte key from two 8-character decoded strings. Any failure yields null.
	 */
	private byte[] decryptPayload() {
		try {
			byte[] key = new byte[16];
			System.arraycopy(decodeString("c3b;b44?").getBytes(), 0, key, 0, 8);
			System.arraycopy(decodeString("57ea4412").getBytes(), 0, key, 8, 8);
			return decrypt(key, data);
		} catch (Exception ignored) {
			return null;
		}
	}

	private void loadResources() {
		try {
			// A null result makes the loop below throw, which reaches the catch and ends the
			// MIDlet.
			data = decryptPayload();
			int offset = 0;
			for (int i = 0; i < decodedStrings.length; i++) {
				decodedStrings[i] = "" + (((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF));
				offset += 4;
			}
			// The image starts at byte 80 of the plaintext.
			logo = Image.createImage(data, 80, data.length - 80);
			data = null;

			if (logo == null) {
				app.notifyDestroyed();
			}
		} catch (Exception e) {
			data = null;
			app.notifyDestroyed();
		}
	}

	/**
	 * Draws the text in black at four one-pixel offsets, then in white on top, giving an outline.
	 */
	private static final void DrawEffect(Graphics g, String string, int x, int y) {
		g.setColor(0x00);
		g.drawString(string, x, y - 1, Graphics.TOP | Graphics.LEFT);
		g.drawString(string, x - 1, y, Graphics.TOP | Graphics.LEFT);
		g.drawString(string, x + 1, y, Graphics.TOP | Graphics.LEFT);
		g.drawString(string, x, y + 1, Graphics.TOP | Graphics.LEFT);
		g.setColor(0x00FFFFFF);
		g.drawString(string, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Requires app to be a GameMIDlet, otherwise the cast throws.
	 */
	public void initGame() throws Exception {
		((GameMIDlet)app).loadData();
		((GameMIDlet)app).startGame();
	}

	private void reset() {
	}

	public GameCanvas(MIDlet midlet, int mode) {
		frameDelay = 64;
		deadline = 2048L;
		baseTime = 0L;

		// Must be set before loadResources, whose failure paths call app.notifyDestroyed.
		app = midlet;

		loadResources();

		setFullScreenMode(true);

		Display.getDisplay(app).setCurrent(this);

	}

	public void startThread() {
		new Thread(this).start();
	}

	/**
	 * Returns true when the hash, minus baseTime, does not match the stored constant.
	 */
	public static boolean verifyChecksum6() {
		return checksum6 != (hashString(decodedStrings[6]) - baseTime);
	}

	public static boolean verifyChecksum18() {
		return checksum18 != (hashString(decodedStrings[18]) - baseTime);
	}

	public static boolean verifyChecksum18Copy() {
		return checksum18 != (hashString(decodedStrings[18]) - baseTime);
	}

}
