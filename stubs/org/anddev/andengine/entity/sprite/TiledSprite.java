// Stand-in for AndEngine GLES1's TiledSprite: a sprite showing one tile of a tiled region.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TiledSprite extends Sprite {
    /**
     * Kept per sprite, unlike AndEngine GLES1, which stores it in the shared region.
     */
    private volatile int mCurrentTileIndex;

    /** Takes the size of one tile. */
    public TiledSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
        super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
    }

    public int getCurrentTileIndex() { return mCurrentTileIndex; }
    public void setCurrentTileIndex(int pTileIndex) { mCurrentTileIndex = pTileIndex; }

    @Override
    public TiledTextureRegion getTextureRegion() { return (TiledTextureRegion) super.getTextureRegion(); }
}
