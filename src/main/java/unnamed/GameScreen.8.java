package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.Assets;
import game.Fonts;
import game.GameUtil;
import game.Player;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas implements Fonts, Runnable {
    public MainEngine E;
    static Graphics g;
    int values[];
    int bFontWidth;
    int bFontHeight;
    int index;
    int table[];

    /**
     * b6 picks the panel: 0 is the list, 1 is the quantity panel and 3 is the result message.
     * b7[0][0] is the selected index into b3. A weapon's b3 value selects its b5 row, which holds
     * the name offset at [1], the level at [2] and three charm pairs from [3].
     */
    public void drawShopPanel(Image img[][], Assets res, byte b, int ai[],
            byte b1[], byte b2[], byte b3[], byte b4[][], byte b5[][], byte b6, byte b7[][],
            Player player, String as[][], short frame[][][], short data[][][][]) {
        int i = 137;
        int j = 24;
        int l = 38;
        int i1 = 18;
        int j1 = 16;
        int k1 = 26;
        int l1 = 16;
        int i2 = i + l1;
        int j2 = 48;
        int k2 = 50;
        int l2 = 94;
        int i3 = -1;
        int j3 = -1;
        int k3 = k1 + bFontWidth * 3;
        int l3 = 30;
        int i4 = 142;
        int j4 = 39;
        int k4 = 66;
        int l4 = 18;
        int i5 = 86;
        int j5 = 18;
        int k5 = 80;
        int l5 = 63;
        int i6 = 80;
        int j6 = 94;
        int k6 = 49;
        int l6 = 78;
        int i7 = 101;
        int j7 = 78;
        int k7 = 76;
        int l7 = 77;
        int i8 = 21;
        int j8 = 16;
        int k8 = 44;
        int l8 = 30;
        int i9 = 73;
        int j9 = 50;
        int k9 = 81;
        int l9 = 108;
        int i10 = 0;
        int j10 = 0;
        int k10 = 0;
        // With an empty b3 the price, gold and count lines are not drawn.
        if (b3.length > 0) {
            // entries below b1.length are plain items, the rest are weapons
            if (b7[0][0] < b1.length) {
                String s1 = "" + E.getSellPrice(0, b3[b7[0][0]], 1);
                drawText(s1, k1 + bFontWidth * 5, i2 + 2, 16 | 4, 2761505, Fonts.fonts[0]);
                setTextStyle(2761505, Fonts.fonts[0]);
                g.drawString("Кол-во:", k1, i2 + 2 * l1 + 2, 16 | 4);
                g.drawString("" + ai[b3[b7[0][0]]], k1 + bFontWidth * 5,
                        i2 + 2 * l1 + 2, 16 | 4);
            } else {
                // Weapons are priced with type 1 and a count of 1, and no stock count is shown for
                // them.
                String s1 = "" + E.getSellPrice(1, b3[b7[0][0]], 1);
                drawText(s1, k1 + bFontWidth * 5, i2 + 2, 16 | 4, 2761505, Fonts.fonts[0]);
            }
            setTextStyle(2761505, Fonts.fonts[0]);
            g.drawString("Продажная цена: ", k1, i2 + 2, 16 | 4);
            g.drawString("Золото:", k1, i2 + l1 + 2, 16 | 4);
            g.drawString("" + player.gold[0], k1 + bFontWidth * 5, i2 + l1 + 2,
                    16 | 4);
        }
        if (b6 == 0) {
            setTextStyle(2761505, Fonts.fonts[0]);
            if (b7[0][0] < b1.length) {
                drawText((new StringBuffer()).append(as[5][b3[b7[0][0]]]).toString(), k1, l + i1 * 3 + j1 - 4, 16 | 4, 2761505, Fonts.fonts[0]);
            } else {
                drawText((new StringBuffer()).append("Уровень: ").append(b5[b3[b7[0][0]]][2]).toString(), k1, l + i1 * 3 + j1 - 4, 16 | 4, 2761505, Fonts.fonts[0]);
                int l11 = 0;
                for (int j14 = 0; j14 < 3; j14++) {
                    // A charm counts only when its slot value is positive and its kind is 0 to 2.
                    // Other kinds add nothing.
                    if (b5[b3[b7[0][0]]][3 + j14 * 2] > 0 && b5[b3[b7[0][0]]][3 + j14 * 2 + 1] >= 0 && b5[b3[b7[0][0]]][3 + j14 * 2 + 1] <= 2) {
                        l11 += E.charmBonus[b5[b3[b7[0][0]]][3 + j14 * 2 + 1]][1];
                    }
                }

                // Attack is baseAttack times levelMultiplier times (100 + charm bonus), divided by
                // 10000 with truncation: base 20, multiplier 150 and bonus 10 give
                // 20*150*110/10000 = 33.
                drawText((new StringBuffer()).append("Атака: ").append((E.baseAttack[b3[b7[0][0]]] * E.levelMultiplier[b5[b3[b7[0][0]]][2]] * (100 + l11)) / 10000).toString(), k1 + j2, l + i1 * 3 + j1 - 4, 16 | 4, 2761505, Fonts.fonts[0]);
                drawText("Чары: ", k1, l + i1 * 4 + j1 - 4, 16 | 4, 2761505, Fonts.fonts[0]);
                for (int k14 = 0; k14 < 3; k14++) {
                    if (b5[b3[b7[0][0]]][3 + k14 * 2] > 0) {
                        drawFrames(img[28], data[28][E.charmIcons[b5[b3[b7[0][0]]][3 + 2 * k14 + 1]]], k3 + l3 * k14, 208 - ((l + i1 * 4 + j1 - 4) - 2), 1, frame[28], (byte) 1, 0, 0, 28);
                    } else {
                        // Frame 47 is the empty charm slot.
                        drawFrames(img[28], data[28][47], k3 + l3 * k14, 208 - ((l + i1 * 4 + j1 - 4) - 2), 1, frame[28], (byte) 1, 0, 0, 28);
                    }
                }

            }
            drawFrames(img[27], data[27][26], k2, 208 - (l + i1), 1, frame[27], (byte) 1, 0, 0, 27);
            drawScrollMarker(img, i4, j4, b7[0][0], b3.length, frame, data);
            for (int l12 = 0; l12 < 3; l12++) {
                // Shows the previous, selected and next entries. With 3 or more entries the rows
                // wrap, so a selection of 0 in a list of 5 shows 4, 0, 1. Shorter lists skip rows
                // that fall outside the list.
                int l13 = b7[0][0] + (-1) + l12;
                if (b3.length >= 3) {
                    if (l13 < 0) {
                        l13 = b3.length - 1;
                    } else if (l13 >= b3.length) {
                        l13 = 0;
                    }
                }
                if (l13 < 0 || l13 >= b3.length) {
                    continue;
                }
                int k16;
                if (l13 < b1.length) {
                    k16 = b3[l13];
                } else {
                    // Weapon names and icons follow the 31 plain item slots. Row field [1] is the
                    // offset within them.
                    k16 = 31 + b5[b3[l13]][1];
                }
                byte l17 = E.itemIcons[k16];
                drawFrames(img[28], data[28][l17], j, 208 - (l + i1 * l12), 1, frame[28], (byte) 1, 0, 0, 28);
                int i23;
                // Plain items use the fixed text colour. Weapons take a colour from their offset
                // past 31.
                if (k16 < 31) {
                    i23 = 2761505;
                } else {
                    i23 = getWeaponColor(k16 - 31, 0);
                }
                if (l13 == b7[0][0]) {
                    // Resets the clip to the full 176x208 screen so the outlined label is not cut
                    // by a clip left by earlier drawing.
                    g.setClip(0, 0, 176, 208);
                    drawOutlinedText(as[4][k16], l2, l + i1 * l12 + 2 + 2, 16 | 1, g, Fonts.fonts[0], i23, 0xffffff);
                } else {
                    drawText(as[4][k16], l2, l + i1 * l12 + 2 + 2, 16 | 1, i23, Fonts.fonts[0]);
                }
                // mark the weapon the player has equipped
                if (l13 >= b1.length && b3[l13] == player.equipped) {
                    E.drawImage(res.icons[4], j, -(l + l12 * i1), 28);
                }
            }

            drawText(" ", 88, i, 16 | 1, 0xffffff, Fonts.fonts[0]);
            E.drawImage(res.icons[2], 29, -89, 27);
            E.drawImage(res.icons[3], 29, -24, 27);
            E.drawImage(res.icons[0], 17, -194, 27);
            E.drawImage(res.icons[1], 134, -194, 27);
            drawText(" ", 88, 208 - (bFontHeight - 1), 16 | 1, 0xffffff, Fonts.fonts[0]);
        } else if (b6 == 1) {
            E.drawImage(res.icons[2], i6, -j6, 27);
            E.drawImage(res.icons[3], k5, -l5, 27);
            E.drawImage(res.icons[0], k6, -l6, 27);
            E.drawImage(res.icons[1], i7, -j7, 27);
            fillBox(k7, l7, i8, j8,
                    0xffffff);
            int i13;
            if (b7[0][0] < b1.length) {
                i13 = b3[b7[0][0]];
            } else {
                i13 = 31 + b5[b3[b7[0][0]]][1];
            }
            drawFrames(img[28], data[28][E.itemIcons[i13]], k8, 208 - l8, 1, frame[28], (byte) 1, 0, 0, 28);
            drawText(as[4][i13],
                    i9, l8 + 2, 16 | 4, 2761505, Fonts.fonts[0]);
            drawText(" ", 88, i, 16 | 1, 0xffffff, Fonts.fonts[0]);
            setTextStyle(2761505, Fonts.fonts[0]);
            g.drawString("Количество:", j, j9, 16 | 4);
            g.drawString((new StringBuffer()).append("").append(E.menuValues[8]).toString(), 88, k9, 16 | 1);
            g.drawString("Стоим.:", k1, l9, 16 | 4);
            drawText((new StringBuffer()).append("").append(E.getSellPrice(0, b3[b7[0][0]], E.menuValues[8])).toString(), k1 + bFontWidth * 5, l9, 16 | 4, 2761505, Fonts.fonts[0]);
            // When b is 1, the sell confirmation is drawn over the quantity panel after it is
            // painted.
            if (b == 1) {
                tileBackground(g, 2761505, 0, 0, 176, 208);
                drawMapPanel(28, img, frame, data);
                setTextStyle(2761505, Fonts.fonts[0]);
                g.drawString((new StringBuffer()).append("Вы продаете ").append(E.menuValues[8]).append("").toString(), 88, k4, 16 | 1);
                g.drawString(as[4][i13], 88, k4 + l4, 16 | 1);
                g.drawString((new StringBuffer()).append("Золото: ").append(player.gold[1]).toString(), 88, k4 + l4 * 2, 16 | 1);
                g.drawString("Продать?", 88, k4 + l4 * 3, 16 | 1);
                drawSideFrames(2, img, frame, data);
            }
        } else if (b6 == 3) {
            E.drawImage(res.icons[2], i6, -j6, 27);
            E.drawImage(res.icons[3], k5, -l5, 27);
            E.drawImage(res.icons[0], k6, -l6, 27);
            E.drawImage(res.icons[1], i7, -j7, 27);
            fillBox(k7, l7, i8, j8,
                    0xffffff);
            int j13;
            if (b7[0][0] < b1.length) {
                j13 = b3[b7[0][0]];
            } else {
                j13 = 31 + b5[b3[b7[0][0]]][1];
            }
            drawFrames(img[28], data[28][E.itemIcons[j13]], k8, 208 - l8, 1, frame[28], (byte) 1, 0, 0, 28);
            drawText(as[4][j13],
                    i9, l8 + 2, 16 | 4, 2761505, Fonts.fonts[0]);
            drawText(" ", 88, i, 16 | 1, 0xffffff, Fonts.fonts[0]);
            setTextStyle(2761505, Fonts.fonts[0]);
            g.drawString("Количество:", j, j9, 16 | 4);
            g.drawString((new StringBuffer()).append("").append(E.menuValues[8]).toString(), 88, k9, 16 | 1);
            g.drawString("Стоим.:", k1, l9, 16 | 4);
            drawText((new StringBuffer()).append("").append(E.getSellPrice(0, b3[b7[0][0]], E.menuValues[8])).toString(), k1 + bFontWidth * 5, l9, 16 | 4, 2761505, Fonts.fonts[0]);
            tileBackground(g, 2761505, 0, 0, 176, 208);
            drawMapPanel(27, img, frame, data);
            drawSideFrames(0, img, frame, data);
            String as1[][] = {
                {
                    "Продано!", "Нажмите ОК для возврата"
                }, {
                    "Экипировано", "Нельзя продать!"
                }
            };
            // b picks the message row. 0 is the sale done, 1 is the equipped item that cannot be
            // sold. Any other value is out of range.
            drawText(as1[b][0], 88, i5, 16 | 1, 2761505, Fonts.fonts[0]);
            drawText(as1[b][1], 88, i5 + j5, 16 | 1, 2761505, Fonts.fonts[0]);
        }
    }

    /**
     * i selects the frames: 0 for the left one, 1 for the right one, 2 for both. Both sit at y =
     * 208 - (208 - 18) = 18.
     */
    private void drawSideFrames(int i, Image aimage[][], short aword0[][][], short aword1[][][][]) {
        int k = 31;
        int j1 = 18;
        if (i == 0 || i == 2) {
            drawFrames(aimage[27], aword1[27][6], 1, 208 - (208 - j1), 1, aword0[27], (byte) 1, 0, 0, 27);
        }
        if (i == 1 || i == 2) {
            drawFrames(aimage[27], aword1[27][7], 176 - k, 208 - (208 - j1), 1, aword0[27], (byte) 1, 0, 0, 27);
        }
    }

    // Repeats frame j of the sheet across the clipped rectangle
    public void drawTiled(Image aimage[], int j, short aword0[][], int j1, int k1, int l1, int i2) {
        short word0 = aword0[j][3];
        short word1 = aword0[j][4];
        // The extra pixel on each side lets the last partial tile show before the clip trims it.
        g.setClip(j1, k1, l1 + 1, i2 + 1);
        // The <= bounds draw one more tile than whole tiles fit, covering any remainder. For a
        // width of 50 and tiles 16 wide, tiles 0 to 3 reach 64 and are clipped at 51.
        for (int k = 0; k <= i2 / word1; k++) {
            for (int i = 0; i <= l1 / word0; i++) {
                GameUtil.drawRegion(aimage[0], aword0[j][1], aword0[j][2], aword0[j][3], aword0[j][4],
                        j1 + i * word0, k1 + k * word1, 4 | 16, 0, g);
            }

        }

    }
}
