/*
 * Drives the scripted tutorial run as a shared singleton. prepareManager resets its state and
 * stores the scene's koala, tree, background and hint sprites, and it must run before start. start
 * sets a fixed speed and registers an engine updater that adds up elapsed time and calls
 * updateGame, which advances three steps by time and by the changeSide flags. Each step shows a
 * hand sprite; stopHand, called with the step number, hides it, asks the tree for the matching
 * tutorial section and records the time, and the next step begins some seconds later. Obstacles
 * report collisions here, which can throw points, show a thumb and queue shader highs that play
 * one after another for 1.5 s each.
 */
package com.alderen.trippykoala.managers;

import com.alderen.trippykoala.managers.GameManager.HighType;
import com.alderen.trippykoala.objects.Koala;
import com.alderen.trippykoala.objects.ParallaxLayer;
import com.alderen.trippykoala.objects.Tree;
import com.alderen.trippykoala.objects.obstacles.Obstacle;
import com.alderen.trippykoala.scene.TutorialScene;
import com.alderen.trippykoala.shaders.ColourShaderProgram;
import com.alderen.trippykoala.shaders.ShockwaveShaderProgram;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;

public class TutorialManager implements IObjectListener {

	public enum TutorialSectionType {
		Normal, rightBranch, rightGreenLeaf, leftOrangeLeaf
	}

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------
	private static final TutorialManager INSTANCE = new TutorialManager();

	/**
	 * Keyed by each obstacle's hashCode. removeObstacle looks up the same key.
	 */
	private HashMap<Integer, Obstacle> mObstacles = new HashMap<Integer, Obstacle>();

	private float mTimeInGame;

	// for power ups
	private Queue<HighType> useShaderQueue = new LinkedList<HighType>();
	private HighType useShader = HighType.None;
	/**
	 * Reset to 0 when a high starts, then grown each frame by shaderUpdater while that high lasts.
	 */
	public float mShaderTime = 0;

	private Koala koala;

	private Tree tree;

	private ParallaxLayer backgroundParallax;

	private TutorialScene scene;

	// ---------------------------------------------
	// STEPS
	// ---------------------------------------------

	public boolean moveallowed = true;

	/**
	 * Holds -1 before the step, 0 once updateGame shows the hand, and 1 after stopHand. Each later
	 * step waits for the previous flag to reach 1.
	 */
	public int changeSide1 = -1; // 0 stop started 1 finished

	/**
	 * Game time at which stopHand(1) ran; step 2 begins 5 s after it.
	 */
	private float step1Time = 0.0f;

	public int changeSide2 = -1; // 0 stop started 1 finished

	private float step2Time = 0.0f;

	public int changeSide3 = -1; // 0 stop started 1 finished

	private float step3Time = 0.0f;

	private float currentSpeed;

	private boolean finished = false;

	private Sprite leftHand;
	private Sprite rightHand;
	private Sprite thumb;

	// ---------------------------------------------
	// LISTENERS
	// ---------------------------------------------
	private IUpdateHandler mainUpdater;
	private IUpdateHandler shaderUpdater;

	// ---------------------------------------------
	// CLASS LOGIC
	// ---------------------------------------------

	public static TutorialManager getInstance() {
		return INSTANCE;
	}

	public static void prepareManager(Koala _koala, Tree _tree,
			ParallaxLayer _backgroundParallax, TutorialScene _scene,
			Sprite _leftHand, Sprite _rightHand, Sprite _thumb) {
		// Fresh map, queue and timers keep a new tutorial from seeing the last run's obstacles or
		// highs. The change flags and step times are reset in start instead.
		getInstance().mObstacles = new HashMap<Integer, Obstacle>();
		getInstance().mTimeInGame = 0.0f;
		getInstance().useShaderQueue = new LinkedList<HighType>();
		getInstance().useShader = HighType.None;
		getInstance().mShaderTime = 0.0f;
		getInstance().moveallowed = true;
		getInstance().scene = _scene;
		getInstance().koala = _koala;
		getInstance().tree = _tree;
		getInstance().backgroundParallax = _backgroundParallax;
		getInstance().leftHand = _leftHand;
		getInstance().rightHand = _rightHand;
		getInstance().thumb = _thumb;
		getInstance().shaderUpdater = new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				getInstance().mShaderTime = getInstance().mShaderTime
						+ pSecondsElapsed;
			}
		};
		getInstance().mainUpdater = new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				getInstance().mTimeInGame = getInstance().mTimeInGame
						+ pSecondsElapsed;
				getInstance().updateGame();
			}
		};
		getInstance().tree.setTutorial(true);
	}

 /**
  * Example: speed 50 gives a background change of floor(50/25) = 2 per second and a koala value of
  * floor(5000/50) = 100.
  */
 public void start(){
	 
		mTimeInGame = 0;
		
		// bottom parallax
		
		currentSpeed = 50.0f;
		setSpeed(currentSpeed);
		ResourcesManager.getInstance().engine
				.registerUpdateHandler(mainUpdater);
		
		changeSide1 = -1; // 0 stop started 1 finished

		step1Time = 0.0f;

		changeSide2 = -1; // 0 stop started 1 finished

		step2Time = 0.0f;

		changeSide3 = -1; // 0 stop started 1 finished

		step3Time = 0.0f;
		
		finished = false;
 }

	/**
	 * Called by updateGame once the last step ends. setSpeed(0) runs first because it still needs
	 * koala to stop the animation. After koala is cleared, hasTouchedKoala returns false for every
	 * obstacle.
	 */
	public void stop() {
		// bottom parallax
		setSpeed(0f);
		ResourcesManager.getInstance().engine
				.unregisterUpdateHandler(mainUpdater);
		getInstance().tree.setTutorial(false);
		koala = null;
		// A high cut short (back during it) must not keep the shader on after the tutorial.
		useShader = HighType.None;
	}

	public HighType useShader() {
		return useShader;
	}

	/**
	 * Every branch removes the obstacle from its section and recycles it. leaf1 throws +3 and a
	 * thumbs-up, leaf2 throws -1, a flipped thumb and the colour high, and leaf3 brings only the
	 * wave high.
	 */
	@Override
	public void onCollision(Obstacle currentObstacle) {
		switch (currentObstacle.getType()) {
		case leaf1:
			throwPoint(3, currentObstacle);
			currentObstacle.removeFromSection();
			currentObstacle.recycle();
			ResourcesManager.getInstance().vibrate(25);
			displayThumb(1);
			break;
		case leaf2:
			throwPoint(-1, currentObstacle);
			currentObstacle.removeFromSection();
			currentObstacle.recycle();
			getHigh(HighType.Coloury);
			displayThumb(-1);
			ResourcesManager.getInstance().vibrate(25);
			break;
		case leaf3:
			currentObstacle.removeFromSection();
			currentObstacle.recycle();
			getHigh(HighType.Wavy);
			ResourcesManager.getInstance().vibrate(25);
			break;
		default:
			currentObstacle.removeFromSection();
			currentObstacle.recycle();
			break;
		}
	}

	public void addObstacle(Obstacle obst) {
		// The listener lets the obstacle report collisions back to onCollision; removeObstacle
		// clears it with null.
		obst.registerListener(this);
		mObstacles.put(obst.hashCode(), obst);
	}

	public void removeObstacle(Obstacle obst) {
		obst.registerListener(null);
		mObstacles.remove(obst.hashCode());
	}

	public boolean hasTouchedKoala(Obstacle obs) {
		return (koala != null ? obs.collidesWith(koala) : false);
	}

	/**
	 * A new high starts at once only when none is running. Otherwise it waits in the queue until
	 * the running high's timer calls getHighSub.
	 */
	private void getHigh(HighType type) {
		useShaderQueue.add(type);
		if (useShader == HighType.None)
			getHighSub();
	}

	/**
	 * Example: hitting leaf2 and then leaf3 within 1.5 s plays Coloury for 1.5 s and then Wavy for
	 * 1.5 s. An empty queue leaves useShader at None.
	 */
	private void getHighSub() {
		if (useShaderQueue.size() > 0) {
			useShader = useShaderQueue.poll();
			switch (useShader) {
			case Wavy:
				ResourcesManager.getInstance().mRenderTextureSprite
						.setShaderProgram(ShockwaveShaderProgram.getInstance());
				break;
			case Coloury:
				ResourcesManager.getInstance().mRenderTextureSprite
						.setShaderProgram(ColourShaderProgram.getInstance());
				break;
			case None:
				break;
			default:
				break;
			}

			// mShaderTime restarts at 0 and grows by the elapsed seconds each frame while the
			// high lasts.
			mShaderTime = 0f;
			ResourcesManager.getInstance().engine
					.registerUpdateHandler(shaderUpdater);

			// The end timer is registered on the tutorial scene, while the time counter runs on
			// the engine.
			scene.registerUpdateHandler(new TimerHandler(1.5f,
					new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							useShader = HighType.None;
							ResourcesManager.getInstance().mRenderTextureInitialized = false;
							// disable shockwave shader
							ResourcesManager.getInstance().engine
									.unregisterUpdateHandler(shaderUpdater);
							getHighSub();
						}
					}));
		}

	}

	/**
	 * Example: the step 1 hand appears once t passes 1.5 s. If stopHand(1) runs at t = 4, step 2
	 * starts after 9; stopHand(2) at 11 starts step 3 after 16; and stopHand(3) at 18 ends the
	 * tutorial after 25.5. The returns allow at most one transition per frame.
	 */
	private void updateGame() {

		if (mTimeInGame > 1.5 && changeSide1 == -1) {
			// stopping stage 1
			changeSide1 = 0;
			animateLeftHand();
			return;
		} else if (mTimeInGame - step1Time > 5 && changeSide1 == 1
				&& changeSide2 == -1) {
			// stopping stage 2
			changeSide2 = 0;
			animateRightHand();
			return;
		} else if (mTimeInGame - step2Time > 5 && changeSide2 == 1
				&& changeSide3 == -1) {
			// stopping stage 3
			changeSide3 = 0;
			animateLeftHand();
			return;
		} else if (mTimeInGame - step3Time > 7.5 && changeSide3==1 && !finished) {
			// tutorial is over
			finished = true;
			stop();
			scene.showEndTutorial();
		}
	}

	public void setSpeed(float speed) {
		// floor(speed/25) means any speed under 25 gives no parallax change. A speed of 0 stops
		// the koala's animation instead of computing 5000/speed.
		backgroundParallax.setParallaxChangePerSecond((int) Math.floor(speed
				/ 25.0f));
		tree.setSpeed(speed);
		if (speed == 0)
			koala.stopAnimation();
		else
			koala.setSpeed((long) Math.floor(5000.0 / speed));
	}

	public void animateLeftHand() {
		leftHand.setVisible(true);
	}

	public void animateRightHand() {
		rightHand.setVisible(true);
	}

	/**
	 * Steps 1 and 3 both hide the left hand, matching the left-hand hint that updateGame shows for
	 * those steps. Any other step number does nothing.
	 */
	public void stopHand(int step) {
		if (step == 1) {
			tree.requestTutorialSection(TutorialSectionType.rightBranch);
			step1Time = mTimeInGame;
			leftHand.setVisible(false);
			changeSide1 = 1;
		} else if (step == 2) {
			tree.requestTutorialSection(TutorialSectionType.rightGreenLeaf);
			step2Time = mTimeInGame;
			rightHand.setVisible(false);
			changeSide2 = 1;

		}else if (step == 3) {
			tree.requestTutorialSection(TutorialSectionType.leftOrangeLeaf);
			step3Time = mTimeInGame;
			leftHand.setVisible(false);
			changeSide3 = 1;
			
		}
	}

	public void displayThumb(int updown) {
		// A negative value flips the thumb to point down. The one-shot 1.5 s timer then hides it
		// and unregisters itself.
		thumb.setFlippedVertical(updown < 0);
		thumb.setVisible(true);
		ResourcesManager.getInstance().engine
				.registerUpdateHandler(new TimerHandler(1.5f, false,
						new ITimerCallback() {
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								thumb.setVisible(false);
								ResourcesManager.getInstance().engine.unregisterUpdateHandler(pTimerHandler);

							}
						}));
	}
	
	private void throwPoint(int points, Obstacle obs)
	{
		// Converts the obstacle's position from its parent's local coordinates to scene
		// coordinates, so the points appear where the collision happened. getParent must be
		// non-null.
		float[] coord = obs.getParent().convertLocalToSceneCoordinates(obs.getX(), obs.getY());
		scene.throwPoint(points, coord[0], coord[1]);
	}

}
