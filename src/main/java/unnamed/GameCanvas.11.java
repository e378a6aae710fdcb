package unnamed;
import com.nokia.mid.ui.FullCanvas;
import game.GameData;
import game.Resources;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Resources, Runnable {
  public GameState state;

  static Graphics graphics;

  int[] offsets2;
  
  int animFrame;
  int charWidth;
  int fontHeight;
  int[] offsets;
  int[] levels;
  int lineOffset;

  private static int hideNotifyCount;
  
  /**
   * Bar i is 4 px wide with a 1 px gap and is (i + 1) * 4 px tall. Bar 2, for example, starts at x
   * + 10 and is 12 px tall. The bottoms align at y + font height - 3. All l2 bars are outlined in
   * c2, and the first l1 are then filled in c1.
   */
  private void drawBars(int x, int y, int c1, int c2, int l1, int l2) {
    int r1 = 4;
    int r2 = 4;
    graphics.setColor(c2);
    int y2 = y + fonts[0].getHeight() - 3;
    for (int i = 0; i < l2; i++) {
      graphics.drawRect(x + (i * (r1 + 1)), y2 - ((i + 1) * r2), r1, (i + 1) * r2);
    }
    graphics.setColor(c1);
    for (int i = 0; i < l1; i++) {
      graphics.fillRect(x + (i * (r1 + 1)),
          y2 - ((i + 1) * r2), r1, (i + 1) * r2);
    }
}

  public void drawPage(Image[][] Img1, GameData data, int page, int pages, short[][][] Img2, short[][][][] Img3) {
    switch (page) {
      case 0:
        drawSpriteSet(Img1[26], Img3[26][130], 0, 260, 1, Img2[26], (byte) 1, 0, 0, 26);
        drawGauge(105, 15, 78, 4, 1, 1, 16760563, 12783632, 8716288);
        drawGauge(105, 28, 78, 4, 1, 1, 7459823, 1640393, 786809);

        // Sample values lay out the status bar legend. The number is right-aligned to x 225, and
        // its icon sits 5 px to the left of it.
        int x1 = fonts[0].stringWidth("999999");
        drawOutlinedText("999999", 225 - x1, 42, 4 | 16, graphics, fonts[0], 0x2A2321, 0xFDFFCA);

        drawSpriteSet(Img1[26], Img3[26][358], 225 - x1 - 5, 215, 1, Img2[26], (byte) 1, 0, 0, 26);
        drawOutlinedText("99", 79, 17, 1 | 16, graphics, fonts[0], 0x2A2321, 0xFDFFCA);

        drawNumber(Img1, 9999, 9999, 185, 13, Img2, Img3);
        drawNumber(Img1, 9999, 9999, 185, 26, Img2, Img3);
        graphics.setFont(fonts[0]);
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0xFFFFFF);
        graphics.drawLine(29, 34, 29, 70);
        graphics.drawLine(79, 30, 79, 120);
        graphics.drawLine(108, 29, 108, 160);
        graphics.drawLine(152, 17, 152, 200);
        graphics.drawLine(196, 50, 196, 120);
        graphics.setColor(0xD0A460);
        graphics.drawString("Герой", 29, 75 + lineOffset, 1 | 16);
        graphics.drawString("Уровень", 79, 125 + lineOffset, 1 | 16);
        graphics.drawString("Магия", 108, 165 + lineOffset, 1 | 16);
        graphics.drawString("Здоровье", 152, 205 + lineOffset, 1 | 16);
        graphics.drawString("Деньги", 196, 125 + lineOffset, 1 | 16);
        break;
      case 1:
        graphics.setFont(fonts[0]);
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0xD0A460);
        String[] msg1 = {"4,6 --- бег", "5 --- атака", "5, 2 --- уклонение", "2 --- прыжок", "1,3 --- прыжок", "2, 2 --- двойной прыжок", "9 --- магия", "8 --- присесть", "8, 8 --- спрыгнуть вниз", "0 --- посмотреть карту"};
        for (int i = 0; i < msg1.length; i++) {
          graphics.drawString(msg1[i], 40, 30 + (20 * i) + lineOffset, 4 | 16);
        }
        break;
      case 2:
        graphics.setFont(fonts[0]);
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0xD0A460);
        String msg2 = "Райс, сын Графа Вампира, преследует своего отца в лабиринтах замка. Вооруженный магическим оружием, он сделает все для спасения собственной матери, ставшей узницей дьявольского проклятия.";
        drawWrapped(graphics, msg2, 0xD0A460, 10, 30, 20, 220, 4 | 16, fonts[0]);
        break;
    }
    graphics.setFont(fonts[0]);
    graphics.setClip(0, 0, 240, 320);
    graphics.setColor(0xD0A460);
    // The page indicator is 1-based, for example "1/3".
    graphics.drawString((page + 1) + "/" + pages, 120, 290 + lineOffset, 1 | 16);
    // The arrows appear only where another page exists in that direction.
    if (page > 0) {
      state.drawIcon(data.arrowIcons[0], 49, -290, 27);
    }
    if (page < pages - 1) {
      state.drawIcon(data.arrowIcons[1], 160, -290, 27);
    }
    drawArrows(1, Img1, Img2, Img3);
  }
  
  public void drawIntro(Image[] Img) {
    graphics.setColor(255, 255, 255);
    graphics.fillRect(0, 0, 240, 320);
    // Every draw in this method is shifted by (32, 64), and the shift is undone at the end, so the
    // two translates must stay paired.
    graphics.translate(32, 64);
    if (offsets2[0] == 0) {
      graphics.setColor(0xFFFFFF);
      graphics.fillRect(0, 0, 240, 320);
      graphics.setClip(28, 105, (offsets2[0] * 10), 20);
      graphics.drawImage(Img[4], 40, 120, 20);
    } else if (offsets2[0] < 12) {
      // The clip widens by 10 px per step and shows the whole strip by step 11.
      graphics.setClip(40, 120, (offsets2[0] * 10), 20);
      graphics.drawImage(Img[4], 40, 120, 20);
    } else if (offsets2[0] < 20) {
      graphics.drawImage(Img[3], 38, 50, 20);
      graphics.drawImage(Img[4], 40, 120, 20);
    } else if (offsets2[0] == 20) {
      // The images are released at step 20, so steps 1..19 must not be drawn after this.
      Img[3] = null;
      Img[4] = null;
    }
    graphics.translate(-32, -64);
  }

  public void drawSplash(Image[] Img) {
    // Nothing is drawn from step 35 on.
    if (offsets2[0] < 35) {
      graphics.setColor(0xFFFFFF);
      graphics.fillRect(0, 0, 240, 320);
      graphics.drawImage(Img[1], 120, 100, 16 | 1);
    }
  }
  
  public void drawCredits(Image[][] Img1, short[][][] Img2, short[][][][] Img3) {
    drawChapter(34, Img1, Img2, Img3);
    String[] msg = {"Castlevania", "Chinese 3", "Перевод: quillmoss, 2009", "Разработчик:", "Northbay Mobile Studio", "Особая благодарность:", "Lanternfox", " ", "Пожалуйста, проходите игры", "серии Castlevania Chinese", "строго по порядку!"};
    graphics.setClip(0, 0, 240, 320);
    graphics.setFont(fonts[0]);
    graphics.setColor(0x2A2321);
    int y = 20;
    for (int i = 0; i < msg.length; i++) {
      // Each line is placed fontHeight + 2 px below the previous one.
      graphics.drawString(msg[i], 120, y + ((fontHeight + 2) * i) + lineOffset, 16 | 1);
    }
    drawArrows(1, Img1, Img2, Img3);
  }

  public void showNotify() {
    state.resumeGame();
  }

  /**
   * Once the skipped event has raised the counter to 2, every later hide pauses. If the counter is
   * 0, it never changes here.
   */
  public void hideNotify() {
    // one hide event is ignored while the counter stands at 1
    if (hideNotifyCount == 1) {
      hideNotifyCount++;
      return;
    }
    state.pauseGame();
  }

  /**
   * Only p2 == 0 with p1 in 0..9 gets a level colour. Everything else keeps the default.
   */
  public int levelColor(int p1, int p2) {
    int color = 0x2A2321;
    if (p2 == 0) {
      switch (p1) {
        case 0: color = 0x000000; break;
        case 1: case 2: case 3: color = 0x00ff00; break;
        case 4: case 5: case 6: color = 0x0000ff; break;
        case 7: case 8: case 9: color = 0xff00ff; break;
      }
    }
    return color;
  }
  
  public void drawOutlinedText(String s, int p2, int p3, int anchor, Graphics g, Font font, int c1, int c2) {
      int backup = g.getColor();
      g.setFont(font);
      g.setClip(0, 0, 240, 320);
      // The four one-pixel offsets draw the outline in c1, then the text is drawn on top in c2.
      // Only the colour is restored. The font and the full-screen clip stay set.
      final int[][] ch1 = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};
      g.setColor(c1);
      for (int i = 0; i < ch1.length; i++) {
        g.drawString(s, p2 + ch1[i][0], p3 + ch1[i][1] + lineOffset, anchor);
      }
      g.setColor(c2);
      g.drawString(s, p2, p3 + lineOffset, anchor);
      g.setColor(backup);
   }

  private void drawChapter(int chapter, Image[][] Img1, short[][][] Img2, short[][][][] Img3) {
    // Chapters 27..29 share one frame that starts 28 px higher and grows 60 px taller each step.
    // Chapters other than those listed draw nothing.
    switch (chapter) {
      case 5:
        drawTiledImage(Img1[27], 27, Img2[27], 6, 166, 229, 126);
        drawSpriteSet(Img1[27], Img3[27][5], 1, 99, 1, Img2[27], (byte) 1, 0, 0, 27);
        break;
      case 27:
        drawTiledImage(Img1[27], 10, Img2[27], 33, 125, 174, 64);
        drawSpriteSet(Img1[27], Img3[27][27], 20, 151, 1, Img2[27], (byte) 1, 0, 0, 27);
        break;
      case 28:
        drawTiledImage(Img1[27], 10, Img2[27], 33, 97, 174, 124);
        drawSpriteSet(Img1[27], Img3[27][28], 20, 179, 1, Img2[27], (byte) 1, 0, 0, 27);
        break;
      case 29:
        drawTiledImage(Img1[27], 10, Img2[27], 33, 69, 174, 184);
        drawSpriteSet(Img1[27], Img3[27][29], 20, 207, 1, Img2[27], (byte) 1, 0, 0, 27);
        break;
      case 34:
        drawTiledImage(Img1[27], 27, Img2[27], 5, 9, 230, 284);
        drawSpriteSet(Img1[27], Img3[27][34], 0, 256, 1, Img2[27], (byte) 1, 0, 0, 27);
        break;
    }
  }
  
  public void drawPicture(Image Img, int p2, int p3, int p4) {
    graphics.drawImage(Img, p2, p3, p4);
  }

  /**
   * Runs in phases kept in vars[87]: 0 draws a growing underline, 1 raises the title above it, 2
   * holds it with jitter, and 3 or any other value draws nothing. vars[88] is the progress within
   * a phase and is reset to 0 at each change. thing must be 0..9.
   */
  public void drawTypewriter(boolean i, int thing) {
    if ((state.vars[87] < 0) || (state.vars[87] > 2)) {
      return;
    }
    setupGraphics(0xFFFFFF, fonts[0]);
    int x1 = 15;
    int x2 = x1;
    String[] b = {"Часовня", "Галерея Снов", "Глава I: Растерянность", "Глава II: Боль", "Глава III: Грусть", "Глава IV: Страх", "Глава V: Ненависть", "Глава VI: Отчаяние", "Глава VII: Злость", "Конец: Надежда"};
    // The box is one character wider than the title. For example, 7 characters at charWidth 8 give
    // 64 px, so border = (240 - 64) >> 1 = 88.
    int roomwidth = (b[thing].length() + 1) * charWidth;
    int border = (240 - roomwidth) >> 1;
    int adjust = border;
    int border2 = 106;
    int adjustedy = border2 + fontHeight + 3;
    int b2 = border + (charWidth / 2);
    switch (state.vars[87]) {
      case 0:
        if (state.vars[88] <= roomwidth) {
          graphics.fillRect(adjust, adjustedy, state.vars[88], 1);
          if (i == true) {
            // The underline grows 15 px per advancing tick and moves on once it is longer than the
            // box.
            state.vars[88] += x2;
          }
          if (state.vars[88] > roomwidth) {
            state.vars[87] = 1;
            state.vars[88] = 0;
          }
        }
        break;
      case 1:
        if ((adjustedy - state.vars[88]) >= border2) {
          graphics.fillRect(adjust, adjustedy, roomwidth, 1);
          // The clip reveals only the part of the title that has risen above the underline. The
          // phase ends after fontHeight + 3 px of rise.
          graphics.setClip(adjust, adjustedy - (state.vars[88] + 1), roomwidth, (state.vars[88] + 1));
          graphics.drawString(b[thing], b2, adjustedy - (state.vars[88] + 1) + lineOffset, 0 | 16 | 4);
          // Masking off the sign bit keeps the remainder at 0..2, so the echo is offset by -1..1
          // px.
          graphics.drawString(b[thing], b2 + ((state.random.nextInt() & Integer.MAX_VALUE) % 3) - 1, adjustedy - (state.vars[88] + 1) + ((state.random.nextInt() & Integer.MAX_VALUE) % 3) - 1 + lineOffset, 0 | 16 | 4);
          if (i == true) {
            state.vars[88]++;
          }
          if ((adjustedy - state.vars[88]) < border2) {
            state.vars[87] = 2;
            state.vars[88] = 0;
          }
        }
        break;
      case 2:
        // The title is held for 30 advancing ticks, and its echo jitters by 0 or 1 px.
        if (state.vars[88] <= 30) {
          graphics.fillRect(adjust, adjustedy, roomwidth, 1);
          graphics.setClip(adjust, border2, roomwidth, adjustedy - border2);
          graphics.drawString(b[thing], b2, border2 + lineOffset, 0 | 16 | 4);
          graphics.drawString(b[thing], b2 + ((state.random.nextInt() & Integer.MAX_VALUE) % 2), border2 + ((state.random.nextInt() & Integer.MAX_VALUE) % 2) + lineOffset, 0 | 16 | 4);
          if (i == true) {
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
    if (((state.states[0] == 11) && (state.subStates[state.menuIndex] == 24)) || (state.states[0] == 29)) {
      offsets[0] = 120;
      // The width is the item name's length times charWidth.
      offsets[1] = charWidth * state.texts[1][0][7][state.itemTextIndex[state.menuItems[state.menuIndex][state.menuCursor[state.menuIndex]][0]]].length();
    }
    if ((state.states[0] == 11) && (state.subStates[state.menuIndex] == 25)) {
      int[][] l2 = {{2, 5},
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
      // second set levels, for example 11 * 24 = 264.
      if (l2[state.itemKinds[state.menuItems[state.menuIndex][state.menuCursor[state.menuIndex]][0]]][0] > l2[state.itemKinds[state.menuItems[state.menuIndex][state.menuCursor[state.menuIndex]][0]]][1]) {
        levels[0] = 30;
        levels[1] = l2[state.itemKinds[state.menuItems[state.menuIndex][state.menuCursor[state.menuIndex]][0]]][0] * 24;
      }
    }
  }
}
