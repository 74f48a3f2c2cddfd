/*
 * Full-screen landscape activity that sells one consumable coin product through the Play billing
 * service. onCreate binds the service, and when the connection arrives a background thread fetches
 * the product details and puts the store price on the purchase button on the UI thread. The button
 * handler asks the service for a buy intent and launches it with request code 1101.
 * onActivityResult parses the purchase, consumes it, and only on a zero consume response credits
 * chips and turns ads off persistently. mService is shared by all these paths and stays null until
 * connected and after a disconnect.
 */
package ru.solnonix.blackjack;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseActivity extends Activity {

	// Name of Product
	public String inapp_product_id = "a1000_coins";
	/**
	 * Shown before the store price on the button, as "Get 1000 Coins : " followed by the price
	 * string.
	 */
	public String inapp_product_name = "Get 1000 Coins";

	// Logcat tag
	public static final String TAG = "InAppPurchaseActivity";

	// Bundle contains all inapp products details
	Bundle skuDetails;

	// Service connection to access google play
	IInAppBillingService mService;

	// On activity creation
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_inapp);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Binding is asynchronous, so the price appears only after onServiceConnected has run.
		setupInAppBilling();
	}

	/**
	 * The View argument is ignored; the call always buys inapp_product_id.
	 */
	public void btnPurchaseCoins(View view) {
		purchasePackage(inapp_product_id);
	}

	// Method to purchase inapp package for given package name
	public void purchasePackage(String pname) {
		try {
			// Billing API version 3, this package, the product id, type "inapp" and a fixed extra
			// string. Any exception here is only logged, so the user sees no message.
			Bundle buyIntentBundle = mService.getBuyIntent(3, "ru.solnonix.blackjack", pname, "inapp",
					"C890B68423F8EA57F3ED37E3DCC816D7E389F4Cdc4961C98530dadC866B8CFFC4");

			if (buyIntentBundle.getInt("BILLING_RESPONSE_RESULT_OK") == 0) {

				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

				// 1101 is the request code that onActivityResult checks; the three zeros are the
				// flag mask, flag values and extra flags.
				startIntentSenderForResult(pendingIntent.getIntentSender(), 1101, new Intent(), Integer.valueOf(0),
						Integer.valueOf(0), Integer.valueOf(0));
			}

		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException : " + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "Error in buyStructure : " + e.getMessage());
		}
	}

	// Method to setup In App Billing Service
	private void setupInAppBilling() {
		Intent service_intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// Naming the package makes the bind intent explicit, which newer Android releases require
		// for bindService.
		service_intent.setPackage("com.android.vending");
		bindService(service_intent, mServiceConn, Context.BIND_AUTO_CREATE);
	};

	// Service Connection to bind and unbind service
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the reference keeps later calls from using a dead binder; they then throw
			// and the exception is caught and logged.
			mService = null;
		}

		// On successful connection, fetch inapp details
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e(TAG, "onServiceConnected : " + "Service Connected");
			mService = IInAppBillingService.Stub.asInterface(service);
			// if connected successfully then get price from store
			Thread play_store_price_thread = new Thread() {
				@Override
				public void run() {
					getPriceFromStore();
				}
			};
			play_store_price_thread.start();
		}
	};

	// When activity is destroyed unbind service
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mServiceConn != null) {
			unbindService(mServiceConn);
		}
	}

	// Method to fetch price from play store
	public void getPriceFromStore() {
		try {
			ArrayList<String> skuList = new ArrayList<String>();
			// Only the single product is queried, so at most one entry is expected back.
			skuList.add(inapp_product_id);

			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

			try {
				// Kept in a field so the Runnable posted to the UI thread can read the same Bundle
				// later.
				skuDetails = mService.getSkuDetails(3, // API Version
					"ru.solnonix.blackjack",
					"inapp",
					querySkus);

				// 0 is the success code; for any other code the button keeps its layout text.
				int response = skuDetails.getInt("RESPONSE_CODE");

				Log.i(TAG, "getPriceFromStore RESPONSE_CODE : " + response);

				if (response == 0) {
					// Button text may only be changed on the UI thread, so the update is posted
					// there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							try {
								ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

								Log.i(TAG, "responseList size: " + responseList.size());

								for (String thisResponse : responseList) {
									// Each DETAILS_LIST entry is a JSON string holding at least
									// productId and price.
									JSONObject object = new JSONObject(thisResponse);
									String sku = object.getString("productId");
									String price = object.getString("price");

									Log.i(TAG, sku + " : " + price);

									// Only the matching product updates the button; any other
									// entries are just logged.
									if (sku.equals(inapp_product_id)) {
										Button btn = (Button) findViewById(R.id.btn_inapp_product_1);
										btn.setText(inapp_product_name + " : " + price);
									}

								}
							} catch (Exception e) {
								// A parse error or a missing list stops the loop and is only
								// logged.
								Log.e(TAG, "Error in set price text : " + e.getMessage());
							}

						}
					});
				}
			} catch (Exception e) {
				Log.e(TAG, "Error in fetching price : " + e.getMessage());
			}

		} catch (Exception e) {
			Log.e(TAG, "Error in fetching price : " + e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only results for request code 1101 with data are handled; a null-data cancel falls to
		// the toast further down.
		if (data != null && requestCode == 1101) {

			// -1 is used when the extra is missing; it matches no case, so the switch does
			// nothing.
			int responseCode = data.getIntExtra("RESPONSE_CODE", -1);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			if (resultCode == RESULT_OK) {
				try {
					// Codes without a case fall through silently, with no toast.
					switch (responseCode) {
					case 0:
						JSONObject jo = new JSONObject(purchaseData);
						String sku = jo.getString("productId");
						Log.i(TAG, "You have bought product: " + sku);

						String purchaseToken = jo.getString("purchaseToken");

						if (sku.equalsIgnoreCase(inapp_product_id)) {
							// Consuming the purchase lets the same product be bought again;
							// without it a later buy returns code 7.
							int response = mService.consumePurchase(3, // API Version
									"ru.solnonix.blackjack", purchaseToken);

							Log.i(TAG, "consumePurchase response : " + response);

							// A nonzero consume response leaves the switch before any chips are
							// credited or ads are changed.
							if (response != 0) {
								break;
							}

							// Credits 10000 chips to the game scene.
							SceneManager.getGameScene().addAdditionalChips(10000);
							Toast.makeText(InAppPurchaseActivity.this, "Thank You ! You have successfully purchased "
									+ inapp_product_name, Toast.LENGTH_SHORT).show();

							// Saved together with the other settings under the "ads" key, so the
							// change survives restarts; the two ad calls run after the save.
							Preferences.isShowingAds = false;
							Preferences.saveSettings();

							BlackJack.self.admobBanner();
							BlackJack.self.admobInterstitial();
							
						}

						break;
					case 1:
						// User pressed back or canceled a dialog
						Toast.makeText(InAppPurchaseActivity.this, "User pressed back or canceled a dialog",
								Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(InAppPurchaseActivity.this,
								"Billing API version is not supported for the type requested", Toast.LENGTH_SHORT)
								.show();
						break;
					case 4:
						Toast.makeText(InAppPurchaseActivity.this, "Requested product is not available for purchase",
								Toast.LENGTH_SHORT).show();
						break;
					case 5:
						Toast.makeText(
								InAppPurchaseActivity.this,
								"Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest",
								Toast.LENGTH_SHORT).show();
						break;
					case 6:
						Toast.makeText(InAppPurchaseActivity.this, "Fatal error during the API action", Toast.LENGTH_SHORT)
								.show();
						break;
					case 7:
						Toast.makeText(InAppPurchaseActivity.this, "Failure to purchase since item is already owned",
								Toast.LENGTH_SHORT).show();
						break;
					case 8:
						Toast.makeText(InAppPurchaseActivity.this, "Failure to consume since item is not owned",
								Toast.LENGTH_SHORT).show();
						break;
					}
				} catch (JSONException e) {
					Log.e(TAG, "JSONException : Failed to parse purchase data : " + e.getMessage());
					e.printStackTrace();
				} catch (Exception e) {
					Log.e(TAG, "Exception : Error in inapp purchase : " + e.getMessage());
					e.printStackTrace();
				}

			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(InAppPurchaseActivity.this, "Purchase Canceled", Toast.LENGTH_SHORT).show();
			}

		} else if (resultCode == RESULT_CANCELED) {
			Toast.makeText(InAppPurchaseActivity.this, "Purchase Canceled", Toast.LENGTH_SHORT).show();
		}

		// The superclass is called for every result, including other request codes.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
