// Stand-in for the Facebook SDK 3 session: opening signs in, with no login screen and no network.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Session {
    private static Session activeSession;

    /** No token is cached, so a session starts CREATED. */
    private SessionState state = SessionState.CREATED;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Activity activity) {}

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public Session(Context context) {}

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** No session is ever saved here, so none is restored. */
    public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback, Bundle bundle) {
        return null;
    }

    /** With no cached token, a new active session is opened only when login UI is allowed. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        if (!allowLoginUI)
            return null;
        setActiveSession(new Session(activity));
        activeSession.openForRead(new OpenRequest(activity).setCallback(callback));
        return activeSession;
    }

    /** OPENING on return; OPENED later on the main thread, then the callback is told. */
    public void openForRead(OpenRequest openRequest) {
        // Any prior state is accepted here, whereas the SDK throws when a session that is already
        // opened is opened again.
        state = SessionState.OPENING;
        new Handler(Looper.getMainLooper()).post(() -> {
            state = SessionState.OPENED;
            openRequest.callback.call(this, state, null);
        });
    }

    /** Signing in starts no activity, so no result is the session's. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    /**
     * Only CLOSED counts here; the SDK's isClosed is also true after a failed login.
     */
    public boolean isClosed() {
        return state == SessionState.CLOSED;
    }
}
