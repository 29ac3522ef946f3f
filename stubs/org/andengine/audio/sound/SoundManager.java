/* Stand-in for AndEngine's SoundManager: nothing is played, so it holds nothing. */
package org.andengine.audio.sound;

public class SoundManager { }
