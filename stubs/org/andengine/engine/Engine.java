/* Stand-in for AndEngine's Engine: draws nothing. start() runs an update thread calling onUpdate(seconds) once a
 * frame; onUpdate and onTouchEvent hold the engine's lock, so tests may call them by hand from any thread. */
package org.andengine.engine;

import android.content.Context;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class Engine {
	private final EngineOptions mEngineOptions;
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();
	private final List<Runnable> mUpdateThreadRunnables = new ArrayList<>();
	protected float mFrameSeconds = 1 / 60f;
	private volatile Thread mUpdateThread;
	private volatile Scene mScene;
	private Vibrator mVibrator;

	public Engine(final EngineOptions pEngineOptions) { mEngineOptions = pEngineOptions; }

	public EngineOptions getEngineOptions() { return mEngineOptions; }
	public Camera getCamera() { return mEngineOptions.getCamera(); }
	public Scene getScene() { return mScene; }
	public void setScene(final Scene pScene) { mScene = pScene; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVertexBufferObjectManager; }
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }

	/* Queued; runs at the start of the next onUpdate. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (mUpdateThreadRunnables) {
			mUpdateThreadRunnables.add(pRunnable);
		}
	}

	public boolean isRunning() { return mUpdateThread != null; }

	public synchronized void start() {
		if (mUpdateThread != null) return;
		mUpdateThread = new Thread(this::runUpdateLoop, "UpdateThread");
		mUpdateThread.start();
	}

	/* Returns once the update thread has ended (unless called from it, or while holding the engine's lock). */
	public void stop() {
		final Thread thread = mUpdateThread;
		mUpdateThread = null;
		if (thread == null || thread == Thread.currentThread() || Thread.holdsLock(this)) return;
		try {
			thread.join();
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void runUpdateLoop() {
		final Thread self = Thread.currentThread();
		long last = System.nanoTime();
		try {
			while (mUpdateThread == self) {
				final long now = System.nanoTime();
				onUpdate((now - last) / 1e9f);
				last = now;
				final long sleepMillis = (long) (mFrameSeconds * 1000) - (System.nanoTime() - now) / 1000000;
				if (sleepMillis > 0) Thread.sleep(sleepMillis);
			}
		} catch (final Throwable t) {
			Debug.e("Update thread ended", t);
			if (mUpdateThread == self) mUpdateThread = null;
		}
	}

	/* One frame: queued runnables, the engine's update handlers, the camera's HUD, then the scene. */
	public synchronized void onUpdate(final float pSecondsElapsed) {
		final Runnable[] runnables;
		synchronized (mUpdateThreadRunnables) {
			runnables = mUpdateThreadRunnables.toArray(new Runnable[0]);
			mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) runnable.run();
		for (final IUpdateHandler handler : mUpdateHandlers) handler.onUpdate(pSecondsElapsed);
		final HUD hud = getCamera().getHUD();
		if (hud != null) hud.onUpdate(pSecondsElapsed);
		final Scene scene = mScene;
		if (scene != null) scene.onUpdate(pSecondsElapsed);
	}

	/* Scene coordinates (y up); the camera's HUD gets the event first, then the scene. Runs on the calling thread. */
	public synchronized boolean onTouchEvent(final TouchEvent pTouchEvent) {
		final HUD hud = getCamera().getHUD();
		if (hud != null && hud.onSceneTouchEvent(pTouchEvent)) return true;
		final Scene scene = mScene;
		return scene != null && scene.onSceneTouchEvent(pTouchEvent);
	}

	public boolean enableVibrator(final Context pContext) {
		mVibrator = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
		return mVibrator != null;
	}

	public void vibrate(final long[] pPattern, final int pRepeat) { mVibrator.vibrate(pPattern, pRepeat); }
}
