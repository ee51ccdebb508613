/*
 * A leaf obstacle using the third leaf texture, with default collision and the shared pool
 * recycling path.
 */
package com.alderen.trippykoala.objects.obstacles;

import com.alderen.trippykoala.managers.GameManager;
import com.alderen.trippykoala.managers.ResourcesManager;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Leaf3Obstacle extends Obstacle{

	protected ObstaclePool pool = null;

	public Leaf3Obstacle(float pX, float pY, VertexBufferObjectManager vbo) {
		super(pX, pY, ResourcesManager.getInstance().leaf3_region, vbo);
	}
	
	@Override
	public void attachPool(ObstaclePool objectPool) {
		pool = objectPool;
	}
	
	/**
	 * The order matches the other obstacles: manager removal, then return to the pool if one was
	 * attached.
	 */
	@Override
	public void recycle() {
		GameManager.getInstance().removeObstacle(this);
		
		if (pool != null)
			pool.recyclePoolItem(this);
	}

	@Override
	public ObstacleType getType() {
		return ObstacleType.leaf3;
	}
}
