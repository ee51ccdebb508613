/* Stand-in for AndEngine GLES2 (not served here): the update handlers of an engine or entity. Each frame
 * updates the handlers registered when it began (last registered first); one unregistered meanwhile is skipped. */
package org.andengine.engine.handler;

import java.util.ArrayList;

public class UpdateHandlerList extends ArrayList<IUpdateHandler> implements IUpdateHandler {
	private static final long serialVersionUID = 1L;

	@Override
	public void onUpdate(float pSecondsElapsed) {
		IUpdateHandler[] handlers = toArray(new IUpdateHandler[size()]);
		for (int i = handlers.length - 1; i >= 0; i--) {
			if (contains(handlers[i])) handlers[i].onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		for (int i = size() - 1; i >= 0; i--) get(i).reset();
	}
}
