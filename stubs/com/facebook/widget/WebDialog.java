// Stand-in for the Facebook SDK 3 feed dialog: a plain dialog showing the post, with "Post" and "Cancel".
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.UUID;

public class WebDialog extends Dialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final LinearLayout layout;

    /** "Post" completes with a new post_id, "Cancel" with no values. */
    private WebDialog(Context context, Bundle parameters, OnCompleteListener listener) {
        super(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView post = new TextView(context);
        post.setText(parameters.getString("name") + "\n" + parameters.getString("description"));
        layout.addView(post);
        Bundle posted = new Bundle();
        posted.putString("post_id", UUID.randomUUID().toString());
        addButton("Post", posted, listener);
        addButton("Cancel", new Bundle(), listener);
        setContentView(layout);
    }

    private void addButton(String label, Bundle values, OnCompleteListener listener) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(view -> {
            // Closing the dialog any other way, such as with Back, never calls the listener here,
            // unlike the SDK, which reports a cancelled operation.
            dismiss();
            listener.onComplete(values, null);
        });
        layout.addView(button);
    }

    public static class FeedDialogBuilder {
        private final Context context;
        private final Bundle parameters;
        private OnCompleteListener listener;

        /**
         * The session is ignored, while the SDK's builder takes its access token for the request.
         */
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            this.context = context;
            this.parameters = parameters;
        }

        public FeedDialogBuilder setDescription(String description) {
            parameters.putString("description", description);
            return this;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, parameters, listener);
        }
    }
}
