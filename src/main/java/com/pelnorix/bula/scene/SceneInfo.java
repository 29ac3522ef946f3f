package com.pelnorix.bula.scene;

/** This class represents stored information about a scene state. 
 */
public class SceneInfo 
{	
	/* Pointer to the current scene */
	private BulaScene scene;
	/* Holds the id value of the next scene to display, if applicable. */
	private int nextScene;
	/* Holds the id value of the back scene to return to, if applicable. */
	private int backScene;
	/**
	 * @param pBulaScene		The current scene information.
	 * @param pNextScene		The next scene id value, to store if applicable.
	 * @param pBackScene		The back scene id value, to store if applicable.
	 */
	public SceneInfo(BulaScene pBulaScene, int pNextScene, int pBackScene) 
	{
		// Ids are stored as given, with no range check; whether an id applies is for the caller to
		// decide.
		setScene(pBulaScene);
		setNextScene(pNextScene);
		backScene = pBackScene;
	}
	/**
	 * Sets the id value of a back scene for this scene.
	 * @param backScene		The id value of the back scene.
	 */
	public void setBackScene(int backScene) 
	{
		this.backScene = backScene;
	}
	/**
	 * Returns the id value of the back scene from this scene.
	 * @return 	An integer representing the back scene.
	 */
	public int getBackScene() 
	{
		return this.backScene;
	}
	/**
	 * Sets the id value of the next scene from this scene.
	 * @param nextScene 	An integer representing the next scene.
	 */
	public void setNextScene(int nextScene) 
	{
		this.nextScene = nextScene;
	}
	/**
	 * Returns the id value of the next scene from this scene.
	 * @return	integer representing the id of the next scene.
	 */
	public int getNextScene() 
	{
		return this.nextScene;
	}
	/**
	 * Set the current scene.  
	 * @param scene 	An object of type BulaScene.
	 */
	public void setScene(BulaScene scene) 
	{
		// Stores the reference itself, so the held scene is the same object the caller passed, and
		// null is accepted.
		this.scene = scene;
	}
	/**
	 * Returns the current scene.
	 * @return	An object of type BulaScene.
	 */
	public BulaScene getScene() 
	{
		return scene;
	}
}
