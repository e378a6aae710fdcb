package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.Assets;
import game.GameUtil;
import game.Fonts;
import game.Player2;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the game screens onto the static graphics field at fixed coordinates within a 176 by 208
 * area. The graphics field must be set before any draw method runs.
 */
public class GameScreen extends FullCanvas implements Fonts, Runnable {


    int[] slots;
    int charWidth;
    int lineHeight;
    int counter;
    int[] counts;
    public GameState engine;
    public boolean dirty;

    /**
     * This is shared by every instance, so all screens draw through the same Graphics object and
     * its current clip, colour and font.
     */
    static Graphics graphics;


    public void drawHud(Image[][] imageRow, Assets assets, Player2 player, short currentRegion, short currentLevelLevel, short battlePlyerIndex, byte[][] monsterStats, int sideWindow, byte[][] itemStats, String[][][][] encounterStrings, short[][][] sprites, short[][][][] animations) {

        // Other methods here leave a narrow clip behind, so the HUD first restores the full-screen
        // clip before drawing.
        unnamed.GameScreen.graphics.setClip(0, 0, 176, 208);
        unnamed.GameScreen.graphics.setFont(fonts[0]);

        Image[] panelImages = imageRow[26];
        short[][] panelFrames = animations[26][130];
        short[][] panelSprites = sprites[26];
        drawFrames(panelImages, panelFrames, 0, 208, 1, panelSprites, (byte) 1, 0, 0, 26);

        // Each bar is scaled to cur/max, so max must be nonzero. For example, hp 30 of 60 on the
        // 108-pixel bar fills 54 pixels.
        drawBar(44, 5, 108 , 2, player.hp[0], player.hp[1], 14893599, 9768453, 8716288);
        drawBar(41, 9, 106, 2, player.mp[0], player.mp[1], 3034367, 1640393, 786809);
        drawBar(39, 13, 98, 2, player.exp[0], player.exp[1], 7982336, 4881664, 13199111);

        // Low health: the health bar blinks every other frame
        if (player.hp[0] < player.hp[1] * 2 / 5) {
           // This alternates counter between 0 and 1, so the overlay below is drawn on every
           // second frame only.
           counter = ++counter > 1 ? 0 : counter;
           if (counter % 2 == 0) {
                int width = 108 * player.hp[0] / player.hp[1];
                fillBox(44, 5, width, 2, 16777215);
           }
        }
        // The mana overlay is drawn only while flags[6] is positive and even.
        if (engine.flags[6] > 0 && engine.flags[6] % 2 == 0) {
            int manaWidth = 106 * player.mp[0] / player.mp[1];
            fillBox(41, 9, manaWidth, 2, 16777215);
        }

        // The gold text is right-aligned against x 161 by subtracting its width, since the anchor
        // is LEFT|TOP. The coin icon then sits 5 pixels left of the text.
        int goldWidth = fonts[0].stringWidth(String.valueOf(player.gold[0]));
        String goldText = "" + player.gold[0];
        drawOutlinedText(goldText, 161 - goldWidth, 18, 4 | 16, unnamed.GameScreen.graphics, fonts[0], 2761505, 16646090);

        Image[] icons = imageRow[26];
        short[][] iconFrames = animations[26][358];
        short[][] iconSprites = sprites[26];
        drawFrames(icons, iconFrames, 161 - goldWidth - 5, 187, 1, iconSprites, (byte) 1, 0, 0, 26);

        drawIconRow(imageRow, player.level[0], 5, 21, sprites, animations);

        // Indexed by monsterStats[...][1] - 11, so that stat must lie in 11..19. For example, 13
        // gives index 2, which is frame 8.
        int[] slotFrames = new int[]{9, 7, 8, 9, 10, 7, 8, 9, 10};
        // The players null check must come before the index, which short-circuiting guarantees.
        // Without an active enemy, the idle header and panel are drawn instead.
        if (battlePlyerIndex >= 0 && engine.players != null && engine.players[0].active) {
            int type = monsterStats[battlePlyerIndex][1] - 11;
            fillBox(141, 188, 27, 14, 0);

            Image[] headerImages = imageRow[26];
            short[][] headerFrames = animations[26][131];
            short[][] headerSprites = sprites[26];
            drawFrames(headerImages, headerFrames, 0, 0, 1, headerSprites, (byte) 1, 0, 0, 26);

            Image[] iconImages = imageRow[31];
            short[][] iconAnim = animations[31][slotFrames[type]];
            short[][] iconFrameArr = sprites[31];
            drawFrames(iconImages, iconAnim, 141, 20, 1, iconFrameArr, (byte) 1, 0, 0, 31);

            drawBar(20, 200, 115, 2, engine.players[0].hp[0], engine.players[0].hp[1], 14893599, 9768453, 8716288);
        } else {
            Image[] headerImages = imageRow[26];
            short[][] headerFrames = animations[26][237];
            short[][] headerSprites = sprites[26];
            drawFrames(headerImages, headerFrames, 0, 0, 1, headerSprites, (byte) 1, 0, 0, 26);
            drawIdlePanel();
        }

        if (sideWindow > 0 && itemStats[sideWindow][1] == 1 && currentRegion != 0) {
            // Short.parseShort throws NumberFormatException if this entry is not a number. A
            // negative result draws nothing, 0 is drawn at x 0, and anything else at x 176.
            short sideEffect = Short.parseShort(encounterStrings[2][itemStats[sideWindow][2]][engine.flags[43]][0]);
            if (sideEffect >= 0) {
                if (sideEffect == 0) {
                    Image[] dragonImages = imageRow[31];
                    short[][] dragonAnim = animations[31][sideEffect];
                    short[][] dragonFrameArr = sprites[31];
                    drawFrames(dragonImages, dragonAnim, 0, 88, 1, dragonFrameArr, (byte) 1, 0, 0, 31);
                } else {
                    Image[] effectImages = imageRow[31];
                    short[][] effectAnim = animations[31][sideEffect];
                    short[][] effectFrameArr = sprites[31];
                    drawFrames(effectImages, effectAnim, 176, 88, 1, effectFrameArr, (byte) 1, 0, 0, 31);
                }
            }
        }
    }

    // Draws the decimal digits of value as sprites, one step to the right per digit
    private void drawIconRow(Image[][] imageRow, int value, int x, int y, short[][][] sprites, short[][][][] animations) {
        int digits = GameUtil.digitCount(value);
        int offset = 0;
        int spacing = 5;
        int centerX = 0;
        int drawIndex = 0;
        // Animations 39 onward hold one frame per digit, picked by baseIndex + digit.
        int baseIndex = 39;
        int posX = x;
        for (int i = 0; i < digits; i++) {
            int scale = GameUtil.powerOfTen(digits + 1 - i);
            int divisor = GameUtil.powerOfTen(digits - i);
            int digit = value % scale / divisor;
            // The step comes before the draw, so the first digit lands at x + 5 rather than at x.
            // With x 5, the digits sit at 10, 15, 20 and so on.
            posX += spacing;
            Image[] iconImages = imageRow[27];
            short[][] iconAnim = animations[27][baseIndex + digit];
            short[][] iconFrameArr = sprites[27];
            drawFrames(iconImages, iconAnim, posX, 208 - y, 1, iconFrameArr, (byte) 1, 0, 0, 27);
        }
    }

    private void drawBar(int x, int y, int w, int h, int cur, int max, int c1, int c2, int c3) {
        fillBox(x, y, w * cur / max, 1, c1);
        fillBox(x, y + 1, w * cur / max, 1, c2);
    }

    public void tileBackground(Graphics graphics, int color, int x, int y, int w, int h) {
        int width = engine.imageSets[35][0].getWidth();
        int height = engine.imageSets[35][0].getHeight();
        // The clip stays set after return. Callers that draw more must reset it, as setTextStyle
        // does.
        graphics.setClip(x, y, w + 1, h + 1);

        // Only whole tiles are drawn. With w 176 and 32-pixel tiles, 5 columns cover 160 pixels
        // and the rest stays undrawn.
        for (int row = 0; row < h / height; row++) {
            for (int col = 0; col < w / width; col++) {
                graphics.drawImage(engine.imageSets[35][0], x + col * width, y + row * height, 4 | 16);
            }
        }
    }

    public void drawWrappedText(Graphics graphics, String text, int color, int x, int y, int width, int lineWidth, int align, Font font) {
        int[] wordIndex = new int[]{0, 0};
        int lineIndex = 0;
        // This counts characters per line, not pixels, and assumes every glyph has the font's
        // character width. lineWidth must be at least one character wide, or a pass can fail to
        // advance.
        int wordWidth = lineWidth / GameUtil.charWidth(font);
        String lastWord = "";
        char[] delimiters = new char[]{'\uff0c', '\u3002', '\uff01', '\uff1f', '\u2026', '\u2014'};
        graphics.setColor(color);

        // A punctuation mark right after a full line is kept on that line
        while (wordIndex[1] < text.length()) {
            if (wordIndex[1] + wordWidth >= text.length()) {
                wordIndex[1] = text.length();
            } else if (GameUtil.indexOfChar(text.charAt(wordIndex[1] + wordWidth), delimiters) >= 0) {
                // A delimiter at the break point goes on this line, making it one character
                // longer.
                wordIndex[1] += wordWidth + 1;
            } else {
                wordIndex[1] += wordWidth;
            }

            String chunk = text.substring(wordIndex[0], wordIndex[1]);
            wordIndex[0] = wordIndex[1];
            // The width parameter serves as the line spacing: line n is drawn at y + width * n.
            // Empty text draws nothing.
            graphics.drawString(chunk, x, y + width * lineIndex, align);
            lineIndex++;
        }
    }

    public void drawMenu(Image[][] imageRow, byte[] order, byte[] selected, short[][][] sprites, short[][][][] sequences) {
        unnamed.GameScreen.graphics.setClip(0, 0, 176, 208);
        tileBackground(unnamed.GameScreen.graphics, 2761505, 0, 0, 176, 208);

        String[] buttonLabels = new String[]{"\u043a\u0430\u0440\u0442\u0430", "\u0432 \u0438\u0433\u0440\u0443",
                "\u0441\u043f\u0440\u0430\u0432\u043e\u0447\u043d\u0438\u043a",
                "\u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438", "\u0432 \u043c\u0435\u043d\u044e"};
        int x = 104;
        // With 5 labels, this gives 208 - 80 - 30 = 98, and buttons stack 16 pixels apart from
        // there. order.length must not exceed the 5 labels.
        int y = 208 - buttonLabels.length * 16 - 30;
        int startX = x - 12;
        int startY = y;
        int textOffsetY = 35;
        int labelYOffset = 4;

        // Drawing from the last index up means that, where buttons overlap, each upper button
        // covers the one below it.
        for (int i = order.length - 1; i >= 0; i--) {
            if (i != selected[0]) {
                Image[] buttonImages = imageRow[27];
                short[][] buttonAnim = sequences[27][36];
                short[][] buttonFrames = sprites[27];
                drawFrames(buttonImages, buttonAnim, x, 208 - (y + 16 * i), 1, buttonFrames, (byte) 1, 0, 0, 27);
                drawText(buttonLabels[i], x + textOffsetY, y + 16 * i + labelYOffset, 1 | 16, 16777215, fonts[0]);
            }
        }

        // The selected button is drawn last, shifted to the left
        for (int i = 0; i < order.length; i++) {
            if (i == selected[0]) {
                Image[] buttonImages = imageRow[27];
                short[][] buttonAnim = sequences[27][36];
                short[][] buttonFrames = sprites[27];
                // The selected button sits 12 pixels left of the others, at x 92 instead of 104.
                drawFrames(buttonImages, buttonAnim, startX, 208 - (startY + 16 * i), 1, buttonFrames, (byte) 1, 0, 0, 27);
                drawText(buttonLabels[i], startX + textOffsetY, startY + 16 * i + labelYOffset, 1 | 16, 16777215, fonts[0]);
            }
        }

        drawSideFrames(2, imageRow, sprites, sequences);
    }

    public void drawText(String text, int x, int y, int anchor, int color, Font font) {
        setTextStyle(color, font);
        // setTextStyle also resets the clip to full screen before drawing.
        graphics.drawString(text, x, y, anchor);
    }

    public void setTextStyle(int color, Font font) {
        graphics.setColor(color);
        graphics.setFont(font);
        graphics.setClip(0, 0, 176, 208);
    }

    public void drawLevelTabs(Image[][] imageRow, Assets assets, byte[] tabs, int selected, short[][][] sprites, short[][][][] sequences) {
        fillBox(0, 0, 176, 208, 0);
        drawMapPanel(5, imageRow, sprites, sequences);
        drawTiled(imageRow[27], 27, sprites[27], 3, 19, 168, 77);

        // Only tab values 21..25 have an image, mapped to sequences 0..4. Any other value draws no
        // tab art.
        switch (tabs[selected]) {
            case 21:
                Image[] tab21Images = imageRow[27];
                short[][] tab21Anim = sequences[27][0];
                short[][] tab21Frames = sprites[27];
                drawFrames(tab21Images, tab21Anim, 1, 207, 1, tab21Frames, (byte) 1, 0, 0, 27);
                break;
            case 22:
                Image[] tab22Images = imageRow[27];
                short[][] tab22Anim = sequences[27][1];
                short[][] tab22Frames = sprites[27];
                drawFrames(tab22Images, tab22Anim, 1, 207, 1, tab22Frames, (byte) 1, 0, 0, 27);
                break;
            case 23:
                Image[] tab23Images = imageRow[27];
                short[][] tab23Anim = sequences[27][2];
                short[][] tab23Frames = sprites[27];
                drawFrames(tab23Images, tab23Anim, 1, 207, 1, tab23Frames, (byte) 1, 0, 0, 27);
                break;
            case 24:
                Image[] tab24Images = imageRow[27];
                short[][] tab24Anim = sequences[27][3];
                short[][] tab24Frames = sprites[27];
                drawFrames(tab24Images, tab24Anim, 1, 207, 1, tab24Frames, (byte) 1, 0, 0, 27);
                break;
            case 25:
                Image[] tab25Images = imageRow[27];
                short[][] tab25Anim = sequences[27][4];
                short[][] tab25Frames = sprites[27];
                drawFrames(tab25Images, tab25Anim, 1, 207, 1, tab25Frames, (byte) 1, 0, 0, 27);
        }

        String[] tabNames = new String[]{"I", "II", "III", "IV", "V"};
        int startX = 42;
        int startY = 7;
        int spacing = 22;
        int selectedX = 29;
        int unselectedX = 41;
        engine.drawSprite(assets.titles[0], 17, -194, 27);
        engine.drawSprite(assets.titles[1], 134, -194, 27);

        int titleY = 208 - (lineHeight - 1);
        drawText(" ", 88, titleY, 1 | 16, 16777215, fonts[0]);
        // The loop below only changes the clip, so this colour and font apply to every tab label.
        setTextStyle(2761505, fonts[0]);

        // tabs.length must not exceed the 5 names. The selected label is centred at 42 + 22i and
        // raised 3 pixels. Labels before it are left-anchored at 29 + 22i, and labels after it at
        // 41 + 22i.
        for (int i = 0; i < tabs.length; i++) {
            if (i == selected) {
                unnamed.GameScreen.graphics.setClip(startX + spacing * i - 15, startY - 3, 30, 15);
                unnamed.GameScreen.graphics.drawString(tabNames[i], startX + spacing * i, startY - 3, 1 | 16);
            } else if (i < selected) {
                unnamed.GameScreen.graphics.setClip(selectedX + spacing * i, startY, 16, 9);
                unnamed.GameScreen.graphics.drawString(tabNames[i], selectedX + spacing * i, startY, 4 | 16);
            } else {
                unnamed.GameScreen.graphics.setClip(unselectedX + spacing * i, startY, 20, 9);
                unnamed.GameScreen.graphics.drawString(tabNames[i], unselectedX + spacing * i, startY, 4 | 16);
            }
        }
    }

    public void drawCharacterInfo(Image[][] imageRow, int[] imageOrder, byte[][] items, int[] energy, byte[] classArray, Player2 player, String[][] fontStrings, short[][][] sprites, short[][][][] sequences) {
        drawSideFrames(1, imageRow, sprites, sequences);
        int x = 67;
        int y = 25;
        int spacing = 14;
        int textStartX = 40;
        int textStartY = 80;
        int weaponX = 25;
        int weaponY = 112;
        // This local shadows the field of the same name and is used as a horizontal offset.
        int charWidth = this.charWidth * 2 + 3;
        int charOffset = 28;
        int offset = 13;
        int offsetY3 = 17;

        fillBox(23, 38, 36, 39, 919571);

        Image[] nameImages = imageRow[31];
        short[][] nameAnim = sequences[31][0];
        short[][] nameFrames = sprites[31];
        drawFrames(nameImages, nameAnim, 22, 132, 1, nameFrames, (byte) 1, 0, 0, 31);

        Image[] portraitImages = imageRow[27];
        short[][] portraitAnim = sequences[27][24];
        short[][] portraitFrames = sprites[27];
        drawFrames(portraitImages, portraitAnim, 20, 176, 1, portraitFrames, (byte) 1, 0, 0, 27);

        setTextStyle(2761505, fonts[0]);
        graphics.drawString("\u0416\u0438\u0437\u043d\u044c: " + player.hp[0] + "/" + player.hp[1], x, y, 16 | 4);
        graphics.drawString("\u041c\u0430\u0433\u0438\u044f: " + player.mp[0] + "/" + player.mp[1], x, y + spacing, 16 | 4);
        graphics.drawString("\u041e\u043f\u044b\u0442: " + player.exp[0] + "/" + player.exp[1], x, y + spacing * 2, 16 | 4);
        graphics.drawString("\u0410\u0442\u0430\u043a\u0430: " + player.attack[1], x, y + spacing * 3, 16 | 4);
        graphics.drawString("\u0417\u0430\u0449\u0438\u0442\u0430: " + player.defense[1], x, y + spacing * 4, 16 | 4);
        graphics.drawString(player.level[0] + "\u0423\u0440\u043e\u0432\u0435\u043d\u044c: ", textStartX, textStartY, 16 | 1);
        unnamed.GameScreen.graphics.drawString("\u041e\u0440\u0443\u0436\u0438\u0435: ", weaponX, weaponY, 16 | 4);
        // Integer arithmetic truncates here. For example, base 20, multiplier 150 and bonus 10
        // give 20 * 150 * 110 / 10000 = 33.
        graphics.drawString("\u0410\u0442\u0430\u043a\u0430: " + (engine.weaponBase[player.weaponIndex] * engine.tierMul[player.tier] * (100 + engine.bonus[0])) / 10000, weaponX + charWidth + charOffset, weaponY, 16 | 4);
        graphics.drawString("\u0423\u0440\u043e\u0432\u0435\u043d\u044c: " + player.tier, weaponX, weaponY + offset, 16 | 4);

        // Tiers 4 and above show no experience target, and expForLevel is not called for them.
        if (player.tier < 4) {
            graphics.drawString("\u041e\u043f\u044b\u0442: " + energy[player.weaponIndex] + "/" + engine.expForLevel(player.classIndex, player.tier), weaponX + charWidth + charOffset, weaponY + offset, 16 | 4);
        } else {
            graphics.drawString("\u041e\u043f\u044b\u0442: ---", weaponX + charWidth + charOffset, weaponY + offset, 16 | 4);
        }

        graphics.drawString("\u0427\u0430\u0440\u044b: ", weaponX, weaponY + offset * 2, 16 | 4);
        Image[] charImages = imageRow[28];
        short[][] charAnim = sequences[28][engine.portraits[player.classIndex]];
        short[][] charSprites = sprites[28];
        drawFrames(charImages, charAnim, weaponX + charWidth, 208 - (weaponY - 2 - 1), 1, charSprites, (byte) 1, 0, 0, 28);

        // Three enchantment slots: a positive count at 3 + 2 * i, the enchantment id right after it
        for (int i = 0; i < 3; i++) {
            if (items[player.weaponIndex][3 + 2 * i] > 0) {
                Image[] slotImages = imageRow[28];
                // The slot's id selects both the icon, through enchantIcons, and the name in
                // fontStrings[0].
                short[][] slotAnim = sequences[28][engine.enchantIcons[items[player.weaponIndex][3 + 2 * i + 1]]];
                short[][] slotSprites = sprites[28];
                drawFrames(slotImages, slotAnim, weaponX + charWidth, 208 - (weaponY - 2 + offset * 2 + i * offsetY3), 1, slotSprites, (byte) 1, 0, 0, 28);
                drawText(fontStrings[0][items[player.weaponIndex][3 + 2 * i + 1]], weaponX + charWidth + charOffset, weaponY + offset * 2 + i * offsetY3, 16 | 4, 2761505, fonts[0]);
            } else {
                Image[] slotImages = imageRow[28];
                // Frame 47 and the fixed text mark an empty slot.
                short[][] slotAnim = sequences[28][47];
                short[][] slotSprites = sprites[28];
                drawFrames(slotImages, slotAnim, weaponX + charWidth, 208 - (weaponY - 2 + offset * 2 + i * offsetY3), 1, slotSprites, (byte) 1, 0, 0, 28);
                drawText("\u041d\u0435\u0442 \u0447\u0430\u0440", weaponX + charWidth + charOffset, weaponY + offset * 2 + i * offsetY3, 16 | 4, 2761505, fonts[0]);
            }
        }
    }
}
