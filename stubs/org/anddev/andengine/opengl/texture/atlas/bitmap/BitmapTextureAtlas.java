// Stand-in for AndEngine GLES1's BitmapTextureAtlas: a texture that regions lie on (nothing is
// drawn, so it holds nothing).
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {
    /**
     * Sizes are not checked, where AndEngine rejects sizes that are not powers of two.
     */
    public BitmapTextureAtlas(int pWidth, int pHeight, TextureOptions pTextureOptions) {}
}
