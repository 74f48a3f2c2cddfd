/*
 * On-screen money label that keeps a float amount and redraws its text through a dollar-prefixed
 * grouping format whenever the amount is set or added to.
 */
package ru.solnonix.blackjack.ui;

import java.text.DecimalFormat;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;

public class CurrencyText extends ChangeableText {
	
	private DecimalFormat formatter;
	private float value;

    public CurrencyText(final float pX, final float pY, final Font pFont, final String pText, final float pValue) {
            super(pX, pY, pFont, pText);
            // Groups thousands and shows at most two decimals, so 1234.5 renders as "$ 1,234.5".
            this.formatter = new DecimalFormat("$ ###,###,###,###,###.##");
            this.setValue(pValue);
    }
    
    public float getValue() {
    	return this.value;
    }
        
    public void addValue(float valueToAdd) {
    	// Accumulates in float, so repeated small additions can drift in the last cents.
    	this.value += valueToAdd;
    	this.setText(formatter.format(this.value));
    }

    public void setValue(float newValue) {
    	this.value = newValue;
    	this.setText(formatter.format(this.value));
    }
}
