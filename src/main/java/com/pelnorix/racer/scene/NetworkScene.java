/*
 * Runs a networked race on top of SingleScene through a NetworkGameEngineClient that is attached
 * as a child, with this scene passed as its listener and pause listener. When shown, it reads the
 * static server address and role left by DiscoverServerScene. A host first starts a
 * NetworkGameEngineServer over the local game engine, while a client stops local engine updates,
 * and both then connect to that address on SERVER_PORT; if no address was found, nothing connects.
 * Connection events become toasts or announces, and leaving the scene shuts down the client
 * connection and, for a host, the server too.
 */
package com.pelnorix.racer.scene;

import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.game_engine.GameEngine;
import com.pelnorix.bula.game_engine.NetworkGameEngineClient;
import com.pelnorix.bula.game_engine.NetworkGameEngineServer;
import com.pelnorix.bula.resources.Fonts;
import com.pelnorix.bula.scene.DiscoverServerScene;
import com.pelnorix.bula.scene.GameSceneManager;
import com.pelnorix.bula.ui.Announce;
import com.pelnorix.racer.RacerGameActivity;
import com.pelnorix.racer.util.constants.RacerConstants;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.multiplayer.protocol.util.WifiUtils;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public class NetworkScene extends SingleScene implements RacerConstants,
		NetworkGameEngineClient.OnClientGameEngineRequestListener {

	/**
	 * Created against the pause scene from GameSceneManager rather than this scene, so the pause
	 * message is tied to the pause screen; resume messages go through mAnnounce instead.
	 */
	private Announce mPauseAnnounce;
	private NetworkGameEngineClient mNetworkGameEngine;	
	/**
	 * Set only by startServer, so it stays null on clients; stopServer depends on the mIsServer
	 * check in onLeaveScene.
	 */
	private NetworkGameEngineServer mNetworkGameEngineServer;	
	
	public NetworkScene(BulaGameActivity pApplication, VertexBufferObjectManager vertexBufferObjectManager) {
		super(pApplication, vertexBufferObjectManager);
		
		mNetworkGameEngine = new NetworkGameEngineClient(this, this, NetworkGameEngineClient.POSITION_ON_MESSAGE);
		mNetworkGameEngine.setPauseListener(this);
		
		this.attachChild(mNetworkGameEngine);
		
		/* Create pause announce and center it. */
		mPauseAnnounce = new Announce(mApplication, GameSceneManager.getPauseScene(), 360.0f,
				96.0f, Fonts.get(FONT_28), new Sprite(0, 0, 
						RacerGameActivity.TEXTURES.get(TEXTURE_TOAST_BACKGROUND), this.mVertexBufferObjectManager));
		
		mPauseAnnounce.setFontColor(Color.WHITE);
	}
	
	@Override
	public void onDisplayScene() {
		super.onDisplayScene();
			
		/* Try to obtain the server address from the DiscoverServerScene. */
		if (DiscoverServerScene.mFoundServerAddress != null) {
			/* If acting as Host, start server. */
			if (DiscoverServerScene.mIsServer) {
				// A host creates its own server before the connect call below, then connects to
				// the discovered address like any client.
				startServer();
			}
			else {
				/* Ignore local game engine updates. */								
				getGameEngine().setIgnoreUpdate(true);
			}		
			
			/* Connect to server. */
			mNetworkGameEngine.connectToServer(DiscoverServerScene.mFoundServerAddress, 
					DiscoverServerScene.SERVER_PORT);			
		}
	}
	
	@Override
	public void onLeaveScene() {
		super.onLeaveScene();
		
		/* Shutdown connections. */
		mNetworkGameEngine.shutDownConnection();
		
		if (DiscoverServerScene.mIsServer) {
			stopServer();
		}
	}
	
	private void startServer() {
		// The server wraps the local game engine and takes the static GameEngine.PlayerCount,
		// which RacerSettingsScene.onSetGameEngineParameters fills from its players dial.
		mNetworkGameEngineServer = new NetworkGameEngineServer(mApplication, getGameEngine(),
				GameEngine.PlayerCount);
		mNetworkGameEngineServer.initServer(WifiUtils.getWifiIPv4AddressRaw(mApplication));	
	}
	
	public void stopServer() {		
		mNetworkGameEngineServer.shutDownServer();
	}
	
	/**
	 * Once connected, the client engine takes over as pause listener so that pauses travel over
	 * the connection; onConnectionClosed hands the role back to this scene.
	 */
	@Override
	public void onConnectToServer() {
		/* Register pause listener. */
		GameSceneManager.registerPauseListener(mNetworkGameEngine);
		mController.control(-1, 0, 0);
	}
	
	/**
	 * Called when discover server could not connect
	 * to the given server.
	 */
	@Override
	public void onConnectionRejected(String message) {
		// announceError returns to the previous scene once the message has been shown.
		announceError(message);
	}	
	
	@Override
	public void onClientJoined(int pConnectionIndex, String connectionName) {
		mAnnounce.toast(connectionName + " has connected");
	}

	@Override
	public void onClientLeft(int pConnectionIndex, String name) {
		mAnnounce.toast(name + " has disconnected");
	}
	
	/**
	 * Connection to server has been lost! 
	 */
	@Override
	public void onConnectionClosed(String message) {
		// With the link gone, pauses are handled locally again; only a client moves to the
		// connection-lost scene, while the host stays here with its server.
		GameSceneManager.registerPauseListener(this);
		if (!DiscoverServerScene.mIsServer) {
			GameSceneManager.setScene(SCENE_CONNECTION_LOST);
		}
	}

	@Override
	public void onRetryConnectToServer() {
		mAnnounce.toast("Waiting for host to join!");		
	}
	
	@Override
	public void onScenePaused(int playerIndex) {
		// The player's name is looked up in mNameTextMap by index; an index with no entry there
		// ends in a NullPointerException.
		mPauseAnnounce.show("Game Paused by "+ mNameTextMap.get(playerIndex).getText());		
		super.onScenePaused(playerIndex);
	}
	
	@Override
	public void onSceneUnpaused(int playerIndex) {
		mAnnounce.show("Game Resumed by "+ mNameTextMap.get(playerIndex).getText());
		mAnnounce.fadeOut();
		super.onSceneUnpaused(playerIndex);
	}
	
	@Override
	public int requestConnectionMode() {
		return 0;
	}
	
	public void announceError(String message) {
		/* Show the message and return to the
		 * previous scene after 3 seconds. */
		mAnnounce.show(message);
		// An AndEngine TimerHandler fires once after 3 seconds unless set to repeat, and it only
		// advances while this scene is being updated.
		this.registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
		    @Override
		    public void onTimePassed(final TimerHandler pTimerHandler) {
		        /* Return to last scene. */
				GameSceneManager.setBackScene();
		    }
		}));	
	}
	
	@Override
	public void onConnectionEstablished(int pConnectionIndex) {

	}
}
