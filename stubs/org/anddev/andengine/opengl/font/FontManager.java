// Stand-in for AndEngine GLES1's FontManager: nothing to upload, as nothing is drawn.
package org.anddev.andengine.opengl.font;

public class FontManager {
    public void loadFont(Font pFont) {}
}
