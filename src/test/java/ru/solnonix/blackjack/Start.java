/*
 * Runs Host.start() once, prints the stored balance, then closes the activity; it asserts nothing,
 * so only a timeout in Host.waitFor fails it.
 */
package ru.solnonix.blackjack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the game on the host, as a player's tap on its icon does: mvn -B -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start()
	{
		ActivityController<BlackJack> game = Host.start();
		System.out.println("BlackJack is running: the menu shows, balance $ " + Preferences.currentBalance);
		game.pause().stop().destroy();
	}
}
