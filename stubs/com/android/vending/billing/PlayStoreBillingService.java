// Stand-in for the Play Store's billing service (v3). It answers unpaid: only a purchase token marked
// bought by a test can be consumed.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlayStoreBillingService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;
    private final Map<String, String> prices = new HashMap<>();
    private String boughtToken;

    public PlayStoreBillingService(Context context) {
        this.context = context;
    }

    public void addProduct(String sku, String price) {
        prices.put(sku, price);
    }

    /** The token can then be consumed once. */
    public void markBought(String purchaseToken) {
        boughtToken = purchaseToken;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
            if (prices.containsKey(sku))
                details.add(new JSONObject(Map.of("productId", sku, "price", prices.get(sku))).toString());
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    /** The store's purchase screen; nothing is bought through it. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE").putExtra("ITEM_ID", sku);
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Only the last marked token counts, whereas the real store consumes any owned purchase.
        if (!purchaseToken.equals(boughtToken))
            return RESULT_ITEM_NOT_OWNED;
        boughtToken = null;
        return RESULT_OK;
    }
}
