/* Stand-in for AndEngine's Entity: draws nothing; keeps position (the centre, y up), size, rotation (degrees,
 * clockwise), scale, colour, visibility, parent/children, update handlers and modifiers, updated in onUpdate. */
package org.andengine.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class Entity implements IEntity {
	protected float mWidth, mHeight;
	private float mX, mY, mRotation, mScaleX = 1, mScaleY = 1;
	private Color mColor = Color.WHITE;
	private boolean mVisible = true, mIgnoreUpdate, mDisposed;
	private Entity mParent;
	// Copy-on-write lists: updates walk a snapshot, so handlers may (un)register from any thread while iterating.
	private final List<Entity> mChildren = new CopyOnWriteArrayList<>();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();
	private final List<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<>();

	public Entity() {
		this(0, 0, 0, 0);
	}

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public void setX(final float pX) { setPosition(pX, getY()); }
	public void setY(final float pY) { setPosition(getX(), pY); }

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setPosition(final IEntity pOtherEntity) { setPosition(pOtherEntity.getX(), pOtherEntity.getY()); }

	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public void setWidth(final float pWidth) { mWidth = pWidth; }

	public void setSize(final float pWidth, final float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getRotation() { return mRotation; }
	public void setRotation(final float pRotation) { mRotation = pRotation; }
	public float getScaleX() { return mScaleX; }
	public void setScale(final float pScale) { mScaleX = mScaleY = pScale; }

	public Color getColor() { return mColor; }
	/**
	 * The stub keeps the given Color object itself, whereas AndEngine's Entity copies its values
	 * into the entity's own colour.
	 */
	public void setColor(final Color pColor) { mColor = pColor; }
	public void setColor(final float pRed, final float pGreen, final float pBlue) { mColor = new Color(pRed, pGreen, pBlue, mColor.getAlpha()); }

	public void setColor(final int pARGBPackedInt) {
		mColor = new Color(((pARGBPackedInt >> 16) & 0xFF) / 255f, ((pARGBPackedInt >> 8) & 0xFF) / 255f, (pARGBPackedInt & 0xFF) / 255f, (pARGBPackedInt >>> 24) / 255f);
	}

	public float getAlpha() { return mColor.getAlpha(); }
	public void setAlpha(final float pAlpha) { mColor = new Color(mColor.getRed(), mColor.getGreen(), mColor.getBlue(), pAlpha); }
	public boolean isVisible() { return mVisible; }
	public void setVisible(final boolean pVisible) { mVisible = pVisible; }
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) { mIgnoreUpdate = pIgnoreUpdate; }
	/**
	 * The data is dropped in this stub, whereas AndEngine's Entity stores it and returns it from
	 * getUserData.
	 */
	public void setUserData(final Object pUserData) { }
	public boolean isDisposed() { return mDisposed; }
	public void dispose() { mDisposed = true; }

	public IEntity getParent() { return mParent; }
	public int getChildCount() { return mChildren.size(); }
	public IEntity getChildByIndex(final int pIndex) { return mChildren.get(pIndex); }

	public void attachChild(final IEntity pEntity) {
		final Entity child = (Entity) pEntity;
		// A child that already has a parent is re-parented here and stays in the old parent's
		// list, whereas AndEngine throws IllegalStateException in that case.
		child.mParent = this;
		mChildren.add(child);
	}

	public boolean detachChild(final IEntity pEntity) {
		final boolean removed = mChildren.remove(pEntity);
		if (removed) ((Entity) pEntity).mParent = null;
		return removed;
	}

	public boolean detachSelf() { return mParent != null && mParent.detachChild(this); }

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) { return mUpdateHandlers.remove(pUpdateHandler); }
	public void clearUpdateHandlers() { mUpdateHandlers.clear(); }
	public void registerEntityModifier(final IEntityModifier pEntityModifier) { mEntityModifiers.add(pEntityModifier); }
	public void clearEntityModifiers() { mEntityModifiers.clear(); }

	public void onUpdate(final float pSecondsElapsed) {
		if (!mIgnoreUpdate) onManagedUpdate(pSecondsElapsed);
	}

	/* Own update handlers, then entity modifiers (removed once finished), then the children. Anything removed
	 * earlier in the same pass is skipped. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Update handlers run before entity modifiers here, whereas AndEngine's Entity updates its
		// modifiers first, then its handlers, then the children.
		for (final IUpdateHandler handler : mUpdateHandlers) {
			if (mUpdateHandlers.contains(handler)) handler.onUpdate(pSecondsElapsed);
		}
		for (final IEntityModifier modifier : mEntityModifiers) {
			if (mEntityModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) mEntityModifiers.remove(modifier);
			}
		}
		for (final Entity child : mChildren) {
			if (child.mParent == this) child.onUpdate(pSecondsElapsed);
		}
	}

	/* Local coordinates have their origin at the entity's bottom-left corner; scale and rotation turn about its centre. */
	public float[] convertLocalCoordinatesToSceneCoordinates(final float pX, final float pY) {
		final double r = Math.toRadians(getRotation());
		final double dx = (pX - mWidth / 2) * mScaleX, dy = (pY - mHeight / 2) * mScaleY;
		final float x = getX() + (float) (dx * Math.cos(r) + dy * Math.sin(r)), y = getY() + (float) (dy * Math.cos(r) - dx * Math.sin(r));
		return mParent == null ? new float[] { x, y } : mParent.convertLocalCoordinatesToSceneCoordinates(x, y);
	}

	public float[] convertSceneCoordinatesToLocalCoordinates(final float pX, final float pY) {
		final float[] p = mParent == null ? new float[] { pX, pY } : mParent.convertSceneCoordinatesToLocalCoordinates(pX, pY);
		final double r = Math.toRadians(getRotation());
		final double dx = p[0] - getX(), dy = p[1] - getY();
		return new float[] { (float) (dx * Math.cos(r) - dy * Math.sin(r)) / mScaleX + mWidth / 2, (float) (dx * Math.sin(r) + dy * Math.cos(r)) / mScaleY + mHeight / 2 };
	}

	public boolean contains(final float pX, final float pY) {
		final float[] local = convertSceneCoordinatesToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	/* Called by a Scene for a registered touch area; local coordinates as above. */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
