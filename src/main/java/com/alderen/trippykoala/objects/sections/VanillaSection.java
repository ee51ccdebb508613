/*
 * A pooled straight section, 32 high, with positions at x -16 (facing right) and 24 (facing left),
 * starting on the left one; recycle releases obstacles and returns it to its pool.
 */
package com.alderen.trippykoala.objects.sections;

import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.objects.AvailablePositions;
import com.alderen.trippykoala.objects.Koala;

import java.util.ArrayList;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class VanillaSection extends TruncSection {
		
	protected TruncSectionPool pool = null;
	
	public VanillaSection(float pX, float pY, VertexBufferObjectManager vbo) {
		super(pX, pY, ResourcesManager.getInstance().bark1_region, vbo);
		listPositions = new ArrayList<AvailablePositions>();
		listPositions.add(new AvailablePositions(Koala.FaceLR.RIGHT, this) {
			public float getXCoord() {return -16.0f;}
		});
		listPositions.add(new AvailablePositions(Koala.FaceLR.LEFT, this) {
			public float getXCoord() {return 24.0f;}
		});

		childSections = null;
		currentPosition = 1;
		height = 256.0f/8.0f;
		xOffset = 0.0f;
		// Start offset -1 with no horizontal shift, the same as VanillaSection2 and
		// EndTruncSection.
		xStartOffset = -1.0f;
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
		// Without a pool, only the obstacles are released.
		if(pool != null) {
			pool.recyclePoolItem(this);
		}
	}
}
