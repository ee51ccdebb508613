/*
 * A plain leaf obstacle that keeps the default sprite collision and supplies only its texture,
 * pool link and type.
 */
package com.alderen.trippykoala.objects.obstacles;

import com.alderen.trippykoala.managers.GameManager;
import com.alderen.trippykoala.managers.ResourcesManager;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Leaf1Obstacle extends Obstacle{
	
	protected ObstaclePool pool = null;

	public Leaf1Obstacle(float pX, float pY, VertexBufferObjectManager vbo) {
		super(pX, pY, ResourcesManager.getInstance().leaf1_region, vbo);
	}
	
	public void attachPool(ObstaclePool objectPool) {
		pool = objectPool;
	}
	
	/**
	 * Leaves the game manager's obstacle set first; an obstacle built outside a pool has a null
	 * pool and is only removed.
	 */
	public void recycle() {
		GameManager.getInstance().removeObstacle(this);
		
		if (pool != null)
			pool.recyclePoolItem(this);
	}

	@Override
	public ObstacleType getType() {
		return ObstacleType.leaf1;
	}

}
