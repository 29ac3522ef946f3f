package com.pelnorix.bula.scene;

import android.util.SparseArray;

import com.pelnorix.bula.BulaGameActivity;
import com.pelnorix.bula.game_engine.GameEngine;
import com.pelnorix.bula.game_engine.controller.Controller;
import com.pelnorix.bula.game_engine.entity.GameEntity;
import com.pelnorix.bula.game_engine.entity.IEntityListener;
import com.pelnorix.bula.ui.Announce;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Base scene for a game round. It owns the game engine, the local player's controller and the
 * visual entities, and forwards engine events to the visual entity with the matching key.
 */
public abstract class BulaGameScene extends BulaScene implements IEntityListener, GameEngine.OnGameEngineRequestListener, IPauseSceneListener
{
	protected VertexBufferObjectManager mVertexBufferObjectManager;
	public BulaGameActivity mApplication;
	
	protected SparseArray<Entity> mEntityArray;
	protected GameEngine mGameEngine;
	protected Controller mController;
	protected Announce mAnnounce;
	
	protected final SparseArray<Text> mNameTextMap = new SparseArray<Text>();
	
	/**
	 *	Constructor for BulaGameScene, initializes all data related with the 
	 * 	scene, also deals with the creation of objects and entities that do not
	 * 	change during the game life.
	 * @param pApplication
	 * @param vertexBufferObjectManager
	 */
	public BulaGameScene(final BulaGameActivity pApplication, final VertexBufferObjectManager vertexBufferObjectManager)
	{
		//initialize the scene object
		super();
		
		mVertexBufferObjectManager = vertexBufferObjectManager;
		mApplication = pApplication;
	
		//	load scene resources
		onLoadResources();
		
		//	create the static entities of the scene
		mEntityArray = new SparseArray<Entity>();
		onLoadVisualEntities(mEntityArray);
		
		//create and initialize the game engine
		mGameEngine = newGameEngine(pApplication);
		attachChild(mGameEngine);
		
		//	create the player controller, the object that manages the user input
		mController = newPlayerController();
		
		//all remaining load code
		onLoadScene();
		
		//	finally attach all static entities
		
		for(int i = 0; i < mEntityArray.size(); i++)
		{
			attachChild(mEntityArray.valueAt(i));
		}
		
		//announce object, to be used by the extending class
		mAnnounce = newAnnounce();
		
		
	}
	
	/**
	 * 	Request entities to the specific game scene.
	 *	@param pEntityKey The key of the entity
	**/
	@Override
	public Entity onRequestEntity(final int pEntityKey)
	{
		// Returns null when no visual entity was loaded under this key.
		return mEntityArray.get(pEntityKey);
	}
	
	/**
	 * 	Get the appropriate listener for the requested entity.
	 *	@param pEntityKey The key of the entity
	 *	@return The listener.
	**/
	@Override
	public IEntityListener onRequestEntityListener(final int pEntityKey)
	{
		// The entity stored at this index must implement IEntityListener, otherwise the cast
		// throws ClassCastException.
		return (IEntityListener)onRequestEntity(pEntityKey);
	}
	
	/**
	 * 	Update the positions and rotation of the visual entities.
	 *	@param gameEntities The entities to which update
	**/
	@Override
	public void updatePositions(final SparseArray<GameEntity> gameEntities)
	{
		Entity gamePiece;
		GameEntity e;
		for(int i = gameEntities.size() - 1; i >= 0; i--)
		{
			e = gameEntities.valueAt(i);
			gamePiece = onRequestEntity(e.getKey());
			
			gamePiece.setRotation(e.getRotation());
			gamePiece.setPosition(e.getX(), e.getY());
		}
	}

	@Override
	public void onScenePaused(final int playerIndex) //pause the round or menu the scene
	{	
		GameSceneManager.pauseScene();
	}
	
	@Override
	public void onSceneUnpaused(final int playerIndex) //continue the round
	{				
		GameSceneManager.removePauseScene();
	}
	
	@Override
	public void onRestartRequest(final int playerIndex) //reset the round
	{				
		// The round is ended before the pause scene is removed, so play resumes into a reset
		// round.
		mGameEngine.endRound(-1); //-1 means that the round was terminated by a user interaction
		// The new round waits for every player to be ready, so the local player is made ready.
		mGameEngine.getPlayerEntity(mController.getIndex()).takeTurn(mGameEngine);
		
		GameSceneManager.removePauseScene();
		
	}
	
	@Override
	public void onDisplayScene() 
	{
		mAnnounce.hide();
		mController.setName(BulaGameActivity.PLAYER_OBJECT.getPlayerName());
		
		setLocalGame();		
	}
	
	/**
	 * Rebinds the listeners and players each time the scene is shown. Slot 0 is the local
	 * controller, and slots 1..PlayerCount-1 get default controllers.
	 */
	public void setLocalGame()
	{	
		 // Updates are re-enabled first, so the engine reacts once the game starts below.
		 getGameEngine().setIgnoreUpdate(false);
			
		//set the events and controllers		
		// GAME ENGINE SETUP
		mGameEngine.setGameListener(this);
		mGameEngine.setEntityListener(this);
		GameSceneManager.registerDefaultPauseListener(this);
		
		// PLAYER SETUP
		//set the master player (a.k.a describe me)
		getGameEngine().registerPlayerController(0, mController);
		
		//register AI players
		for(int i = 1; i < GameEngine.PlayerCount; i++)
		{
			getGameEngine().registerDefaultPlayerController(i);
		}
		 
		getGameEngine().startGame();
	}

	@Override
	public void onShutDown() {
	}

	@Override
	public void onLeaveScene() {
	}
	
	@Override
	public boolean isPauseable()
	{
		return true;
	}
	
	/*	the base class has no gui, but functions exist for managing the update of all the visual
	 * 	data this messages will be rerouted as necessary, if you have any special messages it can
	 * 	simply be routed to each object that uses it.
	*/
	public GameEngine getGameEngine()
	{
		return this.mGameEngine;
	}
	
	/**
	 *	Sets the game engine used by this scene.
	 */
	public void setGameEngine(final GameEngine pGameEngine)
	{
		this.mGameEngine = pGameEngine;
	}
	
	@Override
	public Controller getController()
	{
		return mController;
	}
	
	
	/**
	 * 	Convert integer value to byte[] values
	 *	@param data Data to convert
	 *	@return The converted values assigned to a byte array
	 * 	@throws IllegalArgumentException Only the next types are allowed: Byte, Short, Integer, Long.
	**/
	public static byte[] toByteArray(Number data){

	    Class<? extends Number> dataType = data.getClass();
	    int length;
	    long value;
	    byte[] dataArray;
	    
	    if(Byte.class == dataType){
	        length = Byte.SIZE / 8;
	        value = (byte) data;
	    } else if(Short.class == dataType){
	        length = Short.SIZE / 8;
	        value = (short) data;
	    } else if(Integer.class == dataType){
	        length = Integer.SIZE / 8;
	        value = (int) data;
	    } else if(Long.class == dataType){
	        length = Long.SIZE / 8;
	        value = (long) data;
	    } else {
	        throw new IllegalArgumentException("Parameter must be one of the following types:\n Byte, Short, Integer, Long");
	    }
	    
	    dataArray = new byte[length];

	    for(int i = 0; i < length; i++){
	        // Shift right by 8 bits per remaining byte and keep the low 8. The sign bits of
	        // negative values are preserved in the output.
	        dataArray[i] = (byte) ((value >> ((length - i - 1) * 8)) & 0xFF);
	    }

	    return dataArray;
	}
	
	protected abstract void onLoadResources();
	protected abstract void onLoadVisualEntities(final SparseArray<Entity> entityArray);
	protected abstract GameEngine newGameEngine(final BulaGameActivity pApplication);
	protected abstract Announce newAnnounce();
	protected abstract Controller newPlayerController();
	protected abstract void onLoadScene();	
		
	@Override
	public void onGameSetup(GameEngine gameEngine) {}
	
	//----------------------------------------------------------------------------
	//								SERVER TO CLIENTS UPDATE MESSAGES LISTENERS
	//----------------------------------------------------------------------------
	
	
	@Override
	public void onSetScore(final int entityIndex, final long score) {}
	
	@Override
	public void onPlayerAdded(int entityIndex, int playerCount, String playerName){}
	@Override
	public void onPlayerLeft(int entityIndex){}
	
	@Override
	public void onStartGame(final long eventInfo) {}

	@Override
	public void onEndGame(final long eventInfo) {}

	@Override
	public void onStartRound(final long eventInfo) {}

	@Override
	public void onEndRound(final long eventInfo) {}

	@Override
	public void onNewLife(final long eventInfo) {}

	@Override
	public void onNewWave(final long eventInfo) {}

	/**
	 * Each entity event below is forwarded to the visual entity registered under that game
	 * entity's key.
	 */
	@Override
	public void onEntityEnabled(final GameEntity pGameEntity)
	{
		onRequestEntityListener(pGameEntity.getKey()).onEntityEnabled(pGameEntity);
	}

	@Override
	public void onEntityDisabled(final GameEntity pGameEntity)
	{
		onRequestEntityListener(pGameEntity.getKey()).onEntityDisabled(pGameEntity);
	}

	@Override
	public void onEntityHit(final GameEntity pGameEntity, final GameEntity pOtherEntity)
	{
		onRequestEntityListener(pGameEntity.getKey()).onEntityHit(pGameEntity, pOtherEntity);
	}

	@Override
	public void onSetLife(final GameEntity pGameEntity, final float offset)
	{
		onRequestEntityListener(pGameEntity.getKey()).onSetLife(pGameEntity, offset);
	}
	
	@Override
	public void onChangeAction(final GameEntity pGameEntity, final float state, final float angle)
	{
		onRequestEntityListener(pGameEntity.getKey()).onChangeAction(pGameEntity, state, angle);
	}

	@Override
	public void onEntityFinished(final GameEntity pGameEntity)
	{
		onRequestEntityListener(pGameEntity.getKey()).onEntityFinished(pGameEntity);
	}

	@Override
	public void onEntityAdded(final GameEntity gameEntity)
	{
	}
}
