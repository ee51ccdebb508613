/*
 * Sends Google Analytics hits through EasyTracker for billing, social and game events.
 * prepareManager must run before any report method, because it sets the tracker that they all use.
 * start and stop tie tracking to the activity lifecycle. Each report builds a hit with MapBuilder
 * and sends it. The timing, score and play-again reports also send an app view that carries custom
 * dimension 2, 1 or 3.
 */
package com.alderen.trippykoala.util;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.alderen.trippykoala.util.billing.Purchase;

//Analytics
public class GoogleAnalyticsManager {
    private static final GoogleAnalyticsManager INSTANCE = new GoogleAnalyticsManager();
    EasyTracker tracker;

    Activity activity;

    public static GoogleAnalyticsManager getInstance()
    {
        return INSTANCE;
    }

    public static void prepareManager(Activity act)
    {
        getInstance().activity = act;
        getInstance().tracker = EasyTracker.getInstance(act);
    }

    public void start(Activity act)
    {
        EasyTracker.getInstance(act).activityStart(act);
    }

    public void stop(Activity act)
    {
        EasyTracker.getInstance(act).activityStop(act);
    }

    public void reportFinishBuy(Purchase purchase, GooglePlayServicesManager.AvailableSkus availableSkus)
    {
        // Defaults used when purchase or SKU data is missing: empty strings, price 0, quantity 1,
        // category "billing".
        String transactionId ="", name = "", sku = "", category = "billing" ;
        double price =0;
        long quantity = 1;
        String currencyCode="";
        if (purchase != null)
        {
            transactionId = purchase.getOrderId();
            sku = purchase.getSku();
        }
        if (availableSkus != null)
        {
            name = availableSkus.title;
        }

        // Sent as an item hit; the price is always 0 and the currency is always empty here.
        tracker.send(MapBuilder.createItem(transactionId, name, sku, category, price, quantity, currencyCode).build());
    }
    public void reportStartBuy(String buyData)
    {
        tracker.send(MapBuilder.createEvent("billing", "start_buy", buyData, null).build());
    }
    public void reportTwitter(float score)
    {
        // The score is turned into a string and sent as the social target.
        tracker.send(MapBuilder
                .createSocial("twitter", "init_send", String.valueOf(score))
                .build()
        );
    }

    public void reportGameTiming(long timingMillis)
    {
        tracker.send(
                MapBuilder.createTiming("game", timingMillis, "length_game", null).build()
        );


        // Whole seconds by integer division: 12345 ms becomes "12".
        String sTime = String.valueOf(timingMillis/1000);
        //inserisco nella DimensioneCustom#2
        tracker.send(MapBuilder.createAppView()
                .set(Fields.customDimension(2), sTime)
                .build());
    }

    public void reportScore(long score)
    {
        // The score is sent as the event's numeric value.
        tracker.send(
                MapBuilder.createEvent("game", "game_finished", "score", score).build()
        );


        String sScore = String.valueOf(score);
        //inserisco nella DimensioneCustom#1
        tracker.send(MapBuilder.createAppView()
                .set(Fields.customDimension(1), sScore)
                .build());
    }

    public void reportPlayGame(long numberOfConsecutiveGames)
    {
        tracker.send(
                MapBuilder.createEvent("game", "play_again", "number_games", numberOfConsecutiveGames).build()
        );


        // Dimension 3 always gets "1"; the game count appears only in the event value above.
        String sFake = "1";
        //inserisco nella DimensioneCustom#3
        tracker.send(MapBuilder.createAppView()
                .set(Fields.customDimension(3), sFake)
                .build());
    }

    public void reportCheckInApps() {
        tracker.send(
                MapBuilder.createEvent("billing", "check_buy", "check_buy", null).build()
        );
    }
}
