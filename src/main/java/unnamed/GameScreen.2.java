package unnamed;

import com.nokia.mid.ui.FullCanvas;

import game.Creature;
import game.Fonts;
import game.GameUtil;
import game.Unit;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas implements Fonts, Runnable
{
  public GameState engine;
  public GameMIDlet midlet;

  static Graphics graphics;

  int columnCount;
  int charWidth;
  int lineHeight;
  private int bufferSize;
  private long endTime;
  private static long elapsed;
  private Image image;
  private byte mode = 2;
  private int lastKey;
  private int keyCode;
  private int step;
  private long startTime;
  private static int busy;

  public GameScreen (GameMIDlet midlet)
  {
    this.slots = new int [4];
    this.blinkCounter = 2;
    this.columnCount = 0;
    this.counter2 = 0;
    this.counts = new int[] {0, 0};
    this.colors = new int[] {0, 0};
    this.midlet = midlet;
    this.engine = new GameState (this);
    this.start2 ();
    // cache font metrics
    this.charWidth = GameUtil.charWidth(fonts[0]);
    this.lineHeight = fonts[0].getHeight();
  }

  public void run()
  {
    // When busy is below 1 the thread first runs the splash loop and then starts the game.
    // Otherwise it runs the main loop until dirty is set.
    if (this.busy < 1)
    {
      // The splash clock advances by bufferSize per shown frame, not by wall time. While the
      // screen is hidden, elapsed stays put, so hidden time does not count toward endTime.
      while (this.elapsed < this.endTime)
      {
        if (this.isShown())
        {
          long saveTime = System.currentTimeMillis();
          onResume();
          this.repaint();
          this.serviceRepaints();
          int interval = (int) (System.currentTimeMillis() - saveTime);
          // The sleep pads each frame to bufferSize ms. For example, with bufferSize 50 and a draw
          // taking 20 ms, it sleeps 30 and elapsed grows by 50.
          if (interval < this.bufferSize)
          {
            try {Thread.sleep(this.bufferSize - interval);}
            catch (Exception e) {};
            this.elapsed += this.bufferSize;
            continue;
          }
          else
            this.elapsed += this.bufferSize;
        }
      }
      this.incrementPaintCount();
      try {this.startGame();}
      catch (Exception e) {};
      return;
    }

    try
    {
      // The loop ends only after stop or end sets dirty, or when an exception escapes. Either way
      // the MIDlet is destroyed afterwards.
      while (!this.dirty)
      {
        long end, start = currentTime();
        this.engine.update();
        this.repaint();
        this.serviceRepaints();
        end = currentTime();
        // The sleep pads each frame up to engine.frameDelay. Frames that already ran longer start
        // the next one at once.
        if ((end - start) < this.engine.frameDelay)
        {
          Thread.sleep(this.engine.frameDelay - (end - start));
        }
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    this.midlet.destroyApp(true);
  }

  public void stop()
  {
    this.dirty = true;
  }

  private int counter = 0;
  private static String stringTable[];

  public void paint (Graphics g)
  {
    if (this.busy < 1)
    {
      // One stringTable entry is replaced per paint, for the first 20 splash paints, so the table
      // needs at least 20 entries.
      if (this.counter < 20)
      {
        this.stringTable[this.counter] = scrambleString(stringTable[this.counter]);
        this.counter++;
      }
      g.setColor(0);
      g.fillRect(0, 0, getWidth(), getHeight());
      g.setColor(0xFFFFFF);
      if (this.image != null)
      {
        g.drawImage(this.image, getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
      }
    }
    else
    {
      // The Graphics is kept in a static field because the draw helpers below paint through it.
      // They must only run inside this paint call.
      GameScreen.graphics = g;
      if (GameScreen.graphics != null)
      {
        GameScreen.graphics.setClip(0, 0, 176, 208);
        GameScreen.graphics.setColor(0);
        GameScreen.graphics.fillRect(0, 0, 176, 208);
        this.engine.render();
      }
    }
  }

  public void drawFrame (int x, int y, int w, int h, int columns)
  {
    // drawRect covers w+1 by h+1 pixels, so the clip is widened by one to keep the right and
    // bottom edges.
    GameScreen.graphics.setClip(x, y, w + 1, h + 1);
    GameScreen.graphics.setColor(columns);
    GameScreen.graphics.drawRect(x, y, w, h);
  }

  public void fillBox (int x, int y, int w, int h, int columns)
  {
    GameScreen.graphics.setClip(x, y, w + 1, h + 1);
    GameScreen.graphics.setColor(columns);
    GameScreen.graphics.fillRect(x, y, w, h);
  }

  public void fillBoxOn (int x, int y, int w, int h, int columns, Graphics g)
  {
    g.setClip(x, y, w + 1, h + 1);
    g.setColor(columns);
    g.fillRect(x, y, w, h);
  }

  public void drawSpriteAt (Image image, int i, int frame, int dx, int dy, short[][][] sprites)
  {
    // get sprite coordinates on surface
    short sx = sprites[i][frame][1];
    short sy = sprites[i][frame][2];
    short sw = sprites[i][frame][3];
    short sh = sprites[i][frame][4];
    // draw it!
    GameUtil.drawTransformedImage(image,
                               sx, sy,
                               sw, sh,
                               dx, dy,
                               Graphics.TOP | Graphics.LEFT,
                               0, graphics);
  }

  public void drawUnit (Unit pu, Image[][] materials, short[][][] sprites, short[][][][] frames,
                        short[][][][] boxes, short[][][]vertexes, short[][][]paintSets, int cx, int cy)
  {
    // With bit 0x80 masked off, types 1 to 25 are drawn only when the Creature is hidden. For
    // those types pu must be a Creature, or the cast throws.
    if ((pu.type & ~0x80) >= 1 && (pu.type & ~0x80) < 26 && !((Creature)pu).hidden)
    {
      return;
    }
    else
    {
      int group     = pu.type;
      int group1     = pu.type;
      int unit      = pu.type;

      int state     = pu.variant;

      int sx        = (int)(pu.x - cx);
      // World y grows upward, so it is flipped against the 208-pixel screen height. For example,
      // pu.y 100 and cy 40 give sy 148.
      int sy        = 208 - (pu.y - cy);

      int frame     = (int)(pu.facing[0]);
      short seq     = (short)(boxes[unit][frame][state][1]);

      int[][]ref    = new int [2][3];
      int[][]bx1    = (int[][])null;

      int[]offset   = new int [2];
      int[]dimension= new int [2];

      for (int p = 0, k = 0; k < frames[unit][seq].length; k++)
      {
        short i = (short)(frames[unit][seq][k][0]);
        offset      = engine.spriteOffset(sprites[unit][i],frames[unit][seq][k]);
        dimension   = engine.spriteSize(sprites[unit][i],frames[unit][seq][k], false);
        ref         = engine.spriteBox(frames[unit][seq][k]);
        if (pu.style == 2)
        {
          // Style 2 mirrors horizontally, so the piece is placed at minus its far edge. For
          // example, offset 5 and width 10 become -15.
          offset[0] = 0 - ((offset[0] + dimension[0]) );
          bx1       = engine.multiply(GameUtil.matrices[4], ref);
        }
        // Piece 19 of group 0 is replaced by the item in equip slot 9 of the current entry, drawn
        // with this piece's box.
        if (group == 0 && i == 19 && engine.equip[engine.current.index][9] >= 0)
        {
          byte index = (byte)(engine.equip[engine.current.index][9]);
          if (index >= 0) drawTransformed(materials[unit], engine.sprites[unit][index],
                 sx + offset[0] + ( 0 ), sy + offset[1] + ( 0 ), sprites[unit], pu.style, cx, cy, ref);
        }
        else
        {
          // alternate sprite pieces while slot 9 is equipped on entry 9
          if (group == 0 && (i == 3 || i == 4|| i == 9|| i == 21|| i == 25|| i == 28) && engine.equip[engine.current.index][9] >= 0 && engine.current.index == 9)
          {
            if (i == 3) i = 13;
            else
              if (i == 4) i = 11;
              else
                if (i == 9) i = 10;
                else
                  if (i == 21) i = 23;
                  else
                    if (i == 25) i = 27;
                    else
                      if (i == 28) i = 24;
          }
          // Once a mirrored piece has set bx1, its transform is tried first. The piece's own box
          // is used when that yields -1.
          p           = engine.matrixIndex(bx1);
          if (p == -1)
            p = engine.matrixIndex(ref);
          graphics.setClip(sx + offset[0] + (0), sy + offset[1] + (0), dimension[0], dimension[1]);
          GameUtil.drawTransformedImage(materials[group1]         [sprites[unit][i][0]],
                               sprites[unit][i][1], sprites[unit][i][2],
                               sprites[unit][i][3], sprites[unit][i][4],
                               sx + offset[0] + (0), sy + offset[1] + (0), Graphics.TOP | Graphics.LEFT, p, graphics);
        }
      }
      if (pu.type >= 0 && pu.type <= 17)
      {
      }
    }
  }

  public void drawObject (int []o, int cx, int cy, int paintSet, Image materials[][], short[][][] sprites,
                          short[][][][] frames, short[][][][]paintSets, int ax, int ay)
  {
    // Only objects with o[8] equal to 1 are drawn. A paintSet other than 0 or 1 draws nothing.
    if (o[8] == 1)
    {
      int unit  = (int)o[0];
      int group   = (int)o[1];
      int frame   = (int)o[2];
      int seq     = (int)paintSets[unit][group][frame][1];
      int dx = 0, dy = 0;
      // With o[11] equal to 1, the object ignores its own offsets o[5] and o[6].
      if (o[11] == 1)
      {
        dx = cx;
        dy = cy;
      }
      else
      {
        dx = cx + o[5];
        dy = cy + o[6];
      }
      switch (paintSet)
      {
        case 0:
          drawFrames(materials[unit], frames[unit][seq], dx + (0), dy - (0), 0, sprites[unit], (byte)(1), ax, ay, unit);
          break;
        case 1:
          drawFrames(materials[unit], frames[unit][seq], dx + (0), dy - (0), 1, sprites[unit], (byte)(o[7]), ax, ay, unit);
          break;
      }
    }
  }

  public void drawFrames(Image[]materials, short[][]paintSet, int cx, int cy, int paintType, short[][]sprites, byte style, int ax, int ay, int unit)
  {
    int[][]bx0    = null;
    switch (paintType)
    {
      // Type 0 draws at fixed offsets with the transform taken from each entry's [3], without
      // flipping y.
      case 0:
        for (int i = 0; i < paintSet.length; i++)
        {
          GameUtil.drawTransformedImage(  materials      [sprites[paintSet[i][0]][0]],
                               sprites[paintSet[i][0]][1], sprites[paintSet[i][0]][2],
                               sprites[paintSet[i][0]][3], sprites[paintSet[i][0]][4],
                               paintSet[i][1] + cx + (0), paintSet[i][2] + cy + (0), Graphics.TOP | Graphics.LEFT, paintSet[i][3], graphics);
        }
        break;
      case 1:
        for (int i = 0; i < paintSet.length; i++)
        {
          short index = paintSet[i][0];
          int[]offset   = engine.spriteOffset(sprites[index],paintSet[i]);
          int[]dimension =engine.spriteSize(sprites[index],paintSet[i], false);
          int[][]ref    = engine.spriteBox(paintSet[i]);
          if (style == 2)
          {
            offset[0] = 0 - ((offset[0] + dimension[0]));
            bx0       = engine.multiply(GameUtil.matrices[4], ref);
          }
          // Type 1 places pieces relative to ax and ay, with y flipped against the 208-pixel
          // screen height.
          int x = cx - ax, y = 208 - (cy - ay);
          int p = engine.matrixIndex(bx0);
          if (p == -1)
            p = engine.matrixIndex(ref);
          graphics.setClip(x + offset[0], y + offset[1], dimension[0], dimension[1]);
          GameUtil.drawTransformedImage(  materials      [sprites[index][0]],
                               sprites[index][1], sprites[index][2],
                               sprites[index][3], sprites[index][4],
                               x + offset[0], y + offset[1], Graphics.TOP | Graphics.LEFT, p, graphics);
        }
        break;
    }
  }

  public void drawTransformed(Image[]materials, short[][]paintSet, int cx, int cy, short[][]sprites, byte style, int ax, int ay, int[][]ref)
  {
    int vx = cx, vy = cy;
    int [][] m1 = ref;
    for (int i = 0; i < paintSet.length; i++)
    {
      short index = paintSet[i][0];
      int[] offset    = engine.spriteOffset(sprites[index],paintSet[i]);
      int[] dimension = engine.spriteSize(sprites[index],paintSet[i], false);
      int[] size      = engine.transform(ref, dimension, false);
      int[][] box     = engine.spriteBox(paintSet[i]);
      // The y offset is negated before and after transforming, so the matrix works in y-up space
      // while drawing stays in y-down screen space.
      offset[1]    = offset[1] * -1;
      int[] patch  = engine.transform(ref, offset, false);
      patch[1]    = patch[1] * -1;
      // Matrix index 7 needs both axes negated again after the transform.
      if (engine.matrixIndex(ref) == 7)
      {
        patch[0]  = patch[0] * -1;
        patch[1]  = patch[1] * -1;
      }
      patch       = engine.offsetPoint(patch, engine.matrixIndex(ref), size[0], size[1]);
      dimension   = engine.transform(ref, dimension, true);
      if (style == 2)
      {
        patch[0] = 0 - ((patch[0] + dimension[0]) );
        m1       = engine.multiply(GameUtil.matrices[4], ref);
      }
      int p = engine.matrixIndex(engine.multiply(m1, box));
      graphics.setClip(vx + patch[0], vy + patch[1], dimension[0], dimension[1]);
      GameUtil.drawTransformedImage(  materials      [sprites[index][0]],
                   sprites[index][1], sprites[index][2],
                   sprites[index][3], sprites[index][4],
                   vx + patch[0], vy + patch[1], Graphics.TOP | Graphics.LEFT, p, graphics);
    }
  }

  public void drawTiles (short[] tiles, Image[] materials, int cx, int cy, short[][] sprites, Graphics g, int width, int height)
  {
    int thickness, size = 16;
    int xc, yc;

    if (g == null) g = this.graphics;

    xc = cx/size;
    yc = cy/size;

    g.setClip(0, 0, width, height);

    // Tiles come in triples: column, row and code. A negative code is skipped. code>>3 picks the
    // sprite and code&7 the transform.
    for (int i = 0; i < tiles.length; i += 3)
    {
      if (tiles[i+2] >= 0)
      {
        thickness = 16;
        // Culling is in 16-pixel tile units, so cx 40 gives xc 2. Rows get one extra tile of slack
        // so tall tiles near the edge are still drawn.
        if (tiles[i  ]+sprites[(tiles[i+2]>>3)][3]/size>=xc && tiles[i  ]                    <=xc+width /size
          &&tiles[i+1]+sprites[(tiles[i+2]>>3)][4]/size >=yc-1-thickness/size  &&tiles[i+1]                    <=yc+height/size+thickness/size)
        {
          GameUtil.drawTransformedImage(  materials[sprites[(tiles[i+2]>>3)][0]],
                               sprites[(tiles[i+2]>>3)][1], sprites[(tiles[i+2]>>3)][2],
                               sprites[(tiles[i+2]>>3)][3], sprites[(tiles[i+2]>>3)][4],
                               tiles[i  ]*size-cx + (0),
                               height - (tiles[i+1]*size-cy) + (0),
                               Graphics.BOTTOM | Graphics.LEFT, tiles[i+2] & 7, g);

        }
      }
    }
  }

  public void keyPressed(int scode)
  {
    // The engine's own key-down hook runs before the generic handler, which gets 1 for press and 0
    // for release.
    this.engine.onKeyDown(scode);
    this.engine.handleKey(scode, 1);
  }

  public void keyReleased(int scode)
  {
    engine.onKeyUp(scode);
    this.engine.handleKey(scode, 0);
  }

  public void drawImageOrNone (Image[] images, int index)
  {
    GameScreen.graphics.setClip(0, 0, 176, 208);
    // When both images are missing the red message is shown. When only one exists, a request for
    // the other falls back to it.
    if (!(images[2] != null || images[1] != null)) index = 0;
    else
    {
      if (index == 1 && images[1] == null) index = 2;
      if (index == 2 && images[2] == null) index = 1;
    }
    // Image 1 gets a black background and everything else white.
    GameScreen.graphics.setColor((index == 1) ? 0x000000 : 0xFFFFFF);
    GameScreen.graphics.fillRect(0, 0, 176, 208);
    if (index != 2 && index != 1)
    {
      GameScreen.graphics.setColor(0xFF0000);
      GameScreen.graphics.drawString("Нет изображения",   88, 104, Graphics.HCENTER | Graphics.TOP);
    }
    else
    {
      GameScreen.graphics.drawImage(images[index], 88, 104, Graphics.HCENTER | Graphics.VCENTER);
    }
  }

  public void drawProgress (Image[][] materials, int x, int y, int prg, int max)
  {
    int barWidth = 104;
    int barX = 5;
    int barY = 178;
    GameScreen.graphics.setClip(0, 0, 176, 208);
    GameScreen.graphics.setColor(0x000000);
    GameScreen.graphics.fillRect(0, 0, 176, 208);
    GameScreen.graphics.setColor(0x3E8CD7);
    // The bar is three 1-pixel lines scaled to 104 pixels. For example, prg 50 of max 200 gives 26
    // pixels. A max of 0 throws.
    GameScreen.graphics.fillRect(barX + 31, barY + 15, prg*barWidth/max, 1);
    GameScreen.graphics.setColor(0xB2D7FF);
    GameScreen.graphics.fillRect(barX + 31, barY + 16, prg*barWidth/max, 1);
    GameScreen.graphics.setColor(0x193890);
    GameScreen.graphics.fillRect(barX + 31, barY + 17, prg*barWidth/max, 1);
    GameScreen.graphics.drawImage(materials[34][0], barX, barY, Graphics.TOP | Graphics.LEFT);
  }

  public void drawText (String[][] items, int index)
  {
    if (items != null)
    {
      setTextStyle(0xFFFFFF, fonts[0]);
      // Text is centred at x 88 and wrapped to 116 pixels, with lines 2 pixels apart beyond the
      // font height.
      drawWrappedText(graphics, items[index][0], 0xFFFFFF, 88, 84, lineHeight+2, 116, Graphics.HCENTER | Graphics.TOP, fonts[0]);
    }
  }

  public void setOffset (int[] offList)
  {
    // The array reference is kept as is, so later changes by the caller show here.
    this.slots = offList;
  }

  int slots[];
  public boolean dirty;
  int blinkCounter;
  public void start2 ()
  {
    Thread thread = new Thread(this);
    thread.start();
  }
  public void end ()
  {
    this.dirty = true;
  }

  protected long currentTime ()
  {
    return now();
  }

  int counter2;
  int counts[];
  int colors[];
}
