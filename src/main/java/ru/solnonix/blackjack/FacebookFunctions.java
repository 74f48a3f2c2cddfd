/*
 * Shows a feed-posting web dialog for the active session, but only when the static isClicked flag
 * is set. The flag is cleared before the dialog is shown, so a repeat call does nothing until
 * other code sets it again. A post that completes without error and returns a post id shows a
 * success toast and adds 200 chips to the game scene.
 */
package ru.solnonix.blackjack;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.io.IOException;

public class FacebookFunctions {

	/**
	 * Gate for publishFeedDialog: true lets exactly one dialog open, because the method resets it
	 * to false.
	 */
	public static boolean isClicked = false;
	
	public static void publishFeedDialog(final Activity activity, Bundle params) throws IOException {
        if (isClicked) {
            WebDialog feedDialog = (
	            new WebDialog.FeedDialogBuilder(activity,
	                Session.getActiveSession(),
	                params))
	                .setDescription(params.getString("description"))
	                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

	                    @Override
	                    public void onComplete(Bundle values,
	                        FacebookException error) {
	                        if (error == null) {
	                            // When the story is posted, show a success
	                            // message and award bonus chips.
	                            final String postId = values.getString("post_id");
	                            // A completion with no error but no post_id shows no toast and
	                            // awards no chips.
	                            if (postId != null) {
	                                Toast.makeText(activity,
		                                    activity.getResources().getString(R.string.msg_post_success),
		                                    Toast.LENGTH_LONG).show();
	                                SceneManager.getGameScene().addAdditionalChips(200);
	                            }
	                        }
	                    }

	                })
	                .build();
	        // Reset before show(), so the flag is already false while the dialog is on screen.
	        isClicked = false;
            feedDialog.show();
        }
    }

}
