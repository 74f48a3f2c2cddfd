/*
 * Global holder for AndEngine texture atlases, texture regions, fonts and sounds. It has only
 * public static fields, which other code assigns and reads. Nothing here creates, loads or frees
 * them, so every field is null until it is assigned elsewhere. Each atlas is declared beside the
 * region, regions or font that use it.
 */
package ru.solnonix.blackjack;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Resources {
    
    /**
     * Splash image atlas and the region cut from it.
     */
    public static BitmapTextureAtlas splashTextureAtlas;
    public static TextureRegion splashTextureRegion;
    
    public static BitmapTextureAtlas backgroundTextureAtlas;
    public static TextureRegion backgroundTextureRegion;
    
    public static BitmapTextureAtlas chipsTextureAtlas;
    /**
     * Array of tiled regions, each holding several frames of the same size.
     */
    public static TiledTextureRegion[] chipsTextureRegion;
    
    public static BitmapTextureAtlas numberOfDecksTextureAtlas;
    public static TextureRegion[] numberOfDecksTextureRegion;
    
    public static BitmapTextureAtlas statisticsRowTextureAtlas;
    public static TextureRegion[] statisticsRowTextureRegion;
    
    /**
     * Atlas and font arrays for statistics text, declared as a pair.
     */
    public static BitmapTextureAtlas[] statisticsTextTextureAtlas;
    public static Font[] statisticsTextFont;
    
    public static BitmapTextureAtlas bgTitleTextureAtlas;
    public static TextureRegion bgTitleTextureRegion;
    public static BitmapTextureAtlas bgRulesTextureAtlas;
    public static TextureRegion bgRulesTextureRegion;
    public static BitmapTextureAtlas bgDeckTextureAtlas;
    public static TextureRegion bgDeckTextureRegion;
    public static BitmapTextureAtlas bgBetplaceTextureAtlas;
    public static TextureRegion bgBetplaceTextureRegion;
    public static BitmapTextureAtlas bgChipStackTextureAtlas;
    public static TextureRegion bgChipStackTextureRegion;
    
    /**
     * The dealer and player counts each have their own atlas and font.
     */
    public static BitmapTextureAtlas dealerCountTextureAtlas;
    public static Font dealerCountFont;
    public static BitmapTextureAtlas playerCountTextureAtlas;
    public static Font playerCountFont;
    
    public static BitmapTextureAtlas menuButtonsTextureAtlas;
    /**
     * Tiled regions hold several frames of a button image within one region.
     */
    public static TiledTextureRegion[] menuButtonsTextureRegion;
    public static BitmapTextureAtlas playButtonsTextureAtlas;
    public static TiledTextureRegion[] playButtonsTextureRegion;
    
    public static BitmapTextureAtlas adviceMessageTextureAtlas;
    public static TiledTextureRegion adviceMessageTextureRegion;
    
    public static BitmapTextureAtlas adviceButtonTextureAtlas;
    public static TiledTextureRegion adviceButtonTextureRegion;
    
    /**
     * Settings text uses its own atlas and font arrays, separate from the statistics ones.
     */
    public static BitmapTextureAtlas[] settingsTextTextureAtlas;
    public static Font[] settingsTextFont;
    
    public static BitmapTextureAtlas checkboxTextureAtlas;
    public static TiledTextureRegion[] checkboxTextureRegion;
    
    public static BitmapTextureAtlas smallButtonsTextureAtlas;
    public static TiledTextureRegion[] smallButtonsTextureRegion;
    
    public static BitmapTextureAtlas balanceValueTextureAtlas;
    public static Font balanceValueFont;
    public static BitmapTextureAtlas betValueTextureAtlas;
    public static Font betValueFont;
    
    public static BitmapTextureAtlas cardsTextureAtlas;
    /**
     * Card images are a plain TextureRegion array rather than tiled regions.
     */
    public static TextureRegion[] cardsTextureRegion;
    
    public static BitmapTextureAtlas numDecksSelectorTextureAtlas;
    public static TextureRegion numDecksSelectorTextureRegion;
    
    public static BitmapTextureAtlas gameResultTextureAtlas;
    public static TiledTextureRegion gameResultTextureRegion;
    
    /**
     * Sound effects loaded elsewhere; these fields hold no atlas.
     */
    public static Sound cardDealingSound;
    public static Sound chipStackingSound;
    public static Sound chipRemovingSound;
    public static Sound chipEmptySound;
    
}
