/*
 * A pooled 96-high fork section with four positions whose x values slide as the section descends,
 * computed from its scene Y. Two positions lie on the main trunk. The other two, on the branching
 * tree, report themselves available only once the section has moved far enough down. At that same
 * point the left-facing main-trunk position switches its tree id from 0 to 1. recycle releases
 * obstacles and returns the section to its pool when one is set.
 */
package com.alderen.trippykoala.objects.sections;

import com.alderen.trippykoala.GameActivity;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.objects.AvailablePositions;
import com.alderen.trippykoala.objects.Koala;

import java.util.ArrayList;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ForkTruncSection extends TruncSection {

	protected TruncSectionPool pool = null;
	
	public ForkTruncSection(float pX, float pY, VertexBufferObjectManager vbo) {
		super(pX, pY, ResourcesManager.getInstance().barkfork_region, vbo);

		listPositions = new ArrayList<AvailablePositions>();
		listPositions.add(new AvailablePositions(Koala.FaceLR.RIGHT, this) {
			public float getXCoord() {
				// Progress is sceneY + 96 - 10 - KOALA_HEIGHT, scaled by 28/96 and floored; at
				// progress 48 that gives 14, so this right-facing x is -30 and the next
				// left-facing x is 38.
				return -16 - ((int) Math.floor(((section.getSectionY() + ForkTruncSection.this.height - 10.0f - GameActivity.KOALA_HEIGHT)/96.0*28.0)));}
		});
		listPositions.add(new AvailablePositions(Koala.FaceLR.LEFT, this) {
			public float getXCoord() {return 24 + ((int) Math.floor(((section.getSectionY() + ForkTruncSection.this.height - 10.0f - GameActivity.KOALA_HEIGHT)/96.0*28.0)));}
			public int getTreeId() {
				// Uses getY rather than getSectionY; once getY + 96 - KOALA_HEIGHT passes 63, this
				// position counts as tree 1.
				return section.getY() + ForkTruncSection.this.height - GameActivity.KOALA_HEIGHT > 63.0f ? 1:0;	
			}
		});
		
		listPositions.add(new AvailablePositions(Koala.FaceLR.RIGHT, this) {
			// This position moves at 9/96 per unit of progress; at progress 48 that is floor(4.5)
			// = 4, giving x -2.
			public float getXCoord() {return ((int) Math.floor(((section.getSectionY() + ForkTruncSection.this.height - 10.0f - GameActivity.KOALA_HEIGHT)/96.0*9.0)))*1 - 6;}
			public boolean isAvailable() {
				// False until the same 63 threshold used for the tree id switch.
				return section.getY() + ForkTruncSection.this.height - GameActivity.KOALA_HEIGHT > 63.0f;	
			}
			public int getTreeId() {return 1;}
		});
		
		listPositions.add(new AvailablePositions(Koala.FaceLR.LEFT, this) {
			// Left-facing position on tree 0 that drifts left as the section falls, using the same
			// 28/96 rate as the first position.
			public float getXCoord() {return 14 - ((int) Math.floor(((section.getSectionY() + ForkTruncSection.this.height - 10.0f - GameActivity.KOALA_HEIGHT)/96.0*28.0)));}
			public int getTreeId() {return 0;}
			public boolean isAvailable() {
				return section.getY() + ForkTruncSection.this.height - GameActivity.KOALA_HEIGHT > 63.0f;	
			}
		});
		
		childSections = null;
		currentPosition = 1;
		height = 96.0f;
		// Both offsets are -28, matching the 28-unit slope used above.
		xOffset = -28.0f;
		xStartOffset = -28.0f;
	}

	public void disposeB() {
	}

	@Override
	public void attachPool(TruncSectionPool pl) {
		pool = pl;
	}

	@Override
	public void recycle() {
		dettachObstacles();
		if(pool != null) {
			pool.recyclePoolItem(this);
		}
	}
	
}
