package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.Assets;
import game.Fonts;
import game.Player2;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen  extends FullCanvas implements Fonts,Runnable{
    public GameEngine engine;
    static Graphics graphics;
    int charWidth;
    int counter;
    int[] values;

    /**
     * shopState: 0 - item list, 1 - amount selection, 3 - purchase result.
     * dialogState selects the confirmation dialog (states 0 and 1) or the result message (state 3).
     */
    public void drawShop(Image[][] images,Assets assets,byte dialogState,int[] counts,byte[] itemIds, byte shopState,byte[][] currentLocation,Player2 player
    ,String[][] texts,short[][][] alphabets,short[][][][] trTables){
        // Layout values are pixel positions on the 176x208 screen used by the clips and
        // backgrounds below. Vertical positions passed to drawFrames are given as 208 minus the
        // top of the row.
        int TOP_LINE = 137;
        int OFFl_X_STRING = 24;
        int LIST_Y = 38;
        int DIF_DESIPTION = 18;
        int OFF_Y_STRING2 = 16;
        int OFF_X_STRING = 26;
        int OFF_DIFF_Y_STRING = 16;
        int PRICE_Y = TOP_LINE + OFF_DIFF_Y_STRING;
        int X_CHAR_LOCATION = 50;
        int ITEM_NAME_X = 94;
        int SCROLL_X = 142;
        int SCROLL_Y = 39;
        int ZONE_TEXT_Y = 86;
        int ZONE_TEXT_DY = 18;
        int PRICE_STRING = 66;
        int DIF_PRICE_STRING = 18;
        int X_HOLD = 80;
        int Y_HOLD = 63;
        int X_MOVE = 80;
        int Y_MOVE = 94;
        int X_GOLD = 49;
        int Y_GOLD = 78;
        int X_MONEY = 101;
        int Y_MONEY = 78;
        int BOX_X = 76;
        int BOX_Y = 77;
        int BOX_W = 21;
        int BOX_H = 16;
        int ITEM_X = 44;
        int ITEM_Y = 30;
        int NAME_X = 73;
        int AMOUNT_LABEL_Y = 50;
        int AMOUNT_Y = 81;
        int COST_Y = 108;

        // Colours are 0xRRGGBB ints: 0x2A2321 for normal text, 0xCD0021 when the player cannot
        // afford the amount. 16777215 is white.
        int TEXT_COLOR_SHOP = 2761505;
        int NO_MONEY_COLOR = 13434913;

        // currentLocation[0][0] is the selected index into itemIds. An empty itemIds throws here.
        int price = this.engine.getPrice(itemIds[currentLocation[0][0]],1);
        int priceColor = player.money[0] >= price ? TEXT_COLOR_SHOP : NO_MONEY_COLOR;
        // Values sit in a column five character widths right of the labels. For example, with
        // charWidth 6 the column is at 26 + 30 = 56.
        drawText("" + price,OFF_X_STRING + charWidth * 5,PRICE_Y + 2,
                Graphics.TOP | Graphics.LEFT,priceColor,fonts[0]);

        setTextStyle(TEXT_COLOR_SHOP,fonts[0]);
        graphics.drawString("Цена:",OFF_X_STRING,PRICE_Y + 2,Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Золото:",OFF_X_STRING,PRICE_Y + OFF_DIFF_Y_STRING + 2,Graphics.TOP | Graphics.LEFT);
        graphics.drawString("" + player.money[0],OFF_X_STRING + charWidth * 5,PRICE_Y + OFF_DIFF_Y_STRING + 2,Graphics.TOP | Graphics.LEFT);

        // Only ids below 9 or above 40 show a count. Spells (31 to 40) use this same row for their
        // magic line instead, so the two never overlap. The count is drawn in every shop state.
        if(itemIds[currentLocation[0][0]] < 9 ||
                itemIds[currentLocation[0][0]] > 40)
        {
            graphics.drawString("Кол-во:",OFF_X_STRING, LIST_Y + DIF_DESIPTION * 4 + OFF_Y_STRING2 - 4,
                     Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + counts[itemIds[currentLocation[0][0]]],OFF_X_STRING + charWidth * 5,
                     LIST_Y + DIF_DESIPTION * 4 + OFF_Y_STRING2 - 4,Graphics.TOP | Graphics.LEFT);
        }

        if(shopState == 0){
            setTextStyle(TEXT_COLOR_SHOP,fonts[0]);
            final String description = texts[5][itemIds[currentLocation[0][0]]];
            drawText(description,OFF_X_STRING,LIST_Y + DIF_DESIPTION * 3 + OFF_Y_STRING2 - 4,Graphics.TOP | Graphics.LEFT,TEXT_COLOR_SHOP,
                    fonts[0]);

            // spell items
            if(itemIds[currentLocation[0][0]] >= 31
                   && itemIds[currentLocation[0][0]] <= 40){
                // Item ids 31 to 40 map to rows 0 to 9 of spellIds. Column 11 of that row is the
                // index into texts[2].
                String magic = "Магия: " +
                   texts[2][engine.spellIds[itemIds[currentLocation[0][0]] - 31][11]];
                drawText(magic,OFF_X_STRING,LIST_Y + DIF_DESIPTION * 4 + OFF_Y_STRING2 - 4,Graphics.TOP | Graphics.LEFT,TEXT_COLOR_SHOP,fonts[0]);
            }

            // 208 - (38 + 18) = 152.
            drawFrames(images[27],trTables[27][26],X_CHAR_LOCATION,208 - (LIST_Y + DIF_DESIPTION),
                    1,alphabets[27],(byte)1,0,0,27);

            drawScrollMarker(images,SCROLL_X,SCROLL_Y,currentLocation[0][0],itemIds.length,
                    alphabets,trTables);

            // previous, selected and next item, wrapping around the list
            for (int i = 0; i < 3; i++) {
                // Rows show the previous, selected and next item. Index -1 wraps to the last item
                // and itemIds.length wraps to 0. With a one-item list, all three rows repeat that
                // item.
                int number = currentLocation[0][0] - 1 + i;
                if(number < 0)number = itemIds.length - 1;
                else if(number >= itemIds.length)number = 0;
                byte proff = this.engine.itemTypes[itemIds[number]];
                drawFrames(images[28],trTables[28][proff],OFFl_X_STRING,208 - (LIST_Y + DIF_DESIPTION * i),
                        1,alphabets[28],(byte)1,0,0,28);

                int itemPrice = this.engine.getPrice(itemIds[number],1);
                // An unaffordable item always shows in the no-money colour. Otherwise, any id of
                // 31 or more takes its colour from getMagicColor with id - 31.
                final int color2 =
                  player.money[0] >= itemPrice ?
                    itemIds[number] >= 31 ? getMagicColor(itemIds[number] - 31,0) : TEXT_COLOR_SHOP
                  : NO_MONEY_COLOR;
                if (number == currentLocation[0][0]) {
                    // Only the selected row resets the clip to the full screen. The clip stays
                    // full for everything drawn after it.
                    graphics.setClip(0,0,176,208);
                    drawOutlinedText(texts[4][itemIds[number]],ITEM_NAME_X,
                            LIST_Y + DIF_DESIPTION * i + 2 + 2,
                            Graphics.TOP | Graphics.HCENTER,
                            graphics,
                            fonts[0],
                            color2,16777215);
                }
                else {
                    drawText(texts[4][itemIds[number]],ITEM_NAME_X,
                            LIST_Y + DIF_DESIPTION * i + 2 + 2,Graphics.TOP | Graphics.HCENTER,color2,fonts[0]);
                }
            }

            drawText("5 - купить",88,TOP_LINE,
                    Graphics.TOP | Graphics.HCENTER,16777215,fonts[0]);
            engine.drawImage(assets.buttons[2],29,-89,27);
            engine.drawImage(assets.buttons[3],29,-24,27);
            engine.drawImage(assets.buttons[0],17,-194,27);
            engine.drawImage(assets.buttons[1],134,-194,27);

            // The dialog is drawn last, so its background and panel cover the list drawn above.
            if(dialogState == 1){
                tileBackground(graphics,TEXT_COLOR_SHOP,0,0,176,208);
                drawMapPanel(27,images, alphabets, trTables);

                drawText("Купить Бол. Лечение?",88,ZONE_TEXT_Y,
                        Graphics.TOP | Graphics.HCENTER,TEXT_COLOR_SHOP,fonts[0]);

                drawSideFrames(0,images,alphabets,trTables);
            }
        }
        else if(shopState == 1){
            // States 1 and 3 draw the same amount screen. A layout change here must be repeated in
            // the state 3 branch.
            engine.drawImage(assets.buttons[2],X_MOVE,-Y_MOVE,27);
            engine.drawImage(assets.buttons[3],X_HOLD,-Y_HOLD,27);
            engine.drawImage(assets.buttons[0],X_GOLD,-Y_GOLD,27);
            engine.drawImage(assets.buttons[1],X_MONEY,-Y_MONEY,27);
            fillBox(BOX_X,BOX_Y,BOX_W,BOX_H,16777215);

            drawFrames(images[28],trTables[28][this.engine.itemTypes[itemIds[currentLocation[0][0]]]],ITEM_X,208 - ITEM_Y,
                    1,alphabets[28],(byte)1,0,0,28);

            drawText("5 - купить",88,TOP_LINE,
                    Graphics.TOP | Graphics.HCENTER,16777215,fonts[0]);
            setTextStyle(TEXT_COLOR_SHOP,fonts[0]);
            graphics.drawString(texts[4][itemIds[currentLocation[0][0]]],NAME_X,ITEM_Y + 2, Graphics.TOP | Graphics.LEFT);

            graphics.drawString("Количество:",OFFl_X_STRING,AMOUNT_LABEL_Y,Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + this.engine.amounts[8],88,AMOUNT_Y,Graphics.TOP |
                    Graphics.HCENTER);
            graphics.drawString("Расход денег: ", OFF_X_STRING, COST_Y, Graphics.TOP | Graphics.LEFT);
            // The total for the chosen quantity is engine.amounts[8] units, priced by getPrice. It
            // turns red when it exceeds money[0].
            final int result =
                this.engine.getPrice(itemIds[currentLocation[0][0]],this.engine.amounts[8]);
            drawText("" + result,OFF_X_STRING + charWidth * 5,COST_Y,
                    Graphics.TOP | Graphics.LEFT,player.money[0] >= result ? TEXT_COLOR_SHOP : NO_MONEY_COLOR,
                    fonts[0]);

            if(dialogState == 1){
                tileBackground(graphics,TEXT_COLOR_SHOP,0,0,176,208);
                drawMapPanel(28,images, alphabets, trTables);
                setTextStyle(TEXT_COLOR_SHOP,fonts[0]);
                graphics.drawString("Вы покупаете " + this.engine.amounts[8] + ""
                        ,88,PRICE_STRING,Graphics.TOP |
                        Graphics.HCENTER);
                graphics.drawString(texts[4][itemIds[currentLocation[0][0]]],
                        88,PRICE_STRING + DIF_PRICE_STRING,Graphics.TOP |
                        Graphics.HCENTER);
                graphics.drawString("Стоим.:" + player.money[1],88,
                        PRICE_STRING + DIF_PRICE_STRING * 2,Graphics.TOP |
                        Graphics.HCENTER);
                graphics.drawString("Купить?",88,
                        PRICE_STRING + DIF_PRICE_STRING * 3,Graphics.TOP |
                        Graphics.HCENTER);

                drawSideFrames(2,images,alphabets,trTables);
            }
        }
        else if(shopState == 3){
            engine.drawImage(assets.buttons[2],X_MOVE,-Y_MOVE,27);
            engine.drawImage(assets.buttons[3],X_HOLD,-Y_HOLD,27);
            engine.drawImage(assets.buttons[0],X_GOLD,-Y_GOLD,27);
            engine.drawImage(assets.buttons[1],X_MONEY,-Y_MONEY,27);
            fillBox(BOX_X,BOX_Y,BOX_W,BOX_H,16777215);

            drawFrames(images[28],trTables[28][this.engine.itemTypes[itemIds[currentLocation[0][0]]]],ITEM_X,208 - ITEM_Y,
                    1,alphabets[28],(byte)1,0,0,28);

            drawText("5 - купить",88,TOP_LINE,
                    Graphics.TOP | Graphics.HCENTER,16777215,fonts[0]);
            setTextStyle(TEXT_COLOR_SHOP,fonts[0]);
            graphics.drawString(texts[4][itemIds[currentLocation[0][0]]],NAME_X,ITEM_Y + 2, Graphics.TOP | Graphics.LEFT);

            graphics.drawString("Количество:",OFFl_X_STRING,AMOUNT_LABEL_Y,Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + this.engine.amounts[8],88,AMOUNT_Y,Graphics.TOP |
                    Graphics.HCENTER);
            graphics.drawString("Расход денег: ", OFF_X_STRING, COST_Y, Graphics.TOP | Graphics.LEFT);
            final int result =
                this.engine.getPrice(itemIds[currentLocation[0][0]],this.engine.amounts[8]);
            drawText("" + result,OFF_X_STRING + charWidth * 5,COST_Y,
                    Graphics.TOP | Graphics.LEFT,player.money[0] >= result ? TEXT_COLOR_SHOP : NO_MONEY_COLOR,
                    fonts[0]);

            // In state 3 the amount screen is always covered by the message panel. Only the
            // message stays visible on top.
            tileBackground(graphics,TEXT_COLOR_SHOP,0,0,176,208);
            drawMapPanel(27,images, alphabets, trTables);
            drawSideFrames(0,images,alphabets,trTables);

            /**
             * shop messages
             * 0 куплено
             * 1 нет золота
             * 2 магазин предел
             * 3 использовано автоматически
             */
            final String[][] MESS_SHOP = {
                {"Куплено!", "Нажмите ОК для возврата"},
                {"Недостаточно золота", "Нажмите ОК для возврата"},
                {"магазин предел.", "Нажмите ОК для возврата"},
                {"Куплено!", "исп. автоматически"}
            };

            // dialogState selects the message row. Only 0 to 3 are valid here, and any other value
            // throws ArrayIndexOutOfBoundsException.
            drawText(MESS_SHOP[dialogState][0],88,
                    ZONE_TEXT_Y,Graphics.TOP |
                    Graphics.HCENTER,TEXT_COLOR_SHOP,fonts[0]);
            drawText(MESS_SHOP[dialogState][1],88,
                    ZONE_TEXT_Y + ZONE_TEXT_DY,Graphics.TOP |
                    Graphics.HCENTER,TEXT_COLOR_SHOP,fonts[0]);
        }
    }
}
