/*
 * Callback through which an obstacle reports a collision to its listener.
 */
package com.alderen.trippykoala.managers;

import com.alderen.trippykoala.objects.obstacles.Obstacle;

public interface IObjectListener {
	
	public void onCollision(Obstacle currentObstacle);
}
