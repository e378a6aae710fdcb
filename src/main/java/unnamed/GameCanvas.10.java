package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import game.GameData;
import game.Options;
import game.Resources;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the menu, dialog and info screens. Anchor 17 is HCENTER|TOP and anchor 20 is LEFT|TOP,
 * both from MIDP Graphics.
 */
public class GameCanvas extends FullCanvas implements Resources, Runnable
{
    public GameState state;

    
    static Graphics graphics;
    int animFrame;
    int[] offsets;
   
    

    int lineOffset;


    public void drawMonsterInfo(Image[][] imgs, GameData d, byte index, int playerLvl, short[][][] spriteSettings, short[][][][] frameSettings) {
        drawChapter(29, imgs, spriteSettings, frameSettings);

        state.drawSprite(d.sprites[7], 120, -242, 27);
        int dicOnY = 45;
        int dicUnderY = 80;
        int offsetY = 26;
        String[][] monsterStr = { {"Граф", "Рекомендуемый уровень: 5", "Атака: 32 - 48"}, {"Смерть", "Рекомендуемый уровень: 12", "Атака: 60 - 90"}, {"Бог войны", "Рекомендуемый уровень: 16", "Атака: 96 - 144"}, {"Граф", "Рекомендуемый уровень: 24", "Атака: 80 - 120"}, {"Суккуб", "Рекомендуемый уровень: 32", "Атака: 144 - 216"}, {"Смерть", "Рекомендуемый уровень: 42", "Атака: 224 - 336"}, {"Бог войны", "Рекомендуемый уровень: 65", "Атака: 320 - 480"}, {"Граф", "Рекомендуемый уровень: 80", "Атака: 176 - 264"}, {"Суккуб", "Рекомендуемый уровень: 99", "Атака: 288 - 432"} };
        // Monster indices start at 11, so only 11..19 map onto the nine rows. Any other index
        // throws ArrayIndexOutOfBoundsException.
        drawOutlinedText(monsterStr[index - 11][0], 120, dicUnderY, 17, graphics, Resources.fonts[0], 2761505, 16777215);
        setupGraphics(2761505, Resources.fonts[0]);
        graphics.drawString(monsterStr[index - 11][1], 120, dicUnderY + offsetY + lineOffset, 17);
        graphics.drawString("Хранитель: ", dicOnY, dicUnderY + (2 * offsetY) + lineOffset, 20);
        String[] guardian = state.texts[1][0][1];
        // The guardian name and its colour are both picked by playerLvl. The magic line below uses
        // column 11 of the same itemStats row.
        drawLabel(guardian[playerLvl], 120, dicUnderY + (offsetY * 3), 17, levelColor(playerLvl, 0), Resources.fonts[0]);
        drawLabel(monsterStr[index - 11][2], 120, dicUnderY + (offsetY * 4), 17, 13434913, Resources.fonts[0]);
        
        String mag = "Магия: " + state.texts[1][0][2][state.itemStats[playerLvl][11]];
        drawLabel(mag, 120, dicUnderY + (offsetY * 5), 17, 255, Resources.fonts[0]);
    }

    public void drawTimeRecord(Image[][] imgs, GameData d, int pTime, int timeCounter, short option, short[][][] spriteSettings, short[][][][] frameSettings) {
        Image[] imageSet = imgs[27];
        short[][] references = frameSettings[27][60];
        short[][] settings = spriteSettings[27];
        drawSpriteSet(imageSet, references, 0, 80, 1, settings, (byte) 1, 0, 0, 27);
        
        int fontOnY = 190;
        int fontUnder = 20;
        
        int[] time = splitSeconds(timeCounter);
        // Option 0 shows the plain time and option 1 announces a record. Any other value leaves
        // only the panel.
        if(option == 0) {
            drawLabel("Время: ", 120, fontOnY, 17, 2761505, Resources.fonts[0]);
            drawLabel(time[0] + " ч. " + time[1] + " м. " + time[2] + " с. ", 120, fontOnY + fontUnder, 17, 2761505, Resources.fonts[0]);
        } else if(option ==  1) {
            drawLabel("Новый рекорд!", 120, fontOnY, 17, 2761505, Resources.fonts[0]);
            drawLabel(time[0] + " ч. " + time[1] + " м. " + time[2] + " с. ", 120, fontOnY + fontUnder, 17, 2761505, Resources.fonts[0]);
        }
    }

    public void drawTextPrompt(Image[][] imgs, String str, short width, short height, short DataStartX, short DataStartY, short[][][] spriteSettings, short[][][][] frameSettings) {
        graphics.setColor(13673568);
        graphics.setFont(Resources.fonts[0]);
        // The clip stops text at y=295. The bar filled afterwards at y=290 then covers any
        // overlap, so the prompt line stays readable.
        graphics.setClip(0, 0, 240, 295);     
        drawWrapped(graphics, str, 13673568, (240 - DataStartY) >> 1, height, DataStartX, DataStartY, 20, Resources.fonts[0]);
        fillRectClipped(0, 290, 240, 30, 0);
        drawLabel("0 - продолжить", 120, 295, 17, 16777215, Resources.fonts[0]);
    }

    public void drawGameDeleted(Image[][] imgs, short[][][] spriteSettings, short[][][][] frameSettings) {
        int initialY = 130;
        int lineH = 22;
        String[] strings = {"Новая игра удалит", "ваше сохранение!", "Продолжить?"}; 
        
        // This screen fills with a tile pattern, whereas the game-over screen clears to black.
        fillTiled(graphics, 2761505, 0, 0, 240, 320);
        
        drawChapter(27, imgs, spriteSettings, frameSettings);
        
        for(int i = 0; i < strings.length; ++i) {
            drawLabel(strings[i], 120, initialY + (lineH * i), 17, 2761505, Resources.fonts[0]);
        }
        
        drawArrows(2, imgs, spriteSettings, frameSettings);
    }

    public void drawGameOver(Image[][] imgs, short[][][] spriteSettings, short[][][][] frameSettings) {
        int initialY = 130;
        int lineH = 22;
        String[] strings = {"Игра Окончена", "Следует ли продолжить?"}; 
        
        fillRectClipped(0, 0, 240, 320, 0);
        
        drawChapter(27, imgs, spriteSettings, frameSettings);
        
        for(int i = 0; i < strings.length; ++i) {
            drawLabel(strings[i], 120, initialY + (lineH * i), 17, 2761505, Resources.fonts[0]);
        }
        
        drawArrows(2, imgs, spriteSettings, frameSettings);
    }

    public void drawEventDialog(GameData d, GameData d2, int animFrame, int textOffset, int body, short textBgW, short par5, int param, byte[][] events, String[][][][] mainText, Image[][] imgSet, short[][][] spriteSettings, short[][][][] frameSettings) {
        int deskDataOnY = 271;
        int offsetY = 26;
        int imgY = 80;
        String tempString = "";
        int offsetUnderX = 25;
        int offsetImgY = 45;
        int fontOffsetY = 10;
        int textImgOff = 260;
        int textBgWidth = 263;
        int textH = 70;
        int textImgH = 180;
        int textTxtH = 190;
        int textYellowDis = 170;
        int listY = 138;
        int listLineH = 28;
        
        // A param of zero or less draws nothing. Otherwise events[param][1] picks the layout and
        // events[param][2] picks the text block in mainText.
        if(param > 0) {
            switch(events[param][1]){
                case 4:
                    // Item and list dialogs are drawn only while modes[0] is 7. In any other mode
                    // this case draws nothing.
                    if(state.modes[0] == 7) {
                        fillTiled(graphics, 2761505, 0, 0, 240, 320);
                        switch(param) {
                            case 80:
                            case 81:
                            case 82:
                            case 83:
                            case 84:
                            case 85:
                            case 86:
                            case 87:
                            case 88:
                            case 89:
                                // Params 80..89 are the weapon finds. weaponFlag 0..9 selects the
                                // name colour, the description and the itemStats row.
                                int weaponFlag = param - 80;
                                drawChapter(29, imgSet, spriteSettings, frameSettings);
                                drawLabel("Найдено оружие", 45, imgY, 20, 2761505, Resources.fonts[0]);
                                tempString  = mainText[0][0][events[param][2]][0];
                                drawLabel(tempString, 120, imgY + offsetY, 17, levelColor(weaponFlag,0), Resources.fonts[0]);
                                tempString  = mainText[1][0][3][weaponFlag];
                                drawLabel(tempString, 120, imgY + (2 * offsetY), 17, 2761505, Resources.fonts[0]);
                                tempString  = "Нач. Атака: " + state.attackValues[state.vars[12]];
                                drawLabel(tempString, offsetImgY, imgY + (3 * offsetY), 20, 2761505, Resources.fonts[0]);     
                                // The top attack shown is always three times the starting attack
                                // for the same vars[12] entry.
                                tempString  = "Высш. Атака: " + state.attackValues[state.vars[12]] * 3;
                                drawLabel(tempString, offsetImgY, imgY + (4 * offsetY), 20, 2761505, Resources.fonts[0]);    
                                tempString  = mainText[1][0][2][state.itemStats[weaponFlag][11]];
                                drawLabel(tempString, offsetImgY, imgY + (5 * offsetY), 20, 2761505, Resources.fonts[0]);
                                tempString = "Экипировать?";
                                drawLabel(tempString, 120, imgY + (6 * offsetY), 17, 2761505, Resources.fonts[0]);
                                break;
                            case 58:
                            case 136:
                                drawChapter(27, imgSet, spriteSettings, frameSettings);
                                for(int i =0; i < mainText[0][0][events[param][2]].length; ++i) {
                                    drawLabel(mainText[0][0][events[param][2]][i], 120, listY + (listLineH * i), 17, 2761505, Resources.fonts[0]);
                                }
                                break;
                            default: 
                                break;
                        }
                        drawArrows(2, imgSet, spriteSettings, frameSettings);
                    }
                    break;
                case 0:
                    state.drawSprite(d.sprites[5], state.actor.x, state.actor.y + textH, d.spriteSet);
                    drawSpriteSet(imgSet[27], frameSettings[27][61], 0, textImgOff - textBgWidth, 1, spriteSettings[27], (byte) 1, 0, 0, 27);
                    setupGraphics(2761505, Resources.fonts[0]);
                    drawWrapped(graphics, mainText[0][0][events[param][2]][0], 2761505, offsetUnderX, deskDataOnY, fontOffsetY + 10, 240 - (2 * offsetUnderX), 20, Resources.fonts[0]);
                    break;
                case 3:
                    // vars[43] chooses which text variant of this event is shown.
                    tempString = mainText[0][0][events[param][2]][state.vars[43]];
                    if(textBgW > 0) {
                        drawSpriteSet(imgSet[27], frameSettings[27][60], 0, textImgOff - textImgH, 1, spriteSettings[27], (byte) 1, 0, 0, 27);
                        if(par5 == 0) {
                            state.drawSprite(d2.sprites[7], 120, -textYellowDis, 27);
                        }
                        setupGraphics(2761505, Resources.fonts[0]);
                        drawWrapped(graphics, tempString , 2761505, fontOffsetY, textTxtH, fontOffsetY + 10, 240 - (2 * fontOffsetY), 20, Resources.fonts[0]);
                    }
                    break;
                case 1:
                    // When textBgW is 0, only the sprite is drawn. The text panel is skipped.
                    if(textBgW == 0) {
                        state.drawSprite(d2.sprites[6], 0, -textImgH, 27);
                        break;
                    }
                    drawSpriteSet(imgSet[27], frameSettings[27][60], 0, textImgOff - textImgH, 1, spriteSettings[27], (byte) 1, 0, 0, 27);
                    if(par5 == 0) {
                        state.drawSprite(d2.sprites[7], 120, -textYellowDis, 27);
                    }
                    setupGraphics(2761505, Resources.fonts[0]);
                    // Param 133 takes its text from extraTexts, chosen by progress[10], instead of
                    // from mainText.
                    if(param == 133) {
                        drawWrapped(graphics, state.extraTexts[state.progress[10]][0] , 2761505, fontOffsetY, textTxtH, fontOffsetY + 10, 240 - (2 * fontOffsetY), 20, Resources.fonts[0]);
                    } else {
                        tempString = mainText[2][events[param][2]][state.vars[43]][1];
                        drawWrapped(graphics, tempString , 2761505, fontOffsetY, textTxtH, fontOffsetY + 10, 240 - (2 * fontOffsetY), 20, Resources.fonts[0]);
                    }
                    break;
                case 2:
                    if(state.modes[0] == 7) {
                        drawSpriteSet(imgSet[27], frameSettings[27][61], 0, textImgOff - textBgWidth, 1, spriteSettings[27], (byte) 1, 0, 0, 27);
                        setupGraphics(2761505, Resources.fonts[0]);
                        tempString = mainText[0][0][events[param][2]][0];
                        drawWrapped(graphics , tempString , 2761505, offsetUnderX, deskDataOnY, fontOffsetY + 10, 240 - (2 * offsetUnderX), 20, Resources.fonts[0]);
                    }
                    break;
            }
        }
    }

    public void drawSoundPrompt(Image[][] imgs, short[][][] spriteSettings, short[][][][] frameSettings) {
        drawChapter(34, imgs, spriteSettings, frameSettings);
    
        drawLabel("Включить музыку?", 120, 100, 17, 2761505, Resources.fonts[0]);
        
        drawLabel("Да", 60, 200, 17, 2761505, Resources.fonts[0]);
        drawLabel("Нет", 180, 200, 17, 2761505, Resources.fonts[0]);
        
        drawLabel("...без звука игра идет быстрее...", 120, 265, 17, 2761505, Resources.fonts[0]);
        
        drawFrame(40, 60, 160, 200, 2761505);
        
        drawArrows(2, imgs, spriteSettings, frameSettings);
    }

    
    public void fillAlphaRect(int colorA, int bgColor, int x, int y, int w, int h, Graphics g) {
        	// A null Graphics falls back to the shared static context.
        	if(g == null) {
            g = GameCanvas.graphics;
        	}
        	// Corner lists in clockwise order for the four-point polygon.
        	int[][] array = {{x, x + w, x + w, x}, {y, y, y + h, y + h}};
            DirectGraphics dg = DirectUtils.getDirectGraphics(g);
            g.setClip(x, y, w, h);
            // An alpha of 255 or more is drawn as a plain opaque fillRect, so the DirectGraphics
            // path is used only for translucent fills.
            if(colorA < 255) {
                // colorA goes into the top byte to form an ARGB value. This only works if bgColor
                // is a 24-bit RGB value, because any high bits would carry into the alpha byte.
                dg.fillPolygon(array[0], 0, array[1], 0, 4, (colorA << 24) + bgColor);
            } else {
                g.setColor(bgColor);
                g.fillRect(x, y, w, h);
            }
    }
    
    /**
     * Splits a frame count into {hours, minutes, seconds}. For example, 3725 seconds gives {1, 2,
     * 5}. Minutes and seconds are always 0..59; hours have no upper cap.
     */
    public int[] splitSeconds(int timeCounter) {
        int[] resTime = {0,0,0}; // hours, minutes, seconds
        // Frames times frameDelay gives milliseconds, and dividing by 1000 gives whole seconds.
        // The product is an int, so it holds only while timeCounter * frameDelay stays within int
        // range.
        int time = (timeCounter * GameState.frameDelay) / 1000;
        resTime[0] = time / 3600;
        resTime[1] = (time - (resTime[0] * 3600)) / 60;
        resTime[2] = time - (resTime[0] * 3600) - (resTime[1] * 60);
        return resTime;
    }

    public void drawSettings(Image[][] imgs, Options devData, short[][][] spriteSettings, short[][][][] frameSettings) {
        drawChapter(34, imgs, spriteSettings, frameSettings);
     
        graphics.setFont(Resources.fonts[0]);

        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(2761505);
        
        int dicOffsetX = 46;
        int dicOffsetY = 5;
        
        // The label width is measured so that the volume bars start right where "Громкость:" ends.
        int stringW = Resources.fonts[0].stringWidth("Громкость:");
        
        graphics.drawString("Настройки", (240 >> 1), 40 + lineOffset, 17);
        
        graphics.drawString("Громкость:", dicOffsetX, 150 + lineOffset, 20);
       
        // The volume level comes from option 1 and is drawn as a bar row of size 4.
        drawBars(dicOffsetX + stringW, 150, 2761505, 2761505, Options.get((byte) 1), 4);

        graphics.setClip(0, 0, 240, 320);
        drawArrows(1, imgs, spriteSettings, frameSettings);
    }

}
