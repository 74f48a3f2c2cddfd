// Stand-in for AndEngine GLES1's Scene: the root entity shown, with a background and touch areas.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private final List<RectangularShape> mTouchAreas = new CopyOnWriteArrayList<>();
    private volatile SpriteBackground mBackground;
    private volatile boolean mTouchAreaBindingEnabled;
    private RectangularShape mBoundTouchArea;

    public void setBackground(SpriteBackground pBackground) { mBackground = pBackground; }
    public void registerTouchArea(RectangularShape pTouchArea) { mTouchAreas.add(pTouchArea); }
    public void unregisterTouchArea(RectangularShape pTouchArea) { mTouchAreas.remove(pTouchArea); }
    /** When on, the area that took an ACTION_DOWN gets the rest of that gesture, even outside itself. */
    public void setTouchAreaBindingEnabled(boolean pTouchAreaBindingEnabled) {
        mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
    }

    /** Offers the touch to the areas holding the point, the last registered first, until one takes it. */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        RectangularShape boundTouchArea = mBoundTouchArea;
        if (boundTouchArea != null && !pSceneTouchEvent.isActionDown()) {
            if (!pSceneTouchEvent.isActionMove()) {
                mBoundTouchArea = null;
            }
            return touchArea(boundTouchArea, pSceneTouchEvent);
        }
        mBoundTouchArea = null;
        List<RectangularShape> touchAreas = new ArrayList<>(mTouchAreas);
        for (int i = touchAreas.size() - 1; i >= 0; i--) {
            RectangularShape touchArea = touchAreas.get(i);
            if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
                    && touchArea(touchArea, pSceneTouchEvent)) {
                if (mTouchAreaBindingEnabled && pSceneTouchEvent.isActionDown()) {
                    mBoundTouchArea = touchArea;
                }
                return true;
            }
        }
        // No child scene or scene touch listener is consulted, unlike AndEngine's Scene, so a
        // touch no area takes ends as false.
        return false;
    }

    /** Hands the touch to the area in its local coordinates. */
    private static boolean touchArea(RectangularShape pTouchArea, TouchEvent pSceneTouchEvent) {
        float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        SpriteBackground background = mBackground;
        if (background != null) {
            background.onUpdate(pSecondsElapsed);
        }
        super.onUpdate(pSecondsElapsed);
    }
}
