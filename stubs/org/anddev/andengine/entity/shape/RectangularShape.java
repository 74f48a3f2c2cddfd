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

    /** Whether the scene point lies on this shape (its position plus its parents'). */
    public boolean contains(float pSceneX, float pSceneY) {
        float localX = pSceneX;
        float localY = pSceneY;
        for (Entity entity = this; entity != null; entity = entity.getParent()) {
            localX -= entity.getX();
            localY -= entity.getY();
        }
        return localX >= 0 && localX <= getWidth() && localY >= 0 && localY <= getHeight();
    }
}
