/*
 * Base sprite for all obstacles; subclasses supply texture, type and pool handling, and this class
 * reports the first koala contact to a single listener. The pool calls reset on obtain, which
 * re-adds the obstacle to the game manager and clears its touch flag and section link, pairing
 * with the removal in each recycle.
 */
package com.alderen.trippykoala.objects.obstacles;

import com.alderen.trippykoala.managers.GameManager;
import com.alderen.trippykoala.managers.IObjectListener;
import com.alderen.trippykoala.managers.TutorialManager;
import com.alderen.trippykoala.objects.sections.TruncSection;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Obstacle extends Sprite {
	
	private IObjectListener eventHandler; // event handler
	
	public enum ObstacleType {
		leaf1,
		leaf2,
		leaf3,
		Branch1,
		Branch2
	}
	
	private boolean hasTouchedKoala = false;
	private TruncSection parentSection = null;

	public Obstacle(float pX, float pY, ITextureRegion region,
			VertexBufferObjectManager vbo) {
		super(pX, pY, region, vbo);
	}
	
	public void registerListener(IObjectListener toAdd)
	{
		// A second call replaces the earlier listener rather than adding another.
		eventHandler = toAdd;
	}
	
	public void initialise(float pX, float pY)
	{
		this.setPosition(pX, pY);
	}
	
	public abstract void recycle();
	
	public abstract void attachPool(ObstaclePool objectPool);

	public abstract ObstacleType getType();
	
	@Override
	public void reset() {
		this.setPosition(0, 0);
		hasTouchedKoala = false;
		parentSection = null;
		GameManager.getInstance().addObstacle(this);
		super.reset();
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		// Notify the listener only on the first contact with the koala
		if (!hasTouchedKoala && (GameManager.getInstance().hasTouchedKoala(this) || TutorialManager.getInstance().hasTouchedKoala(this))) {
			hasTouchedKoala = true;
			if (eventHandler != null)
				eventHandler.onCollision(this);
		}
		
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	public void removeFromSection()
	{
		// Needs setParentSection since the last reset, because reset sets the section to null.
		parentSection.removeObstacle(this);
	}

	public void setParentSection(TruncSection _parentSection)
	{
		this.parentSection = _parentSection;
	}
}
