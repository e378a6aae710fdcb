/*
 * Draws an enchantment-selection screen on a full-screen canvas, with a horizontal text marquee,
 * and holds RC4 keystream, hashing, string-unshifting, digest-setup, timing and resource helpers.
 * All drawing goes through the static graphics field, and drawEnchantDialog and updateScroll both
 * drive the shared marquee array, which drawAlignedString reads to place scrolled text. initRc4Key
 * must run before rc4Crypt, and the permutation and its two indices persist between rc4Crypt
 * calls, so successive calls continue one keystream. getTimeMillis and getResourceStream return
 * real results only while activeCount is at least 1.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.PlayerData;
import game.GameData;
import game.Resources;

import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas
  implements Resources, Runnable
{
  public boolean running;
  public GameState state;

  /**
   * Static, so every instance and helper draws through the same Graphics, which must be set before
   * any draw method runs.
   */
  static Graphics graphics;
  int charWidth;
  int fontHeight;
  int fontMetric;
  /**
   * Element 0 is the current scroll distance in pixels and element 1 the scroll length after which
   * it wraps to 0.
   */
  int[] marquee;
  /**
   * Element 0 is the vertical scroll distance used by mode 1 of drawAlignedString.
   */
  int[] verticalScroll;
  /**
   * Added to text y coordinates to shift glyphs within their row.
   */
  int lineOffset;
  /**
   * RC4 permutation of 0 to 255, filled by initRc4Key and stirred by every rc4Crypt call.
   */
  private final byte[] keyBuffer = new byte[256];
  /**
   * cursorX and cursorY hold the RC4 i and j indices between rc4Crypt calls.
   */
  private int cursorX;
  private int cursorY;
  private int digestA;
  private int digestB;
  private int digestC;
  private int digestD;
  private int bonus;
  private long byteCount;
  private int bufferLength;
  private byte[] buffer;
  private int[] digestWords;
  /**
   * Gate for getTimeMillis and getResourceStream; while it is below 1 they return 0 and null.
   */
  private static int activeCount = 0;

  // Draws text inside a clip window, scrolled horizontally (mode 0) or vertically (mode 1).
  public void drawAlignedString(int mode, int clipX, int clipY, int clipWidth, int clipHeight, int offset, String text, int color)
  {
    // The caller's clip and color are saved so the narrow clip and text color set here do not leak
    // into later drawing; a mode other than 0 or 1 draws nothing but still restores them.
    int savedClipX = graphics.getClipX();
    int savedClipY = graphics.getClipY();
    int savedClipWidth = graphics.getClipWidth();
    int savedClipHeight = graphics.getClipHeight();
    int savedColor = graphics.getColor();
    graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    graphics.setColor(color);
    if (mode == 0) {
      // x moves left by 2 px per frame as marquee[0] grows. For example, offset 28, clipWidth 184
      // and marquee[0] 10 give x = 202.
      graphics.drawString(text, offset + clipWidth - marquee[0], clipY + lineOffset, Graphics.TOP | Graphics.LEFT);
    }
    else if (mode == 1) {
      // Same scheme as mode 0 on the y axis, so the text rises as verticalScroll[0] grows.
      graphics.drawString(text, clipX, offset + clipHeight - verticalScroll[0] + lineOffset, Graphics.TOP | Graphics.LEFT);
    }
    graphics.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
    graphics.setColor(savedColor);
  }

  // Draws the enchantment selection screen and its dialogs.
  public void drawEnchantDialog(Image[][] images, byte[] items, GameData gameData, 
    short[][] charmState, byte mode, byte choice, byte[][] cursor, PlayerData player, String[][] texts, 
    short[][][] sprites, short[][][][] frameSettings) {
    // With these values listTop is 89, iconX 46, nameX 78 and infoY 184, which place the three
    // list rows at y 89, 114 and 139.
    int left = 28; 
    int top = 25;
    int lineStep = 22;
    int gap = 20;
    int sideOffset = 31;
    int prevOffset = -1;
    int margin = 5;
    int iconX = left + 18;
    int listTop = top + lineStep * 2 + gap;
    int nameX = iconX + 32;
    int nameWidth = 122;
    int rowStep = 25;
    int originX = 0;
    int originY = 0;
    int infoX = left;
    int infoY = listTop + rowStep * 3 + gap;
    int infoStep = lineStep;
    drawPanel(34, images, sprites, frameSettings);
    state.drawElement(gameData.panels[2], 114, -(listTop + rowStep * 3), 27);
    state.drawElement(gameData.panels[3], 114, -(listTop - gap), 27);

    state.drawElement(gameData.panels[0], iconX - sideOffset, -(listTop + rowStep + 3), 27);
    state.drawElement(gameData.panels[1], nameX + nameWidth, -(listTop + rowStep + 3), 27);

    int warnX = 35;
    int warnY = 70;
    int warnStep = 20;
    int confirmY = 98;
    int confirmStep = 20;
    int resultY = 138;
    int resultStep = 25;

    setupGraphics(2761505, Resources.fonts[0]);
    graphics.drawString("Внимательно выберите", left, top + lineOffset, Graphics.TOP | Graphics.LEFT);
    graphics.drawString("подходящие чары:", left, top + lineStep + lineOffset, Graphics.TOP | Graphics.LEFT);

    // Sprite calls take y as 260 minus the matching text y, so sprites and text line up.
    drawSpriteSet(images[27], frameSettings[27][26], nameX, 260 - (listTop + rowStep - margin), 1, sprites[27], (byte)1, 0, 0, 27);

    for (int row = 0; row < 3; row++) {
      // Row 0 shows the entry before the cursor, row 1 the cursor entry and row 2 the next one;
      // with five items and the cursor at 0, the rows show indices 4, 0 and 1.
      int index = prevOffset + cursor[0][0] + row;

      // The list wraps around only when it has at least three entries; shorter lists skip rows
      // that fall outside the list.
      if (items.length >= 3) {
        if (index < 0)
          index = items.length - 1;
        else if (index >= items.length) {
          index = 0;
        }
      }
      if (index < 0 || index >= items.length) {
        continue;
      }
      drawSpriteSet(images[28], frameSettings[28][this.state.iconFrames[items[index]]], iconX, 260 - (listTop + rowStep * row), 1, sprites[28], (byte)1, 0, 0, 28);
      byte item = items[index];
      // Entries whose charmState flag is 0 use the alternate color; the cost branch below runs
      // only when the flag is 1.
      int color = charmState[items[index]][0] == 0 ? 13434913 : 2761505;
      // Compares item values rather than positions, so any row holding the same value as the
      // cursor entry is also outlined.
      if (item == items[cursor[0][0]]) {
        // The clip is widened to the full 240 by 320 screen before the outlined text, which
        // overrides any clip left by earlier calls.
        graphics.setClip(0, 0, 240, 320);
        drawOutlinedText(texts[6][item], nameX + nameWidth / 2, listTop + rowStep * row + 3, Graphics.TOP | Graphics.HCENTER, graphics, fonts[0], color, 16777215);
      } else {
        drawLabel(texts[6][item], nameX + nameWidth / 2, listTop + rowStep * row + 3, Graphics.TOP | Graphics.HCENTER, color, fonts[0]);
      }
    }

    setupGraphics(2761505, Resources.fonts[0]);
    graphics.drawString(texts[0][items[cursor[0][0]]], infoX, infoY + lineOffset, Graphics.TOP | Graphics.LEFT);
    graphics.drawString(texts[0][items[cursor[0][0]]], infoX, infoY + lineOffset, Graphics.TOP | Graphics.LEFT);
    // The description scrolls through a 184-pixel window starting at x 28.
    drawAlignedString(0, infoX, infoY + infoStep, 240 - infoX * 2, 20, infoX, texts[7][items[cursor[0][0]]], 2761505);

    // The marquee wraps once the text has crossed the whole 184-pixel window plus the length held
    // in marquee[1].
    marquee[0] += 2;
    if (marquee[0] >= marquee[1] + 240 - infoX * 2)
      marquee[0] = 0;

    setupGraphics(2761505, Resources.fonts[0]);
    if (charmState[items[cursor[0][0]]][0] == 1)
    {
      graphics.drawString("Золото:", infoX, infoY + infoStep * 3 + lineOffset, Graphics.TOP | Graphics.LEFT);

      graphics.drawString("" + state.player.gold[0], infoX + charWidth * 5, infoY + infoStep * 3 + lineOffset, Graphics.TOP | Graphics.LEFT);

      graphics.drawString("Стоим.:", infoX, infoY + infoStep * 2 + lineOffset, Graphics.TOP | Graphics.LEFT);

      // The cost comes from the player's enchant data, the item from getEquipped with index 0, and
      // the cursor entry; it turns to the alternate color when gold is below it.
      int cost = state.enchantCost(state.player.enchantData, getEquipped(state.player.equipment, 0), items[cursor[0][0]]);

      drawLabel("" + cost, infoX + charWidth * 5, infoY + infoStep * 2, Graphics.TOP | Graphics.LEFT, state.player.gold[0] < cost ? 13434913 : 2761505, fonts[0]);
    }
    else
    {
      graphics.drawString("Условие получения: ", infoX, infoY + infoStep * 2 + lineOffset, Graphics.TOP | Graphics.LEFT);

      graphics.setColor(13434913);

      graphics.drawString(texts[9][items[cursor[0][0]]], infoX, infoY + infoStep * 3 + lineOffset, Graphics.TOP | Graphics.LEFT);

      String info = "";
      // Each case builds a progress line for the unlock condition of one entry ID; IDs not listed
      // leave info empty.
      switch (items[cursor[0][0]])
      {
      case 19:
        info = "Собрано золота: " + Integer.toString(player.gold[0]);
        break;
      case 1:
        info = "Текущая сила атаки: " + Integer.toString(player.attack[1]);
        break;
      case 16:
        info = "Достигнута жизнь: " + Integer.toString(player.life[1]);
        break;

      case 10:
        info = "Достигнута защита: " + Integer.toString(player.defense[1]);
        break;

      case 13:
        info = "Достигнута магия: " + Integer.toString(player.magic[1]);
        break;

      case 18:
      case 21:
      case 22:
      case 24:
        info = "Достигнут уровень: " + Integer.toString(player.level[0]);
        break;

      case 23:
        // playTime[0] is shown directly as hours, while elements 1 and 2 of splitTime(playTime[1])
        // are labelled minutes and seconds.
        info = "Время: " + Integer.toString(state.playTime[0]) + " ч. " + Integer.toString(splitTime(state.playTime[1])[1]) + " м. " + Integer.toString(splitTime(state.playTime[1])[2]) + " с. ";

        break;
      case 5:
        // Cases 5, 8, 11 and 14 read counters 6 to 9 in the same minutes-and-seconds form.
        info = "Время: " + Integer.toString(splitTime(state.counters[6])[1]) + " м. " + Integer.toString(splitTime(state.counters[6])[2]) + " с. ";

        break;
      case 8:
        info = "Время: " + Integer.toString(splitTime(state.counters[7])[1]) + " м. " + Integer.toString(splitTime(state.counters[7])[2]) + " с. ";

        break;
      case 11:
        info = "Время: " + Integer.toString(splitTime(state.counters[8])[1]) + " м. " + Integer.toString(splitTime(state.counters[8])[2]) + " с. ";
        break;
      case 14:
        info = "Время: " + Integer.toString(splitTime(state.counters[9])[1]) + " м. " + Integer.toString(splitTime(state.counters[9])[2]) + " с. ";
        break;
      case 7:
      case 17:
        info = "Убито врагов: " + Integer.toString(state.kills[0]);
        break;
      case 20:
        info = "Открыто картин: " + Integer.toString(state.picturePercent()) + "%";
        break;
      case 2:
        info = "Собрано оружия: " + Integer.toString(state.weaponPercent()) + "%";
        break;
      case 25:
      case 26:
        info = "Карта открыта:" + Integer.toString(state.mapPercent()) + "%";

        break;
      case 4:
      case 6:
      case 12:
      case 15:
        info = "нет";
      }

      graphics.drawString(info, infoX, infoY + infoStep * 4 + lineOffset, Graphics.TOP | Graphics.LEFT);
    }

    // Arrow style 2 is used when the entry is available to buy and style 1 otherwise.
    if (charmState[items[cursor[0][0]]][0] == 1) {
      drawArrows(2, images, sprites, frameSettings);
    }
    else {
      drawArrows(1, images, sprites, frameSettings);
    }

    drawLabel(" ", 120, 320 - (fontHeight - 1), Graphics.TOP | Graphics.HCENTER, 16777215, fonts[0]);

    // The overlays below are drawn last, over a tiled fill, so they hide the list; mode 0 with
    // choice 1 shows the multi-line cancel warning.
    if ((mode == 0) && (choice == 1))
    {
      fillTiled(graphics, 2761505, 0, 0, 240, 320);
      drawPanel(29, images, sprites, frameSettings);

      String[] warning = { "Если вы сейчас отмените", "зачарование то навсегда ", "лишитесь возможности", "использовать этот слот", "", "чар!", "Выход?" };

      for (int line = 0; line < warning.length; line++) {
        drawLabel(warning[line], warnX, warnY + warnStep * line, Graphics.TOP | Graphics.LEFT, 16777215, fonts[0]);
      }
      drawArrows(2, images, sprites, frameSettings);
    }
    else if (mode == 2)
    {
      // Mode 2 asks for confirmation and shows the entry name, its first text and the same cost
      // computed above.
      fillTiled(graphics, 2761505, 0, 0, 240, 320);
      drawPanel(28, images, sprites, frameSettings);

      drawLabel("Вы привязаны к текущим оружия ", 120, confirmY, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);

      drawLabel(texts[6][items[cursor[0][0]]], 120, confirmY + confirmStep, Graphics.TOP | Graphics.HCENTER, 16777215, fonts[0]);

      drawLabel(texts[0][items[cursor[0][0]]], 120, confirmY + confirmStep * 2, Graphics.TOP | Graphics.HCENTER, 16777215, fonts[0]);

      drawLabel("Стоимость: " + state.enchantCost(state.player.enchantData, getEquipped(state.player.equipment, 0), items[cursor[0][0]]), 120, confirmY + confirmStep * 3, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);

      drawLabel("Вы согласны?", 120, confirmY + confirmStep * 4, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);

      drawArrows(2, images, sprites, frameSettings);
    } else if (mode == 3)
    {
      fillTiled(graphics, 2761505, 0, 0, 240, 320);
      drawPanel(27, images, sprites, frameSettings);
      String message = "";
      // In mode 3, choice 0 reports success and choice 1 lack of gold; any other choice shows only
      // the panel and arrows.
      if (choice == 0)
      {
        message = "Зачаровано!";

        drawLabel(message, 120, resultY, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);

        message = "Нажмите ОК для возврата";
        drawLabel(message, 120, resultY + resultStep, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
      }
      else if (choice == 1)
      {
        message = "Недостаточно денег!";

        drawLabel(message, 120, resultY, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);

        message = "Нажмите ОК для возврата";
        drawLabel(message, 120, resultY + resultStep, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
      }

      drawArrows(0, images, sprites, frameSettings);
    }
  }

  public void updateScroll()
  {
    String text = "";
    // The scroll length is rebuilt on every call: charWidth times the text length plus the
    // 190-pixel window, so a charWidth of 6 and one character give 196.
    marquee[1] = 0;

    if (state.counters[16] == 1) {
      text = text + " ";
    }

    marquee[1] += charWidth * text.length() + 190;
    marquee[0] += 2;
    // The negative check also resets a position that went below zero.
    if ((marquee[0] >= marquee[1]) || (marquee[0] < 0)) {
      marquee[0] = 0;
    }

    // With offset 25 and width 190, x is 215 minus marquee[0].
    drawAlignedString(0, 25, 260, 190, 20, 25, text, 16777215);
  }

  // RC4 key schedule
  private void initRc4Key(byte[] key)
  {
    for (int i = 0; i < 256; i++) {
      keyBuffer[i] = (byte)i;
    }
    int j = 0;
    // The sum is masked to 0 to 255, so signed key bytes still give a valid index; an empty key
    // makes k % key.length throw ArithmeticException.
    for (int k = 0; k < 256; k++) { j = j + keyBuffer[k] + key[(k % key.length)] & 0xFF;

      byte b = keyBuffer[k];
      keyBuffer[k] = keyBuffer[j];
      keyBuffer[j] = b;
    }

    // Resetting i and j makes the next rc4Crypt call start the keystream from its first byte.
    cursorX = 0;
    cursorY = 0;
  }

  /**
   * Folds the bytes from last to first as hash times 147 XOR byte, with int overflow wrapping; for
   * the single byte 65 the result is 21609 XOR 65, which is 21544, and an empty string returns
   * 147.
   */
  private static final int hashString(String s)
  {
    // getBytes uses the platform default encoding, so non-ASCII text can hash differently on
    // devices with other defaults.
    byte[] bytes = s.getBytes();
    int hash = 147;
    try
    {
      int index = bytes.length;
      while (index > 0) { index--; hash = hash * 147 ^ bytes[index];
      }
    }
    catch (Exception e) {
    }
    return hash;
  }

  public static long getTimeMillis()
  {
    if (activeCount >= 1) {
      return System.currentTimeMillis();
    }
    return 0L;
  }

  /**
   * With a class, relative names resolve against that class's package; without one, a leading
   * slash is added so the name resolves from the classpath root through String's class.
   */
  public static InputStream getResourceStream(Class clazz, String name)
  {
    if (activeCount >= 1) {
      if (clazz != null) {
        return clazz.getResourceAsStream(name);
      }
      // A null name with a null class throws NullPointerException here.
      if (!name.startsWith("/")) {
        name = "/" + name;
      }
      return "".getClass().getResourceAsStream(name);
    }
    return null;
  }

  private String decodeString(String s)
  {
    char[] chars = new char[s.length()];
    s.getChars(0, s.length(), chars, 0);
    int key = 0;
    for (int index = 0; index < chars.length; index++) {
      // Subtraction binds tighter than XOR, so each char becomes (c minus 1) XOR its position; 'b'
      // at position 0 gives 97 and 'c' at position 1 gives 98 XOR 1, which is 99.
      chars[index] = (char)(chars[index] - 1 ^ key++);
    }
    return new String(chars);
  }

  // RC4 keystream applied to len bytes of src, written to dst
  private void rc4Crypt(byte[] src, int offset, byte[] dst, int dstOffset, int len)
  {
    // Starting from the saved indices lets output be split over several calls with the same result
    // as one call.
    int i = cursorX;
    int j = cursorY;

    for (int k = 0; k < len; k++) {
      i = i + 1 & 0xFF;
      j = j + keyBuffer[i] & 0xFF;

      byte b = keyBuffer[i];
      keyBuffer[i] = keyBuffer[j];
      keyBuffer[j] = b;

      int idx = keyBuffer[i] + keyBuffer[j] & 0xFF;
      // Each source byte is read before its output is written, so src and dst can be the same
      // array at the same offset for in-place use.
      dst[(dstOffset + k)] = (byte)(src[(offset + k)] ^ keyBuffer[idx]);
    }

    // Saving the indices keeps the stream position for the next call.
    cursorX = i;
    cursorY = j;
  }

  // SHA-1 initial state
  private final void initDigestState()
  {
    digestA = 1732584193;
    digestB = -271733879;
    digestC = -1732584194;
    digestD = 271733878;
    bonus = 0;
    byteCount = 0L;
    bufferLength = 0;
    bonus = -1009589776;
    // A fresh 64-byte block buffer and 80-word schedule match SHA-1's block size and message
    // schedule, and the zeroed counts mark no input as hashed yet.
    buffer = new byte[64];
    digestWords = new int[80];
  }
}
