package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.GameData;
import game.ImageUtils;
import game.PlayerData;
import game.Resources;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Resources, Runnable {

    public GameState state;

    static Graphics graphics;

    int charWidth;
    int fontHeight;
    int cursor;
    int[] offsets;
    int lineOffset;

    /**
     * Draws the shop item dialog in the mode chosen by USE. 0 is the scrolling list, 1 is the
     * quantity view with a sell prompt when deal is 1, and 3 is the result screen. o[0][0] is the
     * selected index into tempItems. Entries below armor.length are plain item ids; later entries
     * index spellWeapons.
     */
    public void drawItemDialog(Image[][] animImages, GameData gd, byte deal, int[] money, byte[] armor, byte[] items, byte[] tempItems, byte[][] p2, byte[][] spellWeapons, byte USE, byte[][] o, PlayerData player, String[][] footer, short[][][] amountInd, short[][][][] amount) {
        int xPos = 26;
        int yPos = 49;
        int rowHeight = 25;
        int indent = 20;
        int labelX = 26;
        int cashEtc = 204;
        int groupXText = 60;
        int yOff = 22;
        int xPosB = 70;
        int itemNameTextX = 131;
        int dy = -1;
        int deltaX = -1;
        int charXPos = 79;
        int charOffY = 45;
        int scrollbarX = 200;
        int scrollbarY = 46;
        int denPos = 183;
        int heyW = 107;
        int confirmLineStep = 28;
        int messageY = 129;
        int messageLineStep = 25;
        int heyII = 113;
        int heyII2 = 93;
        int heyIII = 113;
        int heyIII2 = 125;
        int heyIV = 74;
        int heyIV2 = 110;
        int heyV = 136;
        int heyV2 = 110;
        int heyVI = 107;
        int heyVI2 = 110;
        int heyVI3 = 27;
        int heyVI4 = 16;
        int itemIconX = 54;
        int itemIconY = 45;
        int itemNameX = 94;
        int quantityY = 77;
        int quantity = 110;
        int priceY = 143;
        int xPos2 = 0;
        int j = 0;
        int i = 0;


        // With an empty list the price and gold block is skipped.
        if (tempItems.length > 0) {
            int am;
            // Plain items price with kind 0 and also show their owned count. Weapons price with
            // kind 1 and have no count line.
            if (o[0][0] < armor.length) {
                am = state.getPrice(0, tempItems[o[0][0]], 1);
                drawLabel("" + am, labelX + charWidth * 5, cashEtc + 3, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);
                setupGraphics(2761505, Resources.FONTS[0]);
                graphics.drawString("Кол-во:", labelX, cashEtc + 2 * yOff + 3 + lineOffset, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("" + money[tempItems[o[0][0]]], labelX + charWidth * 5, cashEtc + 2 * yOff + 3 + lineOffset, Graphics.TOP | Graphics.LEFT);
            } else {
                am = state.getPrice(1, tempItems[o[0][0]], 1);

                drawLabel("" + am, labelX + charWidth * 5, cashEtc + 3, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);
            }


            setupGraphics(2761505, Resources.FONTS[0]);

            graphics.drawString("Цена: ", labelX, cashEtc + 3 + lineOffset, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Золото:", labelX, cashEtc + yOff + 3 + lineOffset, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + player.gold[0], labelX + charWidth * 5, cashEtc + yOff + 3 + lineOffset, Graphics.TOP | Graphics.LEFT);
        }
        if (USE == 0) {
            setupGraphics(2761505, Resources.FONTS[0]);
            // an empty list has no entry to describe
            if (tempItems.length > 0 && o[0][0] < armor.length) {
                drawLabel(footer[5][tempItems[o[0][0]]], labelX, yPos + rowHeight * 3 + indent - 4, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);
            } else if (tempItems.length > 0) {
                drawLabel("Уровень: " + spellWeapons[tempItems[o[0][0]]][2], labelX, yPos + rowHeight * 3 + indent - 4, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);

                // each weapon has three charm slots: a flag followed by the charm kind
                int bonus = 0;

                for (int k = 0; k < 3; k++) {
                    // A slot counts only when its flag is positive and its kind is 0 to 2, which
                    // keeps the charmBonuses index in range. Any other kind adds nothing.
                    if (spellWeapons[tempItems[o[0][0]]][3 + k * 2] > 0 && spellWeapons[tempItems[o[0][0]]][3 + k * 2 + 1] >= 0 && spellWeapons[tempItems[o[0][0]]][3 + k * 2 + 1] <= 2) {
                        bonus += state.charmBonuses[spellWeapons[tempItems[o[0][0]]][3 + k * 2 + 1]][1];
                    }
                }
                // Integer arithmetic is evaluated left to right, so truncation happens only at the
                // final division. For example, attack 50, multiplier 120 and bonus 10 give
                // 50*120*110/10000 = 66. Dividing any earlier would lose precision.
                String attackText = "Атака: " + state.weaponAttack[tempItems[o[0][0]]] * state.levelMultipliers[spellWeapons[tempItems[o[0][0]]][2]] * (100 + bonus) / 10000;
                drawLabel(attackText, labelX + groupXText, yPos + rowHeight * 3 + indent - 4, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);
                drawLabel("Чары: ", labelX, yPos + rowHeight * 4 + indent - 4, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);
                for (int k = 0; k < 3; k++) {
                    if (spellWeapons[tempItems[o[0][0]]][3 + k * 2] > 0) {
                        // Every drawFrame call here passes 260 minus the screen y, and drawSprite
                        // calls pass the negated y. Keep those forms when moving elements.
                        drawFrame(animImages[28], amount[28][state.charmIcons[spellWeapons[tempItems[o[0][0]]][3 + 2 * k + 1]]], charXPos + charOffY * k, 260 - (yPos + rowHeight * 4 + indent - 4 - 3), 1, amountInd[28], (byte) 1, 0, 0, 28);
                    } else {
                        // An empty charm slot shows frame 47 of set 28.
                        drawFrame(animImages[28], amount[28][47], charXPos + charOffY * k, 260 - (yPos + rowHeight * 4 + indent - 4 - 3), 1, amountInd[28], (byte) 1, 0, 0, 28);
                    }
                }

            }


            drawFrame(animImages[27], amount[27][26], xPosB, 260 - (yPos + rowHeight), 1, amountInd[27], (byte) 1, 0, 0, 27);

            drawScrollbar(animImages, scrollbarX, scrollbarY, o[0][0], tempItems.length, amountInd, amount);
            for (int row = 0; row < 3; row++) {
                // The three rows are centred on the selection, so row 1 is the selected entry.
                // With 5 entries and selection 0, the rows show entries 4, 0 and 1.
                int y = o[0][0] - 1 + row;

                // with three or more entries the visible list wraps around
                if (tempItems.length >= 3) {
                    if (y < 0) {
                        y = tempItems.length - 1;
                    } else if (y >= tempItems.length) {
                        y = 0;
                    }
                }
                // With fewer than three entries there is no wrapping, so out-of-range rows are
                // skipped rather than repeated.
                if (y >= 0 && y < tempItems.length) {
                    int id;
                    // entries past the plain items are weapons, whose names start at index 31
                    if (y < armor.length) {
                        id = tempItems[y];
                    } else {
                        id = spellWeapons[tempItems[y]][1] + 31;
                    }

                    byte icon = state.itemIcons[id];
                    drawFrame(animImages[28], amount[28][icon], xPos, 260 - (yPos + rowHeight * row), 1, amountInd[28], (byte) 1, 0, 0, 28);

                    // Only weapon names (ids from 31) take a per-weapon colour; plain items use
                    // the fixed text colour.
                    int clr = id >= 31 ? getItemColor(id - 31, 0) : 2761505;
                    if (y == o[0][0]) {
                        // drawTiledImage leaves its own clip in place. The full 240x320 clip is
                        // restored so the outlined name of the selected row is not cut off.
                        graphics.setClip(0, 0, 240, 320);
                        drawOutlinedText(footer[4][id], itemNameTextX, yPos + rowHeight * row + 2 + 3, Graphics.TOP | Graphics.HCENTER, graphics, Resources.FONTS[0], clr, 0xFFFFFF);
                    } else {
                        drawLabel(footer[4][id], itemNameTextX, yPos + rowHeight * row + 2 + 3, Graphics.TOP | Graphics.HCENTER, clr, Resources.FONTS[0]);
                    }
                    // The equipped marker applies only to weapon entries, matched against the
                    // player's equipped weapon.
                    if (y >= armor.length && tempItems[y] == player.equippedWeapon) {
                        state.drawSprite(gd.uiSprites[4], xPos, -(yPos + row * rowHeight), 28);
                    }
                }
            }


            drawLabel(" ", 120, denPos, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, Resources.FONTS[0]);
            state.drawSprite(gd.uiSprites[2], 33, -120, 27);
            state.drawSprite(gd.uiSprites[3], 33, -30, 27);
            state.drawSprite(gd.uiSprites[0], 28, -300, 27);
            state.drawSprite(gd.uiSprites[1], 181, -300, 27);

            drawLabel(" ", 120, 320 - (fontHeight - 1), Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, Resources.FONTS[0]);
        } else if (USE == 1) {
            int itemId;

            state.drawSprite(gd.uiSprites[2], heyIII, -heyIII2, 27);
            state.drawSprite(gd.uiSprites[3], heyII, -heyII2, 27);
            state.drawSprite(gd.uiSprites[0], heyIV, -heyIV2, 27);
            state.drawSprite(gd.uiSprites[1], heyV, -heyV2, 27);
            fillRectClipped(heyVI, heyVI2, heyVI3, heyVI4, 0xFFFFFF);

            if (o[0][0] < armor.length) {
                itemId = tempItems[o[0][0]];
            } else {
                itemId = spellWeapons[tempItems[o[0][0]]][1] + 31;
            }

            drawFrame(animImages[28], amount[28][state.itemIcons[itemId]], itemIconX, 260 - itemIconY, 1, amountInd[28], (byte) 1, 0, 0, 28);
            drawLabel(footer[4][itemId], itemNameX, itemIconY + 3, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);

            drawLabel(" ", 120, denPos, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, Resources.FONTS[0]);

            setupGraphics(2761505, Resources.FONTS[0]);
            graphics.drawString("Количество:", xPos, quantityY + lineOffset, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + state.counters[8], 120, quantity + lineOffset, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Стоим.:", labelX, priceY + lineOffset, Graphics.TOP | Graphics.LEFT);
            int price = state.getPrice(o[0][0] < armor.length ? 0 : 1, tempItems[o[0][0]], state.counters[8]);
            drawLabel("" + price, labelX + charWidth * 5, priceY, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);

            // The confirmation is drawn last because fillTiled covers the whole screen, which
            // hides the quantity view drawn above.
            if (deal == 1) {
                fillTiled(graphics, 2761505, 0, 0, 240, 320);
                drawChapter(28, animImages, amountInd, amount);

                setupGraphics(2761505, Resources.FONTS[0]);

                graphics.drawString("Вы продаете " + state.counters[8] + " ", 120, heyW + lineOffset, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString(footer[4][itemId], 120, heyW + confirmLineStep + lineOffset, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("Золото: " + player.gold[1], 120, heyW + confirmLineStep * 2 + lineOffset, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("Продать?", 120, heyW + confirmLineStep * 3 + lineOffset, Graphics.TOP | Graphics.HCENTER);

                drawArrows(2, animImages, amountInd, amount);
            }
        } else if (USE == 3) {
            int itemId;

            state.drawSprite(gd.uiSprites[2], heyIII, -heyIII2, 27);
            state.drawSprite(gd.uiSprites[3], heyII, -heyII2, 27);
            state.drawSprite(gd.uiSprites[0], heyIV, -heyIV2, 27);
            state.drawSprite(gd.uiSprites[1], heyV, -heyV2, 27);
            fillRectClipped(heyVI, heyVI2, heyVI3, heyVI4, 0xFFFFFF);

            if (o[0][0] < armor.length) {
                itemId = tempItems[o[0][0]];
            } else {
                itemId = spellWeapons[tempItems[o[0][0]]][1] + 31;
            }

            drawFrame(animImages[28], amount[28][state.itemIcons[itemId]], itemIconX, 260 - itemIconY, 1, amountInd[28], (byte) 1, 0, 0, 28);
            drawLabel(footer[4][itemId], itemNameX, itemIconY + 3, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);

            drawLabel(" ", 120, denPos, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, Resources.FONTS[0]);
            setupGraphics(2761505, Resources.FONTS[0]);
            graphics.drawString("Количество:", xPos, quantityY + lineOffset, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + state.counters[8], 120, quantity + lineOffset, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Стоим.:", labelX, priceY + lineOffset, Graphics.TOP | Graphics.LEFT);
            int price = state.getPrice(o[0][0] < armor.length ? 0 : 1, tempItems[o[0][0]], state.counters[8]);
            drawLabel("" + price, labelX + charWidth * 5, priceY, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);


            // The quantity view is painted and then fully covered. Only the tiled background,
            // chapter frame, left arrow and message remain visible.
            fillTiled(graphics, 2761505, 0, 0, 240, 320);
            drawChapter(27, animImages, amountInd, amount);
            drawArrows(0, animImages, amountInd, amount);
            String[][] messages = new String[][]{
                    {
                            "Продано!",
                            "Нажмите ОК для возврата"
                    },
                    {
                            "Экипировано",
                            "Нельзя продать!"
                    }
            };
            // deal selects the message pair: 0 for sold, 1 for equipped and not sellable. Any
            // other value is out of range for messages.
            drawLabel(messages[deal][0], 120, messageY, Graphics.TOP | Graphics.HCENTER, 2761505, Resources.FONTS[0]);
            drawLabel(messages[deal][1], 120, messageY + messageLineStep, Graphics.TOP | Graphics.HCENTER, 2761505, Resources.FONTS[0]);

        }

    }

    // dir: 0 draws the left arrow, 1 the right one, 2 both
    private void drawArrows(int dir, Image[][] animImages, short[][][] amountInd, short[][][][] amount) {

        int rightArrowIndent = 36;
        int arrowsIndent = 20;

        if (dir == 0 || dir == 2) {
            // Both arrows sit 20 pixels above the bottom edge. The right arrow starts 36 pixels
            // from the right edge, at x 204.
            drawFrame(animImages[27], amount[27][6], 1, 260 - (320 - arrowsIndent), 1, amountInd[27], (byte) 1, 0, 0, 27);
        }

        if (dir == 1 || dir == 2) {
            drawFrame(animImages[27], amount[27][7], 240 - rightArrowIndent, 260 - (320 - arrowsIndent), 1, amountInd[27], (byte) 1, 0, 0, 27);
        }
    }

    /**
     * Repeats one frame over a w by h area starting at (x, y). Columns 3 and 4 of amp[frame] are
     * the tile width and height, and a zero in either causes a division by zero.
     */
    public void drawTiledImage(Image[] animImage, int frame, short[][] amp, int x, int y, int w, int h) {

        short wImg = amp[frame][3];
        short hImg = amp[frame][4];

        int x0 = x;
        int y0 = y;

        // The clip trims the last row and column of tiles to the area. It stays set after return,
        // so later full-screen drawing must reset it.
        graphics.setClip(x0, y0, w + 1, h + 1);

        // Each loop runs size/tile + 1 times so a partial last tile is still drawn. For example, w
        // 100 with 30-pixel tiles draws four columns covering 120 pixels, clipped at 101.
        for (int i = 0; i <= h / (hImg); i++) {
            for (int j = 0; j <= w / (wImg); j++) {
                ImageUtils.drawRegion(animImage[0], amp[frame][1], amp[frame][2], amp[frame][3], amp[frame][4], x0 + j * wImg, y0 + i * hImg, Graphics.LEFT | Graphics.TOP, 0, graphics);
            }
        }
    }
}
