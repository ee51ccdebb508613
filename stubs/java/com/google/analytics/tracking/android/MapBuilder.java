// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android, not served here): builds a hit's parameters
// (null values are left out).
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> mMap = new LinkedHashMap<String, String>();

	public MapBuilder set(String key, String value) {
		if (value != null)
			mMap.put(key, value);
		return this;
	}

	public Map<String, String> build() {
		return new LinkedHashMap<String, String>(mMap);
	}

	private static String str(Object o) {
		return o == null ? null : o.toString();
	}

	public static MapBuilder createAppView() {
		return new MapBuilder().set(Fields.HIT_TYPE, "appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().set(Fields.HIT_TYPE, "event").set(Fields.EVENT_CATEGORY, category)
				.set(Fields.EVENT_ACTION, action).set(Fields.EVENT_LABEL, label).set(Fields.EVENT_VALUE, str(value));
	}

	public static MapBuilder createSocial(String network, String action, String target) {
		return new MapBuilder().set(Fields.HIT_TYPE, "social").set(Fields.SOCIAL_NETWORK, network)
				.set(Fields.SOCIAL_ACTION, action).set(Fields.SOCIAL_TARGET, target);
	}

	public static MapBuilder createTiming(String category, Long intervalInMilliseconds, String name, String label) {
		return new MapBuilder().set(Fields.HIT_TYPE, "timing").set(Fields.TIMING_CATEGORY, category)
				.set(Fields.TIMING_VALUE, str(intervalInMilliseconds)).set(Fields.TIMING_VAR, name).set(Fields.TIMING_LABEL, label);
	}

	public static MapBuilder createItem(String transactionId, String name, String sku, String category, Double price,
			Long quantity, String currencyCode) {
		return new MapBuilder().set(Fields.HIT_TYPE, "item").set(Fields.TRANSACTION_ID, transactionId)
				.set(Fields.ITEM_NAME, name).set(Fields.ITEM_SKU, sku).set(Fields.ITEM_CATEGORY, category)
				.set(Fields.ITEM_PRICE, str(price)).set(Fields.ITEM_QUANTITY, str(quantity)).set(Fields.CURRENCY_CODE, currencyCode);
	}
}
