package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.Assets;
import game.Fonts;
import game.Hero;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that draws the item and inventory menus on a fixed 176x208 layout. The clip and the tiled
 * backgrounds use that size, and every drawFrames call passes 208 minus the top offset.
 */
public class GameScreen extends FullCanvas implements Fonts, Runnable {
  public Engine engine;
  public boolean dirty;
  static Graphics graphics;
  int[] slots;
  int counter2;
  int[] counts;

  /**
   * Draws a three-row scrolling list with the selected entry in the middle, then that entry's
   * stats and charm slots. ranges[0][0] is the cursor into bytes, and each element of bytes is a
   * row of modes. That row holds: [0] > 0 when filled, [1] kind, [2] level, then a flag/type pair
   * per charm at [3 + 2c] and [4 + 2c]. bytes must be non-empty because the selected entry is read
   * without a check.
   */
  public void drawItemInfo(Image[][] images, byte menuMode, byte item, Assets assets, byte[][] modes, int[] ints, byte[] bytes, byte[][] ranges, Hero hero, String[][] strings, short[][][] frames, short[][][][] frames2) {
    this.drawSideFrames(2, images, frames, frames2);

    int startX = 26;
    int startY = 32;
    int rowHeight = 18;
    int startZ = -1;
    int startI = -1;
    int headerX = 64;
    int headerY = 48;
    int nameX = 106;
    this.engine.drawIcon(assets.icons[2], 32, -84, 27);
    this.engine.drawIcon(assets.icons[3], 32, -20, 27);
    int statsX = 26;
    int statsY = 112;
    int statsColumn = 60;
    int statsLine = 15;
    int markerX = 150;
    int markerY = 34;
    int dialogY = 86;
    int dialogLine = 16;
    int charmX = 60;
    int charmStep = 34;

    this.drawFrames(images[27], frames2[27][26], headerX, 208 - headerY, 1, frames[27], (byte)1, 0, 0, 27);

    for (int row = 0; row < 3; ++row) {
      // Rows show cursor - 1, cursor and cursor + 1, so the index is at most one step outside the
      // list. Example: with 5 entries and cursor 0, the rows show 4, 0, 1.
      int index = ranges[0][0] - 1 + row;
      // wrap around the list once it holds at least three entries
      if (bytes.length >= 3) {
        if (index < 0) {
          index = bytes.length - 1;
        } else if (index >= bytes.length) {
          index = 0;
        }
      }

      // Lists shorter than three do not wrap, so rows that fall outside the list are left empty.
      if (index >= 0 && index < bytes.length) {
        byte kind = modes[bytes[index]][1];
        if (modes[bytes[index]][0] > 0) {
          this.drawFrames(images[28], frames2[28][this.engine.portraitFrames[kind]], startX, 208 - (startY + rowHeight * row), 1, frames[28], (byte)1, 0, 0, 28);
          if (bytes[index] == hero.equipped) {
            graphics.setClip(0, 0, 176, 208);
            this.drawOutlinedText(strings[1][kind], nameX, startY + rowHeight * row + 2, Graphics.TOP | Graphics.HCENTER, graphics, Fonts.faces[0], this.getLevelColor(kind, 0), 16777215);
          } else {
            this.drawText(strings[1][kind], nameX, startY + rowHeight * row + 2, Graphics.TOP | Graphics.HCENTER, this.getLevelColor(kind, 0), Fonts.faces[0]);
          }
        } else {
          this.drawFrames(images[28], frames2[28][47], startX, 208 - (startY + rowHeight * row), 1, frames[28], (byte)1, 0, 0, 28);
          this.drawText("Нет", nameX, startY + rowHeight * row + 2, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
        }

        // The equipped marker is drawn even on an empty slot. This is separate from the outlined
        // name, which needs a filled slot.
        if (bytes[index] == hero.equipped) {
          this.engine.drawIcon(assets.icons[4], startX, -(startY + row * rowHeight), 28);
        }
      }
    }

    this.drawScrollMarker(images, markerX, markerY, ranges[0][0], bytes.length, frames, frames2);
    this.setTextStyle(2761505, Fonts.faces[0]);
    byte selected = bytes[ranges[0][0]];
    int bonus = 0;
    for (int charm = 0; charm < 3; ++charm) {
      // Only filled charm slots whose type is 0 to 2 add to the bonus, because the type indexes
      // charmBonuses.
      if (modes[selected][3 + charm * 2] > 0 && modes[selected][3 + charm * 2 + 1] >= 0 && modes[selected][3 + charm * 2 + 1] <= 2) {
        bonus += this.engine.charmBonuses[modes[selected][3 + charm * 2 + 1]][1];
      }
    }

    graphics.drawString("Уровень: " + modes[selected][2], statsX, statsY, Graphics.TOP | Graphics.LEFT);
    // From level 4 up no experience target is shown.
    if (modes[selected][2] < 4) {
      graphics.drawString("Опыт: " + ints[selected] + "/" + this.engine.expToNextLevel(modes[selected][1], modes[selected][2]), statsX + statsColumn, statsY, Graphics.TOP | Graphics.LEFT);
    } else {
      graphics.drawString("Опыт: ---", statsX + statsColumn, statsY, Graphics.TOP | Graphics.LEFT);
    }
    // bonus is a percentage applied after the level multiplier. Everything is multiplied before
    // the single division so that truncation happens once. Example: base 50, multiplier 120, bonus
    // 10 gives 50*120*110/10000 = 66.
    graphics.drawString("Атака: " + this.engine.baseValues[selected] * this.engine.levelMultipliers[modes[selected][2]] * (100 + bonus) / 10000, statsX, statsY + statsLine, Graphics.TOP | Graphics.LEFT);
    graphics.drawString("Значение: " + this.engine.baseValues[selected], statsX + statsColumn, statsY + statsLine, Graphics.TOP | Graphics.LEFT);
    graphics.drawString("Магия: " + strings[2][this.engine.unitStats[modes[selected][1]][11]], statsX, statsY + 2 * statsLine, Graphics.TOP | Graphics.LEFT);
    graphics.drawString("Чары: ", statsX, statsY + statsLine * 3, Graphics.TOP | Graphics.LEFT);
    graphics.drawString(strings[3][modes[selected][1]], statsX, statsY + statsLine * 4, Graphics.TOP | Graphics.LEFT);

    for (int charm = 0; charm < 3; ++charm) {
      if (modes[selected][3 + charm * 2] > 0) {
        this.drawFrames(images[28], frames2[28][this.engine.charmFrames[modes[selected][3 + 2 * charm + 1]]], charmX + charmStep * charm, 208 - (statsY + statsLine * 3 - 2), 1, frames[28], (byte)1, 0, 0, 28);
      } else {
        this.drawFrames(images[28], frames2[28][47], charmX + charmStep * charm, 208 - (statsY + statsLine * 3 - 2), 1, frames[28], (byte)1, 0, 0, 28);
      }
    }

    // The dialog is drawn after the list so it covers it. item 0 means newly equipped and 1 means
    // already equipped. Any other value draws only the tiled background.
    if (menuMode == 3) {
      this.tileBackground(graphics, 2761505, 0, 0, 176, 208);
      switch (item) {
        case 0:
          this.drawMapPanel(27, images, frames, frames2);
          this.drawText("Экипировано!", 88, dialogY, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
          this.drawText("Нажмите ОК для возврата", 88, dialogY + dialogLine, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
          this.drawSideFrames(0, images, frames, frames2);
          break;
        case 1:
          this.drawMapPanel(27, images, frames, frames2);
          this.drawText("Уже экипировано!", 88, dialogY, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
          this.drawText("Нажмите ОК для возврата", 88, dialogY + dialogLine, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
          this.drawSideFrames(0, images, frames, frames2);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Draws the three-row inventory list, the selected item's description, and for menuMode 2 or 3 a
   * prompt or result dialog on top. cursors[0][0] indexes items, which must be non-empty.
   */
  public void drawInventory(Image[][] images, byte menuMode, Assets assets, byte[] items, byte[][] cursors, int[] ints, String[][] strings, short[][][] frames, short[][][][] frames2) {
    // Items 3 to 8 get side frame set 2, all others set 1.
    if (items[cursors[0][0]] >= 3 && items[cursors[0][0]] <= 8) {
      this.drawSideFrames(2, images, frames, frames2);
    } else {
      this.drawSideFrames(1, images, frames, frames2);
    }

    int startX = 19;
    int startY = 32;
    int rowHeight = 18;
    int startZ = -1;
    int startI = -1;
    int headerX = 71;
    int headerY = 48;
    this.engine.drawIcon(assets.icons[2], 32, -84, 27);
    this.engine.drawIcon(assets.icons[3], 32, -20, 27);
    int countX = 44;
    int nameX = 107;
    int markerX = 150;
    int markerY = 34;
    int promptY = 86;
    int promptLine = 16;
    int resultY = 86;
    int resultLine = 16;
    int descriptionX = 26;
    int descriptionY = 112;
    int descriptionLine = 15;

    this.drawFrames(images[27], frames2[27][30], headerX, 208 - headerY, 1, frames[27], (byte)1, 0, 0, 27);

    for (int row = 0; row < 3; ++row) {
      int index = cursors[0][0] - 1 + row;
      // wrap around the list once it holds at least three entries
      if (items.length >= 3) {
        if (index < 0) {
          index = items.length - 1;
        } else if (index >= items.length) {
          index = 0;
        }
      }

      if (index >= 0 && index < items.length) {
        this.drawFrames(images[28], frames2[28][this.engine.itemFrames[items[index]]], startX, 208 - (startY + rowHeight * row), 1, frames[28], (byte)1, 0, 0, 28);
        this.drawText("  X " + this.engine.itemCounts[items[index]], countX, startY + rowHeight * row + 2, Graphics.TOP | Graphics.LEFT, 2761505, Fonts.faces[0]);
        // Here the outlined name marks the cursor row, not an equipped entry.
        if (index == cursors[0][0]) {
          graphics.setClip(0, 0, 176, 208);
          this.drawOutlinedText(strings[4][items[index]], nameX, startY + rowHeight * row + 2, Graphics.TOP | Graphics.HCENTER, graphics, Fonts.faces[0], 2761505, 16777215);
        } else {
          this.drawText(strings[4][items[index]], nameX, startY + rowHeight * row + 2, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
        }
      }
    }

    this.drawScrollMarker(images, markerX, markerY, cursors[0][0], items.length, frames, frames2);
    this.setTextStyle(2761505, Fonts.faces[0]);
    // The wrap width leaves equal margins: 176 - 2*26 = 124.
    this.drawWrappedText(graphics, strings[5][items[cursors[0][0]]], 2761505, descriptionX, descriptionY, descriptionLine, 176 - descriptionX * 2, Graphics.TOP | Graphics.LEFT, Fonts.faces[0]);

    if (menuMode == 2) {
      this.tileBackground(graphics, 2761505, 0, 0, 176, 208);
      this.drawMapPanel(27, images, frames, frames2);
      this.drawText("Использовать ", 88, promptY, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
      this.drawText(strings[4][items[cursors[0][0]]] + "? ", 88, promptY + promptLine, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
      this.drawSideFrames(2, images, frames, frames2);
    }

    if (menuMode == 3) {
      this.tileBackground(graphics, 2761505, 0, 0, 176, 208);
      this.drawMapPanel(27, images, frames, frames2);
      // useResult 0 reports the effect and 1 reports a refusal. Items 3 to 5 share messages. Item
      // 7 has text only for 0 and item 8 only for 1. Any other pairing shows the empty panel.
      if (this.engine.useResult == 0) {
        switch (items[cursors[0][0]]) {
          case 3:
          case 4:
          case 5:
            this.drawText("Назад к жизни", 88, resultY, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
            this.drawText("" + this.engine.player.health[0] + "/" + this.engine.player.health[1], 88, resultY + resultLine, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
            break;
          case 6:
            this.drawText("Магия", 88, resultY, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
            this.drawText("" + this.engine.player.magic[0] + "/" + this.engine.player.magic[1], 88, resultY + resultLine, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
            break;
          case 7:
            this.drawText("Бесконечная магия 30 секунд", 88, resultY, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
            this.drawText("Нажмите ОК для возврата", 88, resultY + resultLine, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
            break;
          default:
            break;
        }
      } else if (this.engine.useResult == 1) {
        switch (items[cursors[0][0]]) {
          case 3:
          case 4:
          case 5:
            this.drawText("Вы полностью здоровы!", 88, resultY, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
            this.drawText("Нажмите ОК для возврата", 88, resultY + resultLine, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
            break;
          case 6:
            this.drawText("Магия полна", 88, resultY, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
            this.drawText("Нажмите ОК для возврата", 88, resultY + resultLine, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
            break;
          case 8:
            this.drawText("Вы в Галерее Снов", 88, resultY, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
            this.drawText("Нельзя использовать!", 88, resultY + resultLine, Graphics.TOP | Graphics.HCENTER, 2761505, Fonts.faces[0]);
            break;
          default:
            break;
        }
      }
      this.drawSideFrames(0, images, frames, frames2);
    }
  }
}
