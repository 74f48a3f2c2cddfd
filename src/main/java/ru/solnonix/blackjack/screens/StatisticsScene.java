/*
 * Draws ten rows once, each with a label on the left and a CurrencyText or NumberText value
 * aligned right at x 460. refresh reloads the values from Preferences and writes them in. It runs
 * at construction, whenever SceneManager shows the scene, and after Reset. Row i uses font 2i for
 * its label and 2i + 1 for its value.
 */
package ru.solnonix.blackjack.screens;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;

import ru.solnonix.blackjack.BlackJack;
import ru.solnonix.blackjack.Preferences;
import ru.solnonix.blackjack.Resources;
import ru.solnonix.blackjack.SceneManager;
import ru.solnonix.blackjack.screens.MenuScene.MenuButton;
import ru.solnonix.blackjack.ui.CurrencyText;
import ru.solnonix.blackjack.ui.NumberText;

/**
 * Ten rows of statistics, each a label and its value, with the Reset and Back buttons.
 */
public class StatisticsScene extends Scene
{
	private static final String[] LABELS = { "Balance", "Maximal balance", "Games played", "Games won", 
		"Games lost", "Games pushed", "Player blackjacks", "Dealer blackjacks", "Average bet", "Average profit" };
	
	// Rows 46 high from y = 15 on a camera 640 high, lower by a quarter of any extra height
	private float rowsY = 15 + (BlackJack.self.cameraHeight - 640) / 4;
	/**
	 * Indexed like LABELS and like the numbers array in refresh.
	 */
	private ChangeableText[] values = new ChangeableText[10];
	
	public StatisticsScene()
	{
		this.setBackground(new SpriteBackground(new Sprite(0, 0, BlackJack.self.cameraWidth, 
				BlackJack.self.cameraHeight, Resources.backgroundTextureRegion)));
		
		for(int i = 0; i < 10; ++i)
		{
			this.attachChild(new Sprite(0, rowsY + 46 * i, Resources.statisticsRowTextureRegion[i]));
			ChangeableText label = new ChangeableText(0, 0, Resources.statisticsTextFont[2 * i], LABELS[i]);
			// Centres the label in its 46-px row, e.g. a label 26 high sits 10 px below the row's
			// top.
			label.setPosition(20, rowsY + 46 * i + (46 - label.getHeight()) / 2);
			this.attachChild(label);
			// Money: the balances and the averages (rows 0, 1, 8 and 9); counts: the others
			if(i < 2 || i > 7)
				values[i] = new CurrencyText(0, 0, Resources.statisticsTextFont[2 * i + 1], "$ 123.456.789,00", 0);
			else
				values[i] = new NumberText(0, 0, Resources.statisticsTextFont[2 * i + 1], "1234567890", 0);
			this.attachChild(values[i]);
		}
		
		// The rows end 460 below rowsY, so the Reset button starts 10 px under them, centred at x
		// 140.
		new MenuButton(this, (480 - 200) / 2, rowsY + 470, Resources.smallButtonsTextureRegion[0])
		{
			@Override
			public void onClick()
			{
				// The counters and totals start again; the balance stays and becomes the maximum
				Preferences.totalBet = 0;
				Preferences.totalProfit = 0;
				Preferences.gamesWon = 0;
				Preferences.gamesLost = 0;
				Preferences.gamesPushed = 0;
				Preferences.playerBlackjacks = 0;
				Preferences.dealerBlackjacks = 0;
				Preferences.maximalBalance = Preferences.currentBalance;
				// Saved first, because refresh begins by loading the statistics.
				Preferences.saveStatistics();
				refresh();
			}
		};
		new MenuButton(this, (480 - 300) / 2, rowsY + 545, Resources.menuButtonsTextureRegion[4])
		{
			@Override
			public void onClick()
			{
				SceneManager.setMenuScene(false);
			}
		};
		
		this.setTouchAreaBindingEnabled(true);
		refresh();
	}
	
	/** Shows the stored statistics, each value right-aligned in its row. */
	public void refresh()
	{
		Preferences.loadStatistics();
		// One float array holds both kinds of value; the counts are cast back to int when written.
		float[] numbers = { Preferences.currentBalance, Preferences.maximalBalance, Preferences.getGamesPlayed(), 
				Preferences.gamesWon, Preferences.gamesLost, Preferences.gamesPushed, Preferences.playerBlackjacks, 
				Preferences.dealerBlackjacks, Preferences.getAverageBet(), Preferences.getAverageProfit() };
		for(int i = 0; i < 10; ++i)
		{
			if(values[i] instanceof CurrencyText)
				((CurrencyText) values[i]).setValue(numbers[i]);
			else
				((NumberText) values[i]).setValue((int) numbers[i]);
			// Placed after setValue, since the width depends on the new text, e.g. a value 100
			// wide starts at x 360.
			values[i].setPosition(460 - values[i].getWidth(), rowsY + 46 * i + (46 - values[i].getHeight()) / 2);
		}
	}
}
