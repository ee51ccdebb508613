package com.alderen.trippykoala.objects;

import com.alderen.trippykoala.GameActivity;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.managers.TutorialManager;
import com.alderen.trippykoala.objects.obstacles.Obstacle;
import com.alderen.trippykoala.objects.obstacles.ObstaclePool;
import com.alderen.trippykoala.objects.sections.DualTruncSection;
import com.alderen.trippykoala.objects.sections.TruncSection;
import com.alderen.trippykoala.objects.sections.TruncSectionPool;
import com.alderen.trippykoala.scene.BaseGameScene;

import java.util.EnumMap;
import java.util.Random;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Level generator behind Tree. Sections and obstacles come from one pool per type.
 *
 * Legal sequences (a section becomes current when the one below it is left, and Tree then needs the
 * same face on the same tree id): one trunk (plain or curve, tree 0) -> fork (tree 0, its outer left
 * face turns tree 1) -> two or more two-trunk rows (DualTruncSection, tree 0 and 1) -> a row whose
 * second trunk ends (EndTruncSection) -> one trunk again. The end row carries branches over both faces
 * of the ending trunk for its whole time as current row, so a koala still on it dies before the single
 * trunk becomes current.
 */
public class TruncGenerator
{
	public enum LevelType
	{
		LEVEL0, LEVEL1, LEVEL2, LEVEL3, LEVEL4, LEVEL5
	}

	// Per level (LevelType ordinal): chance of a leaf, share of bad leaves (leaf2/leaf3), chance of a branch,
	// share of snakes (Branch2) among branches, chance of a curve, chance of a fork.
	private static final float[] LEAF = {0.20f, 0.30f, 0.35f, 0.40f, 0.45f, 0.50f};
	private static final float[] BADLEAF = {0.20f, 0.30f, 0.35f, 0.40f, 0.45f, 0.50f};
	private static final float[] BRANCH = {0f, 0.12f, 0.18f, 0.24f, 0.30f, 0.36f};
	private static final float[] SNAKE = {0f, 0f, 0.30f, 0.40f, 0.50f, 0.50f};
	private static final float[] CURVE = {0f, 0.10f, 0.15f, 0.20f, 0.25f, 0.30f};
	private static final float[] FORK = {0f, 0f, 0.05f, 0.08f, 0.10f, 0.12f};

	// The fork's left trunk ends 28 left of its start, its right trunk 28 right.
	private static final float TRUNK_GAP = 56f;

	private VertexBufferObjectManager vbom;
	private EnumMap<TruncSection.SectionType, TruncSectionPool> sectionPools = new EnumMap<TruncSection.SectionType, TruncSectionPool>(TruncSection.SectionType.class);
	private EnumMap<Obstacle.ObstacleType, ObstaclePool> obstaclePools = new EnumMap<Obstacle.ObstacleType, ObstaclePool>(Obstacle.ObstacleType.class);
	private Random rd = new Random();
	private int level = 0;

	// Koala width and the height of its collision box (branches leave out its last 20)
	private float koalaWidth;
	private float koalaHitHeight;

	private boolean twoTrunks = false;
	private int dualsLeft = 0;
	// The row after a fork and the row after an end stay straight and without branches
	private boolean calmNext = false;
	private int sinceBranch = 2;
	// Sum of the X offsets handed out, kept near the middle of the screen
	private float drift = 0f;

	public TruncGenerator(BaseGameScene pScene, VertexBufferObjectManager _vbom)
	{
		this.vbom = _vbom;
		koalaWidth = ResourcesManager.getInstance().koala_region.getWidth();
		koalaHitHeight = Math.max(1f, ResourcesManager.getInstance().koala_region.getHeight() - 20f);
		for (TruncSection.SectionType type : TruncSection.SectionType.values())
		{
			if (type != TruncSection.SectionType.DualTruncSection)
			{
				sectionPools.put(type, new TruncSectionPool(type, vbom, type == TruncSection.SectionType.VanillaSection ? 10 : 2));
			}
		}
		for (Obstacle.ObstacleType type : Obstacle.ObstacleType.values())
		{
			obstaclePools.put(type, new ObstaclePool(type, vbom, type == Obstacle.ObstacleType.Branch1 ? 12 : 2));
		}
	}

	public void setLevel(LevelType type)
	{
		level = type.ordinal();
	}

	public TruncSection getRdVanillaSection()
	{
		return obtain(plainType());
	}

	public TruncSection getVanillaSection()
	{
		return obtain(TruncSection.SectionType.VanillaSection);
	}

	public TruncSection getVanillaSectionWithBranch(float x)
	{
		return getVanillaSectionWith(Obstacle.ObstacleType.Branch1, x);
	}

	public TruncSection getVanillaSectionWithLeaf1(float x)
	{
		return getVanillaSectionWith(Obstacle.ObstacleType.leaf1, x);
	}

	public TruncSection getVanillaSectionWithLeaf2(float x)
	{
		return getVanillaSectionWith(Obstacle.ObstacleType.leaf2, x);
	}

	private TruncSection getVanillaSectionWith(Obstacle.ObstacleType type, float x)
	{
		TruncSection sect = getVanillaSection();
		Obstacle obs = obstaclePools.get(type).obtainPoolItem();
		// The tutorial's obstacles report their collisions to the tutorial, not to the game
		TutorialManager.getInstance().addObstacle(obs);
		sect.attachObstacle(obs, x, meetY(obs, 153f));
		return sect;
	}

	public TruncSection getNewSection()
	{
		TruncSection sect;
		boolean calm = calmNext;
		calmNext = false;
		sinceBranch++;
		if (twoTrunks && dualsLeft == 0)
		{
			// The second trunk ends: only the first one goes on, so a koala left on the second must die here
			TruncSection s1 = obtain(plainType());
			TruncSection end = obtain(TruncSection.SectionType.EndTruncSection);
			addEndBranches(s1, end);
			sect = new DualTruncSection(0f, 0f, vbom, s1, end, TRUNK_GAP);
			twoTrunks = false;
			calmNext = true;
		}
		else if (twoTrunks)
		{
			dualsLeft--;
			// Both trunks curve together, so the second stays TRUNK_GAP away; the row before the end is straight
			TruncSection.SectionType curve = (calm || dualsLeft == 0) ? null : pickCurve(-40f, -16f);
			TruncSection s1 = obtain(curve != null ? curve : plainType());
			TruncSection s2 = obtain(curve != null ? curve : plainType());
			addObstacles(s1, s2, calm);
			sect = new DualTruncSection(0f, 0f, vbom, s1, s2, TRUNK_GAP);
		}
		else if (!calm && drift >= -12f && drift <= 12f && rd.nextFloat() < FORK[level])
		{
			sect = obtain(TruncSection.SectionType.ForkTruncSection);
			twoTrunks = true;
			dualsLeft = 2 + rd.nextInt(4);
			calmNext = true;
		}
		else
		{
			TruncSection.SectionType curve = calm ? null : pickCurve(-24f, 24f);
			sect = obtain(curve != null ? curve : plainType());
			addObstacles(sect, null, calm);
		}
		drift += sect.getSectionXOffset();
		return sect;
	}

	private TruncSection obtain(TruncSection.SectionType type)
	{
		return sectionPools.get(type).obtainPoolItem();
	}

	private TruncSection.SectionType plainType()
	{
		return rd.nextBoolean() ? TruncSection.SectionType.VanillaSection : TruncSection.SectionType.VanillaSection2;
	}

	/**
	 * A curve whose X offset keeps the drift within min..max, or null for a straight section.
	 */
	private TruncSection.SectionType pickCurve(float min, float max)
	{
		if (rd.nextFloat() >= CURVE[level]) {return null;}
		boolean left = drift - 12f >= min;
		boolean right = drift + 12f <= max;
		if (left && (!right || rd.nextBoolean())) {return TruncSection.SectionType.LeftCurveSection;}
		return right ? TruncSection.SectionType.RightCurveSection : null;
	}

	/**
	 * Lanes: 0 right face and 1 left face of s1, then 2 and 3 those of s2. On two trunks the inner lanes
	 * (1 and 2) overlap, so branches only go on the outer ones; never branches on two rows in a row.
	 */
	private void addObstacles(TruncSection s1, TruncSection s2, boolean calm)
	{
		int branchLane = -1;
		if (!calm && sinceBranch >= 2 && rd.nextFloat() < BRANCH[level])
		{
			branchLane = s2 == null ? rd.nextInt(2) : rd.nextInt(2) * 3;
			TruncSection sect = branchLane < 2 ? s1 : s2;
			int idx = branchLane % 2;
			// The snake's head points right, so it only grows on the right side of a trunk
			Obstacle obs = obstaclePools.get(idx == 1 && rd.nextFloat() < SNAKE[level] ? Obstacle.ObstacleType.Branch2 : Obstacle.ObstacleType.Branch1).obtainPoolItem();
			float y = meetY(obs, 142f + rd.nextFloat() * 22f);
			float lane = laneX(sect, idx, y, obs.getHeight());
			// Out of the trunk side, overlapping the koala on that face only
			sect.attachObstacle(obs, idx == 1 ? lane + 5f : lane + koalaWidth - 5f - obs.getWidth(), y);
			sinceBranch = 0;
		}
		if (rd.nextFloat() < LEAF[level])
		{
			int lane;
			do {lane = rd.nextInt(s2 == null ? 2 : 4);} while (lane == branchLane);
			TruncSection sect = lane < 2 ? s1 : s2;
			Obstacle.ObstacleType type = rd.nextFloat() >= BADLEAF[level] ? Obstacle.ObstacleType.leaf1 : rd.nextBoolean() ? Obstacle.ObstacleType.leaf2 : Obstacle.ObstacleType.leaf3;
			Obstacle obs = obstaclePools.get(type).obtainPoolItem();
			float y = meetY(obs, 142f + rd.nextFloat() * 22f);
			sect.attachObstacle(obs, laneX(sect, lane % 2, y, obs.getHeight()) + (koalaWidth - obs.getWidth()) * 0.5f, y);
		}
	}

	/**
	 * Two stacks of branches on each face of the ending trunk, from local y koalaHitHeight - 14 down to 24:
	 * they meet the koala while the row's y goes from 138 (it becomes current) to 172 (the next row has
	 * become current, one frame late). Two stacks, so a koala with a spare life is hit twice. The stack on
	 * the inner face starts 1 right of a koala on the first trunk's left face.
	 */
	private void addEndBranches(TruncSection s1, TruncSection end)
	{
		float[] xs = {laneX(s1, 1, 0f, 0f) + koalaWidth + 1f - TRUNK_GAP, laneX(end, 1, 0f, 0f) + 4f};
		for (int k = 0; k < 4; k++)
		{
			float y = koalaHitHeight - 14f;
			do
			{
				Obstacle obs = obstaclePools.get(Obstacle.ObstacleType.Branch1).obtainPoolItem();
				end.attachObstacle(obs, xs[k % 2], y);
				y += Math.max(1f, obs.getHeight());
			} while (y < 24f);
		}
	}

	/**
	 * Local y at which the obstacle's middle meets the middle of the koala's collision box when the
	 * section's y is sectionY.
	 */
	private float meetY(Obstacle obs, float sectionY)
	{
		return GameActivity.KOALA_HEIGHT + koalaHitHeight * 0.5f - obs.getHeight() * 0.5f - sectionY;
	}

	/**
	 * Koala's left edge in the section's own coordinates on face idx, when an obstacle at local y
	 * (height h) meets it: the section is put at that height for its position code, then back to 0,0.
	 */
	private float laneX(TruncSection sect, int idx, float y, float h)
	{
		sect.setPosition(0f, GameActivity.KOALA_HEIGHT + koalaHitHeight * 0.5f - h * 0.5f - y);
		float x = sect.listPositions.get(idx).getXCoord() - sect.getSectionXStartOffset();
		sect.setPosition(0f, 0f);
		return x;
	}
}
