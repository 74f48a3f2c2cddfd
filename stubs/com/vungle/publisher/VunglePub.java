// Stand-in for the Vungle video ads: playAd shows a plain "Video ad" screen for a fixed time.
package com.vungle.publisher;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class VunglePub {
    private static final int VIDEO_MILLIS = 1000;

    private static final VunglePub instance = new VunglePub();

    private Context context;
    private EventListener[] eventListeners = {};

    public static VunglePub getInstance() {
        return instance;
    }

    /**
     * The app ID is ignored and nothing is cached, so onAdPlayableChanged, onCachedAdAvailable and
     * onAdUnavailable never fire, unlike the SDK.
     */
    public void init(Context context, String appId) {
        this.context = context;
    }

    public void setEventListeners(EventListener... eventListeners) {
        this.eventListeners = eventListeners;
    }

    /** The stand-in video needs no lifecycle. */
    public void onResume() {}

    public void onPause() {}

    /** Plays on the main thread; the video is always watched to its end. */
    public void playAd() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            Dialog video = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            TextView text = new TextView(context);
            text.setText("Video ad");
            text.setGravity(Gravity.CENTER);
            video.setContentView(text);
            video.setCancelable(false);
            video.show();
            for (EventListener listener : eventListeners)
                listener.onAdStart();
            handler.postDelayed(() -> {
                video.dismiss();
                for (EventListener listener : eventListeners) {
                    listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
                    listener.onAdEnd(true);
                    listener.onAdEnd();
                }
            }, VIDEO_MILLIS);
        });
    }
}
