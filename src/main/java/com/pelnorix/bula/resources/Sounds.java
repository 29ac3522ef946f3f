package com.pelnorix.bula.resources;

import android.util.SparseArray;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Sound bank keyed by index. It also carries a mute state that gates playback.
 */
public class Sounds extends SparseArray<Sound> 
{
	
	private boolean isMuteOn = false;
	
	/**
	 * 	Load a sound from the given asset and append it.
	 *	@param assetName The sound filename.
	 *	@param pApplication The application context.
	 *	@return The index of the added sound.
	**/
	public int add(String assetName, final BaseGameActivity pApplication)
	{
		set(this.size(), assetName, pApplication);
		
		return this.size() - 1;
	}
	
	/**
	 * 	Load a sound from the given asset and store it at the given index.
	 *	@param key The index for the sound.
	 *	@param assetName The sound filename.
	 *	@param pApplication The application context.
	**/
	public void set(int key, String assetName, final BaseGameActivity pApplication)
	{
		// Sounds are loaded from the "mfx/" asset folder. The factory path is shared, so it is set
		// on every call.
		SoundFactory.setAssetBasePath("mfx/");
		Sound sound = null; 
		try
		{
			sound = SoundFactory.createSoundFromAsset(pApplication.getSoundManager(), pApplication, assetName);
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		
        // If loading threw, a null is stored at this key.
        this.put(key, sound);
	}
	
	public void playSound(final int soundIndex)
	{
		// While muted, play and stop calls are skipped. pauseAllSounds and unPauseAllSounds still
		// act.
		if (!isMuteOn)
		{
			this.get(soundIndex).setLooping(false);   
			this.get(soundIndex).play();
		}
	}
	
	public void stopSound(final int soundIndex)
	{
		if (!isMuteOn)
			this.get(soundIndex).stop();
	}
	
	public void playSoundLooping(final int soundIndex)
	{
		if (!isMuteOn)
		{
			this.get(soundIndex).setLooping(true);   
			this.get(soundIndex).play();
		}
	}
	
	public void pauseAllSounds()
	{
		for (int x = 0; x < this.size(); x++)
			this.valueAt(x).pause();
	}
	
	public void unPauseAllSounds()
	{
		for (int x = 0; x < this.size(); x++)
			this.valueAt(x).resume();
	}

}
