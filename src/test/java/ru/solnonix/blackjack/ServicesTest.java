/*
 * Starts BlackJack through Host and checks the banner and interstitial ads, the video reward, the
 * Facebook feed bonus and the in-app purchase. Each is checked through what Robolectric records:
 * dialogs, toasts, started intents and the stored balance. Every test must assign game, because
 * the @After method closes it.
 */
package ru.solnonix.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.widget.WebDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.solnonix.blackjack.ui.CurrencyText;

/** The ad, video, Facebook and billing services as BlackJack's start joins them (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest
{
	private ActivityController<BlackJack> game;

	@After
	public void close()
	{
		game.pause().stop().destroy();
	}

	@Test
	public void adsOnShowBannerAndInterstitial()
	{
		game = Host.start();
		assertEquals(View.VISIBLE, BlackJack.self.adView.getVisibility());
		// find looks anywhere under the view for a TextView that reads "Ad".
		assertNotNull(find(BlackJack.self.adView, "Ad"));
		Dialog interstitial = ShadowDialog.getLatestDialog();
		assertTrue(interstitial.isShowing());
		assertNotNull(find(interstitial.getWindow().getDecorView(), "Ad"));
	}

	@Test
	public void adsOffShowNothing()
	{
		// Committed before start, so ads false is stored when the game launches.
		RuntimeEnvironment.getApplication().getSharedPreferences("blackjack_prefs", 0).edit().putBoolean("ads", false).commit();
		game = Host.start();
		assertEquals(View.GONE, BlackJack.self.adView.getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void videoGives200Chips() throws Exception
	{
		game = Host.start();
		float shown = shown();
		BlackJack.self.showAddCoinsDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idleFor advances looper time by 1.1 s, so delayed work up to then runs; the starting
		// 1000 becomes 1200.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(shown + 200, shown(), 0);
		assertEquals(1200, Preferences.currentBalance, 0);
		assertEquals(1200, BlackJack.self.getSharedPreferences("blackjack_prefs", 0).getFloat("currentBalance", 0), 0);
	}

	@Test
	public void facebookPostGives200ChipsAndCancelNothing() throws Exception
	{
		game = Host.start();
		enterGame();
		// These taps play on until the game offers its Facebook bonus, which the dialog title
		// below confirms.
		for (int i = 0; i < 3; i++)
			Host.tap(70, 559.75f);
		Host.tap(400, 572.75f);
		AlertDialog bonus = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bonus $200 Chips", shadowOf(bonus).getTitle().toString());
		// Balances are taken only once the state is 4 or 1, so the bonus is the only change
		// measured afterwards.
		Host.waitFor(() -> state() == 4 || state() == 1);
		float shown = shown();
		float stored = Preferences.currentBalance;
		bonus.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Post completes the feed dialog with a post_id, which earns the toast and 200 chips.
		clickInFeedDialog("Post");
		assertEquals(BlackJack.self.getString(R.string.msg_post_success), ShadowToast.getTextOfLatestToast());
		assertEquals(shown + 200, shown(), 0);
		assertEquals(stored + 200, Preferences.currentBalance, 0);
		// From state 4, one more tap is needed to reach state 1 before the next feed.
		if (state() == 4)
			Host.tap(185, 584.75f);
		Host.waitFor(() -> state() == 1);

		shown = shown();
		int toasts = ShadowToast.shownToastCount();
		// A second feed, cancelled: Cancel completes with no values, so neither the balance nor
		// the toast count changes.
		Host.tap(420, 482.2f);
		clickInFeedDialog("Cancel");
		assertEquals(shown, shown(), 0);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void purchaseGives10000ChipsOnlyWhenConsumed() throws Exception
	{
		game = Host.start();
		enterGame();
		Host.tap(110, 30);
		Intent intent = shadowOf(BlackJack.self).getNextStartedActivity();
		assertEquals(InAppPurchaseActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<InAppPurchaseActivity> shop = Robolectric.buildActivity(InAppPurchaseActivity.class, intent).setup();
		Button button = shop.get().findViewById(R.id.btn_inapp_product_1);
		// The price comes from the store's getSkuDetails, so the label changes only once the
		// service answers.
		Host.waitFor(() -> button.getText().toString().equals("Get 1000 Coins : $0.99"));
		button.performClick();
		assertEquals(1101, shadowOf(shop.get()).getNextStartedActivityForResult().requestCode);

		float shown = shown();
		shadowOf(shop.get()).callOnActivityResult(1101, Activity.RESULT_CANCELED, null);
		assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
		// Only the token "paid" can be consumed, so the unpaid purchase below leaves the balance
		// and the ads untouched.
		Host.store.markBought("paid");
		shadowOf(shop.get()).callOnActivityResult(1101, Activity.RESULT_OK, purchase("unpaid"));
		assertEquals(shown, shown(), 0);
		assertEquals(1000, Preferences.currentBalance, 0);
		assertTrue(Preferences.isShowingAds);

		shadowOf(shop.get()).callOnActivityResult(1101, Activity.RESULT_OK, purchase("paid"));
		// Consuming "paid" adds 10000 chips (1000 becomes 11000) and turns ads off, both stored
		// and on screen.
		assertEquals(shown + 10000, shown(), 0);
		assertEquals(11000, Preferences.currentBalance, 0);
		assertFalse(Preferences.isShowingAds);
		assertFalse(BlackJack.self.getSharedPreferences("blackjack_prefs", 0).getBoolean("ads", true));
		assertEquals(View.GONE, BlackJack.self.adView.getVisibility());
		shop.pause().stop().destroy();
	}

	private static void enterGame()
	{
		Host.tap(240, 329);
		Host.waitFor(() -> SceneManager.sceneType == 2);
	}

	private static int state()
	{
		return SceneManager.getGameScene().getGameState();
	}

	private static float shown() throws Exception
	{
		return Host.<CurrencyText>field(SceneManager.getGameScene(), "balanceText").getValue();
	}

	/** Waits for sign-in to open a new feed dialog, then presses its button. */
	private static void clickInFeedDialog(String label)
	{
		Dialog old = ShadowDialog.getLatestDialog();
		// The old dialog is kept so that a feed dialog already showing is not mistaken for the new
		// one.
		Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WebDialog && ShadowDialog.getLatestDialog() != old);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
	}

	private static Intent purchase(String token)
	{
		return new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"a1000_coins\",\"purchaseToken\":\"" + token + "\"}");
	}

	private static View find(View view, String text)
	{
		// Depth-first search: the first TextView, or subclass such as Button, whose text equals
		// the label is returned.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
