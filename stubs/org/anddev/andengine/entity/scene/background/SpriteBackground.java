// Stand-in for AndEngine GLES1's SpriteBackground: a sprite behind everything of a scene.
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.sprite.Sprite;

public class SpriteBackground implements IUpdateHandler {
    private final Sprite mSprite;

    public SpriteBackground(Sprite pSprite) { mSprite = pSprite; }

    @Override
    public void onUpdate(float pSecondsElapsed) { mSprite.onUpdate(pSecondsElapsed); }
}
