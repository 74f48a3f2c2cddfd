/*
 * Runs the blackjack game as an AndEngine activity and adds banner, interstitial and video ads, a
 * rating prompt and Facebook sharing around it. Startup happens in steps. onLoadEngine sizes a
 * 480-wide portrait camera, onSetContentView loads saved settings and places the render surface
 * under a bottom banner, and onLoadResources loads only the splash texture. onLoadComplete later
 * fills the remaining static Resources fields with textures, fonts and sounds, then has
 * SceneManager build its scenes. Chips reach the game scene from three places: the deposit menu
 * item, a finished video ad and the rate button. The Facebook path opens a session and, once it is
 * open, posts a feed dialog.
 */
package ru.solnonix.blackjack;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.Session;
import com.facebook.SessionState;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import ru.solnonix.blackjack.core.Card;

/**
 * Activity driven by AndEngine's BaseGameActivity callbacks; most state it touches lives in the
 * static Preferences, Resources and SceneManager holders rather than in its own fields.
 */
public class BlackJack extends BaseGameActivity
{
    /**
     * Static handle to the running activity, set in both onSetContentView and onLoadScene, so
     * static code can reach the activity without a reference being passed.
     */
    public static BlackJack self;

    /**
     * Banner view built in admobBanner; it is always added to the layout, and is hidden rather
     * than left out when ads are switched off.
     */
    public AdView adView;
    /**
     * Stays null when ads are off, because admobInterstitial only creates it under
     * Preferences.isShowingAds.
     */
    private InterstitialAd interstitial;
    /**
     * Process-wide Vungle instance; the lifecycle methods below forward pause and resume to it.
     */
    final VunglePub vunglePub = VunglePub.getInstance();

    // Game specific variables
    public int cameraWidth;
    /**
     * Both camera sizes are written once in onLoadEngine; the width is fixed and the height
     * follows the screen's aspect ratio.
     */
    public int cameraHeight;

    /**
     * Initializes Vungle and restores or opens a Facebook session after the base class has built
     * the engine and the content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must run first: the base class's engine and view setup, which leads to onLoadEngine and
        // onSetContentView, happens inside this call.
        super.onCreate(savedInstanceState);

        // Init Vungle Ads
        vunglePub.init(this, getResources().getString(R.string.vungle_app_id));
        // Registers vungleListener, whose no-argument onAdEnd grants the video reward.
        vunglePub.setEventListeners(vungleListener);

        // Connect to facebook
        facebookConnector(savedInstanceState);
    }

    /**
     * Replaces the base class's default content view with a layout that also holds the banner.
     */
    @Override
    protected void onSetContentView()
    {
        self = this;
        // Settings must be loaded here, before the ad setup reads Preferences.isShowingAds.
        Preferences.loadSettings();

        // Init admob banner & interstitial
        admobBanner();
        // Builds the interstitial only when ads are enabled; it shows itself as soon as it loads.
        admobInterstitial();
    }

    /**
     * Builds the activity's whole view tree: a full-screen FrameLayout with the game's render
     * surface and the banner on top of it at the bottom center.
     */
    public void admobBanner()
    {
        // A FrameLayout draws its children in the order they are added, so the surface added first
        // sits underneath the banner.
        FrameLayout layout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner));
        // WRAP_CONTENT with BOTTOM | CENTER_HORIZONTAL gravity keeps the banner at its natural
        // size, centered along the bottom edge over the game.
        FrameLayout.LayoutParams adParams =
                new FrameLayout.LayoutParams(AdView.LayoutParams.WRAP_CONTENT, AdView.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // The emulator is registered as a test device, so runs on an emulator receive test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        // Start loading the ad in the background.
        if (Preferences.isShowingAds)
            adView.loadAd(adRequest);
        else
            adView.setVisibility(View.GONE);

        // This assigns the base class's own surface field, so the rest of BaseGameActivity works
        // with this view; mEngine must already exist from onLoadEngine to serve as its renderer.
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine);
        // The base class's surface layout parameters are copied into FrameLayout parameters so the
        // surface keeps the sizing that the engine's resolution policy asks for.
        FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams());

        layout.addView(mRenderSurfaceView, surfaceViewLayoutParams);
        layout.addView(adView, adParams);

        // Installs the whole layout as the activity's content, the banner included.
        this.setContentView(layout, layoutParams);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Vungle is told about resume after the base class has resumed the engine.
        vunglePub.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Keeps Vungle's pause in step with the activity's pause.
        vunglePub.onPause();
    }

    /**
     * Creates and loads a full-screen ad with no test-device setting; its listener shows it the
     * moment loading succeeds.
     */
    public void admobInterstitial()
    {
        if (Preferences.isShowingAds)
        {
            // Create the interstitial.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial));

            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            // Begin loading your interstitial.
            interstitial.loadAd(adRequest);

            // Set Ad Listener to use the callbacks below
            interstitial.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();
                    // Shows the ad from the load callback, so it appears as soon as it arrives,
                    // over whatever scene is on screen.
                    interstitial.show();
                }
            });
        }
    }

    /**
     * Builds the engine before any view exists; onSetContentView relies on the result through
     * mEngine.
     */
    @Override
    public Engine onLoadEngine()
    {
        cameraWidth = 480;
        // The height is scaled by the long-to-short side ratio. On a 1080x1920 screen the ratio is
        // 1920/1080 ≈ 1.778, so the height becomes (int)(480 × 1.778) = 853.
        cameraHeight = (int) (cameraWidth * getScreenRatio());

        final Camera camera = new Camera(0, 0, cameraWidth, cameraHeight);
        // Creates a full-screen engine in portrait orientation with a FillResolutionPolicy, which
        // stretches the 480-wide camera over the whole surface.
        EngineOptions eo = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), camera);
        // Without this flag, SoundFactory would have no sound manager to create the sounds in
        // loadGameResources.
        eo.setNeedsSound(true);
        return new Engine(eo);
    }

    /**
     * Loads only the splash texture, so the first scene can appear quickly; everything else waits
     * for loadGameResources.
     */
    @Override
    public void onLoadResources()
    {
        // Later asset names are resolved relative to these folders: textures under gfx/ and sounds
        // under mfx/.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        SoundFactory.setAssetBasePath("mfx/");

        // Splash screen
        Resources.splashTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
        // The splash image is placed at the atlas origin, inside a 256x256 atlas.
        Resources.splashTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Resources.splashTextureAtlas, this, "splash.png", 0, 0);
        // A texture must be handed to the texture manager before any sprite using its region can
        // draw.
        mEngine.getTextureManager().loadTexture(Resources.splashTextureAtlas);
    }

    /**
     * Supplies the first scene the engine shows; the game scenes do not exist yet at this point.
     */
    @Override
    public Scene onLoadScene()
    {
        // Set again here so the handle is in place before SceneManager.init runs.
        self = this;
        // FPSLogger writes the frame rate to the log on each of its intervals.
        this.mEngine.registerUpdateHandler(new FPSLogger());
        return SceneManager.init();
    }

    /**
     * Defers the heavy loading and scene building to a one-shot timer, so it runs on the engine's
     * update thread after the first scene is in place.
     */
    @Override
    public void onLoadComplete()
    {
        mEngine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback()
        {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler)
            {
                // Unregistering inside the callback makes the timer fire only once; otherwise the
                // resources would be loaded and the scenes rebuilt every 0.01 seconds.
                mEngine.unregisterUpdateHandler(pTimerHandler);
                // Scenes must be created only after this call, because they use the Resources
                // fields it fills.
                loadGameResources();
                // Create all the scenes for the game.
                SceneManager.createScenes();
                // Show the menu scene.
                SceneManager.setMenuScene(true);
            }
        }));
    }

    /**
     * Menu item ids are string resource ids, so the switch compares them against R.string
     * constants.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.string.menu_deposit:
                // Adds 1000 to the shown and stored balance. The item is only offered while the
                // balance is below 1000, as set in onPrepareOptionsMenu.
                SceneManager.getGameScene().addAdditionalChips(1000);
                break;
            // Help and About share one dialog: the title comes from the item, and the message
            // resource is picked by comparing the item id.
            case R.string.menu_help:
            case R.string.menu_about:
                new AlertDialog.Builder(this).setTitle(item.getTitle()).setMessage(
                        item.getItemId() == R.string.menu_help ? R.string.msg_help : R.string.msg_about).show();
                break;
            default:
                // Returning false for unknown ids leaves them to the platform's default handling.
                return false;
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The menu is cleared and rebuilt before each showing, so the deposit item can come and go
        // as the balance changes.
        menu.clear();
        // Items use their title resource as id so onOptionsItemSelected can match them
        if (Preferences.currentBalance < 1000)
            menu.add(Menu.NONE, R.string.menu_deposit, Menu.NONE, R.string.menu_deposit).setIcon(android.R.drawable.ic_menu_add);
        menu.add(Menu.NONE, R.string.menu_help, Menu.NONE, R.string.menu_help).setIcon(android.R.drawable.ic_menu_help);
        menu.add(Menu.NONE, R.string.menu_about, Menu.NONE, R.string.menu_about).setIcon(android.R.drawable.ic_menu_info_details);

        return true;
    }

    /**
     * Back press depends on SceneManager.sceneType: 0 ignores it, 1 closes the activity, and any
     * other value calls setMenuScene(false).
     */
    @Override
    public void onBackPressed()
    {
        switch (SceneManager.sceneType)
        {
            case 0:
                break;
            case 1:
                this.finish();
                break;
            default:
                SceneManager.setMenuScene(false);
                break;
        }
    }

    /**
     * Returns the long side divided by the short side, so the result is at least 1 whatever the
     * current orientation. A 1920x1080 report gives 1920/1080 ≈ 1.778, the same as 1080x1920.
     */
    public double getScreenRatio()
    {
        DisplayMetrics dm = new DisplayMetrics();
        // The display metrics fill dm in place.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The cast to double comes before the division, so the fraction is kept instead of being
        // lost to integer division.
        return (dm.heightPixels > dm.widthPixels) ?
                (double) dm.heightPixels / dm.widthPixels : (double) dm.widthPixels / dm.heightPixels;
    }

    /**
     * Only the no-argument onAdEnd does anything; every other callback is left empty.
     */
    final EventListener vungleListener = new EventListener()
    {
        public void onAdEnd()
        {
            // The reward goes straight to the game scene, so SceneManager must already have
            // created its scenes when a video ends.
            SceneManager.getGameScene().addAdditionalChips(200); // Add additional 200 chips
        }

        public void onCachedAdAvailable()
        {
        }

        @Override
        public void onVideoView(boolean arg0, int arg1, int arg2) {

        }

        @Override
        public void onAdStart() {

        }

        @Override
        public void onAdUnavailable(String arg0) {

        }

        @Override
        public void onAdEnd(boolean arg0) {

        }

        @Override
        public void onAdPlayableChanged(boolean arg0) {

        }
    };

    /**
     * Offers a video ad worth 200 chips. The chips themselves are added only when vungleListener
     * sees the ad end, not when Yes is tapped.
     */
    public void showAddCoinsDialog()
    {
        final AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setTitle("Add $200 Chips");
        bld.setMessage("Add $200 coins by watching video, do you agree?");
        bld.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Starts Vungle video playback; the chip reward depends on the listener, not on
                // this call returning.
                vunglePub.playAd();
            }
        });
        bld.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        // The builder is filled on the calling thread but shown on the UI thread, so this method
        // can be called from the engine's update thread.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                bld.create().show();
            }
        });
    }

    /**
     * Asks the player to share to Facebook. Share turns the offer off for good and starts the
     * login, which leads to the feed post in onSessionStateChange.
     */
    public void showFacebookBonusDialog()
    {
        final AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setTitle("Bonus $200 Chips");
        bld.setMessage(getResources().getString(R.string.msg_share_facebook_wall));
        bld.setPositiveButton("Share", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Disabled and saved before the login starts, so the offer does not come back even
                // if the login or the post fails.
                Preferences.showFacebookBonusDialog = false;
                Preferences.saveSettings();
                // Opens or reuses the active session; once it reports an open state,
                // onSessionStateChange posts the feed dialog.
                onClickLogin();
                FacebookFunctions.isClicked = true;
            }
        });
        bld.setNegativeButton("Maybe Later", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The flag is cleared only in memory and not saved here, so a later loadSettings
                // brings back the stored value.
                dialog.dismiss();
                Preferences.showFacebookBonusDialog = false;
            }
        });

        // Shown on the UI thread for the same reason as the other dialogs.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                bld.create().show();
            }
        });
    }

    /** Opens a market: link where an app store takes it; without one nothing opens. */
    public void openMarket(Uri uri)
    {
        try
        {
            // With no activity that handles the URI, the exception is swallowed and the call
            // returns quietly.
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        catch (final ActivityNotFoundException e)
        {
        }
    }

    /**
     * Counts launches and, once the count reaches GameApplication.LAUNCHES_UNTIL_PROMPT, offers
     * three choices: rate for 500 chips, ask later, or decline for good.
     */
    public void showRateDialogIfNeeded()
    {
        // Reloads stored settings first, so the counters below start from their saved values
        // rather than from whatever is in memory.
        Preferences.loadSettings();

        // Once the prompt has been declined or used, this method no longer counts launches either.
        if (Preferences.showRateDialog == false) return;

        int launch_count = Preferences.launchCount + 1;
        // The count is raised on each call, so each call counts as one launch.
        Preferences.launchCount = launch_count;

        // Get date of first launch
        long date_firstLaunch = Preferences.timeFirstLaunch;
        // A stored time of 0 means no first launch has been recorded yet, so the current time
        // becomes the first launch.
        if (date_firstLaunch == 0)
        {
            date_firstLaunch = System.currentTimeMillis();
            Preferences.timeFirstLaunch = date_firstLaunch;
        }

        // The new count and first-launch time are saved before the dialog check, so they persist
        // even when no dialog is shown.
        Preferences.saveSettings();

        // With LAUNCHES_UNTIL_PROMPT at 5, for example, calls one to four only count, and the
        // fifth and later calls reach the time check.
        if (launch_count >= GameApplication.LAUNCHES_UNTIL_PROMPT)
        {
            // DAYS_UNTIL_PROMPT is 0, so any time at or after the first launch passes. In
            // practice only launch_count gates the prompt.
            if (System.currentTimeMillis() >= date_firstLaunch + (GameApplication.DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000))
            {
                // Get application name
                final String app_name = getResources().getString(R.string.app_name);

                // Create dialog system
                final AlertDialog.Builder bld = new AlertDialog.Builder(this);
                bld.setTitle("Rate " + app_name);
                bld.setMessage(getResources().getString(R.string.msg_rate_message));
                bld.setPositiveButton("Rate app", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Opens the store listing for this package via the market: scheme; without
                        // an app store the reward below is given all the same.
                        openMarket(Uri.parse("market://details?id=" + getPackageName()));
                        // Turned off and saved together, so the rate prompt never returns once the
                        // player has chosen to rate.
                        Preferences.showRateDialog = false;
                        Preferences.saveSettings();
                        dialog.dismiss();

                        SceneManager.getGameScene().addAdditionalChips(500); // Add additional 500 chips
                    }
                });
                // Later keeps the prompt enabled but restarts the count from 0, so the dialog
                // waits another LAUNCHES_UNTIL_PROMPT calls before it returns.
                bld.setNeutralButton("Later", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Preferences.launchCount = 0;
                        Preferences.saveSettings();
                        dialog.dismiss();
                    }
                });
                // Declining turns the prompt off for good, with no chips given.
                bld.setNegativeButton("No, thanks", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Preferences.showRateDialog = false;
                        Preferences.saveSettings();

                        dialog.dismiss();
                    }
                });

                // Shown on the UI thread, so this method can be called from any thread.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        bld.create().show();
                    }
                });
            }
        }
    }

    /**
     * Fills every game texture region, font and sound in the static Resources holder. Each atlas
     * is handed to the texture manager and each font to the font manager before use.
     */
    public void loadGameResources()
    {
        // Textures
        Resources.backgroundTextureAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
        // Regions are cut from assets at pixel offsets inside their atlas; each atlas must be
        // large enough to hold every image placed in it.
        Resources.backgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Resources.backgroundTextureAtlas, this, "background.jpg", 0, 0);
        mEngine.getTextureManager().loadTexture(Resources.backgroundTextureAtlas);

        Resources.bgTitleTextureAtlas = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR);
        Resources.bgTitleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Resources.bgTitleTextureAtlas, this, "bg_title.png", 0, 0);
        mEngine.getTextureManager().loadTexture(Resources.bgTitleTextureAtlas);

        Resources.bgDeckTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
        Resources.bgDeckTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Resources.bgDeckTextureAtlas, this, "bg_deck.png", 0, 0);
        mEngine.getTextureManager().loadTexture(Resources.bgDeckTextureAtlas);

        Resources.bgChipStackTextureAtlas = new BitmapTextureAtlas(32, 64, TextureOptions.BILINEAR);
        Resources.bgChipStackTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Resources.bgChipStackTextureAtlas, this, "bg_chip_stack.png", 0, 0);
        mEngine.getTextureManager().loadTexture(Resources.bgChipStackTextureAtlas);

        Resources.bgRulesTextureAtlas = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR);
        Resources.bgRulesTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Resources.bgRulesTextureAtlas, this, "bg_rules.png", 0, 0);
        mEngine.getTextureManager().loadTexture(Resources.bgRulesTextureAtlas);

        Resources.bgBetplaceTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
        Resources.bgBetplaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(Resources.bgBetplaceTextureAtlas, this, "bg_betplace.png", 0, 0);
        mEngine.getTextureManager().loadTexture(Resources.bgBetplaceTextureAtlas);

        // Holds all 52 faces in a 13-column, 4-row grid of 120x167 cells. The grid spans 1560x668
        // pixels, which fits in the 2048-pixel-wide atlas, with the card back below it.
        Resources.cardsTextureAtlas = new BitmapTextureAtlas(2048, 1024, TextureOptions.BILINEAR);
        // The array holds 53 regions: the 52 faces, then the card back at index 52.
        Resources.cardsTextureRegion = new TextureRegion[4 * 13 + 1];

        // Suit row i and rank column j map to index i*13+j. For example, i=2 and j=5 give index
        // 31, placed at x=600 and y=334.
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 13; j++)
                Resources.cardsTextureRegion[i * 13 + j] = BitmapTextureAtlasTextureRegionFactory
                        .createFromAsset(Resources.cardsTextureAtlas, this,
                                Card.getCardAssetName(j, i), j * 120, i * 167);

        // The back sits at y=668, just below the fourth face row (4 × 167 = 668).
        Resources.cardsTextureRegion[4 * 13] = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(Resources.cardsTextureAtlas, this, "card_back.png", 0, 668);

        mEngine.getTextureManager().loadTexture(Resources.cardsTextureAtlas);

        Resources.chipsTextureAtlas = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR);
        // Each chip image is split into two side-by-side tiles, which gives two frames per chip.
        Resources.chipsTextureRegion = new TiledTextureRegion[3];
        Resources.chipsTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.chipsTextureAtlas, this, "chip_5.png", 0, 0, 2, 1);
        Resources.chipsTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.chipsTextureAtlas, this, "chip_25.png", 0, 80, 2, 1);
        Resources.chipsTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.chipsTextureAtlas, this, "chip_100.png", 0, 160, 2, 1);

        mEngine.getTextureManager().loadTexture(Resources.chipsTextureAtlas);

        Resources.menuButtonsTextureAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
        // Each of the five menu buttons is split into two stacked frames. Their tops are 150
        // pixels apart, from y=0 to y=600.
        Resources.menuButtonsTextureRegion = new TiledTextureRegion[5];
        Resources.menuButtonsTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.menuButtonsTextureAtlas, this, "button_play.png", 0, 0, 1, 2);
        Resources.menuButtonsTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.menuButtonsTextureAtlas, this, "button_statistics.png", 0, 150, 1, 2);
        Resources.menuButtonsTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.menuButtonsTextureAtlas, this, "button_settings.png", 0, 300, 1, 2);
        Resources.menuButtonsTextureRegion[3] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.menuButtonsTextureAtlas, this, "button_more_games.png", 0, 450, 1, 2);
        Resources.menuButtonsTextureRegion[4] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.menuButtonsTextureAtlas, this, "button_back.png", 0, 600, 1, 2);

        mEngine.getTextureManager().loadTexture(Resources.menuButtonsTextureAtlas);

        Resources.smallButtonsTextureAtlas = new BitmapTextureAtlas(256, 512, TextureOptions.BILINEAR);
        Resources.smallButtonsTextureRegion = new TiledTextureRegion[2];
        Resources.smallButtonsTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.smallButtonsTextureAtlas, this, "button_reset.png", 0, 0, 1, 2);
        Resources.smallButtonsTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.smallButtonsTextureAtlas, this, "button_rate.png", 0, 130, 1, 2);

        mEngine.getTextureManager().loadTexture(Resources.smallButtonsTextureAtlas);

        // Holds six two-frame play buttons spaced 100 pixels apart and a single-frame round button
        // at y=600; the array index order is how the buttons are looked up.
        Resources.playButtonsTextureAtlas = new BitmapTextureAtlas(256, 1024, TextureOptions.BILINEAR);
        Resources.playButtonsTextureRegion = new TiledTextureRegion[7];
        Resources.playButtonsTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.playButtonsTextureAtlas, this, "button_deal.png", 0, 0, 2, 1);
        Resources.playButtonsTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.playButtonsTextureAtlas, this, "button_hit.png", 0, 100, 2, 1);
        Resources.playButtonsTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.playButtonsTextureAtlas, this, "button_stand.png", 0, 200, 2, 1);
        Resources.playButtonsTextureRegion[3] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.playButtonsTextureAtlas, this, "button_double.png", 0, 300, 2, 1);
        Resources.playButtonsTextureRegion[4] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.playButtonsTextureAtlas, this, "button_split.png", 0, 400, 2, 1);
        Resources.playButtonsTextureRegion[5] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.playButtonsTextureAtlas, this, "button_surrender.png", 0, 500, 2, 1);

        // One column and one row means this region has just one frame, unlike the other play
        // buttons.
        Resources.playButtonsTextureRegion[6] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.playButtonsTextureAtlas, this, "fb_button_round.png", 0, 600, 1, 1);

        mEngine.getTextureManager().loadTexture(Resources.playButtonsTextureAtlas);

        Resources.adviceButtonTextureAtlas = new BitmapTextureAtlas(128, 64, TextureOptions.BILINEAR);
        Resources.adviceButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.adviceButtonTextureAtlas, this, "advice_button.png", 0, 0, 2, 1);

        mEngine.getTextureManager().loadTexture(Resources.adviceButtonTextureAtlas);

        Resources.adviceMessageTextureAtlas = new BitmapTextureAtlas(256, 512, TextureOptions.BILINEAR);
        // The advice image is cut into five stacked frames, one per advice message.
        Resources.adviceMessageTextureRegion = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.adviceMessageTextureAtlas, this, "advice_message.png", 0, 0, 1, 5);

        mEngine.getTextureManager().loadTexture(Resources.adviceMessageTextureAtlas);

        Resources.gameResultTextureAtlas = new BitmapTextureAtlas(512, 1024, TextureOptions.BILINEAR);
        // The result image is cut into seven stacked frames, one per outcome picture.
        Resources.gameResultTextureRegion = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.gameResultTextureAtlas, this, "game_result.png", 0, 0, 1, 7);

        mEngine.getTextureManager().loadTexture(Resources.gameResultTextureAtlas);

        Resources.statisticsRowTextureAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR);
        // All ten rows are copies of the same statistics_row.png, placed 46 pixels apart from y=0
        // to y=414, which gives ten separate regions of one image.
        Resources.statisticsRowTextureRegion = new TextureRegion[10];

        for (int i = 0; i < 10; i++)
            Resources.statisticsRowTextureRegion[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                    Resources.statisticsRowTextureAtlas, this, "statistics_row.png", 0, i * 46);

        mEngine.getTextureManager().loadTexture(Resources.statisticsRowTextureAtlas);

        // The same checkbox.png is placed twice, at y=0 and y=45, so the two checkboxes use
        // separate two-frame regions.
        Resources.checkboxTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR);
        Resources.checkboxTextureRegion = new TiledTextureRegion[2];

        Resources.checkboxTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.checkboxTextureAtlas, this, "checkbox.png", 0, 0, 2, 1);
        Resources.checkboxTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(Resources.checkboxTextureAtlas, this, "checkbox.png", 0, 45, 2, 1);

        mEngine.getTextureManager().loadTexture(Resources.checkboxTextureAtlas);

        Resources.numberOfDecksTextureAtlas = new BitmapTextureAtlas(512, 128, TextureOptions.BILINEAR);
        // The five deck-count labels sit 56 pixels apart along one row, in the order 1, 2, 4, 6
        // and 8 decks.
        Resources.numberOfDecksTextureRegion = new TextureRegion[5];

        Resources.numberOfDecksTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(Resources.numberOfDecksTextureAtlas, this, "num_decks_1.png", 0, 0);
        Resources.numberOfDecksTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(Resources.numberOfDecksTextureAtlas, this, "num_decks_2.png", 56, 0);
        Resources.numberOfDecksTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(Resources.numberOfDecksTextureAtlas, this, "num_decks_4.png", 112, 0);
        Resources.numberOfDecksTextureRegion[3] = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(Resources.numberOfDecksTextureAtlas, this, "num_decks_6.png", 168, 0);
        Resources.numberOfDecksTextureRegion[4] = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(Resources.numberOfDecksTextureAtlas, this, "num_decks_8.png", 224, 0);

        mEngine.getTextureManager().loadTexture(Resources.numberOfDecksTextureAtlas);

        Resources.numDecksSelectorTextureAtlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR);
        Resources.numDecksSelectorTextureRegion = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(Resources.numDecksSelectorTextureAtlas, this, "num_decks_selector.png", 0, 0);

        mEngine.getTextureManager().loadTexture(Resources.numDecksSelectorTextureAtlas);

        // Fonts
        Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        // Each font gets its own 512x64 atlas for its rendered glyphs, and the atlas is loaded
        // along with the font.
        Resources.betValueTextureAtlas = new BitmapTextureAtlas(512, 64, TextureOptions.BILINEAR);
        Resources.betValueFont = new Font(Resources.betValueTextureAtlas, typeface, 24, true, Color.WHITE);

        mEngine.getTextureManager().loadTexture(Resources.betValueTextureAtlas);
        mEngine.getFontManager().loadFont(Resources.betValueFont);

        Resources.balanceValueTextureAtlas = new BitmapTextureAtlas(512, 64, TextureOptions.BILINEAR);
        Resources.balanceValueFont = new Font(Resources.balanceValueTextureAtlas, typeface, 24, true, Color.WHITE);

        mEngine.getTextureManager().loadTexture(Resources.balanceValueTextureAtlas);
        mEngine.getFontManager().loadFont(Resources.balanceValueFont);

        Resources.dealerCountTextureAtlas = new BitmapTextureAtlas(512, 64, TextureOptions.BILINEAR);
        // The dealer and player count fonts are 28 px bold and differ only slightly in color.
        Resources.dealerCountFont = new Font(Resources.dealerCountTextureAtlas, typeface, 28, true, Color.rgb(242, 192, 64));

        mEngine.getTextureManager().loadTexture(Resources.dealerCountTextureAtlas);
        mEngine.getFontManager().loadFont(Resources.dealerCountFont);

        Resources.playerCountTextureAtlas = new BitmapTextureAtlas(512, 64, TextureOptions.BILINEAR);
        Resources.playerCountFont = new Font(Resources.playerCountTextureAtlas, typeface, 28, true, Color.rgb(242, 182, 64));

        mEngine.getTextureManager().loadTexture(Resources.playerCountTextureAtlas);
        mEngine.getFontManager().loadFont(Resources.playerCountFont);

        // Twenty statistics fonts are created, each with its own atlas, so each text entity can
        // have a separate font of its own.
        Resources.statisticsTextTextureAtlas = new BitmapTextureAtlas[20];
        Resources.statisticsTextFont = new Font[20];

        Typeface statisticsTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        for (int i = 0; i < 20; i++)
        {
            Resources.statisticsTextTextureAtlas[i] = new BitmapTextureAtlas(512, 64, TextureOptions.BILINEAR);
            Resources.statisticsTextFont[i] = new Font(Resources.statisticsTextTextureAtlas[i], statisticsTypeface, 24, true,
                    Color.rgb(204, 204, 204));

            mEngine.getTextureManager().loadTexture(Resources.statisticsTextTextureAtlas[i]);
            mEngine.getFontManager().loadFont(Resources.statisticsTextFont[i]);
        }

        // Four settings fonts follow the same pattern as the statistics fonts: 32 px regular
        // weight, in white.
        Resources.settingsTextTextureAtlas = new BitmapTextureAtlas[4];
        Resources.settingsTextFont = new Font[4];

        Typeface settingsTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        for (int i = 0; i < 4; i++)
        {
            Resources.settingsTextTextureAtlas[i] = new BitmapTextureAtlas(512, 64, TextureOptions.BILINEAR);
            Resources.settingsTextFont[i] = new Font(Resources.settingsTextTextureAtlas[i], settingsTypeface, 32, true, Color.WHITE);

            mEngine.getTextureManager().loadTexture(Resources.settingsTextTextureAtlas[i]);
            mEngine.getFontManager().loadFont(Resources.settingsTextFont[i]);
        }

        // Audio
        try
        {
            // If any sound file fails to load, the rest of this block is skipped and those sound
            // fields keep their earlier values.
            Resources.cardDealingSound = SoundFactory.createSoundFromAsset(getSoundManager(), this, "card_dealing.mp3");
            Resources.chipEmptySound = SoundFactory.createSoundFromAsset(getSoundManager(), this, "chip_empty.mp3");
            Resources.chipStackingSound = SoundFactory.createSoundFromAsset(getSoundManager(), this, "chip_stacking.mp3");
            Resources.chipRemovingSound = SoundFactory.createSoundFromAsset(getSoundManager(), this, "chip_removing.mp3");
        }
        catch (final IOException e)
        {
        }
    }

    /*
	**  FACEBOOK
	*/

    private Session.StatusCallback statusCallback = new SessionStatusCallback();

    /**
     * Makes sure an active Facebook session exists, restoring it from saved state when possible,
     * then writes a SHA digest of each signing certificate to the debug log.
     */
    private void facebookConnector(Bundle savedInstanceState)
    {
        Session session = Session.getActiveSession();
        // A session that is already active, for example one that survived activity re-creation, is
        // left untouched.
        if (session == null)
        {
            if (savedInstanceState != null)
                session = Session.restoreSession(this, null, statusCallback, savedInstanceState);

            // If nothing could be restored, a fresh unopened session becomes the active one.
            if (session == null)
                session = new Session(this);

            Session.setActiveSession(session);

            // CREATED_TOKEN_LOADED means a saved token was found, so the session is opened right
            // away without showing the login UI.
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED))
            {
                session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
            }
        }

        try
        {
            // Reads this package's signing certificates from the package manager.
            PackageInfo info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Each digest is Base64-encoded and logged at debug level, one line per
                // certificate.
                Log.d("2048_log KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e)
        {
        } catch (NoSuchAlgorithmException e)
        {
        }
    }

    /**
     * Sends every session state change to onSessionStateChange.
     */
    private class SessionStatusCallback implements Session.StatusCallback
    {
        @Override
        public void call(Session session, SessionState state, Exception exception)
        {
            onSessionStateChange(session, state, exception);
        }
    }

    /**
     * Each state callback that arrives while the active session is open opens a feed dialog, so a
     * callback can produce a post without a tap on Share.
     */
    protected void onSessionStateChange(Session session, SessionState state,
                                        Exception exception)
    {
        if (Session.getActiveSession().isOpened())
        {
            try
            {
                int totalPlay = Preferences.gamesWon + Preferences.gamesLost + Preferences.gamesPushed;

                String name = "I have played this game for " + totalPlay + " times!";
                String caption = "American BlackJack";
                String link = getResources().getString(R.string.browser_app_url);
                String description = "Play American BlackJack with Friends. Download NOW for FREE!";
                String picture = "http://assets.example/blackjack-128.png";

                // The feed dialog takes its fields as a Bundle of string keys.
                Bundle params = new Bundle();
                params.putString("name", name);
                params.putString("caption", caption);
                params.putString("description", description);
                params.putString("link", link);
                params.putString("picture", picture);

                FacebookFunctions.publishFeedDialog(this, params);
            }
            catch (IOException e)
            {
            }
        }
    }

    /**
     * A session that is neither opened nor closed, such as a fresh one, is opened in place.
     * Otherwise openActiveSession creates and opens a new active session, with the login UI
     * allowed.
     */
    public void onClickLogin()
    {
        Session session = Session.getActiveSession();
        if (!session.isOpened() && !session.isClosed())
        {
            session.openForRead(new Session.OpenRequest(this).setCallback(
                    statusCallback));
        } else
        {
            Session.openActiveSession(this, true, statusCallback);
        }
    }

    @Override
    public void
    onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The login result must be passed to the active session, or a login started from this
        // activity never finishes and statusCallback is never called.
        super.onActivityResult(requestCode, resultCode, data);
        Session.getActiveSession().onActivityResult(this, requestCode,
                resultCode, data);
    }
}
