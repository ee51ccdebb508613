/*
 * Manages the game's ads from one shared instance: a banner, a full-screen interstitial, and an
 * in-app dialog that offers to continue or to buy. prepareAds must run first with the activity,
 * because it creates both ads, issues their first load requests and stores the activity that the
 * show methods use. The show, hide and dialog methods post their view work to the UI thread
 * through runOnUiThread. showInterstitialAd stores the scene reloader and engine; when the
 * interstitial closes, onInterstitialClosed requests the next ad and then reloads the game scene.
 * pause, resume and destroy pass lifecycle events on to the banner.
 */
package com.alderen.trippykoala.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.alderen.trippykoala.GameActivity;
import com.alderen.trippykoala.R;
import com.alderen.trippykoala.managers.IReloadGameScene;

import org.andengine.engine.Engine;

public class AdManager{
	

	/**
	 * Created eagerly, so all state lives on this one object; calling prepareAds again replaces
	 * the activity, banner and interstitial.
	 */
	private static final AdManager INSTANCE = new AdManager();
	
	private Activity activity;
	private Engine engine;
	/**
	 * Set by showInterstitialAd so the interstitial close callback, which fires later, can reload
	 * the scene with them.
	 */
	private IReloadGameScene reloader;
	private InterstitialAd interstitial;
	/**
	 * Stays null when Play Services is unavailable, and the banner methods below check for that.
	 */
	private AdView mAdView = null;
	/**
	 * Set right after the banner's load request is issued, not when loading finishes, so it only
	 * records that the banner was created.
	 */
	private boolean adloadingOk = false;
	private boolean adInterstitialloadingOk;
	
	public static AdManager getInstance()
	{
		return INSTANCE;
	}
	
	private AdManager()
	{
		
	}
	
	public void prepareAds(Activity act)
	{
		activity = act;
		
		// Ads are built only when Play Services reports SUCCESS; otherwise the fields keep their
		// defaults and the banner calls do nothing.
		int res = GooglePlayServicesUtil.isGooglePlayServicesAvailable(act);
		if (res == ConnectionResult.SUCCESS)
		{
			// Creazione adView
			mAdView = new AdView(act);
			mAdView.refreshDrawableState();
			mAdView.setVisibility(View.VISIBLE);
			mAdView.setAdUnitId(activity.getResources().getString(R.string.ad_unit_id));
			mAdView.setAdSize(AdSize.BANNER);
			// Banner events go to ToastAdListener, whose callbacks take no action.
			mAdView.setAdListener(new com.alderen.trippykoala.util.ToastAdListener(activity));
			// The request registers the emulator and one listed device as test devices, so those
			// receive test ads.
			mAdView.loadAd(new AdRequest.Builder().addTestDevice("7ADD94281B2B0AD5630A71FE3442BDF2").addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
			adloadingOk = true;
		
			
			interstitial = new InterstitialAd(activity);
			interstitial.setAdUnitId(activity.getResources().getString(R.string.interstitialad_unit_id));
			// Closing the ad leads into the reload-and-continue path; the other callbacks only log
			// under the tag "ad-k".
			interstitial.setAdListener(new AdListener() {
				
				@Override
				public void onAdClosed() {
					onInterstitialClosed();
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// An error code not matched below leaves this empty, so an empty message is
					// logged.
					String errorReason = "";
					switch(errorCode) {
					    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
					        errorReason = "Internal error";
					        break;
					    case AdRequest.ERROR_CODE_INVALID_REQUEST:
					        errorReason = "Invalid request";
					        break;
					    case AdRequest.ERROR_CODE_NETWORK_ERROR:
					        errorReason = "Network Error";
					        break;
					    case AdRequest.ERROR_CODE_NO_FILL:
					        errorReason = "No fill";
					        break;
					}
					Log.e("ad-k",errorReason);
				}
				
				@Override
				public void onAdOpened() {
					Log.e("ad-k","ad opened");
				}
				
				@Override
				public void onAdLeftApplication() {
					Log.e("ad-k","ad left app");
				}
			});
			
				// Loaded once here; after each close, onInterstitialClosed requests the next one.
				interstitial.loadAd((new AdRequest.Builder().addTestDevice("7ADD94281B2B0AD5630A71FE3442BDF2").addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build()));
				adInterstitialloadingOk = true;
			
		}else
		{
			GooglePlayServicesUtil.getErrorDialog(res,act,0);
		}

	}
	
	/**
	 * Returns null until prepareAds has succeeded; nothing in this class adds the view to a
	 * layout.
	 */
	public AdView getBannerAdView()
	{
		return mAdView;
	}
	
	public void showBanner()
	{
		if (adloadingOk && mAdView != null)
		{
			// View changes are posted to the UI thread, so this can be called from any thread.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mAdView.setVisibility(View.VISIBLE);
					// Raises the banner above its sibling views in the same parent.
					mAdView.bringToFront();
				}
			});
		}
	}
	
	public void hideBanner()
	{
		if (adloadingOk && mAdView != null)
		{
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// INVISIBLE keeps the banner's layout space, unlike GONE.
					mAdView.setVisibility(View.INVISIBLE);
				}
			});
		}
	}
	
	/**
	 * Builds a dialog in code: the OK button dismisses it and reloads the scene, and the Buy
	 * button dismisses it and opens the shopping layout. The Buy path needs the stored activity to
	 * be a GameActivity.
	 */
	public void showInternalAd(final IReloadGameScene reloader, final Engine mEngine)
	{
		final Context mContext = activity;
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				final Dialog dialog = new Dialog(mContext);
				String title = activity.getString(R.string.internalad_title);
				String text = activity.getString(R.string.internalad_text);
				String ok = activity.getString(R.string.internalad_ok);
				String buy = activity.getString(R.string.internalad_buybuttontext);
				dialog.setTitle(title);
				
				LinearLayout ll = new LinearLayout(mContext);
				ll.setOrientation(LinearLayout.VERTICAL);
				TextView tv = new TextView(mContext);
				tv.setText(text);
				// Fixed width of 400 pixels.
				tv.setWidth(400);
				tv.setPadding(4, 4, 4, 4);
				ll.addView(tv);
				
				Button bOk = new Button(mContext);
				bOk.setText(ok);
				bOk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						reloader.reloadGameScene2(mEngine);
					}
				});
				ll.addView(bOk);
				
				Button bBuy = new Button(mContext);
				bBuy.setText(buy);
				bBuy.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						((GameActivity)activity).showShoppingLayout();
					}
				});
				ll.addView(bBuy);
				
				dialog.setContentView(ll);
				dialog.show();
			}
		});
	}
	
	public void showInterstitialAd(final IReloadGameScene sceneReloader, final Engine mEngine)
	{
		reloader = sceneReloader;
		engine = mEngine;
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// If the interstitial is null or not loaded yet, the scene is reloaded at once, so
				// the game continues either way.
				if (interstitial != null && interstitial.isLoaded())
				{
					interstitial.show();
				}else
				{
					reloader.reloadGameScene2(engine);
				}
			}
		});
	}
	
	public void pause()
	{
		if (mAdView != null)
			mAdView.pause();
	}
	
	public void resume()
	{
		if (mAdView != null)
			mAdView.resume();
	}
	
	/**
	 * Static, and reaches the banner through the singleton.
	 */
	public static void destroy()
	{
		if (getInstance().mAdView != null)
			getInstance().mAdView.destroy();
	}
	
	private void onInterstitialClosed()
	{
		// Asks for the next interstitial so a later showInterstitialAd call has one ready.
		mAdView.resume();
		interstitial.loadAd(new AdRequest.Builder().addTestDevice("7ADD94281B2B0AD5630A71FE3442BDF2").addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		// The scene reload runs on its own new thread rather than on the thread that delivers the
		// ad callback.
		new Thread(new Runnable() {
			@Override
			public void run() {
				reloader.reloadGameScene2(engine);
				
			}
		}).start();
	}
}
