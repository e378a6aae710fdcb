/*
 * Draws the map screen, main menu, save dialog and level-up and weapon-up panels onto the shared
 * static graphics context, for a 240x320 screen. drawMap works in three passes: region frames,
 * region fills tinted by owner lists, then door-like path marks. It then draws the animated
 * position marker, unit sprites, and in mode 0 a legend, a map-open percentage and scroll arrows.
 * The panel methods share one layout: a panel or sprite, an outlined title, then label columns
 * placed by charWidth and lineOffset. Each caller must set graphics, state, charWidth and
 * lineOffset before any draw call, since all methods read them without checks.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import game.GameData;
import game.Resources;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Resources, Runnable
{
    /**
     * Game state read by every draw method for current level, flags, slot choices and attack
     * tables, and used to draw icons; it must be set before drawing.
     */
    public GameState state;
    
    /**
     * Shared by all instances and written elsewhere; every method here draws into it and changes
     * its color, clip and font without restoring them.
     */
    static Graphics graphics;
    
    /**
     * Marker animation step; drawMap advances it by 2 per call and wraps it from above 10 back to
     * 2, so after the first frame it cycles 2, 4, 6, 8, 10.
     */
    int animFrame;
    /**
     * Pixel width of one text column step; value columns sit at 5 and 7 steps from the left edge.
     */
    int charWidth;
    int[] marquee;
    /**
     * Added to the y of every drawString here to shift text vertically for the current font.
     */
    int lineOffset;
    
    /**
     * Regions are triples in regions (size index, map x, map y), with width and height at
     * sizes[index*2] and sizes[index*2+1]; paths, flags and the owner lists are indexed by region
     * number i/3. Map y grows upward, so screen y is 142 minus the region's top edge in cells
     * times 16.
     */
    public void drawMap(Image[][] images, int mode, GameData gameData, byte[][][] owners, byte[] regions, byte[][] paths, byte[] flags, byte[] sizes, int markerX, int markerY, int viewX, int viewY, byte[][][] units, byte[][][] extras, short[][][] sprites, short[][][][] frameSettings) {
        final int x = 10;
        final int y = 10;
        final int width = 220;
        final int height = 230;
        final int cellSize = 16;
        final int originX = 113;
        final int pinSpacing = 3;
        final int pinSmall = 4;
        final int pinOffsetY = 178;
        boolean isWon = false;
        final int spriteId = 41;
        // The level flag is read at currentLevel+21, so levels 0 and 1 never set isWon; when set,
        // every region is drawn with owner colors whatever its own flag says.
        if (this.state.currentLevel >= 2 && this.state.levelFlags[this.state.currentLevel - 2 + 23] > 0) {
            isWon = true;
        }
        if (mode == 0) {
            fillTiled(GameCanvas.graphics, 2761505, 0, 0, 240, 320);
        }
        GameCanvas.graphics.setColor(13673568);
        // This clip limits all map drawing below to the 220x230 window at (10,10).
        GameCanvas.graphics.setClip(x, y, width, height);
        // Frames go in their own pass before any fill, so a neighbour's 2 px border can never
        // cover a region already filled. Example: a region at viewX,viewY with height 2 gets a
        // frame starting at (111,108), 4 px wider and taller than its fill.
        for (int i = 0; i < regions.length; i += 3) {
            final byte regionWidth = sizes[regions[i] * 2];
            final byte regionHeight = sizes[regions[i] * 2 + 1];
            GameCanvas.graphics.setColor(16777215);
            GameCanvas.graphics.fillRect(originX + (regions[i + 1] - viewX) * cellSize - 2, 320 - pinOffsetY - (regions[i + 2] - viewY + regionHeight) * cellSize - 2, regionWidth * cellSize + 4, regionHeight * cellSize + 4);
        }
        for (int i = 0; i < regions.length; i += 3) {
            final byte regionWidth = sizes[regions[i] * 2];
            final byte regionHeight = sizes[regions[i] * 2 + 1];
            // The base fill depends on isWon, a flag of 1 replaces it, and the owner checks below
            // replace that again; owner list 2 is checked last, so it wins for a region present in
            // several lists.
            if (isWon) {
                GameCanvas.graphics.setColor(0);
            }
            else {
                GameCanvas.graphics.setColor(4144959);
            }
            if (flags[i / 3] == 1) {
                GameCanvas.graphics.setColor(40764);
            }
            // This condition reduces to flag == 1 or isWon; only such regions get owner colors and
            // an outline.
            if ((flags[i / 3] == 1 && !isWon) || isWon) {
                if (game.GameLogic.indexOf((byte)(i / 3), owners[0][this.state.currentLevel]) >= 0) {
                    GameCanvas.graphics.setColor(13434913);
                }
                if (game.GameLogic.indexOf((byte)(i / 3), owners[1][this.state.currentLevel]) >= 0) {
                    GameCanvas.graphics.setColor(16758528);
                }
                if (game.GameLogic.indexOf((byte)(i / 3), owners[2][this.state.currentLevel]) >= 0) {
                    GameCanvas.graphics.setColor(255);
                }
            }
            GameCanvas.graphics.fillRect(originX + (regions[i + 1] - viewX) * cellSize, 320 - pinOffsetY - (regions[i + 2] - viewY + regionHeight) * cellSize, regionWidth * cellSize, regionHeight * cellSize);
            if ((flags[i / 3] == 1 && !isWon) || isWon) {
                GameCanvas.graphics.setColor(16777215);
                GameCanvas.graphics.drawRect(originX + (regions[i + 1] - viewX) * cellSize, 320 - pinOffsetY - (regions[i + 2] - viewY + regionHeight) * cellSize, regionWidth * cellSize, regionHeight * cellSize);
            }
        }
        // Path marks show for any nonzero flag, not only 1. Each path entry is a triple of cell x,
        // cell y inside the region, and a bit mask of edges to mark.
        for (int i = 0; i < regions.length; i += 3) {
            for (int p = 0; p < paths[i / 3].length; p += 3) {
                if (flags[i / 3] != 0 || isWon) {
                    final byte pathX = paths[i / 3][p + 0];
                    final byte pathY = paths[i / 3][p + 1];
                    // Bit 8 marks the cell's right edge (x+1) and bit 4 its left edge, each as a
                    // vertical line inset 3 px from both corners with 3 px crossbars at the ends.
                    if ((paths[i / 3][p + 2] & 0x8) == 0x8) {
                        final int startX = originX + (regions[i + 1] + pathX + 1 - viewX) * cellSize;
                        final int endX = startX;
                        final int startY = 320 - pinOffsetY - (regions[i + 2] + pathY + 1 - viewY) * cellSize + pinSpacing;
                        final int endY = 320 - pinOffsetY - (regions[i + 2] + pathY - viewY) * cellSize - pinSpacing;
                        GameCanvas.graphics.setColor(24710);
                        GameCanvas.graphics.drawLine(startX, startY, endX, endY);
                        GameCanvas.graphics.setColor(16777215);
                        GameCanvas.graphics.drawLine(startX - 1, startY, startX + 1, startY);
                        GameCanvas.graphics.drawLine(endX - 1, endY, endX + 1, endY);
                    }
                    if ((paths[i / 3][p + 2] & 0x4) == 0x4) {
                        final int startX = originX + (regions[i + 1] + pathX - viewX) * cellSize;
                        final int endX = startX;
                        final int startY = 320 - pinOffsetY - (regions[i + 2] + pathY + 1 - viewY) * cellSize + pinSpacing;
                        final int endY = 320 - pinOffsetY - (regions[i + 2] + pathY - viewY) * cellSize - pinSpacing;
                        GameCanvas.graphics.setColor(24710);
                        GameCanvas.graphics.drawLine(startX, startY, endX, endY);
                        GameCanvas.graphics.setColor(16777215);
                        GameCanvas.graphics.drawLine(startX - 1, startY, startX + 1, startY);
                        GameCanvas.graphics.drawLine(endX - 1, endY, endX + 1, endY);
                    }
                    // Bit 1 marks the cell's top edge (y+1, since y is flipped) and bit 2 its
                    // bottom edge as horizontal lines inset 3 px; their end marks have equal start
                    // and end points, so each is a single pixel.
                    if ((paths[i / 3][p + 2] & 0x1) == 0x1) {
                        final int startX = originX + (regions[i + 1] + pathX - viewX) * cellSize + pinSpacing;
                        final int endX = originX + (regions[i + 1] + pathX + 1 - viewX) * cellSize - pinSpacing;
                        final int startY = 320 - pinOffsetY - (regions[i + 2] + pathY + 1 - viewY) * cellSize;
                        final int endY = startY;
                        GameCanvas.graphics.setColor(24710);
                        GameCanvas.graphics.drawLine(startX, startY, endX, endY);
                        GameCanvas.graphics.setColor(16777215);
                        GameCanvas.graphics.drawLine(startX, startY, startX, endY);
                        GameCanvas.graphics.drawLine(endX, startY, endX, endY);
                    }
                    if ((paths[i / 3][p + 2] & 0x2) == 0x2) {
                        final int startX = originX + (regions[i + 1] + pathX - viewX) * cellSize + pinSpacing;
                        final int endX = originX + (regions[i + 1] + pathX + 1 - viewX) * cellSize - pinSpacing;
                        final int startY = 320 - pinOffsetY - (regions[i + 2] + pathY - viewY) * cellSize;
                        final int endY = startY;
                        GameCanvas.graphics.setColor(24710);
                        GameCanvas.graphics.drawLine(startX, startY, endX, endY);
                        GameCanvas.graphics.setColor(16777215);
                        GameCanvas.graphics.drawLine(startX, startY, startX, endY);
                        GameCanvas.graphics.drawLine(endX, startY, endX, endY);
                    }
                }
            }
        }
        GameCanvas.graphics.setColor(16711680);
        // The marker position is in world pixels, 240 per cell across and 320 per cell down,
        // scaled to 16 px cells; markerX 480 gives 480*16/240 = 32, two cells right of the origin.
        GameCanvas.graphics.fillRect(originX + ((markerX * cellSize / 240) - viewX * cellSize), 320 - ((markerY * cellSize / 320) - viewY * cellSize) - pinOffsetY, 2, 2);
        // The 2x2 dot and the animated marker share one point; animFrame is bumped after drawing,
        // so the step used now is the previous call's value.
        game.GameLogic.drawMarker(originX + ((markerX * cellSize / 240) - viewX * cellSize), 320 - ((markerY * cellSize / 320) - viewY * cellSize) - pinOffsetY, this.animFrame, 16777215, GameCanvas.graphics);
        this.animFrame += 2;
        if (this.animFrame > 10) {
            this.animFrame = 2;
        }
        // Each units group i names its region in units[i][0][0]; entries from index 1 are units
        // with x, y and a visibility field at [3], drawn only when it is 0.
        if (units != null) {
            for (int i = 0; i < units.length; ++i) {
                for (int j = 1; j < units[i].length; ++j) {
                    if (units[i][j][3] == 0) {
                        // Unit steps are 20 world pixels, shifted by one step left and two up,
                        // then scaled like the marker. Example: unit x 1 in region x 0 with viewX
                        // 0 gives (20-20)*16/240 = 0, so x = 113, and the sprite is drawn 5 px
                        // left and up of that.
                        final int unitX = (units[i][j][0] * 20 - 20 + regions[units[i][0][0] * 3 + 1] * 240) * cellSize / 240 - viewX * cellSize + originX;
                        final int unitY = 320 - ((units[i][j][1] * 20 + 20 + 20 + regions[units[i][0][0] * 3 + 2] * 320) * cellSize / 320 - viewY * cellSize) - pinOffsetY;
                        this.drawSprite(images[27][0], 27, spriteId, unitX - 5, unitY - 5, sprites);
                    }
                }
            }
        }
        this.drawSpriteSet(images[27], frameSettings[27][35], 5, 255, 1, sprites[27], (byte)1, 0, 0, 27);
        // Mode 0 adds the full legend bar, scroll arrows and navigation arrows; mode 1 only a
        // single help line; other modes add nothing.
        if (mode == 0) {
            // Legend slots are 60 px apart: slots 0, 2 and 3 get 12 px swatches in the same colors
            // the owner lists 0, 2 and 1 use on the map, and slot 1 shows the unit sprite.
            this.fillRectClipped(0, 257, 240, 63, 0);
            final int legendX = 2;
            int labelX = legendX + 15;
            final int legendY = 276;
            final int legendSpacing = 60;
            GameCanvas.graphics.setColor(13434913);
            GameCanvas.graphics.fillRect(legendX, legendY, 12, 12);
            GameCanvas.graphics.setColor(255);
            GameCanvas.graphics.fillRect(legendX + legendSpacing * 2, legendY, 12, 12);
            GameCanvas.graphics.setColor(16758528);
            GameCanvas.graphics.fillRect(legendX + legendSpacing * 3, legendY, 12, 12);
            this.drawSprite(images[27][0], 27, spriteId, legendX + legendSpacing, legendY + 2, sprites);
            GameCanvas.graphics.setColor(13673568);
            String label = "\u0411\u041e\u0421\u0421";
            int textX = labelX;
            int textY = legendY + this.lineOffset;
            GameCanvas.graphics.drawString(label, textX, textY, Graphics.LEFT | Graphics.TOP);
            label = "\u0412\u0435\u0449\u044c";
            textX = labelX + legendSpacing;
            textY = legendY + this.lineOffset;
            GameCanvas.graphics.drawString(label, textX, textY, Graphics.LEFT | Graphics.TOP);
            label = "\u0421\u043e\u0445\u0440\u0430\u043d.";
            textX = labelX + legendSpacing * 2;
            textY = legendY + this.lineOffset;
            GameCanvas.graphics.drawString(label, textX, textY, Graphics.LEFT | Graphics.TOP);
            label = "\u041a\u0430\u0440\u0442\u0438\u043d\u0430";
            textX = labelX + legendSpacing * 3;
            textY = legendY + this.lineOffset;
            GameCanvas.graphics.drawString(label, textX, textY, Graphics.LEFT | Graphics.TOP);
            // The percentage is read for the current level, and the text is anchored by its bottom
            // edge at the screen's last row plus lineOffset.
            final String mapText = "\u041a\u0430\u0440\u0442\u0430 \u043e\u0442\u043a\u0440\u044b\u0442\u0430:" + this.state.mapOpenPercent[this.state.currentLevel] + "%";
            final int mapTextX = 120;
            final int mapTextY = 319 + this.lineOffset;
            GameCanvas.graphics.drawString(mapText, mapTextX, mapTextY, Graphics.HCENTER | Graphics.BOTTOM);
            // scroll bounds per level; an arrow is shown on each side where more map lies
            final byte[][] scrollLimits = { { 5, 0, 0, 24 }, { 0, 0, 0, 3 }, { 2, 0, 0, 25 }, { 4, 0, 0, 25 }, { 8, 0, 0, 19 }, { 4, 0, 0, 24 }, { 5, 0, 0, 22 }, { 9, 0, 0, 16 }, { 8, 0, 0, 21 }, { 29, 0, 0, 20 } };
            // Each visible arrow is two icons drawn at the same spot, the second over the first.
            if (viewY < scrollLimits[this.state.currentLevel][0]) {
                this.state.drawIcon(gameData.icons[3], 112, 0, 27);
                this.state.drawIcon(gameData.icons[11], 112, 0, 27);
            }
            if (viewY > scrollLimits[this.state.currentLevel][1]) {
                this.state.drawIcon(gameData.icons[2], 112, -244, 27);
                this.state.drawIcon(gameData.icons[10], 112, -244, 27);
            }
            if (viewX > scrollLimits[this.state.currentLevel][2]) {
                this.state.drawIcon(gameData.icons[0], 0, -125, 27);
                this.state.drawIcon(gameData.icons[8], 0, -125, 27);
            }
            if (viewX < scrollLimits[this.state.currentLevel][3]) {
                this.state.drawIcon(gameData.icons[1], 209, -125, 27);
                this.state.drawIcon(gameData.icons[9], 209, -125, 27);
            }
            this.drawArrows(1, images, sprites, frameSettings);
        }
        else if (mode == 1) {
            this.drawLabel("0 - \u043c\u0438\u043d\u0438\u043a\u0430\u0440\u0442\u0430", 120, 260, Graphics.TOP | Graphics.HCENTER, 16777215, Resources.fonts[0]);
        }
    }
    
    /**
     * The background icon always comes first, then an overlay when flag 73 is 1, then the menu
     * sprite whose frame is the first choice plus one (choice 0 gives frame 1), then icon 2 on
     * top; mode 1 adds a deletion notice last.
     */
    public void drawMainMenu(final byte[] values, final byte[][] choices, final int mode, final GameData gameData, final Image[][] images, final short[][][] sprites, final short[][][][] frameSettings) {
        this.state.drawIcon(gameData.icons[0], 120, -160, gameData.anchor);
        if (this.state.flags[73] == 1) {
            this.state.drawIcon(gameData.icons[1], 120, -160, gameData.anchor);
        }
        // Choices outside 0 to 5 fall past this table and throw.
        final int[] frameIds = { 1, 2, 3, 4, 5, 6 };
        this.drawSpriteSet(images[33], frameSettings[33][frameIds[choices[0][0]]], 120, 100, 1, sprites[33], (byte)1, 0, 0, 33);
        this.state.drawIcon(gameData.icons[2], 120, -160, gameData.anchor);
        if (mode == 1) {
            this.drawGameDeleted(images, sprites, frameSettings);
        }
    }
    
    /**
     * Modes 0 and 1 share sprite frame 60 and differ in title and what follows it; mode 2 clears
     * the screen for a confirmation panel; other modes draw nothing.
     */
    public void drawSaveDialog(final Image[][] images, final GameData gameData, final int mode, final String[][] texts, final short[][][] sprites, final short[][][][] frameSettings) {
        if (mode == 0) {
            this.drawSpriteSet(images[27], frameSettings[27][60], 0, 80, 1, sprites[27], (byte)1, 0, 0, 27);
            this.drawOutlinedText("\u0421\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u0435...", 120, 190, Graphics.TOP | Graphics.HCENTER, GameCanvas.graphics, Resources.fonts[0], 2761505, 16777215);
            // setupGraphics sets color and font before drawWrapped; the wrapped text comes from
            // the slot chosen at selectedSlot[10], laid out from (5,210) with 20 px lines and 230
            // px width.
            this.setupGraphics(2761505, Resources.fonts[0]);
            this.drawWrapped(GameCanvas.graphics, texts[this.state.selectedSlot[10]][0], 2761505, 5, 210, 20, 230, Graphics.TOP | Graphics.LEFT, Resources.fonts[0]);
        }
        else if (mode == 1) {
            this.drawSpriteSet(images[27], frameSettings[27][60], 0, 80, 1, sprites[27], (byte)1, 0, 0, 27);
            this.drawOutlinedText("\u0421\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u043e...", 120, 210, Graphics.TOP | Graphics.HCENTER, GameCanvas.graphics, Resources.fonts[0], 2761505, 16777215);
            this.state.drawIcon(gameData.icons[7], 120, -170, 27);
        }
        else if (mode == 2) {
            this.fillTiled(GameCanvas.graphics, 2761505, 0, 0, 240, 320);
            this.drawPanel(27, images, sprites, frameSettings);
            // The two confirmation lines sit 22 px apart on the panel drawn just before.
            this.drawLabel("\u041f\u043e\u0442\u0440\u0430\u0442\u0438\u0442\u044c 100 \u0437\u043e\u043b\u043e\u0442\u044b\u0445", 120, 127, Graphics.TOP | Graphics.HCENTER, 2761505, Resources.fonts[0]);
            this.drawLabel("\u043d\u0430 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u0435 \u0438\u0433\u0440\u044b?", 120, 149, Graphics.TOP | Graphics.HCENTER, 2761505, Resources.fonts[0]);
            this.drawArrows(2, images, sprites, frameSettings);
        }
    }
    
    /**
     * Index 2 of each UnitStats array holds the value before the gain and index 0 the value after;
     * both columns use the same five labels in order.
     */
    public void drawLevelUp(final Image[][] images, final GameData gameData, final game.UnitStats unitStats, final short[][][] sprites, final short[][][][] frameSettings) {
        final int left = 45;
        final int top = 80;
        final int rowHeight = 26;
        final int iconY = 242;
        this.drawPanel(29, images, sprites, frameSettings);
        this.state.drawIcon(gameData.icons[7], 120, -iconY, 27);
        this.drawOutlinedText("\u0423\u0440\u043e\u0432\u0435\u043d\u044c \u043f\u043e\u0432\u044b\u0448\u0435\u043d!", 120, top, Graphics.TOP | Graphics.HCENTER, GameCanvas.graphics, Resources.fonts[0], 2761505, 16777215);
        final String[] labels = { "\u0423\u0440\u043e\u0432\u0435\u043d\u044c", "\u0416\u0438\u0437\u043d\u044c", "\u041c\u0430\u0433\u0438\u044f", "\u0410\u0442\u0430\u043a\u0430", "\u0417\u0430\u0449\u0438\u0442\u0430" };
        final String[] oldValues = { "" + unitStats.level[2], "" + unitStats.life[2], "" + unitStats.magic[2], "" + unitStats.attack[2], "" + unitStats.defense[2] };
        final String[] newValues = { "" + unitStats.level[0], "" + unitStats.life[0], "" + unitStats.magic[0], "" + unitStats.attack[0], "" + unitStats.defense[0] };
        // Labels and arrows are drawn in one color and all new values in a second, so the color
        // changes once per pass instead of once per row. Rows are 26 px apart from y 106, reaching
        // 210 for the fifth row, plus lineOffset.
        this.setupGraphics(2761505, Resources.fonts[0]);
        for (int i = 0; i < labels.length; ++i) {
            GameCanvas.graphics.drawString(labels[i] + ":" + oldValues[i], left, top + rowHeight + rowHeight * i + this.lineOffset, Graphics.LEFT | Graphics.TOP);
            GameCanvas.graphics.drawString("-->", left + this.charWidth * 5, top + rowHeight + rowHeight * i + this.lineOffset, Graphics.LEFT | Graphics.TOP);
        }
        this.setupGraphics(5302767, Resources.fonts[0]);
        for (int j = 0; j < newValues.length; ++j) {
            GameCanvas.graphics.drawString(newValues[j], left + this.charWidth * 7, top + rowHeight + rowHeight * j + this.lineOffset, Graphics.LEFT | Graphics.TOP);
        }
    }
    
    /**
     * Only two rows here, 20 px apart, and the message below starts after a skipped third row at y
     * 140, wrapped within 168 px from x 36.
     */
    public void drawWeaponUp(final Image[][] images, final GameData gameData, final int previousLevel, final game.UnitStats unitStats, final String[][] texts, final short[][][] sprites, final short[][][][] frameSettings) {
        this.drawPanel(29, images, sprites, frameSettings);
        this.state.drawIcon(gameData.icons[7], 120, -242, 27);
        final int left = 45;
        final int top = 80;
        final int rowHeight = 20;
        final int margin = 36;
        this.drawOutlinedText("\u0423\u0440\u043e\u0432\u0435\u043d\u044c \u043e\u0440\u0443\u0436\u0438\u044f \u043f\u043e\u0432\u044b\u0448\u0435\u043d!", 120, top, Graphics.TOP | Graphics.HCENTER, GameCanvas.graphics, Resources.fonts[0], 2761505, 16777215);
        final String[] labels = { "\u0423\u0440\u043e\u0432\u0435\u043d\u044c", "\u0410\u0442\u0430\u043a\u0430" };
        // Attack is base attack times the weapon level factor times 100 plus bonus, over 10000,
        // since both factors are percentages. Example: base 50, factor 120, bonus 20 gives
        // 50*120*120/10000 = 72; integer division drops any fraction.
        final String[] oldValues = { "" + previousLevel, "" + this.state.attackBase[unitStats.typeIndex] * this.state.unitLevel[previousLevel] * (100 + this.state.bonusPercent[0]) / 10000 };
        // The new level is targetIndex, used both as shown level and to pick the factor in
        // unitLevel.
        final String[] newValues = { "" + unitStats.targetIndex, "" + this.state.attackBase[unitStats.typeIndex] * this.state.unitLevel[unitStats.targetIndex] * (100 + this.state.bonusPercent[0]) / 10000 };
        this.setupGraphics(2761505, Resources.fonts[0]);
        for (int i = 0; i < labels.length; ++i) {
            GameCanvas.graphics.drawString(labels[i] + ":" + oldValues[i], left, top + rowHeight + rowHeight * i + this.lineOffset, Graphics.LEFT | Graphics.TOP);
            GameCanvas.graphics.drawString("-->", left + this.charWidth * 5, top + rowHeight + rowHeight * i + this.lineOffset, Graphics.LEFT | Graphics.TOP);
        }
        this.setupGraphics(5302767, Resources.fonts[0]);
        for (int j = 0; j < newValues.length; ++j) {
            GameCanvas.graphics.drawString(newValues[j], left + this.charWidth * 7, top + rowHeight + rowHeight * j + this.lineOffset, Graphics.LEFT | Graphics.TOP);
        }
        this.drawWrapped(GameCanvas.graphics, "\u041f\u043e\u0437\u0434\u0440\u0430\u0432\u043b\u044f\u044e! \u0412\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u0437\u0430\u0447\u0430\u0440\u043e\u0432\u0430\u0442\u044c \u043e\u0440\u0443\u0436\u0438\u0435!", 2761505, margin, top + rowHeight * 3, rowHeight, 240 - margin * 2, Graphics.TOP | Graphics.LEFT, Resources.fonts[0]);
    }
}
