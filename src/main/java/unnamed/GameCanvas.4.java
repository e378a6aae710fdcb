package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.PlayerData;
import game.GameData;
import game.Resources;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Resources, Runnable {

	public GameState state;
	public boolean running;
	static Graphics graphics; // Graphics object
	int yOffset;
	int cursor;
	int[] offsets;
	int lineOffset; // Vertical offset added to the detail text lines

	// Draw equipment screen
	public void drawEquipScreen(Image[][] images, byte mode, byte result,
			GameData gameData, byte[][] equipment, int[] level, byte[] playableChars,
			byte[][] cursors, PlayerData player, String[][] menuWords,
			short[][][] PS_struct, short[][][][] StarSet) {

		drawArrows(2, images, PS_struct, StarSet);

		// Layout constants
		final int BUTTON1_X = 26;
		final int BUTTON2_X = 132;
		final int BUTTON1_Y = 45;
		final int BUTTON2_Y = 24;
		final int MID_RECT_X = -1;
		final int MID_RECT_Y = -1;
		final int TOP_RECT_X = 77;
		final int TOP_RECT_Y = 65;
		final int MID_TEXT_X = 30;
		final int MID_TEXT_Y = 172;
		final int MID_TEXT_WIDTH = 80;
		final int MID_TEXT_HEIGHT = 24;
		final int SCROLL_X = 200;
		final int SCROLL_WIDTH = 41;
		final int SCROLL_HEIGHT = 138;
		final int CHAPTER_TEXT_Y = 25;
		final int PICTURE_X = 79;
		final int PICTURE_Y = 45;

		// ----------List of equipable items--------------
		this.state.drawAnimation(gameData.animations[2], 33, -116, 27);
		this.state.drawAnimation(gameData.animations[3], 33, -26, 27);
		// drawSpriteSet takes y as 260 minus the screen row, the same form the list and charm
		// icons below use.
		this.drawSpriteSet(images[27], StarSet[27][30], TOP_RECT_X,
				260 - TOP_RECT_Y, 1, PS_struct[27], (byte) 1, 0, 0, 27);

		int y = 320 - (yOffset - 1);

		// Draw Centered Text
		drawLabel(" ", 120, y, 0x10 | 1, 16777215, fonts[0]);

		for (int i = 0; i < 3; i = i + 1) // Three visible rows around the cursor
		{
			// Rows show the entries before, at and after the cursor. With cursor 0 and five
			// entries, idx runs -1, 0, 1, and the -1 wraps to 4.
			int idx = cursors[0][0] - 1 + i; // Calculate scrolled index

			// Wrapping applies only to lists of three or more entries. Shorter lists leave
			// out-of-range rows blank through the check below.
			if (playableChars.length >= 3) {
				if (idx < 0) {
					idx = playableChars.length - 1; // Wrap to last item if index negative
				} else if (idx >= playableChars.length) {
					idx = 0; // Wrap to first item if index too large
				}
			}

			if (idx < 0 || idx >= playableChars.length) {
			} else {
				// Column 1 is the item type. It indexes menuWords[1], equipmentIcons and
				// levelColor.
				byte bitem = equipment[playableChars[idx]][1]; // Item type of this entry

				// A column 0 value of zero or less marks the slot as empty.
				if (equipment[playableChars[idx]][0] > 0) {
					this.drawSpriteSet(images[28], StarSet[28][this.state.equipmentIcons[bitem]],
							BUTTON1_X, 260 - (BUTTON1_Y + BUTTON2_Y * i),
							1, PS_struct[28], (byte) 1, 0, 0, 28);

					// Only the equipped entry gets outlined text. The items screen outlines the
					// cursor row instead.
					if (playableChars[idx] == player.equippedIndex) { // Player has this equipment equipped
						// Resets the clip to the full 240x320 screen before the outlined text is
						// drawn.
						graphics.setClip(0, 0, 240, 320);

						drawOutlinedText(menuWords[1][bitem],
								BUTTON2_X, BUTTON1_Y
										+ BUTTON2_Y * i + 3,
								0x10 | 1, graphics, fonts[0], levelColor(
										bitem, 0), 16777215);
					} else {
						drawLabel(menuWords[1][bitem], BUTTON2_X,
								BUTTON1_Y + BUTTON2_Y * i
										+ 3, 0x10 | 1,
								levelColor(bitem, 0), fonts[0]);
					}
				} else {
					// Empty slot
					this.drawSpriteSet(images[28], StarSet[28][47],
							BUTTON1_X, 260 - (BUTTON1_Y + BUTTON2_Y * i),
							1, PS_struct[28], (byte) 1, 0, 0, 28);
					drawLabel("\u041d\u0435\u0442", BUTTON2_X, BUTTON1_Y
							+ BUTTON2_Y * i + 3, 0x10 | 1,
							2761505, fonts[0]);
				}

				// The marker is drawn after the row's icon and text, so it lies on top of them.
				if (playableChars[idx] == player.equippedIndex) { // Mark the equipped entry
					this.state.drawAnimation(gameData.animations[4], BUTTON1_X, -(BUTTON1_Y + i * BUTTON2_Y), 28);
				}
			}
		}

		// Scroll bar
		drawScrollbar(images, SCROLL_X, SCROLL_WIDTH, cursors[0][0],
				playableChars.length, PS_struct, StarSet);

		setupGraphics(2761505, fonts[0]); // Text colour and font

		// The cursor is used as a direct index here, so it must lie inside playableChars. An empty
		// list throws at this line.
		byte selected = playableChars[cursors[0][0]];
		int bonus = 0; // Calculate Attack Value

		// Each equipment row holds three charm pairs at indices 3..8: a presence count, then a
		// modifier id. Only ids 0..2 add to the bonus.
		for (int slot = 0; slot < 3; slot = slot + 1) {
			if (equipment[selected][3 + slot * 2] > 0
					&& equipment[selected][3 + slot * 2 + 1] >= 0
					&& equipment[selected][3 + slot * 2 + 1] <= 2) {
				bonus += this.state.modifierBonuses[equipment[selected][3 + slot * 2 + 1]][1]; // Add attack boost from modifiers
			}
		}

		graphics.drawString("\u0423\u0440\u043e\u0432\u0435\u043d\u044c: " + equipment[selected][2],
				MID_TEXT_X, MID_TEXT_Y + lineOffset, 0x10 | 4);

		// Below level 4 the experience progress is shown. At level 4 dashes replace it.
		if (equipment[selected][2] < 4) { // Max level is 4
			graphics.drawString("\u041e\u043f\u044b\u0442: " + level[selected] + "/"
					+ this.state.nextLevelExperience(equipment[selected][1], equipment[selected][2]), MID_TEXT_X
					+ MID_TEXT_WIDTH, MID_TEXT_Y + lineOffset, 0x10 | 4);
		} else {
			graphics.drawString("\u041e\u043f\u044b\u0442: ---", MID_TEXT_X
					+ MID_TEXT_WIDTH, MID_TEXT_Y + lineOffset, 0x10 | 4);
		}

		// levelMultipliers and bonus are both percentages, hence the division by 10000. Base 50,
		// multiplier 120 and bonus 10 give 50*120*110/10000 = 66, with integer division
		// truncating.
		graphics.drawString("\u0410\u0442\u0430\u043a\u0430: "
				+ (this.state.baseValues[selected] * this.state.levelMultipliers[equipment[selected][2]] * (100 + bonus)) / 10000, //Attack(damage) value
				MID_TEXT_X, MID_TEXT_Y + MID_TEXT_HEIGHT + lineOffset, 0x10 | 4);

		graphics.drawString("\u0417\u043d\u0430\u0447\u0435\u043d\u0438\u0435: " + this.state.baseValues[selected], //Value
				MID_TEXT_X + MID_TEXT_WIDTH, MID_TEXT_Y + MID_TEXT_HEIGHT
						+ lineOffset, 0x10 | 4);

		graphics.drawString(
				"\u041c\u0430\u0433\u0438\u044f: "
						+ menuWords[2][this.state.itemTypeData[equipment[selected][1]][11]], //Magic
				MID_TEXT_X, MID_TEXT_Y + 2 * MID_TEXT_HEIGHT + lineOffset, 0x10 | 4);

		// ----Charms of the selected item---------
		graphics.drawString(
				"\u0427\u0430\u0440\u044b: ",
				MID_TEXT_X, MID_TEXT_Y + MID_TEXT_HEIGHT * 3 + lineOffset,
				0x10 | 4);

		graphics.drawString(menuWords[3][equipment[selected][1]], MID_TEXT_X,
				MID_TEXT_Y + MID_TEXT_HEIGHT * 4 + lineOffset, 0x10 | 4);

		// PICTURE_Y serves as the horizontal step between charm icons, placing them at x = 79, 124
		// and 169.
		for (int i = 0; i < 3; i = i + 1) {
			if (equipment[selected][3 + i * 2] > 0) {
				// Unlike the bonus loop, the icon lookup does not range-check the modifier id.
				this.drawSpriteSet(images[28],
						StarSet[28][this.state.modifierIcons[equipment[selected][3 + 2
								* i + 1]]], PICTURE_X + PICTURE_Y * i,
						260 - (MID_TEXT_Y + MID_TEXT_HEIGHT * 3 - 3), 1, PS_struct[28], (byte) 1, 0, 0,
						28);
			} else {
				// Empty charm slot
				this.drawSpriteSet(images[28], StarSet[28][47],
						PICTURE_X + PICTURE_Y * i, 260 - (MID_TEXT_Y + MID_TEXT_HEIGHT * 3 - 3), 1,
						PS_struct[28], (byte) 1, 0, 0, 28);
			}
		}

		// Mode 3 paints a filled overlay and a result dialog over the screen. Result values other
		// than 0 and 1 leave only the fill and the arrows from the top of the method.
		if (mode == 3) {
			fillTiled(graphics, 2761505, 0, 0, 240, 320);

			switch (result) {
			case 0:

				drawChapter(27, images, PS_struct, StarSet);
				drawLabel("\u042d\u043a\u0438\u043f\u0438\u0440\u043e\u0432\u0430\u043d\u043e!", 120, SCROLL_HEIGHT,
						0x10 | 1, 2761505, fonts[0]);
				drawLabel(
						"\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u041e\u041a \u0434\u043b\u044f \u0432\u043e\u0437\u0432\u0440\u0430\u0442\u0430",
						120, SCROLL_HEIGHT + CHAPTER_TEXT_Y, 0x10
								| 1, 2761505, fonts[0]);
				drawArrows(0, images, PS_struct, StarSet); // OK
				break;

			case 1:
				drawChapter(27, images, PS_struct, StarSet);
				drawLabel("\u0423\u0436\u0435 \u044d\u043a\u0438\u043f\u0438\u0440\u043e\u0432\u0430\u043d\u043e!", 120, SCROLL_HEIGHT,
						0x10 | 1, 2761505, fonts[0]);
				drawLabel(
						"\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u041e\u041a \u0434\u043b\u044f \u0432\u043e\u0437\u0432\u0440\u0430\u0442\u0430", //Press OK to return
						120, SCROLL_HEIGHT + CHAPTER_TEXT_Y, 0x10 | 1,
						2761505, fonts[0]);
				drawArrows(0, images, PS_struct, StarSet); // OK
				break;
			}
		}
	}

	// Draw items screen
	public void drawMagicScreen(Image[][] images, byte mode,
			GameData gameData, byte[] items, byte[][] cursors,
			int[] amounts, String[][] menuWords, short[][][] PS_struct,
			short[][][][] StarSet) {

		// Item ids 3..8 are the usable ones. They get the arrow set 2 and the extra label, and all
		// other ids get set 1.
		if (items[cursors[0][0]] >= 3 && items[cursors[0][0]] <= 8) {

			// Usable item selected
			int y = 320 - (yOffset - 1);

			// Draw Centered Text
			drawLabel(
					" ",
					120, y, 0x10 | 1, 16777215, fonts[0]);
			drawArrows(2, images, PS_struct, StarSet);
		} else {
			drawArrows(1, images, PS_struct, StarSet);
		}

		final int BUTTON1_X = 26;
		final int BUTTON2_X = 143;
		final int BUTTON1_Y = 45;
		final int BUTTON2_Y = 25;
		final int MID_RECT_X = -1; // Unused
		final int MID_RECT_Y = -1; // Unused
		final int TOP_RECT_X = 88;
		final int TOP_RECT_Y = 65;
		final int MID_TEXT_X = 56;
		final int MID_TEXT_Y = 172;
		final int SCROLL_X = 200;
		final int SCROLL_WIDTH = 41;
		final int SCROLL_HEIGHT = 138;
		final int CHAPTER_TEXT_Y = 25;
		final int TOP_TEXT_Y = 30;
		final int TOP_RECT_HEIGHT = 20;
		final int BOTTOM_TEXT_Y1 = 138;
		final int BOTTOM_TEXT_Y2 = 25;

		this.state.drawAnimation(gameData.animations[2], 33, -116, 27);
		this.state.drawAnimation(gameData.animations[3], 33, -26, 27);

		this.drawSpriteSet(images[27], StarSet[27][30], TOP_RECT_X,
				260 - TOP_RECT_Y, 1, PS_struct[27], (byte) 1, 0, 0, 27);

		// Uses the same three-row window and wrapping rule as the equipment list.
		for (int i = 0; i < 3; i = i + 1) // Three visible rows around the cursor
		{
			int idx = cursors[0][0] - 1 + i;

			if (items.length >= 3) {
				if (idx < 0) {
					idx = items.length - 1;
				} else if (idx >= items.length) {
					idx = 0;
				}
			}

			if (idx < 0 || idx >= items.length) {
			} else {
				this.drawSpriteSet(images[28],
						StarSet[28][this.state.consumableIcons[items[idx]]], BUTTON1_X,
						260 - (BUTTON1_Y + BUTTON2_Y * i), 1, PS_struct[28],
						(byte) 1, 0, 0, 28);
				drawLabel(" X" + this.state.itemCounts[items[idx]], MID_TEXT_X, BUTTON1_Y
						+ BUTTON2_Y * i + 3, 0x10 | 4, 2761505, fonts[0]);
				// Highlights the row under the cursor.
				if (idx == cursors[0][0]) {
					graphics.setClip(0, 0, 240, 320);
					drawOutlinedText(menuWords[4][items[idx]], BUTTON2_X,
							BUTTON1_Y + BUTTON2_Y * i + 3, 0x10 | 1,
							graphics, fonts[0], 2761505, 16777215);
				} else {
					drawLabel(menuWords[4][items[idx]], BUTTON2_X, BUTTON1_Y
							+ BUTTON2_Y * i + 3, 0x10 | 1, 2761505, fonts[0]);
				}
			}
		}
		drawScrollbar(images, SCROLL_X, SCROLL_WIDTH, cursors[0][0],
				items.length, PS_struct, StarSet);
		setupGraphics(2761505, fonts[0]);
		// The description wraps within 240 - 2*30 = 180 pixels.
		drawWrapped(graphics, menuWords[5][items[cursors[0][0]]], 2761505,
				TOP_TEXT_Y, MID_TEXT_Y, TOP_RECT_HEIGHT, 240 - 2
						* TOP_TEXT_Y, 0x10 | 4, fonts[0]);
		// Mode 2 asks for confirmation before use. Mode 3 reports the outcome.
		if (mode == 2) {
			fillTiled(graphics, 2761505, 0, 0, 240, 320);
			drawChapter(27, images, PS_struct, StarSet);
			drawLabel(
					"\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c ", 120, SCROLL_HEIGHT,
					0x10 | 1, 2761505, fonts[0]);
			drawLabel(
					menuWords[4][items[cursors[0][0]]] + "?", 120, SCROLL_HEIGHT
							+ CHAPTER_TEXT_Y, 0x10 | 1, 2761505, fonts[0]);
			drawArrows(2, images, PS_struct, StarSet);
		}
		if (mode == 3) {
			fillTiled(graphics, 2761505, 0, 0, 240, 320);
			drawChapter(27, images, PS_struct, StarSet);
			// A useResult of 0 means the item took effect. Item 8 has no text in this branch, and
			// other values of useResult show no message.
			if (this.state.useResult == 0) {
				switch (items[cursors[0][0]]) {
				case 3:
				case 4:
				case 5:
					drawLabel(
							"\u041d\u0430\u0437\u0430\u0434 \u043a \u0436\u0438\u0437\u043d\u0438", // Return to life
							120, BOTTOM_TEXT_Y1, 0x10 | 1, 2761505,
							fonts[0]);
					// Shows current and maximum health after the restore.
					drawLabel(this.state.hero.health[0] + "/"
							+ this.state.hero.health[1], 120, BOTTOM_TEXT_Y1
							+ BOTTOM_TEXT_Y2, 0x10 | 1, 2761505, fonts[0]);
					break;

				case 6:
					drawLabel("\u041c\u0430\u0433\u0438\u044f", 120, BOTTOM_TEXT_Y1, 0x10
							| 1, 2761505, fonts[0]);
					drawLabel(this.state.hero.magic[0] + "/"
							+ this.state.hero.magic[1], 120, BOTTOM_TEXT_Y1
							+ BOTTOM_TEXT_Y2, 0x10 | 1, 2761505, fonts[0]);
					break;

				case 7:
					drawLabel(
							"\u0411\u0435\u0441\u043a\u043e\u043d\u0435\u0447\u043d\u0430\u044f \u043c\u0430\u0433\u0438\u044f 30 \u0441\u0435\u043a\u0443\u043d\u0434",
							120, BOTTOM_TEXT_Y1, 0x10 | 1, 2761505, fonts[0]);
					drawLabel(
							"\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u041e\u041a \u0434\u043b\u044f \u0432\u043e\u0437\u0432\u0440\u0430\u0442\u0430",
							120, BOTTOM_TEXT_Y1 + BOTTOM_TEXT_Y2, 0x10
									| 1, 2761505, fonts[0]);
					break;
				}
			} else if (this.state.useResult == 1) {
				// A useResult of 1 means the item was refused. Item 7 has no text in this branch.
				switch (items[cursors[0][0]]) {
				case 3:
				case 4:
				case 5:
					drawLabel(
							"\u0412\u044b \u043f\u043e\u043b\u043d\u043e\u0441\u0442\u044c\u044e \u0437\u0434\u043e\u0440\u043e\u0432\u044b!", // You are fully healthy
							120, BOTTOM_TEXT_Y1, 0x10 | 1, 2761505,
							fonts[0]);
					drawLabel(
							"\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u041e\u041a \u0434\u043b\u044f \u0432\u043e\u0437\u0432\u0440\u0430\u0442\u0430",
							120, BOTTOM_TEXT_Y1 + BOTTOM_TEXT_Y2, 0x10
									| 1, 2761505, fonts[0]);
					break;

				case 6:
					drawLabel(
							"\u041c\u0430\u0433\u0438\u044f \u043f\u043e\u043b\u043d\u0430", // Magic is full
							120, BOTTOM_TEXT_Y1, 0x10 | 1, 2761505,
							fonts[0]);
					drawLabel(
							"\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u041e\u041a \u0434\u043b\u044f \u0432\u043e\u0437\u0432\u0440\u0430\u0442\u0430",
							120, BOTTOM_TEXT_Y1 + BOTTOM_TEXT_Y2, 0x10
									| 1, 2761505, fonts[0]);
					break;

				case 8:
					drawLabel(
							"\u0412\u044b \u0432 \u0413\u0430\u043b\u0435\u0440\u0435\u0435 \u0421\u043d\u043e\u0432", // You are in a Gallery of Dreams
							120, BOTTOM_TEXT_Y1, 0x10 | 1, 2761505,
							fonts[0]);
					drawLabel(
							"\u041d\u0435\u043b\u044c\u0437\u044f \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c!", // You can't use it!
							120, BOTTOM_TEXT_Y1 + BOTTOM_TEXT_Y2, 0x10
									| 1, 2761505, fonts[0]);
					break;
				}
			}
			drawArrows(0, images, PS_struct, StarSet); // OK
		}
	}
}
