/*
 * Keeps a static registry of scenes by index, each with the index of the scene to show next and
 * the one to go back to, and switches the engine between them. Each switch calls the old scene's
 * onLeaveScene and the new one's onDisplayScene on the update thread. Pause and popup scenes are
 * attached as child scenes of the engine's current scene, and mTempScene holds whatever child they
 * covered so it can be restored. registerEngineContext must run before any scene change, since
 * every switch uses the stored engine and activity.
 */
package com.pelnorix.bula.scene;

import android.util.SparseArray;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.debug.Debug;

public class GameSceneManager {

	/**
	 * Every index looked up here must have been registered, because SparseArray returns null for a
	 * missing key.
	 */
	private static SparseArray<SceneInfo> sceneInfo;          

	private static BaseGameActivity mApplication;
	private static Engine mEngine;
	
	private static BulaScene mPauseScene;
    private static IPauseSceneListener mPauseSceneListener;
    /**
     * Child scene that a popup or the pause scene covered; restored when that overlay is removed,
     * then cleared.
     */
    private static Scene mTempScene;
    private static Scene mPopupScene;
	private static int mCurrentScene = 0;
	
	
	
	static 
	{
		sceneInfo = new SparseArray<SceneInfo>();        
	}
	
	public static void registerEngineContext(BaseGameActivity pApplication, Engine pEngine)
	{
		mEngine = pEngine;
		mApplication = pApplication;
		// The scene registered at index 0 becomes the current one.
		mCurrentScene = 0;
	}
	
	public static void registerScene(BulaScene pBulaScene, int pSceneIndex, int pNextScene, int pBackSceneIndex)
	{
		sceneInfo.put(pSceneIndex, new SceneInfo(pBulaScene, pNextScene, pBackSceneIndex));
	}
	
	/**
	 * This and registerPauseListener both replace the single listener, so the last call wins.
	 */
	public static void registerDefaultPauseListener(IPauseSceneListener pPauseSceneListener)
	{
		mPauseSceneListener = pPauseSceneListener;
	}

	public static void registerPauseListener(IPauseSceneListener pPauseSceneListener){
		mPauseSceneListener = pPauseSceneListener;
	}
	
	public static void registerPauseScene(BulaScene pBulaScene, IPauseSceneListener pPauseSceneListener)
    {
		mPauseSceneListener = pPauseSceneListener;
		registerPauseScene(pBulaScene);
    }

	public static void registerPauseScene(BulaScene pBulaScene)
    {
		mPauseScene = pBulaScene;
    }

	public static BulaScene getPauseScene()
    {
		return mPauseScene;
    }
	
	public static void shutDownAllScenes()
	{
		for (int i = 0; i < sceneInfo.size(); i++)
		{
			sceneInfo.valueAt(i).getScene().onShutDown();			
		}
	}

	public static void setScene(int sceneIndex)
	{		
		Debug.w("setting scene to : " + sceneIndex);
		
		
		// A negative index, such as the -1 that marks no back scene, leaves everything unchanged.
		if(sceneIndex < 0)
		{
			return;
		}

		removePauseScene();
			
		BulaScene scene = getScene(sceneIndex);

		// getCurrentScene still returns the outgoing scene here because mCurrentScene changes only
		// afterwards; both callbacks run later on the update thread.
		displayScene(scene, getCurrentScene());            
		mEngine.setScene(scene);
		mCurrentScene = sceneIndex;
	}

	public static boolean hasBackScene(){
		return sceneInfo.get(mCurrentScene).getBackScene() != -1;
	}
	
	public static void setNextScene()
	{		
		setScene(sceneInfo.get(mCurrentScene).getNextScene());
	}	

	public static void setBackScene()
	{
		if(mPopupScene != null){
			removePopupScene();
			return;
		}
        // While a pauseable scene is shown without the pause overlay, Back asks the listener to
        // pause instead of navigating; with no listener it falls through to the back scene.
        if( getCurrentScene().isPauseable() && mEngine.getScene().getChildScene() != mPauseScene)
        {
			if(mPauseSceneListener != null) {
				mPauseSceneListener.onScenePaused(0);
				return;
			}
        }
		setScene(sceneInfo.get(mCurrentScene).getBackScene());
	}	
	
	public static BulaScene getCurrentScene()
	{
		return mCurrentScene == -1 ? null : sceneInfo.get(mCurrentScene).getScene();
	}
	
	public static BulaScene getAndDisplayCurrentScene()
	{
		BulaScene currentScene = sceneInfo.get(mCurrentScene).getScene();
		
		displayScene(currentScene, null);		
		
		return currentScene;
	}	

	public static BulaScene getScene(int sceneIndex)
	{
		return sceneInfo.get(sceneIndex).getScene();
	}	
	
	public static void displayScene(final BulaScene scene, final BulaScene oldscene) {

		mApplication.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {

				if(oldscene != null) {
					oldscene.onLeaveScene();
				}
				scene.onDisplayScene();
			}
		});
		
	}

    
    public static void pauseGame()
    {
        // Only notifies the listener; pauseScene is what attaches the pause overlay.
        if( getCurrentScene().isPauseable() && mEngine.getScene().getChildScene() != mPauseScene)
        {
        	if(mPauseSceneListener != null) {
				mPauseSceneListener.onScenePaused(0);
			}
        }
    }
    
    public static void pauseScene()
    {
        if( getCurrentScene().isPauseable() && mEngine.getScene().getChildScene() != mPauseScene)
        {
        	// With a popup open the popup is the child, and removePauseScene restores it directly,
        	// so mTempScene keeps the scene the popup covered.
        	if(mPopupScene == null) {
				mTempScene = mEngine.getScene().getChildScene();
			}
            mPauseScene.onDisplayScene();
            // Modal for update and touch but not draw, so the game stays visible while its updates
            // and touches stop.
            mEngine.getScene().setChildScene(mPauseScene, false, true, true);
        }
    }

    public static void setPopupScene(int popupSceneIndex){

		setPopupScene(sceneInfo.get(popupSceneIndex).getScene());
	}
    
    public static void setPopupScene(BulaScene popupScene){
		// Only one popup at a time; a call while one is open is ignored.
		if(mPopupScene == null)
		{
			mPopupScene = popupScene;
			popupScene.onDisplayScene();
			mTempScene = mEngine.getScene().getChildScene();
			// Touch-modal only, so the scene underneath keeps drawing and updating but gets no
			// touches.
			mEngine.getScene().setChildScene(popupScene, false, false, true);
			return;
		}
    }

	public static void removePopupScene(){

		BulaScene oldScene = (BulaScene)mEngine.getScene().getChildScene();

		oldScene.onLeaveScene();


		if(mTempScene != null)
		{
			mEngine.getScene().setChildScene(mTempScene);
		}
		else
		{
			mEngine.getScene().clearChildScene();
		}
		mTempScene = null;
		mPopupScene = null;
	}

    public static void unPauseGame()
    {
		if(mPauseSceneListener != null) {
			mPauseSceneListener.onSceneUnpaused(0);
		}
    }
    
	public static void removePauseScene()
	{
        if(mEngine.getScene().getChildScene() == mPauseScene)
        {
        	mPauseScene.onLeaveScene();
			// With a popup open, closing pause puts the popup back and leaves mTempScene for
			// removePopupScene.
			if(mPopupScene != null){

				mEngine.getScene().setChildScene(mPopupScene);
				return;
			}
            if(mTempScene != null)
            {
                mEngine.getScene().setChildScene(mTempScene);
            }
            else
            {
                mEngine.getScene().clearChildScene();
            }
            mTempScene = null;
        }
    }

    public static void restartGame() {
		// A listener must have been registered before this is called.
		mPauseSceneListener.onRestartRequest(0);
    }
}
