/*
 * Draws a statistics screen onto the shared static Graphics. It first draws two background images,
 * a frame sprite, a three-row section list around the selected entry and a scrollbar. It then
 * draws a details panel chosen by the selected entry's value. Every figure shown comes from the
 * GameEngine held in state, such as play time, kills, picture and map progress, collection
 * percentages and boss records; this code only lays them out on a fixed 240 by 320 screen. Each
 * call also advances the verticalScroll counter, so that value changes on every redraw.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import game.GameData;
import game.Resources;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends the Nokia FullCanvas, so drawing covers the whole display rather than an area reserved
 * around softkeys.
 */
public class GameCanvas extends FullCanvas implements Resources, Runnable {
	/**
	 * Supplies every statistic drawn here and the drawImg helper. It must be set before drawStats
	 * runs, because it is dereferenced without a null check.
	 */
	public GameEngine state;
	/**
	 * Static, so every GameCanvas shares one drawing target. drawStats resets its clip to the full
	 * 240 by 320 area before drawing the outlined selected row.
	 */
	static Graphics graphics;
	int[] values;
	/**
	 * Needs at least two entries. Index 0 is the counter that drawStats advances on each call, and
	 * index 1 sets the limit at which it wraps.
	 */
	int[] verticalScroll;
	/**
	 * Vertical offset added only to rows drawn directly with graphics.drawString. The
	 * drawAlignedString calls receive y values without it.
	 */
	int scrollY;
	
	/**
	 * Requires a non-empty items array and a cursor[0] that is a valid index into it, because
	 * items[cursor[0]] is read before the switch whatever the list contains. images, sprites and
	 * frameSettings need index 27, and strings needs row 10, indexed by item values, and row 11.
	 * The details panel is picked by the selected item's value, not its position, so items maps
	 * list order to sections 0 to 9. Any other value shows only the list.
	 */
	public void drawStats(Image[][] images, GameData gameData, byte[] items, byte[] cursor, String[][] strings, short[][][] sprites, short[][][][] frameSettings) {
		// Позиции элементов интерфейса
		int sectionTabY = 45;
		int spacing = 25;
		int frameX = 49;
		int frameY = 65;

		// Both images share x 102 and anchor 27 and sit 90 pixels apart vertically. The anchor
		// value is handed to state.drawImg unchanged.
		state.drawImg(gameData.images[2], 102, -116, 27);
		state.drawImg(gameData.images[3], 102, -26, 27);

		int sectionTextX = 110;
		int scrollbarX = 200;
		int scrollbarY = 41;
		int headerX = 30;
		int instructionY = 172;
		int lineSpacing = 24;
		int centerX = 120;
		int achievementIndent = 30;
		
		drawArrows(1, images, sprites, frameSettings);
		// Frame sprite from set 27 using frameSettings[27][26], placed at x 49 and y 195 (260
		// minus frameY).
		drawSpriteSet(images[27], frameSettings[27][26], frameX, 260 - frameY, 1, sprites[27], (byte) 1, 0, 0, 27);
		// Shows three rows: the entry before the selection, the selection and the entry after it.
		// They are drawn at y 48, 73 and 98 (45 + 25*i + 3).
		for(int i=0; i<3; i++) {
			int itemIndex = (cursor[0]-1)+i;
			// Wraps only when there are three or more items, and only by one step, which is enough
			// because the offset is -1, 0 or +1. With 5 items, cursor 0 gives indices 4, 0, 1 and
			// cursor 4 gives 3, 4, 0. With fewer items, out-of-range rows are skipped below; for
			// example, 2 items with cursor 0 fill only the second and third rows.
			if(items.length>=3) {
				if(itemIndex<0) itemIndex = items.length-1;
				else if(itemIndex>=items.length) itemIndex = 0;
			}
			if(itemIndex>=0 && itemIndex<items.length) {
				byte item = items[itemIndex];
				// Compares item values rather than indices, so any row whose value equals the
				// selected value is drawn highlighted.
				if(item==items[cursor[0]]) {
					// Resets the clip to the whole screen before outlined text. The plain labels
					// in the else branch are drawn without this reset.
					graphics.setClip(0, 0, 240, 320);
					drawOutlinedText(strings[10][item], sectionTextX, sectionTabY+spacing*i+3, Graphics.TOP | Graphics.HCENTER, graphics, fonts[0], 0x2A2321, 0xFFFFFF);
				}
				else drawLabel(strings[10][item], sectionTextX, sectionTabY+spacing*i+3, Graphics.TOP | Graphics.HCENTER, 0x2A2321, fonts[0]);
			}
		}
		// Рисуем полоску прокрутки для списка разделов
		drawScrollbar(images, scrollbarX, scrollbarY, cursor[0], items.length, sprites, frameSettings);

		// Called before the switch because the direct graphics.drawString calls below pass no
		// color or font of their own.
		setupGraphics(0x2A2321, fonts[0]);
		
		// Direct rows sit at 172 + k*24 + scrollY, so rows k = 0 to 4 span 172 to 268 before
		// scrolling is added.
		switch(items[cursor[0]]) {
		case 0: //Время игры
			graphics.drawString("Общее время игры: ", headerX, instructionY+scrollY, Graphics.TOP | Graphics.LEFT);
			// Hours come straight from playTime[0]. playTime[1] is split, and only elements 1 and
			// 2 of the result are printed, as minutes and seconds.
			int[] timeInSeconds = splitSeconds(state.playTime[1]);
			graphics.drawString(state.playTime[0] + " ч. " + timeInSeconds[1] + " м. " + timeInSeconds[2] + " с. ", centerX, instructionY+lineSpacing+scrollY, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("Шесть часов игры дадут", headerX, instructionY+2*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Чары Доп. Опыт III уровня!", headerX+achievementIndent, instructionY+3*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			break;
		case 1: //Убийства
			graphics.drawString("Убито врагов: "+state.killCounts[0], headerX, instructionY+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Убить 1000:", headerX, instructionY+lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Чары Гнев II уровня!", headerX+achievementIndent, instructionY+2*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Убить 5000:", headerX, instructionY+3*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Чары Вампиризм III уровня!", headerX+achievementIndent, instructionY+4*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			break;
		case 2: //Собрание картин
			graphics.drawString("Открыто картин: "+state.getPicturesPercent()+"%", headerX, instructionY+scrollY, Graphics.TOP | Graphics.LEFT);
			// Each picture row shows its unlock requirement in 0xCD0021 while pictureUnlocks[k][0]
			// is 0, and the unlocked name in 0x2A2321 otherwise; pictureUnlocks needs entries 0 to
			// 8. Every drawAlignedString call here passes the same box: top 196, width 180 (240 -
			// 2*30) and height 92 (24*4 - 4). Only x, row y, text and color differ between calls.
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+lineSpacing, state.pictureUnlocks[0][0]==0?" --- ":"Галерея Снов открыто", state.pictureUnlocks[0][0]==0?0xCD0021:0x2A2321);
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+2*lineSpacing, state.pictureUnlocks[1][0]==0?"Проникнуть в картину":"Растерянность открыто", state.pictureUnlocks[1][0]==0?0xCD0021:0x2A2321);
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+3*lineSpacing, state.pictureUnlocks[2][0]==0?"Победить Смерть":"Боль открыто", state.pictureUnlocks[2][0]==0?0xCD0021:0x2A2321);
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+4*lineSpacing, state.pictureUnlocks[3][0]==0?"Победить Бога войны":"Грусть открыто", state.pictureUnlocks[3][0]==0?0xCD0021:0x2A2321);
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+5*lineSpacing, state.pictureUnlocks[4][0]==0?"Добыть меч молний":"Страх открыто", state.pictureUnlocks[4][0]==0?0xCD0021:0x2A2321);
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+6*lineSpacing, state.pictureUnlocks[5][0]==0?"Добыть хлыст ненависти":"Ненависть открыто", state.pictureUnlocks[5][0]==0?0xCD0021:0x2A2321);
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+7*lineSpacing, state.pictureUnlocks[6][0]==0?"Достичь 50 уровня":"Отчаяние открыто", state.pictureUnlocks[6][0]==0?0xCD0021:0x2A2321);
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+8*lineSpacing, state.pictureUnlocks[7][0]==0?"Собрать 80% оружия":"Злость открыто", state.pictureUnlocks[7][0]==0?0xCD0021:0x2A2321);
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+9*lineSpacing, state.pictureUnlocks[8][0]==0?"Собрать 80% чар":"Надежда открыто", state.pictureUnlocks[8][0]==0?0xCD0021:0x2A2321);
			// Rows 10 and 11 hold fixed reward text and do not depend on unlock state.
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+10*lineSpacing, "100% открытых картин: ", 0x2A2321);
			drawAlignedString(1, headerX+achievementIndent, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+11*lineSpacing, "Дает Чары Жадность III уровня", 0x2A2321);
			break;
		case 3: //Карта
			graphics.drawString("Карта открыта: "+state.getMapPercent()+"%", headerX, instructionY+scrollY, Graphics.TOP | Graphics.LEFT);
			// Ten areas are laid out in two columns, at x 30 and x 120, over five rows, so
			// areaExplored needs at least 10 entries.
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+lineSpacing, "Часовня "+state.areaExplored[0]+"%", 0x2A2321);
			drawAlignedString(1, centerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+lineSpacing, "Галерея Снов "+state.areaExplored[1]+"%", 0x2A2321);
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+2*lineSpacing, "Растерянность "+state.areaExplored[2]+"%", 0x2A2321);
			drawAlignedString(1, centerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+2*lineSpacing, "Боль "+state.areaExplored[3]+"%", 0x2A2321);
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+3*lineSpacing, "Грусть "+state.areaExplored[4]+"%", 0x2A2321);
			drawAlignedString(1, centerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+3*lineSpacing, "Страх "+state.areaExplored[5]+"%", 0x2A2321);
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+4*lineSpacing, "Ненависть "+state.areaExplored[6]+"%", 0x2A2321);
			drawAlignedString(1, centerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+4*lineSpacing, "Отчаяние "+state.areaExplored[7]+"%", 0x2A2321);
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+5*lineSpacing, "Злость "+state.areaExplored[8]+"%", 0x2A2321);
			drawAlignedString(1, centerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+5*lineSpacing, "Надежда "+state.areaExplored[9]+"%", 0x2A2321);
			// Rows 6 to 9 are fixed reward text and do not depend on the percentages above.
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+6*lineSpacing, "500% даст", 0x2A2321);
			drawAlignedString(1, headerX+achievementIndent, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+7*lineSpacing, "Чары Удача II уровня", 0x2A2321);
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+8*lineSpacing, "900% даст", 0x2A2321);
			drawAlignedString(1, headerX+achievementIndent, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+9*lineSpacing, "Чары Удача III уровня", 0x2A2321);
			break;
		case 4: //Оружие
			graphics.drawString("Собрано:"+state.getWeaponsPercent()+"%", headerX, instructionY+scrollY, Graphics.TOP | Graphics.LEFT);
			for(int i=0; i<10; i++) {
				// Reads strings[11][0..9] and weaponsCollected[0..9], so both need at least 10
				// entries.
				drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+lineSpacing+i*lineSpacing, strings[11][i], state.weaponsCollected[i]==0?0xCD0021:0x2A2321);
			}
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+11*lineSpacing, "80% даст", 0x2A2321);
			// Indented by half the usual indent, 15 pixels, unlike the full 30 used on row 14.
			drawAlignedString(1, headerX+achievementIndent/2, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+12*lineSpacing, "Откроет картину Злость", 0x2A2321);
			drawAlignedString(1, headerX, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+13*lineSpacing, "90% даст", 0x2A2321);
			drawAlignedString(1, headerX+achievementIndent, instructionY+lineSpacing, 240-headerX*2, lineSpacing*4-4, instructionY+14*lineSpacing, "Дает Чары Атака III уровень", 0x2A2321);
			break;
		case 5: //Чары
			// Unlike the two cases before it, this panel uses direct drawString rows, so it moves
			// with scrollY.
			graphics.drawString("Собрано:"+state.getCharmsPercent()+"%", headerX, instructionY+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Собраные чары можно", headerX, instructionY+lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("посмотреть на IV странице", headerX, instructionY+2*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("80% даст", headerX, instructionY+3*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Откроет картину Надежда", headerX+achievementIndent/2, instructionY+4*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			break;
		case 6: //Смерть
			graphics.drawString("Смерть, Ненависть", headerX, instructionY+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Рекорд: ", headerX, instructionY+lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			// timeInSeconds is declared in case 0, but a switch forms one scope, so the name is
			// visible here. It must be assigned before it is read, which this line does. Only
			// minutes and seconds are printed, without hours.
			timeInSeconds = splitSeconds(state.bossRecords[6]);
			graphics.drawString(timeInSeconds[1] + " м. " + timeInSeconds[2] + " с. ", headerX, instructionY+2*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Убить за 20 с. дает:", headerX, instructionY+3*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Чары Дв. Атаки 3 уровня", headerX+achievementIndent, instructionY+4*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			break;
		case 7: //Бог войны
			graphics.drawString("Бог войны, Отчаяние ", headerX, instructionY+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Рекорд: ", headerX, instructionY+lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			// Same layout as case 6 but reads bossRecords[7]. Cases 8 and 9 read indices 8 and 9,
			// so bossRecords needs at least 10 entries.
			timeInSeconds = splitSeconds(state.bossRecords[7]);
			graphics.drawString(timeInSeconds[1] + " м. " + timeInSeconds[2] + " с. ", headerX, instructionY+2*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Убить за 20 с. дает:", headerX, instructionY+3*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Чары Гнев III уровень", headerX+achievementIndent, instructionY+4*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			break;
		case 8: //Граф
			graphics.drawString("Граф, Злость", headerX, instructionY+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Рекорд: ", headerX, instructionY+lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			timeInSeconds = splitSeconds(state.bossRecords[8]);
			graphics.drawString(timeInSeconds[1] + " м. " + timeInSeconds[2] + " с. ", headerX, instructionY+2*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Убить за 20 с. дает:", headerX, instructionY+3*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Чары Защита III уровень", headerX+achievementIndent, instructionY+4*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			break;
		case 9: //Суккуб
			graphics.drawString("Суккуб, Надежда", headerX, instructionY+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Рекорд: ", headerX, instructionY+lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			timeInSeconds = splitSeconds(state.bossRecords[9]);
			graphics.drawString(timeInSeconds[1] + " м. " + timeInSeconds[2] + " с. ", headerX, instructionY+2*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Убить за 20 с. дает:", headerX, instructionY+3*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Чары Маг. Атака III уровень", headerX+achievementIndent, instructionY+4*lineSpacing+scrollY, Graphics.TOP | Graphics.LEFT);
			break;
		}
		// Advances 2 per call, so its speed depends on how often this screen is redrawn. It wraps
		// to 0 once it reaches verticalScroll[1] + 68 (lineSpacing*3-4). With verticalScroll[1] = 100 it runs 0,
		// 2, … 166, then 168 resets it.
		verticalScroll[0] += 2;
		if(verticalScroll[0]>=verticalScroll[1]+lineSpacing*3-4) verticalScroll[0] = 0;
	}
}
