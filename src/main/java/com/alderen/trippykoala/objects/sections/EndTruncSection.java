/*
 * A pooled end-of-trunk section with two fixed positions, right-facing at x -21 and left-facing at
 * x 19, starting on the left-facing one.
 */
package com.alderen.trippykoala.objects.sections;

import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.objects.AvailablePositions;
import com.alderen.trippykoala.objects.Koala;

import java.util.ArrayList;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class EndTruncSection extends TruncSection {

	/**
	 * Stays null until TruncSectionPool calls attachPool after allocation.
	 */
	protected TruncSectionPool pool = null;
	
	public EndTruncSection(float pX, float pY, VertexBufferObjectManager vbo) {
		super(pX, pY, ResourcesManager.getInstance().bark4_region, vbo);
		listPositions = new ArrayList<AvailablePositions>();
		listPositions.add(new AvailablePositions(Koala.FaceLR.RIGHT, this) {
			public float getXCoord() {return -21.0f;}
		});
		listPositions.add(new AvailablePositions(Koala.FaceLR.LEFT, this) {
			public float getXCoord() {return 19.0f;}
		});
		childSections = null;
		currentPosition = 1;
		height = 256.0f/8.0f;
		xOffset = 12.0f;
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
		// Without a pool, only the obstacles are released and the section stays in the scene.
		if(pool != null) {
			pool.recyclePoolItem(this);
		}
	}

}
