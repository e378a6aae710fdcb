/*
 * Stand-in for the Nokia UI API interface com.nokia.mid.ui.DirectGraphics, which no registry
 * serves. Only the two members the game calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    /** manipulation: a counter-clockwise rotation of 0, 90, 180 or 270, plus 8192 to flip horizontally. */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);

    /** Fills the polygon with an ARGB colour; the alpha byte blends it over what is drawn. */
    void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
