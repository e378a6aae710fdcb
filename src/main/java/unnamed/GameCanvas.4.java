/*
 * Draws two menu screens on a 240x320 canvas: the equipment list with stats for the selected
 * weapon, and the consumable item list with a wrapped description. Each method draws in the same
 * order: soft-key arrows, two header animations and a header sprite, three list rows centred on
 * cursors[0][0], a scrollbar, details of the entry under the cursor, and last a full-screen tiled
 * overlay with a panel when mode asks for a prompt or result. The overlay must come last so that
 * it covers everything drawn before it. Both methods read lookup tables and hero values from
 * state, and draw through the shared static graphics.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.PlayerData;
import game.GameData;
import game.Resources;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Resources, Runnable {

	/**
	 * Holds the lookup tables used below, keyed by item type or item id (icons, modifier bonuses,
	 * level multipliers, base values), plus the hero's health and magic and the last item-use
	 * result.
	 */
	public GameState state;
	public boolean running;
	/**
	 * Static, so every canvas instance draws through the same Graphics, and the draw methods here
	 * assume it is already set.
	 */
	static Graphics graphics; // Graphics object
	/**
	 * Only used as 320 - (yOffset - 1), which is 321 - yOffset; yOffset 21 puts the label at y
	 * 300.
	 */
	int yOffset;
	int blinkPhase;
	int[] marquee;
	/**
	 * Added to every detail line's y on the equipment screen, so the whole stats block shifts
	 * together.
	 */
	int lineOffset; // Vertical offset added to the detail text lines

	// Draw equipment screen
	public void drawEquipScreen(Image[][] images, byte mode, byte result,
			GameData gameData, byte[][] equipment, int[] weaponXp, byte[] equipmentIds,
			byte[][] cursors, PlayerData player, String[][] menuWords,
			short[][][] sprites, short[][][][] frameSettings) {

		// The equipment screen always shows arrow set 2; the inventory picks its set from the
		// selected item.
		drawArrows(2, images, sprites, frameSettings);

		// Layout constants
		final int ICON_X = 26;
		final int NAME_X = 132;
		final int LIST_Y = 45;
		final int ROW_STEP = 24;
		final int MID_RECT_X = -1;
		final int MID_RECT_Y = -1;
		final int TOP_RECT_X = 77;
		final int TOP_RECT_Y = 65;
		final int MID_TEXT_X = 30;
		final int MID_TEXT_Y = 172;
		final int MID_TEXT_WIDTH = 80;
		final int MID_TEXT_HEIGHT = 24;
		final int SCROLL_X = 200;
		final int SCROLL_Y = 41;
		final int RESULT_Y = 138;
		final int RESULT_LINE_STEP = 25;
		final int CHARM_X = 79;
		final int CHARM_STEP = 45;

		// ----------List of equipable items--------------
		this.state.drawAnimation(gameData.animations[2], 33, -116, 27);
		this.state.drawAnimation(gameData.animations[3], 33, -26, 27);
		// Sprite calls take y as 260 minus the screen y, which is why list icons use 260 - (LIST_Y
		// + ROW_STEP * i) while their text uses LIST_Y + ROW_STEP * i + 3.
		this.drawSpriteSet(images[27], frameSettings[27][30], TOP_RECT_X,
				260 - TOP_RECT_Y, 1, sprites[27], (byte) 1, 0, 0, 27);

		// Draws a single space centred at this y in white.
		int y = 320 - (yOffset - 1);

		// Draw Centered Text
		drawLabel(" ", 120, y, Graphics.TOP | Graphics.HCENTER, 16777215, fonts[0]);

		for (int i = 0; i < 3; i = i + 1) // Three visible rows around the cursor
		{
			// Rows show cursor-1, cursor and cursor+1. With 5 items and cursor 0, the rows map to
			// -1, 0, 1, and -1 wraps to 4.
			int idx = cursors[0][0] - 1 + i; // Calculate scrolled index

			// Wrapping is only done with three or more entries. With two entries and cursor 0, row
			// 0 gets -1, stays out of range and is left blank by the check below.
			if (equipmentIds.length >= 3) {
				if (idx < 0) {
					idx = equipmentIds.length - 1; // Wrap to last item if index negative
				} else if (idx >= equipmentIds.length) {
					idx = 0; // Wrap to first item if index too large
				}
			}

			if (idx < 0 || idx >= equipmentIds.length) {
			} else {
				// Column 1 is the item type. It indexes menuWords[1], equipmentIcons and
				// getWeaponColor.
				byte itemType = equipment[equipmentIds[idx]][1]; // Item type of this entry

				// Column 0 above zero means the slot holds a weapon; zero or less draws frame 47
				// as an empty icon and a fixed label instead of a name.
				if (equipment[equipmentIds[idx]][0] > 0) {
					this.drawSpriteSet(images[28], frameSettings[28][this.state.equipmentIcons[itemType]],
							ICON_X, 260 - (LIST_Y + ROW_STEP * i),
							1, sprites[28], (byte) 1, 0, 0, 28);

					// The clip is reset to the full screen before the outlined name is drawn, so
					// an earlier sprite clip cannot cut it off.
					if (equipmentIds[idx] == player.equippedIndex) { // Player has this equipment equipped
						graphics.setClip(0, 0, 240, 320);

						drawOutlinedText(menuWords[1][itemType],
								NAME_X, LIST_Y
										+ ROW_STEP * i + 3,
								Graphics.TOP | Graphics.HCENTER, graphics, fonts[0], getWeaponColor(
										itemType, 0), 16777215);
					} else {
						drawLabel(menuWords[1][itemType], NAME_X,
								LIST_Y + ROW_STEP * i
										+ 3, Graphics.TOP | Graphics.HCENTER,
								getWeaponColor(itemType, 0), fonts[0]);
					}
				} else {
					// Empty slot
					this.drawSpriteSet(images[28], frameSettings[28][47],
							ICON_X, 260 - (LIST_Y + ROW_STEP * i),
							1, sprites[28], (byte) 1, 0, 0, 28);
					drawLabel("\u041d\u0435\u0442", NAME_X, LIST_Y
							+ ROW_STEP * i + 3, Graphics.TOP | Graphics.HCENTER,
							2761505, fonts[0]);
				}

				if (equipmentIds[idx] == player.equippedIndex) { // Mark the equipped entry
					// Animation y is the row's screen y negated, unlike the 260-based sprite y.
					this.state.drawAnimation(gameData.animations[4], ICON_X, -(LIST_Y + i * ROW_STEP), 28);
				}
			}
		}

		// Scroll bar
		drawScrollbar(images, SCROLL_X, SCROLL_Y, cursors[0][0],
				equipmentIds.length, sprites, frameSettings);

		// Sets the colour and font that the plain graphics.drawString calls below rely on.
		setupGraphics(2761505, fonts[0]); // Text colour and font

		// The cursor is used as a direct index here, so it must lie inside equipmentIds. An empty
		// list throws at this line.
		byte selected = equipmentIds[cursors[0][0]];
		int charmBonus = 0; // Calculate Attack Value

		// Each equipment row holds three charm pairs at indices 3..8: a presence count, then a
		// modifier id. Only ids 0..2 add to the charmBonus.
		for (int slot = 0; slot < 3; slot = slot + 1) {
			// For the row {.., .., .., 1, 2, 0, 5, 1, 0}, slot 0 adds modifierBonuses[2][1], slot
			// 1 is skipped because id 5 is outside 0..2, and slot 2 is skipped because its count
			// is 0.
			if (equipment[selected][3 + slot * 2] > 0
					&& equipment[selected][3 + slot * 2 + 1] >= 0
					&& equipment[selected][3 + slot * 2 + 1] <= 2) {
				charmBonus += this.state.modifierBonuses[equipment[selected][3 + slot * 2 + 1]][1]; // Add attack boost from modifiers
			}
		}

		graphics.drawString("\u0423\u0440\u043e\u0432\u0435\u043d\u044c: " + equipment[selected][2],
				MID_TEXT_X, MID_TEXT_Y + lineOffset, Graphics.TOP | Graphics.LEFT);

		// Below level 4 this shows XP against nextLevelExperience(type, level); at level 4 or
		// above it shows dashes.
		if (equipment[selected][2] < 4) { // Max level is 4
			graphics.drawString("\u041e\u043f\u044b\u0442: " + weaponXp[selected] + "/"
					+ this.state.nextLevelExperience(equipment[selected][1], equipment[selected][2]), MID_TEXT_X
					+ MID_TEXT_WIDTH, MID_TEXT_Y + lineOffset, Graphics.TOP | Graphics.LEFT);
		} else {
			graphics.drawString("\u041e\u043f\u044b\u0442: ---", MID_TEXT_X
					+ MID_TEXT_WIDTH, MID_TEXT_Y + lineOffset, Graphics.TOP | Graphics.LEFT);
		}

		// levelMultipliers and charmBonus are both percentages, hence the division by 10000. Base 50,
		// multiplier 120 and charmBonus 10 give 50*120*110/10000 = 66, with integer division
		// truncating.
		graphics.drawString("\u0410\u0442\u0430\u043a\u0430: "
				+ (this.state.baseValues[selected] * this.state.levelMultipliers[equipment[selected][2]] * (100 + charmBonus)) / 10000, //Attack(damage) value
				MID_TEXT_X, MID_TEXT_Y + MID_TEXT_HEIGHT + lineOffset, Graphics.TOP | Graphics.LEFT);

		// Shows the raw base value, without the level multiplier or charm bonus applied.
		graphics.drawString("\u0417\u043d\u0430\u0447\u0435\u043d\u0438\u0435: " + this.state.baseValues[selected], //Value
				MID_TEXT_X + MID_TEXT_WIDTH, MID_TEXT_Y + MID_TEXT_HEIGHT
						+ lineOffset, Graphics.TOP | Graphics.LEFT);

		// Column 11 of the type's itemTypeData row picks the word from menuWords[2].
		graphics.drawString(
				"\u041c\u0430\u0433\u0438\u044f: "
						+ menuWords[2][this.state.itemTypeData[equipment[selected][1]][11]], //Magic
				MID_TEXT_X, MID_TEXT_Y + 2 * MID_TEXT_HEIGHT + lineOffset, Graphics.TOP | Graphics.LEFT);

		// ----Charms of the selected item---------
		graphics.drawString(
				"\u0427\u0430\u0440\u044b: ",
				MID_TEXT_X, MID_TEXT_Y + MID_TEXT_HEIGHT * 3 + lineOffset,
				Graphics.TOP | Graphics.LEFT);

		// menuWords[3] is indexed by item type, so every weapon of one type shows the same line
		// under the charm label.
		graphics.drawString(menuWords[3][equipment[selected][1]], MID_TEXT_X,
				MID_TEXT_Y + MID_TEXT_HEIGHT * 4 + lineOffset, Graphics.TOP | Graphics.LEFT);

		// CHARM_STEP serves as the horizontal step between charm icons, placing them at x = 79, 124
		// and 169.
		for (int i = 0; i < 3; i = i + 1) {
			if (equipment[selected][3 + i * 2] > 0) {
				// Unlike the charmBonus loop, the icon lookup does not range-check the modifier id.
				this.drawSpriteSet(images[28],
						frameSettings[28][this.state.modifierIcons[equipment[selected][3 + 2
								* i + 1]]], CHARM_X + CHARM_STEP * i,
						260 - (MID_TEXT_Y + MID_TEXT_HEIGHT * 3 - 3), 1, sprites[28], (byte) 1, 0, 0,
						28);
			} else {
				// Empty charm slot
				this.drawSpriteSet(images[28], frameSettings[28][47],
						CHARM_X + CHARM_STEP * i, 260 - (MID_TEXT_Y + MID_TEXT_HEIGHT * 3 - 3), 1,
						sprites[28], (byte) 1, 0, 0, 28);
			}
		}

		// Mode 3 shows the equip result. The tiled fill covers the whole screen, the panel is
		// drawn on top, and then the result picks the first text line. Results 0 and 1 share the
		// second line.
		if (mode == 3) {
			fillTiled(graphics, 2761505, 0, 0, 240, 320);

			switch (result) {
			case 0:

				drawPanel(27, images, sprites, frameSettings);
				drawLabel("\u042d\u043a\u0438\u043f\u0438\u0440\u043e\u0432\u0430\u043d\u043e!", 120, RESULT_Y,
						Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
				drawLabel(
						"\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u041e\u041a \u0434\u043b\u044f \u0432\u043e\u0437\u0432\u0440\u0430\u0442\u0430",
						120, RESULT_Y + RESULT_LINE_STEP, Graphics.TOP
								| Graphics.HCENTER, 2761505, fonts[0]);
				// The arrows are drawn last so the OK prompt sits above the overlay.
				drawArrows(0, images, sprites, frameSettings); // OK
				break;

			case 1:
				drawPanel(27, images, sprites, frameSettings);
				drawLabel("\u0423\u0436\u0435 \u044d\u043a\u0438\u043f\u0438\u0440\u043e\u0432\u0430\u043d\u043e!", 120, RESULT_Y,
						Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
				drawLabel(
						"\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u041e\u041a \u0434\u043b\u044f \u0432\u043e\u0437\u0432\u0440\u0430\u0442\u0430", //Press OK to return
						120, RESULT_Y + RESULT_LINE_STEP, Graphics.TOP | Graphics.HCENTER,
						2761505, fonts[0]);
				drawArrows(0, images, sprites, frameSettings); // OK
				break;
			}
		}
	}

	// Draw items screen
	public void drawInventory(Image[][] images, byte mode,
			GameData gameData, byte[] items, byte[][] cursors,
			int[] amounts, String[][] menuWords, short[][][] sprites,
			short[][][][] frameSettings) {

		// Item ids 3..8 are the ones the mode 3 switch below handles. They get arrow set 2 and the
		// spaced label; any other id gets arrow set 1.
		if (items[cursors[0][0]] >= 3 && items[cursors[0][0]] <= 8) {

			// Usable item selected
			int y = 320 - (yOffset - 1);

			// Draw Centered Text
			drawLabel(
					" ",
					120, y, Graphics.TOP | Graphics.HCENTER, 16777215, fonts[0]);
			drawArrows(2, images, sprites, frameSettings);
		} else {
			drawArrows(1, images, sprites, frameSettings);
		}

		final int ICON_X = 26;
		final int NAME_X = 143;
		final int LIST_Y = 45;
		final int ROW_STEP = 25;
		final int MID_RECT_X = -1; // Unused
		final int MID_RECT_Y = -1; // Unused
		final int TOP_RECT_X = 88;
		final int TOP_RECT_Y = 65;
		final int COUNT_X = 56;
		final int MID_TEXT_Y = 172;
		final int SCROLL_X = 200;
		final int SCROLL_Y = 41;
		final int PROMPT_Y = 138;
		final int PROMPT_LINE_STEP = 25;
		final int DESC_X = 30;
		final int DESC_LINE_HEIGHT = 20;
		final int RESULT_Y = 138;
		final int RESULT_LINE_STEP = 25;

		this.state.drawAnimation(gameData.animations[2], 33, -116, 27);
		this.state.drawAnimation(gameData.animations[3], 33, -26, 27);

		this.drawSpriteSet(images[27], frameSettings[27][30], TOP_RECT_X,
				260 - TOP_RECT_Y, 1, sprites[27], (byte) 1, 0, 0, 27);

		for (int i = 0; i < 3; i = i + 1) // Three visible rows around the cursor
		{
			// Uses the same three-row wrap as the equipment list. An empty items array still
			// throws further down, where items[cursors[0][0]] is read directly.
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
				// The icon frame comes from consumableIcons and the count from state.itemCounts,
				// both keyed by the item id rather than the row index.
				this.drawSpriteSet(images[28],
						frameSettings[28][this.state.consumableIcons[items[idx]]], ICON_X,
						260 - (LIST_Y + ROW_STEP * i), 1, sprites[28],
						(byte) 1, 0, 0, 28);
				drawLabel(" X" + this.state.itemCounts[items[idx]], COUNT_X, LIST_Y
						+ ROW_STEP * i + 3, Graphics.TOP | Graphics.LEFT, 2761505, fonts[0]);
				// Here the outlined row is the one under the cursor, while the equipment screen
				// outlines the equipped entry instead.
				if (idx == cursors[0][0]) {
					graphics.setClip(0, 0, 240, 320);
					drawOutlinedText(menuWords[4][items[idx]], NAME_X,
							LIST_Y + ROW_STEP * i + 3, Graphics.TOP | Graphics.HCENTER,
							graphics, fonts[0], 2761505, 16777215);
				} else {
					drawLabel(menuWords[4][items[idx]], NAME_X, LIST_Y
							+ ROW_STEP * i + 3, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
				}
			}
		}
		drawScrollbar(images, SCROLL_X, SCROLL_Y, cursors[0][0],
				items.length, sprites, frameSettings);
		setupGraphics(2761505, fonts[0]);
		drawWrapped(graphics, menuWords[5][items[cursors[0][0]]], 2761505,
				DESC_X, MID_TEXT_Y, DESC_LINE_HEIGHT, 240 - 2
						* DESC_X, Graphics.TOP | Graphics.LEFT, fonts[0]);
		// Mode 2 is the use prompt: a fixed first line, then the item name followed by "?".
		if (mode == 2) {
			fillTiled(graphics, 2761505, 0, 0, 240, 320);
			drawPanel(27, images, sprites, frameSettings);
			drawLabel(
					"\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c ", 120, PROMPT_Y,
					Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
			drawLabel(
					menuWords[4][items[cursors[0][0]]] + "?", 120, PROMPT_Y
							+ PROMPT_LINE_STEP, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
			drawArrows(2, images, sprites, frameSettings);
		}
		// Mode 3 shows the outcome. state.useResult chooses between two message sets, and the item
		// id chooses the text within each set.
		if (mode == 3) {
			fillTiled(graphics, 2761505, 0, 0, 240, 320);
			drawPanel(27, images, sprites, frameSettings);
			if (this.state.useResult == 0) {
				switch (items[cursors[0][0]]) {
				case 3:
				case 4:
				case 5:
					drawLabel(
							"\u041d\u0430\u0437\u0430\u0434 \u043a \u0436\u0438\u0437\u043d\u0438", // Return to life
							120, RESULT_Y, Graphics.TOP | Graphics.HCENTER, 2761505,
							fonts[0]);
					// Prints health[0] over health[1]; {40, 100} shows "40/100".
					drawLabel(this.state.hero.health[0] + "/"
							+ this.state.hero.health[1], 120, RESULT_Y
							+ RESULT_LINE_STEP, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
					break;

				case 6:
					drawLabel("\u041c\u0430\u0433\u0438\u044f", 120, RESULT_Y, Graphics.TOP
							| Graphics.HCENTER, 2761505, fonts[0]);
					// Same layout as the health line, but reads from hero.magic.
					drawLabel(this.state.hero.magic[0] + "/"
							+ this.state.hero.magic[1], 120, RESULT_Y
							+ RESULT_LINE_STEP, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
					break;

				case 7:
					drawLabel(
							"\u0411\u0435\u0441\u043a\u043e\u043d\u0435\u0447\u043d\u0430\u044f \u043c\u0430\u0433\u0438\u044f 30 \u0441\u0435\u043a\u0443\u043d\u0434",
							120, RESULT_Y, Graphics.TOP | Graphics.HCENTER, 2761505, fonts[0]);
					drawLabel(
							"\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u041e\u041a \u0434\u043b\u044f \u0432\u043e\u0437\u0432\u0440\u0430\u0442\u0430",
							120, RESULT_Y + RESULT_LINE_STEP, Graphics.TOP
									| Graphics.HCENTER, 2761505, fonts[0]);
					break;
				}
			} else if (this.state.useResult == 1) {
				// Ids 3..5 share one message here as well, and id 8 has its own pair of lines.
				switch (items[cursors[0][0]]) {
				case 3:
				case 4:
				case 5:
					drawLabel(
							"\u0412\u044b \u043f\u043e\u043b\u043d\u043e\u0441\u0442\u044c\u044e \u0437\u0434\u043e\u0440\u043e\u0432\u044b!", // You are fully healthy
							120, RESULT_Y, Graphics.TOP | Graphics.HCENTER, 2761505,
							fonts[0]);
					drawLabel(
							"\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u041e\u041a \u0434\u043b\u044f \u0432\u043e\u0437\u0432\u0440\u0430\u0442\u0430",
							120, RESULT_Y + RESULT_LINE_STEP, Graphics.TOP
									| Graphics.HCENTER, 2761505, fonts[0]);
					break;

				case 6:
					drawLabel(
							"\u041c\u0430\u0433\u0438\u044f \u043f\u043e\u043b\u043d\u0430", // Magic is full
							120, RESULT_Y, Graphics.TOP | Graphics.HCENTER, 2761505,
							fonts[0]);
					drawLabel(
							"\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u041e\u041a \u0434\u043b\u044f \u0432\u043e\u0437\u0432\u0440\u0430\u0442\u0430",
							120, RESULT_Y + RESULT_LINE_STEP, Graphics.TOP
									| Graphics.HCENTER, 2761505, fonts[0]);
					break;

				case 8:
					drawLabel(
							"\u0412\u044b \u0432 \u0413\u0430\u043b\u0435\u0440\u0435\u0435 \u0421\u043d\u043e\u0432", // You are in a Gallery of Dreams
							120, RESULT_Y, Graphics.TOP | Graphics.HCENTER, 2761505,
							fonts[0]);
					drawLabel(
							"\u041d\u0435\u043b\u044c\u0437\u044f \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c!", // You can't use it!
							120, RESULT_Y + RESULT_LINE_STEP, Graphics.TOP
									| Graphics.HCENTER, 2761505, fonts[0]);
					break;
				}
			}
			// Drawn for every useResult value, so the OK arrows always appear above the result
			// panel.
			drawArrows(0, images, sprites, frameSettings); // OK
		}
	}
}
