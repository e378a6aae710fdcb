package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.Assets;
import game.GameConstants;
import game.Hero;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas implements GameConstants, Runnable {
    public GameEngine engine;
    static Graphics g = null;
    int[] lookup;
    int index;
    int[] scroll;   // [0] = marquee offset, [1] = text width

    // ======== CONDITIONS (ACHIEVEMENTS) SCREEN ========

    /**
     * Condition info screen. Shows scrollable list of conditions
     * with descriptions and status.
     */
    public void drawConditionInfo(Image[][] allImages, Assets rdl, byte[] conditions,
            short[][] conditionState, byte[] cursor, Hero hero,
            String[][] descTable, short[][][] frameMap, short[][][][] frameDescs) {

        drawSideFrames(1, allImages, frameMap, frameDescs);

        int listX = 27;
        int listTopY = 32;
        int itemSpacing = 18;
        int nameX = 71;
        int nameY = 48;

        engine.addSprite(rdl.icons[2], 32, -84, 27);
        engine.addSprite(rdl.icons[3], 32, -20, 27);

        int iconX = 107;
        int arrowX = 150;
        int arrowTopY = 34;
        int leftMargin = 26;
        int descY = 112;
        int lineH = 15;

        // frame = 208 - nameY
        drawFrames(allImages[27], frameDescs[27][30], nameX, 208 - nameY, 1, frameMap[27], (byte)1, 0, 0, 27);

        // show 3 condition items
        for (int slot = 0; slot < 3; slot++) {
            // Neighbours wrap only when there are at least three conditions. With five conditions
            // and the cursor at 0, the slots show indices 4, 0 and 1. With fewer than three, an
            // out-of-range neighbour is skipped by the check below.
            int idx = cursor[0] - 1 + slot;
            if (conditions.length >= 3) {
                if (idx < 0) {
                    idx = conditions.length - 1;
                } else if (idx >= conditions.length) {
                    idx = 0;
                }
            }

            if (idx < 0 || idx >= conditions.length) continue;

            int condId = conditions[idx];

            drawFrames(allImages[28], frameDescs[28][engine.trans[condId]],
                    listX, 208 - (listTopY + itemSpacing * slot), 1, frameMap[28], (byte)1, 0, 0, 28);

            // A state of 0 gets the 0xCD0021 colour. Any other value gets the normal text colour.
            int color = conditionState[conditions[idx]][0] == 0 ? 0xCD0021 : 0x2A2321;

            String condName = descTable[6][condId];

            // This compares condition ids, not list positions, so a duplicated id in conditions
            // would highlight every slot that holds it.
            if (condId == conditions[cursor[0]]) {
                g.setClip(0, 0, 176, 208);
                // Anchor 17 is Graphics.TOP | HCENTER (16 + 1), so condName is centred on iconX.
                drawOutlinedText(condName, iconX, listTopY + itemSpacing * slot + 2,
                        17, g, GameConstants.fonts[0], color, 0xFFFFFF);
            } else {
                drawText(condName, iconX, listTopY + itemSpacing * slot + 2,
                        17, color, GameConstants.fonts[0]);
            }
        }

        // scroll indicator
        drawScrollMarker(allImages, arrowX, arrowTopY, cursor[0], conditions.length, frameMap, frameDescs);

        String status = "";

        // selected condition title and description
        setTextStyle(0x2A2321, GameConstants.fonts[0]);
        // Anchor 20 is Graphics.TOP | LEFT (16 + 4), as in every drawString here.
        g.drawString(descTable[0][conditions[cursor[0]]], leftMargin, descY, 20);
        g.drawString(descTable[0][conditions[cursor[0]]], leftMargin, descY, 20);

        // The text box width is 176 - 2 * 26 = 124 pixels.
        drawAlignedText(0, leftMargin, descY + lineH, 176 - leftMargin * 2, 20,
                leftMargin, descTable[7][conditions[cursor[0]]], 0x2A2321);

        // The marquee moves 2 pixels per call. It restarts once the text has passed the visible
        // width. With scroll[1] = 200 it resets at 200 + 124 = 324.
        scroll[0] += 2;
        if (scroll[0] >= scroll[1] + 176 - leftMargin * 2) {
            scroll[0] = 0;
        }

        setTextStyle(0x2A2321, GameConstants.fonts[0]);
        g.drawString("\u0423\u0441\u043b\u043e\u0432\u0438\u0435 \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u044f: ",
                leftMargin, descY + 2 * lineH, 20);

        // Only a state of exactly 1 takes this branch. Any other value shows progress in the else
        // branch.
        if (conditionState[conditions[cursor[0]]][0] == 1) {
            g.drawString("\u0423\u0441\u043b\u043e\u0432\u0438\u0435 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u043e!",
                    leftMargin, descY + 4 * lineH, 20);
            g.drawString(descTable[9][conditions[cursor[0]]], leftMargin, descY + 3 * lineH, 20);
        } else {
            g.setColor(0xCD0021);
            g.drawString(descTable[9][conditions[cursor[0]]], leftMargin, descY + 3 * lineH, 20);

            int[] time;
            // Ids not listed here leave status as the empty string set above.
            switch (conditions[cursor[0]]) {
                case 1:  status = "\u0410\u0442\u0430\u043a\u0430: " + hero.attacks[1]; break;
                case 2:  status = "\u0421\u043e\u0431\u0440\u0430\u043d\u043e \u043e\u0440\u0443\u0436\u0438\u044f: " + engine.weaponPercent() + "% "; break;
                case 4:
                case 6:
                case 12:
                case 15: status = "\u043d\u0435\u0442"; break;
                case 5:
                    time = splitTime(engine.timers[6]);
                    status = "\u0412\u0440\u0435\u043c\u044f: " + time[1] + " \u043c. " + time[2] + " \u0441. ";
                    break;
                case 7:
                case 17: status = "\u0423\u0431\u0438\u0442\u043e \u0432\u0440\u0430\u0433\u043e\u0432: " + engine.kills[0]; break;
                case 8:
                    time = splitTime(engine.timers[7]);
                    status = "\u0412\u0440\u0435\u043c\u044f: " + time[1] + " \u043c. " + time[2] + " \u0441. ";
                    break;
                case 10: status = "\u0414\u043e\u0441\u0442\u0438\u0433\u043d\u0443\u0442\u0430 \u0437\u0430\u0449\u0438\u0442\u0430: " + hero.defense[1]; break;
                case 11:
                    time = splitTime(engine.timers[8]);
                    status = "\u0412\u0440\u0435\u043c\u044f: " + time[1] + " \u043c. " + time[2] + " \u0441. ";
                    break;
                case 13: status = "\u0414\u043e\u0441\u0442\u0438\u0433\u043d\u0443\u0442\u0430 \u043c\u0430\u0433\u0438\u044f: " + hero.magic[1]; break;
                case 14:
                    time = splitTime(engine.timers[9]);
                    status = "\u0412\u0440\u0435\u043c\u044f: " + time[1] + " \u043c. " + time[2] + " \u0441. ";
                    break;
                case 16: status = "\u0414\u043e\u0441\u0442\u0438\u0433\u043d\u0443\u0442\u0430 \u0436\u0438\u0437\u043d\u044c: " + hero.life[1]; break;
                case 18:
                case 21:
                case 22:
                case 24: status = "\u0414\u043e\u0441\u0442\u0438\u0433\u043d\u0443\u0442 \u0443\u0440\u043e\u0432\u0435\u043d\u044c: " + hero.level[0]; break;
                case 19: status = "\u0421\u043e\u0431\u0440\u0430\u043d\u043e \u0437\u043e\u043b\u043e\u0442\u0430: " + hero.gold[0]; break;
                case 20: status = "\u041e\u0442\u043a\u0440\u044b\u0442\u043e \u043a\u0430\u0440\u0442\u0438\u043d: " + engine.paintingsPercent() + "% "; break;
                case 23:
                    time = splitTime(engine.playTime[1]);
                    // Only this case prints playTime[0] as an extra field ahead of the split
                    // parts.
                    status = "\u0412\u0440\u0435\u043c\u044f: " + engine.playTime[0] + " \u0447. " + time[1] + " \u043c. " + time[2] + " \u0441. ";
                    break;
                case 25:
                case 26: status = "\u041a\u0430\u0440\u0442\u0430 \u043e\u0442\u043a\u0440\u044b\u0442\u0430:" + engine.mapPercent() + "% "; break;
                default: break;
            }
            g.drawString(status, leftMargin, descY + 4 * lineH, 20);
        }
    }

    /**
     * count must be positive, because the division runs before the endpoint checks. The marker y
     * stays between y + 5 and y + 31.
     */
    private void drawScrollMarker(Image[][] allImages, int x, int y, int cursor,
            int count, short[][][] frameMap, short[][][][] frameDescs) {

        int topY = 5;
        int range = 31;

        // Every drawFrames call here passes 208 minus the top-down y.
        drawFrames(allImages[27], frameDescs[27][25], x, 208 - y, 1, frameMap[27], (byte)1, 0, 0, 27);

        // With y = 34, count = 10 and cursor = 5: 34 + 5 + 5 * 26 / 10 = 52.
        int sy = y + topY + cursor * (range - topY) / count;
        if (cursor == 0) sy = y + topY;
        // The last item is pinned to the bottom end. The formula alone gives at most y + 5 + 26 *
        // (count - 1) / count, which is below y + 31.
        if (cursor == count - 1) sy = y + range;

        drawFrames(allImages[27], frameDescs[27][37], x, 208 - sy, 1, frameMap[27], (byte)1, 0, 0, 27);
    }

    // ======== BUY / SELL TABS (shop) ========

    /**
     * Draws the buy/sell tab selector at the top of the shop screen.
     */
    public void drawBuySellTabs(Image[][] allImages, Assets rdl,
            byte[] tabIds, int activeTab, short[][][] frameMap, short[][][][] frameDescs) {

        fillBox(0, 0, 176, 208, 0x2A2321);
        drawSideFrames(2, allImages, frameMap, frameDescs);

        // tab background
        drawTiled(allImages[27], 27, frameMap[27], 2, 0x13, 0xAF, 0xA7);

        int tabStartX = 0x23;
        int tabY = 6;
        int tabSpacing = 0x50;
        int lift = 2;

        // Only tab ids 0x1B and 0x1C draw a highlight frame. Other ids draw none.
        switch (tabIds[activeTab]) {
            case 0x1B:
                drawFrames(allImages[27], frameDescs[27][31], 1, 207, 1, frameMap[27], (byte)1, 0, 0, 27);
                break;
            case 0x1C:
                drawFrames(allImages[27], frameDescs[27][32], 1, 207, 1, frameMap[27], (byte)1, 0, 0, 27);
                break;
        }

        // There are only two labels, so tabIds may hold at most two entries or the loop below
        // indexes past them.
        String[] labels = new String[] {" \u043a\u0443\u043f", " \u043f\u0440\u043e\u0434"};

        setTextStyle(0x2A2321, GameConstants.fonts[0]);
        for (int tab = 0; tab < tabIds.length; tab++) {
            // The active tab's label is drawn 2 pixels higher than the others.
            if (tab == activeTab) {
                g.drawString(labels[tab], tabStartX + tab * tabSpacing, tabY - lift, 20);
            } else {
                g.drawString(labels[tab], tabStartX + tab * tabSpacing, tabY, 20);
            }
        }
    }
}
