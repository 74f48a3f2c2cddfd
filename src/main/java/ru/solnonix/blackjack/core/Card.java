/*
 * A Sprite whose face is picked from cardsTextureRegion at suit * 13 + rank, so the regions run
 * suit by suit, 13 ranks each, with the back after them. deal and moveTo animate the card, and the
 * listener they pass on is called when the move ends. Dealer and Player chain the whole deal from
 * one landing to the next that way.
 */
package ru.solnonix.blackjack.core;

import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;

import ru.solnonix.blackjack.Preferences;
import ru.solnonix.blackjack.Resources;

/**
 * A playing card sprite. Rank 0..12 stands for 2, 3, ..., 10, jack, queen, king, ace; suit 0..3
 * for clubs, diamonds, hearts, spades. A new card lies face up on the deck (347, 0).
 */
public class Card extends Sprite
{
	private static final String[] SUITS = {"clubs", "diamonds", "hearts", "spades"};
	private static final String[] FACES = {"jack", "queen", "king", "ace"};
	
	private final int rank;
	private final int suit;
	
	public Card(int rank, int suit)
	{
		// For example the queen of hearts, rank 10 and suit 2, uses region 2 * 13 + 10 = 36.
		super(347, 0, Resources.cardsTextureRegion[suit * 13 + rank]);
		this.rank = rank;
		this.suit = suit;
	}
	
	/** 2..10 for number cards, 10 for jack, queen and king, 11 for the ace. */
	public int getValue()
	{
		// Ranks 0..8 are the number cards, e.g. rank 8 gives 10. Ranks 9..11 are the court cards
		// at 10, and rank 12 is the ace.
		if(rank < 9)
			return rank + 2;
		return rank == 12 ? 11 : 10;
	}
	
	/** Shows the face, or the back (cardsTextureRegion[52]). */
	public void setFaceUp(boolean faceUp)
	{
		setTextureRegion(Resources.cardsTextureRegion[faceUp ? suit * 13 + rank : 52]);
	}
	
	/** Puts the card on the scene and slides it from where it lies to (x, y), with the dealing sound. */
	public void deal(Scene scene, float x, float y, IEntityModifierListener listener)
	{
		scene.attachChild(this);
		if(Preferences.soundToggle)
			Resources.cardDealingSound.play();
		moveTo(x, y, listener);
	}
	
	/** Slides the card to (x, y) in 0.3 s, then calls the listener, if any (update thread). */
	public void moveTo(float x, float y, IEntityModifierListener listener)
	{
		// The move starts from wherever the card is now, so the same call deals from the deck or
		// shifts a card already on the table.
		registerEntityModifier(new MoveModifier(0.3f, getX(), x, getY(), y, listener));
	}
	
	/** The face's asset file name, e.g. "card_hearts_ace.png" or "card_clubs_10.png". */
	public static String getCardAssetName(int rank, int suit)
	{
		// Ranks 9..12 index FACES 0..3; rank 8 gives "10".
		String rankWord = rank < 9 ? String.valueOf(rank + 2) : FACES[rank - 9];
		return "card_" + SUITS[suit] + "_" + rankWord + ".png";
	}
}
