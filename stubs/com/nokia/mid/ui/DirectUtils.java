/*
 * Stand-in for the Nokia UI API class com.nokia.mid.ui.DirectUtils, which no registry serves.
 * getDirectGraphics wraps a MIDP 2.0 Graphics: rotations and flips go through Graphics.drawRegion
 * with the Sprite transforms, polygons are filled as triangles, or pixel by pixel with drawRGB
 * when the colour is translucent.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils {
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform(manipulation), x, y, anchor);
            }

            public void fillPolygon(int[] xs, int xOffset, int[] ys, int yOffset, int n, int argb) {
                if ((argb >>> 24) == 0xFF) {
                    g.setColor(argb & 0xFFFFFF);
                    for (int i = 1; i + 1 < n; i++) {
                        g.fillTriangle(xs[xOffset], ys[yOffset], xs[xOffset + i], ys[yOffset + i],
                                xs[xOffset + i + 1], ys[yOffset + i + 1]);
                    }
                    return;
                }
                int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
                for (int i = 0; i < n; i++) {
                    minX = Math.min(minX, xs[xOffset + i]);
                    maxX = Math.max(maxX, xs[xOffset + i]);
                    minY = Math.min(minY, ys[yOffset + i]);
                    maxY = Math.max(maxY, ys[yOffset + i]);
                }
                // only the clip is drawn
                minX = Math.max(minX, g.getClipX());
                minY = Math.max(minY, g.getClipY());
                maxX = Math.min(maxX, g.getClipX() + g.getClipWidth() - 1);
                maxY = Math.min(maxY, g.getClipY() + g.getClipHeight() - 1);
                int w = maxX - minX + 1, h = maxY - minY + 1;
                if (n < 3 || w <= 0 || h <= 0) {
                    return;
                }
                int[] rgb = new int[w * h];
                for (int py = 0; py < h; py++) {
                    for (int px = 0; px < w; px++) {
                        if (inside(xs, xOffset, ys, yOffset, n, minX + px, minY + py)) {
                            rgb[py * w + px] = argb;
                        }
                    }
                }
                g.drawRGB(rgb, 0, w, minX, minY, w, h, true);
            }
        };
    }

    /** The edges count as inside, so an axis-aligned rectangle is filled to its corners. */
    static boolean inside(int[] xs, int xo, int[] ys, int yo, int n, int x, int y) {
        boolean in = false;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            int xi = xs[xo + i], yi = ys[yo + i], xj = xs[xo + j], yj = ys[yo + j];
            if ((x - xi) * (yj - yi) == (y - yi) * (xj - xi) && Math.min(xi, xj) <= x && x <= Math.max(xi, xj)
                    && Math.min(yi, yj) <= y && y <= Math.max(yi, yj)) {
                return true;
            }
            if ((yi > y) != (yj > y) && x < (long) (xj - xi) * (y - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    /** Nokia turns counter-clockwise and flips after turning; the Sprite transforms say the same. */
    static int transform(int manipulation) {
        boolean flip = (manipulation & 0x2000) != 0;
        switch (manipulation & 0x1FFF) {
            case 90: return flip ? Sprite.TRANS_MIRROR_ROT90 : Sprite.TRANS_ROT270;
            case 180: return flip ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_ROT180;
            case 270: return flip ? Sprite.TRANS_MIRROR_ROT270 : Sprite.TRANS_ROT90;
            default: return flip ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
        }
    }
}
