/*
 * Pool that builds, hides and revives obstacles of one fixed type. On recycle an obstacle stops
 * updating, is hidden and leaves the scene; on obtain it is reset, which re-adds it to the game
 * manager, and its scale returns to 1.
 */
package com.alderen.trippykoala.objects.obstacles;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class ObstaclePool extends GenericPool<Obstacle>{
	
	private VertexBufferObjectManager vbom; // local reference
	private Obstacle.ObstacleType obstacleType;
	
	public ObstaclePool(Obstacle.ObstacleType type, VertexBufferObjectManager vbo, int initNbObject) {
		vbom = vbo;
		obstacleType = type;
		// Type and buffer manager must be set first because each preallocated item is built
		// through onAllocatePoolItem; an initNbObject of 5 creates five obstacles up front.
		batchAllocatePoolItems(initNbObject);
	}

	@Override
	protected Obstacle onAllocatePoolItem() {
		Obstacle obj; 
		// Every obstacle is created at the origin and linked back to this pool so that its recycle
		// can return it here.
		switch (obstacleType) {
		case leaf1:
			obj = new Leaf1Obstacle(0, 0, vbom);
			obj.attachPool(this);
			break;
		case leaf2:
			obj = new Leaf2Obstacle(0, 0, vbom);
			obj.attachPool(this);
			break;
		case leaf3:
			obj = new Leaf3Obstacle(0, 0, vbom);
			obj.attachPool(this);
			break;
		case Branch1:
			obj = new Branch1Obstacle(0, 0, vbom);
			obj.attachPool(this);
			break;
		case Branch2:
			obj = new Branch2Obstacle(0, 0, vbom);
			obj.attachPool(this);
			break;
		default:
			obj = new Leaf1Obstacle(0, 0, vbom);
			obj.attachPool(this);
			break;
		}
		
		return obj;
	}
	
	protected void onHandleRecycleItem(final Obstacle pObstacle) {

		pObstacle.setIgnoreUpdate(true);
		pObstacle.setVisible(false);
		pObstacle.detachSelf();
	}
	
	protected void onHandleObtainItem(final Obstacle pObstacle) {
		pObstacle.reset();
		pObstacle.setScale(1);
		
	}
}
