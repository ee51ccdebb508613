/* Stand-in for AndEngine GLES2 (not served here): scene-graph node with position, rotation, scale (about its
 * scale centre), colour/alpha, visibility, children (drawn in order), entity modifiers and update handlers.
 * Drawing issues no GL calls: onDraw runs the preDraw/draw/postDraw hooks of the visible tree. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.transformation.Transformation;

public class Entity implements IEntity {
	private static final Comparator<IEntity> ZINDEX_COMPARATOR = new Comparator<IEntity>() {
		@Override
		public int compare(IEntity pA, IEntity pB) {
			return Integer.compare(pA.getZIndex(), pB.getZIndex());
		}
	};

	protected float mX, mY;
	protected float mRotation;
	protected float mRotationCenterX, mRotationCenterY;
	protected float mScaleX = 1, mScaleY = 1;
	protected float mScaleCenterX, mScaleCenterY;
	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	protected boolean mVisible = true;
	protected boolean mIgnoreUpdate;
	protected boolean mCullingEnabled;
	protected boolean mDisposed;
	protected int mZIndex;
	protected IEntity mParent;
	protected ArrayList<IEntity> mChildren;
	private ArrayList<IEntityModifier> mEntityModifiers;
	private UpdateHandlerList mUpdateHandlers;

	public Entity() {
		this(0, 0);
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override public float getX() { return mX; }
	@Override public float getY() { return mY; }
	@Override public void setX(float pX) { mX = pX; }
	@Override public void setY(float pY) { mY = pY; }

	@Override
	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override public float getRotation() { return mRotation; }
	@Override public void setRotation(float pRotation) { mRotation = pRotation; }

	@Override public float getScaleX() { return mScaleX; }
	@Override public float getScaleY() { return mScaleY; }
	@Override public void setScale(float pScale) { mScaleX = mScaleY = pScale; }
	@Override public void setScale(float pScaleX, float pScaleY) { mScaleX = pScaleX; mScaleY = pScaleY; }
	@Override public void setScaleX(float pScaleX) { mScaleX = pScaleX; }
	@Override public void setScaleY(float pScaleY) { mScaleY = pScaleY; }

	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	@Override public float getAlpha() { return mAlpha; }
	@Override public void setAlpha(float pAlpha) { mAlpha = pAlpha; }

	@Override
	public void setColor(float pRed, float pGreen, float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	@Override
	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
		setColor(pRed, pGreen, pBlue);
		mAlpha = pAlpha;
	}

	@Override public boolean isVisible() { return mVisible; }
	@Override public void setVisible(boolean pVisible) { mVisible = pVisible; }
	@Override public boolean isIgnoreUpdate() { return mIgnoreUpdate; }
	@Override public void setIgnoreUpdate(boolean pIgnoreUpdate) { mIgnoreUpdate = pIgnoreUpdate; }
	@Override public void setCullingEnabled(boolean pCullingEnabled) { mCullingEnabled = pCullingEnabled; }
	@Override public int getZIndex() { return mZIndex; }
	@Override public void setZIndex(int pZIndex) { mZIndex = pZIndex; }

	// Tree

	@Override public boolean hasParent() { return mParent != null; }
	@Override public IEntity getParent() { return mParent; }
	@Override public void setParent(IEntity pEntity) { mParent = pEntity; }
	@Override public int getChildCount() { return mChildren == null ? 0 : mChildren.size(); }
	@Override public IEntity getChildByIndex(int pIndex) { return mChildren.get(pIndex); }

	@Override
	public void attachChild(IEntity pEntity) throws IllegalStateException {
		// No onAttached call reaches the child here, and the detach methods call no onDetached;
		// AndEngine calls both.
		if (pEntity.hasParent()) throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent: '" + pEntity.getParent().getClass().getSimpleName() + "'.");
		if (mChildren == null) mChildren = new ArrayList<IEntity>(4);
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(IEntity pEntity) {
		if (mChildren == null || !mChildren.remove(pEntity)) return false;
		pEntity.setParent(null);
		return true;
	}

	@Override
	public void detachChildren() {
		if (mChildren == null) return;
		IEntity[] children = mChildren.toArray(new IEntity[mChildren.size()]);
		mChildren.clear();
		for (IEntity child : children) {
			child.setParent(null);
		}
	}

	@Override
	public boolean detachSelf() {
		IEntity parent = mParent;
		return parent != null && parent.detachChild(this);
	}

	/** Stable sort of the children by z-index. */
	@Override
	public void sortChildren() {
		if (mChildren != null) Collections.sort(mChildren, Entity.ZINDEX_COMPARATOR);
	}

	// Modifiers and handlers

	@Override
	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		if (mEntityModifiers == null) mEntityModifiers = new ArrayList<IEntityModifier>(2);
		mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) {
		return mEntityModifiers != null && mEntityModifiers.remove(pEntityModifier);
	}

	@Override
	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		if (mUpdateHandlers == null) mUpdateHandlers = new UpdateHandlerList();
		mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers != null && mUpdateHandlers.remove(pUpdateHandler);
	}

	// Coordinates

	public Transformation getLocalToParentTransformation() {
		Transformation t = new Transformation();
		if (mScaleX != 1 || mScaleY != 1) {
			t.postTranslate(-mScaleCenterX, -mScaleCenterY).postScale(mScaleX, mScaleY).postTranslate(mScaleCenterX, mScaleCenterY);
		}
		if (mRotation != 0) {
			t.postTranslate(-mRotationCenterX, -mRotationCenterY).postRotate(mRotation).postTranslate(mRotationCenterX, mRotationCenterY);
		}
		return t.postTranslate(mX, mY);
	}

	@Override
	public Transformation getLocalToSceneTransformation() {
		// A new Transformation is built on each call; AndEngine keeps a cached one per entity.
		Transformation t = getLocalToParentTransformation();
		return mParent == null ? t : t.postConcat(mParent.getLocalToSceneTransformation());
	}

	/**
	 * AndEngine returns one shared temporary array that the next conversion overwrites; here each
	 * call gives a fresh array.
	 */
	@Override
	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		return convertLocalToSceneCoordinates(new float[] { pX, pY });
	}

	/** Returns a new array; pCoordinates stays as it is. */
	@Override
	public float[] convertLocalToSceneCoordinates(float[] pCoordinates) {
		float[] result = pCoordinates.clone();
		getLocalToSceneTransformation().transform(result);
		return result;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		return convertSceneToLocalCoordinates(new float[] { pX, pY });
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float[] pCoordinates) {
		float[] result = pCoordinates.clone();
		getLocalToSceneTransformation().invert().transform(result);
		return result;
	}

	// Update and draw

	@Override
	public final void onUpdate(float pSecondsElapsed) {
		if (!mIgnoreUpdate) onManagedUpdate(pSecondsElapsed);
	}

	/** Modifiers (last registered first; finished ones leave), update handlers, then the children that were attached when it began. */
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mEntityModifiers != null) {
			for (int i = mEntityModifiers.size() - 1; i >= 0; i--) {
				if (i >= mEntityModifiers.size()) continue;
				IEntityModifier modifier = mEntityModifiers.get(i);
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished() && modifier.isAutoUnregisterWhenFinished()) mEntityModifiers.remove(modifier);
			}
		}
		if (mUpdateHandlers != null) mUpdateHandlers.onUpdate(pSecondsElapsed);
		if (mChildren != null && !mChildren.isEmpty()) {
			IEntity[] children = mChildren.toArray(new IEntity[mChildren.size()]);
			for (IEntity child : children) {
				if (child.getParent() == this) child.onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public final void onDraw(GLState pGLState, Camera pCamera) {
		// mCullingEnabled is never read here, so an entity outside the camera still draws;
		// AndEngine skips a culled entity whose culling is on.
		if (mVisible) onManagedDraw(pGLState, pCamera);
	}

	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		pGLState.pushModelViewGLMatrix();
		onApplyTransformations(pGLState);
		preDraw(pGLState, pCamera);
		draw(pGLState, pCamera);
		postDraw(pGLState, pCamera);
		if (mChildren != null) {
			for (int i = 0; i < mChildren.size(); i++) mChildren.get(i).onDraw(pGLState, pCamera);
		}
		pGLState.popModelViewGLMatrix();
	}

	/** No GL matrix work here: positions are kept by the entities themselves. */
	protected void onApplyTransformations(GLState pGLState) { }
	protected void preDraw(GLState pGLState, Camera pCamera) { }
	protected void draw(GLState pGLState, Camera pCamera) { }
	protected void postDraw(GLState pGLState, Camera pCamera) { }

	/** Visible, updated, unrotated, unscaled, white and opaque again; modifiers restart; children reset too. Position stays. */
	@Override
	public void reset() {
		mVisible = true;
		mIgnoreUpdate = false;
		mCullingEnabled = false;
		mRotation = 0;
		mScaleX = mScaleY = 1;
		mRed = mGreen = mBlue = mAlpha = 1;
		if (mEntityModifiers != null) {
			for (IEntityModifier modifier : mEntityModifiers) modifier.reset();
		}
		if (mChildren != null) {
			for (int i = 0; i < mChildren.size(); i++) mChildren.get(i).reset();
		}
	}

	/**
	 * A second dispose is silent here; AndEngine throws AlreadyDisposedException.
	 */
	@Override public void dispose() { mDisposed = true; }
	@Override public boolean isDisposed() { return mDisposed; }
}
