/*
 * Keeps one instance of each screen in static fields and switches BlackJack.self's engine between
 * them, recording the screen shown in sceneType. init gives the splash before anything else
 * exists, and createScenes must run before any set method, since those call into the scenes it
 * builds. Leaving the game scene pauses it and entering it resumes it, so the game's state
 * survives a trip through the menu.
 */
package ru.solnonix.blackjack;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;

import ru.solnonix.blackjack.screens.GameScene;
import ru.solnonix.blackjack.screens.MenuScene;
import ru.solnonix.blackjack.screens.SettingsScene;
import ru.solnonix.blackjack.screens.StatisticsScene;

/**
 * Builds the scenes and shows them on BlackJack.self's engine.
 */
public class SceneManager
{
	/** The scene shown: 0 splash, 1 menu, 2 game, 3 statistics, 4 settings. */
	public static int sceneType;
	
	/**
	 * Null until createScenes runs, so calling a set method before it reaches a null scene.
	 */
	private static MenuScene menuScene;
	private static GameScene gameScene;
	private static StatisticsScene statisticsScene;
	private static SettingsScene settingsScene;
	
	/** Returns the splash scene, the splash image centred on the camera. */
	public static Scene init()
	{
		Scene splashScene = new Scene();
		Sprite splash = new Sprite(0, 0, Resources.splashTextureRegion);
		// Centres by halving the spare room on each axis, e.g. a 300-wide image on a 480-wide
		// camera sits at x (480 - 300) / 2 = 90.
		splash.setPosition((BlackJack.self.cameraWidth - splash.getWidth()) / 2, (BlackJack.self.cameraHeight - splash.getHeight()) / 2);
		splashScene.attachChild(splash);
		sceneType = 0;
		return splashScene;
	}
	
	/** Builds the scenes anew; each start brings a new activity, engine and resources. */
	public static void createScenes()
	{
		menuScene = new MenuScene();
		gameScene = new GameScene();
		statisticsScene = new StatisticsScene();
		settingsScene = new SettingsScene();
	}
	
	/** firstShow is true only for the first showing after the start, which may ask for a rating. */
	public static void setMenuScene(boolean firstShow)
	{
		// Only the game scene has anything to pause; the splash, statistics and settings scenes go
		// straight to the menu.
		if(sceneType == 2)
			gameScene.onPause();
		BlackJack.self.getEngine().setScene(menuScene);
		sceneType = 1;
		if(firstShow)
			BlackJack.self.showRateDialogIfNeeded();
	}
	
	public static void setGameScene()
	{
		// onResume reloads the settings and the stored balance, which the game then shows
		gameScene.onResume();
		BlackJack.self.getEngine().setScene(gameScene);
		sceneType = 2;
		// Checked after onResume has reloaded the stored balance, so a player who cannot cover the
		// minimum bet is offered coins on arrival.
		if(Preferences.currentBalance < GameScene.MIN_BET)
			BlackJack.self.showAddCoinsDialog();
	}
	
	public static GameScene getGameScene()
	{
		return gameScene;
	}
	
	public static void setStatisticsScene()
	{
		// The statistics are reloaded on every visit, so rounds played since the last visit show
		// up.
		statisticsScene.refresh();
		BlackJack.self.getEngine().setScene(statisticsScene);
		sceneType = 3;
	}
	
	public static void setSettingsScene()
	{
		BlackJack.self.getEngine().setScene(settingsScene);
		sceneType = 4;
	}
}
