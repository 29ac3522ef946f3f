package com.pelnorix.bula.game_engine.entity;

import android.util.SparseArray;

import java.util.Iterator;

/**
 * This is an iterator for the entities, optionally restricted to the enabled entities of a given class.
 */
public class GameEntityIterator implements Iterable<GameEntity> {

	/* Store the pointer to it */
	private SparseArray<GameEntity> ptrGameEntities;

	/* The size of this */
	private int currentSize;

	private Class<?> mEntityClass = null;

	public GameEntityIterator(SparseArray<GameEntity> mEntities) {
		this(mEntities, null);
	}

	public GameEntityIterator(SparseArray<GameEntity> mEntities, Class<?> entityClass) {
		this.mEntityClass = entityClass;
		this.ptrGameEntities = mEntities;

		// The count is fixed here. Entities enabled, disabled or added later do not change how
		// many items an iterator yields.
		this.currentSize = this.size();
	}

	/* Retrieve the size */
	public synchronized int size() {

		/* Only count the size that match the class criteria */
		if (this.mEntityClass == null) {
			return this.ptrGameEntities.size();
		} else {
			int counter = 0;
			for (int i = 0; i < this.ptrGameEntities.size(); i ++) {
				// SparseArray keys are not contiguous, so index i is mapped to its key with keyAt
				// before get.
				GameEntity ge = this.ptrGameEntities.get(this.ptrGameEntities.keyAt(i));
				if (this.mEntityClass.isInstance(ge) && ge.isEnabled()) {
					counter ++;
				}
			}
			return counter;
		}
	}
	/**
	 * Create a new iterator cursor
	 */
	public Iterator<GameEntity> iterator(){

		return new Iterator<GameEntity>() {
			/* The current counter */
			private int currentIndex = 0;
			private int cursor = 0;

			@Override
			public boolean hasNext() {
				if (currentIndex >= currentSize) {
					return false;
				} else {
					return true;
				}
			}

			@Override
			public GameEntity next() {
				if (!hasNext()) {
					// Returns null instead of throwing NoSuchElementException once the count is
					// reached.
					return(null);
				} else {
					if (mEntityClass == null) {
						return ptrGameEntities.get(ptrGameEntities.keyAt(currentIndex ++));
					} else {
						while (true) {
							// Scans forward past entities that are not enabled instances of the
							// class.
							if (foundCriteria(cursor ++)) {
								break;
							}
						}
						/* Increment */
						currentIndex ++;
						/* Return the found entry */
						return ptrGameEntities.get(ptrGameEntities.keyAt(cursor - 1));
					}
				}
			}

			@Override
			public void remove() {
			}
		};
	}

	/**
	 * Is the value at index an enabled instance of mEntityClass?
	 *
	 * @param index
	 * @return
	 */
	public boolean foundCriteria(int index) {
		GameEntity ge = this.ptrGameEntities.get(this.ptrGameEntities.keyAt(index));
		// isInstance is false for null, so an empty slot never matches.
		if (this.mEntityClass.isInstance(ge) && ge.isEnabled()) {
			return true;
		}
		return false;
	}
}
