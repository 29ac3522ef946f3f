/* Stand-in for AndEngine's GenericPool: hands out recycled items before allocating new ones. */
package org.andengine.util.adt.pool;

import java.util.ArrayDeque;

public abstract class GenericPool<T> {
	private final ArrayDeque<T> mAvailableItems = new ArrayDeque<>();

	protected abstract T onAllocatePoolItem();
	protected void onHandleObtainItem(final T pItem) { }
	protected void onHandleRecycleItem(final T pItem) { }

	public synchronized T obtainPoolItem() {
		final T item = mAvailableItems.isEmpty() ? onAllocatePoolItem() : mAvailableItems.pop();
		onHandleObtainItem(item);
		return item;
	}

	/**
	 * Keeps every recycled item; AndEngine can cap how many it keeps.
	 */
	public synchronized void recyclePoolItem(final T pItem) {
		onHandleRecycleItem(pItem);
		mAvailableItems.push(pItem);
	}
}
