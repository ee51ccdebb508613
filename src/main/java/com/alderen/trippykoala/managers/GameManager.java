/*
 * Runs one round of the game as a single shared instance. prepareManager resets its state and
 * wires in the koala, tree, parallax background, HUD and scene. start() then registers a per-frame
 * updater that raises the speed and tree level at fixed times. Obstacles added here report
 * collisions to onCollision, which changes the score, the lives and the shader effects. Effects
 * are queued and each lasts five seconds, chained by a timer on the scene. prepareManager must run
 * before start(), since start() uses the handlers and object references it sets.
 */
package com.alderen.trippykoala.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.alderen.trippykoala.R;
import com.alderen.trippykoala.objects.Koala;
import com.alderen.trippykoala.objects.MainHUD;
import com.alderen.trippykoala.objects.ParallaxLayer;
import com.alderen.trippykoala.objects.Tree;
import com.alderen.trippykoala.objects.TruncGenerator;
import com.alderen.trippykoala.objects.obstacles.Obstacle;
import com.alderen.trippykoala.scene.GameScene;
import com.alderen.trippykoala.shaders.ColourShaderProgram;
import com.alderen.trippykoala.shaders.ShockwaveShaderProgram;
import com.alderen.trippykoala.util.GoogleAnalyticsManager;
import com.alderen.trippykoala.util.GooglePlayServicesManager;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/************************************************************
 * This class manage the Game flow.
 * Speed, level difficulty
 * apply shader effects when we eat differents leafs.
 ************************************************************/
public class GameManager implements IObjectListener {

  /**
   * Singleton vars *
   */
  private static final GameManager INSTANCE = new GameManager();

  /**
   * Obstacles keyed by hashCode(), so removeObstacle finds an entry by the same key; addObstacle
   * also makes this manager the obstacle's listener.
   */
  private HashMap<Integer, Obstacle> mObstacles = new HashMap<Integer, Obstacle>();

  /**
   * The instance is created once when the class loads; prepareManager resets its fields rather
   * than replacing it.
   */
  public static GameManager getInstance() {
    return INSTANCE;
  }

  /**
   * None means no effect is running, and getHigh only starts a queued effect at once when the
   * current value is None.
   */
  public enum HighType {
    None,
    Wavy,
    Coloury
  }

  /**
   * Instance of game scene
   **/
  private GameScene scene;

  /**
   * Seconds of play added by mainUpdater. It grows only while that handler is registered, so time
   * spent paused is not counted toward the level thresholds.
   */
  private float mTimeInGame;

  /**
   * Queue of values to use
   **/
  private Queue<HighType> useShaderQueue = new LinkedList<HighType>();

  /**
   * Values to use
   **/
  private HighType useShader = HighType.None;

  /**
   * Time elapsed in the current shader effect
   **/
  public float mShaderTime = 0;

  /**
   * the game can move
   **/
  public boolean moveallowed = true;

  /**
   * Shader time update handler
   **/
  private IUpdateHandler shaderUpdater;

  /**
   * shortcuts to losely coupled objects
   **/
  private Koala koala;
  /**
   * Set by prepareManager; setSpeed uses tree and backgroundParallax without null checks, while
   * koala is checked because stop() clears it.
   */
  private Tree tree;
  private ParallaxLayer backgroundParallax;
  private MainHUD hud;

  /**
   * Score manager
   **/
  private float score;

  /**
   * Previous high score
   **/
  private float previousHighScore;

  /**
   * Speed manager
   **/
  private float currentSpeed;

  /**
   * Time and level managers
   **/
  private boolean level0done;
  /**
   * Each levelNdone flag makes its step in updateGame fire once per round; prepareManager and
   * start() both clear them.
   */
  private boolean level1done;
  private boolean level2done;
  private boolean level3done;
  private boolean level4done;
  private boolean level5done;
  /**
   * Wall-clock start time, so the duration die() reports includes paused time, unlike mTimeInGame.
   */
  private Date startGame;
  private IUpdateHandler mainUpdater;
  /**
   * Registered on the scene rather than the engine, and replaced by resume() with a timer for the
   * remaining effect time.
   */
  private IUpdateHandler effectTimeHandler;

  /**
   * TRUE if the player is immune to the Wavy high
   */
  private boolean isLeaf1Immune;
  /**
   * TRUE if the player is immune to the Coloury high
   */
  private boolean isLeaf2Immune;

  /**
   * Number of life before death
   */
  private int numLife;

  /**
   * TRUE if at the beginning a life is given
   */
  private boolean hasALife;

  /**
   * Preparing variables and objects
   **/
  public static void prepareManager(Koala _koala, Tree _tree, ParallaxLayer _backgroundParallax, MainHUD _hud, GameScene _scene) {
    // Resets every per-round field on the shared instance, so obstacles and queued effects from an
    // earlier round are dropped.
    getInstance().mObstacles = new HashMap<Integer, Obstacle>();
    getInstance().mTimeInGame = 0;
    getInstance().useShaderQueue = new LinkedList<GameManager.HighType>();
    getInstance().useShader = GameManager.HighType.None;
    getInstance().mShaderTime = 0f;
    getInstance().moveallowed = true;
    getInstance().level0done = false;
    getInstance().level1done = false;
    getInstance().level2done = false;
    getInstance().level3done = false;
    getInstance().level4done = false;
    getInstance().level5done = false;
    getInstance().scene = _scene;
    getInstance().koala = _koala;
    getInstance().tree = _tree;
    getInstance().backgroundParallax = _backgroundParallax;
    getInstance().hud = _hud;
    // setScore pushes the value to the HUD, so hud must be assigned first.
    getInstance().setScore(0f);
    // Counts seconds into the current effect; resume() uses this count to work out how long the
    // effect has left.
    getInstance().shaderUpdater = new IUpdateHandler() {

      @Override
      public void reset() {
      }

      @Override
      public void onUpdate(float pSecondsElapsed) {
        GameManager.getInstance().mShaderTime += pSecondsElapsed;
      }
    };
    getInstance().mainUpdater = new IUpdateHandler() {

      @Override
      public void reset() {
      }

      @Override
      public void onUpdate(float pSecondsElapsed) {
        GameManager.getInstance().mTimeInGame += pSecondsElapsed;
        GameManager.getInstance().updateGame();
      }
    };
    // Stored best score, or 0 if none was saved; setHighscore compares the final score against it.
    getInstance().previousHighScore = getPreviousHighScore();

    // Perks: each immunity skips the matching high in onCollision, and a life lets the koala
    // survive one branch hit.
    getInstance().isLeaf1Immune = GooglePlayServicesManager.getInstance().isLeaf1Immune();
    getInstance().isLeaf2Immune = GooglePlayServicesManager.getInstance().isLeaf2Immune();
    getInstance().hasALife = GooglePlayServicesManager.getInstance().hasALife();

    if (getInstance().isLeaf1Immune) {
      getInstance().hud.showleaf1();
    }

    if (getInstance().isLeaf2Immune) {
      getInstance().hud.showleaf2();
    }

    if (getInstance().hasALife) {
      getInstance().numLife = 1;
      getInstance().hud.showlife();
    } else {
      getInstance().numLife = 0;
    }
  }

  /**
   * Return the previous HighScore
   **/
  private static float getPreviousHighScore() {
    // Reads the activity's private preferences under the key from the string resource, defaulting
    // to 0.
    SharedPreferences sharedPref = ResourcesManager.getInstance().activity.getPreferences(Context.MODE_PRIVATE);
    return sharedPref.getFloat(ResourcesManager.getInstance().activity.getString(R.string.saved_high_score), 0);
  }

  /**
   * Set the HighScore
   *
   * @param score New Highscore
   * @return True : New highscore False : no highscore change
   **/
  private boolean setHighscore(float score) {
    // The score always goes to the play services manager, but the local preference is written only
    // on a strictly higher score: previous 12 and score 12 returns false with no write.
    boolean isNewHighscore = false;
    GooglePlayServicesManager.getInstance().saveHighscore(score);
    if (score > previousHighScore) {
      previousHighScore = score;
      isNewHighscore = true;

      SharedPreferences sharedPref = ResourcesManager.getInstance().activity.getPreferences(Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPref.edit();
      editor.putFloat(ResourcesManager.getInstance().activity.getString(R.string.saved_high_score), score);
      editor.commit();
    }

    return isNewHighscore;
  }

  /**
   * Stop the game
   **/
  public void stop() {
    // Dropping the effect queue stops chained effects from starting. koala is nulled, so setSpeed
    // and hasTouchedKoala skip it afterwards.
    ResourcesManager.getInstance().engine.unregisterUpdateHandler(mainUpdater);
    useShader = HighType.None;
    useShaderQueue.clear();
    SoundManager.getInstance().stop();
    koala = null;
  }

  public void addObstacle(Obstacle obst) {
    obst.registerListener(this);
    mObstacles.put(obst.hashCode(), obst);
  }

  public void removeObstacle(Obstacle obst) {
    // The listener is cleared first, so the obstacle no longer reports collisions to this manager.
    obst.registerListener(null);
    mObstacles.remove(obst.hashCode());
  }

  /**
   * Start the game
   **/
  public void start() {
    // The starting speed of 60 is applied at once; updateGame raises it later.
    currentSpeed = 60f;
    setSpeed(currentSpeed);
    ResourcesManager.getInstance().engine.registerUpdateHandler(mainUpdater);
    startGame = new Date();
    mTimeInGame = 0;

    mShaderTime = 0;
    moveallowed = true;
    level0done = false;
    level1done = false;
    level2done = false;
    level3done = false;
    level4done = false;
    level5done = false;
  }

  /**
   * Main update
   **/
  private void updateGame() {
    // The else-if chain applies at most one level step per frame: the first whose threshold has
    // passed and whose flag is unset. The thresholds are 5, 15, 30, 50, 90 and 150 s. If a frame
    // jumps from 4 s to 16 s, LEVEL0 fires on that frame and LEVEL1 on the next.
    if (GameManager.getInstance().mTimeInGame > 5f && !level0done) {
      currentSpeed = 80f;
      tree.setLevel(TruncGenerator.LevelType.LEVEL0);
      level0done = true;
      setSpeed(currentSpeed);
    } else if (GameManager.getInstance().mTimeInGame > 15f && !level1done) {
      currentSpeed = 100f;
      tree.setLevel(TruncGenerator.LevelType.LEVEL1);
      level1done = true;
      setSpeed(currentSpeed);
    } else if (GameManager.getInstance().mTimeInGame > 30f && !level2done) {
      currentSpeed = 120f;
      tree.setLevel(TruncGenerator.LevelType.LEVEL2);
      level2done = true;
      setSpeed(currentSpeed);
    } else if (GameManager.getInstance().mTimeInGame > 50f && !level3done) {
      currentSpeed = 140f;
      tree.setLevel(TruncGenerator.LevelType.LEVEL3);
      level3done = true;
      setSpeed(currentSpeed);
    } else if (GameManager.getInstance().mTimeInGame > 90f && !level4done) {
      currentSpeed = 160f;
      tree.setLevel(TruncGenerator.LevelType.LEVEL4);
      level4done = true;
      setSpeed(currentSpeed);
    } else if (GameManager.getInstance().mTimeInGame > 150f && !level5done) {
      currentSpeed = 200f;
      tree.setLevel(TruncGenerator.LevelType.LEVEL5);
      level5done = true;
      setSpeed(currentSpeed);
    }
  }

  /**
   * Set speed of sound, background, tree and koala (0 stops the koala animation)
   **/
  public void setSpeed(float speed) {
    SoundManager.getInstance().setSpeed(speed);
    // The parallax rate is speed / 25 rounded down: 60 gives 2, 80 gives 3 and 200 gives 8.
    backgroundParallax.setParallaxChangePerSecond((int) Math.floor(speed / 25f));
    tree.setSpeed(speed);
    // Speed 0 is handled apart and stops the koala animation. Otherwise the koala gets 5000 /
    // speed rounded down: 60 gives 83 and 200 gives 25.
    if (speed == 0) {
      if (koala != null) {
        koala.stopAnimation();
      }
    } else {
      if (koala != null) {
        koala.setSpeed((long) Math.floor(5000.0 / speed));
      }
    }
  }

  /**
   * Method to pause the game
   **/
  public void pause() {
    // setSpeed(0) leaves currentSpeed untouched, so resume() can restore it. The effect timer is
    // reset and removed here; resume() builds its replacement.
    setSpeed(0f);
    moveallowed = false;
    ResourcesManager.getInstance().engine.unregisterUpdateHandler(mainUpdater);
    ResourcesManager.getInstance().engine.unregisterUpdateHandler(shaderUpdater);
    if (effectTimeHandler != null) effectTimeHandler.reset();
    scene.unregisterUpdateHandler(effectTimeHandler);
    SoundManager.getInstance().pause();
  }

  /**
   * Method to resume the game
   **/
  public void resume() {
    // Restores the speed kept in currentSpeed from before the pause.
    setSpeed(currentSpeed);
    moveallowed = true;
    ResourcesManager.getInstance().engine.registerUpdateHandler(mainUpdater);
    SoundManager.getInstance().resume();
    // The effect's time runs on, and the effect timer is replaced by one for its remaining time (so
    // a later pause stops it too). Paused 3.2 s into an effect, it fires after 1.8 s. With no effect
    // running it fires almost at once; getHighSub() then does nothing if the queue is empty.
    ResourcesManager.getInstance().engine.registerUpdateHandler(shaderUpdater);
    // Math.max also keeps the delay at 0.01 s if mShaderTime has already passed 5.
    scene.registerUpdateHandler(effectTimeHandler = new TimerHandler(Math.max(0.01f, useShader == HighType.None ? 0 : 5 - mShaderTime), new ITimerCallback() {

      @Override
      public void onTimePassed(final TimerHandler pTimerHandler) {
        useShader = GameManager.HighType.None;
        ResourcesManager.getInstance().mRenderTextureInitialized = false;
        ResourcesManager.getInstance().engine.unregisterUpdateHandler(shaderUpdater);
        SoundManager.getInstance().resetEffect();
        getHighSub();
      }
    }));
  }

  @Override
  public void onCollision(Obstacle currentObstacle) {
    // leaf1 adds 3 points. leaf2 and leaf3 subtract 1, floored at 0 by addScore, and start Coloury
    // or Wavy unless the matching immunity is held. Leaves are removed and recycled; branches stay
    // in place.
    switch (currentObstacle.getType()) {
      case leaf1:
        throwPoint(3, currentObstacle);
        currentObstacle.removeFromSection();
        currentObstacle.recycle();
        addScore(3f);
        ResourcesManager.getInstance().vibrate(25);
        break;
      case leaf2:
        throwPoint(-1, currentObstacle);
        currentObstacle.removeFromSection();
        currentObstacle.recycle();
        if (!isLeaf2Immune){
          getHigh(HighType.Coloury);
        }
        addScore(-1f);
        ResourcesManager.getInstance().vibrate(25);
        break;
      case leaf3:
        throwPoint(-1, currentObstacle);
        currentObstacle.removeFromSection();
        currentObstacle.recycle();
        if (!isLeaf1Immune){
          getHigh(HighType.Wavy);
        }
        addScore(-1f);
        ResourcesManager.getInstance().vibrate(25);
        break;
      case Branch1:
      case Branch2:
        // The test uses the value before the decrement. With one life, the first branch leaves 0
        // and hides the life icon without dying. The next hit sees 0 and calls die(). With no
        // life, the first hit is fatal.
        if (numLife-- <= 0) {
          die();
        }
        if (numLife <= 0) {
          hud.hideLife();
        }
        ResourcesManager.getInstance().vibrate(100);
        break;
      // Any other obstacle type is just removed and recycled, with no score change.
      default:
        currentObstacle.removeFromSection();
        currentObstacle.recycle();
        break;
    }
  }

  /**
   * The Koala died
   **/
  public void die() {
    // pause() freezes the handlers and speed first. playStars must come before stop(), which nulls
    // koala. setHighscore runs before gameOver, so on a new record previousHighScore passed on
    // equals score.
    pause();
    koala.playStars();
    stop();
    GoogleAnalyticsManager.getInstance().reportGameTiming((new Date()).getTime() - startGame.getTime());
    setHighscore(score);
    scene.gameOver(score, previousHighScore);
  }

  public boolean hasTouchedKoala(Obstacle obs) {
    // Returns false once stop() has cleared the koala.
    if (koala != null) {
      return obs.collidesWith(koala);
    }
    return false;
  }

  /**
   * Get power-up
   **/
  private void getHigh(HighType type) {
    // Each non-immune high is queued. It starts now only if no effect is running; otherwise the
    // running effect's timer polls it when it ends, so two leaves in quick succession give two
    // effects back to back, about 10 s in all.
    useShaderQueue.add(type);
    if (useShader == HighType.None) {
      getHighSub();
    }
  }

  /**
   * Get temporal shader power-up
   **/
  private void getHighSub() {
    // With an empty queue, useShader is left as it is, which is None when called from an expiring
    // timer.
    if (useShaderQueue.size() > 0) {
      useShader = useShaderQueue.poll();
      switch (getInstance().useShader()) {
        case Wavy:
          SoundManager.getInstance().setEffect1();
          ResourcesManager.getInstance().mRenderTextureSprite.setShaderProgram(ShockwaveShaderProgram.getInstance());
          break;
        case Coloury:
          SoundManager.getInstance().setEffect2();
          ResourcesManager.getInstance().mRenderTextureSprite.setShaderProgram(ColourShaderProgram.getInstance());
          break;
        case None:
        default:
          break;
      }
      // Restarts the effect clock, so resume()'s 5 - mShaderTime is measured from this effect's
      // start.
      mShaderTime = 0f;
      ResourcesManager.getInstance().engine.registerUpdateHandler(shaderUpdater);
      // When the timer fires, it clears the effect, marks the render texture uninitialised,
      // removes the clock and starts the next queued effect, if any.
      effectTimeHandler = new TimerHandler(5f, new ITimerCallback() {

        @Override
        public void onTimePassed(final TimerHandler pTimerHandler) {
          useShader = GameManager.HighType.None;
          ResourcesManager.getInstance().mRenderTextureInitialized = false;
          ResourcesManager.getInstance().engine.unregisterUpdateHandler(shaderUpdater);
          SoundManager.getInstance().resetEffect();
          getInstance().getHighSub();

        }
      });

      scene.registerUpdateHandler(effectTimeHandler);
    }
  }

  /**
   * Get the current value
   **/
  public HighType useShader() {
    return this.useShader;
  }

  /**
   * =========================================================================
   * Score managment ==========================================================================
   */

  /**
   * Set current score to HUD
   **/
  public void setScore(float _score) {
    score = _score;
    // The HUD shows the score truncated to an int; 2.9 would show as 2.
    hud.setScore((int) score);
  }

  /**
   * add _score to current score
   **/
  public void addScore(float _score) {
    score += _score;
    // Clamps at zero, so a score of 0 minus 1 stays 0.
    score = score <= 0 ? 0 : score;
    hud.setScore((int) score);
  }

  /**
   * throw points of a certain amount to the scene
   **/
  private void throwPoint(int points, Obstacle obs) {
    // Converts the obstacle's position from its parent's local coordinates to scene coordinates.
    // onCollision calls this before removeFromSection, while the obstacle still has its parent.
    float[] coord = obs.getParent().convertLocalToSceneCoordinates(obs.getX(), obs.getY());
    scene.throwPoint(points, coord[0], coord[1]);
  }
}
