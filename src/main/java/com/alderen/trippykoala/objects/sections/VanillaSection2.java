/*
 * A straight section identical to VanillaSection in positions, height and offsets but drawn with
 * another bark region; recycle releases obstacles and returns it to its pool.
 */
package com.alderen.trippykoala.objects.sections;

import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.objects.AvailablePositions;
import com.alderen.trippykoala.objects.Koala;

import java.util.ArrayList;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class VanillaSection2 extends TruncSection {

	protected TruncSectionPool pool = null;
	
	public VanillaSection2(float pX, float pY, VertexBufferObjectManager vbo) {
		super(pX, pY, ResourcesManager.getInstance().bark3_region, vbo);
		listPositions = new ArrayList<AvailablePositions>();
		listPositions.add(new AvailablePositions(Koala.FaceLR.RIGHT, this) {
			public float getXCoord() {return -16.0f;}
		});
		listPositions.add(new AvailablePositions(Koala.FaceLR.LEFT, this) {
			public float getXCoord() {return 24.0f;}
		});
		
		childSections = null;
		// Starts on index 1, the left-facing position at x 24.
		currentPosition = 1;
		height = 256.0f/8.0f;
		xOffset = 0.0f;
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
