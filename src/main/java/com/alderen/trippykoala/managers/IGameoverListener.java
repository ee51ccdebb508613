package com.alderen.trippykoala.managers;

/**
 * Implementers get one argument-free callback to restart the game.
 */
public interface IGameoverListener {
	/**
	 * Restart the game
	 */
	public void restartGame_romain();

}
