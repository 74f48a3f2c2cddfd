package ru.solnonix.blackjack.screens;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;

import ru.solnonix.blackjack.BlackJack;
import ru.solnonix.blackjack.FacebookFunctions;
import ru.solnonix.blackjack.InAppPurchaseActivity;
import ru.solnonix.blackjack.Preferences;
import ru.solnonix.blackjack.Resources;
import ru.solnonix.blackjack.Strategy;
import ru.solnonix.blackjack.core.Dealer;
import ru.solnonix.blackjack.core.Player;
import ru.solnonix.blackjack.core.Shoe;
import ru.solnonix.blackjack.ui.ButtonSprite;
import ru.solnonix.blackjack.ui.ChipSprite;
import ru.solnonix.blackjack.ui.CurrencyText;
import ru.solnonix.blackjack.ui.NumberText;

public class GameScene extends Scene
{
	public final static float MIN_BET = 5;
	public final static float MAX_BET = 500;
	
	// Layout offsets that adapt the scene to the camera height
	public float residue = BlackJack.self.cameraHeight - 640 - 60;
	public float dealerAreaY = 57 + (residue * 0.35f);
	public float playerAreaY = 238 + (residue * 0.84f);
	/**
	 * Math.abs moves the buttons up on both taller and shorter screens. At a height of 650,
	 * residue is -50 and buttonsAreaY is 460.5.
	 */
	public float buttonsAreaY = BlackJack.self.cameraHeight - 187 - Math.abs(residue * 0.05f);
	private int gameState;
	private int gameResult;
	private int buttonPressed;
	
	// Essential components of the game:
	// 1. BET, BALANCE, CHIP STACK AND ADVICE BUTTON
	private CurrencyText betText;
	private CurrencyText balanceText;
	private Sprite chipStack;		
	private TiledSprite adviceButton;	
	
	// 2. ADAPTS TO THE GAME PHASE CHANGES
	private TiledSprite adviceMessage;
	private TiledSprite gameResultMessage;
	private NumberText dealerCount;
	private NumberText playerCount[];
	private ChipSprite chips[];
	private ButtonSprite playButtons[];	
	
	// 3. GAME OBJECTS AND CONTROLS
	private Shoe shoe;
	private Dealer dealer;
	private Player player;
	
	
	
	
	/*
	 *  CONSTRUCTOR 
	 */			
	public GameScene()
	{		
		// Load user preferences and statistics from shared preferences
		Preferences.loadSettings();
		Preferences.loadStatistics();
		
		// Background art of the game
		this.setBackground(new SpriteBackground(new Sprite(0, 0, BlackJack.self.cameraWidth, 
				BlackJack.self.cameraHeight, Resources.backgroundTextureRegion)));
		Sprite bgDeck = new Sprite(347, 0, Resources.bgDeckTextureRegion);
		this.attachChild(bgDeck);
        Sprite bgRules = new Sprite(33, 59 + dealerAreaY, Resources.bgRulesTextureRegion);
		this.attachChild(bgRules);
        Sprite bgBetplace = new Sprite(146.5f, 92 + playerAreaY, Resources.bgBetplaceTextureRegion);
		this.attachChild(bgBetplace);

		// Initialize the game state; the betting phase is started at the end
		gameState = 0;
		gameResult = -1;
		buttonPressed = -1;
		
		// Initialize the shoe, dealer and player for phase one of the game
		shoe = new Shoe();
		shoe.init(Preferences.numberOfDecks);		
		
		dealer = new Dealer(this);
		player = new Player(this);
		
		// Initialize the other components of the scene
		betText = new CurrencyText(0, 0, Resources.betValueFont, "$ 0123456789", Preferences.currentBet)
		{
        	// After the user touches the bet button, it should clear the bet
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, 
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{	
		    	// The bet is cleared only in the betting phase and only on release. An empty bet
		    	// just plays the empty sound.
		    	if(gameState == 1 && pSceneTouchEvent.isActionUp())
		    	{
		    		if(getValue() != 0)
		    		{
		    			setValue(0);
		    			// Centered on the 480 px layout: x = (480 - width) / 2, the same as 240 -
		    			// width / 2.
		    			setPosition((480 - getWidth()) / 2, getY());
		    			if(Preferences.soundToggle)
		    				Resources.chipRemovingSound.play();
		    			
		    			Preferences.currentBet = (int) getValue();
		    			Preferences.savePreference(Preferences.CURRENT_BET);
		    		}
		    		else if(Preferences.soundToggle)
		    			Resources.chipEmptySound.play();
		    	}
		    	return true;
			}
		};
		betText.setPosition((480 - betText.getWidth()) / 2, 215 + playerAreaY);
		betText.setCullingEnabled(true); 
		this.attachChild(betText);
		this.registerTouchArea(betText);
		
		adviceButton = new TiledSprite(13, 12, Resources.adviceButtonTextureRegion)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{
				// Only touches inside the circle across the button's width count. Sliding out
				// resets the pressed tile (1) to normal (0).
				if(insideCircle(pTouchAreaLocalX, pTouchAreaLocalY, this.getWidth() / 2, this.getHeight() / 2, this.getWidth() / 2))
				{
					if(pSceneTouchEvent.isActionDown())
						setCurrentTileIndex(1);
					else if(pSceneTouchEvent.isActionUp())
					{
						setCurrentTileIndex(0);
						// Advice opens on release and only while a hand is in play (state 4).
						if(gameState == 4)
							showAdvice();
					}
				}
				else
					setCurrentTileIndex(0);
		    	
		    	return true;
			}
		};
		adviceButton.setCullingEnabled(true); 
		this.attachChild(adviceButton);
		this.registerTouchArea(adviceButton);
		
		chipStack = new Sprite(0, 0, Resources.bgChipStackTextureRegion)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{	     	    
			     if(pSceneTouchEvent.isActionDown())
			     {
			    	Intent i = new Intent(BlackJack.self, InAppPurchaseActivity.class);
			    	BlackJack.self.startActivity(i);
			     }

			     return true;
			}
		};
		chipStack.setCullingEnabled(true); 
		this.attachChild(chipStack);
		this.registerTouchArea(chipStack);

		balanceText = new CurrencyText(0, 0, Resources.balanceValueFont, "$ 123.456.789,00", Preferences.currentBalance)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) 
			{	     	    
			     if(pSceneTouchEvent.isActionDown())
			     {
			    	Intent i = new Intent(BlackJack.self, InAppPurchaseActivity.class);
			    	BlackJack.self.startActivity(i);
			     }

			     return true;
			}
		};
		balanceText.setCullingEnabled(true); 
		this.attachChild(balanceText);
		this.registerTouchArea(balanceText);
		adjustTopBar();

		dealerCount = new NumberText(0, dealerAreaY, Resources.dealerCountFont, "1234567890", 0);
		dealerCount.setPosition((480 - dealerCount.getWidth()) / 2, dealerCount.getY());
		dealerCount.setCullingEnabled(true); 
		this.attachChild(dealerCount);
		
		playerCount = new NumberText[2];
		for(int i = 0; i < 2; ++i)
		{
			playerCount[i] = new NumberText(0, playerAreaY, Resources.playerCountFont, "1234567890", 0);
			playerCount[i].setPosition((480 - playerCount[i].getWidth()) / 2, playerCount[i].getY());
			playerCount[i].setCullingEnabled(true); 
			this.attachChild(playerCount[i]);
		}
				
		chips = new ChipSprite[3];
		chips[0] = new ChipSprite(this, 30, 2 + buttonsAreaY, Resources.chipsTextureRegion[0], 5);
		chips[1] = new ChipSprite(this, 125, 12 + buttonsAreaY, Resources.chipsTextureRegion[1], 25);
		chips[2] = new ChipSprite(this, 220, 15 + buttonsAreaY, Resources.chipsTextureRegion[2], 100);		
		for(int i = 0; i < 3; ++i)
		{
			chips[i].setCullingEnabled(true); 
			chips[i].setVisible(false);
			this.attachChild(chips[i]);
		}
		
		playButtons = new ButtonSprite[7];
		playButtons[0] = new ButtonSprite(this, 350, 5 + buttonsAreaY, Resources.playButtonsTextureRegion[0], 0);
		playButtons[1] = new ButtonSprite(this, 25, buttonsAreaY, Resources.playButtonsTextureRegion[1], 1);
		playButtons[2] = new ButtonSprite(this, 135, 17 + buttonsAreaY, Resources.playButtonsTextureRegion[2], 2);
		playButtons[3] = new ButtonSprite(this, 245, 17 + buttonsAreaY, Resources.playButtonsTextureRegion[3], 3);
		playButtons[4] = new ButtonSprite(this, 355, buttonsAreaY, Resources.playButtonsTextureRegion[4], 4);
		playButtons[5] = new ButtonSprite(this, 20, 115 + playerAreaY, Resources.playButtonsTextureRegion[5], 5);
		playButtons[6] = new ButtonSprite(this, 370, 190 + playerAreaY, Resources.playButtonsTextureRegion[6], 6);
		
		playButtons[0].setCullingEnabled(true); 
		// Starts hidden and unregistered, so the first showPlayButton(0, true) both shows it and
		// registers it.
		playButtons[0].setVisible(false);
		this.attachChild(playButtons[0]);
		for(int i = 1; i < 7; ++i)
		{
			playButtons[i].setCullingEnabled(true); 
			this.attachChild(playButtons[i]);
			this.registerTouchArea(playButtons[i]);
		}
		
		adviceMessage = new TiledSprite(3, 60, Resources.adviceMessageTextureRegion);
		adviceMessage.setCullingEnabled(true); 
		adviceMessage.setVisible(false);
		this.attachChild(adviceMessage);
		
		gameResultMessage = new TiledSprite(0, 207 + (residue * 59.5f / 100), Resources.gameResultTextureRegion);
		gameResultMessage.setCullingEnabled(true); 
		gameResultMessage.setVisible(false);
		this.attachChild(gameResultMessage);

		// Enable touch area binding
		this.setTouchAreaBindingEnabled(true);
		
		// De facto start of the game, the betting phase
		startBettingPhase();
	} 
	
	/*
	 * ACCESSOR METHODS
	 */
	public int getGameState() {
		return gameState;
	}
	
	public void setGameState(int state) {
		gameState = state;
	}
	
	public void setGameResult(int result){
		gameResult = result;
	}
	
	public int getButtonPressed() {
		return buttonPressed;
	}
	
	public Player getPlayer() {
		return player;
	}
		
	/*
	 * GAME LOGIC METHODS
	 */		
	public void onPause()
	{
		dealer.onPause();
		player.onPause();
		
		Resources.chipEmptySound.stop();
		Resources.cardDealingSound.stop();
		Resources.chipStackingSound.stop();
		Resources.chipRemovingSound.stop();
	}
	
	public void onResume()
	{
		// The unfinished round is dropped. The balance goes back to the stored value, which this
		// class writes only at round end and when chips are added, so an open stake comes back.
		Preferences.loadSettings();
		Preferences.loadStatistics();
		
		shoe = new Shoe();
		shoe.init(Preferences.numberOfDecks);		
		
		dealer.resetHand();
		player.resetHand();
		
		adjustTopBar();
		betText.setValue(Preferences.currentBet);
		betText.setPosition((480 - betText.getWidth()) / 2, betText.getY());
		balanceText.setValue(Preferences.currentBalance);
		
		startBettingPhase();
	}
	
	public void adjustTopBar() 
	{
		if(Preferences.adviceToggle)
		{
			// Visibility marks whether the touch area is registered. Checking it first keeps the
			// button from being registered twice.
			if(!adviceButton.isVisible())
			{
				adviceButton.setVisible(true);
				this.registerTouchArea(adviceButton);
			}
			balanceText.setPosition(98, 18);
			chipStack.setPosition(62, 16);
		}
		else
		{
			if(adviceButton.isVisible())
			{
				adviceButton.setVisible(false);
				this.unregisterTouchArea(adviceButton);
			}
			balanceText.setPosition(51, 18);
			chipStack.setPosition(15, 16);
		}
	}
	
	public void showChipButtons()
	{
		for(int i = 0; i < 3; ++i)
		{
			// Visibility tracks registration here too, so repeated calls neither register nor
			// unregister twice.
			if(!chips[i].isVisible())
			{
				chips[i].setVisible(true);
				this.registerTouchArea(chips[i]);
			}
		}
	}

	public void hideChipButtons()
	{
		for(int i = 0; i < 3; ++i)
		{
			if(chips[i].isVisible())
			{
				chips[i].setVisible(false);
				this.unregisterTouchArea(chips[i]);
			}
		}
	}
	
	public void showPlayButton(int buttonID, boolean visible)
	{
		if(visible && !playButtons[buttonID].isVisible())
		{
			playButtons[buttonID].setVisible(true);
			this.registerTouchArea(playButtons[buttonID]);
		}
		else if(!visible && playButtons[buttonID].isVisible())
		{
			playButtons[buttonID].setVisible(false);
			this.unregisterTouchArea(playButtons[buttonID]);
		}
	}
	
	// DISPLAY FUNCTIONS
	public void updateCounters() 
	{
		dealerCount.setValue(dealer.getHandValue());
		dealerCount.setPosition((480 - dealerCount.getWidth()) / 2, dealerCount.getY());
		
		// After a split, playerCount[0] shows the hand being played; the other hand's count is
		// kept on playerCount[1].
		if(player.getNumberOfHands() == 1)
		{
			playerCount[0].setValue(player.getHandValue(0));
			playerCount[0].setPosition(240 - (playerCount[0].getWidth() / 2), playerCount[0].getY());
		}
		else // i.e. the player has split the hand into two already
		{
			playerCount[0].setValue(player.getHandValue(player.currentHand));
			playerCount[0].setPosition(240 - (playerCount[0].getWidth() / 2), playerCount[0].getY());
		}
	}
	
	public void increaseBet(int valueToAdd) 
	{
		if(gameState == 1)
		{
			// Each chip adds only if the bet stays at most MAX_BET and within the balance;
			// otherwise the empty sound plays.
			if(betText.getValue() + valueToAdd <= MAX_BET && balanceText.getValue() >= betText.getValue() + valueToAdd)
			{
				betText.addValue(valueToAdd);
				betText.setPosition(240 - (betText.getWidth() / 2), betText.getY());
				if(Preferences.soundToggle)
					Resources.chipStackingSound.play();
				
				Preferences.currentBet = (int) betText.getValue();
				Preferences.savePreference(Preferences.CURRENT_BET);
			}
			else if(Preferences.soundToggle)
				Resources.chipEmptySound.play();
		}
	}
	
	public void dealToDealer() 
	{
		dealer.dealNewCard(shoe.dealCard());
	}
	
	public void dealToPlayer() 
	{
		player.dealNewCard(shoe.dealCard());
	}
	
	
	// DIFFERENT GAME PHASES
	public void startBettingPhase() 
	{
		gameState = 1;
		gameResult = -1;
		buttonPressed = -1;
		
		// Reshuffling happens only between rounds, never during a hand.
		shoe.shuffleDeckIfNeeded();
		
		showChipButtons();
		showPlayButton(0, true);
		// Buttons 1 to 6 are hidden, then 6 is shown again; it is the only play button besides
		// deal visible while betting.
		for(int i = 1; i < 7; ++i)
			showPlayButton(i, false);
		showPlayButton(6, true);
		dealerCount.setVisible(false);		
		playerCount[0].setVisible(false);	
		playerCount[1].setVisible(false);	
		gameResultMessage.setVisible(false);
		
		// If the user doubles the bet on a previous round,
		// check if he has enough money for the new round
		if(betText.getValue() > balanceText.getValue())
		{
			betText.setValue(balanceText.getValue());
			betText.setPosition(240 - (betText.getWidth() / 2), betText.getY());
		}
	}
	
	public void startDealingPhase() 
	{
		// The stake leaves the balance when the cards are dealt, so each payout later returns the
		// stake too and a loss needs no debit.
		balanceText.addValue(-betText.getValue());		
		showPlayButton(0, false);
		showPlayButton(6, false);
		hideChipButtons();
		
		dealToPlayer();
	}
	
	public void startPlayingPhase() 
	{
		// Clears a Double (3) from the last round so checkPlayerBusted does not read it again.
		buttonPressed = -1;
		
		showPlayButton(1, true);	// The 'Hit' button
		showPlayButton(2, true);	// The 'Stand' buttons
		if(player.canDouble(0))		// If he can, show the 'Double' button
			showPlayButton(3, true);
		if(player.canSplit(0))		// and the 'Split' button for a pair
			showPlayButton(4, true);
		if(player.canSurrender())	
			showPlayButton(5, true);
		
		dealerCount.setVisible(true);		
		playerCount[0].setVisible(true);	
		updateCounters();
		
		checkBlackJack();
	}
	
	public void finishRound()
	{
		// No result means the round is still open, so nothing is paid or shown.
		if(gameResult == -1)
			return;
		else
		{
			/* First, show the game result message.				
			 * Give money to the player as appropriate.			
			 * Update any game statistics accordingly. 			
			 */
		
			gameState = 5;
			
			// The message and payout run 50 ms later on the Timer thread, not in this call.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					gameResultMessage.setCurrentTileIndex(gameResult);
					gameResultMessage.setVisible(true);	
					gameResultMessage.setZIndex(110);
					sortChildren();
					
					addRoundEarnings();
			    }
			}, 50);
		}
	}
	
	public void startNextRound()
	{
		// We don't want to start the next round right away, 
		// but rather with a slight delay, so as to be able
		// to present the result of the played round to user.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs three seconds later on the Timer thread. The state check skips the reset if
				// something else, such as onResume, has already started a new round.
				if(gameState == 5)
				{
					dealer.resetHand();
					player.resetHand();
					startBettingPhase();
				}		
		    }
		}, 3000);		
	}
	
	
	// PLAYER ACTION METHODS
	public void onPlayButtonPressed(int button) 
	{
		// Button 6 (Facebook) starts the login at once; it has no action below.
		if(button == 6)
		{
			BlackJack.self.onClickLogin(); 
			FacebookFunctions.isClicked = true;
		}
		
		buttonPressed = button;
		
		// Button 0 (deal) is accepted only while betting (state 1); every other button only while
		// playing (state 4), so taps in other phases are ignored.
		if(buttonPressed != 0 || gameState == 1)
			if(buttonPressed == 0 || gameState == 4)
			
				// -----------------------------------
				// 1. CODE TO START THE NEW GAME
				// -----------------------------------
				if(buttonPressed == 0)
				{
					if(Preferences.showFacebookBonusDialog)
						BlackJack.self.showFacebookBonusDialog();
					
					// The deal starts only for a bet from MIN_BET to MAX_BET (5 to 500); otherwise
					// the tap does nothing.
					if(betText.getValue() >= MIN_BET && betText.getValue() <= MAX_BET)
						startDealingPhase();	
				}
				
				// -----------------------------------
				// 2. BUTTON-AVAILABILITY DURING PLAY
				// -----------------------------------
				else
				{
					// First remember to make any play buttons invisible so the
					// player doesn't accidentally make the same action twice
					if(buttonPressed == 1)
					{
						for(int i = 1; i < 7; ++i)
							showPlayButton(i, false);
						
						// 2.1. The player hits a new card to his hand.
						dealToPlayer();
					}
					else if(buttonPressed == 2)
					{
						for(int i = 1; i < 7; ++i)
							showPlayButton(i, false);
						
						// 2.2. The player chooses to Stand, "taking no more cards". 
						if(!player.isLastHand())
							playNextHand();
						else
						{
							dealer.playTurn(false);
						}
					}
					else if(buttonPressed == 3)
					{
						// 2.3. The player can Double Down after receiving an
						// initial two cards and before making any additional hits.
						for(int i = 1; i < 7; ++i)
							showPlayButton(i, false);
						
						// The second stake is taken at once and the bet shown doubles. For a bet
						// of 20 the balance drops by another 20 and the bet reads 40.
						balanceText.addValue(-betText.getValue());
						betText.addValue(betText.getValue());
						dealToPlayer();
					}
					else if (buttonPressed == 4)
					{
						// 2.4. The player can Split any two starting cards of
						// equal value into two separated hands.
						for(int i = 1; i < 7; ++i)
							showPlayButton(i, false);
						
						onSplit();
					}
					else if (buttonPressed == 5)
					{
						onSurrender();
					}
				}
	}
	
	public void onSplit() 
	{
		// The player withdrawals the bet money
		balanceText.addValue(-betText.getValue());
		
		// The value of the first card needs to be changed
		playerCount[0].setValue(player.getHand(0).get(0).getValue());
		playerCount[0].setPosition(240 - (playerCount[0].getWidth() / 2), playerCount[0].getY());
		
		// The Player class takes care of splitting its hand
		player.splitHand();
	}
	
	public void onSurrender() 
	{
		// The player surrenders, and loses half of the total bet money
		balanceText.addValue(betText.getValue() / 2);
		updateStatistics();
		
		dealer.resetHand();
		player.resetHand();
		startBettingPhase();
	}
	
	public void checkBlackJack() 
	{
		// Blackjack is checked only before a split. State 4 enables advice and the play buttons.
		if(player.getNumberOfHands() == 1)
		{
			if(player.hasBlackJack(0) || dealer.hasBlackJack())
			{
				for(int i = 1; i < 7; ++i)
					showPlayButton(i, false);
				
				// Both blackjacks make a push (6). This is checked before either single case.
				if(player.hasBlackJack(0) && dealer.hasBlackJack())
					gameResult = 6;
				else if(dealer.hasBlackJack())
					gameResult = 5;
				else if(player.hasBlackJack(0))
					gameResult = 4;
				
				dealer.playTurn(false);
				finishRound();
				startNextRound();					
			}
			else
				gameState = 4; // If neither has blackjack, advice becomes available
		}
	}
	
	public void checkPlayerBusted() 
	{
		if(player.isBusted(player.currentHand))
		{
			// After a split, a bust ends the round only on the last hand; otherwise play moves to
			// the next hand.
			if(player.getNumberOfHands() == 1)
			{
				// The player has busted. The dealer wins. Now reveal
				// the card in the hole.
				gameResult = 2;
				dealer.playTurn(true);
				finishRound();
				startNextRound();
			}
			else if(player.isLastHand() && player.isBusted(0))
				calculateResultAfterSplit();
			else if(player.isLastHand())
				dealer.playTurn(false);	// Hand 0 still stands, so the dealer plays
			else // i.e. the player has split the hand
				playNextHand();
		}
		else
		{
			// A single hand that doubled gets exactly one card, so the dealer plays at once unless
			// it busted.
			if(player.getNumberOfHands() == 1 && buttonPressed == 3)
				dealer.playTurn(false);
			else
			{
				showPlayButton(1, true);
				showPlayButton(2, true);
			}
		}
		
		playerCount[0].setVisible(true);	
	}
	
	public void addAdditionalChips(int value)
	{
		balanceText.addValue(value);
		// The stored balance moves with the shown one, so the next updateStatistics does not count
		// these chips as winnings.
		Preferences.currentBalance += value;
		Preferences.savePreference(Preferences.CURRENT_BALANCE);
	}
	
	public void calculateResult() 
	{
		// First, calculate the end result of the round
		if(dealer.isBusted())
			setGameResult(3);
		else if(player.getHandValue(player.currentHand) > dealer.getHandValue())
			setGameResult(0);
		else if(player.getHandValue(player.currentHand) < dealer.getHandValue())
			setGameResult(1);
		else
			setGameResult(6);
		
		// Then finish the round
		if(player.isLastHand())
		{
			finishRound();
			startNextRound();
		}
	}
	
	
	public void calculateResultAfterSplit()
	{
		// The calculation of the end result is a bit more complicated
		// when the hand has been split, so introduce a new method.
		// Also, the bet money is awarded as appropriate per hand.
		if(player.isBusted(0) && player.isBusted(1))
		{
			gameResult = 2;
			dealer.revealCard();
			finishRound();
			startNextRound();
		}
		else if(dealer.isBusted())
		{
			gameResult = 3;
			gameState = 5;
			
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					gameResultMessage.setCurrentTileIndex(gameResult);
					gameResultMessage.setVisible(true);	
					gameResultMessage.setZIndex(110);
					sortChildren();
					
					if(!player.isBusted(1))
						balanceText.addValue(betText.getValue() * 2);
					if(!player.isBusted(0))
						balanceText.addValue(betText.getValue() * 2);
					updateStatistics();
			    }
			}, 50);
		
			startNextRound();
		}
		else
		{
			gameState = 5;
			
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					// gameResult and the message are for hand 1 only, which was played last.
					if(player.isBusted(1))
						gameResult = 2;
					else if(player.getHandValue(1) > dealer.getHandValue())
						gameResult = 0;
					else if(player.getHandValue(1) < dealer.getHandValue())
						gameResult = 1;
					else
						gameResult = 6;
					
					gameResultMessage.setCurrentTileIndex(gameResult);
					gameResultMessage.setVisible(true);
					gameResultMessage.setZIndex(110);
					sortChildren();
					
					// Hand 0 is paid by its own total here, hand 1 by gameResult in addRoundEarnings
					if(!player.isBusted(0) && player.getHandValue(0) >= dealer.getHandValue())
						balanceText.addValue(betText.getValue() * (player.getHandValue(0) > dealer.getHandValue() ? 2 : 1));
					
					addRoundEarnings();
			    }
			}, 50);

			// After three seconds the message hides, the player goes back to hand 0 and the next
			// round is set for three seconds on. After
			// another 200 ms the counters slide over 0.6 s: hand 1 to the centre, hand 0 to the
			// right.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					gameResultMessage.setVisible(false);
					player.returnToPreviousHand();
			    
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							MoveXModifier countMoveModifier = new MoveXModifier(0.6f, playerCount[1].getX(), 240 - (playerCount[1].getWidth() / 2));
							countMoveModifier.setRemoveWhenFinished(true);
							playerCount[1].registerEntityModifier(countMoveModifier);	
							countMoveModifier = new MoveXModifier(0.6f, playerCount[0].getX(), 420 - (playerCount[0].getWidth() / 2));
							countMoveModifier.setRemoveWhenFinished(true);
							playerCount[0].registerEntityModifier(countMoveModifier);	
					    }
					}, 200);
					startNextRound();
			    }
			}, 3000);
		}
	}
	
	public void playNextHand()
	{
		// Logically shift to the next hand
		player.playNextHand();
		
		// Visually move the counter for the first (ignored) hand
		// to the side
		playerCount[1].setValue(playerCount[0].getValue());
		// The copy starts on top of the current counter and then slides left to x centered at 50,
		// so the finished hand's total stays visible.
		playerCount[1].setPosition(playerCount[0]);
		playerCount[1].setVisible(true);
		playerCount[0].setVisible(false);
		
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				MoveXModifier countMoveModifier = new MoveXModifier(0.6f, playerCount[1].getX(), 50 - (playerCount[1].getWidth() / 2));
				countMoveModifier.setRemoveWhenFinished(true);
				playerCount[1].registerEntityModifier(countMoveModifier);					
		    }
		}, 200);
	}
	
	
	public void addRoundEarnings()
	{
		// Payouts include the stake already taken. For a bet of 10: a win (0 or 3) adds 20, a
		// blackjack (4) adds 25, a push (6) adds 10, and results 1, 2 and 5 add nothing.
		if(gameResult == 0 
		|| gameResult == 3) 
			balanceText.addValue(betText.getValue() * 2);
		else if(gameResult == 4) 
			balanceText.addValue(betText.getValue() * 2.5f);
		else if(gameResult == 6) 
			balanceText.addValue(betText.getValue());
		
		// A Double doubled the shown bet. This halves it again so the next round starts at the bet
		// chosen before, e.g. 40 back to 20.
		if(buttonPressed == 3)		// If player has doubled the bet,
		{
			betText.setValue(betText.getValue() / 2);
			betText.setPosition((BlackJack.self.cameraWidth - betText.getWidth()) / 2, betText.getY());
		}
		
		updateStatistics();
	}
	
	public int getAdvice()
	{
		int advice;
		if(player.canSplit(0))
			advice = Strategy.getPairHandAdvice(player.getHand(player.currentHand).get(0).getValue(), 
				dealer.getCardValue(0));
		else if(player.hasUseableAce(player.currentHand))
			advice = Strategy.getSoftHandAdvice(player.getHandValue(player.currentHand) - 11, 
					dealer.getCardValue(0));
		else
		{
			advice = Strategy.getHardHandAdvice(player.getHandValue(player.currentHand), 
					dealer.getCardValue(0));
			
			// Fix the advice in the special case, where the player has more than 2 cards
			if(advice == 4 && player.getCardCount(player.currentHand) != 2)
			{
				if(player.getHandValue(player.currentHand) == 16 && dealer.getCardValue(0) == 10)
					advice = 1;
				else
					advice = 0;
			}
		}
		
		return advice;
	}
	
	public void showAdvice()
	{
		int advice = getAdvice();
		// An advice of -1 shows nothing. Any other value is used as the tile index of
		// adviceMessage.
		if(advice != -1)
		{
			adviceMessage.setCurrentTileIndex(advice);
			adviceMessage.setVisible(true);	
			adviceMessage.setZIndex(90);
			sortChildren();
			
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					adviceMessage.setVisible(false);
			    }
			}, 2000);	
		}
	}
	
	public void updateStatistics() 
	{
		Preferences.currentBet = (int) betText.getValue();
		// A Double's bet is already halved again here, so its stake counts twice
		Preferences.totalBet += (int) betText.getValue() * (buttonPressed == 3 ? 2 : 1);
		// Profit is the balance change since the last stored balance. addAdditionalChips raises
		// both values, so bought chips never count as profit.
		Preferences.totalProfit += balanceText.getValue() - Preferences.currentBalance;
		Preferences.currentBalance = balanceText.getValue();
		if(Preferences.maximalBalance < Preferences.currentBalance)
			Preferences.maximalBalance = Preferences.currentBalance;
		
		// Result codes: 0 win, 1 loss, 2 player bust, 3 dealer bust, 4 player blackjack, 5 dealer
		// blackjack, 6 push. They are also the tile index of gameResultMessage.
		switch(gameResult)
		{
			case 0:
				Preferences.gamesWon++;
				break;
			case 1:
				Preferences.gamesLost++;
				break;
			case 2:
				Preferences.gamesLost++;
				break;
			case 3:
				Preferences.gamesWon++;
				break;
			case 4:
				Preferences.gamesWon++;
				Preferences.playerBlackjacks++;
				break;
			case 5:
				Preferences.gamesLost++;
				Preferences.dealerBlackjacks++;
				break;
			case 6:
				Preferences.gamesPushed++;
				break;
		}
		
		Preferences.saveStatistics();
	}
	
	
	/*
	 * AUXILIARY METHODS
	 */	 	 	 
	public boolean insideCircle(float x1, float y1, float x2, float y2, float r) 
	{
		// A point exactly on the edge counts as inside.
		if(Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2)) <= r)
			return true;
		else
			return false;
	}
	
}
