/*
 * Draws the game's full-screen panels onto a single shared static Graphics: monster info, time
 * records, text prompts, confirmation screens, event dialogs, the sound prompt and settings. Each
 * screen works in a 240 by 320 coordinate space and takes the image, sprite and frame-setting
 * tables, which it passes on to the panel, sprite-set and arrow helpers. Labels, item stats and
 * progress flags come from the shared state object. The screens that call graphics.drawString
 * directly first set the colour and font through setupGraphics or explicit setColor and setFont
 * calls.
 */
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
 * Draws the menu, dialog and info screens.
 */
public class GameCanvas extends FullCanvas implements Resources, Runnable
{
    /**
     * Shared game state that these screens read: text tables, itemStats, vars, modes, progress,
     * attack values and the drawSprite routine.
     */
    public GameState state;

    
    /**
     * Static, so every instance draws to the same target. fillAlphaRect falls back to it when
     * passed a null Graphics.
     */
    static Graphics graphics;
    int animFrame;
    int[] marquee;
   
    

    /**
     * Added only to the Y of the plain graphics.drawString calls in drawMonsterInfo and
     * drawSettings, not to drawLabel calls.
     */
    int lineOffset;


    /**
     * boss is offset by 11 into monsterStr, so only values 11 to 19 are in range. For example,
     * boss 13 selects row 2, "Бог войны" with recommended level 16 and attack 96 - 144.
     */
    public void drawMonsterInfo(Image[][] images, GameData gameData, byte boss, int weaponKind, short[][][] sprites, short[][][][] frameSettings) {
        drawPanel(29, images, sprites, frameSettings);

        state.drawSprite(gameData.sprites[7], 120, -242, 27);
        int labelX = 45;
        int top = 80;
        int lineSpacing = 26;
        // Each row holds the name, the recommended-level line and the attack-range line, in that
        // order.
        String[][] monsterStr = { {"Граф", "Рекомендуемый уровень: 5", "Атака: 32 - 48"}, {"Смерть", "Рекомендуемый уровень: 12", "Атака: 60 - 90"}, {"Бог войны", "Рекомендуемый уровень: 16", "Атака: 96 - 144"}, {"Граф", "Рекомендуемый уровень: 24", "Атака: 80 - 120"}, {"Суккуб", "Рекомендуемый уровень: 32", "Атака: 144 - 216"}, {"Смерть", "Рекомендуемый уровень: 42", "Атака: 224 - 336"}, {"Бог войны", "Рекомендуемый уровень: 65", "Атака: 320 - 480"}, {"Граф", "Рекомендуемый уровень: 80", "Атака: 176 - 264"}, {"Суккуб", "Рекомендуемый уровень: 99", "Атака: 288 - 432"} };
        // The name is drawn outlined using the two colour arguments. The other lines use
        // single-colour text.
        drawOutlinedText(monsterStr[boss - 11][0], 120, top, Graphics.HCENTER | Graphics.TOP, graphics, Resources.fonts[0], 2761505, 16777215);
        // Sets the colour and font used by the two direct drawString calls that follow.
        setupGraphics(2761505, Resources.fonts[0]);
        graphics.drawString(monsterStr[boss - 11][1], 120, top + lineSpacing + lineOffset, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("Хранитель: ", labelX, top + (2 * lineSpacing) + lineOffset, Graphics.LEFT | Graphics.TOP);
        String[] guardian = state.texts[1][0][1];
        // The guardian name and its colour are both picked by weaponKind. The magic line below uses
        // column 11 of the same itemStats row.
        drawLabel(guardian[weaponKind], 120, top + (lineSpacing * 3), Graphics.HCENTER | Graphics.TOP, getWeaponColor(weaponKind, 0), Resources.fonts[0]);
        drawLabel(monsterStr[boss - 11][2], 120, top + (lineSpacing * 4), Graphics.HCENTER | Graphics.TOP, 13434913, Resources.fonts[0]);
        
        // Column 11 of the weapon's itemStats row is an index into the magic-name list
        // texts[1][0][2].
        String magicText = "Магия: " + state.texts[1][0][2][state.itemStats[weaponKind][11]];
        drawLabel(magicText, 120, top + (lineSpacing * 5), Graphics.HCENTER | Graphics.TOP, 255, Resources.fonts[0]);
    }

    /**
     * Only resultType 0, which shows a plain time, and 1, which shows a new record, draw text. Any
     * other value draws just the panel sprite set.
     */
    public void drawTimeRecord(Image[][] images, GameData gameData, int pTime, int timeCounter, short resultType, short[][][] sprites, short[][][][] frameSettings) {
        drawSpriteSet(images[27], frameSettings[27][60], 0, 80, 1, sprites[27], (byte) 1, 0, 0, 27);
        
        int textY = 190;
        int lineSpacing = 20;
        
        // splitSeconds turns the frame counter into hours, minutes and seconds for both captions.
        int[] time = splitSeconds(timeCounter);
        if(resultType == 0) {
            drawLabel("Время: ", 120, textY, Graphics.HCENTER | Graphics.TOP, 2761505, Resources.fonts[0]);
            drawLabel(time[0] + " ч. " + time[1] + " м. " + time[2] + " с. ", 120, textY + lineSpacing, Graphics.HCENTER | Graphics.TOP, 2761505, Resources.fonts[0]);
        } else if(resultType ==  1) {
            drawLabel("Новый рекорд!", 120, textY, Graphics.HCENTER | Graphics.TOP, 2761505, Resources.fonts[0]);
            drawLabel(time[0] + " ч. " + time[1] + " м. " + time[2] + " с. ", 120, textY + lineSpacing, Graphics.HCENTER | Graphics.TOP, 2761505, Resources.fonts[0]);
        }
    }

    public void drawTextPrompt(Image[][] images, String text, short width, short textY, short lineSpacing, short textWidth, short[][][] sprites, short[][][][] frameSettings) {
        graphics.setColor(13673568);
        graphics.setFont(Resources.fonts[0]);
        // The clip stops at 295 so wrapped text cannot spill far into the footer. The black bar
        // from 290 then covers the last rows, and the hint is drawn on it.
        graphics.setClip(0, 0, 240, 295);     
        // The text block is centred horizontally. For example, textWidth 200 gives a left edge of
        // (240 - 200) >> 1 = 20.
        drawWrapped(graphics, text, 13673568, (240 - textWidth) >> 1, textY, lineSpacing, textWidth, Graphics.LEFT | Graphics.TOP, Resources.fonts[0]);
        fillRectClipped(0, 290, 240, 30, 0);
        drawLabel("0 - продолжить", 120, 295, Graphics.HCENTER | Graphics.TOP, 16777215, Resources.fonts[0]);
    }

    public void drawGameDeleted(Image[][] images, short[][][] sprites, short[][][][] frameSettings) {
        int initialY = 130;
        int lineSpacing = 22;
        // The three lines land at y 130, 152 and 174.
        String[] lines = {"Новая игра удалит", "ваше сохранение!", "Продолжить?"}; 
        
        // The background is filled before the panel so the panel and text draw over it.
        fillTiled(graphics, 2761505, 0, 0, 240, 320);
        
        drawPanel(27, images, sprites, frameSettings);
        
        for(int i = 0; i < lines.length; ++i) {
            drawLabel(lines[i], 120, initialY + (lineSpacing * i), Graphics.HCENTER | Graphics.TOP, 2761505, Resources.fonts[0]);
        }
        
        drawArrows(2, images, sprites, frameSettings);
    }

    public void drawGameOver(Image[][] images, short[][][] sprites, short[][][][] frameSettings) {
        int initialY = 130;
        int lineSpacing = 22;
        String[] lines = {"Игра Окончена", "Следует ли продолжить?"}; 
        
        // Unlike the delete prompt, the game-over screen clears to black before drawing the panel.
        fillRectClipped(0, 0, 240, 320, 0);
        
        drawPanel(27, images, sprites, frameSettings);
        
        for(int i = 0; i < lines.length; ++i) {
            drawLabel(lines[i], 120, initialY + (lineSpacing * i), Graphics.HCENTER | Graphics.TOP, 2761505, Resources.fonts[0]);
        }
        
        drawArrows(2, images, sprites, frameSettings);
    }

    /**
     * Draws one of several dialog layouts for eventId, using sceneData for the actor sprite and
     * dialogData for the dialog sprites. eventPhase and portraitFlag decide whether the text panel
     * and the marker sprite appear.
     */
    public void drawEventDialog(GameData sceneData, GameData dialogData, int animFrame, int textOffset, int body, short eventPhase, short portraitFlag, int eventId, byte[][] events, String[][][][] texts, Image[][] images, short[][][] sprites, short[][][][] frameSettings) {
        int panelTextY = 271;
        int lineSpacing = 26;
        int topY = 80;
        String text = "";
        int panelTextX = 25;
        int labelX = 45;
        int margin = 10;
        int spriteBaseY = 260;
        int lowPanelTop = 263;
        int actorOffsetY = 70;
        int panelTop = 180;
        int dialogTextY = 190;
        int markerY = 170;
        int listY = 138;
        int listLineH = 28;
        
        // An eventId of zero or less draws nothing. Otherwise events[eventId][1] picks the layout and
        // events[eventId][2] picks the text block in texts.
        if(eventId > 0) {
            switch(events[eventId][1]){
                case 4:
                    // Layout 4 draws only when modes[0] is 7. In any other mode this event draws
                    // nothing.
                    if(state.modes[0] == 7) {
                        fillTiled(graphics, 2761505, 0, 0, 240, 320);
                        switch(eventId) {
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
                                // Params 80..89 are the weapon finds. weapon 0..9 selects the
                                // name colour, the description and the itemStats row.
                                int weapon = eventId - 80;
                                drawPanel(29, images, sprites, frameSettings);
                                drawLabel("Найдено оружие", 45, topY, Graphics.LEFT | Graphics.TOP, 2761505, Resources.fonts[0]);
                                text  = texts[0][0][events[eventId][2]][0];
                                drawLabel(text, 120, topY + lineSpacing, Graphics.HCENTER | Graphics.TOP, getWeaponColor(weapon,0), Resources.fonts[0]);
                                text  = texts[1][0][3][weapon];
                                drawLabel(text, 120, topY + (2 * lineSpacing), Graphics.HCENTER | Graphics.TOP, 2761505, Resources.fonts[0]);
                                // Both attack lines use the attack value picked by vars[12]. The
                                // high value is triple the start value, so a start of 40 shows
                                // 120.
                                text  = "Нач. Атака: " + state.attackValues[state.vars[12]];
                                drawLabel(text, labelX, topY + (3 * lineSpacing), Graphics.LEFT | Graphics.TOP, 2761505, Resources.fonts[0]);     
                                text  = "Высш. Атака: " + state.attackValues[state.vars[12]] * 3;
                                drawLabel(text, labelX, topY + (4 * lineSpacing), Graphics.LEFT | Graphics.TOP, 2761505, Resources.fonts[0]);    
                                text  = texts[1][0][2][state.itemStats[weapon][11]];
                                drawLabel(text, labelX, topY + (5 * lineSpacing), Graphics.LEFT | Graphics.TOP, 2761505, Resources.fonts[0]);
                                text = "Экипировать?";
                                drawLabel(text, 120, topY + (6 * lineSpacing), Graphics.HCENTER | Graphics.TOP, 2761505, Resources.fonts[0]);
                                break;
                            case 58:
                            case 136:
                                drawPanel(27, images, sprites, frameSettings);
                                // Every line of the chosen text block is listed, 28 pixels apart,
                                // starting at 138: 138, 166, 194 and so on.
                                for(int i =0; i < texts[0][0][events[eventId][2]].length; ++i) {
                                    drawLabel(texts[0][0][events[eventId][2]][i], 120, listY + (listLineH * i), Graphics.HCENTER | Graphics.TOP, 2761505, Resources.fonts[0]);
                                }
                                break;
                            default: 
                                break;
                        }
                        // The arrows are drawn for every layout-4 event in mode 7, including event
                        // ids that match no case and so have no panel.
                        drawArrows(2, images, sprites, frameSettings);
                    }
                    break;
                case 0:
                    // The actor sprite is drawn 70 pixels below the actor's stored position.
                    state.drawSprite(sceneData.sprites[5], state.actor.x, state.actor.y + actorOffsetY, sceneData.spriteSet);
                    // spriteBaseY - lowPanelTop is -3, which places the low panel slightly above
                    // the origin. The text then wraps within 240 - 50 = 190 pixels at 20-pixel
                    // line spacing.
                    drawSpriteSet(images[27], frameSettings[27][61], 0, spriteBaseY - lowPanelTop, 1, sprites[27], (byte) 1, 0, 0, 27);
                    setupGraphics(2761505, Resources.fonts[0]);
                    drawWrapped(graphics, texts[0][0][events[eventId][2]][0], 2761505, panelTextX, panelTextY, margin + 10, 240 - (2 * panelTextX), Graphics.LEFT | Graphics.TOP, Resources.fonts[0]);
                    break;
                case 3:
                    // vars[43] selects which line of the text block is shown. The lookup runs even
                    // when eventPhase is 0 and nothing is drawn.
                    text = texts[0][0][events[eventId][2]][state.vars[43]];
                    if(eventPhase > 0) {
                        drawSpriteSet(images[27], frameSettings[27][60], 0, spriteBaseY - panelTop, 1, sprites[27], (byte) 1, 0, 0, 27);
                        if(portraitFlag == 0) {
                            state.drawSprite(dialogData.sprites[7], 120, -markerY, 27);
                        }
                        setupGraphics(2761505, Resources.fonts[0]);
                        // With a margin of 10, the wrap width is 220 pixels and the line spacing
                        // is 20.
                        drawWrapped(graphics, text , 2761505, margin, dialogTextY, margin + 10, 240 - (2 * margin), Graphics.LEFT | Graphics.TOP, Resources.fonts[0]);
                    }
                    break;
                case 1:
                    // When eventPhase is 0, only the sprite is drawn. The text panel is skipped.
                    if(eventPhase == 0) {
                        // dialogData sprite 6 is drawn alone, at -panelTop.
                        state.drawSprite(dialogData.sprites[6], 0, -panelTop, 27);
                        break;
                    }
                    drawSpriteSet(images[27], frameSettings[27][60], 0, spriteBaseY - panelTop, 1, sprites[27], (byte) 1, 0, 0, 27);
                    if(portraitFlag == 0) {
                        state.drawSprite(dialogData.sprites[7], 120, -markerY, 27);
                    }
                    setupGraphics(2761505, Resources.fonts[0]);
                    // Param 133 takes its text from extraTexts, chosen by progress[10], instead of
                    // from texts.
                    if(eventId == 133) {
                        drawWrapped(graphics, state.extraTexts[state.progress[10]][0] , 2761505, margin, dialogTextY, margin + 10, 240 - (2 * margin), Graphics.LEFT | Graphics.TOP, Resources.fonts[0]);
                    } else {
                        // This layout reads texts[2], indexed by the event's text id and vars[43],
                        // and shows element 1 of that entry.
                        text = texts[2][events[eventId][2]][state.vars[43]][1];
                        drawWrapped(graphics, text , 2761505, margin, dialogTextY, margin + 10, 240 - (2 * margin), Graphics.LEFT | Graphics.TOP, Resources.fonts[0]);
                    }
                    break;
                case 2:
                    // As with layout 4, layout 2 draws only in mode 7.
                    if(state.modes[0] == 7) {
                        drawSpriteSet(images[27], frameSettings[27][61], 0, spriteBaseY - lowPanelTop, 1, sprites[27], (byte) 1, 0, 0, 27);
                        setupGraphics(2761505, Resources.fonts[0]);
                        text = texts[0][0][events[eventId][2]][0];
                        drawWrapped(graphics , text , 2761505, panelTextX, panelTextY, margin + 10, 240 - (2 * panelTextX), Graphics.LEFT | Graphics.TOP, Resources.fonts[0]);
                    }
                    break;
            }
        }
    }

    public void drawSoundPrompt(Image[][] images, short[][][] sprites, short[][][][] frameSettings) {
        drawPanel(34, images, sprites, frameSettings);
    
        drawLabel("Включить музыку?", 120, 100, Graphics.HCENTER | Graphics.TOP, 2761505, Resources.fonts[0]);
        
        // "Да" and "Нет" are centred at 60 and 180, a quarter and three quarters of the 240 width.
        drawLabel("Да", 60, 200, Graphics.HCENTER | Graphics.TOP, 2761505, Resources.fonts[0]);
        drawLabel("Нет", 180, 200, Graphics.HCENTER | Graphics.TOP, 2761505, Resources.fonts[0]);
        
        drawLabel("...без звука игра идет быстрее...", 120, 265, Graphics.HCENTER | Graphics.TOP, 2761505, Resources.fonts[0]);
        
        // The frame spans x 40 to 200 and y 60 to 260, enclosing both choices and the title.
        drawFrame(40, 60, 160, 200, 2761505);
        
        drawArrows(2, images, sprites, frameSettings);
    }

    
    /**
     * Fills a rectangle, blending it when alpha is below 255 and drawing it opaque otherwise. The
     * clip is set to the rectangle and stays that way after the call.
     */
    public void fillAlphaRect(int alpha, int color, int x, int y, int w, int h, Graphics g) {
        	if(g == null) {
            g = GameCanvas.graphics;
        	}
        	// The polygon corners run top-left, top-right, bottom-right, bottom-left. Row 0 holds
        	// the x values and row 1 the y values.
        	int[][] corners = {{x, x + w, x + w, x}, {y, y, y + h, y + h}};
            DirectGraphics directGraphics = DirectUtils.getDirectGraphics(g);
            g.setClip(x, y, w, h);
            if(alpha < 255) {
                // alpha goes into the top byte to form an ARGB value. This only works if color
                // is a 24-bit RGB value, because any high bits would carry into the alpha byte.
                directGraphics.fillPolygon(corners[0], 0, corners[1], 0, 4, (alpha << 24) + color);
            } else {
                // At alpha 255 or above, a plain fillRect is used instead of the DirectGraphics
                // polygon.
                g.setColor(color);
                g.fillRect(x, y, w, h);
            }
    }
    
    public int[] splitSeconds(int frames) {
        int[] result = {0,0,0}; // hours, minutes, seconds
        // Frames times frameDelay gives milliseconds, and dividing by 1000 gives whole seconds.
        // The product is an int, so it holds only while frames * frameDelay stays within int
        // range.
        int seconds = (frames * GameState.frameDelay) / 1000;
        // This is a worked example. If frameDelay were 50, then 80000 frames gives 4000 seconds,
        // which splits into 1 hour, (4000 - 3600) / 60 = 6 minutes and 400 - 360 = 40 seconds.
        result[0] = seconds / 3600;
        result[1] = (seconds - (result[0] * 3600)) / 60;
        result[2] = seconds - (result[0] * 3600) - (result[1] * 60);
        return result;
    }

    /**
     * The volume comes from the static Options.get((byte) 1), not from the devData argument.
     */
    public void drawSettings(Image[][] images, Options devData, short[][][] sprites, short[][][][] frameSettings) {
        drawPanel(34, images, sprites, frameSettings);
     
        graphics.setFont(Resources.fonts[0]);

        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(2761505);
        
        int labelX = 46;
        int dicOffsetY = 5;
        
        // The label width is measured so that the volume bars start right after the "Громкость:"
        // text.
        int labelWidth = Resources.fonts[0].stringWidth("Громкость:");
        
        graphics.drawString("Настройки", (240 >> 1), 40 + lineOffset, Graphics.HCENTER | Graphics.TOP);
        
        graphics.drawString("Громкость:", labelX, 150 + lineOffset, Graphics.LEFT | Graphics.TOP);
       
        // Four bars are drawn, with the current volume setting and both colours passed as the same
        // panel colour.
        drawBars(labelX + labelWidth, 150, 2761505, 2761505, Options.get((byte) 1), 4);

        graphics.setClip(0, 0, 240, 320);
        // Mode 1 of drawArrows is used here, while the confirmation screens and the sound prompt
        // pass 2.
        drawArrows(1, images, sprites, frameSettings);
    }

}
