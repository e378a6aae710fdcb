/*
 * Runs a game on a Nokia full-screen canvas through two phases chosen by the static activeCount.
 * While it is below 1, run paces a splash screen frame by frame and paint shows a centered logo,
 * decoding one stored string per frame; then run bumps the count and calls initGame. Once
 * activeCount is 1 or more, run drives a fixed-rate loop of state.update, repaint and
 * serviceRepaints. paint clears a 240x320 area and hands off to state.render. The drawing helpers
 * here all draw through the static graphics field, so they rely on paint having stored a Graphics
 * first. Key events are forwarded to state.
 */
package unnamed;
import com.nokia.mid.ui.FullCanvas;

import game.GameData;
import game.GameLogic;
import game.Resources;
import game.Unit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Resources, Runnable {

   /**
    * Created in the constructor with a back reference to this canvas; it receives every update,
    * render and key event.
    */
   public GameState state;
   public GameMIDlet midlet;
   /**
    * True ends the main loop in run; requestStop and requestQuit both set it.
    */
   public boolean running;
   /**
    * Set on each game-phase paint and read by every drawing helper, so those helpers draw with the
    * last Graphics that paint received.
    */
   static Graphics graphics;
   int[] counters = new int[4];
   int animFrame = 2;
   int height = 0;
   int charWidth, fontHeight, blinkPhase = 0;
   int[] marquee = new int[]{0, 0};
   int[] verticalScroll = new int[]{0, 0};
   int lineOffset = 0;
   /**
    * During the splash phase paint replaces the first 20 entries with their decoded form, one
    * entry per painted frame.
    */
   private static String[] decodedStrings;
   private int counter = 0;
   private int frameDelay;
   private long deadline;
   /**
    * The splash loop advances this by frameDelay per shown frame until it reaches deadline, so the
    * splash length is counted in frames rather than wall-clock time.
    */
   private static long baseTime;
   private Image logo;
   private byte magic = 2;
   private int cursorX;
   private int cursorY;
   private int bonus;
   private long byteCount;
   /**
    * Below 1 selects the splash behaviour in run and paint; run increments it once the splash loop
    * ends.
    */
   private static int activeCount;

   public GameCanvas(GameMIDlet game) {
      this.midlet = game;
      this.state = new GameState(this);
      this.startThread();
      // charWidth and fontHeight are measured from font 0; drawLabel uses fontHeight for its line
      // spacing.
      this.charWidth = GameLogic.getCharWidth(Resources.fonts[0]);
      this.fontHeight = Resources.fonts[0].getHeight();
   }

   public void run() {
      if (activeCount < 1) {
         // baseTime advances only while the canvas is shown, so a hidden canvas keeps the splash
         // waiting. With deadline 3000 and frameDelay 100 the splash lasts 30 shown frames.
         while (baseTime < deadline) {
            if (((Displayable) this).isShown()) {
               long frameStart = System.currentTimeMillis();
               this.reset();
               ((Canvas) this).repaint();
               ((Canvas) this).serviceRepaints();
               int elapsed = (int) (System.currentTimeMillis() - frameStart);
               // Sleeps away the rest of the frame budget: with frameDelay 100 and a 35 ms frame
               // it sleeps 65 ms. Both branches then add the full frameDelay to baseTime, whatever
               // time actually passed.
               if (elapsed < frameDelay) {
                  try {
                     Thread.sleep((long) (frameDelay - elapsed));
                  } catch (Exception ignored) {
                  }
                  baseTime += (long) frameDelay;
                  continue;
               }
               baseTime += (long) frameDelay;
            }
         }
         // Raising the count switches paint and any later run call to the game path. This call
         // then returns after initGame, so the main loop below runs only on a later call to run.
         this.incrementActive();
         try {
            this.initGame();
         } catch (Exception e) {
            e.printStackTrace();
         }
         return;
      }
      try {
         // Frames are paced to GameState.frameTime: with frameTime 50 and a 20 ms frame it sleeps
         // 30 ms. Any exception, including an interrupted sleep, leaves the loop, and
         // destroyApp(true) is then called either way.
         while (!this.running) {
            long frameStart = this.getTime();
            this.state.update();
            this.repaint();
            this.serviceRepaints();
            long frameEnd = this.getTime();
            if (frameEnd - frameStart < GameState.frameTime) {
               Thread.sleep(GameState.frameTime - (frameEnd - frameStart));
            }
         }
      } catch (Exception ignored) {
      }
      this.midlet.destroyApp(true);
   }

   public void requestStop() {
      this.running = true;
   }

   public void paint(Graphics g) {
      if (activeCount < 1) {
         // Decoding is spread over frames, one entry each, so the first 20 splash frames also do
         // this work.
         if (counter < 20) {
            decodedStrings[counter] = decodeString(decodedStrings[counter]);
            counter++;
         }
         g.setColor(0);
         g.fillRect(0, 0, ((Canvas) this).getWidth(), ((Canvas) this).getHeight());
         g.setColor(0xFFFFFF);
         if (logo != null) {
            // Anchor 3 is HCENTER|VCENTER, which centers the logo on the screen.
            g.drawImage(logo, ((Canvas) this).getWidth() / 2, ((Canvas) this).getHeight() / 2, 3);
         }
         return;
      }
      graphics = g;
      if (graphics != null) {
         // The game always draws into a fixed 240x320 area, whatever the real canvas size.
         graphics.setClip(0, 0, 240, 320);
         graphics.setColor(0);
         graphics.fillRect(0, 0, 240, 320);
         this.state.render();
      }
   }

   /**
    * drawRect covers w+1 by h+1 pixels, so the clip is widened by one to keep the right and bottom
    * edges. The clip stays set for later drawing.
    */
   public void drawFrame(int x, int y, int w, int h, int color) {
      graphics.setClip(x, y, w + 1, h + 1);
      graphics.setColor(color);
      graphics.drawRect(x, y, w, h);
   }

   public void fillRectClipped(int x, int y, int w, int h, int color) {
      graphics.setClip(x, y, w + 1, h + 1);
      graphics.setColor(color);
      graphics.fillRect(x, y, w, h);
   }

   /**
    * Sprite records hold source x, y, width and height at indexes 1 to 4. Index 0 is not read here
    * because the image is passed in, and the region is drawn untransformed.
    */
   public void drawSprite(Image image, int spriteGroup, int spriteIndex, int dstX, int dstY, short[][][] sprites) {
      short srcX = sprites[spriteGroup][spriteIndex][1];
      short srcY = sprites[spriteGroup][spriteIndex][2];
      short srcW = sprites[spriteGroup][spriteIndex][3];
      short srcH = sprites[spriteGroup][spriteIndex][4];
      GameLogic.drawRegion(image, srcX, srcY, srcW, srcH, dstX, dstY, Graphics.TOP | Graphics.LEFT, 0, graphics);
   }

   public void drawActor(GameData unit, Image[][] images, short[][][] sprites, short[][][][] frameSettings, short[][][][] animations, short[][][] templates, short[][][] animTemplates, int offsetX, int offsetY) {
      // The mask -129 clears bit 0x80. Kind 130 becomes 2, for example, so kinds 1 to 25 are
      // skipped when their Unit is not visible, with or without that bit set.
      if ((unit.kind & -129) >= 1 && (unit.kind & -129) < 26 && !((Unit) unit).visible) {
         return;
      }
      int kind = unit.kind;
      int imageSet = unit.kind;
      int dataSet = unit.kind;
      int frame = unit.frame;
      int unusedIndex = -1;
      int unitX = unit.posX - offsetX;
      // World y grows upward and screen y downward, so y is flipped around 260. posY 100 with
      // offsetY 0 gives 160, and each part is drawn a further 30 pixels lower.
      int unitY = 260 - (unit.posY - offsetY);
      byte animation = unit.animation[0];
      // The pose for the current animation frame is stored at index 1 of the frame entry and
      // selects the list of parts in frameSettings.
      short pose = animations[dataSet][animation][frame][1];
      int[][] matrix = new int[2][3];
      int[][] flippedMatrix = null;
      int[] pos = new int[2];
      int[] size = new int[2];
      int unusedCount = 0;
      for(int index = 0; index < frameSettings[dataSet][pose].length; ++index) {
         short part = frameSettings[dataSet][pose][index][0];
         int partIndex = index;
         int[] partOffset = this.state.getPartOffset(sprites[dataSet][part], frameSettings[dataSet][pose][partIndex]);
         int[] partSize = this.state.getPartSize(sprites[dataSet][part], frameSettings[dataSet][pose][partIndex], false);
         int[][] partMatrix = this.state.getPartMatrix(frameSettings[dataSet][pose][partIndex]);
         byte facing = unit.facing;
         // Facing 2 mirrors the part around the unit's x. An offset of 5 with width 10 becomes
         // -15, so the part spans -15 to -5, and its matrix is combined with transforms[4].
         if (facing == 2) {
            partOffset[0] = 0 - (partOffset[0] + partSize[0]);
            flippedMatrix = this.state.multiply(GameLogic.transforms[4], partMatrix);
         }
         // For kind 0, part 186 is replaced by the attachment pieces of slot 9 of the selected
         // unit's loadout, drawn by drawPath and rotated by this part's matrix.
         if (kind == 0 && part == 186 && this.state.loadout[this.state.selected.index][9] >= 0) {
            byte slot = this.state.loadout[this.state.selected.index][9];
            if (slot >= 0) {
               this.drawPath(images[imageSet], this.state.attachmentFrames[kind][slot], unitX + partOffset[0] + 0, unitY + partOffset[1] + 30, sprites[kind], unit.facing, offsetX, offsetY, partMatrix);
            }
         } else {
            // Parts are drawn normally unless kind is 0, the part is one of the six listed, slot 9
            // is filled and the selected index is 9. In that case the part is remapped below to an
            // alternate sprite.
            if (kind != 0 || part != 141 && part != 142 && part != 147 && part != 180 && part != 179 && part != 168 || this.state.loadout[this.state.selected.index][9] < 0 || this.state.selected.index != 9) {
               int transformId = this.state.getTransformId(flippedMatrix);
               // When the mirrored matrix gives no transform id, the unmirrored part matrix is
               // used.
               if (transformId == -1) {
                  transformId = this.state.getTransformId(partMatrix);
               }
               // Clipping to the part's box keeps the source region from drawing outside the part.
               graphics.setClip(unitX + partOffset[0] + 0, unitY + partOffset[1] + 30, partSize[0], partSize[1]);
               GameLogic.drawRegion(images[imageSet][sprites[dataSet][part][0]], sprites[dataSet][part][1], sprites[dataSet][part][2], sprites[dataSet][part][3], sprites[dataSet][part][4], unitX + partOffset[0] + 0, unitY + partOffset[1] + 30, Graphics.TOP | Graphics.LEFT, transformId, graphics);
               continue;
            }
            if (part == 141) {
               part = 153;
            } else if (part == 142) {
               part = 151;
            } else if (part == 147) {
               part = 148;
            } else if (part == 180) {
               part = 182;
            } else if (part == 179) {
               part = 177;
            } else if (part == 168) {
               part = 178;
            }
            int transformId = this.state.getTransformId(flippedMatrix);
            if (transformId == -1) {
               transformId = this.state.getTransformId(partMatrix);
            }
            graphics.setClip(unitX + partOffset[0] + 0, unitY + partOffset[1] + 30, partSize[0], partSize[1]);
            GameLogic.drawRegion(images[imageSet][sprites[dataSet][part][0]], sprites[dataSet][part][1], sprites[dataSet][part][2], sprites[dataSet][part][3], sprites[dataSet][part][4], unitX + partOffset[0] + 0, unitY + partOffset[1] + 30, Graphics.TOP | Graphics.LEFT, transformId, graphics);
         }
      }
      if (unit.kind >= 0 && unit.kind <= 17) {
         ;
      }
   }

   public void drawUnit(int[] object, int x, int y, int type, Image[][] images, short[][][] sprites, short[][][][] frameSettings, short[][][][] animations, int offsetX, int offsetY) {
      // Only objects with index 8 set to 1 are drawn. Index 11 set to 1 ignores the stored offsets
      // at 5 and 6, and index 7 gives the flip used by type 1.
      if (object[8] == 1) {
         int group = object[0];
         int animation = object[1];
         int frame = object[2];
         short pose = animations[group][animation][frame][1];
         int dx;
         int dy;
         if (object[11] == 1) {
            dx = x;
            dy = y;
         } else {
            dx = x + object[5];
            dy = y + object[6];
         }
         switch (type) {
            case 0:
               // Subtracting 30 here cancels the 30 that mode 0 adds, so pieces land relative to
               // dy itself.
               this.drawSpriteSet(images[group], frameSettings[group][pose], dx + 0, dy - 30, 0, sprites[group], (byte) 1, offsetX, offsetY, group);
               break;
            case 1:
               this.drawSpriteSet(images[group], frameSettings[group][pose], dx + 0, dy - 30, 1, sprites[group], (byte) object[7], offsetX, offsetY, group);
         }
      }
   }

   public void drawSpriteSet(Image[] images, short[][] pieces, int x, int y, int mode, short[][] sprites, byte flip, int offsetX, int offsetY, int group) {
      int[][] flippedMatrix = null;
      int k;
      // Mode 0 places pieces at their raw offsets, uses each piece's own transform at index 3 and
      // sets no clip. Mode 1 flips y around 260 like drawActor and mirrors pieces for flip 2.
      switch (mode) {
         case 0:
            for (k = 0; k < pieces.length; ++k) {
               Image image = images[sprites[pieces[k][0]][0]];
               short srcX = sprites[pieces[k][0]][1];
               short srcY = sprites[pieces[k][0]][2];
               short srcW = sprites[pieces[k][0]][3];
               short srcH = sprites[pieces[k][0]][4];
               int dx = pieces[k][1] + x + 0;
               int dy = pieces[k][2] + y + 30;
               GameLogic.drawRegion(image, srcX, srcY, srcW, srcH, dx, dy, Graphics.TOP | Graphics.LEFT, pieces[k][3], graphics);
            }
            break;
         case 1:
            for (k = 0; k < pieces.length; ++k) {
               short sprite = pieces[k][0];
               int[] partOffset = this.state.getPartOffset(sprites[sprite], pieces[k]);
               int[] partSize = this.state.getPartSize(sprites[sprite], pieces[k], false);
               int[][] partMatrix = this.state.getPartMatrix(pieces[k]);
               if (flip == 2) {
                  partOffset[0] = 0 - (partOffset[0] + partSize[0]);
                  flippedMatrix = this.state.multiply(GameLogic.transforms[4], partMatrix);
               }
               int unitX = x - offsetX;
               int unitY = 260 - (y - offsetY);
               int transformId = this.state.getTransformId(flippedMatrix);
               if (transformId == -1) {
                  transformId = this.state.getTransformId(partMatrix);
               }
               graphics.setClip(unitX + partOffset[0], unitY + partOffset[1], partSize[0], partSize[1]);
               Image image = images[sprites[sprite][0]];
               short srcX = sprites[sprite][1];
               short srcY = sprites[sprite][2];
               short srcW = sprites[sprite][3];
               short srcH = sprites[sprite][4];
               int dstX = unitX + partOffset[0];
               int dstY = unitY + partOffset[1];
               GameLogic.drawRegion(image, srcX, srcY, srcW, srcH, dstX, dstY, Graphics.TOP | Graphics.LEFT, transformId, graphics);
            }
         default:
            break;
      }
   }

   public void drawPath(Image[] images, short[][] pieces, int x, int y, short[][] sprites, byte facing, int offsetX, int offsetY, int[][] baseMatrix) {
      // Draws attachment pieces relative to a parent part. Each piece's offset and size are
      // rotated by baseMatrix, and the piece's final transform comes from combining the facing
      // matrix with its own matrix.
      int unusedIndex = -1;
      int baseX = x;
      int baseY = y;
      int[][] original = baseMatrix;
      int[][] facingMatrix = baseMatrix;
      int[] origin = new int[2];
      int[] extent = new int[2];
      int[] pivot = new int[2];

      for(int k = 0; k < pieces.length; ++k) {
         short sprite = pieces[k][0];
         int[] partOffset = this.state.getPartOffset(sprites[sprite], pieces[k]);
         int[] partSize = this.state.getPartSize(sprites[sprite], pieces[k], false);
         int[] rotatedSize = this.state.transformVector(baseMatrix, partSize, false);
         int[][] partMatrix = this.state.getPartMatrix(pieces[k]);
         // y is negated before and after the rotation, so the matrix works in y-up coordinates
         // while drawing stays y-down.
         partOffset[1] *= -1;
         int[] rotated = this.state.transformVector(baseMatrix, partOffset, false);
         rotated[1] *= -1;
         // Transform id 7 negates both axes of the rotated offset.
         if (this.state.getTransformId(baseMatrix) == 7) {
            rotated[0] *= -1;
            rotated[1] *= -1;
         }

         rotated = this.state.alignToTransform(rotated, this.state.getTransformId(baseMatrix), rotatedSize[0], rotatedSize[1]);
         int[] drawSize = this.state.transformVector(baseMatrix, partSize, true);
         // Mirroring uses the transformed draw size, so a rotated piece flips around its rotated
         // width.
         if (facing == 2) {
            rotated[0] = 0 - (rotated[0] + drawSize[0]);
            facingMatrix = this.state.multiply(GameLogic.transforms[4], baseMatrix);
         }

         int transformId = this.state.getTransformId(this.state.multiply(facingMatrix, partMatrix));
         graphics.setClip(baseX + rotated[0], baseY + rotated[1], drawSize[0], drawSize[1]);
         Image image = images[sprites[sprite][0]];
         short srcX = sprites[sprite][1];
         short srcY = sprites[sprite][2];
         short srcW = sprites[sprite][3];
         short srcH = sprites[sprite][4];
         int dstX = baseX + rotated[0];
         int dstY = baseY + rotated[1];
         GameLogic.drawRegion(image, srcX, srcY, srcW, srcH, dstX, dstY, Graphics.TOP | Graphics.LEFT, transformId, graphics);
      }
   }

   public void drawTiles(short[] tileData, Image[] images, int x, int y, short[][] sprites, Graphics g, int clipW, int clipH) {
      // A caller-supplied Graphics lets tiles go to another target; null falls back to the screen
      // Graphics.
      Graphics target = g == null ? graphics : g;
      int tileX = x / 20;
      int tileY = y / 20;
      target.setClip(0, 30, clipW, clipH);

      // tileData holds triples of tile x, tile y and a code. A negative code is skipped, code >> 3
      // is the sprite and code & 7 the transform, so code 43 means sprite 5 with transform 3.
      for(int k = 0; k < tileData.length; k += 3) {
         if (tileData[k + 2] >= 0) {
            int sprite = tileData[k + 2] >> 3;
            // A tile is drawn only if its 20-pixel cells overlap the visible columns and rows,
            // with two rows of margin below and one above.
            if (tileData[k] + sprites[sprite][3] / 20 >= tileX && tileData[k] <= tileX + clipW / 20 && tileData[k + 1] + sprites[sprite][4] / 20 >= tileY - 1 - 1 && tileData[k + 1] <= tileY + clipH / 20 + 1) {
               Image image = images[sprites[sprite][0]];
               short srcX = sprites[sprite][1];
               short srcY = sprites[sprite][2];
               short srcW = sprites[sprite][3];
               short srcH = sprites[sprite][4];
               int dstX = tileData[k] * 20 - x + 0;
               // Tiles are anchored bottom-left with y flipped: with clipH 260 and y 0, row 0 sits
               // at 290, the bottom of the clip that starts at 30.
               int dstY = clipH - (tileData[k + 1] * 20 - y) + 30;
               GameLogic.drawRegion(image, srcX, srcY, srcW, srcH, dstX, dstY, Graphics.LEFT | Graphics.BOTTOM, tileData[k + 2] & 7, target);
            }
         }
      }
   }

   public void keyPressed(int key) {
      // The state is notified of the press before the key is recorded as down.
      this.state.onKeyPressed(key);
      this.state.setKeyState(key, 1);
   }

   public void keyReleased(int key) {
      this.state.onKeyReleased(key);
      this.state.setKeyState(key, 0);
   }

   public void drawPreview(Image[] previews, int mode) {
      graphics.setClip(0, 0, 240, 320);
      // The mode falls back to whichever preview exists. Mode 1 with only previews[2] becomes 2,
      // and with neither image it becomes 0, which shows a red message on white.
      if (previews[2] == null && previews[1] == null) {
         mode = 0;
      }

      if (mode == 1 && previews[1] == null) {
         mode = 2;
      }

      if (mode == 2 && previews[2] == null) {
         mode = 1;
      }

      // Mode 1 gets a black background and the other modes white.
      graphics.setColor(mode == 1 ? 0 : 16777215);
      graphics.fillRect(0, 0, 240, 320);
      if (mode == 2 || mode == 1) {
         graphics.drawImage(previews[mode], 120, 160, Graphics.HCENTER | Graphics.VCENTER);
      } else {
         graphics.setColor(16711680);
         int textY = 320 >> 1 + this.lineOffset;
         graphics.drawString("Нет изображения", 120, textY, Graphics.HCENTER | Graphics.TOP);
      }

   }

   public void drawProgress(Image[][] images, int unusedA, int unusedB, int current, int total) {
      short barWidth = 132;
      byte barX = 15;
      short barY = 270;
      graphics.setClip(0, 0, 240, 320);
      graphics.setColor(0);
      graphics.fillRect(0, 0, 240, 320);
      graphics.setColor(4099287);
      // The bar fill is current * 132 / total, so 3 of 6 gives 66 pixels, and total must not be
      // zero. The three one-pixel rows are drawn before the frame image, which is drawn over them.
      graphics.fillRect(barX + 39, barY + 18, current * barWidth / total, 1);
      graphics.setColor(11720703);
      graphics.fillRect(barX + 39, barY + 19, current * barWidth / total, 1);
      graphics.setColor(1652880);
      graphics.fillRect(barX + 39, barY + 20, current * barWidth / total, 1);
      graphics.drawImage(images[34][0], barX, barY, Graphics.TOP | Graphics.LEFT);
   }

   public void drawLabel(String[][] labels, int row) {
      // A null table draws nothing. Otherwise column 0 of the row is wrapped to 180 pixels,
      // centered at x 120, with lines fontHeight + 2 apart.
      if (labels != null) {
         this.setupGraphics(16777215, Resources.fonts[0]);
         String text = labels[row][0];
         int lineHeight = this.fontHeight + 2;
         this.drawWrapped(graphics, text, 16777215, 120, 140, lineHeight, 180, Graphics.HCENTER | Graphics.TOP, Resources.fonts[0]);
      }

   }

   public void setCounters(int[] newCounters) {
      // The array reference is kept rather than copied, so later changes by the caller show
      // through.
      this.counters = newCounters;
   }

   public void requestQuit() {
      // Sets the same flag as requestStop, which ends the main loop in run.
      this.running = true;
   }

   protected long getTime() {
      // The main loop measures frame time with this value.
      return getTimeMillis();
   }

}
