/*
 * Cards leave from index 0 of a shuffled list. shuffleDeckIfNeeded compares what is left with a
 * quarter of the full shoe and rebuilds it through init. init must run first: until then
 * numberOfDecks is 0 and the list is empty, so dealCard throws.
 */
package ru.solnonix.blackjack.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The shoe: one or more 52-card decks shuffled together, dealt from the front. */
public class Shoe
{
	private final List<Card> cards = new ArrayList<Card>();
	private int numberOfDecks;
	
	/** Fills the shoe with numberOfDecks new decks and shuffles it. */
	public void init(int numberOfDecks)
	{
		this.numberOfDecks = numberOfDecks;
		cards.clear();
		for(int deck = 0; deck < numberOfDecks; ++deck)
			for(int suit = 0; suit < 4; ++suit)
				for(int rank = 0; rank < 13; ++rank)
					cards.add(new Card(rank, suit));
		Collections.shuffle(cards);
	}
	
	public Card dealCard()
	{
		// remove(0) makes the front of the list the next card, which lets cards inserted at index
		// 0 be dealt first.
		return cards.remove(0);
	}
	
	/** Refills and reshuffles once three quarters of the shoe have been dealt. */
	public void shuffleDeckIfNeeded()
	{
		// For example, two decks hold 104 cards and refill once 26 or fewer remain.
		if(cards.size() <= 13 * numberOfDecks)
			init(numberOfDecks);
	}
}
