/*
 * Draws a bullet as a looping animated sprite. When the game entity it listens to reports that it
 * has finished, it plays a one-shot explosion at the bullet's position and a finish sound. The
 * explosion is a separate sprite attached to the scene, parked off screen between uses. Of the
 * IEntityListener callbacks, only the finished event changes anything here.
 */
package com.pelnorix.bula.game_engine.entity.visuals;

import com.pelnorix.bula.game_engine.entity.GameEntity;
import com.pelnorix.bula.game_engine.entity.IEntityListener;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BulletSprite extends AnimatedSprite implements IEntityListener {
    
    private AnimatedSprite mExplosion;
    private Sound mFinishSound;
    
    public BulletSprite(Scene scene, float pX, float pY, ITiledTextureRegion pTextureRegion, ITiledTextureRegion pExplosionTextureRegion, Sound pFinishSound,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        
        // The explosion sprite waits off screen until it is needed
        mExplosion = new AnimatedSprite(-200f, -200f, 64, 64, pExplosionTextureRegion, pVertexBufferObjectManager);
        mExplosion.setScale(0.2f);
        // The explosion is attached to the scene, not to this sprite, so it keeps its own scene
        // position and does not move with the bullet.
        scene.attachChild(mExplosion);
        setPosition(-10, 0);
        setCullingEnabled(true);
        // Cycles the bullet's frames every 200 ms for as long as the sprite exists.
        animate(200);

        mFinishSound = pFinishSound;
    }

    @Override
    public void onChangeAction(GameEntity pGameEntity, float pAction, float pState) {

    }

    @Override
    public void onEntityEnabled(GameEntity pGameEntity) {

    }

    @Override
    public void onEntityDisabled(GameEntity pGameEntity) {

    }

    @Override
    public void onEntityHit(GameEntity pGameEntity, GameEntity pDamager) {

    }

    @Override
    public void onSetLife(GameEntity pGameEntity, float pLife) {

    }

    @Override
    public void onEntityFinished(GameEntity pGameEntity) {
        // The explosion is positioned and started before the sound plays.
        explode();
        mFinishSound.play();
    }

    public void explode() {
        // Moves the explosion to the bullet's current position, runs its frames once at 40 ms
        // each, and sends it back to -200, -200 once the last frame has played.
        mExplosion.setPosition(this);
        mExplosion.animate(40, 0, new IAnimationListener() {

            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
                
            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
                
            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
                
            }

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                mExplosion.setPosition(-200f, -200f);
            }
            
        });
    }
}
