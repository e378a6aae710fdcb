package unnamed;

import com.nokia.mid.ui.FullCanvas;
import game.Assets;
import game.Fonts;
import game.GameUtil;
import game.Unit;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing assumes a 176x208 screen. The static graphics must be set before any draw method runs.
 */
public class GameScreen extends FullCanvas implements Fonts, Runnable {
    public GameEngine engine;
    static Graphics graphics;
    int blinkCounter;
    int charWidth;
    int lineHeight;
    int counter2;
    int[] counts;

    /**
     * Draws the minimap. Node 0 is the full-screen map with legend and scroll arrows; node 1 only
     * adds a hint line. mapb holds one (room type, x, y) triple per room, roomSizes holds (w, h)
     * per room type, and values2 and mapb2 are indexed by room number z / 3.
     */
    public void drawMap(Image[][] images, int nodeid, Assets assets, byte[][][] values, byte[] mapb, byte[][] mapb2, byte[] values2, byte[] roomSizes, int cursorX, int cursorY,
                        int startX, int startY, byte[][][] mapmarks, byte[][][] p1, short[][][] sprites, short[][][][] frames) {
        final int clipX = 7;
        final int clipY = 7;
        final int clipW = 162;
        final int clipH = 152;
        int k = 20;
        byte w;
        byte h;
        boolean isCompleted = false;
        // Only maps from index 2 up can be completed. Map m reads itemCounts[m + 21]. Once
        // completed, every room is shown, not only visited ones.
        if (engine.mapIndex >= 2 && engine.itemCounts[engine.mapIndex - 2 + 23] > 0) {
            isCompleted = true;
        }
        if (nodeid == 0) {
            tileBackground(graphics, 0x2a2321, 0, 0, 176, 208);
        }
        graphics.setColor(0xd0a460);
        int x1 = 0;
        int y1 = 0;
        int longLink = 16;
        int y2 = 0;
        int x2 = 0;
        final int linkOffset = 3;
        final int margin = 4;
        final int drawOffsetX = 88;
        final int drawOffsetY = 128;
        // The clip keeps rooms and links inside the frame. It is still active when the legend and
        // arrows below are drawn.
        graphics.setClip(clipX, clipY, clipW, clipH);
        // Pass one draws every room in white, 2 px larger on each side. Pass two fills the rooms
        // over it, so a white border is left around each room. Swapping the passes would hide the
        // rooms.
        for (int z = 0; z < mapb.length; z += 3) {
            w = roomSizes[mapb[z] * 2];
            h = roomSizes[mapb[z] * 2 + 1];
            graphics.setColor(16777215);
            // Map y grows upward, so the top edge is 208 - 128 - (y - startY + h) * 16. For
            // example, y = startY and h = 1 gives a top edge of 64.
            graphics.fillRect(drawOffsetX + (mapb[z + 1] - startX) * longLink - margin / 2, 208 - drawOffsetY - (mapb[z + 2] - startY + h) * longLink - margin / 2, w * longLink + margin, h * longLink + margin);
        }
        for (int z = 0; z < mapb.length; z += 3) {
            w = roomSizes[mapb[z] * 2];
            h = roomSizes[mapb[z] * 2 + 1];
            if (isCompleted) {
                graphics.setColor(0);
            } else {
                graphics.setColor(0x3f3f3f);
            }
            // Visited rooms are green. A marked room then takes the last matching marker colour in
            // the order red, yellow, blue, so blue wins when a room has several markers.
            if (values2[z / 3] == 1) {
                graphics.setColor(0x009f3c);
            }
            // This is the same as "visited or completed". Unvisited rooms on an unfinished map are
            // filled grey with no outline.
            if (values2[z / 3] == 1 && !isCompleted || isCompleted) {
                if (GameUtil.indexOfByte((byte) (z / 3), values[0][engine.mapIndex]) >= 0) {
                    graphics.setColor(0xcd0021);
                }
                if (GameUtil.indexOfByte((byte) (z / 3), values[1][engine.mapIndex]) >= 0) {
                    graphics.setColor(0xffb700);
                }
                if (GameUtil.indexOfByte((byte) (z / 3), values[2][engine.mapIndex]) >= 0) {
                    graphics.setColor(0x0000ff);
                }
            }
            graphics.fillRect(drawOffsetX + (mapb[z + 1] - startX) * longLink, 208 - drawOffsetY - (mapb[z + 2] - startY + h) * longLink, w * longLink, h * longLink);
            if (values2[z / 3] == 1 && !isCompleted || isCompleted) {
                graphics.setColor(16777215);
                graphics.drawRect(drawOffsetX + (mapb[z + 1] - startX) * longLink, 208 - drawOffsetY - (mapb[z + 2] - startY + h) * longLink, w * longLink, h * longLink);
            }
        }
        for (int z = 0; z < mapb.length; z += 3) {
            for (int o = 0; o < mapb2[z / 3].length; o += 3) {
                // Links are drawn for any nonzero values2, not only 1, which is looser than the
                // test used for colouring rooms.
                if (values2[z / 3] != 0 || isCompleted) {
                    w = mapb2[z / 3][o + 0];
                    h = mapb2[z / 3][o + 1];
                    // Flag bits 8 and 4 draw a vertical door on the right or left side of cell (w,
                    // h) inside the room. Bits 1 and 2 draw a horizontal door on its top or
                    // bottom. Each door is shortened by 3 px at both ends and capped in white.
                    if ((mapb2[z / 3][o + 2] & 8) == 8) {
                        x1 = drawOffsetX + (mapb[z + 1] + w + 1 - startX) * longLink;
                        y1 = 208 - drawOffsetY - (mapb[z + 2] + h + 1 - startY) * longLink + linkOffset;
                        y2 = 208 - drawOffsetY - (mapb[z + 2] + h - startY) * longLink - linkOffset;
                        graphics.setColor(0x006086);
                        graphics.drawLine(x1, y1, x1, y2);
                        graphics.setColor(16777215);
                        graphics.drawLine(x1 - 1, y1, x1 + 1, y1);
                        graphics.drawLine(x1 - 1, y2, x1 + 1, y2);
                    }
                    if ((mapb2[z / 3][o + 2] & 4) == 4) {
                        x1 = drawOffsetX + (mapb[z + 1] + w - startX) * longLink;
                        y1 = 208 - drawOffsetY - (mapb[z + 2] + h + 1 - startY) * longLink + linkOffset;
                        y2 = 208 - drawOffsetY - (mapb[z + 2] + h - startY) * longLink - linkOffset;
                        graphics.setColor(0x006086);
                        graphics.drawLine(x1, y1, x1, y2);
                        graphics.setColor(16777215);
                        graphics.drawLine(x1 - 1, y1, x1 + 1, y1);
                        graphics.drawLine(x1 - 1, y2, x1 + 1, y2);
                    }
                    if ((mapb2[z / 3][o + 2] & 1) == 1) {
                        x1 = drawOffsetX + (mapb[z + 1] + w - startX) * longLink + linkOffset;
                        x2 = drawOffsetX + (mapb[z + 1] + w + 1 - startX) * longLink - linkOffset;
                        y1 = y2 = 208 - drawOffsetY - (mapb[z + 2] + h + 1 - startY) * longLink;
                        graphics.setColor(0x006086);
                        graphics.drawLine(x1, y1, x2, y2);
                        graphics.setColor(16777215);
                        graphics.drawLine(x1, y1, x1, y2);
                        graphics.drawLine(x2, y1, x2, y2);
                    }
                    if ((mapb2[z / 3][o + 2] & 2) == 2) {
                        x1 = drawOffsetX + (mapb[z + 1] + w - startX) * longLink + linkOffset;
                        x2 = drawOffsetX + (mapb[z + 1] + w + 1 - startX) * longLink - linkOffset;
                        y1 = y2 = 208 - drawOffsetY - (mapb[z + 2] + h - startY) * longLink;
                        graphics.setColor(0x006086);
                        graphics.drawLine(x1, y1, x2, y2);
                        graphics.setColor(16777215);
                        graphics.drawLine(x1, y1, x1, y2);
                        graphics.drawLine(x2, y1, x2, y2);
                    }
                }
            }
        }
        graphics.setColor(0xFF0000);
        // The cursor is in world pixels, where one room cell is 176x208. It is scaled to 16 px per
        // cell, so cursorX = 352 becomes 32, two cells right of the origin before scrolling.
        graphics.fillRect(
            drawOffsetX + (cursorX * 16 / 176 - startX * 16), 208 - (cursorY * 16 / 208 - startY * 16) - drawOffsetY, 2,
            2);
        GameUtil.drawRoundedFrame(
            drawOffsetX + (cursorX * 16 / 176 - startX * 16), 208 - (cursorY * 16 / 208 - startY * 16) - drawOffsetY, blinkCounter, 16777215,
            graphics);
        // The frame size used cycles 2, 4, 6, 8, 10, giving a pulsing cursor. Only the very first
        // frame uses the initial 0.
        blinkCounter += 2;

        if (blinkCounter > 10) {
            blinkCounter = 2;
        }
        int mapX = 0;
        int mapY = 0;
        if (mapmarks != null) {
            for (int z = 0; z < mapmarks.length; z++) {
                // Entry 0 of each mark group holds its room number, used to find the room origin
                // in mapb. Entries from 1 on are marks, and only those whose byte 3 is 0 are
                // drawn.
                for (int q = 1; q < mapmarks[z].length; q++) {
                    if (mapmarks[z][q][3] == 0) {
                        mapX =
                            ((mapmarks[z][q][0] * 16 - 16 + mapb[mapmarks[z][0][0] * 3 + 1] * 176) * 16 / 176 -
                             startX * 16) + drawOffsetX;
                        mapY =
                            208 - ((mapmarks[z][q][1] * 16 + 16 + 16 + mapb[mapmarks[z][0][0] * 3 + 2] * 208) * 16 /
                                   208 - startY * 16) - drawOffsetY;
                        drawSpriteAt(images[27][0], 27, k, mapX - 5, mapY - 5, sprites);
                    }
                }
            }
        }
        drawFrames(images[27],
                   frames[27][35],
                   5, 208 - 5, 1, sprites[27],
                   (byte) 1, 0, 0, 27);
        // The legend squares use the same colours as the marker fills above. The second cell shows
        // a sprite instead of a colour.
        if (nodeid == 0) {
            fillBox(0, 208 - 47, 176, 47, 0);
            int x = 2;
            int x2Text = x + 11 + 2;
            int y = 208 - 35;
            final int cellWidth = 11 * 4;
            graphics.setColor(0xcd0021);
            graphics.fillRect(x, y, 12, 12);
            graphics.setColor(0x0000ff);
            graphics.fillRect(x + cellWidth * 2, y, 12, 12);
            graphics.setColor(0xffb700);
            graphics.fillRect(x + cellWidth * 3, y, 12, 12);
            drawSpriteAt(images[27][0], 27, k, x + cellWidth, y + 2, sprites);
            graphics.setColor(0xd0a460);
            graphics.drawString("БОСС", x2Text, y,
                                Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Вещь", x2Text + cellWidth, y,
                                Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Сохран.", x2Text + cellWidth * 2, y,
                                Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Картина", x2Text + cellWidth * 3, y,
                                Graphics.TOP | Graphics.LEFT);

            graphics.drawString("Карта открыта:" + engine.mapExplored[engine.mapIndex] + "% ", drawOffsetX, 207,
                                Graphics.HCENTER | Graphics.BOTTOM);
            // scroll bounds per map: {max Y, min Y, min X, max X}
            byte[][] map0p = new byte[][] {
                {5, 0, 0, 24},
                {0, 0, 0, 3},
                {2, 0, 0, 25},
                {4, 0, 0, 25},
                {8, 0, 0, 19},
                {4, 0, 0, 24},
                {5, 0, 0, 22},
                {9, 0, 0, 16},
                {8, 0, 0, 21},
                {29, 0, 0, 20}
            };
            if (startX > map0p[engine.mapIndex][2]) {
                this.engine.drawAssetImage(assets.textures[0], 0, -78, 27);

                this.engine.drawAssetImage(assets.textures[8], 0, -78, 27);
            }
            if (startX < map0p[engine.mapIndex][3]) {
                this.engine.drawAssetImage(assets.textures[1], 154, -78, 27);
                this.engine.drawAssetImage(assets.textures[9], 154, -78, 27);
            }
            if (startY < map0p[engine.mapIndex][0]) {
                this.engine.drawAssetImage(assets.textures[3], 85, 0, 27);
                this.engine.drawAssetImage(assets.textures[11], 85, 0, 27);
            }
            if (startY > map0p[engine.mapIndex][1]) {
                this.engine.drawAssetImage(assets.textures[2], 85, -146, 27);
                this.engine.drawAssetImage(assets.textures[10], 85, -146, 27);
            }
            drawSideFrames(1, images, sprites, frames);

        } else if (nodeid == 1) {
            drawText("0 - миникарта", 88, 168,
                     Graphics.TOP | Graphics.HCENTER, 0xffffff, fonts[0]);
        }
    }

    public void drawCombatPanel(byte[] slotBytes, byte[][] playerSlotsData, int first, Assets assets, Image[][] images, short[][][] sprites
                                            , short[][][][] frames) {
        engine.drawAssetImage(assets.textures[0], 88, -104, assets.imageSet);
        // Flag 73 adds an extra layer between the base panel and the frame animation.
        if (engine.flags[73] == 1) {
            engine.drawAssetImage(assets.textures[1], 88, -104, assets.imageSet);
        }
        int[] a2 = new int[]{1, 2, 3, 4, 5, 6};
        // a2 maps slot values 0..5 to frames 1..6. Any other value in playerSlotsData[0][0] goes
        // out of bounds.
        drawFrames(
            images[33],
            frames[33][a2[playerSlotsData[0][0]]],
            88, 104, 1,
            sprites[33], (byte)1, 0,0,33);
        engine.drawAssetImage(assets.textures[2], 88, -104, assets.imageSet);
        if (first == 1) {
            drawDeleteSaveConfirm(images, sprites, frames);
        }
    }

    public void drawSaveDialog(Image[][] images, Assets assets,
                               int mode,
                               String[][] SAVE_BADGE, short[][][] sprites,
                               short[][][][] frames) {
        // Mode 0 is saving in progress, 1 is saved, and 2 asks to pay 100 gold for the save. Any
        // other mode draws nothing.
        if (mode == 0) {
            drawFrames(images[27], frames[27][60], 0, 88, 1, sprites[27], (byte) 1, 0, 0, 27);
            drawOutlinedText(
                "сохранение...", 88, 126,
                Graphics.TOP | Graphics.HCENTER, graphics, fonts[0], 0x2a2321, 0xffffff);

            setTextStyle(0x2a2321, fonts[0]);
            drawWrappedText(graphics,
                            SAVE_BADGE[engine.settings[10]][0], 0x2a2321, 5 + 0,
                            126 + lineHeight - 2, lineHeight - 1, 166,
                            Graphics.TOP | Graphics.LEFT, fonts[0]);
        } else if (mode == 1) {
            drawFrames(images[27], frames[27][60], 0, 88, 1, sprites[27], (byte) 1, 0, 0, 27);
            drawOutlinedText(
                "Сохранено...", 88, 140,
                Graphics.TOP | Graphics.HCENTER, graphics, fonts[0], 0x2a2321, 0xffffff);
            engine.drawAssetImage(assets.textures[7], 88, -112, 27);
        } else if (mode == 2) {
            tileBackground(graphics, 0x2a2321, 0, 0, 176, 208);
            drawMapPanel(27, images, sprites, frames);
            drawText("Потратить " + 100 + " золотых",
                     88, 87,
                     Graphics.TOP | Graphics.HCENTER, 0x2a2321, fonts[0]);
            drawText("на сохранение игры?",
                     88, 87 + lineHeight,
                     Graphics.TOP | Graphics.HCENTER, 0x2a2321, fonts[0]);
            drawSideFrames(2, images, sprites, frames);
        }
    }

    public void drawLevelUpDialog(Image[][] images, Assets assets, Unit u,
                                  short[][][] sprites, short[][][][] frames) {
        final int x = 160 - 125;
        final int y = 50;
        final int l = 18;

        drawMapPanel(29, images, sprites, frames);
        engine.drawAssetImage(
            assets.textures[7], 88, -160,
            27);
        drawOutlinedText(
            "Уровень повышен!", 88, y,
            Graphics.TOP | Graphics.HCENTER, graphics, fonts[0], 0x2a2321, 0xffffff);
        String[] sl = new String[] {
            "Уровень",
            "Жизнь",
            "Магия",
            "Атака",
            "Защита"
        };

        // Each row prints the value at index 2 before the arrow and the value at index 0 after it.
        // The arrow is at 5 character widths and the second value at 7, so values longer than one
        // character can overlap the arrow.
        String[] sl2 = new String[] {
            u.limits[2] + "",
            u.bounds[2] + "",
            u.offset[2] + "",
            u.range[2] + "",
            u.defense[2] + ""
        };

        String[] sl3 = new String[] {
            u.limits[0] + "",
            u.bounds[0] + "",
            u.offset[0] + "",
            u.range[0] + "",
            u.defense[0] + ""
        };
        setTextStyle(0x2a2321, fonts[0]);
        for (int z = 0; z < sl.length; z++) {
            graphics.drawString(
                sl[z] + ":" + sl2[z], x, y + l * 1 + l * z, 0x10 |
                Graphics.LEFT);
            graphics.drawString(
                "-->", x + charWidth * 5, y + l * 1 + l * z,
                0x10 | Graphics.LEFT);
        }
        setTextStyle(0x50e9ef, fonts[0]);
        for (int z = 0; z < sl3.length; z++) {
            graphics.drawString(sl3[z], x + charWidth * 7, y + l * 1 + l * z, 0x10 |
                       Graphics.LEFT);
        }
    }

    public void drawWeaponUpgradeDialog(Image[][] images, Assets assets, int wbonusfrom, Unit u,
                                        String[][] WEAPON_GOLD, short[][][] sprites, short[][][][] frames) {

        final int x = 38;
        final int y = 50;
        final int l = 18;
        final int y2 = 30;
        drawMapPanel(29, images, sprites, frames);
        engine.drawAssetImage(assets.textures[7], 88, -160, 27);
        drawOutlinedText(
            "Уровень оружия повышен!", 176 / 2, y, Graphics.TOP |
            Graphics.HCENTER, graphics, fonts[0], 0x2a2321, 0xffffff);
        String[] sl = new String[] {
            "Уровень",
            "Атака"
        };

        // Attack is base times the level bonus times (100 + attack bonus), divided by 10000. For
        // example, 20 * 150 * 110 / 10000 = 33. Multiplying before the single division keeps
        // integer truncation to one step.
        String[] sl2 = new String[] {
            wbonusfrom + "",
            (engine.weaponAttack[u.state] * engine.weaponLevelBonus[wbonusfrom] * (100 + engine.attackBonus[0]) / 10000) + ""
        };

        // The old value uses level wbonusfrom and the new one uses u.level. Both must be valid
        // indexes into weaponLevelBonus.
        String[] sl3 = new String[] {
            u.level + "",
            (engine.weaponAttack[u.state] * engine.weaponLevelBonus[u.level] * (100 + engine.attackBonus[0]) / 10000) + ""
        };
        setTextStyle(0x2a2321, fonts[0]);
        for (int z = 0; z < sl.length; z++) {
            graphics.drawString(
                sl[z] + ":" + sl2[z], x, y + l * 1 + l * z, 0x10 |
                Graphics.LEFT);
            graphics.drawString(
                "-->", x + charWidth * 5, y + l * 1 + l * z,
                0x10 | Graphics.LEFT);
        }
        setTextStyle(0x50e9ef, fonts[0]);
        for (int z = 0; z < sl3.length; z++) {
            graphics.drawString(sl3[z], x + charWidth * 7, y + l * 1 + l * z, 0x10 |
                       Graphics.LEFT);
        }
        drawWrappedText(graphics,
                        "Поздравляю! Вы можете зачаровать оружие!", 0x2a2321, y2,
                        y + l * 3, l, 176 - y2 * 2, 0x10 |
                        Graphics.LEFT, fonts[0]);
    }
}
