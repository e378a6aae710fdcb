package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import game.Assets;
import game.Fonts;
import game.SoundManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen
   extends FullCanvas
   implements Fonts,Runnable{
  public GameEngine engine;
  static Graphics graphics;
  int state;
  int lineHeight;
  int index;
  int[] values;

  public void drawMonsterInfo(Image[][] images, Assets assets, byte level, int side, short[][][] modules, short[][][][] frames) {
    String magicText;
    drawMapPanel(29, images, modules, frames);
    this.engine.drawOverlay(assets.images[7], 88, -160, 27);

    String[][] monsterInfo = {
            { "Граф", "Рекомендуемый уровень: 5", "Атака: 32 - 48"},
            { "Смерть", "Рекомендуемый уровень: 12", "Атака: 60 - 90"},
            { "Бог войны", "Рекомендуемый уровень: 16", "Атака: 96 - 144"},
            { "Граф", "Рекомендуемый уровень: 24", "Атака: 80 - 120"},
            { "Суккуб", "Рекомендуемый уровень: 32", "Атака: 144 - 216"},
            { "Смерть", "Рекомендуемый уровень: 42", "Атака: 224 - 336"},
            { "Бог войны", "Рекомендуемый уровень: 65", "Атака: 320 - 480"},
            { "Граф", "Рекомендуемый уровень: 80", "Атака: 176 - 264"},
            { "Суккуб", "Рекомендуемый уровень: 99", "Атака: 288 - 432"}
    };

    int labelX = 35;
    int textY = 50;
    int rowHeight = 18;

    // Получаем информацию о монстре в зависимости от уровня
    String monsterName = monsterInfo[level - 11][0]; // Индексируем массив с учетом level
    drawOutlinedText(monsterName, 88, textY, 0x10 | 1, graphics, Fonts.fonts[0], 0x2A2321, 0xFFFFFF);

    setTextStyle(0x2A2321, Fonts.fonts[0]);
    graphics.drawString(monsterInfo[level - 11][1], 88, textY + rowHeight, 0x10 | 1);
    graphics.drawString("Хранитель: ", labelX, textY + rowHeight * 2, Graphics.LEFT | Graphics.TOP);
    // side indexes both the guardian name list and itemStats. Column 11 of that row selects the
    // magic name shown below.
    drawText(this.engine.texts[1][0][1][side], 88, textY + rowHeight * 3, 0x10 | 1, getLevelColor(side, 0), Fonts.fonts[0]);
    drawText(monsterInfo[level - 11][2], 88, textY + rowHeight * 4, 0x10 | 1, 0xCD0021, Fonts.fonts[0]);
    magicText = "Магия: " + this.engine.texts[1][0][2][this.engine.itemStats[side][11]];
    // Rows sit 18 px apart from y 50, so this sixth line (row 5) lands at 50 + 18 * 5 = 140.
    drawText(magicText, 88, textY + rowHeight * 5, 0x10 | 1, 0xFF, Fonts.fonts[0]);
}

  public void drawTimeRecord(Image[][] images, Assets assets, int slot, int frameCount, short resultType, short[][][] modules, short[][][][] frames){
    int timeRecordY = 132;
    int stringHeight = 18;
    int timeRecordX = 88;
    drawFrames(images[27], frames[27][60], 0, timeRecordX, 1, modules[27], (byte) 1,0,0,27);
    int[] timeParts = splitTime(frameCount);
    // Any resultType other than 0 or 1 draws only the frame panel, with no text.
    if (resultType == 0) {
      drawText("Время: ", timeRecordX, timeRecordY, 0x10 | 1, 0x2A2321, Fonts.fonts[0]);
      drawText(timeParts[0] + " ч. " + timeParts[1] + " м. " + timeParts[2] + " с. ", timeRecordX, timeRecordY + stringHeight, 0x10 | 1, 0x2A2321, Fonts.fonts[0]);
    } else if (resultType == 1) {
      drawText("Новый рекорд!", timeRecordX, timeRecordY, 0x10 | 1, 0x2A2321, Fonts.fonts[0]);
      drawText(timeParts[0] + " ч. " + timeParts[1] + " м. " + timeParts[2] + " с. ", timeRecordX, timeRecordY + stringHeight, 0x10 | 1, 0x2A2321, Fonts.fonts[0]);
    }
  }

  public void drawContinuePrompt(Image[][] images, String msg, short msgX, short msgY, short lineSpacing, short msgHeight, short[][][] modules, short[][][][] frames) {
    graphics.setColor(0xD0A460);
    graphics.setFont(Fonts.fonts[0]);
    graphics.setClip(0, 0, 176, 183);
    drawWrappedText(graphics, msg, 0xD0A460, (176 - msgHeight) >> 1, msgY, lineSpacing, msgHeight, 0x10 | 4, Fonts.fonts[0]);
    fillBox(0,178,176,30,0);
    drawText("0 - продолжить", 88, 183, 0x10 | 1, 0xFFFFFF, Fonts.fonts[0]);
  }

  public void drawDeleteSaveConfirm(Image[][] images, short[][][] modules, short[][][][] frames) {
    String[] lines = {"Новая игра удалит", "ваше сохранение!", "Вы уверены? "};
    int startY = 86;
    int rowHeight = 14;
    tileBackground(graphics, 0x2A2321, 0, 0, 176, 208);
    drawMapPanel(27, images, modules, frames);

    // Lines are centred at y 86, 100 and 114.
    for (int i = 0; i < lines.length; i++) {
      drawText(lines[i], 88, startY + (rowHeight * i), 0x10 | 1, 0x2A2321, Fonts.fonts[0]);
    }

    drawSideFrames(2, images, modules, frames);

  }

  public void drawGameOver(Image[][] images, short[][][] modules, short[][][][] frames) {
    String[] lines = {"Game Over ", "Следует ли продолжить?"};
    int startY = 86;
    int rowHeight = 18;

    fillBox(0, 0, 176, 208, 0);
    drawMapPanel(27, images, modules, frames);

    for (int i = 0; i < lines.length; i++) {
      drawText(lines[i], 88, startY + (rowHeight * i), 0x10 | 1, 0x2A2321, Fonts.fonts[0]);
    }
    drawSideFrames(2, images, modules, frames);
  }

  public void drawItemDialog(Assets sceneAssets, Assets dialogAssets, int x, int y, int layer, short phase, short portraitFlag, int eventId, byte[][] events, String[][][][] texts, Image[][] images, short[][][] modules, short[][][][] frames) {
    String emptyText = "";
    int textX = 10;
    int rightEdge = 176 - textX;
    int narrowX = 5;
    int panelHeight = 171;
    int lineSpacing = 13;
    int overlayOffset = 50;
    int dialogHeight = 120;
    int dialogTextY = 128;
    int portraitOffset = dialogHeight - 8;
    int infoX = 35;
    int infoY = 54;
    int infoRow = lineHeight + 1;
    int listY = 87;
    int listRow = lineHeight + 3;

    // eventId 0 or negative draws nothing. Otherwise column 1 of the event row picks the layout
    // and column 2 picks the text entry.
    if (eventId > 0) {
      switch (events[eventId][1]) {
        case 0:
          this.engine.drawOverlay(sceneAssets.images[5], engine.scroll.x, engine.scroll.y + overlayOffset, sceneAssets.alpha);
          // The panel top is 208 - 171 = 37. Text starts at y 177 and wraps within 176 - 2 * 5 =
          // 166 px.
          drawFrames(images[27], frames[27][61], 0, 208 - panelHeight, 1, modules[27], (byte) 1, 0, 0, 27);
          setTextStyle(0x2A2321, Fonts.fonts[0]);
          drawWrappedText(graphics, texts[0][0][events[eventId][2]][0], 0x2A2321, narrowX, panelHeight + 6, lineSpacing, 176 - narrowX * 2, 0x10 | 4, Fonts.fonts[0]);
          break;
        case 1:
          // Phase 0 shows only the dialog overlay. Frame, portrait and text appear from the next
          // phase on.
          if (phase == 0) {
            engine.drawOverlay(dialogAssets.images[6], 0, -dialogHeight, 27);
          } else {
            drawFrames(images[27], frames[27][60], 0, 208 - dialogHeight, 1, modules[27], (byte) 1,0,0,27);
            if (portraitFlag == 0) {
              engine.drawOverlay(dialogAssets.images[7], 88, -portraitOffset, 27);
            }
            setTextStyle(0x2A2321, Fonts.fonts[0]);
            // Event 133 takes its text from the engine messages instead of the event text table.
            if (eventId == 133) {
              drawWrappedText(graphics, engine.messages[engine.messageIds[10]][0], 0x2A2321, textX, dialogTextY, lineSpacing, rightEdge - textX, 0x10 | 4, Fonts.fonts[0]);
            } else {
              // Text wraps within rightEdge - textX = 166 - 10 = 156 px, starting at x 10.
              drawWrappedText(graphics, texts[2][events[eventId][2]][engine.gameVars[43]][1], 0x2A2321, textX, dialogTextY, lineSpacing, rightEdge - textX, 0x10 | 4, Fonts.fonts[0]);
            }
          }
          break;
        case 2:
          // This layout is drawn only while screenState[0] is 7.
          if (engine.screenState[0] == 7) {
            drawFrames(images[27], frames[27][61], 0, 208 - panelHeight, 1, modules[27], (byte) 1, 0, 0, 27);
            setTextStyle(0x2A2321, Fonts.fonts[0]);
            drawWrappedText(graphics, texts[0][0][events[eventId][2]][0], 0x2A2321, narrowX, panelHeight + 6, lineSpacing, 176 - narrowX * 2, 0x10 | 4, Fonts.fonts[0]);
          }
          break;
        case 3:
          // gameVars[43] selects the column of the text entry, the same index used for the case 1
          // text.
          String caption = texts[0][0][events[eventId][2]][engine.gameVars[43]];
          if (phase > 0) {
            drawFrames(images[27], frames[27][60], 0, 208 - dialogHeight, 1, modules[27], (byte) 1, 0,0,27);
            if (portraitFlag == 0) {
              engine.drawOverlay(dialogAssets.images[7], 88, -portraitOffset, 27);
            }
            setTextStyle(0x2A2321, Fonts.fonts[0]);
            drawWrappedText(graphics, caption, 0x2A2321, textX, dialogTextY, lineSpacing, rightEdge - textX, 0x10 | 4, Fonts.fonts[0]);
          }
          break;
        case 4:
          if (engine.screenState[0] == 7) {
            tileBackground(graphics, 0x2A2321, 0, 0, 176, 208);
            // Other event ids in this layout get only the background and side frames.
            if (eventId == 58 || eventId == 136) {
              drawMapPanel(27, images, modules, frames);
              for (int line = 0; line < texts[0][0][events[eventId][2]].length; line++) {
                drawText(texts[0][0][events[eventId][2]][line], 88, listY + listRow * line, 0x10 | 1, 0x2A2321, Fonts.fonts[0]);
              }
            } else if (eventId >= 80 && eventId <= 89) {
              // Events 80..89 offer one of the weapons for equipping
              drawMapPanel(29, images, modules, frames);
              // Events 80..89 give weaponIndex 0..9. It picks the name colour, the description and
              // the magic entry.
              int weaponIndex = eventId - 80;
              drawText("Найдено оружие", infoX, infoY, 0x10 | 4, 0x2A2321, Fonts.fonts[0]);
              drawText(texts[0][0][events[eventId][2]][0], 88, infoY + infoRow, 0x10 | 1, getLevelColor(weaponIndex, 0), Fonts.fonts[0]);
              drawText(texts[1][0][3][weaponIndex], 88, infoY + infoRow * 2, 0x10 | 1, 0x2A2321, Fonts.fonts[0]);
              drawText("Нач. Атака: " + engine.attackTable[engine.gameVars[12]], infoX, infoY + infoRow * 3, 0x10 | 4, 0x2A2321, Fonts.fonts[0]);
              // The highest attack shown is three times the starting attack, e.g. 40 becomes 120.
              drawText("Высш. Атака: " + engine.attackTable[engine.gameVars[12]] * 3, infoX, infoY + infoRow * 4, 0x10 | 4, 0x2A2321, Fonts.fonts[0]);
              drawText(texts[1][0][2][engine.itemStats[weaponIndex][11]], infoX, infoY + infoRow * 5, 0x10 | 4, 0x2A2321, Fonts.fonts[0]);
              drawText("Экипировать?", 88, infoY + infoRow * 6, 0x10 | 1, 0x2A2321, Fonts.fonts[0]);
            }
            drawSideFrames(2, images, modules, frames);
          }
          break;
        default:
          break;
      }
    }
  }

  public void drawSoundPrompt(Image[][] images, short[][][] modules, short[][][][] frames) {
    drawMapPanel(34, images, modules, frames);
    drawText("Включить звук? ", 88, 50, 0x10 | 1, 0x2A2321, Fonts.fonts[0]);
    drawText("Да", 40, 138, 0x10 | 1, 0x2A2321, Fonts.fonts[0]);
    drawText("Нет ", 136, 138, 0x10 | 1, 0x2A2321, Fonts.fonts[0]);
    drawText("...без звука игра идет быстрее...", 88, 163, 0x10 | 1, 0x2A2321, Fonts.fonts[0]);
    drawFrame(30, 40, 116, 118, 0x2A2321);
    drawSideFrames(2, images, modules, frames);
  }


  public void fillTranslucentRect(int alpha, int color, int x, int y, int width, int height, Graphics clip) {
    // A null target falls back to the shared static Graphics.
    clip = (clip == null) ? GameScreen.graphics : clip;
    int[][] points = {
      {x,x+width,x+width,x},
      {y,y,y+height,y+height}
    };
    DirectGraphics directGraphics = DirectUtils.getDirectGraphics(clip);
    clip.setClip(0, 0, width, height);
    // Below 0xFF the fill goes through DirectGraphics with an ARGB colour. color must fit in 24
    // bits, or it carries into the alpha byte. 0xFF and above uses a plain opaque fillRect.
    if (alpha < 0xFF ) {
      directGraphics.fillPolygon(points[0], 0, points[1], 0, 4, (alpha << 24) + color);
    } else {
      clip.setColor(color);
      clip.fillRect(x, y, width, height);
    }
  }

  // Converts a frame count into hours, minutes and seconds
  public int[] splitTime(int frameCount) {
    int[] parts = {0,0,0};
    parts[1] = frameCount*GameEngine.frameTime/1000;
    parts[0] = parts[1]/3600;
    // parts[2] holds the hours only briefly. The next line turns it into the seconds left over
    // after whole hours.
    parts[2] = parts[1]/3600;
    parts[2] = parts[1]-parts[2]*3600;
    parts[1] = parts[2]/60;
    parts[2] = parts[2]-parts[1]*60;
    return parts;
  }




  public void drawSettings(Image[][] images, SoundManager soundManager, short[][][] modules, short[][][][] frames) {
    drawMapPanel(34, images, modules, frames);

    graphics.setFont(Fonts.fonts[0]);
    graphics.setClip(0, 0, 176, 208);
    graphics.setColor(0x2A2321);
    int labelX = 46;
    int labelY = 110;
    int offset = 5;
    int width = fonts[0].stringWidth("Громкость:");
    graphics.drawString("Настройки", 88, 40, Graphics.HCENTER | Graphics.TOP);
    graphics.drawString("Громкость:", labelX, labelY, Graphics.LEFT | Graphics.TOP);
    // The volume bar starts right after the measured width of the label, so it follows the label
    // at any font size.
    fillBoxOn(labelX + width, labelY, 0x2A2321, 0x2A2321, SoundManager.getState2((byte) 1), 4);
    // Restores the full-screen clip before the side frames are drawn.
    graphics.setClip(0, 0, 176, 208);
    drawSideFrames(1, images, modules, frames);
  }

}
