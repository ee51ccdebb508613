/* Stand-in for AndEngine GLES2 (not served here): moves an entity by its velocity. */
package org.andengine.engine.handler.physics;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

public class PhysicsHandler implements IUpdateHandler {
	protected final IEntity mEntity;
	private boolean mEnabled = true;
	protected float mVelocityX, mVelocityY;

	public PhysicsHandler(IEntity pEntity) {
		mEntity = pEntity;
	}

	public boolean isEnabled() { return mEnabled; }
	public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }
	public float getVelocityX() { return mVelocityX; }
	public float getVelocityY() { return mVelocityY; }
	public void setVelocityX(float pVelocityX) { mVelocityX = pVelocityX; }
	public void setVelocityY(float pVelocityY) { mVelocityY = pVelocityY; }
	public void setVelocity(float pVelocityX, float pVelocityY) { mVelocityX = pVelocityX; mVelocityY = pVelocityY; }

	/**
	 * Only velocity moves the entity here; AndEngine's handler also applies acceleration and
	 * angular velocity.
	 */
	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mEnabled && (mVelocityX != 0 || mVelocityY != 0)) {
			mEntity.setPosition(mEntity.getX() + mVelocityX * pSecondsElapsed, mEntity.getY() + mVelocityY * pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		mVelocityX = mVelocityY = 0;
	}
}
