package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.Assets;
import game.Fonts;
import game.Player2;

import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas
implements Fonts, Runnable
{

    /**
     * counts[0] = 88 is the starting scroll offset. counts[1] is the pixel width of the selected
     * item's text.
     */
    public void updateLayout()
    {
        if(engine.screen[0] == 11 && engine.menuTypes[engine.menuLevel] == 24 || engine.screen[0] == 29)
        {
            counts[0] = 88;
            counts[1] = charWidth * engine.texts[1][0][7][engine.itemTextIndex[engine.menuItems[engine.menuLevel][engine.menuCursor[engine.menuLevel]][0]]].length();
        }
        if(engine.screen[0] == 11 && engine.menuTypes[engine.menuLevel] == 25)
        {
            int aint[][] = {
                {
                    2, 5
                }, {
                    4, 4
                }, {
                    11, 4
                }, {
                    9, 4
                }, {
                    14, 4
                }, {
                    5, 5
                }, {
                    5, 5
                }, {
                    5, 5
                }, {
                    5, 5
                }, {
                    5, 5
                }, {
                    5, 5
                }
            };
            // Only table rows whose first value exceeds the second set colors. Row {11, 4} gives
            // colors[1] = 11 * 24 = 264. itemKinds must be 0..10 to stay inside the table.
            if(aint[engine.itemKinds[engine.menuItems[engine.menuLevel][engine.menuCursor[engine.menuLevel]][0]]][0] > aint[engine.itemKinds[engine.menuItems[engine.menuLevel][engine.menuCursor[engine.menuLevel]][0]]][1])
            {
                colors[0] = 30;
                colors[1] = aint[engine.itemKinds[engine.menuItems[engine.menuLevel][engine.menuCursor[engine.menuLevel]][0]]][0] * 24;
            }
        }
    }

    /**
     * Saves the caller's clip and colour and restores them at the end. Text outside the box is
     * therefore cut off without side effects.
     */
    public void drawAlignedText(int align, int xPos, int yPos, int textWidth, int textHeight, int scrollOffset, String text, int color)
    {
        int i = g.getClipX();
        int j = g.getClipY();
        int k = g.getClipWidth();
        int l = g.getClipHeight();
        int i1 = g.getColor();
        g.setClip(xPos, yPos, textWidth, textHeight);
        g.setColor(color);
        if(align == 0)
        {
            // Horizontal mode ignores xPos. The text starts at scrollOffset + textWidth and moves
            // left as counts[0] grows.
            g.drawString(text, scrollOffset + textWidth - counts[0], yPos, 16 | 4);
        } else
        if(align == 1)
        {
            // Vertical mode ignores yPos and uses colors[0] as the offset.
            g.drawString(text, xPos, scrollOffset + textHeight - colors[0], 16 | 4);
        }
        g.setClip(i, j, k, l);
        g.setColor(i1);
    }

    public void drawDialog(Image aimage[][], byte abyte0[], Assets imgList, short aword0[][], byte byte0, byte byte1, byte abyte1[][], Player2 player1, String as[][], 
            short aword1[][][], short aword2[][][][])
    {
        int i = 25;
        int j = 5;
        int k = 15;
        int l = 13;
        int i1 = 24;
        int j1 = -1;
        int k1 = 3;
        int l1 = 24;
        int i2 = 44;
        int j2 = 60;
        int k2 = 88;
        int l2 = 18;
        int i3 = 0;
        int j3 = 0;
        int k3 = i;
        // 44 + 18*3 + 13 = 111. The description block starts just below the three list rows.
        int l3 = i2 + l2 * 3 + l;
        int i4 = k;
        drawMapPanel(34, aimage, aword1, aword2);
        engine.drawImage(imgList.arrows[2], 80, -(i2 + l2 * 3), 27);
        engine.drawImage(imgList.arrows[3], 80, -(i2 - l), 27);
        engine.drawImage(imgList.arrows[0], l1 - i1, -(i2 + l2 + 2), 27);
        engine.drawImage(imgList.arrows[1], j2 + k2, -(i2 + l2 + 2), 27);
        int j4 = 35;
        int k4 = 50;
        int l4 = 16;
        int j5 = 70;
        int k5 = 16;
        int i6 = 90;
        int j6 = 16;
        setTextStyle(0x2a2321, Fonts.fonts[0]);
        g.drawString("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0447\u0430\u0440\u044b:", i, j + k, 16 | 4);
        Image aimage1[] = aimage[27];
        short aword3[][] = aword2[27][26];
        short aword4[][] = aword1[27];
        drawFrames(aimage1, aword3, j2, 208 - (i2 + l2 - k1), 1, aword4, (byte)1, 0, 0, 27);
        // Three visible rows, wrapping around the list when it is long enough
        for(int l6 = 0; l6 < 3; l6++)
        {
            // Shows the entries before, at and after the cursor.
            int i7 = abyte1[0][0] - 1 + l6;
            // Wrap-around applies only to lists of three or more. With five entries and the cursor
            // at 0, the rows are 4, 0, 1.
            if(abyte0.length >= 3)
            {
                if(i7 < 0)
                {
                    i7 = abyte0.length - 1;
                } else
                if(i7 >= abyte0.length)
                {
                    i7 = 0;
                }
            }
            Image aimage2[] = aimage[28];
            short aword5[][] = aword2[28][engine.charmIcons[abyte0[i7]]];
            short aword6[][] = aword1[28];
            // Icons are placed upward from the bottom (y = 164, 146, 128). The row text goes
            // downward from y = 46.
            drawFrames(aimage2, aword5, l1, 208 - (i2 + l2 * l6), 1, aword6, (byte)1, 0, 0, 28);
            int j7 = abyte0[i7];
            // Entries whose first flag is 0 are drawn in red.
            int k7 = aword0[abyte0[i7]][0] != 0 ? 0x2a2321 : 0xcd0021;
            // Compares entry values, not positions, so an entry repeated in the list is
            // highlighted on every row.
            if(j7 == abyte0[abyte1[0][0]])
            {
                // The clip is widened to the full 176x208 screen before the outlined text is
                // drawn.
                g.setClip(0, 0, 176, 208);
                String s = as[6][j7];
                int l7 = j2 + k2 / 2;
                drawOutlinedText(s, l7, i2 + l2 * l6 + 2, 1 | 0x10, g, Fonts.fonts[0], k7, 0xffffff);
            } else
            {
                String s1 = as[6][j7];
                int i8 = j2 + k2 / 2;
                drawText(s1, i8, i2 + l2 * l6 + 2, 1 | 0x10, k7, Fonts.fonts[0]);
            }
        }

        String s2 = "";
        setTextStyle(0x2a2321, Fonts.fonts[0]);
        g.drawString(as[0][abyte0[abyte1[0][0]]], k3, l3, 16 | 4);
        g.drawString(as[0][abyte0[abyte1[0][0]]], k3, l3, 16 | 4);
        // The scroll box is 176 - 2*25 = 126 px wide. The text starts at x = 151 - counts[0], so
        // it enters from the right edge.
        drawAlignedText(0, k3, l3 + i4, 176 - k3 * 2, 20, k3, as[7][abyte0[abyte1[0][0]]], 0x2a2321);
        // Advances 2 px per frame. It restarts once the text has moved its own width plus the box
        // width, i.e. fully past the left edge.
        counts[0] += 2;
        if(counts[0] >= counts[1] + 176 - k3 * 2)
        {
            counts[0] = 0;
        }
        setTextStyle(0x2a2321, Fonts.fonts[0]);
        // Flag 1 shows the price panel. Any other value shows the unlock-condition panel.
        if(aword0[abyte0[abyte1[0][0]]][0] == 1)
        {
            g.drawString("\u0417\u043E\u043B\u043E\u0442\u043E:", k3, l3 + 3 * i4, 16 | 4);
            // The value column is offset by five character widths.
            g.drawString("" + engine.hero.gold[0], k3 + charWidth * 5, l3 + 3 * i4, 16 | 4);
            g.drawString("\u0421\u0442\u043E\u0438\u043C.:", k3, l3 + 2 * i4, 16 | 4);
            int l8 = engine.charmCost(engine.hero.charms, getLevelColor(engine.hero.levelInfo, 0), abyte0[abyte1[0][0]]);
            String s5 = "" + l8;
            int j9 = k3 + charWidth * 5;
            // Price turns red when there is not enough gold
            drawText(s5, j9, l3 + 2 * i4, 16 | 4, engine.hero.gold[0] < l8 ? 0xcd0021 : 0x2a2321, Fonts.fonts[0]);
        } else
        {
            g.drawString("\u0423\u0441\u043B\u043E\u0432\u0438\u0435 \u043F\u043E\u043B\u0443\u0447\u0435\u043D\u0438\u044F: ", k3, l3 + 2 * i4, 16 | 4);
            g.setColor(0xcd0021);
            g.drawString(as[9][abyte0[abyte1[0][0]]], k3, l3 + 3 * i4, 16 | 4);
            switch(abyte0[abyte1[0][0]])
            {
            case 2:
                s2 = "\u0421\u043E\u0431\u0440\u0430\u043D\u043E \u043E\u0440\u0443\u0436\u0438\u044F: " + engine.weaponPercent() + "% ";
                break;

            case 1:
                s2 = "\u0410\u0442\u0430\u043A\u0430: " + player1.attack[1];
                break;

            case 18:
            case 21:
            case 22:
            case 24:
                s2 = "\u0414\u043E\u0441\u0442\u0438\u0433\u043D\u0443\u0442 \u0443\u0440\u043E\u0432\u0435\u043D\u044C: " + player1.level[0];
                break;

            case 5:
                {
                    // Only elements 1 and 2 of the split are shown.
                    int ai[] = splitTime(engine.records[6]);
                    s2 = "\u0412\u0440\u0435\u043C\u044F: " + ai[1] + " \u043C. " + ai[2] + " \u0441. ";
                    break;
                }

            case 8:
                {
                    int ai[] = splitTime(engine.records[7]);
                    s2 = "\u0412\u0440\u0435\u043C\u044F: " + ai[1] + " \u043C. " + ai[2] + " \u0441. ";
                    break;
                }

            case 11:
                {
                    int ai[] = splitTime(engine.records[8]);
                    s2 = "\u0412\u0440\u0435\u043C\u044F: " + ai[1] + " \u043C. " + ai[2] + " \u0441. ";
                    break;
                }

            case 14:
                {
                    int ai[] = splitTime(engine.records[9]);
                    s2 = "\u0412\u0440\u0435\u043C\u044F: " + ai[1] + " \u043C. " + ai[2] + " \u0441. ";
                    break;
                }

            case 23:
                {
                    // The hour count comes from playTime[0], and only the remainder in playTime[1]
                    // is split.
                    int ai[] = splitTime(engine.playTime[1]);
                    s2 = "\u0412\u0440\u0435\u043C\u044F: " + engine.playTime[0] + " \u0447. " + ai[1] + " \u043C. " + ai[2] + " \u0441. ";
                    break;
                }

            case 6:
            case 12:
            case 15:
            case 4:
                s2 = "\u043D\u0435\u0442";
                break;

            case 7:
            case 17:
                s2 = "\u0423\u0431\u0438\u0442\u043E \u0432\u0440\u0430\u0433\u043E\u0432: " + engine.kills[0];
                break;

            case 16:
                s2 = "\u0414\u043E\u0441\u0442\u0438\u0433\u043D\u0443\u0442\u0430 \u0436\u0438\u0437\u043D\u044C: " + player1.life[1];
                break;

            case 13:
                s2 = "\u0414\u043E\u0441\u0442\u0438\u0433\u043D\u0443\u0442\u0430 \u043C\u0430\u0433\u0438\u044F: " + player1.magic[1];
                break;

            case 19:
                s2 = "\u0421\u043E\u0431\u0440\u0430\u043D\u043E \u0437\u043E\u043B\u043E\u0442\u0430: " + player1.gold[0];
                break;

            case 25:
            case 26:
                s2 = "\u041A\u0430\u0440\u0442\u0430 \u043E\u0442\u043A\u0440\u044B\u0442\u0430:" + engine.mapPercent() + "% ";
                break;

            case 20:
                s2 = "\u041E\u0442\u043A\u0440\u044B\u0442\u043E \u043A\u0430\u0440\u0442\u0438\u043D: " + engine.picturePercent() + "% ";
                break;

            case 9:
            default:
                s2 = "";
                break;

            case 10:
                s2 = "\u0414\u043E\u0441\u0442\u0438\u0433\u043D\u0443\u0442\u0430 \u0437\u0430\u0449\u0438\u0442\u0430: " + player1.defense[1];
                break;
            }
            g.drawString(s2, k3, l3 + 4 * i4, 16 | 4);
        }
        // The same flag also picks which side frames are drawn.
        if(aword0[abyte0[abyte1[0][0]]][0] == 1)
        {
            drawSideFrames(2, aimage, aword1, aword2);
        } else
        {
            drawSideFrames(1, aimage, aword1, aword2);
        }
        // Places the line so its bottom sits on the last screen row.
        int k8 = 208 - (lineHeight - 1);
        drawText(" ", k2, k8, 1 | 0x10, 0xffffff, Fonts.fonts[0]);
        // Each overlay tiles over the whole screen after the list has been drawn, so it hides the
        // list completely.
        if(byte0 == 0 && byte1 == 1)
        {
            tileBackground(g, 0x2a2321, 0, 0, 176, 208);
            drawMapPanel(29, aimage, aword1, aword2);
            String as1[] = {
                "\u0415\u0441\u043B\u0438 \u0432\u044B \u0441\u0435\u0439\u0447\u0430\u0441 \u043E\u0442\u043C\u0435\u043D\u0438\u0442\u0435", "\u0437\u0430\u0447\u0430\u0440\u043E\u0432\u0430\u043D\u0438\u0435 \u0442\u043E \u043D\u0430\u0432\u0441\u0435\u0433\u0434\u0430 ", "\u043B\u0438\u0448\u0438\u0442\u0435\u0441\u044C \u0432\u043E\u0437\u043C\u043E\u0436\u043D\u043E\u0441\u0442\u0438", "\u0438\u0441\u043F\u043E\u043B\u044C\u0437\u043E\u0432\u0430\u0442\u044C \u044D\u0442\u043E\u0442 \u0441\u043B\u043E\u0442", "", "\u0447\u0430\u0440!", "\u0417\u0430\u0447\u0430\u0440\u043E\u0432\u0430\u0442\u044C  "
            };
            for(int j8 = 0; j8 < as1.length; j8++)
            {
                String s4 = as1[j8];
                drawText(s4, j4, k4 + l4 * j8, 16 | 4, 0xffffff, Fonts.fonts[0]);
            }

            drawSideFrames(2, aimage, aword1, aword2);
        } else
        if(byte0 == 2)
        {
            tileBackground(g, 0x2a2321, 0, 0, 176, 208);
            drawMapPanel(28, aimage, aword1, aword2);
            drawText("\u0412\u044B \u043F\u0440\u0438\u0432\u044F\u0437\u0430\u043D\u044B \u043A \u0442\u0435\u043A\u0443\u0449\u0438\u043C \u043E\u0440\u0443\u0436\u0438\u044F ", k2, j5, 1 | 0x10, 0x2a2321, Fonts.fonts[0]);
            drawText(as[6][abyte0[abyte1[0][0]]], k2, j5 + k5, 1 | 0x10, 0xffffff, Fonts.fonts[0]);
            drawText(as[0][abyte0[abyte1[0][0]]], k2, j5 + k5 * 2, 1 | 0x10, 0xffffff, Fonts.fonts[0]);
            drawText("\u0421\u0442\u043E\u0438\u043C\u043E\u0441\u0442\u044C: " + engine.charmCost(engine.hero.charms, getLevelColor(engine.hero.levelInfo, 0), abyte0[abyte1[0][0]]), k2, j5 + k5 * 3, 1 | 0x10, 0x2a2321, Fonts.fonts[0]);
            drawText("\u0412\u044B \u0441\u043E\u0433\u043B\u0430\u0441\u043D\u044B?", k2, j5 + k5 * 4, 1 | 0x10, 0x2a2321, Fonts.fonts[0]);
            drawSideFrames(2, aimage, aword1, aword2);
        } else
        if(byte0 == 3)
        {
            tileBackground(g, 0x2a2321, 0, 0, 176, 208);
            drawMapPanel(27, aimage, aword1, aword2);
            if(byte1 == 0)
            {
                drawText("\u0417\u0430\u0447\u0430\u0440\u043E\u0432\u0430\u043D\u043E!", k2, i6, 1 | 0x10, 0x2a2321, Fonts.fonts[0]);
                drawText("\u041D\u0430\u0436\u043C\u0438\u0442\u0435 \u041E\u041A \u0434\u043B\u044F \u0432\u043E\u0437\u0432\u0440\u0430\u0442\u0430", k2, i6 + j6, 1 | 0x10, 0x2a2321, Fonts.fonts[0]);
            } else
            if(byte1 == 1)
            {
                drawText("\u041D\u0435\u0434\u043E\u0441\u0442\u0430\u0442\u043E\u0447\u043D\u043E \u0434\u0435\u043D\u0435\u0433!", k2, i6, 1 | 0x10, 0x2a2321, Fonts.fonts[0]);
                drawText("\u041D\u0430\u0436\u043C\u0438\u0442\u0435 \u041E\u041A \u0434\u043B\u044F \u0432\u043E\u0437\u0432\u0440\u0430\u0442\u0430", k2, i6 + j6, 1 | 0x10, 0x2a2321, Fonts.fonts[0]);
            }
            drawSideFrames(0, aimage, aword1, aword2);
        }
    }

    public void updateScrollText()
    {
        String s = "";
        counts[1] = 0;
        if(engine.records[16] == 1)
        {
            s += " ";
        }
        // Loop length in pixels. With a one-character string and charWidth 6, this is 132, so
        // about 66 frames per pass.
        counts[1] += charWidth * s.length() + 126;
        counts[0] += 2;
        // A negative offset is also reset, so a bad starting value cannot scroll forever.
        if(counts[0] >= counts[1] || counts[0] < 0)
        {
            counts[0] = 0;
        }
        drawAlignedText(0, 31, 208 - lineHeight, 114, 20, 25, s, 0xffffff);
    }

    // RC4 key schedule
    private void initRc4Key(byte abyte0[])
    {
        for(int i = 0; i < 256; i++)
        {
            rc4State[i] = (byte)i;
        }

        int j = 0;
        for(int k = 0; k < 256; k++)
        {
            // Precedence makes this (j + state + keyByte) & 0xff. The mask keeps j in 0..255 even
            // though the byte operands are signed. An empty key makes k % 0 throw
            // ArithmeticException.
            j = j + rc4State[k] + abyte0[k % abyte0.length] & 0xff;
            byte byte0 = rc4State[k];
            rc4State[k] = rc4State[j];
            rc4State[j] = byte0;
        }

        // Both counters are reset on every key schedule, so nothing carries over from a previous
        // key.
        lastKey = 0;
        keyCode = 0;
    }

    // Shifts each char down by one and XORs it with its position
    private String scrambleString(String s)
    {
        char ac[] = new char[s.length()];
        s.getChars(0, s.length(), ac, 0);
        char c = '\0';
        for(int i = 0; i < ac.length; i++)
        {
            // Precedence makes this (ch - 1) ^ position. For example, "ab" becomes 96 ^ 0 and 97 ^
            // 1, which is "``". A '\0' input becomes 0xFFFF after the cast.
            ac[i] = (char)(ac[i] - 1 ^ c++);
        }

        return new String(ac);
    }

    /**
     * Walks the bytes from last to first, multiplying by 147 and then XOR-ing in each byte.
     * Overflow wraps silently. Bytes are signed, so values of 0x80 and above sign-extend and flip
     * the high bits. An empty string returns 147. A one-byte string "A" (65) gives 147*147 =
     * 21609, then 21609 ^ 65 = 21544.
     */
    private static final int stringHash(String s)
    {
        // getBytes uses the platform default encoding, so non-ASCII text can hash differently from
        // device to device.
        byte abyte0[] = s.getBytes();
        int i = 147;
        try
        {
            for(int j = abyte0.length; j > 0; i ^= abyte0[j])
            {
                j--;
                i *= 147;
            }

        }
        catch(Exception _ex) { }
        return i;
    }

    /**
     * Returns 0 instead of the clock while busy is below 1.
     */
    public static long timeMillis()
    {
        if(busy >= 1)
        {
            return System.currentTimeMillis();
        } else
        {
            return 0L;
        }
    }

    /**
     * Returns null while busy is below 1. A non-null class resolves the name exactly as given.
     */
    public static InputStream getResourceStream(Class class1, String s)
    {
        if(busy >= 1)
        {
            if(class1 != null)
            {
                return class1.getResourceAsStream(s);
            }
            // A name without a leading slash would be looked up relative to String's package, so
            // it is made absolute first.
            if(!s.startsWith("/"))
            {
                s = "/" + s;
            }
            return ("".getClass()).getResourceAsStream(s);
        } else
        {
            return null;
        }
    }

    public GameState engine;
    public boolean dirty;
    static Graphics g;
    int charWidth;
    int lineHeight;
    int counter2;
    int slots[];
    int counts[];
    int colors[];
    int blinkCounter;
    int columnCount;
    private final byte rc4State[] = new byte[256];
    private int lastKey;
    private int keyCode;
    private int frameCount;
    private int h3;
    private int frameCount2;
    private long byteCount;
    private static int busy;
}
