package game;

import javax.microedition.lcdui.Font;

/**
 * The one font the canvas and GameUtil draw and measure with.
 */
public interface Fonts {
    Font[] fonts = {Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL)};
}
