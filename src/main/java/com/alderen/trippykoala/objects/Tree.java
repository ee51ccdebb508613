/*
 * Builds a climbable trunk from stacked sections and scrolls it vertically. An invisible sprite
 * acts as a cursor: each added section is placed at the cursor, and the cursor then moves up by
 * that section's height minus one and sideways by its x offset. The cursor and every queued
 * section share one vertical velocity, which setSpeed changes. When a section reports leaving the
 * screen, a new one is added on top and the oldest is polled and recycled, so the section count
 * stays the same. In tutorial mode, new sections follow a queue of requested types instead of the
 * generator.
 */
package com.alderen.trippykoala.objects;

import com.alderen.trippykoala.GameActivity;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.managers.TutorialManager;
import com.alderen.trippykoala.objects.sections.TruncSection;
import com.alderen.trippykoala.scene.BaseGameScene;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Tree implements IOutOfScreenListener
{
	//Used to change the speed of the game
	private Sprite invisibleSprite;
	/**
	 * setSpeed keeps this velocity equal to cstVelocity, so the cursor moves with the sections it
	 * places.
	 */
	private PhysicsHandler invisibleSpritePhysicsHandler;
	
	private float cstVelocity = 0f;
	
	private boolean isTutorial = false;
	
	private BaseGameScene scene;
	private VertexBufferObjectManager vbom;
	private TruncGenerator Generator;
	/**
	 * Horizontal offset built up from each section that stops being current; it is passed to every
	 * koala position this class computes.
	 */
	private float currentXOffset = 45;
	private float cursorX = 45f;
	private float cursorY = 200f;
	private float koalaHeight;
	
	private TruncSection currentSection;
	
	/**
	 * The head is the earliest-added and lowest section, which onSectionOutOfScreen removes.
	 */
	private Queue<TruncSection> trunc;
	
	public Tree(BaseGameScene pScene, VertexBufferObjectManager _vbom)
	{
		this.scene = pScene;
		this.vbom = _vbom;
		this.koalaHeight = GameActivity.KOALA_HEIGHT;
		
		this.cstVelocity = 0f;
		
		//Create the invisibleSprite
		createInvisibleSprite(cursorX, cursorY);
		
		Generator = new TruncGenerator(this.scene, this.vbom);
		
		trunc = new LinkedList<TruncSection>();
		
		// This must run last, because adding sections uses the sprite, the generator and the
		// queue.
		initialiseTree();
		
	}
	
	private void createInvisibleSprite(float _X, float _Y)
	{

		// create the representation of the invisible Sprite 
		// which is used to rule the speed of the game
		invisibleSprite = new Sprite(_X, _Y, ResourcesManager.getInstance().referenceinvisiblesprite_region, vbom);
        // creation of a physicsHandler to change the speed of the invisible sprite
        invisibleSpritePhysicsHandler = new PhysicsHandler(this.invisibleSprite);
        invisibleSprite.registerUpdateHandler(invisibleSpritePhysicsHandler);
        // The tree starts still and only moves once setSpeed is called.
        invisibleSpritePhysicsHandler.setVelocityY(0f);
		
		scene.attachChild(invisibleSprite);
	}
	
	public void onSectionOutOfScreen()
	{
		// The new section is placed from the cursor, not from the removed one, so adding first is
		// fine and the queue is never empty when poll runs.
		AddSection();
		//Need to delete the top of the Queue
		TruncSection sect = trunc.poll();
		
		sect.recycle();
	}
	
    public void onSectionBecameCurrent(TruncSection section)
    {
    	//Calculate the offset
    	int i = 1;
    	// On a later section, this searches for a free position on the same face and tree id as
    	// the koala's current one; the loop leaves i on the match.
    	if (currentSection != null)
    	{
    		AvailablePositions currentpos = currentSection.listPositions.get(currentSection.currentPosition);
    		int currenttree = currentpos.getTreeId();
    		for (i = 0; i < section.listPositions.size(); ++i)
    		{
    			if (section.listPositions.get(i).faceLR == currentpos.faceLR)
    			{
    				 if (section.listPositions.get(i).getTreeId() == currenttree)
    				 {
    					 //Found it 
    					 if (section.listPositions.get(i).isAvailable()){break;}
    				 }
    			}
    		}
    		// None is left when the koala's trunk ended under it (a tap onto an ending trunk in the
    		// frame before it ends): it is put on position 1, as at the start.
    		if (i == section.listPositions.size()) i = 1;
    		// The offset grows by the outgoing section's x offset, not the incoming one's.
    		this.currentXOffset += currentSection.getSectionXOffset();
    	}
    	else
    	{
    		//Need to be forced as it is getting constructed
    		i = 1;
    	}

    	section.currentPosition = i;
    	
    	currentSection = section;
    	
    	scene.updateKoala(section.listPositions.get(i).toKoalaPosition(this.currentXOffset));
    }
	
	public Koala.KoalaPosition moveLeft() 
	{ 
		return currentSection.moveLeft(currentXOffset);
	}
	
	public Koala.KoalaPosition moveRight() 
	{
		return currentSection.moveRight(currentXOffset);
	}
	
	public void AddSection()
	{
		// Requested types are used in order; when none are queued, a plain section is added.
		if (isTutorial)
		{
			TutorialManager.TutorialSectionType sect = TutorialManager.TutorialSectionType.Normal;
			if (!tutorialRequestedSection.isEmpty())
			{sect = tutorialRequestedSection.poll();}
			
			switch (sect)
			{	
				case Normal:
					AddVanillaSection();
					break;
				case rightBranch:
					AddRightBranchSection();
					break;
				case rightGreenLeaf:
					AddRightGreenLeafSection();
					break;
				case leftOrangeLeaf:
					AddLeftOrangeLeafSection();
					break;
				default:
					AddVanillaSection();
					break;
			}
		}
		else
		{
			this.AddSection(Generator.getNewSection());
		}
	}
	
	public void AddRdVanillaSection()
	{
		this.AddSection(Generator.getRdVanillaSection());
	}
	
	public void AddRightBranchSection()
	{
		this.AddSection(Generator.getVanillaSectionWithBranch(30f));
	}
	
	public void AddRightGreenLeafSection()
	{
		this.AddSection(Generator.getVanillaSectionWithLeaf1(21f));
	}
	
	public void AddLeftOrangeLeafSection()
	{
		this.AddSection(Generator.getVanillaSectionWithLeaf2(2f));
	}
	
	public void AddVanillaSection()
	{
		this.AddSection(Generator.getVanillaSection());
	}
	
	public void AddSection(TruncSection newSect)
	{
		// For example, with the cursor at y 200 and a section 100 high, the new y is 200 - 100 + 1
		// = 101, so neighbouring sections overlap by one pixel.
		float newXoffset = invisibleSprite.getX() + newSect.getSectionXOffset();
		float newXstartoffset = invisibleSprite.getX() + newSect.getSectionXStartOffset();
	
		float newYoffset = invisibleSprite.getY() - newSect.getSectionHeight() + 1;
		invisibleSprite.setPosition(newXoffset, newYoffset);

		newSect.registerListener(this);
		
		newSect.setCullingEnabled(false);
		
		// New sections take the current speed, so they scroll in step with those already placed.
		newSect.initialise(newXstartoffset, newYoffset, this.getSpeed());
		
		//Need to add these sections in order too
		this.scene.Layer2.attachChild(newSect);

		// Sorting after attaching keeps the layer's draw order in step with the sections' z-order.
		this.scene.Layer2.sortChildren();
		
		trunc.add(newSect);
	}
	
	private void initialiseTree()
	{
		for (int i =0; i < 9; i++)
		{
			AddRdVanillaSection();
		}
	}
	
	public float getX(){return invisibleSprite.getX();}
	
	float getY(){return invisibleSprite.getY();}
	
	public float getSpeed()
	{
		return this.cstVelocity;
	}
	
	public void setSpeed(float _speed)
	{
		this.cstVelocity = _speed;
		// Existing sections get the new speed directly, because sections pick up the speed only
		// once, when they are initialised.
		this.invisibleSpritePhysicsHandler.setVelocityY(_speed);
		
		//Update the speed of the trunk sections
		Iterator<TruncSection> iterator = trunc.iterator();
		while (iterator.hasNext())
		{
			TruncSection sect = iterator.next();
			sect.setSpeed(_speed);
		}
	}
	
	public void setLevel(TruncGenerator.LevelType type)
	{
		this.Generator.setLevel(type);
	}
	
	private Queue<TutorialManager.TutorialSectionType> tutorialRequestedSection;
	
	public void setTutorial(boolean tut)
	{
		this.isTutorial = tut;
		if (tut)
		{
			// The queue only exists after setTutorial(true), so requestTutorialSection must not be
			// called before that.
			tutorialRequestedSection = new LinkedList<TutorialManager.TutorialSectionType>();
		}
	}
	
	public void requestTutorialSection(TutorialManager.TutorialSectionType sect)
	{
		this.tutorialRequestedSection.add(sect);
	}

}
