/* Stand-in for AndEngine GLES2 (not served here): scales a menu item while it is selected. The decorated item
 * is this entity's child at 0,0, so position and visibility set here apply to it; touch and size are the item's. */
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.IShape;
import org.andengine.input.touch.TouchEvent;

public class ScaleMenuItemDecorator extends Entity implements IMenuItem {
	private final IMenuItem mMenuItem;
	private final float mSelectedScale, mUnselectedScale;

	public ScaleMenuItemDecorator(IMenuItem pMenuItem, float pSelectedScale, float pUnselectedScale) {
		mMenuItem = pMenuItem;
		mSelectedScale = pSelectedScale;
		mUnselectedScale = pUnselectedScale;
		attachChild(pMenuItem);
		pMenuItem.setScale(pUnselectedScale);
	}

	public IMenuItem getMenuItem() { return mMenuItem; }

	@Override public int getID() { return mMenuItem.getID(); }
	@Override public float getWidth() { return mMenuItem.getWidth(); }
	@Override public float getHeight() { return mMenuItem.getHeight(); }

	@Override
	public void onSelected() {
		mMenuItem.setScale(mSelectedScale);
		mMenuItem.onSelected();
	}

	@Override
	public void onUnselected() {
		mMenuItem.setScale(mUnselectedScale);
		mMenuItem.onUnselected();
	}

	@Override public boolean contains(float pX, float pY) { return mMenuItem.contains(pX, pY); }
	@Override public boolean collidesWith(IShape pOtherShape) { return mMenuItem.collidesWith(pOtherShape); }

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return mMenuItem.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
