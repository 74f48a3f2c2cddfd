/*
 * Starts the real activity through Host with a chosen stored balance, taps Play, and drives
 * GameScene by tapping screen points. Between steps it waits on conditions, since cards land by
 * animation. deal lays chosen cards at the front of the shoe through reflection on private fields,
 * so each round's outcome is fixed. endRound checks the result tile and that the balance agrees in
 * the text, the static field and the stored preferences. The strategy test calls Strategy
 * directly.
 */
package ru.solnonix.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.solnonix.blackjack.core.Card;
import ru.solnonix.blackjack.core.Player;
import ru.solnonix.blackjack.screens.GameScene;
import ru.solnonix.blackjack.ui.ButtonSprite;
import ru.solnonix.blackjack.ui.CurrencyText;
import ru.solnonix.blackjack.ui.NumberText;

/** Rounds played through GameScene with the cards laid at the front of the shoe. */
@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	/**
	 * These also index playButtons in shown, so their order must match GameScene's.
	 */
	private static final int DEAL = 0, HIT = 1, STAND = 2, DOUBLE = 3, SPLIT = 4, SURRENDER = 5;
	/** Top-left corners of Deal, Hit, Stand, Double, Split, Surrender (100x100); below, of the chips (80x80). */
	private static final float[][] BUTTONS = {{350, 522.75f}, {25, 517.75f}, {135, 534.75f}, {245, 534.75f},
			{355, 517.75f}, {20, 357.2f}};
	private static final float[][] CHIPS = {{30, 519.75f}, {125, 529.75f}, {220, 532.75f}};

	private ActivityController<BlackJack> game;
	private GameScene scene;

	@After
	public void close()
	{
		// betRules calls close itself before @After runs it again; the null check skips the second
		// teardown.
		if (game != null)
			game.pause().stop().destroy();
		game = null;
	}

	@Test
	public void hitAndStandWithAdviceAndAcesThenBustThenDouble()
	{
		start(1000);
		// Player A, 6 against the dealer's 5 and hole 10; the player hits 10 and A; the dealer draws A, A
		Card hole = deal(11, 5, 6, 10, 10, 11, 11, 11).get(3);
		Player player = scene.getPlayer();
		// Region 52 is the card's back, so the hole card lies face down.
		assertSame(Resources.cardsTextureRegion[52], hole.getTextureRegion());
		assertEquals(5, Host.<NumberText>field(scene, "dealerCount").getValue());
		assertEquals(17, player.getHandValue(0));
		assertTrue(player.hasUseableAce(0));
		assertTrue(shown(HIT) && shown(STAND) && shown(DOUBLE) && shown(SURRENDER));
		assertFalse(shown(SPLIT));
		assertEquals(2, advice());
		// STAND shows again once the drawn card has landed and play resumes.
		press(HIT, () -> shown(STAND));
		assertEquals(17, player.getHandValue(0));
		assertFalse(player.hasUseableAce(0));
		// The third card ends canDouble, which both Double and Surrender need.
		assertFalse(shown(DOUBLE) || shown(SURRENDER));
		assertEquals(1, advice());
		press(HIT, () -> shown(STAND));
		assertEquals(18, player.getHandValue(0));
		press(STAND, () -> true);
		// 18 beats 17, so the $25 bet wins and the balance reaches 1025.
		endRound(0, 1025);
		assertSame(Resources.cardsTextureRegion[3 * 13 + 8], hole.getTextureRegion());
		assertEquals(17, Host.<NumberText>field(scene, "dealerCount").getValue());

		// 10, 6 hits 10 and busts; the dealer draws nothing
		deal(10, 9, 6, 7, 10);
		press(HIT, () -> true);
		endRound(2, 1000);
		assertEquals(9 + 7, Host.<NumberText>field(scene, "dealerCount").getValue());

		// 6, 5 doubles for a 10 against the dealer's 17
		deal(6, 9, 5, 8, 10);
		press(DOUBLE, () -> true);
		assertEquals(50, bet().getValue(), 0);
		assertEquals(950, Host.<CurrencyText>field(scene, "balanceText").getValue(), 0);
		endRound(0, 1050);
		// Once the round is over the bet shown falls back to the $25 bet before the double.
		assertEquals(25, bet().getValue(), 0);
		assertEquals(25 + 25 + 50, Preferences.totalBet, 0);
		assertEquals(2, Preferences.gamesWon);
		assertEquals(1, Preferences.gamesLost);
	}

	@Test
	public void blackjacksAndPush()
	{
		start(1000);
		// A,10 is a blackjack against 9,7 and pays 3:2 on $25: 1000 + 37.5.
		deal(11, 9, 10, 7);
		endRound(4, 1037.5f);
		// 10,9 against the dealer's A,10 loses $25 without any player action: 1037.5 - 25.
		deal(10, 11, 9, 10);
		endRound(5, 1012.5f);
		assertEquals(1, Preferences.playerBlackjacks);
		assertEquals(1, Preferences.dealerBlackjacks);

		// 17 against the dealer's soft 17, on which the dealer stands
		deal(10, 11, 7, 6);
		press(STAND, () -> true);
		endRound(6, 1012.5f);
		assertEquals(1, Preferences.gamesPushed);
	}

	@Test
	public void splitPlaysBothHandsThenSurrender()
	{
		start(1000);
		// 8, 8 against the dealer's 10 and hole 7; hand 0 gets 2 and hits A (soft 21), hand 1 gets 9
		deal(8, 10, 8, 7, 2, 11, 9);
		Player player = scene.getPlayer();
		assertTrue(shown(SPLIT));
		press(SPLIT, () -> shown(STAND));
		assertEquals(2, player.getNumberOfHands());
		assertEquals(10, player.getHandValue(0));
		assertEquals(950, Host.<CurrencyText>field(scene, "balanceText").getValue(), 0);
		press(HIT, () -> shown(STAND));
		assertEquals(21, player.getHandValue(0));
		press(STAND, () -> shown(STAND));
		assertEquals(1, player.currentHand);
		assertEquals(17, player.getHandValue(1));
		// Hard 17 stands, whatever hand 0's ace
		assertEquals(1, advice());
		press(STAND, () -> true);
		// Hand 0 (21) wins 2x, hand 1 (17) pushes against the dealer's 17
		endRound(6, 1025);
		// The next round starts from a single hand again.
		assertEquals(1, player.getNumberOfHands());
		assertEquals(0, player.currentHand);
		assertEquals(1, Preferences.gamesPushed);

		// 8, 8 against the dealer's 6 and hole 10; both hands stand on 18 and the dealer busts on 10
		deal(8, 6, 8, 10, 10, 10, 10);
		press(SPLIT, () -> shown(STAND));
		press(STAND, () -> shown(STAND));
		press(STAND, () -> true);
		endRound(3, 1075);
		assertEquals(1, Preferences.gamesWon);

		// 10,6 against the dealer's 10 surrenders half of $25: 1075 - 12.5 = 1062.5. The round
		// ends at once, back in state 1 with the cards cleared.
		deal(10, 10, 6, 8);
		press(SURRENDER, () -> true);
		assertEquals(1, scene.getGameState());
		assertEquals(1062.5f, Host.<CurrencyText>field(scene, "balanceText").getValue(), 0);
		assertEquals(1062.5f, Preferences.currentBalance, 0);
		assertEquals(0, player.getCardCount(0));
	}

	@Test
	public void betRules()
	{
		start(1000);
		// Deal with no bet stays in betting state 1.
		press(DEAL, () -> true);
		assertEquals(1, scene.getGameState());
		for (int i = 0; i < 5; i++)
			chip(2);
		chip(0);
		assertEquals(500, bet().getValue(), 0);
		CurrencyText bet = bet();
		// A tap at the bet's centre clears it, both shown and stored.
		Host.tap(240, bet.getY() + bet.getHeight() / 2);
		assertEquals(0, bet.getValue(), 0);
		assertEquals(0, prefs().getInt("currentBet", -1));

		close();
		// With only 120 to bet, the bet ends at the balance whatever the chips add.
		start(120);
		chip(2);
		chip(1);
		for (int i = 0; i < 5; i++)
			chip(0);
		assertEquals(120, bet().getValue(), 0);
		assertEquals(1, scene.getGameState());
	}

	@Test
	public void strategy()
	{
		// 16 against a 10 gives surrender (4); 11 against a 6 gives double (2); 12 stands against
		// a 4 but hits against a 2.
		assertEquals(4, Strategy.getHardHandAdvice(16, 10));
		assertEquals(2, Strategy.getHardHandAdvice(11, 6));
		assertEquals(1, Strategy.getHardHandAdvice(12, 4));
		assertEquals(0, Strategy.getHardHandAdvice(12, 2));
		assertEquals(1, Strategy.getSoftHandAdvice(7, 2));
		assertEquals(2, Strategy.getSoftHandAdvice(7, 3));
		assertEquals(0, Strategy.getSoftHandAdvice(7, 9));
		assertEquals(3, Strategy.getPairHandAdvice(8, 11));
		assertEquals(1, Strategy.getPairHandAdvice(9, 7));
		assertEquals(2, Strategy.getPairHandAdvice(5, 6));
		assertEquals(1, Strategy.getPairHandAdvice(10, 6));
		// 22 is outside the accepted totals, so the answer is -1.
		assertEquals(-1, Strategy.getHardHandAdvice(22, 10));
	}

	private void start(float balance)
	{
		// Written before the activity starts, so it loads this balance, with the bonus-dialog flag
		// off.
		prefs().edit().putBoolean("showFacebookBonusDialog", false).putFloat("currentBalance", balance).commit();
		game = Host.start();
		// On a 640-high camera the menu buttons start at y 260 and x 90, so (240, 329) falls on
		// the first one, Play.
		Host.tap(240, 329);
		Host.waitFor(() -> SceneManager.sceneType == 2);
		scene = SceneManager.getGameScene();
	}

	/**
	 * Lays cards of these values (11 the ace) at the front of the shoe: player, dealer, player,
	 * dealer's hole card, then the draws; bets $25 unless a bet stands, and deals.
	 */
	private List<Card> deal(int... values)
	{
		List<Card> laid = new ArrayList<>();
		for (int i = 0; i < values.length; i++)
			laid.add(new Card(values[i] == 11 ? 12 : values[i] - 2, i % 4));
		// addAll at 0 puts the laid cards ahead of the shuffled ones, so they are dealt in the
		// order given.
		Host.<List<Card>>field(Host.field(scene, "shoe"), "cards").addAll(0, laid);
		// A bet left from the last round is reused; otherwise chip 1 places $25.
		if (bet().getValue() == 0)
			chip(1);
		// Waits until the game state reaches 4 or more, past dealing state 2.
		press(DEAL, () -> scene.getGameState() >= 4);
		return laid;
	}

	/** Waits for the next betting phase and checks the result and the balance shown and stored. */
	private void endRound(int result, float balance)
	{
		Host.waitFor(() -> scene.getGameState() == 1);
		assertEquals(result, Host.<TiledSprite>field(scene, "gameResultMessage").getCurrentTileIndex());
		assertEquals(balance, Host.<CurrencyText>field(scene, "balanceText").getValue(), 0);
		assertEquals(balance, Preferences.currentBalance, 0);
		assertEquals(balance, prefs().getFloat("currentBalance", 0), 0);
	}

	private int advice()
	{
		// The message's tile index is the Strategy code for the current hand.
		Host.tap(38, 37);
		TiledSprite message = Host.field(scene, "adviceMessage");
		assertTrue(message.isVisible());
		return message.getCurrentTileIndex();
	}

	private void press(int button, BooleanSupplier until)
	{
		// Taps the centre of a 100x100 button.
		Host.tap(BUTTONS[button][0] + 50, BUTTONS[button][1] + 50);
		Host.waitFor(until);
	}

	private void chip(int i)
	{
		// Taps the centre of an 80x80 chip.
		Host.tap(CHIPS[i][0] + 40, CHIPS[i][1] + 40);
	}

	private boolean shown(int button)
	{
		return Host.<ButtonSprite[]>field(scene, "playButtons")[button].isVisible();
	}

	private CurrencyText bet()
	{
		return Host.field(scene, "betText");
	}

	private static SharedPreferences prefs()
	{
		// Mode 0 is private mode; the name must match the preferences the app uses.
		return RuntimeEnvironment.getApplication().getSharedPreferences("blackjack_prefs", 0);
	}
}
