// Stand-in for AndEngine GLES1's RenderSurfaceView: a plain View (nothing is drawn) that hands
// its touches to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {
    private Engine mEngine;

    public RenderSurfaceView(Context pContext) { super(pContext); }
    public void setRenderer(Engine pEngine) { mEngine = pEngine; }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        mEngine.onTouch(this, pEvent);
        return true;
    }
}
