package com.pelnorix.bula.scene;

import org.andengine.entity.scene.Scene;

/**
 * Common base for all scenes handled by the scene manager.
 */
public abstract class BulaScene extends Scene 
{
	public BulaScene()
	{
		super();
	}
	
	/**
	*	Switch to this scene, making preparations necessary for it.
	*/
	public abstract void onDisplayScene();
	
	public abstract void onLeaveScene();
	
	/**
	*	If this scene has pausing functionality, then it should override
	*	this method.
	*/
	public boolean isPauseable()
	{
		return false;
	}
	
	public abstract void onShutDown();
}
