/*
 * Draws a shop sell screen on a full-screen canvas in one of three modes (a scrolling item list, a
 * quantity view with an optional sell confirmation, and a result message), plus left/right arrow
 * icons and a sprite tiled over a rectangle. All drawing goes through the shared static graphics
 * and through helpers on this class and on state, which also supplies prices, icon tables and the
 * chosen quantity in counters[8]. Before each run of direct graphics.drawString calls,
 * setupGraphics is called to set colour and font. The current list position is selection[0][0].
 * Modes 1 and 3 index entries with it without checking that the list is non-empty.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.GameData;
import game.ImageUtils;
import game.PlayerData;
import game.Resources;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Resources, Runnable {

    /**
     * Source of prices (getPrice), icon and charm tables, attack data, the quantity counter and
     * sprite drawing used throughout the sell panel.
     */
    public GameState state;

    /**
     * Every drawing call in this class goes through this static Graphics, so it is shared by all
     * GameCanvas instances.
     */
    static Graphics graphics;

    /**
     * Numeric values are placed charWidth * 5 to the right of their labels, so they start about
     * five characters past the label's start.
     */
    int charWidth;
    int fontHeight;
    int blinkPhase;
    int[] marquee;
    /**
     * Added to the y of the direct drawString calls but not to the drawLabel calls, so it shifts
     * raw-drawn labels relative to the values beside them.
     */
    int lineOffset;

    /**
     * Draws the shop item dialog in the mode chosen by shopState. 0 is the scrolling list, 1 is the
     * quantity view with a sell prompt when dialogState is 1, and 3 is the result screen. selection[0][0] is the
     * selected index into entries. Entries below plainItems.length are plain item ids; later entries
     * index weapons.
     */
    public void drawSellPanel(Image[][] images, GameData gameData, byte dialogState, int[] itemCounts, byte[] plainItems, byte[] items, byte[] entries, byte[][] p2, byte[][] weapons, byte shopState, byte[][] selection, PlayerData player, String[][] texts, short[][][] sprites, short[][][][] frameSettings) {
        // Layout constants are pixel positions on a 240 by 320 screen.
        int iconX = 26;
        int listY = 49;
        int rowHeight = 25;
        int textOffsetY = 20;
        int textX = 26;
        int priceY = 204;
        int attackOffsetX = 60;
        int lineSpacing = 22;
        int frameX = 70;
        int nameCenterX = 131;
        int dy = -1;
        int deltaX = -1;
        int charmX = 79;
        int charmSpacing = 45;
        int scrollbarX = 200;
        int scrollbarY = 46;
        int cancelLabelY = 183;
        int confirmY = 107;
        int confirmLineStep = 28;
        int messageY = 129;
        int messageLineStep = 25;
        int upArrowX = 113;
        int upArrowY = 93;
        int downArrowX = 113;
        int downArrowY = 125;
        int leftArrowX = 74;
        int leftArrowY = 110;
        int rightArrowX = 136;
        int rightArrowY = 110;
        int boxX = 107;
        int boxY = 110;
        int boxWidth = 27;
        int boxHeight = 16;
        int itemIconX = 54;
        int itemIconY = 45;
        int itemNameX = 94;
        int amountLabelY = 77;
        int amountY = 110;
        int costY = 143;
        int xPos2 = 0;
        int j = 0;
        int i = 0;


        // The price block is drawn in every mode whenever the list has entries. The first getPrice
        // argument is 0 for plain items and 1 for weapons, and a count of 1 gives the unit price.
        if (entries.length > 0) {
            int price;
            if (selection[0][0] < plainItems.length) {
                price = state.getPrice(0, entries[selection[0][0]], 1);
                drawLabel("" + price, textX + charWidth * 5, priceY + 3, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);
                setupGraphics(2761505, Resources.FONTS[0]);
                // The quantity row appears only for plain items, on the third line (priceY + 2 *
                // lineSpacing). itemCounts is indexed by item id, the value in entries, not by
                // list position.
                graphics.drawString("Кол-во:", textX, priceY + 2 * lineSpacing + 3 + lineOffset, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("" + itemCounts[entries[selection[0][0]]], textX + charWidth * 5, priceY + 2 * lineSpacing + 3 + lineOffset, Graphics.TOP | Graphics.LEFT);
            } else {
                price = state.getPrice(1, entries[selection[0][0]], 1);

                drawLabel("" + price, textX + charWidth * 5, priceY + 3, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);
            }


            setupGraphics(2761505, Resources.FONTS[0]);

            graphics.drawString("Цена: ", textX, priceY + 3 + lineOffset, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Золото:", textX, priceY + lineSpacing + 3 + lineOffset, Graphics.TOP | Graphics.LEFT);
            // This row shows gold[0], while the sale confirmation further down shows gold[1].
            graphics.drawString("" + player.gold[0], textX + charWidth * 5, priceY + lineSpacing + 3 + lineOffset, Graphics.TOP | Graphics.LEFT);
        }
        if (shopState == 0) {
            setupGraphics(2761505, Resources.FONTS[0]);
            // an empty list has no entry to describe
            if (entries.length > 0 && selection[0][0] < plainItems.length) {
                drawLabel(texts[5][entries[selection[0][0]]], textX, listY + rowHeight * 3 + textOffsetY - 4, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);
            } else if (entries.length > 0) {
                drawLabel("Уровень: " + weapons[entries[selection[0][0]]][2], textX, listY + rowHeight * 3 + textOffsetY - 4, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);

                // each weapon has three charm slots: a flag followed by the charm kind
                int charmBonus = 0;

                // A slot adds to the bonus only when its flag is positive and its kind is 0 to 2,
                // the rows read from charmBonuses. For example, flags (1, 0, 1) with kinds (2, x,
                // 0) add charmBonuses[2][1] + charmBonuses[0][1].
                for (int k = 0; k < 3; k++) {
                    if (weapons[entries[selection[0][0]]][3 + k * 2] > 0 && weapons[entries[selection[0][0]]][3 + k * 2 + 1] >= 0 && weapons[entries[selection[0][0]]][3 + k * 2 + 1] <= 2) {
                        charmBonus += state.charmBonuses[weapons[entries[selection[0][0]]][3 + k * 2 + 1]][1];
                    }
                }
                // Integer arithmetic is evaluated left to right, so truncation happens only at the
                // final division. For example, attack 50, multiplier 120 and charmBonus 10 give
                // 50*120*110/10000 = 66. Dividing any earlier would lose precision.
                String attackText = "Атака: " + state.weaponAttack[entries[selection[0][0]]] * state.levelMultipliers[weapons[entries[selection[0][0]]][2]] * (100 + charmBonus) / 10000;
                drawLabel(attackText, textX + attackOffsetX, listY + rowHeight * 3 + textOffsetY - 4, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);
                drawLabel("Чары: ", textX, listY + rowHeight * 4 + textOffsetY - 4, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);
                // A filled slot takes its icon from charmIcons by kind, without the 0 to 2 check
                // used for the bonus. An empty slot shows frame 47. Slots sit at x 79, 124 and
                // 169.
                for (int k = 0; k < 3; k++) {
                    if (weapons[entries[selection[0][0]]][3 + k * 2] > 0) {
                        // The y is 260 - (49 + 100 + 20 - 4 - 3) = 98. drawFrame calls here take
                        // 260 minus the screen y.
                        drawFrame(images[28], frameSettings[28][state.charmIcons[weapons[entries[selection[0][0]]][3 + 2 * k + 1]]], charmX + charmSpacing * k, 260 - (listY + rowHeight * 4 + textOffsetY - 4 - 3), 1, sprites[28], (byte) 1, 0, 0, 28);
                    } else {
                        drawFrame(images[28], frameSettings[28][47], charmX + charmSpacing * k, 260 - (listY + rowHeight * 4 + textOffsetY - 4 - 3), 1, sprites[28], (byte) 1, 0, 0, 28);
                    }
                }

            }


            // Frame 26 is placed at y 260 - (49 + 25) = 186, behind the middle (selected) row.
            drawFrame(images[27], frameSettings[27][26], frameX, 260 - (listY + rowHeight), 1, sprites[27], (byte) 1, 0, 0, 27);

            drawScrollbar(images, scrollbarX, scrollbarY, selection[0][0], entries.length, sprites, frameSettings);
            for (int row = 0; row < 3; row++) {
                // Row 1 is the selected entry, with its neighbours above and below. For example,
                // with 5 entries and selection 0 the rows show entries 4, 0 and 1.
                int entry = selection[0][0] - 1 + row;

                // with three or more entries the visible list wraps around
                if (entries.length >= 3) {
                    // With fewer than three entries there is no wrap, and positions outside the
                    // list are skipped below. For example, with 2 entries and selection 0, row 0
                    // (entry -1) stays empty.
                    if (entry < 0) {
                        entry = entries.length - 1;
                    } else if (entry >= entries.length) {
                        entry = 0;
                    }
                }
                if (entry >= 0 && entry < entries.length) {
                    int id;
                    // entries past the plain items are weapons, whose names start at index 31
                    if (entry < plainItems.length) {
                        id = entries[entry];
                    } else {
                        // Byte 1 of a weapon row is its type. Adding 31 gives the index into
                        // texts[4] and itemIcons, and getItemColor receives the type back as id -
                        // 31.
                        id = weapons[entries[entry]][1] + 31;
                    }

                    byte icon = state.itemIcons[id];
                    drawFrame(images[28], frameSettings[28][icon], iconX, 260 - (listY + rowHeight * row), 1, sprites[28], (byte) 1, 0, 0, 28);

                    // Plain items always use the base text colour; weapon names are coloured by
                    // their type.
                    int nameColor = id >= 31 ? getItemColor(id - 31, 0) : 2761505;
                    if (entry == selection[0][0]) {
                        // The clip is reset to the whole screen so that a clip left by earlier
                        // drawing, such as the one drawTiledImage sets, cannot cut the highlighted
                        // name.
                        graphics.setClip(0, 0, 240, 320);
                        drawOutlinedText(texts[4][id], nameCenterX, listY + rowHeight * row + 2 + 3, Graphics.TOP | Graphics.HCENTER, graphics, Resources.FONTS[0], nameColor, 0xFFFFFF);
                    } else {
                        drawLabel(texts[4][id], nameCenterX, listY + rowHeight * row + 2 + 3, Graphics.TOP | Graphics.HCENTER, nameColor, Resources.FONTS[0]);
                    }
                    // The marker appears only on a weapon entry whose weapons index equals
                    // player.equippedWeapon. Like the other drawSprite calls, it passes the
                    // negated screen y.
                    if (entry >= plainItems.length && entries[entry] == player.equippedWeapon) {
                        state.drawSprite(gameData.uiSprites[4], iconX, -(listY + row * rowHeight), 28);
                    }
                }
            }


            drawLabel(" ", 120, cancelLabelY, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, Resources.FONTS[0]);
            // Fixed arrow sprites frame the list: indices 2 and 3 at x 33, and 0 and 1 at y 300 on
            // the left and right.
            state.drawSprite(gameData.uiSprites[2], 33, -120, 27);
            state.drawSprite(gameData.uiSprites[3], 33, -30, 27);
            state.drawSprite(gameData.uiSprites[0], 28, -300, 27);
            state.drawSprite(gameData.uiSprites[1], 181, -300, 27);

            // The y is 320 - (fontHeight - 1), which keeps this label on the bottom line whatever
            // the font height.
            drawLabel(" ", 120, 320 - (fontHeight - 1), Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, Resources.FONTS[0]);
        } else if (shopState == 1) {
            int itemId;

            // The same four arrow sprites are grouped around the quantity box at (107, 110).
            state.drawSprite(gameData.uiSprites[2], downArrowX, -downArrowY, 27);
            state.drawSprite(gameData.uiSprites[3], upArrowX, -upArrowY, 27);
            state.drawSprite(gameData.uiSprites[0], leftArrowX, -leftArrowY, 27);
            state.drawSprite(gameData.uiSprites[1], rightArrowX, -rightArrowY, 27);
            fillRectClipped(boxX, boxY, boxWidth, boxHeight, 0xFFFFFF);

            // Item ids are resolved the same way as in the list: plain item ids directly, weapon
            // type + 31 otherwise.
            if (selection[0][0] < plainItems.length) {
                itemId = entries[selection[0][0]];
            } else {
                itemId = weapons[entries[selection[0][0]]][1] + 31;
            }

            drawFrame(images[28], frameSettings[28][state.itemIcons[itemId]], itemIconX, 260 - itemIconY, 1, sprites[28], (byte) 1, 0, 0, 28);
            drawLabel(texts[4][itemId], itemNameX, itemIconY + 3, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);

            drawLabel(" ", 120, cancelLabelY, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, Resources.FONTS[0]);

            setupGraphics(2761505, Resources.FONTS[0]);
            graphics.drawString("Количество:", iconX, amountLabelY + lineOffset, Graphics.TOP | Graphics.LEFT);
            // counters[8] is the quantity chosen for the sale. The price below is computed from
            // the same counter, so both always agree.
            graphics.drawString("" + state.counters[8], 120, amountY + lineOffset, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Стоим.:", textX, costY + lineOffset, Graphics.TOP | Graphics.LEFT);
            // The kind argument is chosen by list position (before or after the plain items), not
            // by the id.
            int price = state.getPrice(selection[0][0] < plainItems.length ? 0 : 1, entries[selection[0][0]], state.counters[8]);
            drawLabel("" + price, textX + charWidth * 5, costY, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);

            // The confirmation is drawn after the quantity view so that it lies on top of it, and
            // both arrows are shown.
            if (dialogState == 1) {
                fillTiled(graphics, 2761505, 0, 0, 240, 320);
                drawPanel(28, images, sprites, frameSettings);

                setupGraphics(2761505, Resources.FONTS[0]);

                graphics.drawString("Вы продаете " + state.counters[8] + " ", 120, confirmY + lineOffset, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString(texts[4][itemId], 120, confirmY + confirmLineStep + lineOffset, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("Золото: " + player.gold[1], 120, confirmY + confirmLineStep * 2 + lineOffset, Graphics.TOP | Graphics.HCENTER);
                graphics.drawString("Продать?", 120, confirmY + confirmLineStep * 3 + lineOffset, Graphics.TOP | Graphics.HCENTER);

                drawArrows(2, images, sprites, frameSettings);
            }
        } else if (shopState == 3) {
            int itemId;

            state.drawSprite(gameData.uiSprites[2], downArrowX, -downArrowY, 27);
            state.drawSprite(gameData.uiSprites[3], upArrowX, -upArrowY, 27);
            state.drawSprite(gameData.uiSprites[0], leftArrowX, -leftArrowY, 27);
            state.drawSprite(gameData.uiSprites[1], rightArrowX, -rightArrowY, 27);
            fillRectClipped(boxX, boxY, boxWidth, boxHeight, 0xFFFFFF);

            if (selection[0][0] < plainItems.length) {
                itemId = entries[selection[0][0]];
            } else {
                itemId = weapons[entries[selection[0][0]]][1] + 31;
            }

            drawFrame(images[28], frameSettings[28][state.itemIcons[itemId]], itemIconX, 260 - itemIconY, 1, sprites[28], (byte) 1, 0, 0, 28);
            drawLabel(texts[4][itemId], itemNameX, itemIconY + 3, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);

            drawLabel(" ", 120, cancelLabelY, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, Resources.FONTS[0]);
            setupGraphics(2761505, Resources.FONTS[0]);
            graphics.drawString("Количество:", iconX, amountLabelY + lineOffset, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + state.counters[8], 120, amountY + lineOffset, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString("Стоим.:", textX, costY + lineOffset, Graphics.TOP | Graphics.LEFT);
            int price = state.getPrice(selection[0][0] < plainItems.length ? 0 : 1, entries[selection[0][0]], state.counters[8]);
            drawLabel("" + price, textX + charWidth * 5, costY, Graphics.TOP | Graphics.LEFT, 2761505, Resources.FONTS[0]);


            // The result screen first draws the same quantity view and then puts panel 27 and only
            // the left arrow over it.
            fillTiled(graphics, 2761505, 0, 0, 240, 320);
            drawPanel(27, images, sprites, frameSettings);
            drawArrows(0, images, sprites, frameSettings);
            // The message table is rebuilt on every call.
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
            // dialogState selects the message pair: 0 for sold, 1 for equipped and not sellable. Any
            // other value is out of range for messages.
            drawLabel(messages[dialogState][0], 120, messageY, Graphics.TOP | Graphics.HCENTER, 2761505, Resources.FONTS[0]);
            // The second message line sits messageLineStep (25) pixels below the first.
            drawLabel(messages[dialogState][1], 120, messageY + messageLineStep, Graphics.TOP | Graphics.HCENTER, 2761505, Resources.FONTS[0]);

        }

    }

    // dir: 0 draws the left arrow, 1 the right one, 2 both
    private void drawArrows(int dir, Image[][] images, short[][][] sprites, short[][][][] frameSettings) {

        // The arrows are drawn at y 260 - (320 - 20) = -40, in drawFrame's convention, with the
        // right arrow 36 pixels in from the right edge at x 204.
        int rightArrowIndent = 36;
        int arrowsIndent = 20;

        // Any dir other than 0, 1 or 2 draws nothing.
        if (dir == 0 || dir == 2) {
            drawFrame(images[27], frameSettings[27][6], 1, 260 - (320 - arrowsIndent), 1, sprites[27], (byte) 1, 0, 0, 27);
        }

        if (dir == 1 || dir == 2) {
            drawFrame(images[27], frameSettings[27][7], 240 - rightArrowIndent, 260 - (320 - arrowsIndent), 1, sprites[27], (byte) 1, 0, 0, 27);
        }
    }

    /**
     * Repeats one sprite over a w by h area starting at (x, y). Columns 3 and 4 of sprites[sprite] are
     * the tile width and height, and a zero in either causes a division by zero.
     */
    public void drawTiledImage(Image[] images, int sprite, short[][] sprites, int x, int y, int w, int h) {

        // Columns 1 and 2 of the sprite row are the source x and y inside images[0], and columns 3
        // and 4 are the size of one tile.
        short tileWidth = sprites[sprite][3];
        short tileHeight = sprites[sprite][4];

        int x0 = x;
        int y0 = y;

        // The clip is one pixel larger than the area and trims the overhang of the last tile in
        // each direction. It is not restored on return.
        graphics.setClip(x0, y0, w + 1, h + 1);

        // The loops draw h / tileHeight + 1 rows and w / tileWidth + 1 columns. For example, h =
        // 50 with 16-pixel tiles gives 4 rows covering 64 pixels, clipped to 51. An exact multiple
        // such as w = 32 still draws a third column, of which only one pixel column shows.
        for (int i = 0; i <= h / (tileHeight); i++) {
            for (int j = 0; j <= w / (tileWidth); j++) {
                ImageUtils.drawRegion(images[0], sprites[sprite][1], sprites[sprite][2], sprites[sprite][3], sprites[sprite][4], x0 + j * tileWidth, y0 + i * tileHeight, Graphics.LEFT | Graphics.TOP, 0, graphics);
            }
        }
    }
}
