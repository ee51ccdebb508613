/*
 * Defines a static branch obstacle that gives the koala a shortened hit box. The pool that created
 * it passes itself in through attachPool, and recycle removes the obstacle from the game manager
 * before handing it back to that pool. collidesWith sends a koala to checkCollisionKoala, which
 * builds this sprite's full scene-space box and the koala's trimmed box and compares the two
 * quads.
 */
package com.alderen.trippykoala.objects.obstacles;

import com.alderen.trippykoala.managers.GameManager;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.objects.Koala;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public class Branch1Obstacle extends Obstacle{
	
	protected ObstaclePool pool = null;

	public Branch1Obstacle(float pX, float pY, VertexBufferObjectManager vbo) {
		super(pX, pY, ResourcesManager.getInstance().branch1_region, vbo);
	}
	
	@Override
	public void attachPool(ObstaclePool objectPool) {
		pool = objectPool;
	}
	
	@Override
	public void recycle() {
		GameManager.getInstance().removeObstacle(this);
		
		if (pool != null)
			pool.recyclePoolItem(this);
	}

	@Override
	public ObstacleType getType() {
		return ObstacleType.Branch1;
	}
	
	@Override
    public boolean collidesWith(IShape pOtherShape) {
        // Koala is tested before the general rectangle case so that it takes the trimmed path; a
        // shape that is neither a rectangle nor a line never collides.
        return pOtherShape instanceof Koala ? checkCollisionKoala(this, (RectangularShape)pOtherShape) :
        	   pOtherShape instanceof RectangularShape ? RectangularShapeCollisionChecker.checkCollision(this, (RectangularShape)pOtherShape) :
               pOtherShape instanceof Line ? RectangularShapeCollisionChecker.checkCollision(this, (Line)pOtherShape) :
               false;
    }
	
	public static boolean checkCollisionKoala(final RectangularShape pRectangularShapeA, final RectangularShape pRectangularShapeB) {
		final float[] VERTICES_COLLISION_TMP_A = new float[8];
		final float[] VERTICES_COLLISION_TMP_B = new float[8];

		RectangularShapeCollisionChecker.fillVertices(pRectangularShapeA, VERTICES_COLLISION_TMP_A);
		fillVerticesKoala(pRectangularShapeB, VERTICES_COLLISION_TMP_B);

		return ShapeCollisionChecker.checkCollision(VERTICES_COLLISION_TMP_A, 4, VERTICES_COLLISION_TMP_B, 4);
	}
	
	public static void fillVerticesKoala(final RectangularShape pRectangularShape, final float[] pVertices) {
		// The local box runs from y 0 to height minus 20, so a koala 80 high is tested as if it
		// were 60 high before the scene transform is applied.
		RectangularShapeCollisionChecker.fillVertices(0, 0, pRectangularShape.getWidth(), pRectangularShape.getHeight() - 20, pRectangularShape.getLocalToSceneTransformation(), pVertices);
	}

}
