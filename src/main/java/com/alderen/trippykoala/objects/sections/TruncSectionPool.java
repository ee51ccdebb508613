/*
 * Pools sections of one type. Allocation builds the subclass matching the type given at
 * construction and hands it this pool through attachPool, so that section's recycle returns it
 * here. Recycled sections are hidden, frozen and detached, and obtained ones are reset.
 * DualTruncSection has no case and falls to the default.
 */
package com.alderen.trippykoala.objects.sections;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.pool.GenericPool;

public class TruncSectionPool extends GenericPool<TruncSection> {

	private VertexBufferObjectManager vbom = null;
	private TruncSection.SectionType sectionType = null;
	
    /* Initializes the poolItems-Pool */
    public TruncSectionPool(TruncSection.SectionType type, VertexBufferObjectManager vbo, int initNbObject) {
    	super();
    	this.vbom = vbo;
    	this.sectionType = type;
    	// Runs the allocation callback right away, so vbom and sectionType must be set first.
    	this.batchAllocatePoolItems(initNbObject);
    }
	
	@Override
	protected TruncSection onAllocatePoolItem() {
		TruncSection obj;
		switch(sectionType) {
		case VanillaSection:
			obj = new VanillaSection(0.0f, 0.0f, vbom);
			obj.attachPool(this);
			return obj;
			
		case VanillaSection2:
			obj = new VanillaSection2(0.0f, 0.0f, vbom);
			obj.attachPool(this);
			return obj;
		
		case RightCurveSection:
			obj = new RightCurveSection(0.0f, 0.0f, vbom);
			obj.attachPool(this);
			return obj;
			
		case LeftCurveSection:
			obj = new LeftCurveSection(0.0f, 0.0f, vbom);
			obj.attachPool(this);
			return obj;
			
		case ForkTruncSection:
			obj = new ForkTruncSection(0.0f, 0.0f, vbom);
			obj.attachPool(this);
			return obj;

		case EndTruncSection:
			obj = new EndTruncSection(0.0f, 0.0f, vbom);
			obj.attachPool(this);
			return obj;
			
		// DualTruncSection and any other unlisted type yield a VanillaSection.
		default:
			obj = new VanillaSection(0.0f, 0.0f, vbom);
			obj.attachPool(this);
			return obj;
		}
	}
	
    @Override
    protected void onHandleRecycleItem(final TruncSection pSection) {
    	// Freezes and hides the section, then detaches it, so it neither updates nor draws while
    	// pooled.
    	pSection.setIgnoreUpdate(true);
		pSection.setVisible(false);
		pSection.detachSelf();
    }

    @Override
    protected void onHandleObtainItem(final TruncSection pSection) {
            // Runs TruncSection.reset, which zeroes position and speed and clears the flags,
            // listener and parent.
            pSection.reset();
    }

}
