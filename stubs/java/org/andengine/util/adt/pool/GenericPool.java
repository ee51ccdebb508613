/* Stand-in for AndEngine GLES2 (not served here): a pool of reusable items (last recycled, first obtained). */
package org.andengine.util.adt.pool;

import java.util.ArrayList;

public abstract class GenericPool<T> {
	private final ArrayList<T> mAvailableItems = new ArrayList<T>();
	private int mUnrecycledItemCount;

	public GenericPool() {
		this(0);
	}

	public GenericPool(int pInitialSize) {
		if (pInitialSize > 0) batchAllocatePoolItems(pInitialSize);
	}

	protected abstract T onAllocatePoolItem();

	protected void onHandleRecycleItem(T pItem) {
	}

	protected void onHandleObtainItem(T pItem) {
	}

	public synchronized int getAvailableItemCount() {
		return mAvailableItems.size();
	}

	public synchronized int getUnrecycledItemCount() {
		return mUnrecycledItemCount;
	}

	public synchronized void batchAllocatePoolItems(int pCount) {
		for (int i = 0; i < pCount; i++) mAvailableItems.add(onAllocatePoolItem());
	}

	public synchronized T obtainPoolItem() {
		int size = mAvailableItems.size();
		T item = size > 0 ? mAvailableItems.remove(size - 1) : onAllocatePoolItem();
		onHandleObtainItem(item);
		mUnrecycledItemCount++;
		return item;
	}

	/**
	 * Unlike AndEngine, this stub logs no error when more items are recycled than obtained.
	 */
	public synchronized void recyclePoolItem(T pItem) {
		if (pItem == null) throw new IllegalArgumentException("Cannot recycle null item!");
		onHandleRecycleItem(pItem);
		mAvailableItems.add(pItem);
		mUnrecycledItemCount--;
	}
}
