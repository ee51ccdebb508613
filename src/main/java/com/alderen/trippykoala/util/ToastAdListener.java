/*
 * Banner ad listener that receives the load, open, close and leave-app callbacks but takes no
 * action on any of them. It is attached to the banner in AdManager.
 */
package com.alderen.trippykoala.util;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Each listed error code simply breaks, and other codes match no case, so every failure
        // ends without any effect.
        switch(errorCode) {
        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            break;
        case AdRequest.ERROR_CODE_INVALID_REQUEST:
            break;
        case AdRequest.ERROR_CODE_NETWORK_ERROR:
            break;
        case AdRequest.ERROR_CODE_NO_FILL:
            break;
        }
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {

    }
}
