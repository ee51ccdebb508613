/*
 * Combines two existing sections into one entity drawn with the invisible reference region, so the
 * koala can move across two trunks side by side. The constructor links both children to this
 * entity for scene-Y lookups, merges their position lists and moves the second child right by the
 * given offset. It also re-parents all their obstacles onto itself. attachPool ignores the pool,
 * so recycle does all teardown itself: it recycles obstacles and children, then hides and detaches
 * this entity.
 */
package com.alderen.trippykoala.objects.sections;

import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.objects.AvailablePositions;
import com.alderen.trippykoala.objects.obstacles.Obstacle;

import java.util.ArrayList;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

/***********************************************
 * Section made of two trunc sections side by side
 */
 
public class DualTruncSection extends TruncSection {

	/**
	 * Horizontal shift of the second section in this entity's local space; also added to every
	 * position taken from it.
	 */
	public float mxOffsetSection2;
	
	public DualTruncSection(float pX, float pY,
			VertexBufferObjectManager vbo, TruncSection section1, TruncSection section2, float xOffsetSection2) {
		super(pX, pY, ResourcesManager.getInstance().referenceinvisiblesprite_region, vbo);
		listPositions = new ArrayList<AvailablePositions>();
		mxOffsetSection2 = xOffsetSection2;
		
		// Lets each child's getSectionY convert its own coordinates through this entity instead of
		// using its raw Y.
		section1.attachEntity(this);
		section2.attachEntity(this);
		
		childSections = new ArrayList<TruncSection>();
		childSections.add(section1);
		childSections.add(section2);
		
		//FIRST SECTION
		listPositions.addAll(section1.listPositions);
		
		//SECOND SECTION
		for(final AvailablePositions pos : childSections.get(1).listPositions) {
			// Each position of the second section is wrapped to report its x plus truncoffset and
			// its tree id plus one, so tree 0 there becomes tree 1 here and moveRight can jump
			// across.
			listPositions.add(new AvailablePositions(pos.faceLR, this, pos, mxOffsetSection2) {
				public float getXCoord() {return internalpos.getXCoord() + truncoffset;}
				public int getTreeId() {return internalpos.getTreeId() + 1;}
			});
		}
		attachChild(section1);
		attachChild(section2);
		// Runs before the obstacles are taken, so their scene coordinates already include the
		// offset.
		section2.setX(xOffsetSection2);
		
		//STEAL OBSTACLES
		stealSectionObsatcles(section1);
		stealSectionObsatcles(section2);
		
		//OTHER
		currentPosition = 1;
		height = 256.0f/8.0f;
		xOffset = section1.xOffset;
		xStartOffset = section1.xStartOffset;
	}

	public void disposeB() {
	}

	@Override
	public void attachPool(TruncSectionPool pl) {
		//DO NOTHING
	}

	@Override
	public void recycle() {
		// Stolen obstacles are recycled first, then each child's, then each child goes back to its
		// own pool; clearing childSections makes a second call skip the children.
		dettachObstacles();
		for(TruncSection section: childSections) {
			section.dettachObstacles();
			section.recycle();
			section.detachSelf();
		}
		childSections.clear();
		setIgnoreUpdate(true);
		setVisible(false);
		detachSelf();
	}

	@Override
	public boolean detachSelf() {
		// Children are detached before this entity.
		detachChildren();
		return super.detachSelf();
	}
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("DualTrunc\n");
		return str.toString();
	}

	private void stealSectionObsatcles(TruncSection section) {
		//convert x, y coordianates etc
		//add all the obstacles as children
		//remove obstacles from previous sections
		for(Obstacle obs : section.obstacles) {
			// With no scale or rotation, an obstacle at (5, 10) in section2 ends at (offset + 5,
			// 10) here.
			float[] coord = section.convertLocalToSceneCoordinates(new float[]{obs.getX(), obs.getY()});

			obs.setParentSection(this);
			section.detachChild(obs);
			attachChild(obs);
			obstacles.add(obs);
			coord = this.convertSceneToLocalCoordinates(coord);
			obs.setPosition(coord[0], coord[1]);
		}
		section.obstacles.clear();
	}
}
