/*
 * Draws the game's help pages, intro and splash logos, credits, panels and animated chapter title
 * onto the static graphics, which must be set before any drawing method runs. Many text draws
 * first reset the clip to the full 240x320 screen and add lineOffset to their y. The intro and
 * splash read their frame count from counters[0], and the chapter title keeps its phase and
 * progress in state.vars[87] and state.vars[88]. showNotify and hideNotify pass visibility changes
 * to state as resume and pause, and updateStatusBars sizes marquee and verticalScroll from the
 * current menu selection.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;
import game.GameData;
import game.Resources;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Resources, Runnable {
  /**
   * Supplies pause and resume, the title animation's vars and random, and the menu tables read by
   * updateStatusBars.
   */
  public GameState state;

  /**
   * Static, so every instance draws onto the same Graphics, and each method changes its colour,
   * font and clip for the next one.
   */
  static Graphics graphics;

  /**
   * counters[0] is the frame count that drawIntro and drawSplash compare against.
   */
  int[] counters;
  
  int animFrame;
  int charWidth;
  /**
   * Sets the underline gap in drawTypewriter and, plus 2, the credits line spacing.
   */
  int fontHeight;
  /**
   * updateStatusBars sets index 0 to 120 and index 1 to the pixel width of the selected item's
   * text.
   */
  int[] marquee;
  /**
   * updateStatusBars sets index 0 to 30 and index 1 to 24 px per line of the selected item's kind.
   */
  int[] verticalScroll;
  /**
   * Added to the y of the text draws in this class, so one value moves all of that text together.
   */
  int lineOffset;

  /**
   * Static and read only by hideNotify here: when it equals 1, that call skips the pause and moves
   * it to 2.
   */
  private static int hideNotifyCount;
  
  /**
   * Bar i is 4 px wide with a 1 px gap and is (i + 1) * 4 px tall. Bar 2, for example, starts at x
   * + 10 and is 12 px tall. The bottoms align at y + font height - 3. All barCount bars are outlined in
   * outlineColor, and the first filledCount are then filled in fillColor.
   */
  private void drawBars(int x, int y, int fillColor, int outlineColor, int filledCount, int barCount) {
    int barWidth = 4;
    int barStep = 4;
    graphics.setColor(outlineColor);
    // Taking the bottom from the font height lines the bars up with a text row drawn at the same
    // y.
    int bottom = y + fonts[0].getHeight() - 3;
    for (int i = 0; i < barCount; i++) {
      graphics.drawRect(x + (i * (barWidth + 1)), bottom - ((i + 1) * barStep), barWidth, (i + 1) * barStep);
    }
    // drawRect covers width + 1 pixels and fillRect covers width pixels, so the fill overwrites
    // the left and top edges while the right and bottom outline edges stay visible.
    graphics.setColor(fillColor);
    for (int i = 0; i < filledCount; i++) {
      graphics.fillRect(x + (i * (barWidth + 1)),
          bottom - ((i + 1) * barStep), barWidth, (i + 1) * barStep);
    }
}

  public void drawPage(Image[][] images, GameData gameData, int page, int pages, short[][][] sprites, short[][][][] frameSettings) {
    switch (page) {
      // Page 0 lays out the status display with fixed values and labels each element with a line
      // and a caption.
      case 0:
        drawSpriteSet(images[26], frameSettings[26][130], 0, 260, 1, sprites[26], (byte) 1, 0, 0, 26);
        drawGauge(105, 15, 78, 4, 1, 1, 16760563, 12783632, 8716288);
        drawGauge(105, 28, 78, 4, 1, 1, 7459823, 1640393, 786809);

        // Subtracting the text width right-aligns the number at x 225.
        int numberWidth = fonts[0].stringWidth("999999");
        drawOutlinedText("999999", 225 - numberWidth, 42, Graphics.LEFT | Graphics.TOP, graphics, fonts[0], 0x2A2321, 0xFDFFCA);

        // The icon is placed 5 px left of the right-aligned number, so it follows the number's
        // width.
        drawSpriteSet(images[26], frameSettings[26][358], 225 - numberWidth - 5, 215, 1, sprites[26], (byte) 1, 0, 0, 26);
        drawOutlinedText("99", 79, 17, Graphics.HCENTER | Graphics.TOP, graphics, fonts[0], 0x2A2321, 0xFDFFCA);

        drawNumber(images, 9999, 9999, 185, 13, sprites, frameSettings);
        drawNumber(images, 9999, 9999, 185, 26, sprites, frameSettings);
        graphics.setFont(fonts[0]);
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0xFFFFFF);
        // Each caption is centred on the x of its line and drawn 5 px below the line's lower end.
        // For example, the line at x 29 ends at y 70 and "Герой" is drawn at y 75.
        graphics.drawLine(29, 34, 29, 70);
        graphics.drawLine(79, 30, 79, 120);
        graphics.drawLine(108, 29, 108, 160);
        graphics.drawLine(152, 17, 152, 200);
        graphics.drawLine(196, 50, 196, 120);
        graphics.setColor(0xD0A460);
        graphics.drawString("Герой", 29, 75 + lineOffset, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("Уровень", 79, 125 + lineOffset, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("Магия", 108, 165 + lineOffset, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("Здоровье", 152, 205 + lineOffset, Graphics.HCENTER | Graphics.TOP);
        graphics.drawString("Деньги", 196, 125 + lineOffset, Graphics.HCENTER | Graphics.TOP);
        break;
      case 1:
        graphics.setFont(fonts[0]);
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0xD0A460);
        String[] controls = {"4,6 --- бег", "5 --- атака", "5, 2 --- уклонение", "2 --- прыжок", "1,3 --- прыжок", "2, 2 --- двойной прыжок", "9 --- магия", "8 --- присесть", "8, 8 --- спрыгнуть вниз", "0 --- посмотреть карту"};
        for (int i = 0; i < controls.length; i++) {
          // Rows start at y 30 and are 20 px apart, so the tenth row is at y 210.
          graphics.drawString(controls[i], 40, 30 + (20 * i) + lineOffset, Graphics.LEFT | Graphics.TOP);
        }
        break;
      case 2:
        graphics.setFont(fonts[0]);
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0xD0A460);
        String story = "Райс, сын Графа Вампира, преследует своего отца в лабиринтах замка. Вооруженный магическим оружием, он сделает все для спасения собственной матери, ставшей узницей дьявольского проклятия.";
        drawWrapped(graphics, story, 0xD0A460, 10, 30, 20, 220, Graphics.LEFT | Graphics.TOP, fonts[0]);
        break;
    }
    // The footer is drawn for every page, numbered from 1. Page 0 of 3 shows "1/3".
    graphics.setFont(fonts[0]);
    graphics.setClip(0, 0, 240, 320);
    graphics.setColor(0xD0A460);
    graphics.drawString((page + 1) + "/" + pages, 120, 290 + lineOffset, Graphics.HCENTER | Graphics.TOP);
    // The left arrow appears only if an earlier page exists, and the right arrow only if a later
    // one exists.
    if (page > 0) {
      state.drawIcon(gameData.arrowIcons[0], 49, -290, 27);
    }
    if (page < pages - 1) {
      state.drawIcon(gameData.arrowIcons[1], 160, -290, 27);
    }
    drawArrows(1, images, sprites, frameSettings);
  }
  
  public void drawIntro(Image[] logos) {
    graphics.setColor(255, 255, 255);
    // This fill comes before the translate, so it covers the whole screen.
    graphics.fillRect(0, 0, 240, 320);
    // Everything up to the matching translate back is shifted by (32, 64). The undo keeps later
    // frames from drifting.
    graphics.translate(32, 64);
    if (counters[0] == 0) {
      graphics.setColor(0xFFFFFF);
      graphics.fillRect(0, 0, 240, 320);
      // At count 0 the clip is zero wide, so only the white fill shows.
      graphics.setClip(28, 105, (counters[0] * 10), 20);
      graphics.drawImage(logos[4], 40, 120, Graphics.LEFT | Graphics.TOP);
    } else if (counters[0] < 12) {
      // The logo is shown from the left, 10 px wider per count. At count 5, 50 px are visible.
      graphics.setClip(40, 120, (counters[0] * 10), 20);
      graphics.drawImage(logos[4], 40, 120, Graphics.LEFT | Graphics.TOP);
    } else if (counters[0] < 20) {
      graphics.drawImage(logos[3], 38, 50, Graphics.LEFT | Graphics.TOP);
      graphics.drawImage(logos[4], 40, 120, Graphics.LEFT | Graphics.TOP);
    } else if (counters[0] == 20) {
      // At count 20 both logo slots in the caller's array are cleared. Later counts draw only the
      // white fill.
      logos[3] = null;
      logos[4] = null;
    }
    graphics.translate(-32, -64);
  }

  public void drawSplash(Image[] logos) {
    // From count 35 on, nothing is drawn, so the previous frame's content stays.
    if (counters[0] < 35) {
      graphics.setColor(0xFFFFFF);
      graphics.fillRect(0, 0, 240, 320);
      graphics.drawImage(logos[1], 120, 100, Graphics.TOP | Graphics.HCENTER);
    }
  }
  
  public void drawCredits(Image[][] images, short[][][] sprites, short[][][][] frameSettings) {
    // Panel 34 is the full-screen backing for the credits.
    drawPanel(34, images, sprites, frameSettings);
    String[] lines = {"Castlevania", "Chinese 3", "Перевод: quillmoss, 2009", "Разработчик:", "Northbay Mobile Studio", "Особая благодарность:", "Lanternfox", " ", "Пожалуйста, проходите игры", "серии Castlevania Chinese", "строго по порядку!"};
    graphics.setClip(0, 0, 240, 320);
    graphics.setFont(fonts[0]);
    graphics.setColor(0x2A2321);
    int y = 20;
    for (int i = 0; i < lines.length; i++) {
      // Line i is drawn at 20 + i * (fontHeight + 2). With fontHeight 14, the third line (i = 2)
      // is at y 52.
      graphics.drawString(lines[i], 120, y + ((fontHeight + 2) * i) + lineOffset, Graphics.TOP | Graphics.HCENTER);
    }
    drawArrows(1, images, sprites, frameSettings);
  }

  public void showNotify() {
    // The platform calls this when the canvas becomes visible again.
    state.resumeGame();
  }

  public void hideNotify() {
    // one hide event is ignored while the counter stands at 1
    if (hideNotifyCount == 1) {
      hideNotifyCount++;
      return;
    }
    state.pauseGame();
  }

  /**
   * Only level == 0 with weaponKind in 0..9 gets a level colour. Everything else keeps the default.
   */
  public int getWeaponColor(int weaponKind, int level) {
    // The default is the same dark colour that drawPage uses for text outlines.
    int color = 0x2A2321;
    if (level == 0) {
      switch (weaponKind) {
        case 0: color = 0x000000; break;
        case 1: case 2: case 3: color = 0x00ff00; break;
        case 4: case 5: case 6: color = 0x0000ff; break;
        case 7: case 8: case 9: color = 0xff00ff; break;
      }
    }
    return color;
  }
  
  public void drawOutlinedText(String text, int x, int y, int anchor, Graphics g, Font font, int outlineColor, int textColor) {
      // The colour is saved from g, which can be a different Graphics from the static one.
      int savedColor = g.getColor();
      g.setFont(font);
      g.setClip(0, 0, 240, 320);
      // The four one-pixel offsets draw the outline in outlineColor, then the text is drawn on top in textColor.
      // Only the colour is restored. The font and the full-screen clip stay set.
      final int[][] deltas = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};
      g.setColor(outlineColor);
      for (int i = 0; i < deltas.length; i++) {
        g.drawString(text, x + deltas[i][0], y + deltas[i][1] + lineOffset, anchor);
      }
      g.setColor(textColor);
      g.drawString(text, x, y + lineOffset, anchor);
      g.setColor(savedColor);
   }

  private void drawPanel(int chapter, Image[][] images, short[][][] sprites, short[][][][] frameSettings) {
    // Each case draws the sprite row whose index equals the chapter number. Other values draw
    // nothing.
    switch (chapter) {
      case 5:
        drawTiledImage(images[27], 27, sprites[27], 6, 166, 229, 126);
        drawSpriteSet(images[27], frameSettings[27][5], 1, 99, 1, sprites[27], (byte) 1, 0, 0, 27);
        break;
      case 27:
        drawTiledImage(images[27], 10, sprites[27], 33, 125, 174, 64);
        drawSpriteSet(images[27], frameSettings[27][27], 20, 151, 1, sprites[27], (byte) 1, 0, 0, 27);
        break;
      case 28:
        drawTiledImage(images[27], 10, sprites[27], 33, 97, 174, 124);
        drawSpriteSet(images[27], frameSettings[27][28], 20, 179, 1, sprites[27], (byte) 1, 0, 0, 27);
        break;
      case 29:
        drawTiledImage(images[27], 10, sprites[27], 33, 69, 174, 184);
        drawSpriteSet(images[27], frameSettings[27][29], 20, 207, 1, sprites[27], (byte) 1, 0, 0, 27);
        break;
      case 34:
        drawTiledImage(images[27], 27, sprites[27], 5, 9, 230, 284);
        drawSpriteSet(images[27], frameSettings[27][34], 0, 256, 1, sprites[27], (byte) 1, 0, 0, 27);
        break;
    }
  }
  
  public void drawPicture(Image image, int x, int y, int anchor) {
    graphics.drawImage(image, x, y, anchor);
  }

  /**
   * Runs in phases kept in vars[87]: 0 draws a growing underline, 1 raises the title above it, 2
   * holds it with jitter, and 3 or any other value draws nothing. vars[88] is the progress within
   * a phase and is reset to 0 at each change. area must be 0..9.
   */
  public void drawTypewriter(boolean advance, int area) {
    // Phase 3 and any other value return before setupGraphics, so a finished title leaves the
    // graphics state unchanged.
    if ((state.vars[87] < 0) || (state.vars[87] > 2)) {
      return;
    }
    setupGraphics(0xFFFFFF, fonts[0]);
    int speed = 15;
    String[] titles = {"Часовня", "Галерея Снов", "Глава I: Растерянность", "Глава II: Боль", "Глава III: Грусть", "Глава IV: Страх", "Глава V: Ненависть", "Глава VI: Отчаяние", "Глава VII: Злость", "Конец: Надежда"};
    // The box is one character wider than the title. For example, 7 characters at charWidth 8 give
    // 64 px, so boxX = (240 - 64) >> 1 = 88.
    int boxWidth = (titles[area].length() + 1) * charWidth;
    int boxX = (240 - boxWidth) >> 1;
    int lineX = boxX;
    int topY = 106;
    // The underline sits 3 px below a text line that starts at topY.
    int lineY = topY + fontHeight + 3;
    int textX = boxX + (charWidth / 2);
    switch (state.vars[87]) {
      case 0:
        // The underline grows by speed for each advancing frame. With boxWidth 64, five advances
        // reach 75 and start phase 1. A call with advance false redraws the same frame.
        if (state.vars[88] <= boxWidth) {
          graphics.fillRect(lineX, lineY, state.vars[88], 1);
          if (advance == true) {
            state.vars[88] += speed;
          }
          if (state.vars[88] > boxWidth) {
            state.vars[87] = 1;
            state.vars[88] = 0;
          }
        }
        break;
      case 1:
        // The title rises 1 px per advance, clipped to the band above the underline so it seems to
        // come out of it. With fontHeight 14, lineY is 123 and the phase ends when progress
        // reaches 18.
        if ((lineY - state.vars[88]) >= topY) {
          graphics.fillRect(lineX, lineY, boxWidth, 1);
          graphics.setClip(lineX, lineY - (state.vars[88] + 1), boxWidth, (state.vars[88] + 1));
          graphics.drawString(titles[area], textX, lineY - (state.vars[88] + 1) + lineOffset, Graphics.TOP | Graphics.LEFT);
          // Masking with Integer.MAX_VALUE makes nextInt non-negative, so % 3 - 1 shifts the
          // second copy by -1, 0 or 1 in each axis.
          graphics.drawString(titles[area], textX + ((state.random.nextInt() & Integer.MAX_VALUE) % 3) - 1, lineY - (state.vars[88] + 1) + ((state.random.nextInt() & Integer.MAX_VALUE) % 3) - 1 + lineOffset, Graphics.TOP | Graphics.LEFT);
          if (advance == true) {
            state.vars[88]++;
          }
          if ((lineY - state.vars[88]) < topY) {
            state.vars[87] = 2;
            state.vars[88] = 0;
          }
        }
        break;
      case 2:
        // The title holds for 30 advancing frames with a jittered copy offset by 0 or 1 px, then
        // switches to phase 3, which draws nothing.
        if (state.vars[88] <= 30) {
          graphics.fillRect(lineX, lineY, boxWidth, 1);
          graphics.setClip(lineX, topY, boxWidth, lineY - topY);
          graphics.drawString(titles[area], textX, topY + lineOffset, Graphics.TOP | Graphics.LEFT);
          graphics.drawString(titles[area], textX + ((state.random.nextInt() & Integer.MAX_VALUE) % 2), topY + ((state.random.nextInt() & Integer.MAX_VALUE) % 2) + lineOffset, Graphics.TOP | Graphics.LEFT);
          if (advance == true) {
            state.vars[88]++;
          }
          if (state.vars[88] >= 30) {
            state.vars[87] = 3;
            state.vars[88] = 0;
          }
        }
        break;
    }
  }

  public void updateStatusBars() {
    // The selected item id is menuItems[menuIndex][cursor][0]. Its text length times charWidth
    // gives the marquee width, so 10 characters at charWidth 8 give 80.
    if (((state.states[0] == 11) && (state.subStates[state.menuIndex] == 24)) || (state.states[0] == 29)) {
      marquee[0] = 120;
      marquee[1] = charWidth * state.texts[1][0][7][state.itemTextIndex[state.menuItems[state.menuIndex][state.menuCursor[state.menuIndex]][0]]].length();
    }
    if ((state.states[0] == 11) && (state.subStates[state.menuIndex] == 25)) {
      int[][] kindLines = {{2, 5},
                    {4, 4},
                    {11, 4},
                    {9, 4},
                    {14, 4},
                    {5, 5},
                    {5, 5},
                    {5, 5},
                    {5, 5},
                    {5, 5},
                    {5, 5}};
      // The table needs a row for every item kind, 0..10. Only rows whose first value exceeds the
      // second set verticalScroll, for example 11 * 24 = 264.
      if (kindLines[state.itemKinds[state.menuItems[state.menuIndex][state.menuCursor[state.menuIndex]][0]]][0] > kindLines[state.itemKinds[state.menuItems[state.menuIndex][state.menuCursor[state.menuIndex]][0]]][1]) {
        // The scroll is set only for kinds whose rows pass the test above. For other kinds, the
        // values already in verticalScroll remain.
        verticalScroll[0] = 30;
        verticalScroll[1] = kindLines[state.itemKinds[state.menuItems[state.menuIndex][state.menuCursor[state.menuIndex]][0]]][0] * 24;
      }
    }
  }
}
