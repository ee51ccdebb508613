package com.alderen.trippykoala.scene;

import android.os.SystemClock;

import com.alderen.trippykoala.launcher.Phone;
import com.alderen.trippykoala.managers.GameManager;
import com.alderen.trippykoala.managers.SceneManager;
import com.alderen.trippykoala.objects.AvailablePositions;
import com.alderen.trippykoala.objects.Koala;
import com.alderen.trippykoala.objects.Tree;
import com.alderen.trippykoala.objects.obstacles.Branch1Obstacle;
import com.alderen.trippykoala.objects.obstacles.Branch2Obstacle;
import com.alderen.trippykoala.objects.obstacles.Obstacle;
import com.alderen.trippykoala.objects.sections.DualTruncSection;
import com.alderen.trippykoala.objects.sections.EndTruncSection;
import com.alderen.trippykoala.objects.sections.TruncSection;

import java.lang.reflect.Field;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;

/**
 * A player for the game tests. start() goes from the menu into a game as a returning player;
 * play() taps left or right of the koala (through Phone) at random and away from the branches it
 * sees coming, reading the koala's face and trunk from the tree's current section.
 */
class Player {
	final Phone phone;
	final GameScene game;
	final Random rd = new Random();
	/** Dodge the branches of an ending trunk too. */
	boolean dodgeEnds = true;
	float rightShare = 0.5f;
	/** Taps that moved the koala to another trunk. */
	int trunkJumps;
	private long lastTap;

	/** Presses Play in the menu (tutorial done, as the game stores it after the first run) and waits for the game. */
	static GameScene start(Phone phone) {
		phone.activity.getSharedPreferences("koala.prefs", 0).edit().putBoolean("playedtutorial", true).commit();
		phone.waitSeconds(5);
		phone.press("No sound");
		phone.press("Don't show again");
		phone.tap(60, 128);
		return waitForGame(phone, null);
	}

	/** Waits until a game other than the given one is shown (answering an ad dialog). */
	static GameScene waitForGame(Phone phone, GameScene old) {
		for (int i = 0; i < 200; i++) {
			if (SceneManager.getInstance().getCurrentScene() instanceof GameScene && SceneManager.getInstance().getCurrentScene() != old) {
				return (GameScene) SceneManager.getInstance().getCurrentScene();
			}
			phone.press("No, thanks");
			phone.waitSeconds(0.02f);
		}
		throw new AssertionError("no game");
	}

	/** The only obstacle of the section last added to the tree, its collisions handed to the game. */
	static Obstacle lastObstacle(GameScene game) {
		IEntity section = game.Layer2.getChildByIndex(game.Layer2.getChildCount() - 1);
		Obstacle obstacle = (Obstacle) section.getChildByIndex(0);
		GameManager.getInstance().addObstacle(obstacle);
		return obstacle;
	}

	/** Waits frame by frame until the obstacle has met the koala (and left the tree). */
	static void waitForHit(Phone phone, Obstacle obstacle) {
		for (int i = 0; i < 1000 && obstacle.hasParent(); i++) {
			phone.waitSeconds(0.01f);
		}
		if (obstacle.hasParent()) throw new AssertionError(obstacle.getType() + " never met the koala");
	}

	Player(Phone phone) {
		this.phone = phone;
		this.game = (GameScene) SceneManager.getInstance().getCurrentScene();
	}

	static boolean isEnd(IEntity row) {
		return row instanceof DualTruncSection && row.getChildByIndex(1) instanceof EndTruncSection;
	}

	TruncSection current() {
		try {
			Field f = Tree.class.getDeclaredField("currentSection");
			f.setAccessible(true);
			return (TruncSection) f.get(game.tree);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Position code: tree id * 2 + (1 when facing left). */
	static int code(AvailablePositions p) {
		return p.getTreeId() * 2 + (p.faceLR == Koala.FaceLR.LEFT ? 1 : 0);
	}

	/**
	 * For each position code, the scene y of the nearest branch seen coming for it, or -1000. A
	 * branch is for the face of its trunk it sticks out of (on two trunks: the outer faces). On an
	 * ending trunk the left face counts as nearer, so the koala leaves that first.
	 */
	float[] threats() {
		float[] y = {-1000, -1000, -1000, -1000};
		for (int i = 0; i < game.Layer2.getChildCount(); i++) {
			IEntity row = game.Layer2.getChildByIndex(i);
			for (int j = 0; j < row.getChildCount(); j++) {
				IEntity c = row.getChildByIndex(j);
				if (!(c instanceof Branch1Obstacle || c instanceof Branch2Obstacle)) continue;
				float[] at = c.convertLocalToSceneCoordinates(0, 0);
				if (at[1] < 80 || at[1] > (c instanceof Branch2Obstacle ? 188 : 172)) continue;
				if (isEnd(row)) {
					if (dodgeEnds) {
						y[2] = Math.max(y[2], at[1]);
						y[3] = Math.max(y[3], at[1] + 1);
					}
					continue;
				}
				TruncSection s = (TruncSection) row;
				float trunk = s.getX() - s.getSectionXStartOffset() + 11.5f
						+ (s.listPositions.get(0).getXCoord() + s.listPositions.get(1).getXCoord()) / 2;
				boolean left = at[0] + ((Sprite) c).getWidth() / 2 > trunk;
				int code = (left && row instanceof DualTruncSection ? 2 : 0) + (left ? 1 : 0);
				y[code] = Math.max(y[code], at[1]);
			}
		}
		return y;
	}

	/** The position code a tap would give, read from the current section without moving. */
	int after(boolean left) {
		TruncSection s = current();
		int kept = s.currentPosition;
		Koala.KoalaPosition p = left ? s.moveLeft(0) : s.moveRight(0);
		s.currentPosition = kept;
		return code(p.coordX);
	}

	/** Plays for the given seconds or until the game is over. */
	void play(float seconds) {
		long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
		while (SystemClock.uptimeMillis() < end && !game.gameOver) {
			phone.waitSeconds(0.02f);
			float speed = game.tree.getSpeed();
			TruncSection s = current();
			long now = SystemClock.uptimeMillis();
			// Taps one koala path apart (10 / speed s), and none in the last frames before two trunks
			// become one: a tap onto the ending trunk then is never seen by its branches, as the tree
			// switches on the koala's place at once and the branches meet its sprite later (Tree's limit)
			if (game.gameOver || speed == 0 || now - lastTap < 10000 / speed + 20
					|| isEnd(s) && s.getY() > 169 - 3 * speed / 120) continue;
			float[] y = threats();
			int at = code(s.listPositions.get(s.currentPosition)), l = after(true), r = after(false);
			// Away from a branch coming for the koala's place, to a place whose branch is further (or
			// none); else now and then a random tap, to a place no branch is coming for
			Boolean left = null;
			if (y[at] > -1000) {
				if (l != at && y[l] < y[at] && (r == at || y[l] <= y[r])) left = true;
				else if (r != at && y[r] < y[at]) left = false;
			} else if (rd.nextFloat() < 0.1f) {
				left = rd.nextFloat() >= rightShare;
				if (y[left ? l : r] > -1000) left = null;
			}
			if (left == null || (left ? l : r) == at) continue;
			lastTap = now;
			int tree = s.listPositions.get(s.currentPosition).getTreeId();
			phone.tap(left ? 1 : 119, 100);
			if (current() == s && s.listPositions.get(s.currentPosition).getTreeId() != tree) trunkJumps++;
		}
	}
}
