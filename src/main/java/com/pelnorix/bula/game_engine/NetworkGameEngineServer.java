/*
 * Hosts a networked game. It runs a socket server that accepts clients, gives each one a player
 * slot or leaves it watching, and mirrors the local GameEngine's events to all connections. The
 * engine calls back into this object as its game listener and entity listener, and most of those
 * callbacks become pooled messages broadcast to every client. Per-connection state (slot index,
 * remote controller, join message) lives on GameEngineConnector. The client's handshake fills that
 * state, and the client's touch input then drives that controller. When a player disconnects, the
 * first waiting connection in mode 0 takes its slot, or the slot goes back to the default
 * controller.
 */
package com.pelnorix.bula.game_engine;

import android.util.SparseArray;

import com.pelnorix.bula.game_engine.controller.Controller;
import com.pelnorix.bula.game_engine.entity.GameEntity;
import com.pelnorix.bula.game_engine.entity.IEntityListener;
import com.pelnorix.bula.game_engine.entity.PhysicsEntity;
import com.pelnorix.bula.game_engine.entity.PlayerGameEntity;
import com.pelnorix.bula.game_engine.messages.ClientJoinedServerMessage;
import com.pelnorix.bula.game_engine.messages.ClientLeftServerMessage;
import com.pelnorix.bula.game_engine.messages.ConnectionCloseServerMessage;
import com.pelnorix.bula.game_engine.messages.ConnectionEstablishClientMessage;
import com.pelnorix.bula.game_engine.messages.ConnectionEstablishedServerMessage;
import com.pelnorix.bula.game_engine.messages.ConnectionRejectedServerMessage;
import com.pelnorix.bula.game_engine.messages.GameEventAddPlayerServerMessage;
import com.pelnorix.bula.game_engine.messages.GameEventServerMessage;
import com.pelnorix.bula.game_engine.messages.RequestPauseClientMessage;
import com.pelnorix.bula.game_engine.messages.RequestRestartClientMessage;
import com.pelnorix.bula.game_engine.messages.RequestUnpauseClientMessage;
import com.pelnorix.bula.game_engine.messages.TouchEventClientMessage;
import com.pelnorix.bula.game_engine.messages.UpdateEntityServerMessage;
import com.pelnorix.bula.game_engine.messages.UpdatePositionServerMessage;
import com.pelnorix.bula.game_engine.messages.UpdateScoreServerMessage;
import com.pelnorix.bula.scene.DiscoverServerScene;

import java.io.IOException;
import java.net.InetAddress;

import org.andengine.entity.Entity;
import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.andengine.extension.multiplayer.protocol.server.IClientMessageHandler;
import org.andengine.extension.multiplayer.protocol.server.SocketServer;
import org.andengine.extension.multiplayer.protocol.server.SocketServerDiscoveryServer;
import org.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector;
import org.andengine.extension.multiplayer.protocol.shared.IDiscoveryData;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.andengine.extension.multiplayer.protocol.util.MessagePool;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.debug.Debug;

public class NetworkGameEngineServer extends SocketServer<SocketConnectionClientConnector> implements IEntityListener,
		SocketConnectionClientConnector.ISocketConnectionClientConnectorListener,
		GameEngine.OnGameEngineRequestListener, GameMessageConstants {
	/**
	 * A client's handshake must carry exactly this version or it is rejected. The same value is
	 * echoed back in the established message.
	 */
	private final static int SERVER_PROTOCOL_VERSION = 0;
	private BaseGameActivity mApplication;
	/**
	 * Outgoing messages are obtained here by flag and recycled after each send. Every flag passed
	 * to obtainMessage in this class is registered in initMessages, which the constructor runs.
	 */
	private final MessagePool<IMessage> mMessagePool = new MessagePool<>();
	private GameEngine mGameEngine;
	/**
	 * When true, every accepted handshake schedules startGame plus setPlayersReady on the update
	 * thread, so each join restarts the game.
	 */
	private boolean mStartNewGameOnJoin = true;
	/**
	 * Player slots handed to clients are 0 to mMaxConnections - 1. The handshake also calls
	 * getPlayerEntity for each of these indices and dereferences the result.
	 */
	private int mMaxConnections;
	private SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> mSocketServerDiscoveryServer;
	private SocketServerDiscoveryServer.ISocketServerDiscoveryServerListener<IDiscoveryData.DefaultDiscoveryData> mServerDiscoverListener;

	/**
	 * Passes a null discovery listener, so the logging BulaSocketServerDiscoveryServerListener is
	 * used.
	 */
	public NetworkGameEngineServer(final BaseGameActivity pApplication, final GameEngine pGameEngine,
			final int maxConnections) {
		this(pApplication, pGameEngine, maxConnections, null);
	}

	public GameEngine getGameEngine() {
		return mGameEngine;
	}

	/**
	 * Binds to DiscoverServerScene.SERVER_PORT. It registers this object as the engine's game and
	 * entity listener, so engine events are broadcast from then on. Slot 0 gets the default player
	 * controller until a client claims it.
	 */
	public NetworkGameEngineServer(final BaseGameActivity pApplication, final GameEngine pGameEngine,
			final int maxConnections,
			final SocketServerDiscoveryServer.ISocketServerDiscoveryServerListener<IDiscoveryData.DefaultDiscoveryData> serverListener) {
		super(DiscoverServerScene.SERVER_PORT, new SocketServer.ISocketServerListener.DefaultSocketServerListener());
		this.mApplication = pApplication;
		this.mServerDiscoverListener = serverListener;
		if (this.mServerDiscoverListener == null) {
			this.mServerDiscoverListener = new BulaSocketServerDiscoveryServerListener();
		}
		this.initMessages();
		this.setClientConnectorListener(this);
		this.mMaxConnections = maxConnections;
		this.mGameEngine = pGameEngine;
		this.mGameEngine.setGameListener(this);
		mGameEngine.setEntityListener(this);
		mGameEngine.registerDefaultPlayerController(0);
	}

	public void initMessages() {
		this.mMessagePool.registerMessage(FLAG_MESSAGE_SERVER_UPDATE_SCORE, UpdateScoreServerMessage.class);
		this.mMessagePool.registerMessage(FLAG_MESSAGE_SERVER_UPDATE_ENTITY, UpdateEntityServerMessage.class);
		this.mMessagePool.registerMessage(FLAG_MESSAGE_SERVER_UPDATE_ENTITY_POSITION, UpdatePositionServerMessage.class);
		this.mMessagePool.registerMessage(FLAG_MESSAGE_SERVER_CONNECTION_ESTABLISHED,
				ConnectionEstablishedServerMessage.class);
		this.mMessagePool.registerMessage((short) -32765, UpdateScoreServerMessage.class);
		this.mMessagePool.registerMessage((short) -32768, UpdateScoreServerMessage.class);
		this.mMessagePool.registerMessage(FLAG_MESSAGE_SERVER_GAME_EVENT, GameEventServerMessage.class);
		this.mMessagePool.registerMessage(FLAG_MESSAGE_SERVER_CONNECTION_REJECTED,
				ConnectionRejectedServerMessage.class);
		this.mMessagePool.registerMessage(FLAG_MESSAGE_SERVER_CLIENT_JOINED, ClientJoinedServerMessage.class);
		this.mMessagePool.registerMessage(FLAG_MESSAGE_SERVER_CLIENT_LEFT, ClientLeftServerMessage.class);
		this.mMessagePool.registerMessage(FLAG_MESSAGE_SERVER_GAME_EVENT_ADD_PLAYER, GameEventAddPlayerServerMessage.class);
	}

	/**
	 * Called once per accepted socket. It creates a GameEngineConnector and registers handlers for
	 * the five client message types. Each handler closes over that connector, so per-client state
	 * is read and written there rather than through the pClientConnector argument.
	 */
	@Override
	protected SocketConnectionClientConnector newClientConnector(SocketConnection pSocketConnection) throws IOException {
		final GameEngineConnector clientConnector = new GameEngineConnector(pSocketConnection);
		clientConnector.registerClientMessage(FLAG_MESSAGE_CLIENT_CONNECTION_ESTABLISH,
				ConnectionEstablishClientMessage.class, new IClientMessageHandler<SocketConnection>() {
					@Override
					public void onHandleMessage(final ClientConnector<SocketConnection> pClientConnector,
							final IClientMessage pClientMessage) throws IOException {
						final ConnectionEstablishClientMessage cMessage = (ConnectionEstablishClientMessage) pClientMessage;
						// Anything other than an exact version match goes to the rejection branch
						// below.
						if (cMessage.getProtocolVersion() == SERVER_PROTOCOL_VERSION) {
							GameEventAddPlayerServerMessage gameEventAddPlayerServerMessage;
							// Replays the current players to the newcomer. For each slot with a
							// controller, an add-player message goes only to this client.
							// onSetScore, however, broadcasts the score to every connection.
							for (int i = 0; i < mMaxConnections; i++) {
								final PlayerGameEntity e = mGameEngine.getPlayerEntity(i);
								if (e.getController() != null) {
									gameEventAddPlayerServerMessage = (GameEventAddPlayerServerMessage) mMessagePool
											.obtainMessage(FLAG_MESSAGE_SERVER_GAME_EVENT_ADD_PLAYER);
									gameEventAddPlayerServerMessage.set(i, GameEngine.PlayerCount, e
											.getController().getName());
									clientConnector.sendServerMessage(gameEventAddPlayerServerMessage);
									mMessagePool.recycleMessage(gameEventAddPlayerServerMessage);
									onSetScore(i, e.getScore());
								}
							}
							// Replays existing entities by key order. onEntityAdded broadcasts, so
							// the clients already connected receive these added events again.
							final SparseArray<GameEntity> entities = mGameEngine.getEntities();
							for (int i = 0; i < entities.size(); i++) {
								onEntityAdded(entities.get(entities.keyAt(i)));
							}
							// int fields start at 0, which isIndexUsed would read as holding slot
							// 0. Setting -1 marks this connector as holding no slot before the
							// search.
							clientConnector.mConnIndex = -1;
							final int newClientIndex = findOpenClientIndex();
							// The join message is built with index -1 and kept on the connector.
							// It is broadcast when the client gets a slot, or here as an observer.
							// nextObserver later reads its mode and name.
							clientConnector.mClientJoinedServerMessage = new ClientJoinedServerMessage(-1,
									cMessage.mConnectionMode, cMessage.mClientName);
							Debug.w("client " + cMessage.mClientName + " connect with " + newClientIndex);
							// A free slot makes the client a player. With no slot, mode 0 is
							// accepted as an observer with index -1 and no controller. Any other
							// mode gets no reply.
							if (newClientIndex != -1) {
								addConnectionToGame(newClientIndex, clientConnector, cMessage.mClientName);
							} else if (cMessage.mConnectionMode == 0) {
								final ConnectionEstablishedServerMessage connectionEstablishedServerMessage = (ConnectionEstablishedServerMessage) NetworkGameEngineServer.this.mMessagePool
										.obtainMessage(FLAG_MESSAGE_SERVER_CONNECTION_ESTABLISHED);
								connectionEstablishedServerMessage.set(-1, cMessage.mClientName, SERVER_PROTOCOL_VERSION);
								clientConnector.sendServerMessage(connectionEstablishedServerMessage);
								mMessagePool.recycleMessage(connectionEstablishedServerMessage);
								NetworkGameEngineServer.this.sendBroadcastServerMessage(clientConnector.mClientJoinedServerMessage);
							}
							// Runs on the update thread so the restart does not overlap a world
							// step.
							if (isStartNewGameOnJoin())
								mApplication.runOnUpdateThread(new Runnable() {
									@Override
									public void run() {
										mGameEngine.startGame();
										setPlayersReady();
									}
								});
						} else {
							// Rejection is sent with reason 0 and the connector is left without a
							// slot or controller.
							final ConnectionRejectedServerMessage connectionRejectedServerMessage = (ConnectionRejectedServerMessage) NetworkGameEngineServer.this.mMessagePool
									.obtainMessage(FLAG_MESSAGE_SERVER_CONNECTION_REJECTED);
							connectionRejectedServerMessage.set((short) 0);
							clientConnector.sendServerMessage(connectionRejectedServerMessage);
							NetworkGameEngineServer.this.mMessagePool.recycleMessage(connectionRejectedServerMessage);
						}
					}
				});
		clientConnector.registerClientMessage(FLAG_MESSAGE_CLIENT_INPUT, TouchEventClientMessage.class,
				new IClientMessageHandler<SocketConnection>() {
					@Override
					public void onHandleMessage(final ClientConnector<SocketConnection> pClientConnector,
							final IClientMessage pClientMessage) throws IOException {
						// Observers have no controller, so their touch input is dropped.
						if (clientConnector.mPlayerController != null) {
							final TouchEventClientMessage touchEventClientMessage = (TouchEventClientMessage) pClientMessage;
							clientConnector.mPlayerController.control(touchEventClientMessage.getAction(),
									touchEventClientMessage.getX(), touchEventClientMessage.getY());
						}
					}
				});
		clientConnector.registerClientMessage(FLAG_MESSAGE_CLIENT_REQUEST_PAUSE, RequestPauseClientMessage.class,
				new IClientMessageHandler<SocketConnection>() {
					@Override
					public void onHandleMessage(final ClientConnector<SocketConnection> pClientConnector,
							final IClientMessage pClientMessage) throws IOException {
						final RequestPauseClientMessage requestPauseClientMessage = (RequestPauseClientMessage) pClientMessage;
						// The event info is the index the client wrote into its message, not the
						// server's mConnIndex for this connector.
						sendGameEventMessage(GameEngine.GAME_EVENT_FLAG_PAUSE, requestPauseClientMessage.mConnectionIndex);
					}
				});
		clientConnector.registerClientMessage(FLAG_MESSAGE_CLIENT_REQUEST_RESTART, RequestRestartClientMessage.class,
				new IClientMessageHandler<SocketConnection>() {
					@Override
					public void onHandleMessage(final ClientConnector<SocketConnection> pClientConnector,
							final IClientMessage pClientMessage) throws IOException {
						final RequestRestartClientMessage requestRestartClientMessage = (RequestRestartClientMessage) pClientMessage;
						// Ends the round with -1 and makes all players ready, then broadcasts
						// unpause so clients resume.
						mGameEngine.endRound(-1);
						setPlayersReady();
						sendGameEventMessage(GameEngine.GAME_EVENT_FLAG_UNPAUSE, requestRestartClientMessage.mConnectionIndex);
					}
				});
		clientConnector.registerClientMessage(FLAG_MESSAGE_CLIENT_REQUEST_UNPAUSE, RequestUnpauseClientMessage.class,
				new IClientMessageHandler<SocketConnection>() {
					@Override
					public void onHandleMessage(final ClientConnector<SocketConnection> pClientConnector,
							final IClientMessage pClientMessage) throws IOException {
						final RequestUnpauseClientMessage requestUnpauseClientMessage = (RequestUnpauseClientMessage) pClientMessage;
						// Same as pause, but broadcasting the unpause flag.
						sendGameEventMessage(GameEngine.GAME_EVENT_FLAG_UNPAUSE, requestUnpauseClientMessage.mConnectionIndex);
					}
				});
		return clientConnector;
	}

	/**
	 * Gives a connector a player slot. The connector sends established with the slot index,
	 * records the slot, and gets its own Controller named after the client. The controller is
	 * registered with the engine on the update thread, then the stored join message is broadcast.
	 * It is used both at handshake and when an observer inherits a departed player's slot.
	 */
	private void addConnectionToGame(final int newClientIndex, final GameEngineConnector clientConnector, String name)
			throws IOException {
		final ConnectionEstablishedServerMessage connectionEstablishedServerMessage = (ConnectionEstablishedServerMessage) NetworkGameEngineServer.this.mMessagePool
				.obtainMessage(FLAG_MESSAGE_SERVER_CONNECTION_ESTABLISHED);
		connectionEstablishedServerMessage.set(newClientIndex, name, SERVER_PROTOCOL_VERSION);
		clientConnector.sendServerMessage(connectionEstablishedServerMessage);
		mMessagePool.recycleMessage(connectionEstablishedServerMessage);
		// Set right after the reply, so later calls to findOpenClientIndex see this slot as taken.
		clientConnector.mConnIndex = newClientIndex;
		clientConnector.mPlayerController = new Controller(mGameEngine) {
		};
		clientConnector.mPlayerController.setName(name);
		// On the update thread: the player's body must not be moved while the world steps.
		mApplication.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				mGameEngine.registerPlayerController(newClientIndex, clientConnector.mPlayerController);
			}
		});
		sendBroadcastServerMessage(clientConnector.mClientJoinedServerMessage);
	}

	/** The new round waits for every player to be ready, so the players are made ready. */
	private void setPlayersReady() {
		for (int i = 0; i < GameEngine.PlayerCount; i++)
			mGameEngine.getPlayerEntity(i).takeTurn(mGameEngine);
	}

	/**
	 * Returns the lowest free slot. Example: with mMaxConnections 4 and connectors holding 0 and
	 * 2, the loop finds 0 used, then returns 1. With all four held it returns -1.
	 */
	protected int findOpenClientIndex() {
		for (int i = 0; i < this.mMaxConnections; i++) {
			if (!this.isIndexUsed(i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Linear scan over all connectors. The cast holds because newClientConnector only creates
	 * GameEngineConnector instances.
	 */
	private boolean isIndexUsed(final int index) {
		for (final SocketConnectionClientConnector client : this.mClientConnectors) {
			final GameEngineConnector gameClient = (GameEngineConnector) client;
			if (index == gameClient.mConnIndex) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void updatePositions(final SparseArray<GameEntity> gameEntities) {
		// Walks the sparse array by position from the end. Null slots and sensor entities are not
		// sent.
		for (int i = gameEntities.size() - 1; i >= 0; i--) {
			final GameEntity e = gameEntities.valueAt(i);
			if (e != null && !e.isSensor()) {
				final UpdatePositionServerMessage updateServerMessage = (UpdatePositionServerMessage) this.mMessagePool
						.obtainMessage(FLAG_MESSAGE_SERVER_UPDATE_ENTITY_POSITION);
				// Physics entities also carry their velocity.
				if (e.getCurrentEntity() instanceof PhysicsEntity) {
					final PhysicsEntity physicsEntity = (PhysicsEntity) e.getCurrentEntity();
					updateServerMessage.set(e.getKey(), e.getGameEntityType(), e.getCurrentState(), e.getX(),
							e.getY(), physicsEntity.getVelocityX(), physicsEntity.getVelocityY(), e.getRotation());
				} else
					updateServerMessage.set(e.getKey(), e.getGameEntityType(), e.getCurrentState(), e.getX(),
							e.getY(), e.getRotation());
				// A failed broadcast is printed and the loop moves on to the next entity. The
				// message is recycled either way.
				try {
					this.sendBroadcastServerMessage(updateServerMessage);
				} catch (final IOException e1) {
					e1.printStackTrace();
				}
				this.mMessagePool.recycleMessage(updateServerMessage);
			}
		}
	}

	/**
	 * Broadcasts one engine event flag with a long payload. Send failures are printed, not thrown,
	 * and the pooled message is always recycled.
	 */
	public void sendGameEventMessage(final int eventID, final long eventInfo) {
		final GameEventServerMessage gameEventServerMessage = (GameEventServerMessage) NetworkGameEngineServer.this.mMessagePool
				.obtainMessage(FLAG_MESSAGE_SERVER_GAME_EVENT);
		gameEventServerMessage.set(eventID, eventInfo);
		try {
			this.sendBroadcastServerMessage(gameEventServerMessage);
		} catch (final IOException e) {
			e.printStackTrace();
		}
		this.mMessagePool.recycleMessage(gameEventServerMessage);
	}

	/**
	 * pIndex is the entity key and pType is one of the UpdateEntityServerMessage TYPE constants.
	 * What pState and pEndState hold depends on the type, as the entity callbacks below show.
	 */
	public void sendEntityUpdateEventMessage(final int pIndex, final int pType, final float pState,
			final float pEndState, String className) {
		final UpdateEntityServerMessage updateEntityServerMessage = (UpdateEntityServerMessage) this.mMessagePool
				.obtainMessage(FLAG_MESSAGE_SERVER_UPDATE_ENTITY);
		updateEntityServerMessage.set(pIndex, pType, pState, pEndState, className);
		try {
			this.sendBroadcastServerMessage(updateEntityServerMessage);
		} catch (final IOException e) {
			e.printStackTrace();
		}
		this.mMessagePool.recycleMessage(updateEntityServerMessage);
	}

	@Override
	public void onRequestResource(long eventInfo) {
		this.sendGameEventMessage(GameEngine.GAME_EVENT_FLAG_RESOURCE, eventInfo);
	}

	/**
	 * Every entity the engine asks about reports to this server, so its events are broadcast.
	 */
	@Override
	public IEntityListener onRequestEntityListener(int index) {
		return this;
	}

	@Override
	public Entity onRequestEntity(int pEntityKey) {
		// Returns a new Entity at 0,0 with zero width and height for any key. The key is not used.
		return new Entity(0, 0, 0, 0);
	}

	@Override
	public void onGameSetup(GameEngine gameEngine) {

	}

	/**
	 * Each lifecycle callback maps to its own GAME_EVENT_FLAG and forwards eventInfo unchanged.
	 */
	@Override
	public void onStartGame(long eventInfo) {
		this.sendGameEventMessage(GameEngine.GAME_EVENT_FLAG_NEW_GAME, eventInfo);
	}

	@Override
	public void onStartRound(long eventInfo) {
		this.sendGameEventMessage(GameEngine.GAME_EVENT_FLAG_START_ROUND, eventInfo);
	}

	@Override
	public void onEndRound(long eventInfo) {
		this.sendGameEventMessage(GameEngine.GAME_EVENT_FLAG_END_ROUND, eventInfo);
	}

	@Override
	public void onNewLife(long eventInfo) {
		this.sendGameEventMessage(GameEngine.GAME_EVENT_FLAG_NEW_LIFE, eventInfo);
	}

	@Override
	public void onNewWave(long eventInfo) {
		this.sendGameEventMessage(GameEngine.GAME_EVENT_FLAG_NEW_WAVE, eventInfo);
	}

	@Override
	public void onEndGame(long eventInfo) {
		this.sendGameEventMessage(GameEngine.GAME_EVENT_FLAG_GAME_OVER, eventInfo);
	}

	@Override
	public void onPlayerLeft(int entityIndex) {
		// The entity index is widened to long and sent as the event info.
		this.sendGameEventMessage(GameEngine.GAME_EVENT_FLAG_PLAYER_LEFT, entityIndex);
	}

	@Override
	public void onEntityAdded(GameEntity pGameEntity) {
		// For an added or enabled entity, the state field carries the entity's game type.
		this.sendEntityUpdateEventMessage(pGameEntity.getKey(), UpdateEntityServerMessage.TYPE_ADDED,
				pGameEntity.getGameEntityType(), 0, pGameEntity.getClass().getName());
	}

	@Override
	public void onEntityEnabled(GameEntity pGameEntity) {
		this.sendEntityUpdateEventMessage(pGameEntity.getKey(), UpdateEntityServerMessage.TYPE_ENABLED,
				pGameEntity.getGameEntityType(), 0, pGameEntity.getClass().getName());
	}

	@Override
	public void onEntityDisabled(GameEntity pGameEntity) {
		this.sendEntityUpdateEventMessage(pGameEntity.getKey(), UpdateEntityServerMessage.TYPE_DISABLED, 0, 0,
				pGameEntity.getClass().getName());
	}

	@Override
	public void onEntityHit(GameEntity pGameEntity, GameEntity attacker) {
		// The state is the ratio getHealth / getTotalHealth, and the end state is the attacker's
		// key.
		this.sendEntityUpdateEventMessage(pGameEntity.getKey(), UpdateEntityServerMessage.TYPE_HIT, pGameEntity.getHealth()
				/ pGameEntity.getTotalHealth(), attacker.getKey(), pGameEntity.getClass().getName());
	}

	@Override
	public void onSetLife(GameEntity pGameEntity, float lifePercent) {
		// The lifePercent argument is not sent. The ratio is recomputed from getHealth and
		// getTotalHealth, as in onEntityHit.
		this.sendEntityUpdateEventMessage(pGameEntity.getKey(), UpdateEntityServerMessage.TYPE_LIFE, pGameEntity.getHealth()
				/ pGameEntity.getTotalHealth(), 0, pGameEntity.getClass().getName());
	}

	@Override
	public void onChangeAction(GameEntity pGameEntity, float action, float state) {
		// Forwards the engine's action and state values as state and end state.
		this.sendEntityUpdateEventMessage(pGameEntity.getKey(), UpdateEntityServerMessage.TYPE_STATE_CHANGE, action, state, pGameEntity
				.getClass().getName());
	}

	@Override
	public void onEntityFinished(GameEntity pGameEntity) {
		this.sendEntityUpdateEventMessage(pGameEntity.getKey(), UpdateEntityServerMessage.TYPE_FINISHED, 0, 0, pGameEntity.getClass()
				.getName());
	}

	@Override
	public void onSetScore(int entityIndex, long score) {
		// Broadcasts one player's score. The handshake also calls this to replay scores, so every
		// connection receives them.
		final UpdateScoreServerMessage updateScoreServerMessage = (UpdateScoreServerMessage) this.mMessagePool
				.obtainMessage(FLAG_MESSAGE_SERVER_UPDATE_SCORE);
		updateScoreServerMessage.set(entityIndex, score);
		try {
			this.sendBroadcastServerMessage(updateScoreServerMessage);
		} catch (final IOException e) {
			e.printStackTrace();
		}
		this.mMessagePool.recycleMessage(updateScoreServerMessage);
	}

	/**
	 * Answers discovery requests on DISCOVERY_PORT with the given address and the game port. Any
	 * failure is logged, not thrown. If construction throws the field stays null. If start throws,
	 * the field is already set, and shutDownServer will still call terminate on it.
	 */
	public void initDiscoveryServer(final byte[] wifiIPv4Address) {
		try {
			this.mSocketServerDiscoveryServer = new SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData>(
					DiscoverServerScene.DISCOVERY_PORT, this.mServerDiscoverListener) {

				@Override
				protected IDiscoveryData.DefaultDiscoveryData onCreateDiscoveryResponse() {
					return new IDiscoveryData.DefaultDiscoveryData(wifiIPv4Address, DiscoverServerScene.SERVER_PORT);
				}
			};
			this.mSocketServerDiscoveryServer.start();
		} catch (final Throwable t) {
			Debug.e(t);
		}
	}

	public void initServer(final byte[] wifiIPv4Address) {
		// Starts accepting connections on SERVER_PORT.
		this.start();
	}

	/**
	 * Stops discovery first. It then broadcasts the close message while connections are still
	 * open, and only then terminates the server.
	 */
	public void shutDownServer() {
		if (this.mSocketServerDiscoveryServer != null) {
			this.mSocketServerDiscoveryServer.terminate();
		}
		this.mSocketServerDiscoveryServer = null;
		try {
			this.sendBroadcastServerMessage(new ConnectionCloseServerMessage());
		} catch (final IOException e) {
			Debug.e(e);
		}
		this.terminate();
		Debug.e("terminate The Server!");
	}

	@Override
	public void onStarted(final ClientConnector<SocketConnection> pClientConnector) {
		Debug.w("SERVER: Client connected: "
				+ pClientConnector.getConnection().getSocket().getInetAddress().getHostAddress());
	}

	@Override
	public void onTerminated(final ClientConnector<SocketConnection> pClientConnector) {
		Debug.w("SERVER: Client disconnected: "
				+ pClientConnector.getConnection().getSocket().getInetAddress().getHostAddress());
		if (((NetworkGameEngineServer.GameEngineConnector) pClientConnector).mPlayerController != null) {
			try {
				// Tells all remaining clients which slot left and the departing controller's name.
				this.sendBroadcastServerMessage(new ClientLeftServerMessage(
						((NetworkGameEngineServer.GameEngineConnector) pClientConnector).mConnIndex,
						((NetworkGameEngineServer.GameEngineConnector) pClientConnector).mPlayerController.getName()));
			} catch (final IOException e) {
				Debug.e(e);
			}
			// If no observer in mode 0 is waiting, the slot reverts to the default controller on
			// the update thread. Otherwise that observer is promoted into the same slot.
			NetworkGameEngineServer.GameEngineConnector gameClientConnector = nextObserver();
			if (gameClientConnector == null)
				mApplication.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						mGameEngine.registerDefaultPlayerController(
								((NetworkGameEngineServer.GameEngineConnector) pClientConnector).mConnIndex);
					}
				});
			else
				try {
					addConnectionToGame(((NetworkGameEngineServer.GameEngineConnector) pClientConnector).mConnIndex,
							gameClientConnector, gameClientConnector.mClientJoinedServerMessage.mConnectionName);
				} catch (final IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * Returns the first connector, in connector list order, that holds no slot and joined in mode
	 * 0, or null if there is none.
	 */
	private NetworkGameEngineServer.GameEngineConnector nextObserver() {
		for (final SocketConnectionClientConnector client : this.mClientConnectors) {
			final GameEngineConnector gameClient = (GameEngineConnector) client;
			if (gameClient.mConnIndex == -1
					&& gameClient.mClientJoinedServerMessage.mConnectionMode == 0) {
				return gameClient;
			}
		}
		return null;
	}

	/**
	 * Broadcasts a player addition to every client, unlike the handshake replay, which sends it to
	 * one client.
	 */
	@Override
	public void onPlayerAdded(int pIndex, int pPlayerCount, String name) {
		final GameEventAddPlayerServerMessage gameEventAddPlayerServerMessage = (GameEventAddPlayerServerMessage) this.mMessagePool
				.obtainMessage(FLAG_MESSAGE_SERVER_GAME_EVENT_ADD_PLAYER);
		gameEventAddPlayerServerMessage.set(pIndex, pPlayerCount, name);
		try {
			this.sendBroadcastServerMessage(gameEventAddPlayerServerMessage);
		} catch (final IOException e) {
			e.printStackTrace();
		}
		mMessagePool.recycleMessage(gameEventAddPlayerServerMessage);
	}

	@Override
	public Controller getController() {
		// Returns null for this listener.
		return null;
	}

	/**
	 * Logs the discovery server's start, stop, errors and each discovery request.
	 */
	public class BulaSocketServerDiscoveryServerListener implements
			SocketServerDiscoveryServer.ISocketServerDiscoveryServerListener<IDiscoveryData.DefaultDiscoveryData> {
		@Override
		public void onStarted(final SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> pServer) {
			Debug.w("DiscoveryServer: Started.");
		}

		@Override
		public void onTerminated(final SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> pServer) {
			Debug.w("DiscoveryServer: Terminated.");
		}

		@Override
		public void onException(final SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> pServer,
				final Throwable pError) {
			Debug.e(pError);
			Debug.w("DiscoveryServer: Exception: " + pError);
		}

		@Override
		public void onDiscovered(final SocketServerDiscoveryServer<IDiscoveryData.DefaultDiscoveryData> pSocketServerDiscoveryServer,
				final InetAddress pInetAddress, final int pPort) {
			Debug.w("DiscoveryServer: Discovered by: " + pInetAddress.getHostAddress() + ":" + pPort);
		}
	}

	/**
	 * Per-connection state, filled in by the handshake and by addConnectionToGame.
	 */
	public class GameEngineConnector extends SocketConnectionClientConnector {

		/**
		 * The player slot held by this connection, or -1 when it holds none.
		 */
		public int mConnIndex;
		/**
		 * Null for observers and rejected clients. The input handler and onTerminated both check
		 * it.
		 */
		public Controller mPlayerController;
		/**
		 * Set during every accepted handshake. Its mode and name are read by nextObserver and by
		 * the slot handoff in onTerminated.
		 */
		public ClientJoinedServerMessage mClientJoinedServerMessage;

		public GameEngineConnector(SocketConnection pSocketConnection) throws IOException {
			super(pSocketConnection);
		}
	}

	/**
	 * Read by the handshake handler after each accepted join.
	 */
	public boolean isStartNewGameOnJoin() {
		return mStartNewGameOnJoin;
	}

	/**
	 * Turning this off stops joins from restarting the game.
	 */
	public void setStartNewGameOnJoin(boolean mStartNewGameOnJoin) {
		this.mStartNewGameOnJoin = mStartNewGameOnJoin;
	}
}
