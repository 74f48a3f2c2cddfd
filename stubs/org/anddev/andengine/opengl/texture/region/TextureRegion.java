// Stand-in for AndEngine GLES1's TextureRegion: a rectangle of a texture atlas.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion {
    private final int mWidth;
    private final int mHeight;

    public TextureRegion(BitmapTextureAtlas pTexture, int pTexturePositionX, int pTexturePositionY,
            int pWidth, int pHeight) {
        // Drops atlas and position, which AndEngine's region keeps.
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }
}
