// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android, not served here): the hit parameter names.
package com.google.analytics.tracking.android;

public class Fields {
	public static final String HIT_TYPE = "&t";
	public static final String EVENT_CATEGORY = "&ec";
	public static final String EVENT_ACTION = "&ea";
	public static final String EVENT_LABEL = "&el";
	public static final String EVENT_VALUE = "&ev";
	public static final String SOCIAL_NETWORK = "&sn";
	public static final String SOCIAL_ACTION = "&sa";
	public static final String SOCIAL_TARGET = "&st";
	public static final String TIMING_CATEGORY = "&utc";
	public static final String TIMING_VALUE = "&utt";
	public static final String TIMING_VAR = "&utv";
	public static final String TIMING_LABEL = "&utl";
	public static final String TRANSACTION_ID = "&ti";
	public static final String ITEM_NAME = "&in";
	public static final String ITEM_SKU = "&ic";
	public static final String ITEM_CATEGORY = "&iv";
	public static final String ITEM_PRICE = "&ip";
	public static final String ITEM_QUANTITY = "&iq";
	public static final String CURRENCY_CODE = "&cu";

	public static String customDimension(int index) {
		return "&cd" + index;
	}
}
