/*
 * Connects a game client to a socket game server, turns each server message into calls on the game
 * and client listeners, and sends the player's input and pause, unpause and restart requests back.
 * initClient opens a TCP socket, wraps it in a SocketConnectionServerConnector, binds a handler to
 * each server message flag, starts the connection, and then makes this object the controller's
 * listener so touch input reaches control. Entity messages create client entities through
 * onRequestEntity and keep them in mEntities under the server's index. Position messages then move
 * those entities in one of three modes fixed by the constructor's updateType. Setting
 * mServerConnector to null in shutDownConnection makes every send method do nothing.
 */
package com.pelnorix.bula.game_engine;

import android.util.SparseArray;

import com.pelnorix.bula.game_engine.controller.Controller;
import com.pelnorix.bula.game_engine.controller.IControllerListener;
import com.pelnorix.bula.game_engine.entity.GameEntity;
import com.pelnorix.bula.game_engine.entity.IEntityListener;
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
import com.pelnorix.bula.scene.IPauseSceneListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.andengine.extension.multiplayer.protocol.client.SocketServerDiscoveryClient;
import org.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.andengine.extension.multiplayer.protocol.client.connector.SocketConnectionServerConnector;
import org.andengine.extension.multiplayer.protocol.shared.IDiscoveryData;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.andengine.extension.multiplayer.protocol.util.MessagePool;
import org.andengine.util.debug.Debug;

/**
 * handles client connection, connection to the message server, handles received messages from server
 */

public class NetworkGameEngineClient extends Entity implements IPauseSceneListener,GameMessageConstants, IControllerListener {
	/**
	 * Values for the constructor's updateType. In this mode a position message is applied at once,
	 * on the thread that received it.
	 */
	public static final int POSITION_ON_MESSAGE=0;
	/**
	 * In this mode each position message is copied into a pooled message and queued, and the
	 * handler registered by startPositionUpdate applies it on an engine update.
	 */
	public static final int POSITION_ON_UPDATE=1;
	/**
	 * In this mode a position message is applied at once and its velocity also drives a per-entity
	 * PhysicsHandler, so the entity keeps moving between messages.
	 */
	public static final int POSITION_ON_HANDLER=2;
	/**
	 * Keyed by server entity index and filled only in POSITION_ON_HANDLER mode, when an entity is
	 * first created.
	 */
	protected final SparseArray<PhysicsHandler> mPhysicsHandlers = new SparseArray<PhysicsHandler>();
	/**
	 * Client entities keyed by the server's entity index. An entry is added only when an entity
	 * message of TYPE_ADDED names an index not yet present. Every later position and state message
	 * reads this map.
	 */
	protected final SparseArray<Entity> mEntities = new SparseArray<Entity>();
	protected long mLastTick;
	/**
	 * Receives the server's pause and unpause events, and a local unpause when a pause request
	 * cannot be sent. It is called without a null check, so setPauseListener must run before those
	 * events arrive.
	 */
	private IPauseSceneListener mPauseListener;
	
	/**
	 * interface to be implemented in order to receive messages from the server regarding the other clients connections
	 */
	public interface OnClientGameEngineRequestListener {
		/**
		 * Called when the server rejects the connection, always with the same fixed text.
		 */
		public void onConnectionRejected(String pMessage);
		/**
		 * Called on each retry tick, before the attempt and whether or not it then succeeds.
		 */
		public void onRetryConnectToServer();
		public void onConnectionClosed(String pMessage);
		/**
		 * Called with the index the server assigned, after the controller's own index has been set
		 * to it.
		 */
		public void onConnectionEstablished(int connectionIndex);
		/**
		 * Called once the socket is open and reading has started, which is before the server has
		 * accepted or rejected the client.
		 */
		public void onConnectToServer();
		public void onClientJoined(int pClientIndex, String pClientName);
		public void onClientLeft(int pClientIndex, String pClientName);
		/**
		 * The value is sent to the server in the first client message. A value of 0 together with
		 * continuous update makes initClient send input on every engine frame.
		 */
		public int requestConnectionMode();

	}

	/**
	 * Fixed at construction to one of the POSITION_ constants. Any other value leaves position
	 * messages unapplied.
	 */
	protected int mUpdateType;
	protected FPSLogger mUpdateLogger = new FPSLogger();
	private boolean mContinuousUpdate;//flag to define the control sending to server method, if on, then it is continuous, if false, input is sent on each control event
	/**
	 * obtainMessage only works for the flags registered in the constructor. The position flag is
	 * registered so that POSITION_ON_UPDATE can make pooled copies.
	 */
	private final MessagePool<IMessage> mMessagePool = new MessagePool<IMessage>();
	/**
	 * A single reused input message. control overwrites it on each event, and sendInputUpdate
	 * sends whatever it holds. In continuous mode the last input is therefore sent again every
	 * frame until a new event arrives.
	 */
	private TouchEventClientMessage mTouchEventClientMessage = new TouchEventClientMessage();
	/**
	 * Holds pooled copies only in POSITION_ON_UPDATE mode. The connection thread adds to it while the
	 * update thread polls it, so it is a concurrent queue.
	 */
	private Queue<UpdatePositionServerMessage> mUpdatePositionMessageQueue = new ConcurrentLinkedQueue<UpdatePositionServerMessage>();
	
	/**
	 * Told about the connection lifecycle: connect, retry, establish, reject, close, and other
	 * clients joining and leaving.
	 */
	private OnClientGameEngineRequestListener mClientListener;
	/**
	 * Supplies the local Controller (its name and index) and the entities, and receives game
	 * events.
	 */
	private GameEngine.OnGameEngineRequestListener mListener;
	/**
	 * Null before initClient succeeds and after shutDownConnection. Every send method checks it
	 * first.
	 */
	private ServerConnector<SocketConnection> mServerConnector;
	
	private SocketServerDiscoveryClient<IDiscoveryData.DefaultDiscoveryData> mSocketServerDiscoveryClient;

	/**
	 * Registers the client message classes so they can be obtained from the pool. In
	 * POSITION_ON_UPDATE mode it also registers the queue-draining update handler at once, before
	 * any connection exists.
	 */
	public NetworkGameEngineClient(GameEngine.OnGameEngineRequestListener pListener,
			OnClientGameEngineRequestListener pClientListener, int updateType) {
		this.mClientListener = pClientListener;
		this.mListener = pListener;
		this.mMessagePool.registerMessage(FLAG_MESSAGE_CLIENT_INPUT, TouchEventClientMessage.class);
		this.mMessagePool.registerMessage(FLAG_MESSAGE_CLIENT_REQUEST_RESTART, RequestRestartClientMessage.class);
		this.mMessagePool.registerMessage(FLAG_MESSAGE_CLIENT_REQUEST_PAUSE, RequestPauseClientMessage.class);
		this.mMessagePool.registerMessage(FLAG_MESSAGE_CLIENT_REQUEST_UNPAUSE, RequestUnpauseClientMessage.class);
		this.mMessagePool.registerMessage(FLAG_MESSAGE_SERVER_UPDATE_ENTITY_POSITION, UpdatePositionServerMessage.class);
		this.mUpdateType=updateType;
		if (mUpdateType == POSITION_ON_UPDATE)
			startPositionUpdate();
	}

	public NetworkGameEngineClient(GameEngine.OnGameEngineRequestListener pListener,
			OnClientGameEngineRequestListener pClientListener) {

		// With no update type given, positions are applied as soon as each message arrives.
		this(pListener, pClientListener, POSITION_ON_MESSAGE);
	}
	
	//-----------------------------------------------------------------------
	//						CONNECT AND CONNECT ADVERTISE
	//-----------------------------------------------------------------------
	
	//connect to server
	public void connectToServer(String pIPAddress, int pPort){
		// On failure, keep retrying with the last discovered server
				if (!initClient(pIPAddress, pPort)) {
					// The timer repeats every 2 seconds. It retries with the last discovered
					// server address and SERVER_PORT, not the arguments given, and removes itself only
					// after a retry succeeds.
					registerUpdateHandler(new TimerHandler(2, true,
							new ITimerCallback() {
								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {
									Debug.w("trying reconnect to server");
									// The listener is told before each attempt, so it sees one
									// call per two-second tick until a retry connects.
									mClientListener.onRetryConnectToServer();

									if (initClient(DiscoverServerScene.mFoundServerAddress,
											DiscoverServerScene.SERVER_PORT)) {
										// Unregistering from inside the callback is the only thing
										// that stops the repeating timer.
										unregisterUpdateHandler(pTimerHandler);
									}
								};
							}));
				}
	}
	//init client, try connect via socket connection
		public boolean initClient(final String pIPAddress, final int pPort) {
			// Host resolution happens in this constructor. An unresolved name is only logged and
			// the method returns false, which makes connectToServer start retrying.
			InetSocketAddress endPoint = new InetSocketAddress(pIPAddress, pPort);

			if (endPoint.isUnresolved()) {
				Debug.d("Failure finding " + endPoint);
			} else {
				try {
					// This constructor connects and blocks the calling thread until the connection
					// succeeds or fails. Any IOException from here to the end of the block returns
					// false.
					final Socket socket = new Socket(pIPAddress, pPort);
					// Disables Nagle buffering so that small input messages are sent immediately.
					socket.setTcpNoDelay(true);

					mServerConnector = new SocketConnectionServerConnector(
							new SocketConnection(socket),
							new ServerConnectorListener());
					// Handlers are registered before the connection starts reading, so the first
					// server messages already have a handler to go to.
					registerServerMessages();

					mServerConnector.getConnection().start();
					// Continuous input is sent only in connection mode 0 with mContinuousUpdate
					// set. Otherwise control sends one message per controller event.
					if ((mClientListener.requestConnectionMode() == 0) && mContinuousUpdate)
						startControlUpdate();
					
					this.mClientListener.onConnectToServer();
					// From here on the controller reports input through control on this object.
					this.mListener.getController().setControllerListener(this);
					// true means the socket is open and reading, not that the server accepted the
					// client. Acceptance arrives later as an established or a rejected message.
					return true;
				} catch (final IOException e) {
					Debug.d(String.format(
							"Failure:    %s message: %s - %s \n", endPoint, e
									.getClass().getSimpleName(), e
									.getMessage()));
				}
			}
			return false;
		}
		
		/**
		 * Receives the connector's start and termination callbacks for the current connection.
		 */
		private class ServerConnectorListener implements
		SocketConnectionServerConnector.ISocketConnectionServerConnectorListener {

			@Override
			public void onStarted(final ServerConnector<SocketConnection> pConnector) {
				Debug.w("Connected to Server as "
						+ NetworkGameEngineClient.this.mListener.getController()
								.getName());
				try {
					// The first message the client sends carries the controller's name and the
					// connection mode. If the send fails it is logged and not retried.
					NetworkGameEngineClient.this.mServerConnector.sendClientMessage(
							new ConnectionEstablishClientMessage((short) 0, 
									NetworkGameEngineClient.this.mListener.getController()
									.getName(), 
									NetworkGameEngineClient.this.mClientListener.requestConnectionMode()));
				} catch (final IOException e) {
					Debug.e(e);
				}

			}

			@Override
			public void onTerminated(final ServerConnector<SocketConnection> pConnector) {
				Debug.w("Disconnected from Server");
				// Removes every update handler on this entity: control sending, queue draining,
				// PhysicsHandlers and any retry timer. After a disconnect, POSITION_ON_UPDATE
				// draining stays off until startPositionUpdate is called again.
				clearUpdateHandlers();
				// A connection that shutDownConnection closed is not reported as lost.
				if (pConnector == NetworkGameEngineClient.this.mServerConnector)
				NetworkGameEngineClient.this.mClientListener.onConnectionClosed("Connection to Server\nhas been Lost");
			}
		}
		
		/**
		 * shutdown connection between client and server
		 */
		public void shutDownConnection() {
			// The connector is held in a local because the field is cleared before terminate is
			// called on it.
			final ServerConnector<SocketConnection> serverConnector = mServerConnector;
			// Clearing the connector makes every send and request method a no-op until the next
			// initClient, and is done first so that onTerminated sees that this end closed it.
			mServerConnector=null;
			if(serverConnector!=null)
			serverConnector.terminate();
			if(mSocketServerDiscoveryClient!=null)
			mSocketServerDiscoveryClient.terminate();
		}
		//-----------------------------------------------------------------------
		//										CONTROL SEND UPDATE
		//-----------------------------------------------------------------------
		
		public void startControlUpdate() {
			// The handler is not kept anywhere, so only clearUpdateHandlers removes it. Each call
			// registers another handler, and each one sends the current input on every frame.
			registerUpdateHandler(new IUpdateHandler() {
				@Override
				public void onUpdate(float pSecondsElapsed) {
					sendInputUpdate();
					
				}
				@Override
				public void reset() {
				}
			});
		}
		@Override
		public boolean control(Controller controller, int pAction, float pValueX, float pValueY) {
			// Overwrites the shared message with the local controller's index and the new action
			// and coordinates. The method always reports the event as handled.
			this.mTouchEventClientMessage.set(this.mListener.getController().getIndex(), pAction, 0, pValueX, pValueY);
			if (!mContinuousUpdate)
				sendInputUpdate();
			return true;
		}
		private void sendInputUpdate(){
			// Does nothing while disconnected. A failed send is only printed, so that input is
			// dropped.
			if(mServerConnector!=null)
			try {
				this.mServerConnector.sendClientMessage(this.mTouchEventClientMessage);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		//-----------------------------------------------------------------------
		//							RECEIVE MESSAGES INTERFACES
		//-----------------------------------------------------------------------
		
		
		public void registerServerMessages() throws IOException {
			// Binds each server message flag to its message class and to a handler. Flags with no
			// binding here go unhandled. The handlers run on the connection's thread, which is why
			// the queue and the pool are used in POSITION_ON_UPDATE mode.
			mServerConnector.registerServerMessage(FLAG_MESSAGE_SERVER_CONNECTION_ESTABLISHED,
					ConnectionEstablishedServerMessage.class,
					new IServerMessageHandler<SocketConnection>() {
						@Override//message when server accepts connection, handling receiving message
						public void onHandleMessage(ServerConnector<SocketConnection> pServerConnector,
								IServerMessage pServerMessage) throws IOException {
							final ConnectionEstablishedServerMessage connectionEstablishedServerMessage = (ConnectionEstablishedServerMessage) pServerMessage;
							// The controller's index is set before the listener is notified, so
							// later input and requests carry the index the server assigned.
							NetworkGameEngineClient.this.mListener.getController().setIndex(connectionEstablishedServerMessage.mConnectionIndex);
							NetworkGameEngineClient.this.mClientListener.onConnectionEstablished(connectionEstablishedServerMessage.mConnectionIndex);
							Debug.w("CLIENT: Connection established with "
									+ connectionEstablishedServerMessage.mConnectionName + " with "
									+ connectionEstablishedServerMessage.mConnectionIndex);

						}
					});
			mServerConnector.registerServerMessage(FLAG_MESSAGE_SERVER_CONNECTION_CLOSE,
					ConnectionCloseServerMessage.class,
					new IServerMessageHandler<SocketConnection>() {
						@Override
						public void onHandleMessage(ServerConnector<SocketConnection> pServerConnector,
								IServerMessage pServerMessage) throws IOException {
							// Only notifies the listener with fixed text. This handler does not
							// terminate the connector.
							NetworkGameEngineClient.this.mClientListener.onConnectionClosed("Connection to the\nServer was lost.");

						}
					});
			mServerConnector.registerServerMessage(FLAG_MESSAGE_SERVER_CLIENT_JOINED, ClientJoinedServerMessage.class,
					new IServerMessageHandler<SocketConnection>() {
						@Override
						public void onHandleMessage(ServerConnector<SocketConnection> pServerConnector,
								IServerMessage pServerMessage) throws IOException {
							final ClientJoinedServerMessage clientJoinedServerMessage = (ClientJoinedServerMessage) pServerMessage;
							NetworkGameEngineClient.this.mClientListener.onClientJoined(
									clientJoinedServerMessage.mConnectionIndex,clientJoinedServerMessage.mConnectionName);
							Debug.w("Client joined " + clientJoinedServerMessage.mConnectionName);

						}
					});
			mServerConnector.registerServerMessage(FLAG_MESSAGE_SERVER_GAME_EVENT_ADD_PLAYER, GameEventAddPlayerServerMessage.class,
					new IServerMessageHandler<SocketConnection>() {
						@Override
						public void onHandleMessage(ServerConnector<SocketConnection> pServerConnector,
								IServerMessage pServerMessage) throws IOException {
							final GameEventAddPlayerServerMessage gameEventAddPlayerServerMessage = (GameEventAddPlayerServerMessage) pServerMessage;
							// Forwards the joining player's index, the total player count and the
							// name.
							NetworkGameEngineClient.this.mListener.onPlayerAdded(
									gameEventAddPlayerServerMessage.mConnectionIndex,gameEventAddPlayerServerMessage.mPlayerTotal,
									gameEventAddPlayerServerMessage.mConnectionName);
						}
					});
			mServerConnector.registerServerMessage(FLAG_MESSAGE_SERVER_UPDATE_SCORE, UpdateScoreServerMessage.class,
					new IServerMessageHandler<SocketConnection>() {
						@Override
						public void onHandleMessage(ServerConnector<SocketConnection> pServerConnector,
								IServerMessage pServerMessage) throws IOException {
							final UpdateScoreServerMessage updateScoreServerMessage = (UpdateScoreServerMessage) pServerMessage;
							// The score is keyed by the server's entity index.
							NetworkGameEngineClient.this.mListener.onSetScore(updateScoreServerMessage.mEntityIndex, updateScoreServerMessage.mScore);
								
						}
					});
			mServerConnector.registerServerMessage(FLAG_MESSAGE_SERVER_CONNECTION_REJECTED,
					ConnectionRejectedServerMessage.class,
					new IServerMessageHandler<SocketConnection>() {
						@Override
						public void onHandleMessage(
								ServerConnector<SocketConnection> pServerConnector,
								IServerMessage pServerMessage) throws IOException {

							NetworkGameEngineClient.this.mClientListener
							.onConnectionRejected("Server is full or incompatible version.");

						}
					});
			mServerConnector.registerServerMessage(FLAG_MESSAGE_SERVER_CLIENT_LEFT,
					ClientLeftServerMessage.class,
					new IServerMessageHandler<SocketConnection>() {
						@Override
						public void onHandleMessage(
								ServerConnector<SocketConnection> pServerConnector,
								IServerMessage pServerMessage) throws IOException {
							// Forwards the index and name of the client that left.
							final ClientLeftServerMessage clientLeftServerMessage = (ClientLeftServerMessage) pServerMessage;

							NetworkGameEngineClient.this.mClientListener
									.onClientLeft(
											clientLeftServerMessage.mConnectionIndex,
											clientLeftServerMessage.mConnectionName);

						}
					});
			mServerConnector.registerServerMessage(FLAG_MESSAGE_SERVER_UPDATE_ENTITY,
					UpdateEntityServerMessage.class,
					new IServerMessageHandler<SocketConnection>() {
						@Override
						public void onHandleMessage(
								ServerConnector<SocketConnection> pServerConnector,
								IServerMessage pServerMessage) throws IOException {
							final UpdateEntityServerMessage updateServerMessage = (UpdateEntityServerMessage) pServerMessage;
							// Looks up the entity by server index. A TYPE_ADDED message for an
							// index already present reuses the stored entity and creates nothing
							// new.
							Entity e = mEntities.get(updateServerMessage.mEntityIndex);
							// message type 1 creates the entity on the client
							if (e == null && updateServerMessage.mMessageType == UpdateEntityServerMessage.TYPE_ADDED) {
								// The game listener builds the entity, which is stored under the
								// server's index so that later state and position messages find
								// it. In POSITION_ON_HANDLER mode it also gets its own
								// PhysicsHandler, registered on this entity.
								e = NetworkGameEngineClient.this.mListener.onRequestEntity(updateServerMessage.mEntityIndex);
								NetworkGameEngineClient.this.mEntities.append(updateServerMessage.mEntityIndex, e);
								if (NetworkGameEngineClient.this.mUpdateType == POSITION_ON_HANDLER) {
									PhysicsHandler ph = new PhysicsHandler(e);
									mPhysicsHandlers.append(updateServerMessage.mEntityIndex, ph);
									registerUpdateHandler(ph);
								}
							}
							else 
								if (e == null) {
									// Any other message type for an index never added throws from
									// inside the handler, on the connection thread.
									throw new IllegalStateException("Entity is still null on client state "+updateServerMessage.mState);
								} 
							if (e instanceof IEntityListener) {
								IEntityListener listener = (IEntityListener) e;
								// A throwaway GameEntity carrying only the key is passed to the
								// listener. For example, TYPE_LIFE for index 5 with state 3
								// becomes onSetLife on an entity keyed 5, with the value 3.
								// TYPE_ADDED has no case here, so creation triggers no further
								// call.
								GameEntity ge = new GameEntity() {};
								ge.setKey(updateServerMessage.mEntityIndex);
								switch (updateServerMessage.mMessageType) {
									case UpdateEntityServerMessage.TYPE_ENABLED:
										listener.onEntityEnabled(ge);
										break;
									case UpdateEntityServerMessage.TYPE_DISABLED:
										listener.onEntityDisabled(ge);
										break;
									case UpdateEntityServerMessage.TYPE_LIFE:
										listener.onSetLife(ge, updateServerMessage.mState);
										break;
									case UpdateEntityServerMessage.TYPE_HIT:
										// A hit is reported with null as the second argument.
										listener.onEntityHit(ge, null);
										break;
									case UpdateEntityServerMessage.TYPE_FINISHED:
										listener.onEntityFinished(ge);
										Debug.w("disabled in client engine entity "+(int) updateServerMessage.mState);
										break;
									case UpdateEntityServerMessage.TYPE_STATE_CHANGE:
										// Passes both the current state and the end state from the
										// message.
										listener.onChangeAction(ge, updateServerMessage.mState, updateServerMessage.mEndState);
										break;
								}
							}

						}
					});
			mServerConnector.registerServerMessage(FLAG_MESSAGE_SERVER_GAME_EVENT,GameEventServerMessage.class,
					new IServerMessageHandler<SocketConnection>() {
						@Override
						public void onHandleMessage(
								ServerConnector<SocketConnection> pServerConnector,
								IServerMessage pServerMessage) throws IOException {
							final GameEventServerMessage gameEventServerMessage = (GameEventServerMessage) pServerMessage;
							// Event IDs with no case are ignored. Pause and unpause go to
							// mPauseListener, not to the game listener, and the event info is cast
							// to int for those two and for a player leaving.
							switch(gameEventServerMessage.mEventID) {
							case GameEngine.GAME_EVENT_FLAG_NEW_GAME: NetworkGameEngineClient.this.mListener
									.onStartGame(gameEventServerMessage.mEventInfo); break;
							case GameEngine.GAME_EVENT_FLAG_START_ROUND: NetworkGameEngineClient.this.mListener
									.onStartRound(gameEventServerMessage.mEventInfo); break;
							case GameEngine.GAME_EVENT_FLAG_END_ROUND: NetworkGameEngineClient.this.mListener
									.onEndRound(gameEventServerMessage.mEventInfo); break;
							case GameEngine.GAME_EVENT_FLAG_GAME_OVER: NetworkGameEngineClient.this.mListener
									.onEndGame(gameEventServerMessage.mEventInfo); break;
							case GameEngine.GAME_EVENT_FLAG_NEW_LIFE: NetworkGameEngineClient.this.mListener
									.onNewLife(gameEventServerMessage.mEventInfo); break;
							case GameEngine.GAME_EVENT_FLAG_NEW_WAVE: NetworkGameEngineClient.this.mListener
									.onNewWave(gameEventServerMessage.mEventInfo); break;
							case GameEngine.GAME_EVENT_FLAG_RESOURCE: NetworkGameEngineClient.this.mListener
									.onRequestResource(gameEventServerMessage.mEventInfo); break;
							case GameEngine.GAME_EVENT_FLAG_PAUSE: NetworkGameEngineClient.this.mPauseListener
									.onScenePaused((int) gameEventServerMessage.mEventInfo); break;
							case GameEngine.GAME_EVENT_FLAG_UNPAUSE: NetworkGameEngineClient.this.mPauseListener
									.onSceneUnpaused((int) gameEventServerMessage.mEventInfo); break;
							case GameEngine.GAME_EVENT_FLAG_PLAYER_LEFT: NetworkGameEngineClient.this.mListener
									.onPlayerLeft((int) gameEventServerMessage.mEventInfo); break;
							}
						}
					});

			this.mServerConnector.registerServerMessage(
					FLAG_MESSAGE_SERVER_UPDATE_ENTITY_POSITION,
					UpdatePositionServerMessage.class,
					new IServerMessageHandler<SocketConnection>() {
						@Override
						public void onHandleMessage(
								final ServerConnector<SocketConnection> pServerConnector,
								final IServerMessage pServerMessage)
								throws IOException {
							// The mode fixed at construction decides which branch handles every
							// position message.
							if(mUpdateType == POSITION_ON_MESSAGE) {
								onHandleUpdateMessage((UpdatePositionServerMessage)pServerMessage);
							} else
								if(mUpdateType == POSITION_ON_UPDATE) {
									// Copies only the index, the position and the rotation into a
									// pooled message, because velocity is not used in this mode.
									// The queue has no size limit.
									UpdatePositionServerMessage updateServerMessage =
											(UpdatePositionServerMessage) mMessagePool.obtainMessage(FLAG_MESSAGE_SERVER_UPDATE_ENTITY_POSITION);
									updateServerMessage.mEntityIndex = ((UpdatePositionServerMessage)pServerMessage).mEntityIndex;
									updateServerMessage.mX = ((UpdatePositionServerMessage)pServerMessage).mX;
									updateServerMessage.mY = ((UpdatePositionServerMessage)pServerMessage).mY;
									updateServerMessage.mRotation = ((UpdatePositionServerMessage)pServerMessage).mRotation;
									mUpdatePositionMessageQueue.add(updateServerMessage);
								} else if (mUpdateType == POSITION_ON_HANDLER) {
									UpdatePositionServerMessage update = (UpdatePositionServerMessage) pServerMessage;
									// The server position is applied first. The velocity then
									// keeps the entity moving until the next message snaps it
									// back.
									onHandleUpdateMessage(update);
									PhysicsHandler ph = mPhysicsHandlers.get(update.mEntityIndex);
									// Velocity from the server is scaled by 32 before it drives
									// the PhysicsHandler, so a velocity of 2.5 becomes 80 per
									// second. Between position messages the entity keeps moving at
									// that speed, and the next message snaps it back to the server
									// position. An entity the client has not created yet has no handler.
									if (ph != null) {
										ph.setVelocityX(update.mXvelocity * 32);
										ph.setVelocityY(update.mYvelocity * 32);
									}
								}
						}
					});
		}
		//-----------------------------------------------------------------------
		//										RECEIVE POSITION / STATE UPDATE
		//-----------------------------------------------------------------------
		protected synchronized void clearMessageQueue() {//recycles and removes the queued messages
			// Each polled message is returned to the pool. The clear that follows only removes
			// entries added by another thread while the loop ran.
			for (UpdatePositionServerMessage m = mUpdatePositionMessageQueue.poll(); m != null;
					m = mUpdatePositionMessageQueue.poll()) {
				this.mMessagePool.recycleMessage(m);
			}
			mUpdatePositionMessageQueue.clear();//fully clear queue
		}
		
		public synchronized void startPositionUpdate() {//applies queued position updates on each engine update
			this.registerUpdateHandler(new IUpdateHandler() {
				@Override
				public void onUpdate(final float pSecondsElapsed) {
					// Applies at most one queued message per known entity on each frame, and stops
					// early when the queue runs empty. With 3 entities and 5 queued messages, 3
					// are applied this frame and 2 on the next. With no entities, nothing is
					// drained and the queue keeps growing.
					for(int i = 0; i < mEntities.size(); i++) {
						UpdatePositionServerMessage m = null;
						try {
							m = mUpdatePositionMessageQueue.poll();
						} catch (Exception e) {
							Debug.e(e);
						}
						if (m != null) {
							onHandleUpdateMessage(m);
							// Recycled after it is applied, so the pooled object can hold the next
							// incoming copy.
							NetworkGameEngineClient.this.mMessagePool.recycleMessage(m);
						} else
							break;
					}
					
				}
				
				@Override
				public void reset() {
					
				}
			});
		}
		/**
		 * Shared by all three modes. A message for an index with no entity is silently skipped.
		 */
		public void onHandleUpdateMessage(UpdatePositionServerMessage updateServerMessage) {
			Entity e = mEntities.get(updateServerMessage.mEntityIndex);
			if (e != null) {
				e.setRotation(updateServerMessage.mRotation);//set rotation
				e.setPosition(updateServerMessage.mX, updateServerMessage.mY);
			}
		}
		
		//-----------------------------------------------------------------------
		//										GETTERS SETTERS control requests
		//-----------------------------------------------------------------------
		
		
		@Override
		public boolean isEnabled() {
			return true;
		}
		@Override
		public GameEntity getGameEntity() {
			return null;
		}
		public IPauseSceneListener getPauseListener() {
			return mPauseListener;
		}
		public void setPauseListener(IPauseSceneListener mPauseListener) {
			this.mPauseListener = mPauseListener;
		}
		@Override
		public void onRestartRequest(int playerIndex) {
			// All three request methods obtain a pooled message, stamp it with the controller's
			// index rather than playerIndex, send it and recycle it. While disconnected each one
			// does nothing.
			if(mServerConnector!=null) {
			RequestRestartClientMessage requestRestartClientMessage = (RequestRestartClientMessage) this.mMessagePool
					.obtainMessage(FLAG_MESSAGE_CLIENT_REQUEST_RESTART);
			requestRestartClientMessage.set(this.mListener.getController().getIndex());
			try {
				this.mServerConnector.sendClientMessage(requestRestartClientMessage);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			this.mMessagePool.recycleMessage(requestRestartClientMessage);
		}
		}
		@Override
		public void onScenePaused(int playerIndex) {
			if(mServerConnector!=null) {
			RequestPauseClientMessage requestPauseClientMessage = (RequestPauseClientMessage) this.mMessagePool
					.obtainMessage(FLAG_MESSAGE_CLIENT_REQUEST_PAUSE);
			requestPauseClientMessage.set(this.mListener.getController().getIndex());
			try {
				this.mServerConnector.sendClientMessage(requestPauseClientMessage);
			} catch (IOException e1) {
				// If the pause request cannot be sent, the local pause listener is told to
				// unpause, which undoes the local pause. While disconnected nothing is sent and no
				// unpause happens.
				this.mPauseListener.onSceneUnpaused(this.mListener.getController().getIndex());
				e1.printStackTrace();
			}
			this.mMessagePool.recycleMessage(requestPauseClientMessage);
		} 
		}
		@Override
		public void onSceneUnpaused(int playerIndex) {
			if(mServerConnector!=null) {
			RequestUnpauseClientMessage requestUnpauseClientMessage = (RequestUnpauseClientMessage) this.mMessagePool
					.obtainMessage(FLAG_MESSAGE_CLIENT_REQUEST_UNPAUSE);
			requestUnpauseClientMessage.set(this.mListener.getController().getIndex());
			try {
				// A failed unpause send is only printed, and nothing is reverted locally.
				this.mServerConnector.sendClientMessage(requestUnpauseClientMessage);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			this.mMessagePool.recycleMessage(requestUnpauseClientMessage);
		}
		}

}
