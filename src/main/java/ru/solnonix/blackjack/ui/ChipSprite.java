/*
 * Round two-frame chip sprite that raises the scene's bet by its stored value. A touch inside the
 * circle inscribed by its width shows frame 1 on press. On release it restores frame 0 and calls
 * increaseBet.
 */
package ru.solnonix.blackjack.ui;

import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import ru.solnonix.blackjack.screens.GameScene;

public class ChipSprite extends TiledSprite {
	
	private GameScene scene;
	private int value;

	public ChipSprite(final GameScene pScene, final float pX, final float pY, 
			final TiledTextureRegion pTiledTextureRegion, final int pValue) {
		super(pX, pY, pTiledTextureRegion);
		this.scene = pScene;
		this.value = pValue;
	}
	
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {	
		// Uses the same test as a round button: the centre is the sprite's middle and the radius
		// is half its width. Corners of a wider sprite never register.
		if (insideCircle(pTouchAreaLocalX, pTouchAreaLocalY, getWidth()/2, getHeight()/2, getWidth()/2)) {
			if(pSceneTouchEvent.isActionDown()) {
            	this.setCurrentTileIndex(1);
            } else if(pSceneTouchEvent.isActionUp()) {
            	this.setCurrentTileIndex(0);
            	// The bet grows once per release, not per press. A press moved outside before
            	// release adds nothing.
            	this.scene.increaseBet(this.value);
            }
		} else {
			this.setCurrentTileIndex(0);
        }
        return true;
    }

	public boolean insideCircle(float x1, float y1, float x2, float y2, float r) {
		double distanceSquared = Math.pow(x2-x1, 2)+Math.pow(y2-y1, 2);
		return Math.sqrt(distanceSquared) <= r; //If the distance is not greater than the circle's radius the point is inside!
	}
}
