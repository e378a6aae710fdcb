/*
 * Renders the game's 240 by 320 screens: the in-play status panel with health, mana, experience
 * and boss bars, the main menu, the skill tab screen and the character sheet. Most methods draw
 * through the static graphics field, and text drawn directly adds lineOffset to its y. Several
 * sprite calls to drawSpriteSet compute their y as 260 minus a layout y. Values come from the
 * passed-in data arrays and from state, which supplies flags, the enemy list, image sets and
 * weapon tables.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.GameData;
import game.GameLogic;
import game.PlayerData;
import game.Resources;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Resources, Runnable {

    /**
     * Shared game state: drawStatusPanel reads flags 6 and 43 and the enemy list, fillTiled reads
     * image set 35, and the weapon views read its weapon tables.
     */
    public GameState state;
    public boolean running;
    /**
     * Static, so shared by every instance; each method here without a Graphics parameter draws
     * with it, so it must be set before any drawing call.
     */
    static Graphics graphics;
    /**
     * Low-health blink toggle, changed only by drawStatusPanel.
     */
    int blinkPhase;
    int[] marquee;
    /**
     * Vertical shift added to the y of text drawn by drawWrapped, drawLabel, drawStatusTabs and
     * drawCharacterScreen; the outlined numbers in drawStatusPanel do not add it.
     */
    int lineOffset;

    /**
     * Draws the in-play panel in one pass: background, health and mana bars with readouts, gold
     * and level, then either the boss bar or the weapon and experience bars, then an optional
     * emote, and finally updateScroll. playerData.health[1] and mana[1] must be nonzero, as they
     * divide bar widths.
     */
    public void drawStatusPanel(Image images[][], GameData gameData, PlayerData playerData, short eventPhase, short bigDisChange, short bossIndex, byte[][] monsterStats, int event, byte[][] events, String texts[][][][], short[][][] sprites, short[][][][] frameSettings) {
        // Resets the clip to the full screen so that clipping left by an earlier call cannot cut
        // off the panel.
        graphics.setClip(0, 0, 240, 320);
        graphics.setFont(Resources.fonts[0]);
        drawSpriteSet(images[26], frameSettings[26][130],
                      0, 260, 1,
                      sprites[26], (byte) 1, 0, 0, 26);
        // Both bars are 78 px wide and end at x 183, just left of the readouts drawn from x 185.
        drawBar(105, 15, 78, 4, playerData.health[0], playerData.health[1], 0xFFBEF3,
                0xC31010, 0x850000);
        drawBar(105, 28, 78, 4, playerData.mana[0], playerData.mana[1], 0x71D3EF,
                0x1907C9, 0x0C0179);
        // Low health means below two fifths of max, in integer math: with max 100 the bar blinks
        // at 39 and below; with max 7, 14 / 5 = 2, so only health 0 or 1 blinks.
        if ((playerData.health[0] < (playerData.health[1] * 2) / 5)) {
            // blinkPhase alternates 0,1 on each call, so the white overlay shows on every other frame.
            blinkPhase = ++blinkPhase > 1 ? 0 : blinkPhase;
            if (blinkPhase % 2 == 0) {
                fillRectClipped(105, 15, ((playerData.health[0] * 78) / playerData.health[1]), 4, 0xFFFFFF);
            }
        }
        // The mana bar flashes white only while flags[6] is positive and even; odd, zero or
        // negative values draw no flash.
        if ((state.flags[6] > 0) && (state.flags[6] % 2 == 0)) {
            fillRectClipped(105, 28, ((playerData.mana[0] * 78) / playerData.mana[1]), 4, 0xFFFFFF);
        }

        // Gold is right-aligned to end at x 225, measured with the same font used to draw it, and
        // its icon sprite is placed 5 px left of the text.
        int goldWidth = Resources.fonts[0].stringWidth("" + playerData.gold[0]);
        drawOutlinedText("" + playerData.gold[0], 225 - goldWidth, 42, graphics.TOP | graphics.LEFT,
                graphics, Resources.fonts[0], 0x2A2321, 0xFDFFCA);
        drawSpriteSet(images[26], frameSettings[26][358],
                      225 - goldWidth - 5, 215, 1,
                      sprites[26], (byte) 1, 0, 0, 26);
        drawOutlinedText("" + playerData.level[0], 79, 17, graphics.TOP | graphics.HCENTER,
                graphics, Resources.fonts[0], 0x2A2321, 0xFDFFCA);
        drawNumber(images, playerData.health[0], playerData.health[1], 185, 13,
                   sprites, frameSettings);
        drawNumber(images, playerData.mana[0], playerData.mana[1], 185, 26,
                   sprites, frameSettings);
        // Indexed by monsterStats[bossIndex][1] - 11, so that value must lie between 11 and 19.
        int[] faces = {5, 1, 2, 5, 4, 1, 2, 5, 4};
        // The boss layout is used only when bossIndex is nonnegative, the enemy array exists and
        // its first entry is active; otherwise the weapon and experience bars fill the bottom
        // strip.
        if (bossIndex >= 0 && state.enemies != null && state.enemies[0].active) {
            int type = monsterStats[bossIndex][1] - 11;
            // Clears a 49 by 22 block at (186, 293) to black before the boss face sprite is drawn
            // over it.
            this.fillRectClipped(186, 293, 49, 22, 0x00000000);
            drawSpriteSet(images[26], frameSettings[26][131],
                          0, -60, 1,
                          sprites[26], (byte) 1, 0, 0, 26);
            drawSpriteSet(images[31], frameSettings[31][faces[type]],
                          225, -56, 1,
                          sprites[31], (byte) 1, 0, 0, 31);
            // The boss bar is 137 px wide and uses the same colors as the player's health bar.
            drawBar(21, 301, 137, 4, state.enemies[0].health[0], state.enemies[0].health[1], 0xFFBEF3,
                    0xC31010, 0x850000);
        } else {
            drawSpriteSet(images[26], frameSettings[26][237],
                          0, -60, 1,
                          sprites[26], (byte) 1, 0, 0, 26);
            // At weapon level 4 and above the bar is drawn full as 1 of 1 and weaponXpNeeded is
            // not called; drawCharacterScreen shows a dash text for the same case.
            if (playerData.weaponLevel >= 4) {
                drawBar(78, 307, 109, 4, 1, 1, 0xFFF3A5, 0xEBA600, 0xC96707);
            } else {
                drawBar(78, 307, 109, 4, state.weaponXp[playerData.weaponIndex], state.weaponXpNeeded(playerData.weaponType, playerData.weaponLevel), 0xFFF3A5, 0xEBA600, 0xC96707);
            }
            drawBar(78, 294, 109, 4, playerData.experience[0], playerData.experience[1], 0xB9FF66, 0x4E9100, 0x2D5201);
        }
        // An emote is drawn only for a nonzero action index whose type is 1, and only while
        // eventPhase is nonzero.
        if (event > 0 && events[event][1] == 1 && eventPhase != 0) { //emote          
            // The emote number is stored as text in texts[2], picked by the action's text index
            // and the variant in flags[43]; a nonnumeric entry throws NumberFormatException.
            short emote = Short.parseShort(texts[2][events[event][2]][state.flags[43]][0]);
            // A negative value means no emote; emote 0 is anchored at x 0 and any other at x 240,
            // on opposite screen edges.
            if (emote >= 0) {
                if (emote == 0) {
                    drawSpriteSet(images[31], frameSettings[31][emote],
                                  0, 80, 1,
                                  sprites[31], (byte) 1, 0, 0, 31);
                } else {
                    drawSpriteSet(images[31], frameSettings[31][emote],
                                  240, 80, 1,
                                  sprites[31], (byte) 1, 0, 0, 31);
                }
            }
        }
        // updateScroll runs once per call, after all panel drawing.
        updateScroll();
    }

    // Draws current and max as digit sprites with a separator sprite between them.
    private void drawNumber(Image[][] images, int current, int max, int x, int y, short[][][] sprites, short[][][][] frameSettings) {
        // With 45 and 120 the calls place two digits, a separator and three digits, 5 px apart at
        // x+5 through x+30; no sprite is drawn at x itself.
        int digits = GameLogic.digitCount(current);

        int spacing = 5;

        // Frames 39 to 48 of set 27 are indexed by digit, so each digit must stay in 0 to 9.
        int baseFrame = 39;
        for (int i = 0; i < digits; i++) {
            int digit = (current % GameLogic.powerOfTen(digits+1-i))/(GameLogic.powerOfTen(digits-i));
            x += spacing;
            drawSpriteSet(images[27], frameSettings[27][baseFrame + digit],
                          x, 260 - y, 1,
                          sprites[27], (byte) 1, 0, 0, 27);
        }
        // Frame 79 is the separator, one step after the last digit of current.
        x +=spacing;
        drawSpriteSet(images[27], frameSettings[27][79],
                      x, 260 - y, 1,
                      sprites[27], (byte) 1, 0, 0, 27);
        // digits is reused for max, and x continues from the separator so both numbers read as one
        // string.
        digits = GameLogic.digitCount(max);
        for (int i = 0; i < digits; i++) {
            int digit = (max % GameLogic.powerOfTen(digits+1-i))/(GameLogic.powerOfTen(digits-i));
            x += spacing;
            drawSpriteSet(images[27], frameSettings[27][baseFrame + digit],
                          x, 260 - y, 1,
                          sprites[27], (byte) 1, 0, 0, 27);
        }
    }

    /**
     * Paints a 4-row bar: a 1 px highlight in highlightColor, a 2 px body in bodyColor and a 1 px shadow in shadowColor.
     */
    private void drawBar(int x, int y, int w, int h, int current, int max, int highlightColor, int bodyColor, int shadowColor) {
        // Fill width is w * current / max, multiplied before dividing so that small ratios survive. For
        // example, 78 * 50 / 100 = 39 px. max must be nonzero.
        fillRectClipped(x, y, (w * current / max), 1, highlightColor);
        fillRectClipped(x, y + 1, (w * current / max), 2, bodyColor);
        fillRectClipped(x, y + 3, (w * current / max), 1, shadowColor);
    }

    /**
     * Covers the area with whole copies of image set 35, row by row; only complete tiles are
     * drawn, so with w 240 and 32 px tiles 7 columns fill 224 px and the last 16 px keep what was
     * there. Tile sizes must be nonzero, and the clip set here stays in force after return.
     */
    public void fillTiled(Graphics g, int c, int x, int y, int w, int h) {
        int tileWidth = state.imageSets[35][0].getWidth();
        int tileHeight = state.imageSets[35][0].getHeight();
        g.setClip(x, y, w + 1, h + 1);
        for (int row = 0; row < (h / tileHeight); row++) {
            for (int column = 0; column < (w / tileWidth); column++) {
                g.drawImage(state.imageSets[35][0],
                            x + column * tileWidth, y + row * tileHeight,
                            graphics.LEFT | graphics.TOP);
            }
        }
    }

    /**
     * Wraps text every charsPerLine characters, assuming a fixed character width.
     */
    public void drawWrapped(Graphics g, String text, int color, int x, int y, int lineHeight,
                             int maxWidth, int anchor, Font font) {
        // indices[0] is the start of the current line and indices[1] its end; each pass draws one
        // line and moves the start to the old end.
        int[] indices = {0, 0};
        int line = 0;
        // maxWidth must be at least one character width. With charsPerLine at 0 the index stops
        // advancing.
        int charsPerLine = (maxWidth / GameLogic.charWidth(font));
        // Only the color is set on g; font serves to measure character width, so g must already
        // hold that font for the wrap to match.
        g.setColor(color);

        String lineText = "";
        char noBreakChars[] = {'，', '。', '！', '？', '…', '—'};
        while (indices[1] < text.length()) {
            // The final line takes all remaining text.
            if (indices[1] + charsPerLine >= text.length()) {
                indices[1] = text.length();
            } else if (GameLogic.indexOf(text.charAt(indices[1] + charsPerLine), noBreakChars) >= 0) {
                indices[1] += (1 + charsPerLine);
            } else {
                indices[1] += charsPerLine;
            }

            lineText = text.substring(indices[0], indices[1]);
            indices[0] = indices[1];
            // Line n is drawn at y + lineHeight * n + lineOffset, all with the same x and anchor.
            g.drawString(lineText, x, y + lineHeight * line+lineOffset, anchor);
            line++;
        }
    }

    /**
     * Draws the main menu, with selection[0] as the selected entry. entries.length must not exceed the 5
     * labels.
     */
    public void drawMenu(Image[][] images, byte[] entries, byte[] selection, short[][][] sprites, short[][][][] frameSettings) {
        graphics.setClip(0, 0, 240, 320);
        // The tiled background covers the whole screen; the clip fillTiled leaves is reset later
        // by each drawLabel.
        fillTiled(graphics, 0x2A2321, 0, 0, 240, 320);
        String[] labels = {"карта", "в игру", "справочник", "настройки", "выход"};
        int lineHeight = 22;
        // With 5 labels this gives x 140 and a top y of 320 - 110 - 30 = 180; entry e sits at y
        // 180 + 22e and its label at (193, 186 + 22e).
        int centeredX = 240 / 2 + 20;
        int centeredY = 320 - labels.length * lineHeight - 30;
        // The selected entry is drawn 12 px further left, at x 128.
        int selectedX = centeredX - 12;
        int selectedY = centeredY;
        int textOffX = 53;
        int textOffY = 6;
        // Unselected entries are drawn first, last to first, and the selected one afterwards so
        // its sprite lies on top. If selection[0] is out of range, no entry is shifted.
        for (int entry = entries.length - 1; entry >= 0; entry--) {
            if (entry == selection[0]) {
                continue;
            }
            drawSpriteSet(images[27], frameSettings[27][36],
                          centeredX, 260 - (centeredY + lineHeight * entry),
                          1, sprites[27], (byte) 1, 0, 0, 27);
            drawLabel(labels[entry], centeredX + textOffX, centeredY + lineHeight * entry + textOffY,
                      graphics.TOP | graphics.HCENTER, 0xFFFFFF, Resources.fonts[0]);
        }
        for (int entry = 0; entry < entries.length; entry++) {
            if (entry == selection[0]) {
                drawSpriteSet(images[27], frameSettings[27][36],
                              selectedX, 260 - (selectedY
                                                + lineHeight * entry), 1,
                              sprites[27], (byte) 1, 0, 0, 27);
                drawLabel(labels[entry], selectedX + textOffX, selectedY + lineHeight * entry + textOffY,
                          graphics.TOP | graphics.HCENTER, 0xFFFFFF, Resources.fonts[0]);
            }
        }
        drawArrows(2, images, sprites, frameSettings);
    }

    public void drawLabel(String text, int x, int y, int anchor, int color, Font font) {
        // Each label resets color, font and a full-screen clip, so text is unaffected by any clip
        // left by earlier drawing.
        setupGraphics(color, font);
        graphics.drawString(text, x, y+lineOffset, anchor);
    }

    public void setupGraphics(int color, Font font) {

        graphics.setColor(color);
        graphics.setFont(font);
        graphics.setClip(0, 0, 240, 320);
    }

    public void drawStatusTabs(Image[][] images, GameData gameData, byte[] skills, int selected, short[][][] sprites, short[][][][] frameSettings) {
        int chapter = 5;
        int bgID = 27;
        int bgX = 4;
        int bgWidth = 230, bgHeight = 106;
        // Clears to black, then draws panel 5 and a 230 by 106 tiled strip at (4, 25) before the
        // selected skill's picture, the two icons and the numeral tabs.
        this.fillRectClipped(0, 0, 240, 320, 0x000000);
        drawPanel(chapter, images, sprites, frameSettings);
        drawTiledImage(images[bgID], bgID, sprites[bgID],bgX, 25, bgWidth, bgHeight);
 
        // Skill codes 21 to 25 pick frames 0 to 4 of set 27; any other code draws no picture.
        switch(skills[selected]) {
            case 21: drawSpriteSet(images[bgID], frameSettings[27][0], 1, 259, 1, sprites[bgID], (byte)1, 0, 0, bgID); break;
            case 22: drawSpriteSet(images[bgID], frameSettings[27][1], 1, 259, 1, sprites[bgID], (byte)1, 0, 0, bgID); break;
            case 23: drawSpriteSet(images[bgID], frameSettings[27][2], 1, 259, 1, sprites[bgID], (byte)1, 0, 0, bgID); break;
            case 24: drawSpriteSet(images[bgID], frameSettings[27][3], 1, 259, 1, sprites[bgID], (byte)1, 0, 0, bgID); break;         
            case 25: drawSpriteSet(images[bgID], frameSettings[27][4], 1, 259, 1, sprites[bgID], (byte)1, 0, 0, bgID);
        }
        String[] numerals = {"I","II","III","IV","V"};        
        int numeralX = 46;
        int numeralY = 8;
        // Numerals sit at x 46 + 38 * index: 46, 84, 122, 160 and 198 for five skills.
        int numeralStep = 38;
        int leftIconX = 17;
        int leftIconY = -143;
        int rightIconX = 192;
        int rightIconY = -143;
        state.drawIcon(gameData.icons[0], leftIconX, leftIconY, bgID);
        state.drawIcon(gameData.icons[1], rightIconX, rightIconY, bgID);
        
        drawLabel(" ", 120, 142, 
                  graphics.TOP | graphics.HCENTER, 0xFFFFFF, Resources.fonts[0]);
        // Sets color, font and full clip once for the whole numeral loop.
        setupGraphics(0x2A2321, Resources.fonts[0]);
        for(int skill = 0; skill < skills.length; skill++) {
            // The selected numeral is raised 3 px. skills.length must not exceed the 5 numerals.
            if(skill == selected) {
                
                this.graphics.drawString(numerals[skill], numeralX + numeralStep*skill, numeralY-3+lineOffset, graphics.TOP | graphics.HCENTER);
            } else {
                this.graphics.drawString(numerals[skill], numeralX + numeralStep*skill, numeralY+lineOffset, graphics.TOP | graphics.HCENTER);
            }
        }
    }
    
    public void drawCharacterScreen(Image[][] images, int[] statUps, byte[][] inventory, int[] weaponXp, byte[] pTS, PlayerData playerData, 
            String[][] strings, short[][][] sprites, short[][][][] frameSettings) {
        // Lays out player stats at x 88 in rows 20 px apart from y 31, then the weapon block from
        // y 175 with attack, level, experience and three charm slots.
        drawArrows(1, images, sprites, frameSettings);
        int frameSizeY = 60;
        int frameOffY = 49;
        int frameOffX = 25;
        int offStartX = 88;
        int offStartY = 31;        
        int yIncrement = 20;
        int centeredX = 49;
        int centeredY = 111;
        int infoX = 30;
        int infoY = 175;
        int imageWidthInfo = 37;
        int infoOffX = imageWidthInfo + 35;
        int textOffYIncrement = 20;
        int charmRowStep = 24;
        
        // Dark 50 by 60 fill at (25, 49), drawn before sprite 0 of set 31 so the sprite lies over
        // it.
        fillRectClipped(frameOffX, frameOffY, 50, frameSizeY, 0x0E0813);   
        drawSpriteSet(images[31], frameSettings[31][0],
                      23, 152,1, 
                        sprites[31], (byte) 1, 0, 0, 31);      
        
        drawSpriteSet(images[27], frameSettings[27][24],
                      20, 221, 
                      1, sprites[27], (byte) 1, 0, 0, 27);        
        // Color and font for the stat strings below are set once here.
        setupGraphics(0x2A2321, Resources.fonts[0]);
        
        this.graphics.drawString("Жизнь: "+playerData.health[0]+"/"
                +playerData.health[1], offStartX, offStartY+lineOffset, graphics.TOP | graphics.LEFT);
        this.graphics.drawString("Магия: "+playerData.mana[0]+"/"
                +playerData.mana[1], offStartX, offStartY+yIncrement+lineOffset, graphics.TOP | graphics.LEFT);
        this.graphics.drawString("Опыт: "+playerData.experience[0]+"/"
                +playerData.experience[1], offStartX, offStartY+yIncrement*2+lineOffset, graphics.TOP | graphics.LEFT);
        this.graphics.drawString("Атака: "+playerData.attack[1], offStartX, offStartY+yIncrement*3+lineOffset, graphics.TOP | graphics.LEFT);
        this.graphics.drawString("Защита: "+playerData.defense[1], offStartX, offStartY+yIncrement*4+lineOffset, graphics.TOP | graphics.LEFT);
        
        this.graphics.drawString("Уровень: "+playerData.level[0], centeredX, centeredY+lineOffset,
                graphics.TOP | graphics.HCENTER);
        this.graphics.drawString("Оружие: ", infoX, infoY+lineOffset,
                            graphics.TOP | graphics.LEFT);               
        // Weapon attack applies two percentages with one division: base × level percent × (100 +
        // bonus) / 10000; base 50, level percent 120 and bonus 10 give 660000 / 10000 = 66,
        // truncated.
        this.graphics.drawString("Атака: "+(state.weaponAttack[playerData.weaponIndex]*state.levelAttackPercent[playerData.weaponLevel]*(100+state.attackBonus[0])/10000), 
                        infoX + imageWidthInfo + 35, infoY+lineOffset, graphics.TOP | graphics.LEFT);
        this.graphics.drawString("Уровень: "+playerData.weaponLevel, 
                infoX, infoY+textOffYIncrement+lineOffset, graphics.TOP | graphics.LEFT);
        // Below level 4 experience shows current and needed; from 4 on a dash text is shown,
        // matching the full bar in drawStatusPanel.
        if(playerData.weaponLevel < 4) {
            this.graphics.drawString("Опыт: "+weaponXp[playerData.weaponIndex]+"/"
                    +state.weaponXpNeeded(playerData.weaponType, playerData.weaponLevel), 
                   infoX + infoOffX, infoY+textOffYIncrement+lineOffset, graphics.TOP | graphics.LEFT);    
        } else {
            this.graphics.drawString("Опыт: ---",
                    infoX + infoOffX, infoY+textOffYIncrement+lineOffset, graphics.TOP | graphics.LEFT);            
        }
        this.graphics.drawString("Чары: ", infoX, infoY+textOffYIncrement*2+lineOffset,
                graphics.TOP | graphics.LEFT);        
        // The icon frame comes from state.weaponIcons by weaponType; its y is 260 - 171 = 89.
        drawSpriteSet(images[28], frameSettings[28][state.weaponIcons[playerData.weaponType]], 
                infoX + imageWidthInfo, 260 - (infoY-3-1),
                1, sprites[28], (byte)1, 0, 0, 28);        
        // The weapon's inventory row holds three charm slots: bytes 3, 5 and 7 are tested for a
        // positive value, and bytes 4, 6 and 8 hold the charm id indexing state.charmIcons and
        // strings[0]. Slot i's text sits at y 215 + 24i.
        for(int i = 0; i < 3; i++) {
            if(inventory[playerData.weaponIndex][3+i*2] > 0) {
                drawSpriteSet(images[28], frameSettings[28][state.charmIcons[inventory[playerData.weaponIndex][3+i*2+1]]], 
                        infoX + imageWidthInfo, 260 - (infoY-3+ textOffYIncrement*2+i*charmRowStep), 
                        1, sprites[28], (byte)1, 0, 0, 28);
                 drawLabel(strings[0][inventory[playerData.weaponIndex][3+i*2+1]], (infoX + infoOffX), 
                    infoY+ textOffYIncrement*2+i*charmRowStep, graphics.TOP | graphics.LEFT,
                    0x2A2321, Resources.fonts[0]);                
            } else {
                // An empty slot uses frame 47 and a fixed label in the same position.
                drawSpriteSet(images[28], frameSettings[28][47], 
                        infoX + imageWidthInfo, 260 - (infoY-3+ textOffYIncrement*2+i*charmRowStep), 
                        1, sprites[28], (byte)1, 0, 0, 28);
                drawLabel("Нет чар", (infoX + infoOffX), 
                    infoY+ textOffYIncrement*2+i*charmRowStep, 
                    graphics.TOP | graphics.LEFT, 0x2A2321, Resources.fonts[0]);
            }
        }
    }

}
