/* Stand-in for AndEngine GLES2 (not served here): how the screen is kept on while the game shows. */
package org.andengine.engine.options;

public enum WakeLockOptions {
	BRIGHT, SCREEN_BRIGHT, SCREEN_DIM, SCREEN_ON
}
