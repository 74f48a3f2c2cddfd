// Stand-in for AndEngine GLES1's FPSLogger: logs the update rate about once a second.
package org.anddev.andengine.entity.util;

import android.util.Log;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
    private float mSecondsElapsed;
    private int mFrames;

    @Override
    public void onUpdate(float pSecondsElapsed) {
        mSecondsElapsed += pSecondsElapsed;
        mFrames++;
        if (mSecondsElapsed >= 1) {
            Log.d("AndEngine", "FPS: " + mFrames / mSecondsElapsed);
            mSecondsElapsed = 0;
            mFrames = 0;
        }
    }
}
