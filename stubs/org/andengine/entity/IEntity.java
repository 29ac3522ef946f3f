/* Stand-in for AndEngine's IEntity: the entity calls made through the interface type. */
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.adt.color.Color;

/**
 * This interface has far fewer members than AndEngine's IEntity, which also declares attachChild
 * and many other methods.
 */
public interface IEntity {
	IEntity getParent();
	float getX();
	float getY();
	void setPosition(float pX, float pY);
	float getWidth();
	float getHeight();
	void setSize(float pWidth, float pHeight);
	float getRotation();
	void setRotation(float pRotation);
	void setScale(float pScale);
	void setAlpha(float pAlpha);
	void setColor(Color pColor);
	void setVisible(boolean pVisible);
	void registerEntityModifier(IEntityModifier pEntityModifier);
	void clearEntityModifiers();
}
