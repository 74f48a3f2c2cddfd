/*
 * Static store for game statistics and settings, mirrored in the private "blackjack_prefs"
 * SharedPreferences file, which is looked up again from BlackJack.self on every call. Other code
 * reads and changes the public static fields directly. loadStatistics and loadSettings fill the
 * fields from disk. saveStatistics and saveSettings write each group back, and savePreference
 * writes one field picked by an int constant. BlackJack.self must be set before any load or save
 * runs. Every write ends with commit, which writes synchronously on the calling thread.
 */
package ru.solnonix.blackjack;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    
    /**
     * Reassigned at the start of every load or save rather than set up once.
     */
    private static SharedPreferences prefs;
    /**
     * A fresh editor is made for each save, so no edit is ever shared between calls.
     */
    private static SharedPreferences.Editor prefsEditor;
    
    // CONSTANTS
    public static final int CURRENT_BET = 0;
    public static final int TOTAL_BET = 1;
    public static final int TOTAL_PROFIT = 2;
    public static final int CURRENT_BALANCE = 3;
    public static final int MAXIMAL_BALANCE = 4;
    public static final int GAMES_WON = 5;
    public static final int GAMES_LOST = 6;
    public static final int GAMES_PUSHED = 7;
    public static final int PLAYER_BLACKJACKS = 8;
    public static final int DEALER_BLACKJACKS = 9;
    public static final int SOUND_TOGGLE = 10;
    public static final int ADVICE_TOGGLE = 11;
    public static final int NUMBER_OF_DECKS = 12;
    /**
     * savePreference has no case for this constant; showRateDialog is written only by
     * saveSettings.
     */
    public static final int SHOW_RATE_DIALOG = 13;
    
    // VALUES
    public static int currentBet;
    /**
     * Money totals are floats and are stored with putFloat, not putInt.
     */
    public static float totalBet;
    public static float totalProfit;
    public static float currentBalance;
    public static float maximalBalance;
    public static int gamesWon;
    public static int gamesLost;
    public static int gamesPushed;
    public static int playerBlackjacks;
    public static int dealerBlackjacks;
    public static boolean soundToggle;
    public static boolean adviceToggle;
    /**
     * Has no savePreference constant; it is read and written only by loadSettings and
     * saveSettings.
     */
    public static boolean showFacebookBonusDialog;
    public static boolean showRateDialog;
    public static int numberOfDecks;
    
    /**
     * true until loadSettings runs; it is persisted under the key "ads", not under its field name.
     */
    public static boolean isShowingAds = true;
    
    // STUFF FOR RATING DIALOG
    public static int launchCount; // number of launches
    /**
     * Read with a default of 0 when the key has never been saved.
     */
    public static long timeFirstLaunch; // time of first launch
    
    // Some additional calculation
    public static float getAverageBet() {
        // The zero check returns 0 instead of the float NaN from 0/0. Example: totalBet 300 with 2
        // wins, 1 loss and 0 pushes gives 300 / 3 = 100.
        return getGamesPlayed() == 0 ? 0 : (totalBet / getGamesPlayed());
    }
    
    public static float getAverageProfit() {
        return getGamesPlayed() == 0 ? 0 : (totalProfit / getGamesPlayed());
    }
    
    public static int getGamesPlayed() {
        // Pushes count as games played, so they lower both averages.
        return gamesWon + gamesLost + gamesPushed;
    }
    
    // SETTERS AND GETTERS
    public static void loadStatistics() {
        prefs = BlackJack.self.getSharedPreferences("blackjack_prefs", Context.MODE_PRIVATE);
        currentBet              = prefs.getInt("currentBet", 0);
        totalBet                = prefs.getFloat("totalBet", 0);
        totalProfit             = prefs.getFloat("totalProfit", 0);
        // A player with no saved data starts with balance and maximum balance both at 1000.
        currentBalance          = prefs.getFloat("currentBalance", 1000);
        maximalBalance          = prefs.getFloat("maximalBalance", 1000);
        gamesWon                = prefs.getInt("gamesWon", 0);
        gamesLost               = prefs.getInt("gamesLost", 0);
        gamesPushed             = prefs.getInt("gamesPushed", 0);
        playerBlackjacks        = prefs.getInt("playerBlackjacks", 0);
        dealerBlackjacks        = prefs.getInt("dealerBlackjacks", 0);
    }
    
    public static void saveStatistics() {
        prefs = BlackJack.self.getSharedPreferences("blackjack_prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("currentBet", currentBet);
        prefsEditor.putFloat("totalBet", totalBet);
        prefsEditor.putFloat("totalProfit", totalProfit);
        prefsEditor.putFloat("currentBalance", currentBalance);
        prefsEditor.putFloat("maximalBalance", maximalBalance);
        prefsEditor.putInt("gamesWon", gamesWon);
        prefsEditor.putInt("gamesLost", gamesLost);
        prefsEditor.putInt("gamesPushed", gamesPushed);
        prefsEditor.putInt("playerBlackjacks", playerBlackjacks);
        prefsEditor.putInt("dealerBlackjacks", dealerBlackjacks);
        prefsEditor.commit();
    }
    
    public static void loadSettings() {
        prefs = BlackJack.self.getSharedPreferences("blackjack_prefs", Context.MODE_PRIVATE);
        soundToggle             = prefs.getBoolean("soundToggle", true);
        adviceToggle            = prefs.getBoolean("adviceToggle", true);
        // With no saved value the game uses one deck.
        numberOfDecks           = prefs.getInt("numberOfDecks", 1);
        
        showFacebookBonusDialog = prefs.getBoolean("showFacebookBonusDialog", true);
        showRateDialog          = prefs.getBoolean("showRateDialog", true);
        
        // Defaults to -1, not 0, when the key is absent.
        launchCount             = prefs.getInt("launchCount", -1);
        timeFirstLaunch         = prefs.getLong("timeFirstLaunch", 0);
        
        // Overrides the field's initial true with the stored value, which is true only if nothing
        // was saved.
        isShowingAds            = prefs.getBoolean("ads", true);
    }
    
    public static void saveSettings() {
        prefs = BlackJack.self.getSharedPreferences("blackjack_prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("soundToggle", soundToggle);
        prefsEditor.putBoolean("adviceToggle", adviceToggle);
        prefsEditor.putInt("numberOfDecks", numberOfDecks);
        
        prefsEditor.putBoolean("showFacebookBonusDialog", showFacebookBonusDialog);
        prefsEditor.putBoolean("showRateDialog", showRateDialog);
        
        prefsEditor.putInt("launchCount", launchCount);
        prefsEditor.putLong("timeFirstLaunch", timeFirstLaunch);
        
        prefsEditor.putBoolean("ads", isShowingAds);
        prefsEditor.commit();
    }
    
    /**
     * A type that matches no case still commits an empty edit, so nothing changes on disk.
     */
    public static void savePreference(int type) {
        prefs = BlackJack.self.getSharedPreferences("blackjack_prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        switch (type) {
        case CURRENT_BET:
            prefsEditor.putInt("currentBet", currentBet);
            break;
        case TOTAL_BET:
            prefsEditor.putFloat("totalBet", totalBet);
            break;
        case TOTAL_PROFIT:
            prefsEditor.putFloat("totalProfit", totalProfit);
            break;
        case CURRENT_BALANCE:
            prefsEditor.putFloat("currentBalance", currentBalance);
            break;
        case MAXIMAL_BALANCE:
            prefsEditor.putFloat("maximalBalance", maximalBalance);
            break;
        case GAMES_WON:
            prefsEditor.putInt("gamesWon", gamesWon);
            break;
        case GAMES_LOST:
            prefsEditor.putInt("gamesLost", gamesLost);
            break;
        case GAMES_PUSHED:
            prefsEditor.putInt("gamesPushed", gamesPushed);
            break;
        case PLAYER_BLACKJACKS:
            prefsEditor.putInt("playerBlackjacks", playerBlackjacks);
            break;
        case DEALER_BLACKJACKS:
            prefsEditor.putInt("dealerBlackjacks", dealerBlackjacks);
            break;
        case SOUND_TOGGLE:
            prefsEditor.putBoolean("soundToggle", soundToggle);
            break;
        case ADVICE_TOGGLE:
            prefsEditor.putBoolean("adviceToggle", adviceToggle);
            break;
        case NUMBER_OF_DECKS:
            prefsEditor.putInt("numberOfDecks", numberOfDecks);
            break;
        }
        prefsEditor.commit();
    }

}
