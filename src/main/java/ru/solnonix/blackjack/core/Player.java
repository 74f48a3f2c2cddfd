/*
 * Keeps the player's cards as a list of hands, with currentHand choosing the hand that new cards
 * go to. dealNewCard moves the game from state 1 to 2, and each landing either passes the deal to
 * the dealer or has GameScene recount and check for a bust. The split methods only rearrange cards
 * on screen and ask GameScene for the missing second card. getTotal is the totalling rule that
 * Dealer uses as well.
 */
package ru.solnonix.blackjack.core;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;

import ru.solnonix.blackjack.screens.GameScene;

/**
 * The player's hand, or two hands after a split. The hand in play lies in the middle; after a
 * split the other one is set aside, to the right while hand 0 is played, to the left after it.
 */
public class Player
{
	public int currentHand;
	
	private final GameScene scene;
	/**
	 * resetHand always leaves exactly one empty hand, and splitHand adds the second.
	 */
	private final List<List<Card>> hands = new ArrayList<List<Card>>();
	
	// Goes on when a dealt card lands: during the deal (state 2) with the dealer's next card,
	// otherwise with the counters and GameScene's bust check.
	private final IEntityModifierListener onCardLanded = new IEntityModifierListener()
	{
		@Override
		public void onModifierFinished(IEntityModifier pModifier, Entity pItem)
		{
			// The opening deal alternates player, dealer, player, hole card, so every player
			// landing in state 2 calls for the dealer's next card.
			if(scene.getGameState() == 2)
				scene.dealToDealer();
			else
			{
				scene.updateCounters();
				scene.checkPlayerBusted();
			}
		}
	};
	
	public Player(GameScene scene)
	{
		this.scene = scene;
		resetHand();
	}
	
	/** Adds the card to the current hand and deals it to its place in the middle. */
	public void dealNewCard(Card card)
	{
		// The first card starts the deal (state 2), when a tap on the bet can't clear it
		if(scene.getGameState() == 1)
			scene.setGameState(2);
		
		List<Card> hand = hands.get(currentHand);
		hand.add(card);
		card.deal(scene, 180 + 30 * (hand.size() - 1), scene.playerAreaY + 40, onCardLanded);
	}
	
	public List<Card> getHand(int i)
	{
		return hands.get(i);
	}
	
	public int getHandValue(int i)
	{
		return getTotal(hands.get(i), true);
	}
	
	public int getCardCount(int i)
	{
		return hands.get(i).size();
	}
	
	public int getNumberOfHands()
	{
		return hands.size();
	}
	
	public boolean isBusted(int i)
	{
		return getHandValue(i) > 21;
	}
	
	public boolean hasBlackJack(int i)
	{
		// Needs an unsplit two-card hand, so an ace and a 10 after a split total 21 but are no
		// blackjack.
		return canDouble(i) && getHandValue(i) == 21;
	}
	
	public boolean hasUseableAce(int i)
	{
		// The two totals differ only when an ace counts 11: A,6 gives 17 against 7, which is true;
		// A,6,10 gives 17 both ways, which is false.
		return getTotal(hands.get(i), true) != getTotal(hands.get(i), false);
	}
	
	/** The first two cards of an unsplit hand. */
	public boolean canDouble(int i)
	{
		return hands.size() == 1 && hands.get(i).size() == 2;
	}
	
	public boolean canSurrender()
	{
		return canDouble(0);
	}
	
	public boolean canSplit(int i)
	{
		// Compares values, so a 10 and a king split as a pair of tens.
		return canDouble(i) && hands.get(i).get(0).getValue() == hands.get(i).get(1).getValue();
	}
	
	public boolean isLastHand()
	{
		return currentHand == hands.size() - 1;
	}
	
	/** Moves the second card into hand 1, set aside to the right, and deals hand 0 its second card. */
	public void splitHand()
	{
		List<Card> hand = new ArrayList<Card>();
		// Hand 0 keeps its first card, and its second card becomes hand 1's only card. Each hand
		// then needs one more card, and hand 0 gets it first because currentHand is still 0.
		hand.add(hands.get(0).remove(1));
		hands.add(hand);
		placeHand(1, 2);
		scene.dealToPlayer();
	}
	
	/** Sets hand 0 aside to the left, brings hand 1 to the middle and deals it its second card. */
	public void playNextHand()
	{
		// Set before dealing, so dealNewCard adds the new card to hand 1.
		currentHand = 1;
		placeHand(0, 0);
		placeHand(1, 1);
		scene.dealToPlayer();
	}
	
	/** Puts hand 0 back in the middle and hand 1 to the right. */
	public void returnToPreviousHand()
	{
		currentHand = 0;
		placeHand(0, 1);
		placeHand(1, 2);
	}
	
	/** Takes the cards off the scene and leaves one empty hand. */
	public void resetHand()
	{
		// Cards are detached before the lists are cleared, so none stays drawn on the scene.
		for(List<Card> hand : hands)
			for(Card card : hand)
				scene.detachChild(card);
		hands.clear();
		hands.add(new ArrayList<Card>());
		currentHand = 0;
	}
	
	/** Stops the pending deal steps: the cards' moves, so no landing goes on with the round. */
	public void onPause()
	{
		for(List<Card> hand : hands)
			for(Card card : hand)
				card.clearEntityModifiers();
	}
	
	// Place 0 is set aside to the left, 1 the middle, 2 set aside to the right (its last card at
	// x 360). Cards are 120 wide, fanned 30 px apart in the middle, 15 px aside.
	private float getCardX(int place, int index, int count)
	{
		if(place == 1)
			return 180 + 30 * index;
		// For three cards: place 1 gives 180, 210, 240; place 0 gives 0, 15, 30; place 2 gives
		// 330, 345, 360.
		return place == 0 ? 15 * index : 360 - 15 * (count - 1 - index);
	}
	
	private void placeHand(int i, int place)
	{
		List<Card> hand = hands.get(i);
		for(int k = 0; k < hand.size(); ++k)
			hand.get(k).moveTo(getCardX(place, k, hand.size()), scene.playerAreaY + 40, null);
	}
	
	/** The total with aces as 1, or if best, with one ace as 11 when that stays at 21 or less. */
	static int getTotal(List<Card> cards, boolean best)
	{
		int total = 0;
		boolean ace = false;
		for(Card card : cards)
		{
			ace |= card.getValue() == 11;
			total += card.getValue() == 11 ? 1 : card.getValue();
		}
		// Only one ace can ever count 11. Adding 10 is allowed only while the total with aces as 1
		// is 11 or less: A,A,9 makes 11 and becomes 21, while A,6,10 makes 17 and stays 17.
		return best && ace && total <= 11 ? total + 10 : total;
	}
}
