/*
 * Callback through which a purchase reports its result as a string.
 */
package com.alderen.trippykoala.util;

public interface IPurchaseResultListener {
    public void purchaseResult(String result);
}
