/*
 * Prepares the Robolectric host as a device would for an installed app, and gives tests ways to
 * drive BlackJack. install() signs the package and binds the billing intent to an in-process
 * store. start() also builds the activity and pumps the main looper until the menu shows. tap()
 * turns camera coordinates into touches, and field() reads private state by reflection.
 */
package ru.solnonix.blackjack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.PlayStoreBillingService;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a start, as a phone gives it to an installed app: a signing certificate for
 * the package and the Play Store's billing service. Then BlackJack starts and runs until its menu
 * shows.
 */
public final class Host
{
	/**
	 * Static so that tests can mark purchases bought on the very service the app binds to; each
	 * install() replaces it.
	 */
	public static PlayStoreBillingService store;

	public static ActivityController<BlackJack> start()
	{
		install();
		ActivityController<BlackJack> game = Robolectric.buildActivity(BlackJack.class).setup();
		// sceneType 1 is the menu; setup() returns while the splash (0) is still loading, so the
		// looper must be pumped.
		waitFor(() -> SceneManager.sceneType == 1);
		return game;
	}

	/** What the phone gives an installed app before it starts. */
	public static void install()
	{
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("308201a2") };
		store = new PlayStoreBillingService(app);
		store.addProduct("a1000_coins", "$0.99");
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Any bindService with this action and package now connects to store in the same process.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), store);
	}

	/** Runs the main thread's work until the condition holds, for 20 s at most. */
	public static void waitFor(BooleanSupplier condition)
	{
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			// Robolectric's SystemClock.sleep advances the simulated clock by 10 ms, so delayed
			// tasks fall due on the next idle(); the deadline uses the real clock.
			SystemClock.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap of the player's finger at a point of the camera, on the game's surface view. */
	public static void tap(float x, float y)
	{
		View surface = ((ViewGroup) ((ViewGroup) BlackJack.self.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Camera units to pixels: with a 480-wide camera and a 960-pixel view, x 240 becomes 480.
		float px = x * surface.getWidth() / BlackJack.self.cameraWidth;
		float py = y * surface.getHeight() / BlackJack.self.cameraHeight;
		long now = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
	}

	/** A private field of the game's, read as a player reads the screen. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name)
	{
		try
		{
			// getDeclaredField searches only the owner's own class, so an inherited field fails as
			// an AssertionError.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}
}
