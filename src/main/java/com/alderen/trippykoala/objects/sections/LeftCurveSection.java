/*
 * A pooled section whose two positions drift left as it falls, both sharing the same slide. The
 * slide is progress times 12/36, floored, where progress is sceneY + 32 - 10 - KOALA_HEIGHT.
 * recycle releases obstacles and returns the section to its pool when one is set.
 */
package com.alderen.trippykoala.objects.sections;

import com.alderen.trippykoala.GameActivity;
import com.alderen.trippykoala.managers.ResourcesManager;
import com.alderen.trippykoala.objects.AvailablePositions;
import com.alderen.trippykoala.objects.Koala;

import java.util.ArrayList;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LeftCurveSection extends TruncSection {
	
	protected TruncSectionPool pool = null;
	
	public LeftCurveSection(float pX, float pY, VertexBufferObjectManager vbo) {
		super(pX, pY, ResourcesManager.getInstance().barkLeft_region, vbo);

		listPositions = new ArrayList<AvailablePositions>();
		listPositions.add(new AvailablePositions(Koala.FaceLR.RIGHT, this) {
			// At progress 18 the shift is floor(6) = 6, giving x -22 here and 18 on the
			// left-facing position.
			public float getXCoord() {return -16 - ((int) Math.floor(((section.getSectionY() + LeftCurveSection.this.height - 10.0f - GameActivity.KOALA_HEIGHT)/36.0*12.0)));}
		});
		listPositions.add(new AvailablePositions(Koala.FaceLR.LEFT, this) {
			public float getXCoord() {return 24 - ((int) Math.floor(((section.getSectionY() + LeftCurveSection.this.height - 10.0f - GameActivity.KOALA_HEIGHT)/36.0*12.0)));}
		});
		childSections = null;
		currentPosition = 1;
		height = 256.0f/8.0f;
		// A 12-unit shift to the left, the same size as the 12/36 slope.
		xOffset = -12.0f;
		xStartOffset = -12.0f;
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
