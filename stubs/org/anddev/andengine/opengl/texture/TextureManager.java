// Stand-in for AndEngine GLES1's TextureManager: keeps track of the loaded atlases (none is
// uploaded: nothing is drawn).
package org.anddev.andengine.opengl.texture;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
    private final Set<BitmapTextureAtlas> mLoadedTextures = ConcurrentHashMap.newKeySet();

    /** False if the atlas was loaded already. */
    public boolean loadTexture(BitmapTextureAtlas pTexture) { return mLoadedTextures.add(pTexture); }
}
