/* Stand-in for AndEngine GLES2 (not served here): a node of the scene graph. */
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.transformation.Transformation;

/**
 * Declares only part of AndEngine's IEntity, which also offers tags, user data, lookup of children
 * by tag, clearing of entity modifiers and more.
 */
public interface IEntity {
	float getX();
	float getY();
	void setX(float pX);
	void setY(float pY);
	void setPosition(float pX, float pY);
	float getRotation();
	void setRotation(float pRotation);
	float getScaleX();
	float getScaleY();
	void setScale(float pScale);
	void setScale(float pScaleX, float pScaleY);
	void setScaleX(float pScaleX);
	void setScaleY(float pScaleY);
	float getAlpha();
	void setAlpha(float pAlpha);
	void setColor(float pRed, float pGreen, float pBlue);
	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);
	boolean isVisible();
	void setVisible(boolean pVisible);
	boolean isIgnoreUpdate();
	void setIgnoreUpdate(boolean pIgnoreUpdate);
	void setCullingEnabled(boolean pCullingEnabled);
	int getZIndex();
	void setZIndex(int pZIndex);
	boolean hasParent();
	IEntity getParent();
	void setParent(IEntity pEntity);
	int getChildCount();
	IEntity getChildByIndex(int pIndex);
	void attachChild(IEntity pEntity) throws IllegalStateException;
	boolean detachChild(IEntity pEntity);
	void detachChildren();
	boolean detachSelf();
	void sortChildren();
	void registerEntityModifier(IEntityModifier pEntityModifier);
	boolean unregisterEntityModifier(IEntityModifier pEntityModifier);
	void registerUpdateHandler(IUpdateHandler pUpdateHandler);
	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);
	float[] convertLocalToSceneCoordinates(float pX, float pY);
	float[] convertLocalToSceneCoordinates(float[] pCoordinates);
	float[] convertSceneToLocalCoordinates(float pX, float pY);
	float[] convertSceneToLocalCoordinates(float[] pCoordinates);
	Transformation getLocalToSceneTransformation();
	void onUpdate(float pSecondsElapsed);
	void onDraw(GLState pGLState, Camera pCamera);
	void reset();
	void dispose();
	boolean isDisposed();
}
