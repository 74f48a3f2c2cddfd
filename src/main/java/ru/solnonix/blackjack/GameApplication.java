/*
 * Application subclass holding two rating-prompt thresholds; startup adds nothing to the base
 * class.
 */
package ru.solnonix.blackjack;

import android.app.Application;

public class GameApplication extends Application {
    
    public final static int LAUNCHES_UNTIL_PROMPT = 2;
    public final static int DAYS_UNTIL_PROMPT = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
