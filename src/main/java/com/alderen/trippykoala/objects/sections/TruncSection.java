/*
 * Base sprite for a trunk piece that falls at a set vertical speed through its own PhysicsHandler.
 * Each update it fires two one-shot callbacks on its listener: one when it drops below the camera
 * and one when it reaches the koala's height. It keeps the list of positions the koala can occupy
 * and an index of the current one. moveLeft and moveRight step through that list by facing and
 * tree id. It also owns obstacles attached as children. Subclasses fill the positions and sizes;
 * reset clears per-use state for pooling.
 */
package com.alderen.trippykoala.objects.sections;

import com.alderen.trippykoala.GameActivity;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.objects.AvailablePositions;
import com.alderen.trippykoala.objects.IOutOfScreenListener;
import com.alderen.trippykoala.objects.Koala;
import com.alderen.trippykoala.objects.obstacles.Obstacle;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/***********************************************
 * Base class for all trunc sections
 */
 
public abstract class TruncSection extends Sprite {
	
	/**
	 * Subclass constructors must fill this; the movement methods index it directly.
	 */
	public List<AvailablePositions> listPositions;
	
	/**
	 * One-shot flags that fire each callback once per use; cleared in reset.
	 */
	private boolean becameCurrent = false;
	private boolean outOfScreen = false;
	private PhysicsHandler physicsHandler;
	protected List<TruncSection> childSections;
	public int currentPosition;
	protected float height;
	protected float xOffset;
	protected float xStartOffset;
	/**
	 * A single listener slot; registerListener replaces any previous one, and reset clears it.
	 */
	IOutOfScreenListener tree;
	/**
	 * Set when the section is nested inside another entity, so getSectionY can report its scene Y.
	 */
	private Entity parentEntity = null;
	
	protected List<Obstacle> obstacles = new ArrayList<Obstacle>();
	
	
	public enum SectionType {
		VanillaSection,
		VanillaSection2,
		RightCurveSection,
		LeftCurveSection,
		ForkTruncSection,
		EndTruncSection,
		DualTruncSection,
	}
	
	public TruncSection(float pX, float pY, ITextureRegion region,
			VertexBufferObjectManager vbo) {
		super(pX, pY, region, vbo);
		createPhysics();
	}
	
	public TruncSection(float pX, float pY,
			VertexBufferObjectManager vbo) {
		super(pX, pY, ResourcesManager.getInstance().referenceinvisiblesprite_region, vbo);
		createPhysics();
	}

	private void createPhysics() {
		physicsHandler = new PhysicsHandler(this);
		// Registering the handler makes the velocity move the sprite on every update.
		registerUpdateHandler(physicsHandler);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Fires once the top edge passes CAMERA_HEIGHT + 10.
		if(!outOfScreen && getY() > GameActivity.CAMERA_HEIGHT + 10) {
			outOfScreen = true;
			if(tree != null) {
				tree.onSectionOutOfScreen();
			}
		}
		// Fires once the bottom edge, less 10, passes KOALA_HEIGHT; with height 32 and
		// KOALA_HEIGHT k, that is when Y > k - 22.
		if(!becameCurrent && getY() + height - 10.0f > GameActivity.KOALA_HEIGHT) {
			becameCurrent = true;
			if(tree != null) {
				tree.onSectionBecameCurrent(this);
			}
		}
		// An IndexOutOfBoundsException raised while updating handlers or children ends that
		// frame's update silently.
		try{
			super.onManagedUpdate(pSecondsElapsed);
		}catch(IndexOutOfBoundsException I) {}
	}


	public void registerListener(IOutOfScreenListener toAdd) {
		tree = toAdd;
	}


	public void initialise(float pX, float pY, float speed) {
		setPosition(pX, pY);
		// Y speed only; X never moves through physics.
		physicsHandler.setVelocityY(speed);
	}
	
	@Override
	public void reset() {
		setPosition(0, 0);
		physicsHandler.setVelocityY(0);
		becameCurrent = false;
		outOfScreen = false;
		tree = null;
		parentEntity = null;
		super.reset();		
	}

	@Override
	public String toString() {
		return "";
	}
	
	public void attachEntity(Entity ent) {
		parentEntity = ent;
	}

	public float getSectionY() {
		// Converts this section's own position through the parent, which gives its Y in the scene.
		return parentEntity == null ? super.getY() : 
			parentEntity.convertLocalToSceneCoordinates(getX(), getY())[1];
	}
	
	public abstract void attachPool(TruncSectionPool pl);
	public abstract void disposeB();
	public abstract void recycle();


	/****************************************************
	 * Movement methods
	 */
    
    public Koala.KoalaPosition moveLeft(float xOffset) {
    	
    	// If facing left, switch to the right-facing position on the same tree; if facing right,
    	// jump to the left-facing position on tree - 1. The first match in list order wins. From
    	// index 1 (left, tree 0) a plain section switches to index 0; a second moveLeft finds no
    	// tree -1 and falls through.
    	AvailablePositions currpos = listPositions.get(currentPosition);
    	
    	if(currpos.faceLR != Koala.FaceLR.RIGHT) {
    		int i=0;
    		for(AvailablePositions pos : listPositions) {
    			if(pos.getTreeId() == currpos.getTreeId() && pos.faceLR == Koala.FaceLR.RIGHT) {
    				Koala.KoalaPosition newpos = pos.toKoalaPosition(xOffset);
    				newpos.movement = Koala.Movement.SWITCHLEFT;
    				currentPosition = i;
    				return newpos;
    			}
    			i++;
    		}
    	}
    	else {
    		if(currpos.getTreeId() != 0) {
    			int i=0;
	    		for(AvailablePositions pos : listPositions) {
	    			if(pos.getTreeId() == currpos.getTreeId()-1 && pos.faceLR == Koala.FaceLR.LEFT) {
	    				Koala.KoalaPosition newpos = pos.toKoalaPosition(xOffset);
	    				newpos.movement = Koala.Movement.JUMPLEFT;
	    				currentPosition = i;
	    				return newpos;
	    			}
	    			i++;
	    		}
    		}
    	}
    	
    	//FAILSAFE
    	return listPositions.get(currentPosition).toKoalaPosition(xOffset);
    }

    public Koala.KoalaPosition moveRight(float xOffset) {
    	
    	// If facing left, jump to the right-facing position on tree + 1; otherwise switch to the
    	// left-facing position on the same tree. In a dual section, section1's left side jumps to
    	// section2's right side, tree 1.
    	AvailablePositions currpos = listPositions.get(currentPosition);
    	
    	if(currpos.faceLR == Koala.FaceLR.LEFT) {
    		int i=0;
    		for(AvailablePositions pos : listPositions) {
    			if(pos.getTreeId() == currpos.getTreeId()+1 && pos.faceLR == Koala.FaceLR.RIGHT) {
    				Koala.KoalaPosition newpos = pos.toKoalaPosition(xOffset);
    				newpos.movement = Koala.Movement.JUMPRIGHT;
    				currentPosition = i;
    				return newpos;
    			}
    			i++;
    		}
    	}
    	else {
			int i=0;
    		for(AvailablePositions pos : listPositions) {
    			if(pos.getTreeId() == currpos.getTreeId() && pos.faceLR == Koala.FaceLR.LEFT) {
    				Koala.KoalaPosition newpos = pos.toKoalaPosition(xOffset);
    				newpos.movement = Koala.Movement.SWITCHRIGHT;
    				currentPosition = i;
    				return newpos;
    			}
    			i++;
    		}
    	}
    	
    	//FAILSAFE
    	return listPositions.get(currentPosition).toKoalaPosition(xOffset);
    }
    
    public AvailablePositions getCurrentPositions() {
    	return listPositions.get(currentPosition);
    }
    
    public float getSectionHeight() {
    	return height;
    }
    
    public float getSectionXOffset()  {
    	return xOffset;
    }
    
    public float getSectionXStartOffset()  {
    	return xStartOffset;
    }
    
    public void setSpeed(float speed) {
		physicsHandler.setVelocityY(speed);
	}

    
    /*************************************
     * OBSTACLES STUFF ETC
     */
    
	public void attachObstacle(Obstacle obs, float x, float y) {
		// x and y are in this section's local space; the obstacle is tracked so dettachObstacles
		// and recycle release it.
		obs.setParentSection(this);
		attachChild(obs);
		obstacles.add(obs);
		obs.setPosition(x, y);
	}

	public void dettachObstacles() {
		if(obstacles!=null) {
			// Recycles each obstacle, then empties the list.
			for(Obstacle obs : obstacles) {
				obs.recycle();
			}
			obstacles.clear();
		}
	}
	
	public void removeObstacle(Obstacle obstacle) {
		if(obstacles != null) {
			// Only drops the tracking entry; the obstacle stays attached as a child.
			obstacles.remove(obstacle);
		}
	}

}
