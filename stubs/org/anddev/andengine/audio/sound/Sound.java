// Stand-in for AndEngine GLES1's Sound: a sound loaded into a SoundPool.
package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

public class Sound {
    private final SoundPool mSoundPool;
    private final int mSoundID;
    private volatile int mStreamID;

    Sound(SoundPool pSoundPool, int pSoundID) {
        mSoundPool = pSoundPool;
        mSoundID = pSoundID;
    }

    public void play() { mStreamID = mSoundPool.play(mSoundID, 1, 1, 1, 0, 1); }

    /** Stops the stream of the last play(). */
    public void stop() { mSoundPool.stop(mStreamID); }
}
