/*
 * Base position a koala can occupy on a trunk section. It holds the facing side, the section and,
 * through the longer constructor, a nested position with an offset. It converts itself into a
 * Koala.KoalaPosition that keeps a reference back to this object. Here the x coordinate, tree id
 * and availability are fixed at 0, 0 and true.
 */
package com.alderen.trippykoala.objects;

import com.alderen.trippykoala.objects.sections.TruncSection;

public class AvailablePositions {

	public Koala.FaceLR faceLR;
	protected TruncSection section;
	protected AvailablePositions internalpos;
	protected float truncoffset; 

	public AvailablePositions(final Koala.FaceLR _faceLR, final TruncSection _section){
		section = _section; 
		faceLR = _faceLR;
	}

	public AvailablePositions(final Koala.FaceLR _faceLR, final TruncSection _section, final AvailablePositions pos, final float _truncoffset){
		section = _section; 
		faceLR = _faceLR;
		internalpos = pos;
		truncoffset = _truncoffset;
	}

	public float getXCoord(){
		return 0.0f;
	}

	public int getTreeId() {
		return 0;
	}

	public boolean isAvailable(){
		return true;
	}

	public Koala.KoalaPosition toKoalaPosition(){
		final Koala.KoalaPosition newPos = new Koala.KoalaPosition();
		newPos.treeId = getTreeId();
		newPos.faceLR = faceLR;
		newPos.coordX = this;
		newPos.movement = null;
		newPos.xOffset = 0; 
		return newPos; 
	}

	/**
	 * Same as the no-argument form, but stores the given offset, which Koala adds to getXCoord()
	 * when placing the sprite.
	 */
	public Koala.KoalaPosition toKoalaPosition(float offset){
		final Koala.KoalaPosition newPos = new Koala.KoalaPosition();
		newPos.treeId = getTreeId();
		newPos.faceLR = faceLR;
		newPos.coordX = this;
		newPos.movement = null;
		newPos.xOffset = offset; 
		return newPos; 
	}
}
