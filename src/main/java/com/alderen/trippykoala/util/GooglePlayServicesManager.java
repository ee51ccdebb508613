package com.alderen.trippykoala.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.alderen.trippykoala.GameActivity;
import com.alderen.trippykoala.R;
import com.alderen.trippykoala.util.billing.IabHelper;
import com.alderen.trippykoala.util.billing.IabResult;
import com.alderen.trippykoala.util.billing.Inventory;
import com.alderen.trippykoala.util.billing.Purchase;
import com.alderen.trippykoala.util.billing.SkuDetails;
import com.alderen.trippykoala.util.play.GameHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Manager class to handle all google play services. Use the activity in the prepareManager() method to identify
 * which Activity relies on this one. This Activity will receive results from any purchases that have been made.
 * 
 * Available skus contain all information provided by Google Play itself. Also, all available skus(purchases) are
 * available within getter on any given time.
 * 
 * Consumable skus have to be treated differently than all other skus. For them the purchase time has to be checked.
 * Expired consumables are consumed in loadSavedPurchase().
 */
public class GooglePlayServicesManager {
    
    static final String SKU_ADFREE = "";
    
    static final String SKU_LIFE = "additional_life";
    
    static final String SKU_LEAF1 = "leaf1_immunity";
    
    static final String SKU_LEAF2 = "leaf2_immunity";
    
    static final int RC_REQUEST = 10001;
    
    static final String SHAREDPREFNAME = "TK_PURCHASE_SKU_";
    
    static final String TOKEN1 = "";
    
    static final String TOKEN2 = "";
    
    static final String TOKEN3 = "";
    
    static final String TOKEN4 = "";
    
    // Is the user ad free?
    private boolean mAdfree = false;
    
    // Does the user have the additional life upgrade?
    private boolean mPurchaseLife = false;
    
    // Does the user have leaf1?
    private boolean mPurchaseLeaf1 = false;
    
    // Does the user have leaf2?
    private boolean mPurchaseLeaf2 = false;
    
    // Are we connected to the purchase manager?
    private boolean mSetupBillingSuccessfull = false;
    
    // Has the inventory been loaded from google play?
    private boolean mGooglePlayServiceLoaded = false;
    
    // Are we signed in for the leaderboard
    private boolean mIsGooglePlaySignedIn = false;
    
    // Singleton reference
    private static final GooglePlayServicesManager INSTANCE = new GooglePlayServicesManager();
    
    // The helper object
    private IabHelper mHelper;
    
    private Activity activity;
    
    private GameHelper mGameHelper;
    
    private IPurchaseResultListener purchaseResultListener;
    
    private String LEADERBOARD_ID;
    
    public ArrayList<AvailableSkus> skus; 
    
    private Inventory receivedInventory;
    
    private GooglePlayServicesManager() {
    }
    
    public boolean isAdfree() {
        return mAdfree;
    }
    
    public boolean isLeaf1Immune() {
        return mPurchaseLeaf1;
    }
    
    public boolean isLeaf2Immune() {
        return mPurchaseLeaf2;
    }
    
    public boolean hasALife() {
        return mPurchaseLife;
    }
    
    public boolean isSetupBillingSuccessfull() {
        return mSetupBillingSuccessfull;
    }
    
    public boolean isGooglePlayServiceLoaded() {
        return mGooglePlayServiceLoaded;
    }
    
    public boolean isGooglePlaySignedIn() {
        return mIsGooglePlaySignedIn;
    }
    
    public static GooglePlayServicesManager getInstance() {
        return INSTANCE;
    }
    
    public static void destroy() {
        if (INSTANCE.mHelper != null) {
            INSTANCE.mHelper.dispose();
            INSTANCE.mHelper = null;
        }
    }
    
    /**
     * @param act
     *            Pass the GameActivity here which receives the purchase results.
     */
    public static void prepareManager(Activity act, IPurchaseResultListener purchaseResultList) {
        INSTANCE.activity = act;
        INSTANCE.purchaseResultListener = purchaseResultList;
        INSTANCE.skus = new ArrayList<AvailableSkus>();
        INSTANCE.prepareForLeaderBoard();
        int googleplayok = GooglePlayServicesUtil.isGooglePlayServicesAvailable(act);
        
        // if the google play store is available, then ask which all purchases are available
        if (googleplayok == ConnectionResult.SUCCESS)
            INSTANCE.prepareForBilling();
        else
            INSTANCE.loadSavedPurchase(false);
    }
    
    /**
     * Prepare leaderboard and the sign in helper.
     */
    private void prepareForLeaderBoard() {
        LEADERBOARD_ID = activity.getString(R.string.leaderboard_id);
        
        mGameHelper = new GameHelper(activity, GameHelper.CLIENT_GAMES);
        GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {
            @Override
            public void onSignInSucceeded() {
                Log.d("leaderboard", "signed in.");
                mIsGooglePlaySignedIn = true;
            }
            
            @Override
            public void onSignInFailed() {
                Log.d("leaderboard", "cannot sign in. why?");
            }
        };
        mGameHelper.setup(listener);
    }
    
    /**
     * Prepare the billing. Connect to the google play store and query the inventory of the known skus.
     */
    private void prepareForBilling() {
        String pubke = getPubke();
        
        mHelper = new IabHelper(activity, pubke);
        mHelper.enableDebugLogging(true);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d("billing", "Setup finished.");
                
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.e("billing", result.toString());
                    return;
                }
                
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null)
                    return;
                
                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d("billing", "Setup successful. Querying inventory.");
                mSetupBillingSuccessfull = true;
                
                List<String> additionalSkuList = new ArrayList<String>();
                additionalSkuList.add(SKU_ADFREE);
                additionalSkuList.add(SKU_LIFE);
                additionalSkuList.add(SKU_LEAF1);
                additionalSkuList.add(SKU_LEAF2);
                mHelper.queryInventoryAsync(true, additionalSkuList, mGotInventoryListener);
            }
        });
    }
    
    /**
     * Sync the purchases stored in the shared preferences with the ones reported by the play store. Without the play
     * store, the skus are built from the stored purchases only.
     * 
     * @param load_from_sd
     *            True, if the inventory has been loaded from the play store.
     */
    private void loadSavedPurchase(boolean load_from_sd) {
        Date today = new Date();
        if (load_from_sd) {
            boolean ok = checkPurchase(SKU_ADFREE, null);
            AvailableSkus sk = skus.get(0);
            if (!sk.bought & ok) {
                sk.setBought();
                mAdfree = true;
            }
            else if (!ok & sk.bought)
                hasBought(SKU_ADFREE, null);
            
            ok = checkPurchase(SKU_LIFE, today);
            sk = skus.get(1);
            if (!sk.bought & ok & !load_from_sd) {
                sk.setBought();
                mPurchaseLife = true;
            }
            else if (!ok & sk.bought) {
                if (!isExpired(new Date(sk.purchaseTime), today))
                    hasBought(SKU_LIFE, new Date(sk.purchaseTime));
                else {
                    tryConsume(sk);
                    sk.bought = false;
                    mPurchaseLife = false;
                }
            }
            
            ok = checkPurchase(SKU_LEAF1, today);
            sk = skus.get(2);
            if (!sk.bought & ok) {
                sk.setBought();
                mPurchaseLeaf1 = true;
            }
            else if (!ok & sk.bought) {
                if (!isExpired(new Date(sk.purchaseTime), today))
                    hasBought(SKU_LEAF1, new Date(sk.purchaseTime));
                else {
                    tryConsume(sk);
                    sk.bought = false;
                    mPurchaseLeaf1 = false;
                }
            }
            
            ok = checkPurchase(SKU_LEAF2, today);
            sk = skus.get(3);
            if (!sk.bought & ok) {
                sk.setBought();
                mPurchaseLeaf2 = true;
            }
            else if (!ok & sk.bought) {
                if (!isExpired(new Date(sk.purchaseTime), today))
                    hasBought(SKU_LEAF2, new Date(sk.purchaseTime));
                else {
                    tryConsume(sk);
                    sk.bought = false;
                    mPurchaseLeaf2 = false;
                }
            }
        }
        else {
            Date currentDate = new Date();
            AvailableSkus adf = new AvailableSkus(SKU_ADFREE);
            mAdfree = checkPurchase(SKU_ADFREE, null);
            if (mAdfree)
                adf.setBought();
            adf.setImage(R.drawable.buyads);
            skus.add(adf);
            
            AvailableSkus life = new AvailableSkus(SKU_LIFE);
            mPurchaseLife = checkPurchase(SKU_LIFE, currentDate);
            if (mPurchaseLife)
                life.setBought();
            life.setImage(R.drawable.buylife);
            skus.add(life);
            
            AvailableSkus leaf1 = new AvailableSkus(SKU_LEAF1);
            mPurchaseLeaf1 = checkPurchase(SKU_LEAF1, currentDate);
            if (mPurchaseLeaf1)
                leaf1.setBought();
            leaf1.setImage(R.drawable.buyleaf1);
            skus.add(leaf1);
            
            AvailableSkus leaf2 = new AvailableSkus(SKU_LEAF2);
            mPurchaseLeaf2 = checkPurchase(SKU_LEAF2, currentDate);
            if (mPurchaseLeaf2)
                leaf2.setBought();
            leaf2.setImage(R.drawable.buyleaf2);
            skus.add(leaf2);
        }
    }
    
    /**
     * Store the given sku as bought in the shared preferences, encoded with the token of the sku. No changes at all to
     * the in-app purchases are done here.
     */
    private void hasBought(String skuname, Date date) {
        String token = getToken(skuname);
        String devicenum = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (date != null)
            devicenum += date.getTime();
        String encodedstring = encode(devicenum, token);
        setStringFromSharedPref(SHAREDPREFNAME + skuname, encodedstring);
    }
    
    /**
     * Ensure that the saved sku belongs to this device and, if a date is given, that it is not expired.
     */
    private boolean checkPurchase(String skuname, Date date) {
        String token = getToken(skuname);
        String purch = getStringFromSharedPref(SHAREDPREFNAME + skuname);
        String devicenum = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        
        purch = decode(purch, token);
        if (purch.length() < devicenum.length())
            return false;
        
        boolean ok = purch.substring(0, devicenum.length()).equals(devicenum);
        if (date != null) {
            String expiryText = purch.substring(devicenum.length());
            long expiry = -1;
            try {
                expiry = Long.parseLong(expiryText);
            }
            catch (NumberFormatException exc) {
            }
            ok &= !isExpired(new Date(expiry), date);
        }
        return ok;
    }
    
    /**
     * Encode a given string with the given token.
     * 
     * @param purch
     *            Which string has to be encoded?
     * @param token
     *            Which token has been used to encode this string.
     * @return Encoded string.
     */
    private static String encode(String purch, String token) {
        return decode(purch, token); // symmetric.
    }
    
    /**
     * Decode a previously encoded string with the very same token given. This algorithm must be symmetric.
     * 
     * @param purch
     *            Which is the encoded string?
     * @param token
     *            Which key has been used to do the encoding?
     * @return The former unencoded string.
     */
    private static String decode(String purch, String token) {
        String res = "";
        int len = token.length();
        int flip = 1;
        for (int i = 0; i < purch.length(); ++i) {
            if (flip > 0) {
                res += (char) ((purch.charAt(i) ^ (token.charAt(i % len) + 0)));
            }
            else {
                res += (char) ((purch.charAt(i) ^ (token.charAt(i % len)) >> 2));
            }
            flip *= -1;
        }
        return res;
    }
    
    /**
     * Decode an array of character codes with the given token. Unlike the decoding above, the token is shifted left
     * on every second character.
     * 
     * @param list
     *            Which set of character codes needs to be decoded?
     * @param token
     *            Which token has been used to encode this set?
     * @return Decoded public key
     */
    private static String decode(int[] list, String token) {
        String res = "";
        int len = token.length();
        int flip = 1;
        for (int i = 0; i < list.length; ++i) {
            if (flip > 0) {
                res += (char) ((list[i] ^ (token.charAt(i % len)) << 2));
            }
            else {
                res += (char) ((list[i] ^ (token.charAt(i % len)) >> 2));
            }
            flip *= -1;
        }
        return res;
    }
    
    /**
     * Depending on the given sku, select the token to encode the stored bought purchase data.
     * 
     * @param sku
     *            Which sku is given here?
     * @return The token for the sku.
     */
    private String getToken(String sku) {
        String token = "";
        if (sku.equals(SKU_ADFREE))
            token = TOKEN1;
        else if (sku.equals(SKU_LIFE))
            token = TOKEN2;
        else if (sku.equals(SKU_LEAF1))
            token = TOKEN3;
        else if (sku.equals(SKU_LEAF2))
            token = TOKEN4;
        return token;
    }
    
    /**
     * Get the stored value from the SharedPreferences object.
     * 
     * @param key
     *            Which key is given to be read?
     * @return Found string for this key, else empty string.
     */
    private String getStringFromSharedPref(String key) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        String str = sharedPref.getString(key, "");
        return str;
    }
    
    /**
     * Set the stored value from the SharedPreferences object.
     * 
     * @param string
     *            Which key is given to be set?
     * @param encodedstring
     *            Which value must be stored in the created or replaced entry?
     */
    private void setStringFromSharedPref(String string, String encodedstring) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(string, encodedstring);
        editor.commit();
    }
    
    private boolean isExpired(Date date, Date today) {
        if (date.getTime() + 1061832704L < today.getTime())
            return true;
        return false;
    }
    
    /**
     * Try to consume the given sku.
     * 
     * @param sk
     *            Which sku should be consumed? Its purchase is taken from the inventory received from google play.
     */
    private void tryConsume(AvailableSkus sk) {
        Purchase purchase = receivedInventory.getPurchase(sk.sku);
        if (purchase != null && verifyDeveloperPayload(purchase)) {
            mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    Log.v("billing", "SKU purchased: " + purchase.getSku());
                }
            });
        }
    }
    
    /**
     * Check the developer payload contained within the given purchase.
     * 
     * @param p
     *            Which purchase should be validated?
     * @return Always true, the payload is not validated.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }
    
    /**
     * Decode the public key of this application used for the in-app billing.
     * 
     * @return The public key.
     */
    private static String getPubke() {
        String res = decode(new int[] {
                
        }, "");
        return res;
    }
    
    /**
     * Receive the results from an in-app purchase.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("bulling", "Purchase finished: " + result + ", purchase: " + purchase);
            
            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
                return;
            
            if (result.isFailure())
                purchaseResult("", false, null);
            else if (!verifyDeveloperPayload(purchase)) {
                purchaseResult("Error purchasing. Authenticity verification failed.", false, null);
            }
            else {
                Log.d("billing", "Purchase successful.");
                Log.d("billing", "" + purchase.getSku());
                purchaseResult(purchase.getSku(), true, purchase);
            }
        }
    };
    
    /**
     * This method is called, when the result of the purchase is clear. It returns the success and the sku, too.
     * 
     * @param sku
     *            Which sku had been given for purchasing?
     * @param succeeded
     *            Has the transaction succeeded && was there no obvious error?
     * @param purchase
     *            The result of the transaction.
     */
    private void purchaseResult(String sku, boolean succeeded, Purchase purchase) {
        AvailableSkus sk = null;
        if (succeeded) {
            if (sku.equals(SKU_ADFREE)) {
                mAdfree = true;
                skus.get(0).setBought();
                sk = skus.get(0);
                hasBought(sku, null);
            }
            else if (sku.equals(SKU_LIFE)) {
                mPurchaseLife = true;
                skus.get(1).setBought();
                sk = skus.get(1);
                hasBought(sku, new Date());
            }
            else if (sku.equals(SKU_LEAF1)) {
                mPurchaseLeaf1 = true;
                skus.get(2).setBought();
                sk = skus.get(2);
                hasBought(sku, new Date());
            }
            else if (sku.equals(SKU_LEAF2)) {
                mPurchaseLeaf2 = true;
                skus.get(3).setBought();
                sk = skus.get(3);
                hasBought(sku, new Date());
            }
        }
        ((GameActivity) activity).hasPurchased(sku, succeeded, purchase, sk);
    }
    
    /**
     * Handle the results from the intent purchase call. Here the purchase comes in in ok or not.
     * 
     * @param requestCode
     *            What request is given in here?
     * @param resultCode
     *            What was the result?
     * @param data
     *            Further data to this call.
     * @return Did this code fit?
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return (mHelper != null) && mHelper.handleActivityResult(requestCode, resultCode, data);
    }
    
    /***************************************
     * Methods used for the leaderboard
     **************************************/
    
    public void loadHighscore() {
        if (mIsGooglePlaySignedIn) {
            activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                    mGameHelper.getApiClient(), LEADERBOARD_ID), 0);
        }
        else
            connectToGooglePlay();
    }
    
    public void saveHighscore(float highscore) {
        if (mIsGooglePlaySignedIn) {
            Games.Leaderboards.submitScore(mGameHelper.getApiClient(), LEADERBOARD_ID, (int) highscore);
        }
    }
    
    public void start() {
        mGameHelper.onStart(activity);
    }
    
    public void stop() {
        mGameHelper.onStop();
    }
    
    public void onActivityResult(int request, int response, Intent data) {
        mGameHelper.onActivityResult(request, response, data);
    }
    
    /**
     * Connect to GooglePlay by starting a user initiated sign in on the UI thread.
     */
    public void connectToGooglePlay() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGameHelper.beginUserInitiatedSignIn();
            }
        });
    }
    
    /**
     * Try to buy an item
     * 
     * @param item
     *            The item to buy
     */
    public void buy(AvailableSkus item) {
        String payload = "";
        if (mHelper != null && mSetupBillingSuccessfull)
            mHelper.launchPurchaseFlow(activity, item.sku, RC_REQUEST, mPurchaseFinishedListener, payload);
    }
    
    public void dummyBuy(AvailableSkus item) {
        purchaseResult(item.sku, true, null);
    }
    
    /**
     * Helper class to make elegant lookups for the skus.
     */
    public static class AvailableSkus {
        
        /** The title of the sku */
        public String title = "Google Play Services not available";
        
        /** The detailed description of the sku */
        public String description = "";
        
        /** The product identifier */
        public String sku = "skuid";
        
        /** The type of the sku */
        public String type = "type";
        
        /** The price in the store */
        public String price = "";
        
        /** Is this sku bought? */
        public boolean bought;
        
        /** The resource id of the image to show. */
        public int image;
        
        public long purchaseTime;
        
        public String token;
        
        /**
         * @param sd
         *            The SkuDetails object from the inventory
         */
        public AvailableSkus(SkuDetails sd) {
            if (sd != null) {
                this.sku = sd.getSku();
                this.type = sd.getType();
                this.price = sd.getPrice();
                this.title = sd.getTitle();
                this.description = sd.getDescription();
            }
            this.image = -1;
            this.bought = false;
            this.token = "";
        }
        
        public AvailableSkus(String sku) {
            if (sku != null) {
                this.sku = sku;
            }
            this.image = -1;
            this.bought = false;
            this.token = "";
        }
        
        public void setBought() {
            bought = true;
        }
        
        public void setImage(int image) {
            this.image = image;
        }
    }
    
    /* QueryInventoryFinished-Event handler */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            receivedInventory = inventory;
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null)
                return;
            
            // Is it a failure?
            if (result.isFailure()) {
                mSetupBillingSuccessfull = false;
                Log.d("billing", "Failed to query inventory: " + result);
                return;
            }
            
            AvailableSkus sk = new AvailableSkus(inventory.getSkuDetails(SKU_ADFREE));
            Purchase adfreePurchase = inventory.getPurchase(SKU_ADFREE);
            mAdfree = (adfreePurchase != null && verifyDeveloperPayload(adfreePurchase));
            Log.d("billing", "User is " + (mAdfree ? "AD FREE" : "NOT AD FREE"));
            if (mAdfree)
                sk.setBought();
            sk.setImage(R.drawable.buyads);
            skus.add(sk);

            sk = new AvailableSkus(inventory.getSkuDetails(SKU_LIFE));
            Purchase lifePurchase = inventory.getPurchase(SKU_LIFE);
            mPurchaseLife = (lifePurchase != null && verifyDeveloperPayload(lifePurchase));
            Log.d("billing", "User is " + (mPurchaseLife ? "PURCHASED LIFE" : "NOT PURCHASED LIFE"));
            if (mPurchaseLife) {
                sk.setBought();
                sk.purchaseTime = lifePurchase.getPurchaseTime();
                sk.token = lifePurchase.getToken();
            }
            sk.setImage(R.drawable.buylife);
            skus.add(sk);

            sk = new AvailableSkus(inventory.getSkuDetails(SKU_LEAF1));
            Purchase leaf1Purchase = inventory.getPurchase(SKU_LEAF1);
            mPurchaseLeaf1 = (leaf1Purchase != null && verifyDeveloperPayload(leaf1Purchase));
            Log.d("billing", "User is " + (mPurchaseLeaf1 ? "PURCHASED LEAF1" : "NOT PURCHASED LEAF1"));
            if (mPurchaseLeaf1) {
                sk.setBought();
                sk.purchaseTime = leaf1Purchase.getPurchaseTime();
                sk.token = leaf1Purchase.getToken();
            }
            sk.setImage(R.drawable.buyleaf1);
            skus.add(sk);

            sk = new AvailableSkus(inventory.getSkuDetails(SKU_LEAF2));
            Purchase leaf2Purchase = inventory.getPurchase(SKU_LEAF2);
            mPurchaseLeaf2 = (leaf2Purchase != null && verifyDeveloperPayload(leaf2Purchase));
            Log.d("billing", "User is " + (mPurchaseLeaf2 ? "PURCHASED LEAF2" : "NOT PURCHASED LEAF2"));
            if (mPurchaseLeaf2) {
                sk.setBought();
                sk.purchaseTime = leaf2Purchase.getPurchaseTime();
                sk.token = leaf2Purchase.getToken();
            }
            sk.setImage(R.drawable.buyleaf2);
            skus.add(sk);

            mGooglePlayServiceLoaded = true;
            loadSavedPurchase(true);
        }
    };
    
    /**
     * Open a tweet with the given score and report it to google analytics.
     */
    public void sendTweet(float score) {
        GoogleAnalyticsManager.getInstance().reportTwitter(score);
        String shout = activity.getString(R.string.twitter_shoutstring1) + " " + (int) score + " "
                + activity.getString(R.string.twitter_shoutstring2);
        String tweetUrl = "https://twitter.com/intent/tweet?text=" + shout;
        Uri uri = Uri.parse(tweetUrl);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
