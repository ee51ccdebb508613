/* Stand-in for AndEngine GLES2 (not served here): an entry of a MenuScene. */
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.shape.IShape;

public interface IMenuItem extends IShape {
	int getID();

	float getWidth();

	float getHeight();

	void onSelected();

	void onUnselected();
}
