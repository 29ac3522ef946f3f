/*
 * Lets a player edit their name and, through host-only controls, the lap and player counts before
 * a race, on top of the shared SettingsScene. onLoadControls builds the labels and dials and
 * starts with the host-only ones hidden, and the onDisplayHostControls and onDisplayClientControls
 * hooks toggle them. Showing the scene loads the stored player data into the name dial, and
 * leaving it saves the name back and hides the banner ad. onSetGameEngineParameters parses the
 * laps and players dial texts into the static RacerGameEngine.mLaps and GameEngine.PlayerCount.
 */
package com.pelnorix.racer.scene;

import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.game_engine.GameEngine;
import com.pelnorix.bula.resources.Fonts;
import com.pelnorix.bula.scene.SettingsScene;
import com.pelnorix.bula.ui.InputDial;
import com.pelnorix.racer.RacerGameActivity;
import com.pelnorix.racer.RacerGameEngine;
import com.pelnorix.racer.util.constants.RacerConstants;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public class RacerSettingsScene extends SettingsScene implements RacerConstants {

	/**
	 * Kept as fields, unlike the name label, because the host and client hooks toggle their
	 * visibility along with the matching dials.
	 */
	private Text mLapsText;
	private Text mPlayersText;
	
	private InputDial mNameInputDial;
	private InputDial mLapsDial;
	private InputDial mPlayersInputDial;
	
	public RacerSettingsScene(BulaGameActivity pApplication,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(pApplication, vertexBufferObjectManager);
		
		mApplication = pApplication;
		
		/* Set background color. */
		this.getBackground().setColor(RacerGameActivity.BACKGROUND_COLOR);
	}
	
	/**
	 * mNameInputDial is created in onLoadControls, which must already have run; the dial is filled
	 * before super.onDisplayScene is called.
	 */
	@Override
	public void onDisplayScene() {				
		/* Load Player data. */
		RacerGameActivity.PLAYER_OBJECT.load();
		
		/* Fill out the player name field. */
		mNameInputDial.setText(RacerGameActivity.PLAYER_OBJECT.getPlayerName());
		
		super.onDisplayScene();
		
		/* Show the banner. */
		mApplication.showBannerAd(true);
	}	
	
	/**
	 * Nothing happens on shutdown; the name is persisted in onLeaveScene instead.
	 */
	@Override
	public void onShutDown() {
	
	}
	
	@Override
	public void onLeaveScene() {
		// The dial text is saved as typed each time the scene is left, with no check on it here.
		super.onLeaveScene();

		/* Store the entered player name. */
		String playerName = mNameInputDial.getText();
		RacerGameActivity.PLAYER_OBJECT.setPlayerName(playerName);
		RacerGameActivity.PLAYER_OBJECT.save();
		
		/* Hide the banner before switching scene. */
		mApplication.showBannerAd(false);
	}
	
	@Override
	protected void onLoadControls(VertexBufferObjectManager vertexBufferObjectManager) {		
		
		/* Attach background. */
		this.attachChild(new Sprite(360.0f, 198.0f,
					RacerGameActivity.TEXTURES.get(TEXTURE_BACKGROUND), vertexBufferObjectManager));
		
		final Font font = Fonts.get(FONT_28);
		
		/* Create text boxes. */
		mNameInputDial = new InputDial(this, 420, 270 + 27, 460, 80, "PLAYER I", 10, 
				font, RacerGameActivity.TEXTURES.get(TEXTURE_OUTLINE), vertexBufferObjectManager);
		
		this.attachChild(mNameInputDial);
		
		/* Create text. */
		Text nameText = new Text(100, 270 + 27, font, "Name", vertexBufferObjectManager);
		nameText.setColor(Color.RED);
		this.attachChild(nameText);

		/* Create Laps text. */
		mLapsText = new Text(100, 207.9f, font, "Laps", vertexBufferObjectManager);
		mLapsText.setColor(Color.RED);
		
		this.attachChild(mLapsText);
		
		/* Create text box. */
		mLapsDial = new InputDial(this, 100 * 2.4f, 207.9f, 100, 80, "04", "0123456789", 2, 
				font, RacerGameActivity.TEXTURES.get(TEXTURE_OUTLINE), vertexBufferObjectManager);
		
		// The dial sits at x = 100 * 2.4 = 240, to the right of its label at x = 100, on the same
		// 207.9 row.
		this.attachChild(mLapsDial);

		/* Create Players text. */
		mPlayersText = new Text(100, 118.8f, font, "Players", vertexBufferObjectManager);
		mPlayersText.setColor(Color.RED);
		
		this.attachChild(mPlayersText);
		
		/* Create text box. */
		mPlayersInputDial = new InputDial(this, 100 * 2.4f, 
				118.8f, 100, 80, "2", "123456", 1, font, 
				RacerGameActivity.TEXTURES.get(TEXTURE_OUTLINE), vertexBufferObjectManager);
		
		// Same layout as laps: x = 240 beside the label, on the 118.8 row.
		this.attachChild(mPlayersInputDial);
		
		/* Attach 'touch to play' text. */
		Text text = new Text(360.0f, 51.48f, font, "Touch screen to Play!", vertexBufferObjectManager);
		this.attachChild(text);
		text.setColor(Color.RED);
		
		/* Start with the host-only controls hidden. */
		onDisplayClientControls();
	}

	/* Shows the settings only the host may change. */
	@Override
	protected void onDisplayHostControls() {
		mLapsDial.setVisible(true);
		mLapsText.setVisible(true);
		mPlayersInputDial.setVisible(true);
		mPlayersText.setVisible(true);
	}

	/**
	 * Hides the same four controls; the name dial and its label stay visible for both roles.
	 */
	@Override
	protected void onDisplayClientControls() {
		mLapsDial.setVisible(false);
		mLapsText.setVisible(false);
		mPlayersInputDial.setVisible(false);
		mPlayersText.setVisible(false);
	}

	@Override
	protected void onSetGameEngineParameters() {
		// Integer.parseInt accepts leading zeros, so a text of "04" gives 4 laps; text that is
		// empty or not a number throws NumberFormatException.
		RacerGameEngine.mLaps = Integer.parseInt(mLapsDial.getText());
		GameEngine.PlayerCount = Integer.parseInt(mPlayersInputDial.getText());
	}
}
