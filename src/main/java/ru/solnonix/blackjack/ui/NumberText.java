/*
 * Label holding an int shown as plain digits. The constructor calls setValue, so pText is replaced
 * at once by the number.
 */
package ru.solnonix.blackjack.ui;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;

public class NumberText extends ChangeableText {
	
	private int value;

    public NumberText(final float pX, final float pY, final Font pFont, final String pText, final int pValue) {
            super(pX, pY, pFont, pText);
            this.setValue(pValue);
    }
    
    public int getValue() {
    	return this.value;
    }

    public void setValue(int newValue) {
    	this.value = newValue;
    	this.setText(String.valueOf(this.value));
    }
}
