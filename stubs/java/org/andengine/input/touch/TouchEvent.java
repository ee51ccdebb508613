/* Stand-in for AndEngine GLES2 (not served here): one touch (action, pointer, position) as it travels from
 * surface pixels to scene / camera-scene coordinates. The ACTION_* values are MotionEvent's. */
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;

	private int mPointerID;
	private float mX, mY;
	private int mAction;
	private MotionEvent mMotionEvent;

	public static TouchEvent obtain(float pX, float pY, int pAction, int pPointerID, MotionEvent pMotionEvent) {
		TouchEvent touchEvent = new TouchEvent();
		touchEvent.set(pX, pY, pAction, pPointerID, pMotionEvent);
		return touchEvent;
	}

	public void set(float pX, float pY, int pAction, int pPointerID, MotionEvent pMotionEvent) {
		mX = pX;
		mY = pY;
		mAction = pAction;
		mPointerID = pPointerID;
		mMotionEvent = pMotionEvent;
	}

	/**
	 * This is empty and obtain always allocates. AndEngine pools TouchEvents, so after recycle
	 * there a later obtain may hand out the same object again.
	 */
	public void recycle() {
	}

	public void set(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public void offset(float pDeltaX, float pDeltaY) {
		mX += pDeltaX;
		mY += pDeltaY;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public int getAction() { return mAction; }
	public int getPointerID() { return mPointerID; }
	public MotionEvent getMotionEvent() { return mMotionEvent; }
	public boolean isActionDown() { return mAction == TouchEvent.ACTION_DOWN; }
	public boolean isActionUp() { return mAction == TouchEvent.ACTION_UP; }
	public boolean isActionMove() { return mAction == TouchEvent.ACTION_MOVE; }
	public boolean isActionCancel() { return mAction == TouchEvent.ACTION_CANCEL; }
}
