/*
 * Drives the game through Robolectric as a player would, tapping control centres given in camera
 * coordinates. The current scene is checked by SceneManager.sceneType: 0 splash, 1 menu, 2 game, 3
 * statistics, 4 settings. Results are read from private fields through Host.field, from the
 * blackjack_prefs preferences, and from the dialogs and intents Robolectric records. Values the
 * game must find at launch are committed before Host.start(), which installs the host and waits
 * for the menu. Every test ends by pausing, stopping and destroying the activity.
 */
package ru.solnonix.blackjack;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.solnonix.blackjack.Resources.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import ru.solnonix.blackjack.screens.GameScene;
import ru.solnonix.blackjack.screens.MenuScene;
import ru.solnonix.blackjack.screens.SettingsScene;
import ru.solnonix.blackjack.screens.StatisticsScene;
import ru.solnonix.blackjack.ui.CurrencyText;

/** Issue 6: the scenes and the options menu; issue 7: the assets. */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest
{
	// Centres of the controls in camera coordinates (480x705)
	private static final float MIDDLE = 240, PLAY = 329.5f, STATISTICS = 419.5f, SETTINGS = 509.5f, MORE_GAMES = 599.5f,
			RESET = 533.5f, STATISTICS_BACK = 613.5f, RATE = 448.5f, SETTINGS_BACK = 553.5f,
			CHECKBOX_X = 402.5f, SOUND_Y = 78.5f, ADVICE_Y = 148.5f, EIGHT_DECKS_X = 400, DECKS_Y = 294;

	@Test
	public void startShowsTheSplashThenTheMenu()
	{
		// Built step by step rather than with Host.start(), so the lifecycle can run while the
		// engine's lock is held.
		Host.install();
		var game = Robolectric.buildActivity(BlackJack.class).create();
		// The engine updates under its lock, so the resources cannot load before these checks
		synchronized (game.get().getEngine())
		{
			game.start().postCreate(null).resume().visible().topActivityResumed(true);
			assertEquals(0, SceneManager.sceneType);
			// Back on the splash must not finish the activity, unlike Back on the menu in the next
			// test.
			game.get().onBackPressed();
			assertFalse(game.get().isFinishing());
		}
		Host.waitFor(() -> SceneManager.sceneType == 1);
		assertSame(MenuScene.class, scene().getClass());
		game.pause().stop().destroy();
	}

	@Test
	public void menuReachesEachSceneAndBackReturnsToIt()
	{
		var game = Host.start();
		float[] buttons = { PLAY, STATISTICS, SETTINGS };
		Class<?>[] scenes = { GameScene.class, StatisticsScene.class, SettingsScene.class };
		// buttons[i] leads to sceneType i + 2 (Play 2, Statistics 3, Settings 4), and Back from
		// each returns to 1.
		for (int i = 0; i < 3; i++)
		{
			Host.tap(MIDDLE, buttons[i]);
			assertEquals(i + 2, SceneManager.sceneType);
			assertSame(scenes[i], scene().getClass());
			game.get().onBackPressed();
			assertEquals(1, SceneManager.sceneType);
		}
		// A balance of 1000 offers no video
		assertNull(dialog());
		// Statistics and settings also return to the menu through their own back buttons, which
		// sit at different heights.
		Host.tap(MIDDLE, STATISTICS);
		Host.tap(MIDDLE, STATISTICS_BACK);
		assertEquals(1, SceneManager.sceneType);
		Host.tap(MIDDLE, SETTINGS);
		Host.tap(MIDDLE, SETTINGS_BACK);
		assertEquals(1, SceneManager.sceneType);
		// Back on the menu is the only Back here that finishes the activity.
		game.get().onBackPressed();
		assertTrue(game.get().isFinishing());
		game.pause().stop().destroy();
	}

	@Test
	public void moreGamesAndRateOpenTheStorePages()
	{
		var game = Host.start();
		// assertStorePage takes the next activity Robolectric recorded, so the two store checks
		// must keep this order.
		Host.tap(MIDDLE, MORE_GAMES);
		assertStorePage("market://search?q=pub:Solnonix");
		Host.tap(MIDDLE, SETTINGS);
		Host.tap(MIDDLE, RATE);
		assertStorePage("market://details?id=ru.solnonix.blackjack");
		game.pause().stop().destroy();
	}

	@Test
	public void settingsAreSavedAndInForceInTheGame() throws Exception
	{
		var game = Host.start();
		Host.tap(MIDDLE, SETTINGS);
		// selector sits at x 50 before any choice and moves to 370 once eight decks are tapped.
		Entity selector = (Entity) Host.field(scene(), "selector");
		assertEquals(50, selector.getX(), 0);
		// Both checkboxes start true, so one tap each leaves both false.
		Host.tap(CHECKBOX_X, SOUND_Y);
		Host.tap(CHECKBOX_X, ADVICE_Y);
		Host.tap(EIGHT_DECKS_X, DECKS_Y);
		assertEquals(370, selector.getX(), 0);
		assertFalse(Preferences.soundToggle || Preferences.adviceToggle);
		assertEquals(8, Preferences.numberOfDecks);
		// The stored values are read with defaults opposite to the expected ones, so a missing key
		// fails.
		assertFalse(stored().getBoolean("soundToggle", true) || stored().getBoolean("adviceToggle", true));
		assertEquals(8, stored().getInt("numberOfDecks", 0));

		game.get().onBackPressed();
		Host.tap(MIDDLE, PLAY);
		GameScene scene = SceneManager.getGameScene();
		Entity adviceButton = (Entity) Host.field(scene, "adviceButton");
		assertFalse(adviceButton.isVisible());
		// Eight decks of 52 cards make 416 cards in the shoe.
		assertEquals(416, ((List<?>) Host.field(Host.field(scene, "shoe"), "cards")).size());

		game.get().onBackPressed();
		Host.tap(MIDDLE, SETTINGS);
		Host.tap(CHECKBOX_X, ADVICE_Y);
		assertTrue(stored().getBoolean("adviceToggle", false));
		game.get().onBackPressed();
		Host.tap(MIDDLE, PLAY);
		// adviceButton is the entity read earlier, so this relies on SceneManager.getGameScene()
		// keeping the same scene.
		assertTrue(adviceButton.isVisible());
		game.pause().stop().destroy();
	}

	@Test
	public void statisticsShowTheStoredNumbersAndResetClearsThem() throws Exception
	{
		stored().edit().putFloat("currentBalance", 1500).putFloat("maximalBalance", 2500).putInt("gamesWon", 3)
				.putInt("gamesLost", 4).putInt("gamesPushed", 1).putInt("playerBlackjacks", 2).putInt("dealerBlackjacks", 1)
				.putFloat("totalBet", 200).putFloat("totalProfit", 100).commit();
		var game = Host.start();
		Host.tap(MIDDLE, STATISTICS);
		// Games played is 8 (3 won + 4 lost + 1 pushed); the last two values are totalBet and
		// totalProfit over those games, 200 / 8 = 25 and 100 / 8 = 12.5.
		assertArrayEquals(new String[] { "$ 1,500", "$ 2,500", "8", "3", "4", "1", "2", "1", "$ 25", "$ 12.5" }, shownStatistics());

		Host.tap(MIDDLE, RESET);
		// Reset sets the maximum to the current balance and zeroes every count, and with no games
		// the averages show $ 0.
		assertArrayEquals(new String[] { "$ 1,500", "$ 1,500", "0", "0", "0", "0", "0", "0", "$ 0", "$ 0" }, shownStatistics());
		// The scene shows the stored values, the totals only through the averages
		assertEquals(0, stored().getFloat("totalBet", 1), 0);
		assertEquals(0, stored().getFloat("totalProfit", 1), 0);
		game.pause().stop().destroy();
	}

	@Test
	public void underFiveOffersTheVideoAndTheOptionsMenuDepositsAndHelps() throws Exception
	{
		// A balance of 4 is under five, which makes Play offer the video dialog.
		stored().edit().putFloat("currentBalance", 4).commit();
		var game = Host.start();
		BlackJack activity = game.get();
		Host.tap(MIDDLE, PLAY);
		assertEquals("Add $200 Chips", shadowOf(dialog()).getTitle().toString());
		RoboMenu menu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(menu);
		// Deposit adds 1000, so 4 becomes 1004; afterwards the item is gone from the prepared
		// menu.
		activity.onOptionsItemSelected(menu.findItem(R.string.menu_deposit));
		assertEquals(1004, balance(), 0);
		activity.onPrepareOptionsMenu(menu);
		assertNull(menu.findItem(R.string.menu_deposit));
		activity.onBackPressed();
		Host.tap(MIDDLE, STATISTICS);
		// The statistics read the store
		assertEquals("$ 1,004", shownStatistics()[0]);

		// Each pair is a menu item and the message string its dialog must show.
		for (int[] item : new int[][] { { R.string.menu_help, R.string.msg_help }, { R.string.menu_about, R.string.msg_about } })
		{
			activity.onOptionsItemSelected(menu.findItem(item[0]));
			assertEquals(activity.getString(item[1]), shadowOf(dialog()).getMessage().toString());
		}
		game.pause().stop().destroy();
	}

	@Test
	public void ratePromptShowsOnTheThirdStartAndRatingGivesChips() throws Exception
	{
		// Starts with stored launchCount 0 and then 1 show no rate dialog; the prompt comes on the
		// third start, when the count is 2.
		for (int launchCount : new int[] { 0, 1 })
		{
			var game = Host.start();
			Host.waitFor(() -> stored().getInt("launchCount", -1) == launchCount);
			game.pause().stop().destroy();
			// Idling after destroy lets anything the closed activity posted run, so a late dialog
			// would be caught by assertNull.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(dialog());
		}
		var game = Host.start();
		Host.waitFor(() -> dialog() != null);
		assertEquals(2, stored().getInt("launchCount", -1));
		assertEquals("Rate American BlackJack", shadowOf(dialog()).getTitle().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertStorePage("market://details?id=ru.solnonix.blackjack");
		// Rating adds 500 to the starting 1000.
		assertEquals(1500, balance(), 0);
		assertEquals(1500, stored().getFloat("currentBalance", 0), 0);
		assertFalse(stored().getBoolean("showRateDialog", true));
		game.pause().stop().destroy();
	}

	@Test
	public void startLoadsEveryAssetWithoutAnErrorAtItsSize()
	{
		var game = Host.start();
		// Any log entry at ERROR or above, such as a failed asset load, fails the test with its
		// tag and message.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertTrue(item.tag + ": " + item.msg, item.type < Log.ERROR);
		assertSize("256x256", splashTextureRegion);
		assertSize("480x854", backgroundTextureRegion);
		// "About 400x150": within the camera's width and the atlas's height
		assertTrue(bgTitleTextureRegion.getWidth() <= 480 && bgTitleTextureRegion.getHeight() <= 256);
		assertSize("120x167", bgDeckTextureRegion);
		assertSize("30x30", bgChipStackTextureRegion);
		assertSize("414x60", bgRulesTextureRegion);
		assertSize("187x60", bgBetplaceTextureRegion);
		assertSize("120x167", cardsTextureRegion);
		// A tiled region gives the whole size, then one tile: 160x80 chips with 80x80 tiles make
		// two tiles across.
		assertSize("160x80 80x80", chipsTextureRegion);
		assertSize("300x150 300x75", menuButtonsTextureRegion);
		assertSize("200x130 200x65", smallButtonsTextureRegion);
		// The first six play buttons are two 100x100 tiles each; the seventh is a single 100x100
		// tile.
		assertSize("200x100 100x100", Arrays.copyOf(playButtonsTextureRegion, 6));
		assertSize("100x100 100x100", playButtonsTextureRegion[6]);
		assertSize("100x50 50x50", adviceButtonTextureRegion);
		assertSize("250x500 250x100", adviceMessageTextureRegion);
		assertSize("480x700 480x100", gameResultTextureRegion);
		assertSize("480x46", statisticsRowTextureRegion);
		assertSize("90x45 45x45", checkboxTextureRegion);
		assertSize("56x56", numberOfDecksTextureRegion);
		assertSize("60x60", numDecksSelectorTextureRegion);
		for (Object sound : new Object[] { cardDealingSound, chipEmptySound, chipStackingSound, chipRemovingSound })
			assertNotNull(sound);
		game.pause().stop().destroy();
	}

	/** Width x height of each region, then of its tiles for a tiled one. */
	private static void assertSize(String size, TextureRegion... regions)
	{
		for (TextureRegion region : regions)
		{
			String actual = region.getWidth() + "x" + region.getHeight();
			if (region instanceof TiledTextureRegion tiled)
				actual += " " + tiled.getTileWidth() + "x" + tiled.getTileHeight();
			assertEquals(size, actual);
		}
	}

	/** The statistics scene's values, each right-aligned to x 460. */
	private static String[] shownStatistics() throws Exception
	{
		ChangeableText[] values = (ChangeableText[]) Host.field(scene(), "values");
		String[] texts = new String[values.length];
		for (int i = 0; i < values.length; i++)
		{
			assertEquals(460, values[i].getX() + values[i].getWidth(), 0.01);
			texts[i] = values[i].getText();
		}
		return texts;
	}

	private static void assertStorePage(String uri)
	{
		Intent intent = shadowOf(BlackJack.self).getNextStartedActivity();
		// Action and data are joined into one string so that a mismatch shows both.
		assertEquals(Intent.ACTION_VIEW + " " + uri, intent.getAction() + " " + intent.getDataString());
	}

	private static AlertDialog dialog()
	{
		// Null when no alert dialog has been shown in this test.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static float balance() throws Exception
	{
		return ((CurrencyText) Host.field(SceneManager.getGameScene(), "balanceText")).getValue();
	}

	private static Entity scene()
	{
		return BlackJack.self.getEngine().getScene();
	}

	private static SharedPreferences stored()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("blackjack_prefs", 0);
	}
}
