package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.GameData;
import game.GameLogic;
import game.PlayerData;
import game.Resources;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that draws the HUD, menus and character screens. Every screen here assumes a
 * 240x320 layout.
 */
public class GameCanvas extends FullCanvas implements Resources, Runnable {

    public GameState state;
    public boolean running;
    static Graphics graphics;
    int cursor;
    int[] offsets;
    int lineOffset;

    /**
     * Draws the bottom status panel: health, mana, gold, level and numeric readouts, then either
     * the enemy panel or the player's XP bars. It finishes with updateScroll.
     */
    public void drawStatusPanel(Image image[][], GameData gameData, PlayerData playerData, short disChange, short bigDisChange, short playerHP, byte[][] partyData, int i, byte[][] actions, String str[][][][], short[][][] spriteInfo, short[][][][] sprites) {
        // Other draws narrow the clip, so reset it to the whole screen before drawing the panel.
        graphics.setClip(0, 0, 240, 320);
        graphics.setFont(Resources.fonts[0]);
        drawSpriteSet(image[26], sprites[26][130],
                      0, 260, 1,
                      spriteInfo[26], (byte) 1, 0, 0, 26);
        drawBar(105, 15, 78, 4, playerData.health[0], playerData.health[1], 0xFFBEF3,
                0xC31010, 0x850000);
        drawBar(105, 28, 78, 4, playerData.mana[0], playerData.mana[1], 0x71D3EF,
                0x1907C9, 0x0C0179);
        // Below 40% of max health the bar blinks. For example, with max 100 it blinks at 39 but
        // not at 40.
        if ((playerData.health[0] < (playerData.health[1] * 2) / 5)) {
            // cursor alternates 0,1 on each call, so the white overlay shows on every other frame.
            cursor = ++cursor > 1 ? 0 : cursor;
            if (cursor % 2 == 0) {
                fillRectClipped(105, 15, ((playerData.health[0] * 78) / playerData.health[1]), 4, 0xFFFFFF);
            }
        }
        // Mana flashes white only while flags[6] is positive, on its even values.
        if ((state.flags[6] > 0) && (state.flags[6] % 2 == 0)) {
            fillRectClipped(105, 28, ((playerData.mana[0] * 78) / playerData.mana[1]), 4, 0xFFFFFF);
        }

        // Gold is right-aligned to x=225 by measuring its width, and the coin sprite sits 5 px
        // left of the text.
        int len = Resources.fonts[0].stringWidth("" + playerData.gold[0]);
        drawOutlinedText("" + playerData.gold[0], 225 - len, 42, graphics.TOP | graphics.LEFT,
                graphics, Resources.fonts[0], 0x2A2321, 0xFDFFCA);
        drawSpriteSet(image[26], sprites[26][358],
                      225 - len - 5, 215, 1,
                      spriteInfo[26], (byte) 1, 0, 0, 26);
        drawOutlinedText("" + playerData.level[0], 79, 17, graphics.TOP | graphics.HCENTER,
                graphics, Resources.fonts[0], 0x2A2321, 0xFDFFCA);
        drawNumber(image, playerData.health[0], playerData.health[1], 185, 13,
                   spriteInfo, sprites);
        drawNumber(image, playerData.mana[0], playerData.mana[1], 185, 26,
                   spriteInfo, sprites);
        // Indexed by partyData[playerHP][1] - 11, so that value must lie between 11 and 19.
        int[] faces = {5, 1, 2, 5, 4, 1, 2, 5, 4};
        // The enemy panel replaces the XP bars only when a party index is given and the first
        // enemy is active.
        if (playerHP >= 0 && state.enemies != null && state.enemies[0].active) {
            int iC = partyData[playerHP][1] - 11;
            this.fillRectClipped(186, 293, 49, 22, 0x00000000);
            drawSpriteSet(image[26], sprites[26][131],
                          0, -60, 1,
                          spriteInfo[26], (byte) 1, 0, 0, 26);
            drawSpriteSet(image[31], sprites[31][faces[iC]],
                          225, -56, 1,
                          spriteInfo[31], (byte) 1, 0, 0, 31);
            drawBar(21, 301, 137, 4, state.enemies[0].health[0], state.enemies[0].health[1], 0xFFBEF3,
                    0xC31010, 0x850000);
        } else {
            drawSpriteSet(image[26], sprites[26][237],
                          0, -60, 1,
                          spriteInfo[26], (byte) 1, 0, 0, 26);
            // From weapon level 4 the bar is drawn full, since weaponXpNeeded is not queried
            // there. The character screen shows "---" for the same case.
            if (playerData.weaponLevel >= 4) {
                drawBar(78, 307, 109, 4, 1, 1, 0xFFF3A5, 0xEBA600, 0xC96707);
            } else {
                drawBar(78, 307, 109, 4, state.weaponXp[playerData.weaponIndex], state.weaponXpNeeded(playerData.weaponType, playerData.weaponLevel), 0xFFF3A5, 0xEBA600, 0xC96707);
            }
            drawBar(78, 294, 109, 4, playerData.experience[0], playerData.experience[1], 0xB9FF66, 0x4E9100, 0x2D5201);
        }
        // An emote is drawn only for a nonzero action index whose type is 1, and only while
        // disChange is nonzero.
        if (i > 0 && actions[i][1] == 1 && disChange != 0) { //emote          
            short currEmotion = Short.parseShort(str[2][actions[i][2]][state.flags[43]][0]);
            // A negative parsed value means no emote. Value 0 is drawn at the left edge and the
            // others at x=240.
            if (currEmotion >= 0) {
                if (currEmotion == 0) {
                    drawSpriteSet(image[31], sprites[31][currEmotion],
                                  0, 80, 1,
                                  spriteInfo[31], (byte) 1, 0, 0, 31);
                } else {
                    drawSpriteSet(image[31], sprites[31][currEmotion],
                                  240, 80, 1,
                                  spriteInfo[31], (byte) 1, 0, 0, 31);
                }
            }
        }
        updateScroll();
    }

    // Draws n1 and n2 as digit sprites with a separator sprite between them.
    private void drawNumber(Image[][] image, int n1, int n2, int x, int y, short[][][] spriteInfo, short[][][][] sprites) {
        int n = GameLogic.digitCount(n1);

        int offX = 5;

        int i0 = 39;
        for (int i = 0; i < n; i++) {
            // Each glyph is frame 39 plus the computed digit from set 27.
            int sc = (n1 % GameLogic.powerOfTen(n+1-i))/(GameLogic.powerOfTen(n-i));
            // x advances 5 px before every glyph, so the first digit lands 5 px right of the given
            // x.
            x += offX;
            drawSpriteSet(image[27], sprites[27][i0 + sc],
                          x, 260 - y, 1,
                          spriteInfo[27], (byte) 1, 0, 0, 27);
        }
        x +=offX;
        // Frame 79 separates the current and maximum values.
        drawSpriteSet(image[27], sprites[27][79],
                      x, 260 - y, 1,
                      spriteInfo[27], (byte) 1, 0, 0, 27);
        n = GameLogic.digitCount(n2);
        for (int i = 0; i < n; i++) {
            int sc = (n2 % GameLogic.powerOfTen(n+1-i))/(GameLogic.powerOfTen(n-i));
            x += offX;
            drawSpriteSet(image[27], sprites[27][i0 + sc],
                          x, 260 - y, 1,
                          spriteInfo[27], (byte) 1, 0, 0, 27);
        }
    }

    /**
     * Paints a 4-row bar: a 1 px highlight in c, a 2 px body in c0 and a 1 px shadow in c1.
     */
    private void drawBar(int x, int y, int w, int h, int x0, int y0, int c, int c0, int c1) {
        // Fill width is w * x0 / y0, multiplied before dividing so that small ratios survive. For
        // example, 78 * 50 / 100 = 39 px. y0 must be nonzero.
        fillRectClipped(x, y, (w * x0 / y0), 1, c);
        fillRectClipped(x, y + 1, (w * x0 / y0), 2, c0);
        fillRectClipped(x, y + 3, (w * x0 / y0), 1, c1);
    }

    /**
     * Tiles image set 35 over the area. Only whole tiles are drawn, so with 32 px tiles a 240 px
     * width gets 7 columns, leaving 16 px unfilled.
     */
    public void fillTiled(Graphics g, int c, int x, int y, int w, int h) {
        int imgW = state.imageSets[35][0].getWidth();
        int imgH = state.imageSets[35][0].getHeight();
        // The clip is one pixel larger than the area, so tiles touching the edge are not cut.
        g.setClip(x, y, w + 1, h + 1);
        for (int i = 0; i < (h / imgH); i++) {
            for (int i0 = 0; i0 < (w / imgW); i0++) {
                g.drawImage(state.imageSets[35][0],
                            x + i0 * imgW, y + i * imgH,
                            graphics.LEFT | graphics.TOP);
            }
        }
    }

    /**
     * Wraps text every charsFLine characters, assuming a fixed character width.
     */
    public void drawWrapped(Graphics g, String str, int textCol, int x, int y, int lineH,
                             int maxW, int anchor, Font font) {
        int[] indices = {0, 0};
        int line = 0;
        // maxW must be at least one character width. With charsFLine at 0 the index stops
        // advancing.
        int charsFLine = (maxW / GameLogic.charWidth(font));
        g.setColor(textCol);

        String subS = "";
        char dont[] = {'，', '。', '！', '？', '…', '—'};
        while (indices[1] < str.length()) {
            if (indices[1] + charsFLine >= str.length()) {
                indices[1] = str.length();
            } else if (GameLogic.indexOf(str.charAt(indices[1] + charsFLine), dont) >= 0) {
                indices[1] += (1 + charsFLine);
            } else {
                indices[1] += charsFLine;
            }

            subS = str.substring(indices[0], indices[1]);
            indices[0] = indices[1];
            g.drawString(subS, x, y + lineH * line+lineOffset, anchor);
            line++;
        }
    }

    /**
     * Draws the main menu, with IDs[0] as the selected entry. data.length must not exceed the 5
     * labels.
     */
    public void drawMenu(Image[][] image, byte[] data, byte[] IDs, short[][][] spriteInfo, short[][][][] sprites) {
        graphics.setClip(0, 0, 240, 320);
        fillTiled(graphics, 0x2A2321, 0, 0, 240, 320);
        String[] strs = {"карта", "в игру", "справочник", "настройки", "выход"};
        int lineHeight = 22;
        // With 5 entries, the column starts at x=140 and y = 320 - 5*22 - 30 = 180.
        int centeredX = 240 / 2 + 20;
        int centeredY = 320 - strs.length * lineHeight - 30;
        int selectedX = centeredX - 12;
        int selectedY = centeredY;
        int textsOffX = 53;
        int textOffY = 6;
        // Unselected entries are drawn first, bottom to top, and the selected one is skipped.
        for (int i0 = data.length - 1; i0 >= 0; i0--) {
            if (i0 == IDs[0]) {
                continue;
            }
            drawSpriteSet(image[27], sprites[27][36],
                          centeredX, 260 - (centeredY + lineHeight * i0),
                          1, spriteInfo[27], (byte) 1, 0, 0, 27);
            drawLabel(strs[i0], centeredX + textsOffX, centeredY + lineHeight * i0 + textOffY,
                      graphics.TOP | graphics.HCENTER, 0xFFFFFF, Resources.fonts[0]);
        }
        // The selected entry is drawn last and shifted 12 px left, so it overlaps its neighbours.
        for (int i0 = 0; i0 < data.length; i0++) {
            if (i0 == IDs[0]) {
                drawSpriteSet(image[27], sprites[27][36],
                              selectedX, 260 - (selectedY
                                                + lineHeight * i0), 1,
                              spriteInfo[27], (byte) 1, 0, 0, 27);
                drawLabel(strs[i0], selectedX + textsOffX, selectedY + lineHeight * i0 + textOffY,
                          graphics.TOP | graphics.HCENTER, 0xFFFFFF, Resources.fonts[0]);
            }
        }
        drawArrows(2, image, spriteInfo, sprites);
    }

    /**
     * setupGraphics resets the clip to full screen on every label.
     */
    public void drawLabel(String str, int x, int y, int anchor, int color, Font font) {
        setupGraphics(color, font);
        graphics.drawString(str, x, y+lineOffset, anchor);
    }

    public void setupGraphics(int color, Font font) {

        graphics.setColor(color);
        graphics.setFont(font);
        graphics.setClip(0, 0, 240, 320);
    }

    public void drawSkillScreen(Image[][] image, GameData gameData, byte[] data, int i, short[][][] spriteInfo, short[][][][] sprites) {
        int cutScene = 5;
        int bgID = 27;
        int bgCut = 4;
        int b25w = 230, b25h = 106;
        this.fillRectClipped(0, 0, 240, 320, 0x000000);
        drawChapter(cutScene, image, spriteInfo, sprites);
        drawTiledImage(image[bgID], bgID, spriteInfo[bgID],bgCut, 25, b25w, b25h);
 
        // Skill ids 21 to 25 pick header frames 0 to 4. Any other id draws no header.
        switch(data[i]) {
            case 21: drawSpriteSet(image[bgID], sprites[27][0], 1, 259, 1, spriteInfo[bgID], (byte)1, 0, 0, bgID); break;
            case 22: drawSpriteSet(image[bgID], sprites[27][1], 1, 259, 1, spriteInfo[bgID], (byte)1, 0, 0, bgID); break;
            case 23: drawSpriteSet(image[bgID], sprites[27][2], 1, 259, 1, spriteInfo[bgID], (byte)1, 0, 0, bgID); break;
            case 24: drawSpriteSet(image[bgID], sprites[27][3], 1, 259, 1, spriteInfo[bgID], (byte)1, 0, 0, bgID); break;         
            case 25: drawSpriteSet(image[bgID], sprites[27][4], 1, 259, 1, spriteInfo[bgID], (byte)1, 0, 0, bgID);
        }
        String[] num = {"I","II","III","IV","V"};        
        int offX = 46;
        int offY = 8;
        int offXInc = 38;
        int cutX = 17;
        int cutY = -143;
        int cutX2 = 192;
        int cutY2 = -143;
        state.drawIcon(gameData.icons[0], cutX, cutY, bgID);
        state.drawIcon(gameData.icons[1], cutX2, cutY2, bgID);
        
        drawLabel(" ", 120, 142, 
                  graphics.TOP | graphics.HCENTER, 0xFFFFFF, Resources.fonts[0]);
        setupGraphics(0x2A2321, Resources.fonts[0]);
        for(int i0 = 0; i0 < data.length; i0++) {
            // The selected numeral is raised 3 px. data.length must not exceed the 5 numerals.
            if(i0 == i) {
                
                this.graphics.drawString(num[i0], offX + offXInc*i0, offY-3+lineOffset, graphics.TOP | graphics.HCENTER);
            } else {
                this.graphics.drawString(num[i0], offX + offXInc*i0, offY+lineOffset, graphics.TOP | graphics.HCENTER);
            }
        }
    }
    
    /**
     * Draws the character sheet: stats, the weapon with its level and XP, and three charm slots.
     */
    public void drawCharacterScreen(Image[][] image, int[] statUps, byte[][] inventory, int[] xps, byte[] pTS, PlayerData playerData, 
            String[][] strings, short[][][] spriteInfo, short[][][][] sprites) {
        drawArrows(1, image, spriteInfo, sprites);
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
        int incrementEq = 24;
        
        fillRectClipped(frameOffX, frameOffY, 50, frameSizeY, 0x0E0813);   
        drawSpriteSet(image[31], sprites[31][0],
                      23, 152,1, 
                        spriteInfo[31], (byte) 1, 0, 0, 31);      
        
        drawSpriteSet(image[27], sprites[27][24],
                      20, 221, 
                      1, spriteInfo[27], (byte) 1, 0, 0, 27);        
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
        // Two percentages are applied, hence the division by 10000. For example, 20 * 150 * (100 +
        // 10) / 10000 = 33.
        this.graphics.drawString("Атака: "+(state.weaponAttack[playerData.weaponIndex]*state.levelAttackPercent[playerData.weaponLevel]*(100+state.attackBonus[0])/10000), 
                        infoX + imageWidthInfo + 35, infoY+lineOffset, graphics.TOP | graphics.LEFT);
        this.graphics.drawString("Уровень: "+playerData.weaponLevel, 
                infoX, infoY+textOffYIncrement+lineOffset, graphics.TOP | graphics.LEFT);
        if(playerData.weaponLevel < 4) {
            this.graphics.drawString("Опыт: "+xps[playerData.weaponIndex]+"/"
                    +state.weaponXpNeeded(playerData.weaponType, playerData.weaponLevel), 
                   infoX + infoOffX, infoY+textOffYIncrement+lineOffset, graphics.TOP | graphics.LEFT);    
        } else {
            this.graphics.drawString("Опыт: ---",
                    infoX + infoOffX, infoY+textOffYIncrement+lineOffset, graphics.TOP | graphics.LEFT);            
        }
        this.graphics.drawString("Чары: ", infoX, infoY+textOffYIncrement*2+lineOffset,
                graphics.TOP | graphics.LEFT);        
        drawSpriteSet(image[28], sprites[28][state.weaponIcons[playerData.weaponType]], 
                infoX + imageWidthInfo, 260 - (infoY-3-1),
                1, spriteInfo[28], (byte)1, 0, 0, 28);        
        for(int i = 0; i < 3; i++) {
            // For each of the 3 charm slots, byte 3+2i marks the slot as filled and byte 4+2i
            // holds the charm id used for both its icon and name.
            if(inventory[playerData.weaponIndex][3+i*2] > 0) {
                drawSpriteSet(image[28], sprites[28][state.charmIcons[inventory[playerData.weaponIndex][3+i*2+1]]], 
                        infoX + imageWidthInfo, 260 - (infoY-3+ textOffYIncrement*2+i*incrementEq), 
                        1, spriteInfo[28], (byte)1, 0, 0, 28);
                 drawLabel(strings[0][inventory[playerData.weaponIndex][3+i*2+1]], (infoX + infoOffX), 
                    infoY+ textOffYIncrement*2+i*incrementEq, graphics.TOP | graphics.LEFT,
                    0x2A2321, Resources.fonts[0]);                
            } else {
                // Empty slots use frame 47 and a "no charm" label.
                drawSpriteSet(image[28], sprites[28][47], 
                        infoX + imageWidthInfo, 260 - (infoY-3+ textOffYIncrement*2+i*incrementEq), 
                        1, spriteInfo[28], (byte)1, 0, 0, 28);
                drawLabel("Нет чар", (infoX + infoOffX), 
                    infoY+ textOffYIncrement*2+i*incrementEq, 
                    graphics.TOP | graphics.LEFT, 0x2A2321, Resources.fonts[0]);
            }
        }
    }

}
