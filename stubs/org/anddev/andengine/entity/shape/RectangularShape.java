// Stand-in for AndEngine GLES1's RectangularShape: an entity with a size that can take touches.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

public class RectangularShape extends Entity {
    private final float mWidth;
    private final float mHeight;

    public RectangularShape(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY);
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getWidth() { return mWidth; }
    public float getHeight() { return mHeight; }

    /** Called by the scene for a touch on this registered area; true consumes the touch. */
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        return false;
    }

    /** The scene point in this shape's coordinates: less its position and its parents'. */
    public float[] convertSceneToLocalCoordinates(float pSceneX, float pSceneY) {
        float[] local = { pSceneX, pSceneY };
        // Only positions are undone; AndEngine's conversion also undoes rotation and scale, which
        // these entities lack.
        for (Entity entity = this; entity != null; entity = entity.getParent()) {
            local[0] -= entity.getX();
            local[1] -= entity.getY();
        }
        return local;
    }

    /** Whether the scene point lies on this shape. */
    public boolean contains(float pSceneX, float pSceneY) {
        float[] local = convertSceneToLocalCoordinates(pSceneX, pSceneY);
        return local[0] >= 0 && local[0] <= getWidth() && local[1] >= 0 && local[1] <= getHeight();
    }
}
