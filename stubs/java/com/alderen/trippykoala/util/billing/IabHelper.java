// Stand-in for the in-app billing helper (the Play billing service is not served here). The service answers unpaid:
// setup succeeds; an inventory query lists each asked SKU (its id as title, no price) and no purchase; a purchase flow
// ends unpaid (user cancelled, no purchase); consuming finds nothing owned; no activity result is billing's.
// Every listener is called at once, on the caller's thread.
package com.alderen.trippykoala.util.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final String ITEM_TYPE_INAPP = "inapp";

	boolean mDebugLog = false;
	String mSignatureBase64;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The key is only stored and never checks a purchase signature, unlike the public helper,
	 * which verifies each purchase against it.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	void logDebug(String msg) {
		if (mDebugLog)
			Log.d("IabHelper", msg);
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		if (listener != null)
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void dispose() {
		logDebug("Disposing.");
	}

	/**
	 * Answers without any setup or service. The public helper throws IllegalStateException when
	 * setup has not finished, and IabException when the query fails.
	 */
	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) {
		Inventory inv = new Inventory();
		if (querySkuDetails && moreSkus != null) {
			for (String sku : moreSkus) {
				try {
					inv.addSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, new JSONObject().put("productId", sku)
							.put("type", ITEM_TYPE_INAPP).put("title", sku).put("description", "").put("price", "").toString()));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		logDebug("Inventory: " + inv.mSkuMap.size() + " SKUs, no purchase.");
		return inv;
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inv = queryInventory(querySkuDetails, moreSkus);
		if (listener != null)
			listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		logDebug("Purchase of " + sku + " ends unpaid.");
		if (listener != null)
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		logDebug("Consume of " + purchase.getSku() + ": not owned.");
		if (listener != null)
			listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku " + purchase.getSku()));
	}
}
