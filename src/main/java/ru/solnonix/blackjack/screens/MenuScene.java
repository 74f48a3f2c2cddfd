/*
 * Builds the main menu once: the background stretched to the camera, the title centred on a
 * 480-wide layout, and four MenuButtons whose onClick chooses a SceneManager method by index.
 * MenuButton is shared with the settings and statistics scenes. It attaches and registers itself,
 * so constructing one is all a scene needs.
 */
package ru.solnonix.blackjack.screens;

import android.net.Uri;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import ru.solnonix.blackjack.BlackJack;
import ru.solnonix.blackjack.Resources;
import ru.solnonix.blackjack.SceneManager;

/**
 * The title and the Play, Statistics, Settings and More games buttons.
 */
public class MenuScene extends Scene
{
	public MenuScene()
	{
		this.setBackground(new SpriteBackground(new Sprite(0, 0, BlackJack.self.cameraWidth, 
				BlackJack.self.cameraHeight, Resources.backgroundTextureRegion)));
		// At y 30 on a 640-high camera, lowered by a quarter of any extra height, e.g. 70 on an
		// 800-high camera.
		Sprite bgTitle = new Sprite(0, 30 + (BlackJack.self.cameraHeight - 640) / 4, Resources.bgTitleTextureRegion);
		bgTitle.setPosition((480 - bgTitle.getWidth()) / 2, bgTitle.getY());
		this.attachChild(bgTitle);
		
		// Buttons 90 apart, from y = 260 on a camera 640 high, lower by half of any extra height
		float buttonsY = 260 + (BlackJack.self.cameraHeight - 640) / 2;
		for(int i = 0; i < 4; ++i)
		{
			// A final copy of the index, since the anonymous onClick cannot capture the changing
			// loop variable.
			final int button = i;
			// x 90 centres a 300-wide button on the 480-wide layout.
			new MenuButton(this, (480 - 300) / 2, buttonsY + 90 * i, Resources.menuButtonsTextureRegion[i])
			{
				@Override
				public void onClick()
				{
					if(button == 0)
						SceneManager.setGameScene();
					else if(button == 1)
						SceneManager.setStatisticsScene();
					else if(button == 2)
						SceneManager.setSettingsScene();
					else
						BlackJack.self.openMarket(Uri.parse("market://search?q=pub:Solnonix"));
				}
			};
		}
		
		// Binding keeps sending a pressed button its later events, including the release.
		this.setTouchAreaBindingEnabled(true);
	}
	
	/**
	 * A button of the menu, statistics and settings scenes, attached to and registered in its
	 * scene: tile 1 while pressed, onClick when released inside it.
	 */
	public static abstract class MenuButton extends TiledSprite
	{
		public MenuButton(final Scene pScene, final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion)
		{
			super(pX, pY, pTiledTextureRegion);
			pScene.attachChild(this);
			pScene.registerTouchArea(this);
		}
		
		public abstract void onClick();
		
		@Override
		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
		{
			// With binding on, the release comes here even outside the button
			boolean inside = pTouchAreaLocalX >= 0 && pTouchAreaLocalX <= getWidth() 
					&& pTouchAreaLocalY >= 0 && pTouchAreaLocalY <= getHeight();
			// Dragging off a pressed button makes inside false, which resets the tile to 0 and
			// gives no click on release.
			setCurrentTileIndex(inside && !pSceneTouchEvent.isActionUp() ? 1 : 0);
			if(inside && pSceneTouchEvent.isActionUp())
				onClick();
			// Every touch is consumed, outside the button as well.
			return true;
		}
	}
}
