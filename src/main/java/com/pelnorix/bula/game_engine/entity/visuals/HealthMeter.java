/*
 * Shows a small life bar that follows an entity for two seconds while it fades out. A background
 * rectangle holds the bar as a child. Each show sizes the bar and restarts two two-second alpha
 * fades. It also registers the meter as a scene update handler, so onUpdate moves it to the entity
 * every frame. Finally it starts a two-second timer that stops the tracking and leaves both
 * rectangles fully transparent.
 */
package com.pelnorix.bula.game_engine.entity.visuals;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.Shape;
import org.andengine.util.adt.color.Color;

public class HealthMeter implements IUpdateHandler {

    /**
     * The bar is this much smaller than the background in each direction, with the difference
     * split evenly between the two sides.
     */
    private static final float BORDER = 2f;
    private Rectangle mLifeMeter;
    private Rectangle mLifeMeterBar;
    private AlphaModifier mLifeMeterBarModifier;
    private AlphaModifier mLifeMeterModifier;
    private Scene mScene;
    private Entity mShape;
    private TimerHandler mHideTimer;
    
    public HealthMeter(Scene pGameScene, Entity pShape) {
        this(pGameScene, pShape, 32, 8);
    }
    
    public HealthMeter(Scene pGameScene, Entity pShape, float pMeterWidth, float pMeterHeight) {
        mScene = pGameScene;
        mShape = pShape;
        mLifeMeter = new Rectangle(100, 100, pMeterWidth, pMeterHeight, ((Shape) pShape).getVertexBufferObjectManager());
        mLifeMeter.setColor(Color.WHITE);
        mScene.attachChild(mLifeMeter);

        // The bar's x set here is only a starting value; show sets x again every time the width
        // changes.
        mLifeMeterBar = new Rectangle(0, pMeterHeight / 2, pMeterWidth - BORDER, pMeterHeight - BORDER, ((Shape) pShape).getVertexBufferObjectManager());
        mLifeMeterBar.setColor(Color.RED);
        mLifeMeter.attachChild(mLifeMeterBar);

        mLifeMeterBar.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        mLifeMeter.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Both fades take the alpha from 1 to 0 over two seconds. Each show reuses them through
        // reset.
        mLifeMeterBarModifier = new AlphaModifier(2f, 1f, 0f);
        mLifeMeterModifier = new AlphaModifier(2f,1f,0f);
        
        mLifeMeterBar.setAlpha(0);
        // Both rectangles stay fully transparent until the first show.
        mLifeMeter.setAlpha(0);
    }
    
    public void show(float pLifePercent) {
        // pLifePercent is used as a fraction of the background width. X is then half the new width
        // plus half the border, which keeps the bar pinned to the left as it shrinks: 0.5 on a
        // 32-wide meter gives width 14 and x 8.
        mLifeMeterBar.setWidth(mLifeMeter.getWidth() * pLifePercent - BORDER);
        mLifeMeterBar.setX((mLifeMeterBar.getWidth() / 2) + BORDER / 2);
        
        // A show before the last fade is over starts it again: the earlier fades, tracking and
        // timer are dropped first, so none of them runs twice.
        mLifeMeter.clearEntityModifiers();
        mLifeMeterBar.clearEntityModifiers();
        mScene.unregisterUpdateHandler(this);
        mScene.unregisterUpdateHandler(mHideTimer);
        mLifeMeter.registerEntityModifier(mLifeMeterModifier);
        mLifeMeterBar.registerEntityModifier(mLifeMeterBarModifier);

        mLifeMeterBarModifier.reset();
        mLifeMeterModifier.reset();
        // Lets the background update again, and with it the child bar, so the fades run; the timer
        // turns updating off again.
        mLifeMeter.setIgnoreUpdate(false);
        mScene.registerUpdateHandler(this);
        // Stop following the shape and hide the meter after the fade-out
        mScene.registerUpdateHandler(mHideTimer = new TimerHandler(2, new ITimerCallback() {

            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                mScene.unregisterUpdateHandler(HealthMeter.this);
                mLifeMeter.setIgnoreUpdate(true);
                hide();
            }
            
        }));
    }
    
    public void hide() {
        mLifeMeter.setAlpha(0f);
        mLifeMeterBar.setAlpha(0f);
    }
    
    public void setBarColor(Color pColor) {
        mLifeMeterBar.setColor(pColor);
    }
    
    public void setBackgroundColor(Color pColor) {
        mLifeMeter.setColor(pColor);
    }
    
    private void updateMeterPosition() {
        // Puts the meter at the shape's x, shifted on y by the shape's height.
        mLifeMeter.setPosition(mShape.getX(), mShape.getY() + mShape.getHeight());
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        updateMeterPosition();
    }

    @Override
    public void reset() {

    }

}
