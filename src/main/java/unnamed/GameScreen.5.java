package unnamed;

import com.nokia.mid.ui.FullCanvas;
import game.Assets;
import game.Fonts;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A full-screen Nokia canvas. All coordinates here assume a 176 x 208 screen.
 */
public class GameScreen extends FullCanvas implements Fonts, Runnable {

    public GameEngine engine;
    /**
     * This field is static and shared. drawStatsPage draws through it directly, so it must be
     * assigned before that method runs.
     */
    static Graphics graphics;
    int mode;
    int[] values;
    // [0] current scroll offset of the clipped text lines, [1] its base
    int[] scroll;

    // Draws the statistics/achievements page: a three-row selector of pages and the details of the selected one
    public void drawStatsPage(Image[][] images, Assets assets, byte[] pageIds, byte[] selection, String[][] texts,
            short[][][] frameSets, short[][][][] frameData) {
        int listLeft = 27;
        int listTop = 32;
        int listLineHeight = 18;
        int prevIndex = -1;
        int nextIndex = -1;
        int frameX = 44;
        int frameBottomOffset = 48;
        // Both frame images are drawn before anything else, so everything that follows is drawn on
        // top of them.
        this.engine.drawImage(assets.frames[2], 83, -84, 27);
        this.engine.drawImage(assets.frames[3], 83, -20, 27);
        // 88 is half of the 176-pixel screen width, so the centred page names sit in the middle of
        // the screen.
        int listCenterX = 88;
        int pagerX = 150;
        int pagerY = 34;
        int left = 26;
        int top = 112;
        int lineHeight = 15;
        int rightColumn = 104;
        int indent = 30;
        // This call comes before the reads of images[27], frameSets[27] and frameData[27][26]
        // below; keep that order.
        prepareImages(1, images, frameSets, frameData);
        Image[] frameImages = images[27];
        short[][] frame = frameData[27][26];
        short[][] frameSet = frameSets[27];
        // The frame sits at x = 44, y = 208 - 48 = 160, which is 48 pixels above the bottom of the
        // 208-pixel-high screen.
        drawFrame(frameImages, frame, frameX, 208 - frameBottomOffset, 1, frameSet, (byte) 1, 0, 0, 27);
        // previous, selected and next page names, wrapping around when there are enough pages
        for (int row = 0; row < 3; row++) {
            // Rows 0, 1 and 2 hold the page before, the selected page and the page after, at y =
            // 34, 52 and 70 (32 + 18 * row + 2).
            int index = selection[0] - 1 + row;
            // Wrapping only happens with three or more pages. With one or two, an out-of-range row
            // is left blank instead of repeating a page. With 5 pages and selection 0 the rows
            // show indices 4, 0 and 1; with 2 pages and selection 0 they show a blank row, then 0
            // and 1.
            if (pageIds.length >= 3) {
                if (index < 0) {
                    index = pageIds.length - 1;
                } else if (index >= pageIds.length) {
                    index = 0;
                }
            }
            if (index >= 0 && index < pageIds.length) {
                byte pageId = pageIds[index];
                // This compares page ids, not indices, so a duplicate id in pageIds would
                // highlight more than one row.
                if (pageId == pageIds[selection[0]]) {
                    // Only the highlighted branch resets the clip to the full 176 x 208 screen
                    // before drawing. The plain rows keep whatever clip is already in effect.
                    GameScreen.graphics.setClip(0, 0, 176, 208);
                    String s = texts[10][pageId];
                    drawHighlightedText(s, listCenterX, listTop + listLineHeight * row + 2, Graphics.TOP | Graphics.HCENTER,
                            GameScreen.graphics, Fonts.fonts[0], 2761505, 16777215);
                } else {
                    String s = texts[10][pageId];
                    drawText(s, listCenterX, listTop + listLineHeight * row + 2, Graphics.TOP | Graphics.HCENTER, 2761505,
                            Fonts.fonts[0]);
                }
            }
        }
        drawPager(images, pagerX, pagerY, selection[0], pageIds.length, frameSets, frameData);
        // The direct drawString calls in the switch draw with the shared graphics' current colour
        // and font, and this call sets those up first.
        setTextStyle(2761505, Fonts.fonts[0]);
        // pageIds must be non-empty and selection[0] must be a valid index into it, because this
        // read is unconditional, unlike the guarded reads in the loop above. An id with no case
        // below still gets the list and pager but no details.
        switch (pageIds[selection[0]]) {
            case 0:
                {
                    GameScreen.graphics.drawString("\u041e\u0431\u0449\u0435\u0435 \u0432\u0440\u0435\u043c\u044f \u0438\u0433\u0440\u044b: ",
                            left, top, Graphics.TOP | Graphics.LEFT);
                    // Only the minutes and seconds (time[1], time[2]) of playTime[1] are shown.
                    // The hours come from playTime[0] directly.
                    int[] time = toTimeParts(this.engine.playTime[1]);
                    String s = new StringBuffer().append(this.engine.playTime[0]).append(" \u0447. ").append(time[1])
                            .append(" \u043c. ").append(time[2]).append(" \u0441. ").toString();
                    GameScreen.graphics.drawString(s, rightColumn, top + lineHeight, Graphics.TOP | Graphics.HCENTER);
                    GameScreen.graphics.drawString("\u0428\u0435\u0441\u0442\u044c \u0447\u0430\u0441\u043e\u0432 \u0438\u0433\u0440\u044b \u0434\u0430\u0434\u0443\u0442",
                            left, top + 2 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0427\u0430\u0440\u044b \u0414\u043e\u043f. \u041e\u043f\u044b\u0442 III \u0443\u0440\u043e\u0432\u043d\u044f!",
                            left + indent, top + 3 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            case 1:
                {
                    // Only killCounts[0] is shown on this page.
                    String s = new StringBuffer()
                            .append("\u0423\u0431\u0438\u0442\u043e \u0432\u0440\u0430\u0433\u043e\u0432: ")
                            .append(this.engine.killCounts[0]).toString();
                    GameScreen.graphics.drawString(s, left, top, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0423\u0431\u0438\u0442\u044c 1000:", left, top + lineHeight, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0427\u0430\u0440\u044b \u0413\u043d\u0435\u0432 II \u0443\u0440\u043e\u0432\u043d\u044f!",
                            left + indent, top + 2 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0423\u0431\u0438\u0442\u044c 5000:", left, top + 3 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0427\u0430\u0440\u044b \u0412\u0430\u043c\u043f\u0438\u0440\u0438\u0437\u043c III \u0443\u0440\u043e\u0432\u043d\u044f!",
                            left + indent, top + 4 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            case 2:
                {
                    String s = new StringBuffer()
                            .append("\u041e\u0442\u043a\u0440\u044b\u0442\u043e \u043a\u0430\u0440\u0442\u0438\u043d: ")
                            .append(this.engine.getPicturesPercent()).append("% ").toString();
                    GameScreen.graphics.drawString(s, left, top, Graphics.TOP | Graphics.LEFT);
                    // Every row on this page passes the same third to fifth arguments: 127, 124
                    // and 56 (top + lineHeight, 176 - 2 * left, 4 * lineHeight - 4). Only x, the
                    // row y at top + n * 15, the text and the colour vary. Rows from n = 7 on
                    // start below the 208-pixel screen (112 + 7 * 15 = 217).
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + lineHeight,
                            this.engine.pictures[0][0] == 0 ? "\u0427\u0430\u0441\u043e\u0432\u043d\u044f"
                            : "\u0413\u0430\u043b\u0435\u0440\u0435\u044f \u0421\u043d\u043e\u0432 \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[0][0] == 0 ? 13434913 : 2761505);
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 2 * lineHeight,
                            this.engine.pictures[1][0] == 0
                            ? "\u041f\u0440\u043e\u043d\u0438\u043a\u043d\u0443\u0442\u044c \u0432 \u043a\u0430\u0440\u0442\u0438\u043d\u0443"
                            : "\u0420\u0430\u0441\u0442\u0435\u0440\u044f\u043d\u043d\u043e\u0441\u0442\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[1][0] == 0 ? 13434913 : 2761505);
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 3 * lineHeight,
                            this.engine.pictures[2][0] == 0
                            ? "\u041f\u043e\u0431\u0435\u0434\u0438\u0442\u044c \u0421\u043c\u0435\u0440\u0442\u044c"
                            : "\u0411\u043e\u043b\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[2][0] == 0 ? 13434913 : 2761505);
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 4 * lineHeight,
                            this.engine.pictures[3][0] == 0
                            ? "\u041f\u043e\u0431\u0435\u0434\u0438\u0442\u044c \u0411\u043e\u0433\u0430 \u0432\u043e\u0439\u043d\u044b"
                            : "\u0413\u0440\u0443\u0441\u0442\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[3][0] == 0 ? 13434913 : 2761505);
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 5 * lineHeight,
                            this.engine.pictures[4][0] == 0
                            ? "\u0414\u043e\u0431\u044b\u0442\u044c \u043c\u0435\u0447 \u043c\u043e\u043b\u043d\u0438\u0439"
                            : "\u0421\u0442\u0440\u0430\u0445 \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[4][0] == 0 ? 13434913 : 2761505);
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 6 * lineHeight,
                            this.engine.pictures[5][0] == 0
                            ? "\u0414\u043e\u0431\u044b\u0442\u044c \u0445\u043b\u044b\u0441\u0442 \u043d\u0435\u043d\u0430\u0432\u0438\u0441\u0442\u0438"
                            : "\u041d\u0435\u043d\u0430\u0432\u0438\u0441\u0442\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[5][0] == 0 ? 13434913 : 2761505);
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 7 * lineHeight,
                            this.engine.pictures[6][0] == 0
                            ? "\u0414\u043e\u0441\u0442\u0438\u0447\u044c 50 \u0443\u0440\u043e\u0432\u043d\u044f"
                            : "\u041e\u0442\u0447\u0430\u044f\u043d\u0438\u0435 \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[6][0] == 0 ? 13434913 : 2761505);
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 8 * lineHeight,
                            this.engine.pictures[7][0] == 0
                            ? "\u0421\u043e\u0431\u0440\u0430\u0442\u044c 80% \u043e\u0440\u0443\u0436\u0438\u044f"
                            : "\u0417\u043b\u043e\u0441\u0442\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[7][0] == 0 ? 13434913 : 2761505);
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 9 * lineHeight,
                            this.engine.pictures[8][0] == 0 ? "\u0421\u043e\u0431\u0440\u0430\u0442\u044c 80% \u0447\u0430\u0440"
                            : "\u041d\u0430\u0434\u0435\u0436\u0434\u0430 \u043e\u0442\u043a\u0440\u044b\u0442\u043e",
                            this.engine.pictures[8][0] == 0 ? 13434913 : 2761505);
                    // The last two rows are fixed text in the normal colour and do not depend on
                    // any pictures entry.
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 10 * lineHeight,
                            "100% \u043e\u0442\u043a\u0440\u044b\u0442\u044b\u0445 \u043a\u0430\u0440\u0442\u0438\u043d: ",
                            2761505);
                    drawScrolledLine(1, left + indent, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 11 * lineHeight,
                            "\u0414\u0430\u0435\u0442 \u0427\u0430\u0440\u044b \u0416\u0430\u0434\u043d\u043e\u0441\u0442\u044c III \u0443\u0440\u043e\u0432\u043d\u044f",
                            2761505);
                    break;
                }
            case 3:
                {
                    String s = new StringBuffer()
                            .append("\u041a\u0430\u0440\u0442\u0430 \u043e\u0442\u043a\u0440\u044b\u0442\u0430: ")
                            .append(this.engine.getMapPercent()).append("% ").toString();
                    GameScreen.graphics.drawString(s, left, top, Graphics.TOP | Graphics.LEFT);
                    // Entries come in pairs sharing one row. Even areaPercents indices go at x =
                    // 26 (left) and odd ones at x = 104 (rightColumn), so the ten areas fill rows
                    // n = 1 to 5.
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + lineHeight,
                            new StringBuffer().append("\u0427\u0430\u0441\u043e\u0432\u043d\u044f ")
                            .append(this.engine.areaPercents[0]).append("% ").toString(), 2761505);
                    drawScrolledLine(1, rightColumn, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + lineHeight,
                            new StringBuffer()
                            .append("\u0413\u0430\u043b\u0435\u0440\u0435\u044f \u0421\u043d\u043e\u0432 ")
                            .append(this.engine.areaPercents[1]).append("% ").toString(), 2761505);
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 2 * lineHeight,
                            new StringBuffer()
                            .append("\u0420\u0430\u0441\u0442\u0435\u0440\u044f\u043d\u043d\u043e\u0441\u0442\u044c ")
                            .append(this.engine.areaPercents[2]).append("% ").toString(), 2761505);
                    drawScrolledLine(1, rightColumn, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 2 * lineHeight,
                            new StringBuffer().append("\u0411\u043e\u043b\u044c ").append(this.engine.areaPercents[3]).append("% ")
                            .toString(), 2761505);
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 3 * lineHeight,
                            new StringBuffer().append("\u0413\u0440\u0443\u0441\u0442\u044c ").append(this.engine.areaPercents[4])
                            .append("% ").toString(), 2761505);
                    drawScrolledLine(1, rightColumn, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 3 * lineHeight,
                            new StringBuffer().append("\u0421\u0442\u0440\u0430\u0445 ").append(this.engine.areaPercents[5])
                            .append("% ").toString(), 2761505);
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 4 * lineHeight,
                            new StringBuffer().append("\u041d\u0435\u043d\u0430\u0432\u0438\u0441\u0442\u044c ")
                            .append(this.engine.areaPercents[6]).append("% ").toString(), 2761505);
                    drawScrolledLine(1, rightColumn, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 4 * lineHeight,
                            new StringBuffer().append("\u041e\u0442\u0447\u0430\u044f\u043d\u0438\u0435 ")
                            .append(this.engine.areaPercents[7]).append("% ").toString(), 2761505);
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 5 * lineHeight,
                            new StringBuffer().append("\u0417\u043b\u043e\u0441\u0442\u044c ").append(this.engine.areaPercents[8])
                            .append("% ").toString(), 2761505);
                    drawScrolledLine(1, rightColumn, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 5 * lineHeight,
                            new StringBuffer().append("\u041d\u0430\u0434\u0435\u0436\u0434\u0430 ")
                            .append(this.engine.areaPercents[9]).append("% ").toString(), 2761505);
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 6 * lineHeight, "500% \u0434\u0430\u0441\u0442",
                            2761505);
                    drawScrolledLine(1, left + indent, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 7 * lineHeight,
                            "\u0427\u0430\u0440\u044b \u0423\u0434\u0430\u0447\u0430 II \u0443\u0440\u043e\u0432\u043d\u044f",
                            2761505);
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 8 * lineHeight, "900% \u0434\u0430\u0441\u0442",
                            2761505);
                    drawScrolledLine(1, left + indent, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 9 * lineHeight,
                            "\u0427\u0430\u0440\u044b \u0423\u0434\u0430\u0447\u0430 III \u0443\u0440\u043e\u0432\u043d\u044f",
                            2761505);
                    break;
                }
            case 4:
                {
                    String s = new StringBuffer().append("\u0421\u043e\u0431\u0440\u0430\u043d\u043e:")
                            .append(this.engine.getWeaponsPercent()).append("% ").toString();
                    GameScreen.graphics.drawString(s, left, top, Graphics.TOP | Graphics.LEFT);
                    // The loop is fixed at ten entries, so texts[11] and engine.weapons need at
                    // least ten elements. Row y is 127 + 15 * weapon, and a weapon value of 0
                    // selects colour 13434913.
                    for (int weapon = 0; weapon < 10; weapon++) {
                        drawScrolledLine(1, left, top + lineHeight, 176, lineHeight * 4 - 4, top + lineHeight + weapon * lineHeight,
                                texts[11][weapon], this.engine.weapons[weapon] == 0 ? 13434913 : 2761505);
                    }
                    // These rows continue right after the ten weapon rows, at n = 11 to 14.
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 11 * lineHeight, "80% \u0434\u0430\u0441\u0442",
                            2761505);
                    // Half the indent puts this line at x = 26 + 15 = 41, between the plain and
                    // the fully indented rows.
                    drawScrolledLine(1, left + indent / 2, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 12 * lineHeight,
                            "\u041e\u0442\u043a\u0440\u043e\u0435\u0442 \u043a\u0430\u0440\u0442\u0438\u043d\u0443 \u0417\u043b\u043e\u0441\u0442\u044c",
                            2761505);
                    drawScrolledLine(1, left, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 13 * lineHeight, "90% \u0434\u0430\u0441\u0442",
                            2761505);
                    drawScrolledLine(1, left + indent, top + lineHeight, 176 - left * 2, lineHeight * 4 - 4, top + 14 * lineHeight,
                            "\u0414\u0430\u0435\u0442 \u0427\u0430\u0440\u044b \u0410\u0442\u0430\u043a\u0430 III \u0443\u0440\u043e\u0432\u0435\u043d\u044c",
                            2761505);
                    break;
                }
            case 5:
                {
                    String s = new StringBuffer().append("\u0421\u043e\u0431\u0440\u0430\u043d\u043e:")
                            .append(this.engine.getCharmsPercent()).append("% ").toString();
                    GameScreen.graphics.drawString(s, left, top, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0421\u043e\u0431\u0440\u0430\u043d\u044b\u0435 \u0447\u0430\u0440\u044b \u043c\u043e\u0436\u043d\u043e",
                            left, top + lineHeight, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u043f\u043e\u0441\u043c\u043e\u0442\u0440\u0435\u0442\u044c \u043d\u0430 IV \u0441\u0442\u0440\u0430\u043d\u0438\u0446\u0435",
                            left, top + 2 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("80% \u0434\u0430\u0441\u0442", left, top + 3 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    // 26 + 30 / 2 = 41, the same half indent used on the weapons page.
                    int halfIndentX = left + indent / 2;
                    GameScreen.graphics.drawString("\u041e\u0442\u043a\u0440\u043e\u0435\u0442 \u043a\u0430\u0440\u0442\u0438\u043d\u0443 \u041d\u0430\u0434\u0435\u0436\u0434\u0430",
                            halfIndentX, top + 4 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            case 6:
                {
                    GameScreen.graphics.drawString("\u0421\u043c\u0435\u0440\u0442\u044c, \u041d\u0435\u043d\u0430\u0432\u0438\u0441\u0442\u044c",
                            left, top, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0420\u0435\u043a\u043e\u0440\u0434: ", left, top + lineHeight, Graphics.TOP | Graphics.LEFT);
                    // The record array is indexed by the page id itself, 6 to 9 in these cases.
                    // Only time[1] and time[2] are printed; time[0] is dropped.
                    int[] time = toTimeParts(this.engine.bossRecords[6]);
                    String s = new StringBuffer().append(time[1]).append(" \u043c. ").append(time[2]).append(" \u0441. ")
                            .toString();
                    GameScreen.graphics.drawString(s, left, top + 2 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    // The boss pages 6 to 9 share this layout: a title, the record time on row 2,
                    // then the reward text on rows 3 and 4.
                    GameScreen.graphics.drawString("\u0423\u0431\u0438\u0442\u044c \u0437\u0430 20 \u0441. \u0434\u0430\u0435\u0442:",
                            left, top + 3 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0427\u0430\u0440\u044b \u0414\u0432. \u0410\u0442\u0430\u043a\u0438 3 \u0443\u0440\u043e\u0432\u043d\u044f",
                            left + indent, top + 4 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            case 7:
                {
                    GameScreen.graphics.drawString("\u0411\u043e\u0433 \u0432\u043e\u0439\u043d\u044b, \u041e\u0442\u0447\u0430\u044f\u043d\u0438\u0435 ",
                            left, top, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0420\u0435\u043a\u043e\u0440\u0434: ", left, top + lineHeight, Graphics.TOP | Graphics.LEFT);
                    int[] time = toTimeParts(this.engine.bossRecords[7]);
                    String s = new StringBuffer().append(time[1]).append(" \u043c. ").append(time[2]).append(" \u0441. ")
                            .toString();
                    GameScreen.graphics.drawString(s, left, top + 2 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0423\u0431\u0438\u0442\u044c \u0437\u0430 20 \u0441. \u0434\u0430\u0435\u0442:",
                            left, top + 3 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0427\u0430\u0440\u044b \u0413\u043d\u0435\u0432 III \u0443\u0440\u043e\u0432\u0435\u043d\u044c",
                            left + indent, top + 4 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            case 8:
                {
                    GameScreen.graphics.drawString("\u0413\u0440\u0430\u0444, \u0417\u043b\u043e\u0441\u0442\u044c", left, top, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0420\u0435\u043a\u043e\u0440\u0434: ", left, top + lineHeight, Graphics.TOP | Graphics.LEFT);
                    int[] time = toTimeParts(this.engine.bossRecords[8]);
                    String s = new StringBuffer().append(time[1]).append(" \u043c. ").append(time[2]).append(" \u0441. ")
                            .toString();
                    GameScreen.graphics.drawString(s, left, top + 2 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0423\u0431\u0438\u0442\u044c \u0437\u0430 20 \u0441. \u0434\u0430\u0435\u0442:",
                            left, top + 3 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0427\u0430\u0440\u044b \u0417\u0430\u0449\u0438\u0442\u0430 III \u0443\u0440\u043e\u0432\u0435\u043d\u044c",
                            left + indent, top + 4 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            case 9:
                {
                    GameScreen.graphics.drawString("\u0421\u0443\u043a\u043a\u0443\u0431, \u041d\u0430\u0434\u0435\u0436\u0434\u0430",
                            left, top, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0420\u0435\u043a\u043e\u0440\u0434: ", left, top + lineHeight, Graphics.TOP | Graphics.LEFT);
                    int[] time = toTimeParts(this.engine.bossRecords[9]);
                    String s = new StringBuffer().append(time[1]).append(" \u043c. ").append(time[2]).append(" \u0441. ")
                            .toString();
                    GameScreen.graphics.drawString(s, left, top + 2 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0423\u0431\u0438\u0442\u044c \u0437\u0430 20 \u0441. \u0434\u0430\u0435\u0442:",
                            left, top + 3 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    GameScreen.graphics.drawString("\u0427\u0430\u0440\u044b \u041c\u0430\u0433. \u0410\u0442\u0430\u043a\u0430 III \u0443\u0440\u043e\u0432\u0435\u043d\u044c",
                            left + indent, top + 4 * lineHeight, Graphics.TOP | Graphics.LEFT);
                    break;
                }
            default:
                break;
        }
        // advance the text scroll and wrap it around
        scroll[0] += 2;
        // The offset wraps to 0, not to scroll[1], once it reaches scroll[1] + 41 (3 * 15 - 4).
        // With scroll[1] = 0 the offset seen at draw time runs 0, 2, ..., 40 and then restarts, so
        // one cycle takes 21 calls.
        if (scroll[0] >= scroll[1] + lineHeight * 3 - 4) {
            scroll[0] = 0;
        }
    }
}
