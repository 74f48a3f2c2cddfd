/*
 * Builds the settings screen once from the stored Preferences. Each control changes its static
 * field, saves it through savePreference with that setting's key, and updates its own look. The
 * two checkboxes and the five deck sprites handle touches themselves, while Rate and Back are
 * MenuButtons.
 */
package ru.solnonix.blackjack.screens;

import android.net.Uri;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

import ru.solnonix.blackjack.BlackJack;
import ru.solnonix.blackjack.Preferences;
import ru.solnonix.blackjack.Resources;
import ru.solnonix.blackjack.SceneManager;
import ru.solnonix.blackjack.screens.MenuScene.MenuButton;

/**
 * The Sound and Advice checkboxes, the number of decks, and the Rate and Back buttons.
 */
public class SettingsScene extends Scene
{
	private static final String[] LABELS = { "Sound", "Advice", "Number of decks", "Rate this game" };
	/**
	 * Sprite i shows numberOfDecksTextureRegion[i] and stands for DECKS[i] decks.
	 */
	private static final int[] DECKS = { 1, 2, 4, 6, 8 };
	
	// The frame around the chosen number of decks
	private Sprite selector = new Sprite(0, 0, Resources.numDecksSelectorTextureRegion);
	
	public SettingsScene()
	{
		this.setBackground(new SpriteBackground(new Sprite(0, 0, BlackJack.self.cameraWidth, 
				BlackJack.self.cameraHeight, Resources.backgroundTextureRegion)));
		
		// From y = 40 on a camera 640 high, lower by a quarter of any extra height
		float top = 40 + (BlackJack.self.cameraHeight - 640) / 4;
		// On a 640-high camera these rows sit at y 40, 110, 190 and 350.
		float[] labelsY = { top, top + 70, top + 150, top + 310 };
		for(int i = 0; i < 4; ++i)
			this.attachChild(new ChangeableText(40, labelsY[i], Resources.settingsTextFont[i], LABELS[i]));
		
		for(int i = 0; i < 2; ++i)
		{
			final int type = Preferences.SOUND_TOGGLE + i; // 10 sound, 11 advice
			TiledSprite checkbox = new TiledSprite(380, labelsY[i], Resources.checkboxTextureRegion[i])
			{
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
				{
					// Flips on the press only, so the release of the same tap leaves the toggle as
					// it is.
					if(pSceneTouchEvent.isActionDown())
					{
						boolean on;
						if(type == Preferences.SOUND_TOGGLE)
							on = Preferences.soundToggle = !Preferences.soundToggle;
						else
							on = Preferences.adviceToggle = !Preferences.adviceToggle;
						Preferences.savePreference(type);
						setCurrentTileIndex(on ? 1 : 0);
					}
					return true;
				}
			};
			// Starts from the stored value; tile 1 means checked.
			checkbox.setCurrentTileIndex((i == 0 ? Preferences.soundToggle : Preferences.adviceToggle) ? 1 : 0);
			this.attachChild(checkbox);
			this.registerTouchArea(checkbox);
		}
		
		for(int i = 0; i < 5; ++i)
		{
			final int decks = DECKS[i];
			// Placed at x 52, 132, 212, 292 and 372, and 210 below the top.
			Sprite deck = new Sprite(52 + 80 * i, top + 210, Resources.numberOfDecksTextureRegion[i])
			{
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
				{
					if(pSceneTouchEvent.isActionDown())
					{
						Preferences.numberOfDecks = decks;
						Preferences.savePreference(Preferences.NUMBER_OF_DECKS);
						// The frame sits 2 px up and left of the chosen sprite.
						selector.setPosition(getX() - 2, getY() - 2);
					}
					return true;
				}
			};
			if(decks == Preferences.numberOfDecks)
				selector.setPosition(deck.getX() - 2, deck.getY() - 2);
			this.attachChild(deck);
			this.registerTouchArea(deck);
		}
		// Attached after the deck sprites, so it is drawn over them.
		this.attachChild(selector);
		
		// x 140 centres a 200-wide button; it sits 50 below the Rate label.
		new MenuButton(this, (480 - 200) / 2, top + 360, Resources.smallButtonsTextureRegion[1])
		{
			@Override
			public void onClick()
			{
				BlackJack.self.openMarket(Uri.parse("market://details?id=" + BlackJack.self.getPackageName()));
			}
		};
		// The Back button, tile 4 of the menu buttons, centred like the menu's buttons.
		new MenuButton(this, (480 - 300) / 2, top + 460, Resources.menuButtonsTextureRegion[4])
		{
			@Override
			public void onClick()
			{
				SceneManager.setMenuScene(false);
			}
		};
		
		this.setTouchAreaBindingEnabled(true);
	}
}
