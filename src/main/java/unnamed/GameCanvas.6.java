/*
 * Draws two menu screens on a fixed 240 by 320 canvas: a scrolling list of collectible entries
 * with a details panel, and a two-button trade header. drawCharmList shows three rows around the
 * selection, a scrollbar from drawScrollbar, and the selected entry's title, description,
 * condition and progress text taken from the labels table. Both screens share the static graphics
 * context and the lineOffset field, and read state for cursor frames, timers, kills and
 * percentages. The marquee counter advances once per drawCharmList call, so it moves only while
 * that screen is redrawn.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.GameData;
import game.PlayerData;
import game.Resources;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Resources, Runnable
{
    public GameState state;
    static Graphics graphics;

    /**
     * marquee[0] is the moving position; it returns to zero once it reaches marquee[1] plus the
     * 180-pixel text width.
     */
    int[] marquee;
    /**
     * Vertical text adjustment added to most drawString rows on both screens.
     */
    int lineOffset;

	/**
	 * Row i of the list sits at y 45 + 24i; sprites get 260 minus that y, the same conversion used
	 * for the frame and the scrollbar. Text rows start at 172 and step 24: title, description,
	 * condition header, condition label, then done or progress text at 268.
	 */
	public void drawCharmList(Image[][] images, GameData gameData, byte[] slots, short[][] flags, byte[] sel, PlayerData player, String[][] labels, short[][][] sprites, short[][][][] frameSettings)
	{
		drawArrows(1, images, sprites, frameSettings);
		
		int iconX;
		int listY;
		int rowStep;
		int spriteBaseY;
		int nameX;
		int scrollBarX;
		int scrollBarY;
		int frameX;
		int frameY;
		int textPadding;
		int textStartY;
		int textStep;
		int slotCount;
		int descriptionHeight;

		iconX = 26;
	    listY = 45;
	    rowStep = 24;
	    spriteBaseY = -1;
        slotCount = -1;
	    frameX = 77;
	    frameY = 65;
	    textStep = -1;
	    nameX = 132;
	    
		scrollBarX = 200;
		scrollBarY = 41;
		
		textPadding = 30;
		textStartY = 172;
		textStep = 24;
		spriteBaseY = 260;

        this.state.setSlot(gameData.slotIds[2], 33, -116, 27);
        this.state.setSlot(gameData.slotIds[3], 33, -26, 27);

		// details frame
		drawSpriteSet
		(
			images[27],
			frameSettings[27][30],
			frameX, 
			spriteBaseY - frameY, 
			1, 
			sprites[27], 
			(byte)1, 
			0, 
			0, 
			27
		);

		// three visible slots around the selected one, wrapping when there are enough
		for(int i = 0; i < 3; i++)
		{
			// The window centres on sel[0]; for example sel 0 with five slots shows slots 4, 0, 1.
			int slotIndex = sel[0] - 1 + i;
			// Only lists of three or more wrap, so a shorter list cannot show one slot twice.
			if(slots.length >= 3)
			{
				if(slotIndex < 0)
		        {
					slotIndex = slots.length - 1;
		        }
				else if(slotIndex >= slots.length)
		        {
					slotIndex = 0;
		        }
			}
			
			// Without wrapping, rows past either end stay blank.
			if(slotIndex < 0 || slotIndex >= slots.length)
	        {
	            continue;
	        }
	        
			byte slot = slots[slotIndex];

	        drawSpriteSet
			(
				images[28],
				frameSettings[28][state.cursor[slot]],
				iconX, 
				spriteBaseY - (listY + rowStep * i), 
				1, 
				sprites[28], 
				(byte)1, 
				0, 
				0, 
				28
			);
	        
	        int color;
	        // A zero in the slot's first flag draws the name in 0xCD0021; any other value uses the
	        // dark text colour.
	        if(flags[slots[slotIndex]][0] == 0)
	        {
	        	color = 0xCD0021;
	        }
	        else
	        {
	        	color = 0x2A2321;
	        }
	        
	        // the selected slot is drawn outlined
	        if(slot == slots[sel[0]])
	        {
	        	// Resets the clip to the full screen, as the sprite drawing above may leave a
	        	// smaller one.
	        	graphics.setClip(0, 0, 240, 320);
	            drawOutlinedText
				(
					labels[6][slot], 
					nameX, 
					listY + rowStep * i + 3, 
					Graphics.HCENTER | Graphics.TOP, 
					graphics, 
					Resources.fonts[0], 
					color, 
					0xFFFFFF
				);
	        }
	        else
	        {
	            drawLabel
				(
					labels[6][slot], 
					nameX, 
					listY + rowStep * i + 3, 
					Graphics.HCENTER | Graphics.TOP, 
					color, 
					Resources.fonts[0]
				);
	        }
		}
		
		drawScrollbar(images, scrollBarX, scrollBarY, sel[0], slots.length, sprites, frameSettings);
		
		String progressText = "";
		
        setupGraphics(0x2A2321, Resources.fonts[0]);
        graphics.drawString(labels[0][slots[sel[0]]], textPadding, textStartY + lineOffset, Graphics.LEFT | Graphics.TOP);
        graphics.drawString(labels[0][slots[sel[0]]], textPadding, textStartY + lineOffset, Graphics.LEFT | Graphics.TOP);
        
        descriptionHeight = 20;
		// 240 minus 30 pixels of padding on each side leaves 180.
		int width = 240 - textPadding * 2;
		
		drawAlignedString
		(
			0, 
			textPadding, 
			textStartY + textStep, 
			width, 
			descriptionHeight, 
			textPadding, 
			labels[7][slots[sel[0]]], 
			0x2A2321
		);

		// scroll the description line
		marquee[0] += 2;
		// With marquee[1] at 100, the position resets on the call that reaches 280.
		if(marquee[0] >= marquee[1] + width)
		{
			marquee[0] = 0;
		}

        setupGraphics(0x2A2321, Resources.fonts[0]);
        graphics.drawString("Условие получения: ", textPadding, textStartY + textStep * 2 + lineOffset, Graphics.LEFT | Graphics.TOP);
        
        // Only a flag of exactly 1 counts as met; every other value takes the branch that shows
        // the label in 0xCD0021 plus the progress line.
        if(flags[slots[sel[0]]][0] == 1)
        {
			graphics.drawString
			(
				"Условие выполнено!", 
				textPadding, 
				textStartY + textStep * 4 + lineOffset, 
				Graphics.LEFT | Graphics.TOP
			);
            
            graphics.drawString
			(
				labels[9][slots[sel[0]]], 
				textPadding, 
				textStartY + textStep * 3 + lineOffset, 
				Graphics.LEFT | Graphics.TOP
			);
        }
        else
        {
            graphics.setColor(0xCD0021);
            graphics.drawString
			(
				labels[9][slots[sel[0]]], 
				textPadding, 
				textStartY + textStep * 3 + lineOffset, 
				Graphics.LEFT | Graphics.TOP
			);
			
            // Ids with no case leave progressText empty, so the progress row draws nothing.
            switch(slots[sel[0]])
            {
            case 1:
                progressText = "Текущая сила атаки: " + player.attack[1];
                break;
            
            case 2:
                progressText = "Собрано оружия: " + state.getWeaponPercent() + "%";
                break;
            
            case 4:
            case 6:
            case 12:
            case 15:
                progressText = "нет";
                break;
            
            case 5:
            {
                // Indices 1 and 2 of the split are shown as minutes and seconds; each timed entry
                // reads its own slot in state.timers.
                int[] time = splitSeconds(state.timers[6]);
                progressText = "Время: " + time[1] + " м. " + time[2] + " с. ";
                break;
            }
            
            case 8:
            {
                int[] time = splitSeconds(state.timers[7]);
                progressText = "Время: " + time[1] + " м. " + time[2] + " с. ";
                break;
            }
            
            case 11:
            {
                int[] time = splitSeconds(state.timers[8]);
                progressText = "Время: " + time[1] + " м. " + time[2] + " с. ";
                break;
            }
            
            case 14:
            {
                int[] time = splitSeconds(state.timers[9]);
                progressText = "Время: " + time[1] + " м. " + time[2] + " с. ";
                break;
            }
            
            case 7:
            case 17:
                progressText = "Убито врагов: " + state.kills[0];
                break;
            
            case 16:
                progressText = "Достигнута жизнь: " + player.life[1];
                break;
            
            case 10:
                progressText = "Достигнута защита: " + player.defense[1];
                break;
            
            case 13:
                progressText = "Достигнута магия: " + player.magic[1];
                break;
            
            case 18:
            case 21:
            case 22:
            case 24:
                progressText = "Достигнут уровень: " + player.level[0];
                break;
            
            case 19:
                progressText = "Собрано золота: " + player.gold[0];
                break;
            
            case 23:
            {
                int[] time = splitSeconds(state.playTime[1]);
                // Hours come from playTime[0] rather than from the split, which supplies only
                // minutes and seconds.
                progressText = "Время: " + state.playTime[0] + " ч. " + time[1] + " м. " + time[2] + " с. ";
                break;
            }
            
            case 26:
            case 25:
                progressText = "Карта открыта:" + state.getMapPercent() + "%";
                break;
            
            case 20:
                progressText = "Открыто картин: " + state.getPicturePercent() + "%";
                break;
            }
			
			graphics.drawString
			(
				progressText, 
				textPadding, 
				textStartY + textStep * 4 + lineOffset, 
				Graphics.LEFT | Graphics.TOP
			);
        }
	}
	
	private void drawScrollbar(Image[][] images, int x, int y, int sel, int count, short[][][] sprites, short[][][][] frameSettings)
    {
		int capHeight;
		int trackLength;
		int origin;
		
		capHeight = 8;
		trackLength = 54 - capHeight;
		origin = 0;
        drawSpriteSet
		(
			images[27],
			frameSettings[27][25],
			x, 
			260 - y, 
			1, 
			sprites[27], 
			(byte)1, 
			origin, 
			origin, 
			27
		);
        
        // The thumb moves over a 46-pixel track below an 8-pixel cap. Example: y 41, sel 5, count
        // 10 gives 41 + 8 + 23 = 72. An empty list leaves it at the cap.
        int thumbY = y + capHeight + (count > 0 ? sel * trackLength / count : 0);
        // The formula already gives y + 8 here; the branch pins the top position explicitly.
        if(sel == 0)
        {
        	thumbY = y + capHeight;
        }
        
        // Pins the last entry to the bottom of the track: count 10 with sel 9 would give 41 + 8 +
        // 41 = 90, and this moves it to 95. With a single entry this check runs after the previous
        // one, so the thumb ends at the bottom.
        if(sel == count - 1)
        {
        	thumbY = y + 54;
        }

        drawSpriteSet
		(
			images[27],
			frameSettings[27][37],
			x, 
			260 - thumbY, 
			1, 
			sprites[27], 
			(byte)1, 
			origin, 
			origin, 
			27
		);
    }
	
	/**
	 * Clears the whole screen to the dark background, draws arrows and a 214 by 251 tiled panel at
	 * (13, 33), then an extra sprite chosen by the selected slot id and a row of text buttons.
	 */
	public void drawTradeButtons(Image[][] images, GameData gameData, byte[] slots, int sel, short[][][] sprites, short[][][][] frameSettings)
    {
		int x;
		int selOffset;
		int y;
		int spacing ;
		
        fillRectClipped(0, 0, 240, 320, 0x2A2321);
        drawArrows(2, images, sprites, frameSettings);
		
		drawTiledImage
		(
			images[27],
			27,
			sprites[27], 
			13, 
			33, 
			246 - 32, 
			285 - 34
		);
		
		x = 35;
		y = 9;
		spacing = 133;
		selOffset = 4;
        
        // Ids 28 and 27 pick sprite frames 32 and 31; any other id adds no sprite.
        switch (slots[sel])
        {
        case 28:
			drawSpriteSet
			(
				images[27],
				frameSettings[27][32],
				1, 
				259, 
				1, 
				sprites[27], 
				(byte)1, 
				0, 
				0, 
				27
			);
            
            break;
        
        case 27:
        	drawSpriteSet
			(
				images[27],
				frameSettings[27][31],
				1, 
				259, 
				1, 
				sprites[27], 
				(byte)1, 
				0, 
				0, 
				27
			);
        	
            break;
        }
        
        // Button i is drawn at x 35 + 133i, so the two labels sit at 35 and 168.
        String[] tradeButtons = new String[] { " куп", " прод" };
        setupGraphics(0x2A2321, Resources.fonts[0]);

        // the selected button is raised
        for (int i = 0; i < slots.length; i++)
        {
			// The selected button is drawn 4 pixels higher, at y 5 instead of 9.
			if(i == sel)
			{
				graphics.drawString
				(
					tradeButtons[i], 
					x + spacing * i, 
					y - selOffset + lineOffset, 
					Graphics.LEFT | Graphics.TOP
				);
			}
            else
            {
				graphics.drawString
				(
					tradeButtons[i], 
					x + spacing * i, 
					y + lineOffset, 
					Graphics.LEFT | Graphics.TOP
				);
            }
        }
    }
}
