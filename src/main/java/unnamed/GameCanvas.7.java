/*
 * Draws a shop screen for a 240 by 320 display from fixed layout constants, reading prices, icons,
 * stats and the chosen quantity from the shared GameState. Each call first draws the price and
 * gold lines, then the subState branch draws the item list, the quantity detail or the result
 * dialog. In the list and quantity branches, a tradeMode of 1 adds a tiled fill and a confirmation
 * panel after the screen is drawn. In the result branch, tradeMode picks the message pair. All
 * text goes through the static graphics context, and charWidth and lineOffset position it.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.GameData;
import game.PlayerData;
import game.Resources;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas whose shop drawing reads all item data through the state field, so state must
 * be set before drawTradeScreen runs.
 */
public class GameCanvas extends FullCanvas
  implements Resources, Runnable
{
  /**
   * Supplies getPrice, itemIcons, itemStats, counters and drawFrame to the shop drawing.
   */
  public GameState state;
  /**
   * Static, so every GameCanvas instance draws into the same context.
   */
  static Graphics graphics;
  /**
   * Multiplied by 5 to place value columns to the right of their labels; with a width of 6, values
   * start at x 26 + 30 = 56.
   */
  int charWidth;
  /**
   * Places the bottom label of the list screen at y 320 - (rowOffset - 1).
   */
  int rowOffset;
  int[] marquee;
  /**
   * Added to the y of direct drawString calls but not to drawLabel calls.
   */
  int lineOffset;

  /**
   * Draws one frame of the shop. subState 0 is the item list, 1 is the quantity screen and 3 is
   * the result screen. Any other value draws only the price and gold lines. itemIds must not be
   * empty, because the cursor entry is read before any branch.
   */
  public void drawTradeScreen(Image[][] images, GameData gameData, byte tradeMode, int[] stock, byte[] itemIds, byte subState, byte[][] cursor, PlayerData player, String[][] names, short[][][] sprites, short[][][][] frameSettings) {
    int frame_box0_x = 26;
    int frame_box0_y = 49;
    int row_height = 25;
    int row_shift = 20;
    int frame_box1_x = 26;
    int frame_box1_y = 204;
    int frame_box1_line = 22;
    int list_frame_x = 70;
    int name_center_x = 131;
    int frame_select_corner_x = -1;
    int frame_select_corner_y = -1;
    int frame_scroll_bg_x = 200;
    int frame_scroll_bg_y = 46;
    int frame_cancel_arrow_y = 183;
    int dialog_y = 129;
    int dialog_line = 25;
    int confirm_y = 107;
    int confirm_line = 28;
    int corner3_x = 113;
    int corner3_y = 93;
    int corner2_x = 113;
    int corner2_y = 125;
    int btn_no_x = 74;
    int btn_no_y = 110;
    int btn_yes_x = 136;
    int btn_yes_y = 110;
    int frame_name_x = 107;
    int frame_name_y = 110;
    int frame_name_width = 27;
    int frame_name_height = 16;
    int detail_icon_x = 54;
    int detail_icon_y = 45;
    int detail_name_x = 94;
    int count_label_y = 77;
    int count_value_y = 110;
    int cost_y = 143;
    int pos_dx_max = 0;
    int pos_dy_max = 0;
    // Unit price of the item under the cursor; cursor[0][0] must be a valid index into itemIds.
    int price = this.state.getPrice(itemIds[cursor[0][0]], 1);
    // Funds equal to the price count as affordable, so only strictly lower funds get the warning
    // colour.
    int price_color = (player.funds[0] >= price) ? 2761505 : 13434913;

    // Price value sits at y 204 + 3 = 207, in the value column beside its label.
    drawLabel(new StringBuffer().append("").append(price).toString(), frame_box1_x + this.charWidth * 5, frame_box1_y + 3, Graphics.TOP | Graphics.LEFT, price_color, Resources.fonts[0]);
    setupGraphics(2761505, Resources.fonts[0]);
    this.graphics.drawString("Цена:", frame_box1_x, frame_box1_y + 3 + this.lineOffset, Graphics.TOP | Graphics.LEFT);
    // Gold line is one frame_box1_line lower: 204 + 22 + 3 = 229.
    this.graphics.drawString("Золото:", frame_box1_x, frame_box1_y + frame_box1_line + 3 + this.lineOffset, Graphics.TOP | Graphics.LEFT);
    this.graphics.drawString(new StringBuffer().append("").append(player.funds[0]).toString(), frame_box1_x + this.charWidth * 5, frame_box1_y + frame_box1_line + 3 + this.lineOffset, Graphics.TOP | Graphics.LEFT);

    // The stock count is hidden for item ids 9 to 40 inclusive. For every other id, stock must have
    // an entry at that id.
    if ((itemIds[cursor[0][0]] < 9) || (itemIds[cursor[0][0]] > 40)) {
      // Row y is 49 + 25 * 4 + 20 - 4 = 165, plus lineOffset.
      this.graphics.drawString("Кол-во:", frame_box1_x, frame_box0_y + row_height * 4 + row_shift - 4 + this.lineOffset, Graphics.TOP | Graphics.LEFT);
      this.graphics.drawString(new StringBuffer().append("").append(stock[itemIds[cursor[0][0]]]).toString(), frame_box1_x + this.charWidth * 5, frame_box0_y + row_height * 4 + row_shift - 4 + this.lineOffset, Graphics.TOP | Graphics.LEFT);
    }

    if (subState == 0)
    {
      setupGraphics(2761505, Resources.fonts[0]);
      // Description from names[5] at y 49 + 75 + 16 = 140, one row above the stock line.
      drawLabel(names[5][itemIds[cursor[0][0]]], frame_box1_x, frame_box0_y + row_height * 3 + row_shift - 4, Graphics.TOP | Graphics.LEFT, 2761505, Resources.fonts[0]);

      if ((itemIds[cursor[0][0]] >= 31) && (itemIds[cursor[0][0]] <= 40))
      {
        // Ids 31 to 40 map to itemStats rows 0 to 9, so id 33 reads row 2, and column 11 indexes
        // names[2]. This line uses the y of the stock row, which stays free because stock is
        // hidden for these ids.
        drawLabel(new StringBuffer().append("Магия: ").append(names[2][this.state.itemStats[(itemIds[cursor[0][0]] - 31)][11]]).toString(), frame_box1_x, frame_box0_y + row_height * 4 + row_shift - 4, Graphics.TOP | Graphics.LEFT, 2761505, Resources.fonts[0]);
      }

      // Sprite y is given as 260 minus the screen y, here 260 - 74 = 186, the same form used for
      // the icons below.
      drawSpriteSet(images[27], frameSettings[27][26], list_frame_x, 260 - (frame_box0_y + row_height), 1, sprites[27], (byte)1, 0, 0, 27);
      // The scrollbar takes the cursor index and list length.
      drawScrollbar(images, frame_scroll_bg_x, frame_scroll_bg_y, cursor[0][0], itemIds.length, sprites, frameSettings);

      // Three visible rows around the cursor, wrapping at both ends of the list
      for (int i = 0; i < 3; i++)
      {
        // With 5 items and cursor 0, index -1 wraps to 4, giving rows 4, 0, 1. With one item, all
        // three rows show item 0 and all are highlighted. With two items and cursor 0, the rows
        // are 1, 0, 1.
        int index = cursor[0][0] - 1 + i;

        if (index < 0) {
          index = itemIds.length - 1;
        } else if (index >= itemIds.length) {
          index = 0;
        }

        byte icon = this.state.itemIcons[itemIds[index]];

        // Icon rows sit at y 49, 74 and 99 for i from 0 to 2.
        drawSpriteSet(images[28], frameSettings[28][icon], frame_box0_x, 260 - (frame_box0_y + row_height * i), 1, sprites[28], (byte)1, 0, 0, 28);

        int item_price = this.state.getPrice(itemIds[index], 1);
        // An unaffordable item always gets the warning colour. An affordable item with id 31 or
        // above gets its getWeaponColor, and any other affordable item gets the normal colour.
        int item_color = (player.funds[0] >= item_price) ? (itemIds[index] >= 31 ? getWeaponColor(itemIds[index] - 31, 0) : 2761505) : 13434913;

        if (index == cursor[0][0]) {
          // Only the cursor row resets the clip to the full screen before drawing. The other rows
          // draw under whatever clip is current.
          this.graphics.setClip(0, 0, 240, 320);
          // Centred at x 131, with y = 49 + 25 * i + 5.
          drawOutlinedText(names[4][itemIds[index]], name_center_x, frame_box0_y + row_height * i + 2 + 3, Graphics.TOP | Graphics.HCENTER, this.graphics, Resources.fonts[0], item_color, 16777215);
        }
        else
        {
          drawLabel(names[4][itemIds[index]], name_center_x, frame_box0_y + row_height * i + 2 + 3, Graphics.TOP | Graphics.HCENTER, item_color, Resources.fonts[0]);
        }

      }

      drawLabel(" ", 120, frame_cancel_arrow_y, Graphics.TOP | Graphics.HCENTER, 16777215, Resources.fonts[0]);

      // Frame y values are passed negated, as in the other branches.
      this.state.drawFrame(gameData.frameSprites[2], 33, -120, 27);
      this.state.drawFrame(gameData.frameSprites[3], 33, -30, 27);
      this.state.drawFrame(gameData.frameSprites[0], 28, -300, 27);
      this.state.drawFrame(gameData.frameSprites[1], 181, -300, 27);

      drawLabel(" ", 120, 320 - (this.rowOffset - 1), Graphics.TOP | Graphics.HCENTER, 16777215, Resources.fonts[0]);

      // The fill and panel come after the whole list, so the confirmation covers it. Moving this
      // block earlier would let the list draw over the dialog.
      if (tradeMode == 1)
      {
        fillTiled(this.graphics, 2761505, 0, 0, 240, 320);
        drawPanel(27, images, sprites, frameSettings);
        drawLabel("Купить " + names[4][itemIds[cursor[0][0]]] + "?", 120, dialog_y, Graphics.TOP | Graphics.HCENTER, 2761505, Resources.fonts[0]);
        drawArrows(0, images, sprites, frameSettings);
      }
    }
    else if (subState == 1)
    {
      // Corners at (113, 125) and (113, 93), buttons at (74, 110) and (136, 110).
      this.state.drawFrame(gameData.frameSprites[2], corner2_x, -corner2_y, 27);
      this.state.drawFrame(gameData.frameSprites[3], corner3_x, -corner3_y, 27);
      this.state.drawFrame(gameData.frameSprites[0], btn_no_x, -btn_no_y, 27);
      this.state.drawFrame(gameData.frameSprites[1], btn_yes_x, -btn_yes_y, 27);

      // The 27 by 16 white box spans x 107 to 134, behind the quantity that is centred at x 120
      // and y 110.
      fillRectClipped(frame_name_x, frame_name_y, frame_name_width, frame_name_height, 16777215);

      drawSpriteSet(images[28], frameSettings[28][this.state.itemIcons[itemIds[cursor[0][0]]]], detail_icon_x, 260 - detail_icon_y, 1, sprites[28], (byte)1, 0, 0, 28);

      drawLabel(" ", 120, frame_cancel_arrow_y, Graphics.TOP | Graphics.HCENTER, 16777215, Resources.fonts[0]);

      setupGraphics(2761505, Resources.fonts[0]);

      this.graphics.drawString(names[4][itemIds[cursor[0][0]]], detail_name_x, detail_icon_y + 3 + this.lineOffset, Graphics.TOP | Graphics.LEFT);
      this.graphics.drawString("Количество:", frame_box0_x, count_label_y + this.lineOffset, Graphics.TOP | Graphics.LEFT);
      // counters[8] is the chosen quantity, and getPrice uses it for the total below.
      this.graphics.drawString(new StringBuffer().append("").append(this.state.counters[8]).toString(), 120, count_value_y + this.lineOffset, Graphics.TOP | Graphics.HCENTER);

      this.graphics.drawString("Стоим.: ", frame_box1_x, cost_y + this.lineOffset, Graphics.TOP | Graphics.LEFT);
      int cost = this.state.getPrice(itemIds[cursor[0][0]], this.state.counters[8]);
      // Compares funds with the total for the quantity, not with the unit price.
      drawLabel(new StringBuffer().append("").append(cost).toString(), frame_box1_x + this.charWidth * 5, cost_y, Graphics.TOP | Graphics.LEFT, player.funds[0] >= cost ? 2761505 : 13434913, Resources.fonts[0]);

      if (tradeMode == 1)
      {
        fillTiled(this.graphics, 2761505, 0, 0, 240, 320);
        drawPanel(28, images, sprites, frameSettings);
        setupGraphics(2761505, Resources.fonts[0]);
        // The four confirmation lines sit 28 apart at y 107, 135, 163 and 191, plus lineOffset.
        this.graphics.drawString(new StringBuffer().append("Вы покупаете ").append(this.state.counters[8]).append(" ").toString(), 120, confirm_y + this.lineOffset, Graphics.TOP | Graphics.HCENTER);
        this.graphics.drawString(names[4][itemIds[cursor[0][0]]], 120, confirm_y + confirm_line + this.lineOffset, Graphics.TOP | Graphics.HCENTER);
        this.graphics.drawString(new StringBuffer().append("Цена: ").append(player.funds[1]).toString(), 120, confirm_y + confirm_line * 2 + this.lineOffset, Graphics.TOP | Graphics.HCENTER);
        this.graphics.drawString("Купить?", 120, confirm_y + confirm_line * 3 + this.lineOffset, Graphics.TOP | Graphics.HCENTER);
        // Uses arrow set 2, where the list confirmation uses set 0.
        drawArrows(2, images, sprites, frameSettings);
      }
    }
    else if (subState == 3)
    {
      // Repeats the quantity layout, which the unconditional fill below then covers.
      this.state.drawFrame(gameData.frameSprites[2], corner2_x, -corner2_y, 27);
      this.state.drawFrame(gameData.frameSprites[3], corner3_x, -corner3_y, 27);
      this.state.drawFrame(gameData.frameSprites[0], btn_no_x, -btn_no_y, 27);
      this.state.drawFrame(gameData.frameSprites[1], btn_yes_x, -btn_yes_y, 27);

      fillRectClipped(frame_name_x, frame_name_y, frame_name_width, frame_name_height, 16777215);

      drawSpriteSet(images[28], frameSettings[28][this.state.itemIcons[itemIds[cursor[0][0]]]], detail_icon_x, 260 - detail_icon_y, 1, sprites[28], (byte)1, 0, 0, 28);
      drawLabel(" ", 120, frame_cancel_arrow_y, Graphics.TOP | Graphics.HCENTER, 16777215, Resources.fonts[0]);
      setupGraphics(2761505, Resources.fonts[0]);
      this.graphics.drawString(names[4][itemIds[cursor[0][0]]], detail_name_x, detail_icon_y + 3 + this.lineOffset, Graphics.TOP | Graphics.LEFT);
      this.graphics.drawString("Количество:", frame_box0_x, count_label_y + this.lineOffset, Graphics.TOP | Graphics.LEFT);
      this.graphics.drawString(new StringBuffer().append("").append(this.state.counters[8]).toString(), 120, count_value_y + this.lineOffset, Graphics.TOP | Graphics.HCENTER);

      this.graphics.drawString("Стоим.: ", frame_box1_x, cost_y + this.lineOffset, Graphics.TOP | Graphics.LEFT);
      int cost = this.state.getPrice(itemIds[cursor[0][0]], this.state.counters[8]);
      drawLabel(new StringBuffer().append("").append(cost).toString(), frame_box1_x + this.charWidth * 5, cost_y, Graphics.TOP | Graphics.LEFT, player.funds[0] >= cost ? 2761505 : 13434913, Resources.fonts[0]);

      // Unlike the other branches, the fill and panel here do not depend on tradeMode.
      fillTiled(this.graphics, 2761505, 0, 0, 240, 320);
      drawPanel(27, images, sprites, frameSettings);
      drawArrows(0, images, sprites, frameSettings);
      // Result messages, indexed by the trade outcome
      String[][] messages = { { "Куплено!", "Нажмите ОК для возврата" }, { "Недостаточно золота", "Нажмите ОК для возврата" }, { "магазин предел.", "Нажмите ОК для возврата" }, { "Куплено!", "исп. автоматически" } };

      // tradeMode must be 0 to 3 here. Modes 0 and 3 share the first line but differ in the
      // second. The lines fall at y 129 and 154.
      drawLabel(messages[tradeMode][0], 120, dialog_y, Graphics.TOP | Graphics.HCENTER, 2761505, Resources.fonts[0]);
      drawLabel(messages[tradeMode][1], 120, dialog_y + dialog_line, Graphics.TOP | Graphics.HCENTER, 2761505, Resources.fonts[0]);
    }
  }
}
