/*
 * Round two-frame button that reports its stored value to the game scene when released. Touches
 * are accepted only inside the circle inscribed by the sprite's width. A press shows frame 1, and
 * a release or any touch outside the circle shows frame 0.
 */
package ru.solnonix.blackjack.ui;

import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import ru.solnonix.blackjack.screens.GameScene;

public class ButtonSprite extends TiledSprite {
	
	private GameScene scene;
	private int value;

	public ButtonSprite(final GameScene pScene, final float pX, final float pY, 
			final TiledTextureRegion pTiledTextureRegion, final int pValue) {
		super(pX, pY, pTiledTextureRegion);
		this.scene = pScene;
		this.value = pValue;
	}
	
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {	
		// The circle is centred on the sprite's middle with a radius of half its width. On a
		// 100x60 sprite, a touch at (50,5) is 25 from the centre, so it counts.
		if (insideCircle(pTouchAreaLocalX, pTouchAreaLocalY, getWidth()/2, getHeight()/2, getWidth()/2)) {
			if(pSceneTouchEvent.isActionDown()) {
            	this.setCurrentTileIndex(1);
            } else if(pSceneTouchEvent.isActionUp()) {
            	this.setCurrentTileIndex(0);
            	// The value is sent only on a release inside the circle, so a release outside
            	// sends nothing.
            	this.scene.onPlayButtonPressed(this.value);
            }
		} else {
			this.setCurrentTileIndex(0);
        }
        // Returns true for every touch, whether it lands inside the circle or not.
        return true;
    }

	public boolean insideCircle(float x1, float y1, float x2, float y2, float r) {
		double distanceSquared = Math.pow(x2-x1, 2)+Math.pow(y2-y1, 2);
		return Math.sqrt(distanceSquared) <= r; //If the distance is not greater than the circle's radius the point is inside!
	}	
}
