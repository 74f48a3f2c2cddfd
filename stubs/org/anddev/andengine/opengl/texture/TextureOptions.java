// Stand-in for AndEngine GLES1's TextureOptions: texture filtering, which nothing here uses.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions BILINEAR = new TextureOptions();

    private TextureOptions() {}
}
