package unnamed;
import com.nokia.mid.ui.FullCanvas;
import game.Assets;
import game.Fonts;
import game.GameUtil;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas implements Fonts, Runnable {

    public GameState engine;

    static Graphics graphics;
    int[] slots;
    int charWidth;
    int lineHeight;
    int mode;
    int[] data;

    private static int busy;

    private void drawBars(int x, int y, int color1, int color2, int height, int steps) {
        int divX = 4;
        int divY = 4;
        graphics.setColor(color2);
        // All bars share a bottom edge 3 px above the font baseline height.
        int baseY = y + fonts[0].getHeight() - 3;
        // The outlines are drawn for all steps bars, then the first height bars are filled. Bar i
        // starts at x + i * 5 and is (i + 1) * 4 px tall. Example: bar 2 is at x + 10 and is 12 px
        // tall.
        for (int i = 0; i < steps; i++) {
            graphics.drawRect(x + i * (divX + 1), baseY - (i + 1) * divY, divX, (i + 1) * divY);
        }
        graphics.setColor(color1);
        for (int i = 0; i < height; i++)
            graphics.fillRect(x + i * (divX + 1), baseY - (i + 1) * divY, divX, (i + 1) * divY);
    }

    public void drawPage(Image[][] allImages, Assets assetsRef, int page, int totalPages,
                         short[][][] paletteData, short[][][][] imageData) {
        switch (page) {
            case 0:
                drawFrames(allImages[26], imageData[26][130], 0, 208, 1, paletteData[26], (byte) 1, 0, 0, 26);
                drawGauge(44, 5, 108, 2, 1, 1, 14893599, 9768453, 8716288);
                drawGauge(41, 9, 106, 2, 1, 1, 3034367, 1640393, 786809);
                drawGauge(39, 13, 98, 2, 1, 1, 7982336, 4881664, 13199111);

                String form2 = "999999";
                // The label ends at x = 161, and the icon sits a further 5 px left of its widest
                // text, "999999".
                int w2 = fonts[0].stringWidth(form2);
                drawOutlinedText(form2, 161 - w2, 18, 4 | Graphics.TOP, graphics, fonts[0], 2761505, 16646090);
                drawFrames(allImages[26], imageData[26][358], 161 - w2 - 5, 187, 1, paletteData[26], (byte) 1, 0, 0, 26);
                drawIconRow(allImages, 99, 5, 21, paletteData, imageData);

                graphics.setFont(fonts[0]);
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(16777215);
                graphics.drawLine(50, 5, 50, 40);
                graphics.drawLine(75, 9, 75, 70);
                graphics.drawLine(100, 13, 100, 100);
                graphics.drawLine(140, 25, 140, 130);
                graphics.setColor(13673568);
                graphics.drawString("Здоровье", 50, 45, 17); // HP
                graphics.drawString("Магия", 75, 75, 17); // MP
                graphics.drawString("Опыт", 100, 105, 17); // Exp
                graphics.drawString("Деньги ", 146, 135, 17); // Gold
                break;
            case 1:
                graphics.setFont(fonts[0]);
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(13673568);
                String[] infos = {
                        "4,6 --- бег",
                        "5 --- атака",
                        "5, 2 --- уклонение",
                        "2 --- прыжок",
                        "1,3 --- прыжок",
                        "2, 2 --- двойной прыжок",
                        "9 --- магия",
                        "8 --- присесть",
                        "8, 8 --- спрыгнуть вниз",
                        "0 --- посмотреть карту",
                };
                for (int i2 = 0; i2 < infos.length; i2++) {
                    graphics.drawString(infos[i2], 30, 10 + i2 * lineHeight, 4 | Graphics.TOP);
                }
                break;
            case 2:
                graphics.setFont(fonts[0]);
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(13673568);
                String baseText = "В этой игре вас ждут привычные лабиринты замка" +
                        " заполненные разнообразными враги и магическим оружием для борьбы с ними." +
                        " Castlevania 3 Chinese это прямое продолжение игры известной на территории РФ" +
                        " под названием Castlevania 2 Chinese. ";
                drawWrappedText(graphics, baseText, 13673568, 5, 10, lineHeight, 171, 4 | Graphics.TOP, fonts[0]);
                break;
            default:
                break;
        }
        graphics.setFont(fonts[0]);
        graphics.setClip(0, 0, 176, 208);
        graphics.setColor(13673568);
        // The page counter is 1-based and centred on the 176 px screen, e.g. page 0 of 3 shows
        // "1/3".
        graphics.drawString(new StringBuffer().append(new StringBuffer().append(page + 1).append("/").toString()).append(totalPages).toString(), 88,
                208 - lineHeight, 1 | Graphics.TOP);
        // Arrows appear only when a previous or next page exists.
        if (page > 0) {
            engine.drawIcon(assetsRef.pageArrows[0], 37, -(208 - lineHeight), 27);
        }
        if (page < totalPages - 1) {
            engine.drawIcon(assetsRef.pageArrows[1], 108, -(208 - lineHeight), 27);
        }
        drawSideFrames(1, allImages, paletteData, imageData);
    }

    public void drawIntro(Image[] imageArray) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, 176, 208);
        // Everything up to the matching translate, clips included, uses coordinates shifted by (4,
        // 8).
        graphics.translate(4, 8);
        // slots[0] drives the intro. At 0 the clip width is 0, so the image stays invisible. From
        // 1 to 11 the reveal widens 10 px per step, e.g. 5 gives 50 px. From 12 to 19 both images
        // draw in full. At exactly 20 they are released, so later frames must not draw them.
        if (slots[0] == 0) {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, 176, 208);
            // This clip is not reset here, so later drawing must set its own clip.
            graphics.setClip(28, 105, slots[0] * 10, 20);
            graphics.drawImage(imageArray[4], 40, 120, Graphics.TOP | Graphics.LEFT);
        } else if (slots[0] < 12) {
            graphics.setClip(40, 120, slots[0] * 10, 20);
            graphics.drawImage(imageArray[4], 40, 120, Graphics.TOP | Graphics.LEFT);
        } else if (slots[0] < 20) {
            graphics.drawImage(imageArray[3], 38, 50, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(imageArray[4], 40, 120, Graphics.TOP | Graphics.LEFT);
        } else if (slots[0] == 20) {
            imageArray[3] = null;
            imageArray[4] = null;
        }
        graphics.translate(-4, -8);
    }

    public void drawTitle(Image[] imageArray) {
        // From 35 onwards nothing is drawn, and the previous frame's pixels stay on screen.
        if (slots[0] < 35) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, 176, 208);
            graphics.drawImage(imageArray[1], 88, 50, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public void drawCredits(Image[][] allImages, short[][][] paletteData, short[][][][] imageData) {
        drawMapPanel(34, allImages, paletteData, imageData);
        String[] credits = {
                "Castlevania Chinese 3",
                "(Демон Демон 2)",
                "перевод nightowl, 2009",
                "Контент-провайдер",
                "Северная Студия Игр",
                "Пионер мобильных развлечений в Китае ",
                "Ведущего китайского портала и 2.5G ",
                "  Беспроводные добавленную стоимость услуг ",
                "www.studio.example ",
                " ",
                " ",
                "service@studio.example ",
                "Разработчик: Северная Студия Игр "
        };
        graphics.setClip(0, 0, 176, 208);
        graphics.setFont(fonts[0]);
        graphics.setColor(2761505);
        // the list scrolls up by counters[4] pixels
        for (int i = 0; i < credits.length; i++) {
            graphics.drawString(credits[i], 88, 20 + (lineHeight + 2) * i - engine.counters[4], Graphics.HCENTER | Graphics.TOP);
        }
        drawSideFrames(1, allImages, paletteData, imageData);
        // The pre-increment stores the new value before the test. Past 250 the offset jumps to
        // -180, which puts the first line at y = 200 near the bottom edge, so the list scrolls in
        // again from below.
        engine.counters[4] = (++engine.counters[4] > 250) ? -180 : engine.counters[4];
    }

    public void showNotify() {
        engine.resume();
    }

    public void hideNotify() {
        // one hide notification is swallowed while busy is 1
        if (busy == 1) {
            busy++;
            return;
        }
        engine.pause();
    }

    public int getLevelColor(int tile, int level) {
        int r = 2761505;
        // Only level 0 maps tiles to colours. Every other level, and tiles outside 0..9, get the
        // default 2761505.
        if (level == 0) {
            switch (tile) {
                case 0:
                    r = 0x0;
                    break;
                case 1:
                case 2:
                case 3:
                    r = 0x00ff00;
                    break;
                case 4:
                case 5:
                case 6:
                    r = 0x0000ff;
                    break;
                case 7:
                case 8:
                case 9:
                    r = 0xff00ff;
                    break;
                default:
                    break;
            }
        }
        return r;
    }

    public void drawOutlinedText(String s, int x, int y, int anchor, Graphics g, Font f, int backgroundColor, int deltaColor) {
        int savedColor = g.getColor();
        g.setFont(f);
        g.setClip(0, 0, 176, 208);
        int[][] deltas = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};
        g.setColor(backgroundColor);
        // The four one-pixel offsets are drawn first in the background colour, so the final
        // foreground pass sits on top and forms the outline. The colour is restored afterwards,
        // but the font and the full-screen clip are not.
        for (int i = 0;; i++) {
            if (i >= deltas.length) {
                break;
            }
            g.drawString(s, x + deltas[i][0], y + deltas[i][1], anchor);
        }
        g.setColor(deltaColor);
        g.drawString(s, x, y, anchor);
        g.setColor(savedColor);
    }

    private void drawMapPanel(int panelType, Image[][] allImages, short[][][] paletteData, short[][][][] imageData) {
        int panelHeight, frameIndex, yOffset;
        // Each panel tiles its background first and overlays its frame second, so the frame edges
        // cover the tile seams. An unknown panelType draws nothing.
        switch (panelType) {
            case 5:
                panelHeight = 82;
                frameIndex = 5;
                yOffset = 105;
                drawTiled(allImages[27], 27, paletteData[27], 4, 108, 167, panelHeight);
                drawFrames(allImages[27], imageData[27][frameIndex],
                        0, yOffset,
                        1, paletteData[27],
                        (byte) 1, 0, 0, 27);
                break;
            case 27:
                panelHeight = 50;
                frameIndex = 27;
                yOffset = 134;
                drawTiled(allImages[27], 10, paletteData[27], 25, 79, 125, panelHeight);
                drawFrames(allImages[27], imageData[27][frameIndex],
                        15, yOffset,
                        1, paletteData[27],
                        (byte) 1, 0, 0, 27);
                break;
            case 28:
                panelHeight = 90;
                frameIndex = 28;
                yOffset = 154;
                drawTiled(allImages[27], 10, paletteData[27], 25, 59, 125, panelHeight);
                drawFrames(allImages[27], imageData[27][frameIndex],
                        15, yOffset,
                        1, paletteData[27],
                        (byte) 1, 0, 0, 27);
                break;
            case 29:
                panelHeight = 130;
                frameIndex = 29;
                yOffset = 174;
                drawTiled(allImages[27], 10, paletteData[27], 25, 39, 125, panelHeight);
                drawFrames(allImages[27], imageData[27][frameIndex],
                        15, yOffset,
                        1, paletteData[27],
                        (byte) 1, 0, 0, 27);
                break;
            case 34:
                panelHeight = 171;
                frameIndex = 34;
                yOffset = 198;
                drawTiled(allImages[27], 27, paletteData[27], 2, 13, 169, panelHeight);
                drawFrames(allImages[27], imageData[27][frameIndex],
                        0, yOffset,
                        1, paletteData[27],
                        (byte) 1, 0, 0, 27);
                break;
            default:
                break;
        }
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        graphics.drawImage(img, x, y, anchor);
    }

    public void drawSprite(Image img, int dstX, int dstY, int width, int height,
                           int centerX, int centerY, int scaleX, int scaleY) {
        GameUtil.drawTransformedImage(img, dstX, dstY, width, height, centerX, centerY,
                scaleX, scaleY, graphics);
    }

    public void drawTypedText(boolean typing, int choice) {
        // Animation runs only while vars[87] is 0, 1 or 2.
        if (!(engine.vars[87] < 0 || engine.vars[87] > 2)) {
            setTextStyle(16777215, fonts[0]);
            int textCenterX, offsetX, baseY, dy, startY, speed = 15;
            String[] titles = {
                    "Часовня",
                    "Галерея Снов",
                    "Глава I: Растерянность",
                    "Глава II: Боль",
                    "Глава III: Грусть",
                    "Глава IV: Страх",
                    "Глава V: Ненависть",
                    "Глава VI: Отчаяние",
                    "Глава VII: Злость",
                    "Конец: Надежда"
            };
            // choice must be 0..9. Any other value throws ArrayIndexOutOfBoundsException.
            String title = titles[choice];
            // Width counts one extra character so the underline overhangs the title. Example: 7
            // characters at charWidth 8 give 64 px, so offsetX = (176 - 64) >> 1 = 56 and the text
            // starts at 56 + 4 = 60.
            textCenterX = (176 - ((title.length() + 1) * charWidth)) >> 1;
            offsetX = textCenterX;
            dy = 69;
            baseY = dy + lineHeight + 3;
            startY = baseY;
            textCenterX += charWidth / 2;
            // vars[87] is the animation phase and vars[88] its progress counter. Every phase
            // transition resets vars[88] to 0. Phase 3 and any value outside 0..2 draw nothing,
            // which leaves the title hidden once the sequence ends.
            switch (engine.vars[87]) {
                case 0:
                    // Phase 0 grows the underline by 15 px per frame, but only while typing is
                    // true. A false typing freezes every phase on its current frame.
                    if (engine.vars[88] <= (title.length() + 1) * charWidth) {
                        graphics.fillRect(offsetX, baseY, engine.vars[88], 1);
                        if (typing) {
                            engine.vars[88] += speed;
                        }
                        if (engine.vars[88] > (title.length() + 1) * charWidth) {
                            engine.vars[87] = 1;
                            engine.vars[88] = 0;
                        }
                    }
                    break;
                case 1:
                    if (baseY - engine.vars[88] >= dy) {
                        graphics.fillRect(offsetX, startY, (title.length() + 1) * charWidth, 1);
                        // The clip is a window above the underline that grows by one pixel per
                        // frame, so the title appears to rise out of the line. It reaches dy after
                        // lineHeight + 4 steps.
                        graphics.setClip(offsetX, startY - (engine.vars[88] + 1), (title.length() + 1) * charWidth, engine.vars[88] + 1);
                        // 16 is Graphics.TOP, so this anchor is top-left.
                        graphics.drawString(title, textCenterX, startY - (engine.vars[88] + 1), 16 | Graphics.LEFT);
                        // Masking with 0x7fffffff keeps nextInt() non-negative, so % 3 - 1 gives a
                        // jitter of exactly -1, 0 or 1 px. In phase 2, % 2 gives 0 or 1.
                        graphics.drawString(title, textCenterX + (engine.random.nextInt() & 0x7fffffff) % 3 - 1,
                                (startY - (engine.vars[88] + 1)) + (engine.random.nextInt() & 0x7fffffff) % 3 - 1, 16 | Graphics.LEFT);
                        if (typing) {
                            engine.vars[88]++;
                        }
                        if (startY - engine.vars[88] < dy) {
                            engine.vars[87] = 2;
                            engine.vars[88] = 0;
                        }
                    }
                    break;
                case 2:
                    // Phase 2 holds the finished title for 30 frames, then moves to phase 3.
                    if (engine.vars[88] <= 30) {
                        graphics.fillRect(offsetX, startY, (title.length() + 1) * charWidth, 1);
                        graphics.setClip(offsetX, dy, (title.length() + 1) * charWidth, startY - dy);
                        graphics.drawString(title, textCenterX, dy, 16 | Graphics.LEFT);
                        graphics.drawString(title, textCenterX + (engine.random.nextInt() & 0x7fffffff) % 2,
                                dy + (engine.random.nextInt() & 0x7fffffff) % 2, 16 | Graphics.LEFT);
                        if (typing) {
                            engine.vars[88]++;
                        }
                        if (engine.vars[88] >= 30) {
                            engine.vars[87] = 3;
                            engine.vars[88] = 0;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
