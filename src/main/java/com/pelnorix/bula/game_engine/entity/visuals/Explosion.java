/*
 * Plays a one-shot explosion animation over a shape, then parks the sprite off screen at -200,
 * -200 until the next show. The sprite attaches itself to the scene once, in the constructor, and
 * is reused after that. Every show overload ends in show(Entity), which positions the sprite and
 * starts the animation; the damager overloads set the scale first.
 */
package com.pelnorix.bula.game_engine.entity.visuals;

import com.pelnorix.bula.game_engine.entity.GameEntity;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class Explosion extends AnimatedSprite {

    private Entity mShape;
    
    public Explosion(Scene scene, Entity shape, ITiledTextureRegion pTiledTextureRegion) {
        // The shape passed in must be a Shape, because its vertex buffer object manager is fetched
        // through a cast.
        super(-200f, -200f, 64, 64, pTiledTextureRegion, ((Shape) shape).getVertexBufferObjectManager());
        mShape = shape;
        scene.attachChild(this);
        // With culling on, the sprite is not drawn while it sits off screen.
        setCullingEnabled(true);
    }
    
    public void show(GameEntity damager, float pScale) {
        show(damager, pScale, false);
    }
    
    public void show(GameEntity damager, float pScale, boolean pFollowingEntity) {
        setScale(pScale);
        // The damager's current entity is cast to Shape, so it has to be one.
        show((Shape) damager.getCurrentEntity());
    }
    
    
    public void show() {
        show(mShape);
    }

    public void show(Entity shape) {
        setPosition(shape);
        // Each frame shows for 40 ms and the animation runs only once.
        animate(40, 0, new IAnimationListener() {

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
                // Move back off screen once the animation is done
                setPosition(-200f, -200f);
            }
            
        });
    }

    @Override
    public void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
    }

}
