/*
 * Defines a branch obstacle that carries an animated head sprite, where a hit on either the branch
 * or the head counts. As with the other obstacles, attachPool stores the owning pool and recycle
 * removes the obstacle from the game manager before returning it there. When the other shape is a
 * koala, both the branch and the koala are compared as boxes cut 20 units short of their height.
 */
package com.alderen.trippykoala.objects.obstacles;

import com.alderen.trippykoala.managers.GameManager;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.objects.Koala;

import org.andengine.entity.primitive.Line;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;

public class Branch2Obstacle extends Obstacle{

	protected ObstaclePool pool = null;
	AnimatedSprite head;
	
	public Branch2Obstacle(float pX, float pY, VertexBufferObjectManager vbo) {
		super(pX, pY, ResourcesManager.getInstance().branch2_region, vbo);
		// The head is a child, so it moves with the branch and stays attached across recycling; it
		// sits at local (32, 3) and advances one frame every 150 ms.
		this.head = new AnimatedSprite(0, 0, ResourcesManager.getInstance().branch2_head_region, vbo);
		this.attachChild(head);
		this.head.setPosition(32, 3);
		this.head.animate(150);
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
		return ObstacleType.Branch2;
	}
	
	@Override
    public boolean collidesWith(IShape pOtherShape) {
        // The head is checked only when the body misses, and it uses its own default shape test,
        // so it gets no 20-unit trim.
        return collidesWithKoala(pOtherShape) || (this.head.collidesWith(pOtherShape));
    }
	
	public boolean collidesWithKoala(IShape pOtherShape)
	{
		return pOtherShape instanceof Koala ? checkCollisionKoala(this, (RectangularShape)pOtherShape) :
	    	   pOtherShape instanceof RectangularShape ? RectangularShapeCollisionChecker.checkCollision(this, (RectangularShape)pOtherShape) :
	           pOtherShape instanceof Line ? RectangularShapeCollisionChecker.checkCollision(this, (Line)pOtherShape) :
	           false;
	}
	
	public static boolean checkCollisionKoala(final RectangularShape pRectangularShapeA, final RectangularShape pRectangularShapeB) {
		final float[] VERTICES_COLLISION_TMP_A = new float[8];
		final float[] VERTICES_COLLISION_TMP_B = new float[8];

		// Unlike the single-box branch, this branch trims its own box as well as the koala's.
		fillVerticesKoala(pRectangularShapeA, VERTICES_COLLISION_TMP_A);
		fillVerticesKoala(pRectangularShapeB, VERTICES_COLLISION_TMP_B);

		return ShapeCollisionChecker.checkCollision(VERTICES_COLLISION_TMP_A, 4, VERTICES_COLLISION_TMP_B, 4);
	}
	
	public static void fillVerticesKoala(final RectangularShape pRectangularShape, final float[] pVertices) {
		RectangularShapeCollisionChecker.fillVertices(0, 0, pRectangularShape.getWidth(), pRectangularShape.getHeight() - 20, pRectangularShape.getLocalToSceneTransformation(), pVertices);
	}

}
