/*
 * Holds the dealer's cards and, through onCardLanded, drives both the dealer's part of the opening
 * deal and the dealer's turn. Each landing either hands the deal back to GameScene or leads to
 * drawOrFinish, which draws again or has the result worked out. GameScene's state selects the
 * path: 2 while dealing, 3 during the dealer's turn. holeCardShown decides whether the second card
 * counts in the total shown.
 */
package ru.solnonix.blackjack.core;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;

import ru.solnonix.blackjack.screens.GameScene;

/** The dealer's hand; its second card, the hole card, lies face down until revealCard. */
public class Dealer
{
	private final GameScene scene;
	private final List<Card> hand = new ArrayList<Card>();
	private boolean holeCardShown;
	
	// Goes on when a dealt card lands: during the deal (state 2) with the player's second card or,
	// after the hole card, the playing phase; in the dealer's turn with the next draw.
	private final IEntityModifierListener onCardLanded = new IEntityModifierListener()
	{
		@Override
		public void onModifierFinished(IEntityModifier pModifier, Entity pItem)
		{
			if(scene.getGameState() != 2)
			{
				scene.updateCounters();
				drawOrFinish();
			}
			else if(hand.size() == 1)
				scene.dealToPlayer();
			else
				scene.startPlayingPhase();
		}
	};
	
	public Dealer(GameScene scene)
	{
		this.scene = scene;
	}
	
	/** Adds the card, the second one face down, and deals it to its place in the dealer area. */
	public void dealNewCard(Card card)
	{
		hand.add(card);
		if(hand.size() == 2)
			card.setFaceUp(false);
		// Cards fan out 30 px apart from x 180, e.g. the third card lands at x 240, 40 px below
		// the top of the dealer area.
		card.deal(scene, 180 + 30 * (hand.size() - 1), scene.dealerAreaY + 40, onCardLanded);
	}
	
	/** The best total of the face-up cards, so the hole card is left out until it is turned. */
	public int getHandValue()
	{
		// With the hole card down only the first card counts: a 5 up and a 10 in the hole shows 5.
		// The min keeps an empty hand at 0.
		return Player.getTotal(holeCardShown ? hand : hand.subList(0, Math.min(hand.size(), 1)), true);
	}
	
	public int getCardValue(int i)
	{
		return hand.get(i).getValue();
	}
	
	public boolean hasBlackJack()
	{
		// Counts the hole card even before it is turned, so a blackjack is known at once.
		return hand.size() == 2 && Player.getTotal(hand, true) == 21;
	}
	
	public boolean isBusted()
	{
		return Player.getTotal(hand, true) > 21;
	}
	
	public void revealCard()
	{
		holeCardShown = true;
		// Needs at least two cards; with fewer, get(1) throws.
		hand.get(1).setFaceUp(true);
		scene.updateCounters();
	}
	
	/**
	 * Reveals the hole card. When the player busted or either side has a blackjack, that is all,
	 * as the caller ends the round; otherwise the dealer (state 3) draws to 17 or more, standing on
	 * all 17s, and then has the result worked out.
	 */
	public void playTurn(boolean playerBusted)
	{
		revealCard();
		if(!playerBusted && !hasBlackJack() && !scene.getPlayer().hasBlackJack(0))
		{
			// Set before drawing, so the drawn card's landing takes the draw-again path instead of
			// the path for the opening deal.
			scene.setGameState(3);
			drawOrFinish();
		}
	}
	
	public void resetHand()
	{
		for(Card card : hand)
			scene.detachChild(card);
		hand.clear();
		holeCardShown = false;
	}
	
	/** Stops the pending deal steps: the cards' moves, so no landing goes on with the round. */
	public void onPause()
	{
		for(Card card : hand)
			card.clearEntityModifiers();
	}
	
	private void drawOrFinish()
	{
		// With the hole card shown this is the full best total, so a soft 17 such as A,6 counts 7
		// + 10 = 17 and the dealer stands.
		if(getHandValue() < 17)
			scene.dealToDealer();
		else if(scene.getPlayer().getNumberOfHands() == 2)
			scene.calculateResultAfterSplit();
		else
			scene.calculateResult();
	}
}
