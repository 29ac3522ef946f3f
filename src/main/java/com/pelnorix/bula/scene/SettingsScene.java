package com.pelnorix.bula.scene;

import com.pelnorix.bula.BulaGameActivity;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * A Settings Scene is used to display additional controls.
 */
public abstract class SettingsScene extends BulaScene implements IOnSceneTouchListener
{
	/* Reference to the Bula game activity */
	protected BulaGameActivity mApplication;

	/**
	 * @param pApplication        Reference to the Bula game activity
	 */
	public SettingsScene(BulaGameActivity pApplication, VertexBufferObjectManager vertexBufferObjectManager)
	{
		// store a reference to the activity
		this.mApplication = pApplication;
		// load controls
		this.onLoadControls( vertexBufferObjectManager );
		// set touch event
		this.setOnSceneTouchListener(this);
		// display scene from client
		this.onDisplayClientControls();
	}

	/* (non-Javadoc)
	 * @see com.pelnorix.bula.scene.BulaScene#onDisplayScene()
	 */
	@Override
	public void onDisplayScene()
	{
		// see if we are the host
		Debug.w("Do server settings:" + DiscoverServerScene.mIsServer + " for IP :" + DiscoverServerScene.mFoundServerAddress );
		
		// Host controls are shown when this device is the server or no server address is known.
		// Client controls are shown only when it is not the server and an address was found. Keep
		// this test in step with onLeaveScene.
		if (! ((! DiscoverServerScene.mIsServer) && (DiscoverServerScene.mFoundServerAddress != null ) ) )
		{
			this.onDisplayHostControls();
		} else {
			this.onDisplayClientControls();
	    }
	}
	
	@Override
	public void onShutDown() {}

	/* (non-Javadoc)
	 * @see com.pelnorix.bula.scene.BulaScene#onLeaveScene()
	 */
	@Override
	public void onLeaveScene()
	{ 
		// The same test in De Morgan form: only a host pushes settings to the engine, never a
		// client of a found server.
		if (DiscoverServerScene.mIsServer || (DiscoverServerScene.mFoundServerAddress == null) )
			this.onSetGameEngineParameters();
	}

	/* (non-Javadoc)
	 * @see org.andengine.entity.scene.IOnSceneTouchListener#onSceneTouchEvent(org.andengine.entity.scene.Scene, org.andengine.input.touch.TouchEvent)
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
		// A release anywhere advances the scene, yet false is returned, so the event is still
		// reported as unhandled.
		if (pSceneTouchEvent.isActionUp())
		{
			GameSceneManager.setNextScene();
		}
		return false;
	}

	/**
	 * Loads the controls for display and sets up their connections.
	 */
	protected abstract void onLoadControls(VertexBufferObjectManager vertexBufferObjectManager);
	/**
	 * Displays the controls from the host's perspective.
	 */
	protected abstract void onDisplayHostControls();
	/**
	 *  Displays the controls from the client's perspective.
	 */
	protected abstract void onDisplayClientControls();
	/**
	 * Sets new game parameters back to the engine when leaving the scene.
	 */
	protected abstract void onSetGameEngineParameters();
}
