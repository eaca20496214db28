/*
 * Runs a three-reel slot game that pays credits into a Firebase wallet and shows ads between
 * spins. onCreate reads the ad network choice and unit IDs from the launching intent and sets up
 * AdMob or Facebook units, plus Unity and StartApp in every case. It also checks automatic time
 * and today's coin total against a daily limit, closing the screen if either check fails. A play
 * tap runs spinSelected, then delaySpin repeatedly, then gameResults, which routes to the win,
 * almost or loss handler. The spintime tap counter decides when an interstitial appears, and the
 * adcount, coin_int and walletcoin values are kept in step with Firebase nodes under the current
 * user.
 */
package com.BellaNia.EarnCash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Calendar;
import java.util.Random;

/**
 * Activity holding all game state in fields, so counters such as winCount, spintime and
 * withoutadtime live only as long as this activity instance.
 */
public class TaskThree extends AppCompatActivity {


    /**
     * The three reels, repainted by slotSelect on every animation frame.
     */
    private ImageView slotImageView1, slotImageView2, slotImageView3;
    private TextView gameTextView;
    private TextView winsTextView;
    private TextView lossTextView;
    private TextView winCountTextView;
    private TextView lossCountTextView;
    /**
     * Start at -1, which matches none of slotSelect's branches; spinSelected assigns all three
     * before they are first displayed.
     */
    private int slotSelection1 = -1;
    private int slotSelection2 = -1;
    private int slotSelection3 = -1;
    private final String TAG = TaskThree.class.getSimpleName();
    /**
     * One generator per reel; each draw is nextInt(5), giving a symbol index from 0 to 4.
     */
    private Random r1 = new Random();
    private Random r2 = new Random();
    private Random r3 = new Random();
    /**
     * Session counters shown on screen; lossCount is increased by both a full loss and an "almost"
     * result.
     */
    private int winCount = 0;
    private int lossCount = 0;
    /**
     * loseSound and tieSound are created from the same raw resource; startsound loops the spin
     * audio and is rewound after each spin.
     */
    private MediaPlayer winSound, loseSound, tieSound, startsound;
    StartAppAd startAppAd, startAppAdvideo;
    com.google.android.gms.ads.AdView myad,myad2;
    AdView fbadview;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    InterstitialAd fbinterstitialAd;
    /**
     * limitcoin comes from Appsetting/dailycoin; coin_int is today's credited total, loaded in
     * check_if_exhausted and raised in rewards.
     */
    int limitcoin = 0, coin_int = 0;
    ImageButton playbuttom;
    TextView walletTv,pointsbttn;
    /**
     * adType picks the banner and interstitial branch in onCreate: "admob" or "facebook"; any
     * other value sets up neither, while Unity and StartApp are still initialised.
     */
    String adType,bannerId,interstitialId,rewardId;

    /**
     * Passed as the test flag to UnityAds.initialize.
     */
    private  Boolean testMode = false;
    /**
     * Placement checked first with UnityAds.isReady before the default placement is tried.
     */
    private String placementId = "interstitial";

    /**
     * Counts claimed wins in this activity instance; from the third claim onward, rewards sets the
     * payout to 0 before crediting.
     */
    int withoutadtime =0;

    private int almostCount = 0;
    /**
     * verification alternates between 1 and 0 on each win to decide whether the claim box is
     * prefilled; reward starts at 500 but randomcoin replaces it before each win dialog; adcount
     * mirrors the Firebase adcount node; spintime counts accepted play taps.
     */
    int verification =1,reward=500,adcount =0,spintime =0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_task_three);

        // StartApp must be initialised before the StartAppAd objects are built further down.
        StartAppSDK.init(this,getString(R.string.startappid), false);

        //pass IDs from mainactivty here..

        adType = getIntent().getStringExtra("adtype");
        // These IDs are forwarded unchanged to MainDrawerActivity in onBackPressed.
        bannerId= getIntent().getStringExtra("bannerId");
        interstitialId= getIntent().getStringExtra("interstitialId");
        rewardId= getIntent().getStringExtra("rewardId");

        // The AdMob interstitial's onAdLoaded makes this button visible, so its starting
        // visibility comes from the layout.
        playbuttom =findViewById(R.id.button);

        walletTv= findViewById(R.id.coins);

        ImageButton info = findViewById(R.id.info);

        // Opens the about dialog; its button only dismisses it.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog adialog = new Dialog(TaskThree.this);
                adialog.setContentView(R.layout.about);
                Button button = adialog.findViewById(R.id.coolbutton);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adialog.dismiss();
                    }

                });
                adialog.show();
                adialog.setCancelable(true);
            }
        });


        // updateAdCount attaches a lasting listener, and checkTimeZone calls updateLimit when the
        // time is automatic. The direct updateLimit call below means two single reads of dailycoin
        // run in that case, each ending in check_if_exhausted.
        updateAdCount();
        checkTimeZone();
        updateLimit();
        myad = findViewById(R.id.adView);
         // AdMob branch: banner plus one reusable interstitial whose listener shows the play
         // button, blocks the screen on network errors and counts closed ads.
         if(adType.equals("admob")) {
             // The banner ID is the second argument passed to MobileAds.initialize here.
             MobileAds.initialize(this, bannerId);
             AdRequest adRequest = new AdRequest.Builder().build();
             myad.loadAd(adRequest);


             interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
             interstitialAd.setAdUnitId(interstitialId);
             final AdRequest adRequest2 = new AdRequest.Builder().build();
             // Loading starts before the listener is attached; the listener still handles the
             // result, which arrives asynchronously.
             interstitialAd.loadAd(adRequest2);

             interstitialAd.setAdListener(new AdListener() {
                 @Override
                 public void onAdLoaded() {
                     super.onAdLoaded();
                     playbuttom.setVisibility(View.VISIBLE);
                 }

                 @Override
                 public void onAdFailedToLoad(int i) {
                     super.onAdFailedToLoad(i);
                     // Only the network error code triggers the blocking dialog; other failure
                     // codes are ignored and the play button keeps its layout visibility.
                     if (i == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                         final AlertDialog.Builder builder = new AlertDialog.Builder(TaskThree.this);
                         builder.setTitle("Warning!");
                         builder.setCancelable(false);
                         builder.setIcon(R.drawable.ic_warning_black_24dp);
                         builder.setMessage("We have detected ad Blocker, Please disable that to play. ").setPositiveButton("Ok, I understand", new DialogInterface.OnClickListener() {
                             @Override
                             public void onClick(DialogInterface dialog, int which) {
                                 dialog.dismiss();
                                 // Closing the dialog ends this activity, so the user cannot play
                                 // without ads loading.
                                 finish();
                             }
                         });
                         builder.show();
                     }
                 }

                 @Override
                 public void onAdClosed() {
                     super.onAdClosed();
                     // Writes adcount + 1 as a string; the field itself changes only when
                     // updateAdCount's listener sees the new value, so each close adds one to the
                     // last value synced from the server.
                     String userid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                     DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Users").child(userid).child("adcount");
                     databaseReference.setValue(String.valueOf(adcount + 1));
                     // Reloads with the same request so an ad is ready for the next spintime == 2
                     // check.
                     interstitialAd.loadAd(adRequest2);

                 }


             });




         }else if (adType.equals("facebook"))
        {
            // The Facebook banner is created in code and added to banner_container, not declared
            // in the layout.
            fbadview = new AdView(this,bannerId, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(fbadview);
            fbadview.loadAd();

         fbinterstitialAd = new InterstitialAd(this, interstitialId);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Facebook ads are counted when displayed, unlike AdMob, which counts on close.
                String userid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Users").child(userid).child("adcount");
                databaseReference.setValue(String.valueOf(adcount + 1));
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                fbinterstitialAd.loadAd();
                // A new ad is loaded after each dismissal so the next show can find one loaded.
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
         fbinterstitialAd.setAdListener(interstitialAdListener);

        // Load a new interstitial ad
         fbinterstitialAd.loadAd();
        }


        // Unity is initialised whatever adType is, because userAlmostGame falls back to it.
        UnityAdsListener listener = new UnityAdsListener();
        UnityAds.initialize(this,getString(R.string.unity_game_id), listener,testMode);


        // Records consent as granted with the current time as its timestamp.
        StartAppSDK.setUserConsent (this, "pas", System.currentTimeMillis(), true);
        startAppAd = new StartAppAd(this);
        startAppAdvideo =new StartAppAd(this);




        // StartApp's AUTOMATIC ad serves as a fallback in userAlmostGame; any load failure shows a
        // non-cancelable dialog that finishes the activity, for every adType.
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {


            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

            }

            // Runs for every StartApp load failure, with no check of the cause.
            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(TaskThree.this);
                builder.setTitle(" Ad-blocker Detected");
                builder.setCancelable(false);
                builder.setIcon(R.drawable.ic_warning_black_24dp);
                builder.setMessage("We have detected ad Blocker, Please disable Adblocker to play the game. ").setPositiveButton("Ok, I understand", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.show();

            }

        });

        //initialize the slot spinning images
        slotImageView1 = (ImageView) findViewById(R.id.slotImageView1);
        // Casts are kept from older findViewById signatures; they do nothing on current generic
        // versions.
        slotImageView2 = (ImageView) findViewById(R.id.slotImageView2);
        slotImageView3 = (ImageView) findViewById(R.id.slotImageView3);
        gameTextView = (TextView) findViewById(R.id.gameTextView);
        winsTextView=  (TextView) findViewById(R.id.winsTextView);
        pointsbttn = (TextView) findViewById(R.id.pointbtn);
        lossTextView =  (TextView) findViewById(R.id.lossTextView);
        winCountTextView = (TextView) findViewById(R.id.winCountTextView);
        lossCountTextView = (TextView) findViewById(R.id.lossCountTextView);

        // Starts the live wallet display before the game text is set up.
        UpdateData();

        gameTextView.setText(getString(R.string.spin_message));
        winCountTextView.setText(String.valueOf(winCount));
        lossCountTextView.setText(String.valueOf(lossCount));
        // Initial faces before any spin, matching indices 0, 1 and 3 in slotSelect.
        slotImageView1.setImageResource(R.mipmap.cherry);
        slotImageView2.setImageResource(R.mipmap.goldbars);
        slotImageView3.setImageResource(R.mipmap.goldstar);
        // Sound players are created once and reused; start on a player that has finished replays
        // it from the beginning.
        winSound=  MediaPlayer.create(this,R.raw.win);
        loseSound=MediaPlayer.create(this,R.raw.chuckle);
        tieSound=MediaPlayer.create(this,R.raw.chuckle);
        startsound=MediaPlayer.create(this,R.raw.casinorunning);

        //Playbutton start

        playbuttom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                // Offline taps return early, so they neither count toward spintime
                                // nor disable the button.
                                if(!isConnected(TaskThree.this)){

                                    Toast.makeText(TaskThree.this, "No internet connection, Please turn on Internet to Play ", Toast.LENGTH_LONG).show();

                                    return;
                                }

                // spintime is checked against 2 in the loss and almost handlers to decide when an
                // interstitial shows.
                spintime++;
                //disable spin button untill game logic is complete
                playbuttom.setEnabled(false);


                // Control stays asynchronous from here: the result arrives about two seconds later
                // through delaySpin's Handler callbacks.
                spinSelected();

            }

        });


    }


    //delay in spinning process.
    public void delaySpin(final int i) {
        // Each call posts one frame 100 ms ahead and recurses with i - 1 until the count reaches
        // 0. For example, delaySpin(20) runs frames with timesTracker 19 down to 0, giving 20
        // frames about 2 seconds apart in total, and the last frame's values decide the result.
        Handler handler = new Handler();
        final int timesTracker = i-1;
        handler.postDelayed(new Runnable() {
            public void run() {

                // Fresh draws on every frame; only the values from the final frame reach
                // gameResults.
                slotSelection1 = r1.nextInt(5);
                slotSelection2 = r2.nextInt(5);
                slotSelection3 = r3.nextInt(5);
                slotSelect(slotSelection1,slotSelection2,slotSelection3);

                if (timesTracker != 0) {
                    delaySpin(timesTracker);
                } else {
                    // Pausing and seeking to 0 rewinds the spin sound so the next spinSelected
                    // starts it from the top.
                    if (startsound.isPlaying()){
                        startsound.pause();
                        startsound.seekTo(0);
                    }

                    gameResults(slotSelection1,slotSelection2,slotSelection3);
                }
            }
        }, 100L);
    }



    // Here is the actual spin
    public void spinSelected() {


        // The initial draw is shown at once, so the reels change on the tap itself before the
        // delayed frames begin.
        startsound.start();
        slotSelection1 = r1.nextInt(5);
        slotSelection2 = r2.nextInt(5);
        slotSelection3 = r3.nextInt(5);


        //call the function to display images
        slotSelect(slotSelection1,slotSelection2,slotSelection3);


        // 20 delayed frames after this first one.
        delaySpin(20);

    }




    ////results logic.

    public void gameResults(int s1, int s2, int s3) {

        // With 5 symbols per reel there are 125 outcomes: 5 are all equal (a win), 5·4·3 = 60 are
        // all different (a loss), and the remaining 60 have exactly two equal (almost).
        if (s1 == s2 && s2 == s3){

            if (startsound.isPlaying()){
                startsound.pause();
                startsound.seekTo(0);
            }
            // The reward dialog is built before the win text and counter update.
            rewards();

            userWonGame();

        }        // lose game
        else if (s1 != s2 && s1 !=s3 && s2 != s3 ){

            if (startsound.isPlaying()){
                startsound.pause();
                startsound.seekTo(0);
            }
            userLostGame();
        }

        else{
            if (startsound.isPlaying()){
                startsound.pause();
                startsound.seekTo(0);
            }
            userAlmostGame();         // Almost game
        }
        //enable spin button after game logic is complete
        playbuttom.setEnabled(true);
    }

    private void userWonGame(){
        gameTextView.setText(getString(R.string.win_message) );
        winSound.start();               //play sound file for winning event

        winCount++;
        winCountTextView.setText(String.valueOf(winCount));
    }

    /**
     * Handles the two-of-a-kind case: counts it as a loss and, on the second tap, tries ad sources
     * in order: AdMob, Facebook, Unity placement, Unity default, then StartApp.
     */
    private void userAlmostGame(){
        gameTextView.setText(getString(R.string.almost_message));
        tieSound.start();                   //play sound file for "so close"
        almostCount++;

        lossCount++;
        lossCountTextView.setText(String.valueOf(lossCount));
            // Only the AdMob branch resets spintime after showing. With any other source, spintime
            // stays at 2; the next tap makes it 3, and the spintime > 2 branch resets it to 0 if
            // that spin is a loss or almost.
            if(adType.equals("admob") && spintime ==2 && interstitialAd.isLoaded()) {



                interstitialAd.show();
                spintime = 0;
            }else if(adType.equals("facebook") && spintime ==2 && fbinterstitialAd.isAdLoaded())
            {
                fbinterstitialAd.show();

            } else if(UnityAds.isReady(placementId) && spintime == 2 )
            { UnityAds.show(this);
            } else if(UnityAds.isReady() && spintime == 2 )
            { UnityAds.show(this); }

            else  if(spintime ==2 && startAppAd.isReady()){
                startAppAd.showAd();
        // StartApp has no close listener here, so adcount + 1 is written right after showAd.
        String userid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Users").child(userid).child("adcount");
        databaseReference.setValue(String.valueOf(adcount + 1));

            } else if(UnityAds.isReady(placementId) && spintime == 2 )
            { UnityAds.show(this);
        } else if(UnityAds.isReady() && spintime == 2 )
         { UnityAds.show(this); }

            else if(spintime > 2 ){
                spintime =0;

            }



    }

    /**
     * A full loss tries only AdMob or Facebook at spintime == 2 and never resets spintime when an
     * ad shows; it clears spintime only once it is above 2.
     */
    private void userLostGame(){
        gameTextView.setText(getString(R.string.lose_message));
        loseSound.start();                              //play sound for loosing game
        lossCount++;
        lossCountTextView.setText(String.valueOf(lossCount));

        // Wins never touch spintime, so after a win at 3 it keeps rising until a loss or almost
        // resets it.
        if(spintime ==2  && adType.equals("admob") && interstitialAd.isLoaded()) {

            interstitialAd.show();

        }else if(adType.equals("facebook") && spintime ==2 && fbinterstitialAd.isAdLoaded())
        {
            fbinterstitialAd.show();

        }else  if(spintime > 2 ){
            spintime =0;
        }




    }








    //Show the image for each slot...

    public  void slotSelect(int selection1,int selection2,int selection3 ){
        // Index to symbol: 0 cherry, 1 goldbars, 2 goldenbell, 3 goldstar, 4 lucky7. Any other
        // value leaves that reel's image unchanged.
        if (selection1 == 0){
            slotImageView1.setImageResource(R.mipmap.cherry);
        }
        if (selection1 == 1) {
            slotImageView1.setImageResource(R.mipmap.goldbars);
        }
        if (selection1 == 2) {
            slotImageView1.setImageResource(R.mipmap.goldenbell);
        }
        if (selection1 == 3) {
            slotImageView1.setImageResource(R.mipmap.goldstar);
        }
        if (selection1 == 4) {
            slotImageView1.setImageResource(R.mipmap.lucky7);
        }
        if (selection2 == 0) {
            slotImageView2.setImageResource(R.mipmap.cherry);
        }
        if (selection2 == 1) {
            slotImageView2.setImageResource(R.mipmap.goldbars);
        }
        if (selection2 == 2) {
            slotImageView2.setImageResource(R.mipmap.goldenbell);
        }

        if (selection2 == 3) {
            slotImageView2.setImageResource(R.mipmap.goldstar);
        }
        if (selection2 == 4) {
            slotImageView2.setImageResource(R.mipmap.lucky7);

        }
        if (selection3 == 0) {
            slotImageView3.setImageResource(R.mipmap.cherry);
        }
        if (selection3 == 1) {
            slotImageView3.setImageResource(R.mipmap.goldbars);
        }

        if (selection3 == 2) {

            slotImageView3.setImageResource(R.mipmap.goldenbell);
        }

        if (selection3 == 3) {
            slotImageView3.setImageResource(R.mipmap.goldstar);
        }
        if (selection3 == 4) {
            slotImageView3.setImageResource(R.mipmap.lucky7);
        }

    }


    /**
     * Shows a collect dialog for the current reward; on Collect it adds the reward to walletcoin
     * with a read, add and write sequence, updates pointsbttn, and then shows a loaded AdMob
     * interstitial.
     */
    public void rewardsing(){

        final AlertDialog.Builder builder = new AlertDialog.Builder(TaskThree.this);
        builder.setTitle("Collect Credits..");

        builder.setMessage(String.valueOf(reward)+" Credits");
        builder.setCancelable(false);


        builder.setIcon(R.mipmap.coin);
        builder.setPositiveButton("Collect", new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {


                // With no signed-in user, the button only closes the dialog and nothing is
                // credited.
                if(FirebaseAuth.getInstance().getCurrentUser() !=null){
                    final ProgressDialog mDialog = new ProgressDialog(TaskThree.this);
                    mDialog.setMessage("Please wait..");
                    mDialog.getActionBar();
                    mDialog.setCancelable(false);
                    mDialog.show();
                    String  userid= FirebaseAuth.getInstance().getCurrentUser().getUid();
                    final DatabaseReference databaseReference= FirebaseDatabase.getInstance().getReference("Users").child(userid).child("walletcoin");
                    databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            // walletcoin is stored as a decimal string, so it is parsed, added to
                            // and written back as a string.
                            String wcoin = dataSnapshot.getValue(String.class);
                            Integer ncoin = Integer.parseInt(wcoin) + reward;
                            databaseReference.setValue(String.valueOf(ncoin));
                            pointsbttn.setText(String.valueOf(ncoin));
                            mDialog.cancel();
                            Toast.makeText(TaskThree.this, "Rewards added", Toast.LENGTH_SHORT).show();
                            // Runs after the credit is written, so showing the ad does not delay
                            // the wallet update.
                            if(interstitialAd.isLoaded()){
                                interstitialAd.show();

                            }


                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            Toast.makeText(TaskThree.this, "Error", Toast.LENGTH_SHORT).show();
                            mDialog.cancel();
                        }
                    });

                }

                }

        });

        builder.show();

    }


    /**
     * A lasting listener: it fires once with the current wallet and again on every change,
     * including the credits written by rewards and rewardsing.
     */
    public void UpdateData(){
        if(FirebaseAuth.getInstance().getCurrentUser() !=null){
            String  userid=  FirebaseAuth.getInstance().getCurrentUser().getUid();
            DatabaseReference databaseReference= FirebaseDatabase.getInstance().getReference("Users").child(userid).child("walletcoin");
            // walletTv shows the raw string read from the node.
            databaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    String wcoin = dataSnapshot.getValue(String.class);
                    walletTv.setText(wcoin);

                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                    Toast.makeText(TaskThree.this, "Error", Toast.LENGTH_SHORT).show(); }
            });

        }



    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity; the drawer screen is then started again with
        // the same ad settings it passed in.
        Intent i = new Intent(this, MainDrawerActivity.class);

        i.putExtra("adtype",adType);
        i.putExtra("bannerId",bannerId);
        i.putExtra("interstitialId",interstitialId);
        i.putExtra("rewardId",rewardId);
        startActivity(i);




    }


    /**
     * Returns true only when there is an active network that is connected or connecting and either
     * the Wi-Fi or the mobile network reports the same; other transports return false.
     */
    public boolean isConnected(Context contexti) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) contexti.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            android.net.NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            android.net.NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting()))
                return true;
            else return false;
        } else
            return false;
    }


    public void randomcoin(){
        // nextInt(200) gives 0 to 199, so reward ranges from 200 to 399.
        reward = new Random().nextInt(200) + 200;
    }


    /**
     * Win dialog: draws a new reward, adds it to today's Coins node at once, then credits
     * walletcoin only after the user enters the exact amount.
     */
    public void rewards(){

        final Dialog builder = new Dialog(this);
        builder.setContentView(R.layout.aleartdialogfor);

        TextView title = builder.findViewById(R.id.title);
        Button claimbtn = builder.findViewById(R.id.claim);
        randomcoin();
        final TextView coin = builder.findViewById(R.id.coin);
        final EditText edReward = builder.findViewById(R.id.verifyReward);
        title.setText("You have Won");
        // The hint shows the exact number the claim check expects.
        edReward.setHint("Enter "+reward);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        //key of the form day_month_year (month is zero-based)
        String date_ = calendar.get(Calendar.DATE) + "_" + calendar.get(Calendar.MONTH)
                + "_" + calendar.get(Calendar.YEAR);

        // Same day_month_year key as check_if_exhausted; for example, day 5 of month index 2 gives
        // "5_2_" followed by the year.
        DatabaseReference rewardref = FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("Coins").child(date_);


        // Today's total rises when the dialog appears, not when it is claimed; coin_int is updated
        // in place and written as a string.
        rewardref.setValue(String.valueOf(coin_int += reward));

        // Alternates on each win: verification starts at 1, so the first win sets it to 0 and the
        // user must type the amount; the second win finds 0, prefills the box with a check icon
        // and sets it back to 1.
        if (verification == 0) {
            edReward.setText(""+reward);
            verification = 1;
            edReward.setCursorVisible(false);
            edReward.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_black_24dp, 0);
        } else {
            verification = 0;
        }

        coin.setText(String.valueOf(reward));


        claimbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The typed text must equal the reward's decimal string exactly; spaces or leading
                // zeros fail and show the error instead.
                if (edReward.getText().toString().equals(String.valueOf(reward))){

                    builder.dismiss();

                    // For example, claims 1 and 2 credit normally; on claim 3 withoutadtime
                    // becomes 3 and reward is set to 0, so the wallet write below adds nothing.
                    withoutadtime++;
                    if(withoutadtime > 2){
                        reward = 0;
                        Toast.makeText(TaskThree.this, "You are not eligible for rewards, Come back later ", Toast.LENGTH_SHORT).show();
                    }

                    final ProgressDialog mDialog = new ProgressDialog(TaskThree.this);
                    mDialog.setMessage("Please wait..");
                    mDialog.getActionBar();
                    mDialog.setCancelable(false);
                    mDialog.show();
                    String userid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Users").child(userid).child("walletcoin");
                    databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            String wcoin = dataSnapshot.getValue(String.class);
                            // Uses the field reward at callback time, which is already 0 when the
                            // limit above was hit.
                            Integer ncoin = Integer.parseInt(wcoin) + reward;
                            databaseReference.setValue(String.valueOf(ncoin));

                            // Cleared after crediting, so rewardsing would show 0 until the next
                            // randomcoin.
                            reward =0;
                            mDialog.cancel();
                            Toast.makeText(TaskThree.this, "Rewards added", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            Toast.makeText(TaskThree.this, "Error", Toast.LENGTH_SHORT).show();
                            mDialog.cancel();
                        }
                    });

                }else{
                    // A wrong entry keeps the dialog open with the expected amount as the error.
                    edReward.setError("Enter "+ reward);
                }

            }
        });


        builder.show();
        // Set after show; from then on the dialog can be closed only by a correct claim.
        builder.setCancelable(false);

    }


    /**
     * Keeps adcount in sync with the server; while the node does not exist, adcount stays at 0 and
     * ad writes store "1".
     */
    public  void  updateAdCount (){
        String userid =  FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Users").child(userid).child("adcount");
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    String adcounti = dataSnapshot.getValue(String.class);
                    adcount = Integer.parseInt(adcounti);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }


    /**
     * Reads the auto-time flag from Settings.Global on API 17 and later, and Settings.System
     * before that; a missing setting defaults to 0 and counts as not automatic.
     */
    public static boolean isTimeAutomatic(Context c) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        } else {
            return android.provider.Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }
    }

    /**
     * Runs from onCreate and onResume, so turning off automatic time and coming back shows the
     * blocking dialog.
     */
    public  void  checkTimeZone(){
        if(isTimeAutomatic(this)) {
          updateLimit();
        } else {

            final  AlertDialog.Builder builder = new AlertDialog.Builder(TaskThree.this);
            builder.setTitle("Warning!");
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_warning_black_24dp);
            builder.setMessage("We found your time zone is not automatic, Please set your time automatic to play").setPositiveButton("Ok, I understand", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();


                }
            });
            builder.show();
        }
    }



    public  void updateLimit(){
        // The daily limit is read once per call as an Integer; if the node is absent, limitcoin
        // stays at its previous value and no limit check runs.
        DatabaseReference reference= FirebaseDatabase.getInstance().getReference("Appsetting").child("dailycoin");
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){

                    limitcoin = dataSnapshot.getValue(Integer.class);
                    check_if_exhausted(limitcoin);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Loads today's credited total into coin_int and blocks play once it reaches the limit; a
     * missing node for today leaves coin_int as it was.
     */
    private void check_if_exhausted(final int limitcoin) {

        //get time
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        //key of the form day_month_year (month is zero-based)
        String date_ = calendar.get(Calendar.DATE) + "_" + calendar.get(Calendar.MONTH)
                + "_" + calendar.get(Calendar.YEAR);

        FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("Coins").child(date_).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {
                    String coin_ = dataSnapshot.getValue(String.class);

                    // Overwrites coin_int with the server value, which rewards then builds on.
                    coin_int = Integer.parseInt(coin_);

                    // The check uses >=, so reaching the limit exactly also blocks play, for
                    // example 600 credited against a limit of 600.
                    if (coin_int >= limitcoin) {

                        final  AlertDialog.Builder builder = new AlertDialog.Builder(TaskThree.this);
                        builder.setTitle("Warning!");
                        builder.setCancelable(false);
                        builder.setIcon(R.drawable.ic_warning_black_24dp);
                        builder.setMessage("You have exhausted daily coin limit").setPositiveButton("Ok, I understand,come back tomorrow", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        builder.show();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the auto-time check and, when it passes, re-reads the limit each time the screen
        // returns to the foreground.
        checkTimeZone();

    }


    /**
     * Only onUnityAdsFinish acts: it adds one to adcount on every finish, whatever the finish
     * state is.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {


        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
            // Counting happens here because userAlmostGame's Unity branches do not write adcount
            // themselves.
            String userid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Users").child(userid).child("adcount");
            databaseReference.setValue(String.valueOf(adcount + 1));
        }
    }



}
