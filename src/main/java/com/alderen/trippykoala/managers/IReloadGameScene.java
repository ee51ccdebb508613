package com.alderen.trippykoala.managers;

import org.andengine.engine.Engine;

/**
 * Implementers receive the engine as a parameter for reloading the scene.
 */
public interface IReloadGameScene {
	/**
	 * Reload the Game Scene with the main Engine
	 * 
	 * @param engine
	 *            The main engine
	 */
	public void reloadGameScene2(Engine engine);
}
