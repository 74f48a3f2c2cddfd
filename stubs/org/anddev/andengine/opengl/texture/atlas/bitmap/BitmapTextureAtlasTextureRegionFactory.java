// Stand-in for AndEngine GLES1's BitmapTextureAtlasTextureRegionFactory: regions sized as their
// image assets (the pixels are not loaded).
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    /**
     * Any path is stored, unlike AndEngine, which throws unless it is empty or ends with a slash.
     */
    public static void setAssetBasePath(String pAssetBasePath) { sAssetBasePath = pAssetBasePath; }

    public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext,
            String pAssetPath, int pTexturePositionX, int pTexturePositionY) {
        BitmapFactory.Options bounds = readBounds(pContext, pAssetPath);
        // Atlas and position go unused; AndEngine's factory places the image on the atlas there.
        return new TextureRegion(pBitmapTextureAtlas, pTexturePositionX, pTexturePositionY,
                bounds.outWidth, bounds.outHeight);
    }

    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext,
            String pAssetPath, int pTexturePositionX, int pTexturePositionY, int pTileColumns, int pTileRows) {
        BitmapFactory.Options bounds = readBounds(pContext, pAssetPath);
        return new TiledTextureRegion(pBitmapTextureAtlas, pTexturePositionX, pTexturePositionY,
                bounds.outWidth, bounds.outHeight, pTileColumns, pTileRows);
    }

    /** The image's size; 0x0 (and an error logged) when the asset is missing or unreadable. */
    private static BitmapFactory.Options readBounds(Context pContext, String pAssetPath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException e) {
            bounds.outWidth = -1;
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Log.e("AndEngine", "Cannot read the image asset " + sAssetBasePath + pAssetPath);
            bounds.outWidth = 0;
            bounds.outHeight = 0;
        }
        return bounds;
    }
}
