/*
 * Animated koala sprite that loops a climbing animation and tweens between positions along
 * three-point paths. move compares the target with the stored position: the same tree on another
 * side gives a flat path, and another tree gives an arc whose midpoint is offset by the horizontal
 * distance. The very first call only stores the position. The sprite flips horizontally at the
 * path midpoint to face the new side. Each frame, onManagedUpdate sets x from the stored position
 * and asks the scene to shift the camera when the sprite leaves the screen horizontally.
 */
package com.alderen.trippykoala.objects;

import com.alderen.trippykoala.GameActivity;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.scene.BaseGameScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.IPathModifierListener;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseLinear;

public class Koala extends AnimatedSprite{

	/**
	 * Target of a move: x is coordX.getXCoord() plus xOffset, read anew each time because coordX
	 * is the position object itself; treeId decides between a side switch and a jump.
	 */
	public static class KoalaPosition{
		public int treeId;
		public float xOffset;
		public AvailablePositions coordX;
		public FaceLR faceLR;
		public Movement movement;
	}

	public enum FaceLR{
		LEFT,
		RIGHT
	}

	public enum Movement{
		SWITCHLEFT,
		SWITCHRIGHT,
		JUMPLEFT,
		JUMPRIGHT
	}
	/**
	 * The empty body means the superclass dispose is not run.
	 */
	@Override
	public void dispose() {


	}

	private KoalaPosition currentPosition;

	/**
	 * Fixed y from the constructor; every path starts and ends at this height.
	 */
	private float ycoordinate ; 
	private boolean inMovement =false; 
	private AnimatedSprite stars ; 

	private BaseGameScene scene; 

	/**
	 * Frame time in ms for climbing; it also sets each move's duration as animationSpeed/500
	 * seconds, so 250 ms gives 0.5 s.
	 */
	private long animationSpeed ; 
	
	public Koala( 
			final float pX, final float pY, 
			BaseGameScene pScene, 
			final VertexBufferObjectManager vbo,long animspeed) { 
		super(pX, pY, ResourcesManager.getInstance().koala_region, vbo);
		ycoordinate = pY; 
		stars = new AnimatedSprite(1, -7, ResourcesManager.getInstance().koalaStars_region, vbo);
		stars.setVisible(false);
		this.attachChild(stars);
		animationSpeed = animspeed ;
		climb(animationSpeed);
		// The koala attaches itself to the scene's Layer1, so constructing it is enough to show
		// it.
		pScene.Layer1.attachChild(this);

		scene = pScene ; 

	}

	// The fourth frame gets no display time while climbing
	private void climb(final long speed){
		animate(new long[]{speed,speed,speed,0});
	}
	
	public void playStars(){
		// Freezes on frame 3, the frame the climb cycle gives no time, and loops the star overlay
		// at 100 ms per frame.
		stopAnimation(3); 
		stars.setVisible(true);
		stars.animate(100);

	}

	public void setSpeed(long speed) 
	{
		animationSpeed =  speed ; 
		// Restarting the climb applies the new frame time at once; later moves also take their
		// duration from it.
		climb(animationSpeed);
	}

	//Makes the move
	public void move(final KoalaPosition newPos){

		// With no current position, nothing is animated; the sprite is placed by onManagedUpdate.
		if (currentPosition != null){

			// On the same tree and the same side, no path is built, but the position is still
			// replaced below.
			if (newPos.coordX.getTreeId() == currentPosition.treeId){

				if (newPos.faceLR != currentPosition.faceLR) //We are on the same tree but need to switch sides 
				{
					// Start, midpoint and end all lie at ycoordinate; moving from x 40 to 60
					// passes 50.
					Path path = new Path(3).to(currentPosition.xOffset + currentPosition.coordX.getXCoord(),ycoordinate).
							to((currentPosition.xOffset + currentPosition.coordX.getXCoord()) * 0.5f + (newPos.xOffset + newPos.coordX.getXCoord()) * 0.5f,  ycoordinate).
							to(newPos.xOffset + newPos.coordX.getXCoord(), ycoordinate);

					// LEFT sets scale 1 and RIGHT sets -1 when waypoint 1, the midpoint, starts,
					// so the flip happens mid-move.
					if (newPos.faceLR == FaceLR.LEFT){ 

						registerEntityModifier(new PathModifier(animationSpeed/500.0f, path, null, new IPathModifierListener() {

							@Override public void onPathStarted(PathModifier pPathModifier,IEntity pEntity) { }
							@Override public void onPathWaypointStarted(PathModifier pPathModifier,IEntity pEntity, int pWaypointIndex) {
								if(pWaypointIndex == 1){ 
									pEntity.setScaleX(1);}
							}
							@Override public void onPathWaypointFinished(PathModifier pPathModifier,IEntity pEntity, int pWaypointIndex) { }
							@Override public void onPathFinished(PathModifier pPathModifier,IEntity pEntity) { }
						}, EaseLinear.getInstance()));

					} else if( newPos.faceLR == FaceLR.RIGHT) {
						registerEntityModifier(new PathModifier(animationSpeed/500.0f, path, null, new IPathModifierListener() {

							@Override public void onPathStarted(PathModifier pPathModifier,IEntity pEntity) { }
							@Override public void onPathWaypointStarted(PathModifier pPathModifier,IEntity pEntity, int pWaypointIndex) {
								if(pWaypointIndex==1){
									pEntity.setScaleX(-1);}
							}
							@Override public void onPathWaypointFinished(PathModifier pPathModifier,IEntity pEntity, int pWaypointIndex) { }
							@Override public void onPathFinished(PathModifier pPathModifier,IEntity pEntity) { }
						}, EaseLinear.getInstance()));

					} 
				}
			} else {
				// The midpoint y is offset from ycoordinate by a quarter of the horizontal
				// distance; from x 40 to 80 the midpoint is (60, ycoordinate - 10).
				if (newPos.coordX.getTreeId() > currentPosition.treeId){
					// Copied to a final local so the anonymous listener can read it.
					final FaceLR koalafaces = newPos.faceLR ;
					Path bpath = new Path(3).to(currentPosition.xOffset + currentPosition.coordX.getXCoord(),ycoordinate).
							to((currentPosition.xOffset + currentPosition.coordX.getXCoord()) * 0.5f + (newPos.xOffset + newPos.coordX.getXCoord()) * 0.5f,ycoordinate-Math.abs( (newPos.xOffset + newPos.coordX.getXCoord() - currentPosition.xOffset-currentPosition.coordX.getXCoord())) * 0.25f).
							to(newPos.xOffset + newPos.coordX.getXCoord(), ycoordinate);
					registerEntityModifier(new PathModifier(animationSpeed/500.0f, bpath, null, new IPathModifierListener() {
						@Override public void onPathStarted(PathModifier pPathModifier,IEntity pEntity) { }
						@Override public void onPathWaypointStarted(PathModifier pPathModifier,
								IEntity pEntity, int pWaypointIndex) { 
							if(pWaypointIndex==1){
								if ( koalafaces == FaceLR.LEFT) 
									pEntity.setScaleX(1); 
								else 
									pEntity.setScaleX(-1); 
							}}
						@Override public void onPathWaypointFinished(PathModifier pPathModifier,
								IEntity pEntity, int pWaypointIndex) { }
						@Override public void onPathFinished(PathModifier pPathModifier,IEntity pEntity) { }
					}, EaseLinear.getInstance()));
				} else{
					final FaceLR koalafaces = newPos.faceLR ;
					Path bpath = new Path(3).to(currentPosition.xOffset + currentPosition.coordX.getXCoord(),ycoordinate).
							to((currentPosition.xOffset + currentPosition.coordX.getXCoord()) * 0.5f + (newPos.xOffset + newPos.coordX.getXCoord()) * 0.5f,ycoordinate-Math.abs((newPos.xOffset + newPos.coordX.getXCoord() - currentPosition.xOffset-currentPosition.coordX.getXCoord()) )* 0.25f).
							to(newPos.xOffset + newPos.coordX.getXCoord(),ycoordinate);
					registerEntityModifier(new PathModifier(animationSpeed/500.0f, bpath, null, new IPathModifierListener() {
						@Override public void onPathStarted(PathModifier pPathModifier,IEntity pEntity) { }
						@Override public void onPathWaypointStarted(PathModifier pPathModifier,
								IEntity pEntity, int pWaypointIndex) { 
							if(pWaypointIndex==1){
								if ( koalafaces == FaceLR.LEFT) 
									pEntity.setScaleX(1); 
								else 
									pEntity.setScaleX(-1); 
							}}
						@Override public void onPathWaypointFinished(PathModifier pPathModifier,
								IEntity pEntity, int pWaypointIndex) { }
						@Override public void onPathFinished(PathModifier pPathModifier,IEntity pEntity) { }
					}, EaseLinear.getInstance()));
				}
			}

		}
		// Stored even when no path starts, so the next move and onManagedUpdate use the new
		// target.
		currentPosition = newPos;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Sets x before super.onManagedUpdate runs the registered modifiers.
		if ( currentPosition != null && !inMovement) 
		{
			setX(currentPosition.xOffset + currentPosition.coordX.getXCoord());
		} 
		// A negative x shifts the camera by that amount. A right edge taken as x + 23 past
		// CAMERA_WIDTH shifts it by the overshoot; x 300 with width 320 gives 3.
		if ( mX < 0) {
			scene.adjustCamera( mX);
		} else if (mX + 23 > GameActivity.CAMERA_WIDTH) {
			scene.adjustCamera( mX + 23 - GameActivity.CAMERA_WIDTH);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

}
