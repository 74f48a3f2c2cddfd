// Stand-in for AndEngine GLES1's ChangeableText: a text whose size is measured with its font.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends RectangularShape {
    private final Font mFont;
    private volatile String mText;

    public ChangeableText(float pX, float pY, Font pFont, String pText) {
        super(pX, pY, 0, 0);
        mFont = pFont;
        mText = pText;
    }

    public String getText() { return mText; }
    public void setText(String pText) { mText = pText; }

    @Override
    public float getWidth() { return mFont.getStringWidth(mText); }

    /**
     * One line high even when the text holds line breaks, unlike AndEngine's Text, which stacks
     * its lines.
     */
    @Override
    public float getHeight() { return mFont.getLineHeight(); }
}
