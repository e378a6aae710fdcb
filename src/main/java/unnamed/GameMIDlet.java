/*
 * Runs the MIDlet lifecycle: the first startApp builds a GameScreen with an extra argument and
 * starts its thread, and later starts call resumeGame. showCanvas stores the shown GameScreen so
 * destroyApp can end it.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {

  GameScreen gameCanvas;
  public static int startCount = 0;

  public void startApp(){
    
    // Only a zero count builds the initial screen.
    if(startCount == 0){
      new GameScreen(this, 0).startThread();
      startCount++;
    }else{
      resumeGame();
    }
  }

  public void pauseApp(){
  }
  public void destroyApp(boolean unconditional){
    // there is no game canvas while the splash runs
    if(gameCanvas != null){
      gameCanvas.end();
    }
    notifyDestroyed();
  }

  public void showCanvas(){
    gameCanvas = new GameScreen(this);
    Display.getDisplay(this).setCurrent(gameCanvas);
  }

  public void resumeGame(){

  }
  public void startGame(){
    showCanvas();
  }
  public void restartGame(){

    resumeGame();

  }

}
