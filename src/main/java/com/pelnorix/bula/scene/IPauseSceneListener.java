/*
 * Pause, resume and restart callbacks from GameSceneManager, which passes reason 0.
 */
package com.pelnorix.bula.scene;

public interface IPauseSceneListener
{
	public void onScenePaused(int pReason);
	public void onSceneUnpaused(int pReason);

	void onRestartRequest(int pReason);
}
