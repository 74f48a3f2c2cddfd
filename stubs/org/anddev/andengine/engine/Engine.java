// Stand-in for AndEngine GLES1's Engine (draws nothing). While started, a daemon thread updates
// about 60 times a second: the handlers, then the scene. Each update and each touch holds this
// engine's lock, so they never run at once.
package org.anddev.andengine.engine;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
    private final EngineOptions mEngineOptions;
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager;
    private volatile Scene mScene;
    private Thread mUpdateThread;

    public Engine(EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
        // With sound off this stays null and getSoundManager returns null, where AndEngine's
        // getSoundManager throws IllegalStateException.
        mSoundManager = pEngineOptions.needsSound() ? new SoundManager() : null;
    }

    public Camera getCamera() { return mEngineOptions.getCamera(); }
    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.add(pUpdateHandler); }
    public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) { mUpdateHandlers.remove(pUpdateHandler); }
    public void setScene(Scene pScene) { mScene = pScene; }
    public Scene getScene() { return mScene; }
    public TextureManager getTextureManager() { return mTextureManager; }
    public FontManager getFontManager() { return mFontManager; }
    /** Null unless the options said setNeedsSound(true). */
    public SoundManager getSoundManager() { return mSoundManager; }

    public synchronized void start() {
        if (mUpdateThread == null) {
            mUpdateThread = new Thread(this::runUpdates, "UpdateThread");
            mUpdateThread.setDaemon(true);
            mUpdateThread.start();
        }
    }

    /** Waits for a running update to end; no update starts after this returns. */
    public synchronized void stop() { mUpdateThread = null; }

    /** Converts view pixels to camera coordinates and hands the touch to the scene shown. */
    public boolean onTouch(View pView, MotionEvent pEvent) {
        Camera camera = getCamera();
        TouchEvent touchEvent = new TouchEvent(pEvent.getActionMasked(),
                pEvent.getX() * camera.getWidth() / pView.getWidth(),
                pEvent.getY() * camera.getHeight() / pView.getHeight());
        synchronized (this) {
            Scene scene = mScene;
            return scene != null && scene.onSceneTouchEvent(touchEvent);
        }
    }

    private void runUpdates() {
        Thread thread = Thread.currentThread();
        long lastNanos = System.nanoTime();
        while (true) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                if (mUpdateThread != thread) {
                    return;
                }
                long nanos = System.nanoTime();
                float secondsElapsed = (nanos - lastNanos) / 1e9f;
                lastNanos = nanos;
                for (IUpdateHandler handler : mUpdateHandlers) {
                    handler.onUpdate(secondsElapsed);
                }
                Scene scene = mScene;
                if (scene != null) {
                    scene.onUpdate(secondsElapsed);
                }
            }
        }
    }
}
