package com.alderen.trippykoala.managers;

/**
 * Implementers get one argument-free callback, fired to pause the game.
 */
public interface IHUDListener {
	/**
	 * Pause the game
	 */
	public void pauseGame_romain();
}
