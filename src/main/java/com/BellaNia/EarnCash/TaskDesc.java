/*
 * Shows a task description passed in the "desc" extra and, depending on the adtype extra, preloads
 * an AdMob or Facebook interstitial. On back press the ad is shown if it has loaded, and the
 * screen closes when the ad is dismissed. With no ad ready, or any other adtype, back press closes
 * the screen at once.
 */
package com.BellaNia.EarnCash;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class TaskDesc extends AppCompatActivity {

    WebView htmlWebView;
    private final String TAG = TaskListActivity.class.getSimpleName();
    TextView descriptionTv;
    String desc,adType,bannerId,interstitialId,rewardId;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    InterstitialAd fbinterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_desc);



        // The description text comes only from the launching intent's extra.
        desc=getIntent().getStringExtra("desc");

        descriptionTv=findViewById(R.id.description);

        descriptionTv.setText(desc);

        adType = getIntent().getStringExtra("adtype");
        bannerId = getIntent().getStringExtra("bannerId");
        interstitialId = getIntent().getStringExtra("interstitialId");
        rewardId = getIntent().getStringExtra("rewardId");


        // Comparing the literal against adType keeps a null adtype out of both branches, so back
        // press then simply finishes.
        if("admob".equals(adType))
        {
            interstitialAd=new com.google.android.gms.ads.InterstitialAd(this);
            interstitialAd.setAdUnitId(interstitialId);
            // Loading starts right away so the ad may be ready by the time back is pressed.
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // Closing the ad is what finishes the screen after a back press has shown it.
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
        else if("facebook".equals(adType))
        {
            fbinterstitialAd = new InterstitialAd(this,interstitialId);

            // Only dismissal does more than log: it finishes the screen, like the AdMob close
            // handler.
            InterstitialAdListener  interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    Log.e(TAG, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    finish();
                    fbinterstitialAd.loadAd();
                    Log.e(TAG, "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                }

                @Override
                public void onAdClicked(Ad ad) {

                    Log.d(TAG, "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                    Log.d(TAG, "Interstitial ad impression logged!");
                }
            };


            fbinterstitialAd.setAdListener(interstitialAdListener);
            fbinterstitialAd.loadAd();
        }

    }



    @Override
    public void onBackPressed() {

        // Each branch uses the ad object created in onCreate for the same adtype. A shown ad
        // closes the screen through its listener; otherwise finish is called directly.
        if("admob".equals(adType))
        {
            if(interstitialAd.isLoaded())
            {
               interstitialAd.show();
            }
            else
            {
                finish();
            }
        }
        else if ("facebook".equals(adType))
        {
            if(fbinterstitialAd.isAdLoaded())
            {
                fbinterstitialAd.show();
            }
            else
            {
                finish();
            }

        }
        else
        {
            finish();
        }

    }
}
