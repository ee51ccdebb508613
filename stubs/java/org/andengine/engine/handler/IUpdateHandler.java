/* Stand-in for AndEngine GLES2 (not served here): something updated once per engine frame. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
