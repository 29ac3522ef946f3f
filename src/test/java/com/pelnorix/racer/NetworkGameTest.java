/*
 * Drives the racer's head-to-head game over loopback sockets inside Robolectric. A real
 * RacerGameActivity has its engine stepped by hand, while the other devices are
 * NetworkGameEngineClient or NetworkGameEngineServer instances that the tests build themselves.
 * Device wraps a client in a dynamic proxy that records every listener call as text; until polls
 * such conditions against wall-clock time, stepping the engine if asked, because the network work
 * happens on other threads. Uncaught errors on those threads are collected and reported by
 * tearDown, after it has closed every connection and reset the static discovery and game settings
 * that the tests change.
 */
package com.pelnorix.racer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.pelnorix.bula.game_engine.GameEngine;
import com.pelnorix.bula.game_engine.NetworkGameEngineClient;
import com.pelnorix.bula.game_engine.NetworkGameEngineServer;
import com.pelnorix.bula.game_engine.controller.Controller;
import com.pelnorix.bula.game_engine.entity.GameEntity;
import com.pelnorix.bula.game_engine.entity.PhysicsEntity;
import com.pelnorix.bula.game_engine.entity.PlayerGameEntity;
import com.pelnorix.bula.game_engine.messages.ConnectionEstablishClientMessage;
import com.pelnorix.bula.game_engine.messages.ConnectionRejectedServerMessage;
import com.pelnorix.bula.game_engine.messages.RequestPauseClientMessage;
import com.pelnorix.bula.scene.BulaScene;
import com.pelnorix.bula.scene.DiscoverServerScene;
import com.pelnorix.bula.scene.GameSceneManager;
import com.pelnorix.bula.scene.IPauseSceneListener;
import com.pelnorix.racer.scene.NetworkScene;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

/** The head-to-head game over loopback on the racer's own ports (4474 game, 4475/4476 discovery). */
@RunWith(RobolectricTestRunner.class)
public class NetworkGameTest {
	private RacerGameActivity mActivity;
	private Engine mEngine;
	/**
	 * The other device's server, set only by hostServer and shut down by tearDown.
	 */
	private NetworkGameEngineServer mServer;
	/**
	 * Set by toRace when discovery has made this device the host, so tearDown also stops the
	 * server that NetworkScene runs.
	 */
	private boolean mHosting;
	/** The other device's game, when a test lets it run on this update thread. */
	private GameEngine mHostGame;
	/**
	 * Filled by the Device constructor; tearDown closes each client.
	 */
	private final List<Device> mDevices = new ArrayList<>();
	/**
	 * Written from network threads by the handler that catchCrashes installs, which is why it is a
	 * copy-on-write list.
	 */
	private final List<Throwable> mCrashes = new CopyOnWriteArrayList<>();
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/** Whatever goes wrong on a network thread fails the test. */
	@Before
	public void catchCrashes() {
		// Saved so tearDown can put it back.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> mCrashes.add(error));
	}

	@After
	public void tearDown() throws InterruptedException {
		try {
			// Clients go first, then the servers and the scenes; until then waits without stepping
			// until no SocketConnection thread is left running.
			for (final Device device : mDevices) device.client.shutDownConnection();
			if (mServer != null) mServer.shutDownServer();
			if (mHosting) ((NetworkScene) GameSceneManager.getScene(4)).stopServer();
			GameSceneManager.shutDownAllScenes();
			until(NetworkGameTest::connectionsClosed, false);
		} finally {
			// Puts back the static values the tests rely on: no server role, no found address, two
			// players and two laps.
			mEngine.stop();
			DiscoverServerScene.mIsServer = false;
			DiscoverServerScene.mFoundServerAddress = null;
			GameEngine.PlayerCount = 2;
			RacerGameEngine.mLaps = 2;
			Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
		}
		// Checked last, so cleanup has finished even when a network thread crashed.
		assertTrue("crashed: " + mCrashes, mCrashes.isEmpty());
	}

	@Test
	public void discoveryMovesOnWithoutWifiAndHostsWhenNoGameAnswers() throws Exception {
		// With Wi-Fi off, 90 frames (3 s) take the logo to the title, and the touch at (100, 50)
		// opens discovery.
		create(false);
		step(90);
		touch(100, 50);
		step(1);
		final BulaScene discovery = GameSceneManager.getScene(2);
		assertTrue(shows(discovery, "No WIFI network is connected for\nhead to head network game.\n"
				+ "Either connect to WIFI and start\nover or continue and play\nagainst the computer."));
		// The no-Wi-Fi message is still showing after 140 frames (about 4.7 s) and has moved on to
		// settings by 160 (about 5.3 s).
		step(140);
		assertSame(discovery, mEngine.getScene());
		step(20);
		assertSame(GameSceneManager.getScene(3), mEngine.getScene());

		// With Wi-Fi on, discovery finds no game and takes the server role; it then finds that
		// game on loopback and goes on to settings.
		wifi(true);
		GameSceneManager.setScene(2);
		step(1);
		assertTrue(shows(discovery, "Searching WIFI for\nexisting game."));
		until(() -> shows(discovery, "No WIFI game found.\nYou will host a new game."), true);
		assertTrue(DiscoverServerScene.mIsServer);
		until(() -> shows(discovery, "Current game found.\nYou are now joining\nthe WIFI game!"), true);
		assertEquals("127.0.0.1", DiscoverServerScene.mFoundServerAddress);
		until(() -> mEngine.getScene() == GameSceneManager.getScene(3), true);

		// A search that cannot run, its port held by another program, moves on as well.
		try (DatagramSocket held = new DatagramSocket(DiscoverServerScene.LOCAL_PORT)) {
			GameSceneManager.setScene(2);
			until(() -> mEngine.getScene() == GameSceneManager.getScene(3), true);
		}
	}

	/** The host also keeps its race when its own connection closes. */
	@Test
	public void hostRunsTheServerAndItsOwnClientBringsTheRaceToItsScene() throws Exception {
		startHost();
		final NetworkScene race = (NetworkScene) GameSceneManager.getScene(4);
		// The race's game engine reports to the server, so the host runs the game; its own
		// controller has index 0.
		assertTrue(race.getGameEngine().getGameListener() instanceof NetworkGameEngineServer);
		assertEquals(0, race.getController().getIndex());
		// Names and the start grid, as sent by the server to the host's own client.
		until(() -> shows(race, "PLAYER") && shows(race, "RACER 1")
				&& race.onRequestEntity(0).getX() == 258 && race.onRequestEntity(0).getY() == 32
				&& race.onRequestEntity(1).getX() == 258 && race.onRequestEntity(1).getY() == 64, true);

		// Stopping the server is followed by a wait, without stepping, for every connection thread
		// to end; the race scene must remain the current scene.
		race.stopServer();
		until(NetworkGameTest::connectionsClosed, false);
		assertSame(race, mEngine.getScene());
	}

	/** The guest's name is not plain ASCII. */
	@Test
	public void secondDeviceJoinsDrivesItsCarAndFollowsTheRace() throws Exception {
		startHost();
		final NetworkScene race = (NetworkScene) GameSceneManager.getScene(4);
		final GameEngine game = race.getGameEngine();
		final Device guest = new Device("ZOË", NetworkGameEngineClient.POSITION_ON_MESSAGE);
		// The name has to survive the round trip with its non-ASCII letter, both in the guest's
		// log and on the host's screen.
		until(() -> guest.got("onPlayerAdded[1, 2, ZOË]") && shows(race, "ZOË has connected")
				&& shows(race, "ZOË"), true);
		assertTrue(guest.got("onConnectionEstablished[1]") && guest.got("onPlayerAdded[0, 2, PLAYER]"));
		// Both sides start: the host shows GO! and the guest receives the game, round and first
		// wave calls.
		until(() -> shows(race, "GO!") && guest.got("onStartGame[0]") && guest.got("onStartRound[1]")
				&& guest.got("onNewWave[0]"), true);

		// The guest steers (0, 1, 0): car 1 must pass x 300 in the server's game, in the guest's
		// copy and in the host's scene, while car 0 stays at x 258.
		guest.controller.control(0, 1, 0);
		until(() -> game.getEntity(1).getX() > 300 && guest.cars.get(1).getX() > 300
				&& race.onRequestEntity(1).getX() > 300, true);
		assertEquals(258, game.getEntity(0).getX(), 1);

		// Two laps done, the last in 12.34 s.
		game.setScore(game.getPlayerEntity(1), 1, 1234 * 256 + 2);
		// 1234 * 256 + 2 = 315904 + 2 = 315906, the value the guest receives; the host shows the
		// 1234 part as 00:12'34".
		until(() -> guest.got("onSetScore[1, 315906]") && shows(race, "00:12'34\""), false);
		game.endRound(1);
		until(() -> guest.got("onEndRound[1]"), false);
	}

	@Test
	public void pauseAndResumeRequestsReachEveryDevice() throws Exception {
		startHost();
		final NetworkScene race = (NetworkScene) GameSceneManager.getScene(4);
		final Device guest = new Device("GUEST", NetworkGameEngineClient.POSITION_ON_MESSAGE);
		until(() -> shows(race, "GUEST"), true);

		// Back on the host asks for a pause; the guest hears it as a pause by player 0, and the
		// host shows its pause scene as the race's child.
		mActivity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		until(() -> guest.got("onScenePaused[0]") && shows(mEngine.getScene(), "Game Paused by PLAYER"), false);
		assertSame(GameSceneManager.getPauseScene(), mEngine.getScene().getChildScene());

		// The guest's unpause comes back to it as coming from player 1, and the host leaves the
		// pause scene.
		guest.client.onSceneUnpaused(0);
		until(() -> guest.got("onSceneUnpaused[1]") && shows(race, "Game Resumed by GUEST"), false);
		assertNotSame(GameSceneManager.getPauseScene(), mEngine.getScene().getChildScene());
	}

	/** The turned-away device then leaves without upsetting the host. */
	@Test
	public void otherProtocolVersionsAreTurnedAway() throws Exception {
		create(true);
		// A plain socket on the game port answers in place of a server; reuse is enabled before
		// bind so the port can be taken while a socket from an earlier test is still closing.
		try (ServerSocket otherVersion = new ServerSocket()) {
			otherVersion.setReuseAddress(true);
			otherVersion.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), DiscoverServerScene.SERVER_PORT));
			join();
			try (Socket socket = otherVersion.accept()) {
				final DataInputStream in = new DataInputStream(socket.getInputStream());
				// The leading short is the message flag, as the later comparison with getFlag
				// shows; the body is then read as an establish message and a rejection is sent
				// back.
				in.readShort();
				new ConnectionEstablishClientMessage().read(in);
				new ConnectionRejectedServerMessage((short) 0).write(new DataOutputStream(socket.getOutputStream()));
				until(() -> shows(GameSceneManager.getScene(4), "Server is full or incompatible version."), false);
				// The race goes back once, when the message has shown for 3 s; back asks the server for a pause.
				Thread.sleep(200);
				// Nothing more arrives while the engine stands still; 95 frames (about 3.2 s) pass
				// the 3 s the message stays up, and the next thing read is the pause request.
				assertEquals(0, in.available());
				step(95);
				socket.setSoTimeout(10000);
				assertEquals(new RequestPauseClientMessage().getFlag(), in.readShort());
			}
		}

		// Against the framework server, a client announcing version 1 gets a rejection flag as the
		// first short it reads.
		hostServer();
		try (Socket oldClient = new Socket(InetAddress.getLoopbackAddress(), DiscoverServerScene.SERVER_PORT)) {
			oldClient.setSoTimeout(10000);
			new ConnectionEstablishClientMessage((short) 1, "OLD", 0).write(new DataOutputStream(oldClient.getOutputStream()));
			assertEquals(new ConnectionRejectedServerMessage((short) 0).getFlag(), new DataInputStream(oldClient.getInputStream()).readShort());
		} // tearDown fails if the host's leave handling crashes for this device

	}

	/** The car goes to a waiting observer, then back to the computer. */
	@Test
	public void leavingClientIsAnnouncedAndItsCarHandedOn() throws Exception {
		startHost();
		final NetworkScene race = (NetworkScene) GameSceneManager.getScene(4);
		final GameEngine game = race.getGameEngine();
		final Device guest = new Device("GUEST", NetworkGameEngineClient.POSITION_ON_MESSAGE);
		// The guest gets car 1; the watcher, joining a game of two players that is already full,
		// is told -1 and has no car.
		until(() -> guest.got("onConnectionEstablished[1]"), true);
		final Device watcher = new Device("WATCHER", NetworkGameEngineClient.POSITION_ON_MESSAGE);
		until(() -> watcher.got("onConnectionEstablished[-1]"), true);

		// When the guest leaves, the watcher is told and given index 1, and car 1's controller
		// then carries the watcher's name.
		guest.client.shutDownConnection();
		until(() -> watcher.got("onClientLeft[1, GUEST]") && watcher.got("onConnectionEstablished[1]")
				&& "WATCHER".equals(game.getPlayerEntity(1).getController().getName()), true);

		// With nobody else waiting, car 1 goes back to its default controller.
		watcher.client.shutDownConnection();
		until(() -> shows(race, "WATCHER has disconnected")
				&& game.getPlayerEntity(1).getController() == game.getPlayerEntity(1).getDefaultController(), true);
	}

	@Test
	public void clientGoesToConnectionLostWhenTheHostShutsDown() throws Exception {
		startGuest();
		final BulaScene lost = GameSceneManager.getScene(6);
		// Shutting down the other device's server sends this guest to scene 6.
		mServer.shutDownServer();
		until(() -> mEngine.getScene() == lost, true);
		assertTrue(shows(lost, "Connection to the server has\nbeen lost.  Would you like\nto exit, try to reconnect or\nplay against the computer?"));

		// Of the three buttons, x 440 plays against the computer (settings, with the found address
		// cleared), x 360 starts discovery again (shown here without Wi-Fi) and x 280 exits.
		touch(440, 40);
		assertSame(GameSceneManager.getScene(3), mEngine.getScene());
		assertNull(DiscoverServerScene.mFoundServerAddress);

		GameSceneManager.setScene(6);
		step(1);
		wifi(false);
		touch(360, 40);
		step(1);
		assertTrue(shows(GameSceneManager.getScene(2), "No WIFI network is connected for\nhead to head network game.\n"
				+ "Either connect to WIFI and start\nover or continue and play\nagainst the computer."));

		GameSceneManager.setScene(6);
		step(1);
		touch(280, 40);
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void clientRetriesEveryTwoSecondsUntilTheHostIsUp() throws Exception {
		create(true);
		join();
		final BulaScene race = GameSceneManager.getScene(4);
		// 55 frames (about 1.8 s) in, the waiting message has not appeared yet; by 65 frames
		// (about 2.2 s) it has.
		step(55);
		assertFalse(shows(race, "Waiting for host to join!"));
		step(10);
		assertTrue(shows(race, "Waiting for host to join!"));
		// Once a server is up, the retry connects and the server's car 0 carries this device's
		// name.
		hostServer();
		until(() -> shows(race, "PLAYER has connected")
				&& "PLAYER".equals(mServer.getGameEngine().getPlayerEntity(0).getController().getName()), true);
	}

	@Test
	public void queuedAndMovingPositionModesAndTheServersOwnDiscovery() throws Exception {
		create(true);
		hostServer();
		// In ON_UPDATE mode positions are queued and applied one per client onUpdate; in
		// ON_HANDLER mode the latest position is applied at once and the car moves on by its
		// velocity.
		final Device queued = new Device("QUEUED", NetworkGameEngineClient.POSITION_ON_UPDATE);
		final Device moving = new Device("MOVING", NetworkGameEngineClient.POSITION_ON_HANDLER);
		until(() -> queued.cars.size() == 2 && moving.cars.size() == 2, true);

		final GameEngine game = mServer.getGameEngine();
		final GameEntity car = game.getEntity(0);
		((PhysicsEntity) car.getCurrentEntity()).setVelocity(1, 0);
		// Two position updates for car 0, at x 100 and then x 200, after a velocity of (1, 0) has
		// been set.
		car.setPosition(100, 50);
		mServer.updatePositions(game.getEntities());
		car.setPosition(200, 50);
		mServer.updatePositions(game.getEntities());
		// A position for an entity that the clients have not made yet is let pass.
		final SparseArray<GameEntity> unknown = new SparseArray<>();
		unknown.put(9, new GameEntity(game, new Entity()) { });
		unknown.get(9).setKey(9);
		mServer.updatePositions(unknown);
		// The resource event goes last on the same connections, so once both clients have received
		// it, the position messages sent before it have been handled.
		mServer.sendGameEventMessage(GameEngine.GAME_EVENT_FLAG_RESOURCE, 42);
		until(() -> queued.got("onRequestResource[42]") && moving.got("onRequestResource[42]"), false);
		assertTrue(ShadowLog.getLogsForTag("AndEngine").stream().noneMatch(l -> l.throwable instanceof NullPointerException));

		// Queued mode: 0 before the first onUpdate, then 100, then 200.
		assertEquals(0, queued.cars.get(0).getX(), 0);
		queued.client.onUpdate(0);
		assertEquals(100, queued.cars.get(0).getX(), 0);
		queued.client.onUpdate(0);
		assertEquals(200, queued.cars.get(0).getX(), 0);

		// Moving mode: 200 at once, then 16 further after a 0.5 s update at velocity (1, 0), with
		// y unchanged.
		assertEquals(200, moving.cars.get(0).getX(), 0);
		moving.client.onUpdate(0.5f);
		assertEquals(216, moving.cars.get(0).getX(), 0.01);
		assertEquals(50, moving.cars.get(0).getY(), 0.01);

		// The server's discovery reports the address bytes it is given, so the found address is
		// that one.
		mServer.initDiscoveryServer(new byte[] { 127, 0, 0, 9 });
		GameSceneManager.setScene(2);
		until(() -> "127.0.0.9".equals(DiscoverServerScene.mFoundServerAddress), true);
	}

	/** A guest joining a race that the host runs alone starts it again, and each car answers its own owner. */
	@Test
	public void guestJoiningARunningRaceStartsItAgain() throws Exception {
		startHost();
		final NetworkScene race = (NetworkScene) GameSceneManager.getScene(4);
		final GameEngine game = race.getGameEngine();
		until(() -> shows(race, "GO!"), true);
		final Device guest = new Device("GUEST", NetworkGameEngineClient.POSITION_ON_MESSAGE);
		// The guest's arrival makes the host's lone race wait for all players, then start again.
		until(() -> shows(race, WAITING), true);
		until(() -> shows(race, "GO!") && guest.got("onNewWave[0]"), true);

		// Opposite steering on each side shows that each car follows only its own owner.
		guest.controller.control(0, 1, 0);
		race.getController().control(0, -1, 0);
		until(() -> game.getEntity(1).getX() > 300 && game.getEntity(0).getX() < 220, true);
	}

	/** Reset on a guest's pause scene ends the round, and the next one starts on the host and the guest. */
	@Test
	public void resetOnAGuestsPauseSceneStartsTheNextRound() throws Exception {
		startGuest();
		// Set after startGuest, so from here on step also drives the other device's game, whose
		// state is checked below.
		mHostGame = mServer.getGameEngine();
		final BulaScene race = GameSceneManager.getScene(4);
		until(() -> shows(race, "GO!"), true);
		pause();
		touch(360, 198); // Reset
		until(() -> shows(race, WAITING), true);
		// The host's game must be playing again, not just the guest's scene showing GO!.
		until(() -> shows(race, "GO!") && mHostGame.getGameState() == GameEngine.GAME_EVENT_FLAG_GAME_PLAYING, true);
	}

	/** Menu on a guest's pause scene leaves for settings, not for "connection lost", and the computer takes its car. */
	@Test
	public void guestsMenuLeavesForSettingsAndTheComputerTakesItsCar() throws Exception {
		startGuest();
		// On the other device's server this device drives car 0.
		final PlayerGameEntity car = mServer.getGameEngine().getPlayerEntity(0);
		until(() -> "PLAYER".equals(car.getController().getName()), true);
		pause();
		touch(280, 198); // Menu
		// Leaving gives car 0 back to its default controller and closes the connection, without
		// showing the connection-lost scene.
		until(() -> car.getController() == car.getDefaultController() && connectionsClosed(), true);
		step(1);
		assertSame(GameSceneManager.getScene(3), mEngine.getScene());
	}

	// -------------------------------------------------------------------------------------------

	private static final String WAITING = "Waiting for all\nplayers to be ready";

	/** Back on the race: the pause request goes through the server and comes back as a pause by PLAYER. */
	private void pause() throws InterruptedException {
		mActivity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		until(() -> shows(mEngine.getScene(), "Game Paused by PLAYER"), true);
	}

	private void create(final boolean wifiOn) throws Exception {
		// Created only, never resumed, so the engine's update thread stays off and frames come
		// only from step.
		mActivity = Robolectric.buildActivity(RacerGameActivity.class).create().get();
		mEngine = mActivity.getEngine();
		wifi(wifiOn);
	}

	/** From the start: logo, title, discovery (no game: host), settings, race; the host's own client joins. */
	private void startHost() throws Exception {
		create(true);
		toRace();
	}

	/** From the start as a guest: discovery finds the other device's game, then settings and the race. */
	private void startGuest() throws Exception {
		create(true);
		// The server and its discovery reply are up before toRace, so discovery finds a game and
		// this device joins instead of hosting.
		hostServer();
		mServer.initDiscoveryServer(new byte[] { 127, 0, 0, 1 });
		toRace();
	}

	/** Logo, title, discovery, settings and the race, until this device's client has joined. */
	private void toRace() throws InterruptedException {
		// 90 frames take the logo to the title, the touch opens discovery, and settings' button at
		// (680, 20) starts the race.
		step(90);
		touch(100, 50);
		until(() -> mEngine.getScene() == GameSceneManager.getScene(3), true);
		touch(680, 20);
		// Read now, before tearDown resets the flag.
		mHosting = DiscoverServerScene.mIsServer;
		until(() -> shows(mEngine.getScene(), "PLAYER has connected"), true);
	}

	/** The race scene as a device that found a game at 127.0.0.1. */
	private void join() {
		DiscoverServerScene.mFoundServerAddress = "127.0.0.1";
		GameSceneManager.setScene(4);
		step(1);
	}

	/** Another device's host: the framework's server on the racer's engine, as NetworkScene starts it. */
	private void hostServer() {
		mServer = new NetworkGameEngineServer(mActivity, new RacerGameEngine(mActivity, null), GameEngine.PlayerCount);
		mServer.initServer(null);
	}

	private static void wifi(final boolean on) throws Exception {
		final WifiManager manager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// on only changes whether Wi-Fi is enabled; the connection info and DHCP info are set the
		// same way either time.
		manager.setWifiEnabled(on);
		final WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf(info).setSSID("\"test\"");
		shadowOf(manager).setConnectionInfo(info);
		final DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0100007F;
		dhcp.netmask = 0xFFFFFFFF;
		shadowOf(manager).setDhcpInfo(dhcp);
	}

	private void step(final int frames) {
		for (int i = 0; i < frames; i++) {
			// Each frame is 1/30 s for this engine and, when set, the other device's game; idling
			// the main looper then runs any work posted to the UI thread.
			mEngine.onUpdate(1 / 30f);
			if (mHostGame != null) mHostGame.onUpdate(1 / 30f);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void touch(final float x, final float y) {
		// Only a release is sent.
		mEngine.onTouchEvent(TouchEvent.obtain(x, y, TouchEvent.ACTION_UP));
	}

	/** Waits up to 10 s, stepping the engine a frame each 10 ms if asked. */
	private void until(final BooleanSupplier condition, final boolean stepping) throws InterruptedException {
		// The condition is checked before any wait, so one that is already true returns at once;
		// the assertion fails the test once 10 s of wall time have passed.
		for (final long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (stepping) step(1);
		}
	}

	private static boolean connectionsClosed() {
		// Connection threads are recognised by their name prefix.
		return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("SocketConnection"));
	}

	/** True if a visible text in the entity's tree (child scenes included) reads so. */
	private static boolean shows(final IEntity entity, final String text) {
		final Entity e = (Entity) entity;
		// A match needs a visible Text; the search then goes through every child and finally into
		// the scene's child scene.
		if (e instanceof Text && e.isVisible() && text.equals(((Text) e).getText().toString())) return true;
		for (int i = 0; i < e.getChildCount(); i++) if (shows(e.getChildByIndex(i), text)) return true;
		return e instanceof Scene && ((Scene) e).getChildScene() != null && shows(((Scene) e).getChildScene(), text);
	}

	/** A second device: the framework's client, its listeners recording what reaches them. */
	private final class Device implements InvocationHandler {
		/**
		 * An anonymous Controller bound to no engine; it carries the name the server shows, and
		 * the tests steer through it.
		 */
		final Controller controller = new Controller((GameEngine) null) { };
		/**
		 * Concurrent because the client's thread creates cars while the test thread reads them.
		 */
		final Map<Integer, Entity> cars = new ConcurrentHashMap<>();
		final List<String> log = new CopyOnWriteArrayList<>();
		final NetworkGameEngineClient client;

		Device(final String name, final int positionMode) {
			controller.setName(name);
			// One proxy implements all three listener interfaces and sends every call to invoke.
			final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {
					GameEngine.OnGameEngineRequestListener.class, NetworkGameEngineClient.OnClientGameEngineRequestListener.class,
					IPauseSceneListener.class }, this);
			client = new NetworkGameEngineClient((GameEngine.OnGameEngineRequestListener) listener,
					(NetworkGameEngineClient.OnClientGameEngineRequestListener) listener, positionMode);
			client.setPauseListener((IPauseSceneListener) listener);
			mDevices.add(this);
			// Connects only after the listeners and pause listener are set.
			client.connectToServer("127.0.0.1", DiscoverServerScene.SERVER_PORT);
		}

		boolean got(final String call) {
			// Matches by prefix against the recorded entries, which are in call order.
			return log.stream().anyMatch(entry -> entry.startsWith(call));
		}

		@Override
		public Object invoke(final Object proxy, final Method method, final Object[] args) throws Exception {
			// equals, hashCode and toString are answered by the Device itself.
			if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
			switch (method.getName()) {
				case "getController": return controller;
				// A car is created on the first request for any key, so a position update always
				// finds an entity.
				case "onRequestEntity": return cars.computeIfAbsent((Integer) args[0], k -> new Entity());
				case "requestConnectionMode": return 0;
				default:
					// Every other call is recorded as its name followed by its arguments in
					// brackets, and returns null.
					log.add(method.getName() + Arrays.toString(args));
					return null;
			}
		}
	}
}
