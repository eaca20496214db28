/*
 * Runs an addition quiz where each correct answer earns a random number of coins added to the
 * signed-in user's Firebase wallet, with interstitial ads shown between rewards. onCreate reads
 * the ad network settings from the launching Intent, wires the answer buttons and attaches
 * Firebase listeners that mirror the wallet, the ad count and today's coin total into fields and
 * views. A tap goes through checknUpdate, which advances adtime (the slot where the next answer
 * lands), then rewards(), which makes the player type the reward before crediting it and trying
 * AdMob, Facebook, Unity and StartApp ads in turn. The daily-limit, automatic-time and ad-load
 * checks can each close the screen through a dialog that calls finish(). Wallet and count values
 * are stored as decimal strings and parsed on each read-modify-write.
 */
package com.BellaNia.EarnCash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Calendar;
import java.util.Random;

public class PlayMaths extends AppCompatActivity {

    /**
     * Facebook interstitial, created only when adType is "facebook"; it stays null for every other
     * ad type.
     */
    InterstitialAd fbinterstitialAd;
    /**
     * AdMob interstitial, created only in the "admob" branch of onCreate.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    com.google.android.gms.ads.AdView myad;
    com.facebook.ads.AdView fbadview;
    /**
     * Ad unit ids copied from the launching Intent and passed back to MainDrawerActivity in
     * onBackPressed.
     */
    String bannerId, interstitialId, rewardId;
    String adType;
    private final String TAG = PlayMaths.class.getSimpleName();
    Button firstNumberBtn;
    Button secondNumberBtn, choiceBtn3, choiceBtn4, choiceBtn5, choiceBtn6;
    /**
     * The two addends shown on the first two buttons, each in 1..50.
     */
    int number1, number2;
    DatabaseReference user_id_child;
    String user_id;
    Dialog dialog;
    /**
     * result is the correct sum; reward is the coin amount for the current round, reset to 5..11
     * by randomcoin() and set to 0 after some credits; adtime picks which button holds the answer
     * and also gates interstitials in rewardsing().
     */
    int result, reward = 3, adtime = 1;
    StartAppAd startAppAd, startAppAdvideo;
    View parentlayout;
    /**
     * Toggled in rewards(); it starts at 1, so the first claim dialog is left empty and the second
     * is pre-filled.
     */
    int verification = 1;
    /**
     * limitcoin is the daily cap from Appsetting/dailycoin; coin_int is today's running total
     * under Users/<uid>/Coins/<date>; withoutadtime counts claims made when no ad was ready;
     * noadtim counts adtime cycles in rewardsing() and is reset when an AdMob interstitial closes.
     */
    int limitcoin = 0, coin_int = 0, withoutadtime = 0, noadtim = 0;
    /**
     * Passed to UnityAds.initialize as its test-mode flag.
     */
    private Boolean testMode = false;
    TextView walletcoinTv, pointsbttn;
    /**
     * Kept in step with Users/<uid>/adcount by the persistent listener in updateAdCount; each ad
     * callback writes adcount + 1.
     */
    int adcount = 0;
    /**
     * Unity placement tried first in rewards(), before falling back to any ready Unity placement.
     */
    private String placementId = "interstitial";
    Snackbar snackbar;
    Double dollar;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_maths);
        // The StartApp SDK is initialised before the StartAppAd objects below are created and
        // loaded.
        StartAppSDK.init(this, getString(R.string.startappid), false);
        // These four extras decide which ad network branch runs; onBackPressed forwards the same
        // four values.
        adType = getIntent().getStringExtra("adtype");
        bannerId = getIntent().getStringExtra("bannerId");
        interstitialId = getIntent().getStringExtra("interstitialId");
        rewardId = getIntent().getStringExtra("rewardId");



        DatabaseReference root = FirebaseDatabase.getInstance().getReference().child("Users");
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // The screen needs a signed-in user: getUid() is called directly on getCurrentUser(), and
        // user_id_child points at Users/<uid>.
        user_id = mAuth.getCurrentUser().getUid();
        user_id_child = root.child(user_id);

        firstNumberBtn = (Button) findViewById(R.id.var1);
        secondNumberBtn = (Button) findViewById(R.id.var2);
        choiceBtn3 = (Button) findViewById(R.id.var3);
        choiceBtn4 = (Button) findViewById(R.id.var4);
        choiceBtn5 = (Button) findViewById(R.id.var5);
        choiceBtn6 = (Button) findViewById(R.id.var6);
        walletcoinTv = (TextView) findViewById(R.id.coins);
        ImageButton info = (ImageButton) findViewById(R.id.info);
        // The info button opens the about layout in a dialog that closes only through its own
        // button or by cancelling.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog adialog = new Dialog(PlayMaths.this);
                adialog.setContentView(R.layout.about);
                Button ok = (Button) adialog.findViewById(R.id.coolbutton);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adialog.dismiss();
                    }
                });
                adialog.show();
                adialog.setCancelable(true);
            }
        });


        parentlayout = (View) findViewById(R.id.activity_mathss);

        // createRandom must run after the buttons are found above. randomcoin sets a starting
        // reward, and updateAdCount and updatecoin attach long-lived listeners. checkTimeZone also
        // calls updateLimit when automatic time is on, so the daily-limit check can run twice
        // here; each run shows the dialog only when today's total has reached the cap.
        createRandom();
        randomcoin();
        updateAdCount();
        updatecoin();
        checkTimeZone();
        updateLimit();


        /// Admob code////////////////////////////////////////////////
        pointsbttn = (TextView) findViewById(R.id.msgg1);


        // The AdMob path needs a non-null bannerId, while the Facebook path does not check it; any
        // other adType sets up neither a banner nor an interstitial from these two networks.
        if (bannerId != null && adType.equals("admob")) {
            myad = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);

            MobileAds.initialize(this, bannerId);

            AdRequest adRequest = new AdRequest.Builder().build();
            myad.loadAd(adRequest);

            interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            interstitialAd.setAdUnitId(interstitialId);

            // Loads the first interstitial; onAdClosed requests the next one so an ad is usually
            // ready for the following reward.
            interstitialAd.loadAd(new AdRequest.Builder().build());

            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Only failure code 2 opens the blocking dialog; any other failure code is
                    // ignored and play goes on.
                    if (i == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PlayMaths.this);
                        builder.setTitle("Warning!");
                        // A non-cancelable dialog can be closed only by its button, which also
                        // finishes the activity.
                        builder.setCancelable(false);
                        builder.setIcon(R.drawable.ic_warning_black_24dp);
                        builder.setMessage("We have detected ad Blocker, Please disable that to play. ")
                                .setPositiveButton("Ok, I understand", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                        builder.show();
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing an AdMob interstitial is what credits the reward on this path: it
                    // bumps adcount, resets noadtim, then reads, adds to and writes back
                    // walletcoin.
                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    String user_id = mAuth.getCurrentUser().getUid();
                    FirebaseDatabase.getInstance().getReference("Users").child(user_id)
                            .child("adcount").setValue(String.valueOf(adcount + 1));
                    noadtim = 0;
                    final ProgressDialog nDialog;
                    nDialog = new ProgressDialog(PlayMaths.this);
                    nDialog.setMessage("Please wait..");
                    nDialog.getActionBar();
                    nDialog.setCancelable(false);
                    nDialog.show();
                    final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(user_id).child("walletcoin");
                    mref.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // walletcoin must hold a decimal integer string. For example, "120"
                            // with reward 7 is written back as "127".
                            Integer value = Integer.parseInt(dataSnapshot.getValue(String.class));
                            value += reward;
                            mref.setValue(String.valueOf(value));
                            // reward is cleared after crediting, so a later credit in the same
                            // round adds 0 until randomcoin() runs again.
                            reward = 0;
                            nDialog.cancel();
                            Toast.makeText(PlayMaths.this, "Rewards added", Toast.LENGTH_SHORT).show();
                        }


                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Toast.makeText(PlayMaths.this, "Error", Toast.LENGTH_SHORT).show();
                            nDialog.cancel();
                        }
                    });

                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });

        } else if (adType.equals("facebook")) {
            // The Facebook banner is built in code and added to banner_container, not declared in
            // the layout.
            fbadview = new com.facebook.ads.AdView(this, bannerId, AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            // Add the ad view to your activity layout
            adContainer.addView(fbadview);

            // Request an ad
            fbadview.loadAd();

            fbinterstitialAd = new InterstitialAd(this, interstitialId);
            fbinterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                    // Interstitial displayed callback
                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    // On the Facebook path this listener only increments adcount; it makes no
                    // wallet write.
                    String user_id = mAuth.getCurrentUser().getUid();
                    FirebaseDatabase.getInstance().getReference("Users").child(user_id)
                            .child("adcount").setValue(String.valueOf(adcount + 1));
                    Log.e(TAG, "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    fbinterstitialAd.loadAd();
                    Log.e(TAG, "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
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
            });

            // load the interstitial ad.
            fbinterstitialAd.loadAd();

        }

        //////////Unity Ads////////////////////
       PlayMaths.UnityAdsListener unityAdsListener = new PlayMaths.UnityAdsListener();
        // The listener's onUnityAdsFinish credits the reward whenever a Unity ad shown from
        // rewards() ends.
        UnityAds.initialize(this, getString(R.string.unity_game_id), unityAdsListener, testMode);
        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                true);
        startAppAd = new StartAppAd(this);
        startAppAdvideo = new StartAppAd(this);
        // A StartApp load failure of any kind is treated as an ad blocker: the dialog is
        // non-cancelable and its button finishes the activity.
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PlayMaths.this);
                builder.setTitle(" Ad-blocker Detected");
                builder.setCancelable(false);
                builder.setIcon(R.drawable.ic_warning_black_24dp);
                builder.setMessage("We have detected ad Blocker, Please disable Adblocker to play the game. ")
                        .setPositiveButton("Ok, I understand", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.show();
            }
        });


        // Each choice button submits the integer it shows; the four listeners differ only in which
        // button they read.
        choiceBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int whatInside = Integer.parseInt(choiceBtn3.getText().toString());
                checknUpdate(whatInside);
            }
        });

        choiceBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int whatInside = Integer.parseInt(choiceBtn4.getText().toString());
                checknUpdate(whatInside);
            }
        });

        choiceBtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int whatInside = Integer.parseInt(choiceBtn5.getText().toString());
                checknUpdate(whatInside);
            }
        });


        choiceBtn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int whatInside = Integer.parseInt(choiceBtn6.getText().toString());
                checknUpdate(whatInside);
            }
        });


    }

    /**
     * When online, this builds a new question: two addends in 1..50 give a result in 2..100. The
     * result goes on one of the four choice buttons, picked by adtime, and the other three show
     * result ± 1 and result ± 3. Offline, only a toast appears and the buttons keep the previous
     * question.
     */
    public void createRandom() {
        if (isConnected(this)) {
            // nextInt(50) returns 0..49, so adding 1 gives 1..50.
            number1 = new Random().nextInt(50) + 1;
            number2 = new Random().nextInt(50) + 1;

            result = number1 + number2;

            firstNumberBtn.setText(String.valueOf(number1));
            secondNumberBtn.setText(String.valueOf(number2));

            for (int i = 2; i <= result / 2; ++i) {
                if (result % i == 0) {
                    break;
                } else
                    continue;
            }

            // the position of the correct answer rotates with adtime
            if (adtime == 2) {
                // Example: 12 + 30 gives result 42, so with adtime 2 the buttons read 6 = 42, 4 =
                // 39, 5 = 45 and 3 = 43. With result 2, result - 3 is -1, which Integer.parseInt
                // in the click handlers still accepts.
                choiceBtn6.setText(String.valueOf(result));
                choiceBtn4.setText(String.valueOf(result - 3));
                choiceBtn5.setText(String.valueOf(result + 3));
                choiceBtn3.setText(String.valueOf(result + 1));
            } else if (adtime == 3) {
                choiceBtn5.setText(String.valueOf(result));
                choiceBtn4.setText(String.valueOf(result - 3));
                choiceBtn3.setText(String.valueOf(result + 3));
                choiceBtn6.setText(String.valueOf(result - 1));
            } else if (adtime == 1) {
                // adtime starts at 1, so the first question puts the answer on choiceBtn4.
                choiceBtn4.setText(String.valueOf(result));
                choiceBtn5.setText(String.valueOf(result - 3));
                choiceBtn3.setText(String.valueOf(result + 3));
                choiceBtn6.setText(String.valueOf(result - 1));
            } else if (adtime == 4) {
                choiceBtn3.setText(String.valueOf(result));
                choiceBtn5.setText(String.valueOf(result - 3));
                choiceBtn4.setText(String.valueOf(result + 3));
                choiceBtn6.setText(String.valueOf(result - 1));
            } else {
                // Covers adtime 0, which rewardsing() can set, and any value above 4. Wrong
                // answers keep raising adtime, and only a correct answer resets it through
                // rewards(), so after answering wrong at 4 the value 5 lands here.
                choiceBtn6.setText(String.valueOf(result));
                choiceBtn5.setText(String.valueOf(result - 3));
                choiceBtn3.setText(String.valueOf(result + 3));
                choiceBtn4.setText(String.valueOf(result - 1));
            }
        } else
            Toast.makeText(this, "No internet connection, Please turn on internet to Play", Toast.LENGTH_SHORT).show();
    }

    public void checknUpdate(int whatInside) {
        // Incremented before the check, so the answer slot moves on after every answer, right or
        // wrong, and rewards() sees the new value.
        adtime++;
        if (whatInside == result) {
            snackbar = Snackbar.make(parentlayout, "Correct", Snackbar.LENGTH_LONG);
            View snackview = snackbar.getView();
            snackview.setBackgroundColor(Color.BLUE);
            snackbar.show();
            // rewards() must run before createRandom, because it wraps adtime back to 1 once it
            // passes 4 and the next question must be placed with the wrapped value.
            rewards();
            createRandom();

        } else {
            snackbar = Snackbar.make(parentlayout, "Oh no, Wrong", Snackbar.LENGTH_LONG);
            View snackview = snackbar.getView();
            snackview.setBackgroundColor(Color.RED);
            snackbar.show();
            createRandom();

        }
    }

    public void randomcoin() {
        // nextInt(7) returns 0..6, so the reward is 5..11 coins.
        reward = new Random().nextInt(7) + 5;
    }

    /**
     * Shows a "Collect Points" dialog with a fresh reward. Collect reads walletcoin, adds the
     * reward, and then either shows the AdMob interstitial when adtime is 3 and one is loaded, or,
     * once adtime is past 3, resets it to 0 and counts one more cycle in noadtim.
     */
    public void rewardsing() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PlayMaths.this);
        builder.setTitle("Collect Points");
        randomcoin();
        builder.setMessage(String.valueOf(reward) + " Points");
        builder.setCancelable(false);
        builder.setIcon(R.mipmap.coin);
        builder.setPositiveButton("Collect", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                if (mAuth.getCurrentUser() != null) {
                    final ProgressDialog nDialog;
                    nDialog = new ProgressDialog(PlayMaths.this);
                    nDialog.setMessage("Please wait..");
                    nDialog.getActionBar();
                    nDialog.setCancelable(false);
                    nDialog.show();
                    String user_id = mAuth.getCurrentUser().getUid();
                    final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(user_id).child("walletcoin");
                    mref.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            String coinss = dataSnapshot.getValue(String.class);
                            Integer value = Integer.parseInt(coinss);
                            // After three cycles counted in noadtim with no AdMob close to reset
                            // it, the reward is zeroed, so the write below adds 0 while still
                            // reporting "Rewards added".
                            if (noadtim > 2) {
                                reward = 0;
                                Toast.makeText(PlayMaths.this, "You are not eligible for rewards, Come back later ", Toast.LENGTH_SHORT).show();
                            }
                            value = value + reward;
                            mref.setValue(String.valueOf(value));
                            nDialog.cancel();
                            Toast.makeText(PlayMaths.this, "Rewards added", Toast.LENGTH_SHORT).show();


                            if (adtime == 3 && interstitialAd.isLoaded()) {
                                interstitialAd.show();


                            }
                            else if (adtime > 3) {
                                // Setting adtime to 0 sends the next question to the else branch
                                // of createRandom, with the answer on choiceBtn6.
                                adtime = 0;
                                noadtim++;
                            }
                        }



                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Toast.makeText(PlayMaths.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
        builder.show();
    }

    /**
     * Shows the claim dialog for a fresh reward and, before any claim, adds that reward to today's
     * total. The player must type the exact amount; on a match the dialog closes and the first ad
     * source that is ready is used, falling back to a direct wallet credit when none is ready.
     */
    public void rewards() {

        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.aleartdialogfor);
        final TextView title = (TextView) dialog.findViewById(R.id.title);
        Button claim = (Button) dialog.findViewById(R.id.claim);
        randomcoin();
        final TextView coin = (TextView) dialog.findViewById(R.id.coin);
        final EditText edReward = (EditText) dialog.findViewById(R.id.verifyReward);
        title.setText("You have Won");
        edReward.setHint("Enter " + reward);
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // The date key is day_month_year, and Calendar.MONTH is zero-based, so January gives 0.
        // check_if_exhausted builds the same key, so both read and write the same node.
        final String date = (cal.get(Calendar.DAY_OF_MONTH) + "_" + cal.get(Calendar.MONTH) + "_" + cal.get(Calendar.YEAR));
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        String userId = mAuth.getCurrentUser().getUid();
        // coin_int is loaded by check_if_exhausted. For example, 40 plus a reward of 8 writes
        // "48". This write happens whether or not the claim below ever succeeds, and the cap is
        // compared only in check_if_exhausted, on create and resume.
        FirebaseDatabase.getInstance().getReference("Users").child(userId).child("Coins").child(date).setValue(String.valueOf(coin_int += reward));


        // every other reward is pre-filled so the user doesn't have to type it
        if (verification == 0) {
            edReward.setText("" + reward);
            verification = 1;
            edReward.setCursorVisible(false);
            edReward.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_black_24dp, 0);
        } else {
            verification = 0;
        }

        // Keeps adtime within 1..4 after each correct answer, before createRandom picks the next
        // slot.
        if (adtime > 4) {
            adtime = 1;
        }

        coin.setText(String.valueOf(reward));

        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text must equal the reward's decimal form exactly; otherwise the field
                // shows an error and the non-cancelable dialog stays open.
                if (edReward.getText().toString().equals(String.valueOf(reward))) {
                    dialog.dismiss();

                    // Each ad check first tests adType, so && short-circuits and the network's
                    // interstitial is touched only on its own path. The Facebook and AdMob
                    // branches credit through their listeners in onCreate.
                    if (adType.equals("facebook") && fbinterstitialAd.isAdLoaded()) {
                        fbinterstitialAd.show();

                    } else if (adType.equals("admob") && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else if (UnityAds.isReady(placementId)) {
                        // Unity credits through UnityAdsListener.onUnityAdsFinish, first for the
                        // named placement and otherwise for any ready placement.
                        UnityAds.show(PlayMaths.this);
                    }
                    else if (UnityAds.isReady()) {
                        UnityAds.show(PlayMaths.this);
                    }
                    else if (startAppAd.isReady()) {
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {

                            }

                            @Override
                            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                // Both StartApp handlers below, on display and on click, run the
                                // same adcount increment and wallet read-add-write with the
                                // current reward.
                                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                                String user_id = mAuth.getCurrentUser().getUid();
                                FirebaseDatabase.getInstance().getReference("Users").child(user_id)
                                        .child("adcount").setValue(String.valueOf(adcount + 1));
                                final ProgressDialog nDialog;
                                nDialog = new ProgressDialog(PlayMaths.this);
                                nDialog.setMessage("Please wait..");
                                nDialog.getActionBar();
                                nDialog.setCancelable(false);
                                nDialog.show();
                                final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(user_id).child("walletcoin");
                                mref.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        Integer value = Integer.parseInt(dataSnapshot.getValue(String.class));
                                        value += reward;
                                        mref.setValue(String.valueOf(value));
                                        nDialog.cancel();
                                        Toast.makeText(PlayMaths.this, "Rewards added", Toast.LENGTH_SHORT).show();
                                    }


                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        Toast.makeText(PlayMaths.this, "Error", Toast.LENGTH_SHORT).show();
                                        nDialog.cancel();
                                    }
                                });
                            }

                            @Override
                            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {


                                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                                String user_id = mAuth.getCurrentUser().getUid();
                                FirebaseDatabase.getInstance().getReference("Users").child(user_id)
                                        .child("adcount").setValue(String.valueOf(adcount + 1));

                                final ProgressDialog nDialog;
                                nDialog = new ProgressDialog(PlayMaths.this);
                                nDialog.setMessage("Please wait..");
                                nDialog.getActionBar();
                                nDialog.setCancelable(false);
                                nDialog.show();
                                final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(user_id).child("walletcoin");
                                mref.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        Integer value = Integer.parseInt(dataSnapshot.getValue(String.class));
                                        value += reward;
                                        mref.setValue(String.valueOf(value));
                                        nDialog.cancel();
                                        Toast.makeText(PlayMaths.this, "Rewards added", Toast.LENGTH_SHORT).show();
                                    }


                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        Toast.makeText(PlayMaths.this, "Error", Toast.LENGTH_SHORT).show();
                                        nDialog.cancel();
                                    }
                                });
                            }

                            @Override
                            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                            }
                        });
                    }else {
                        // Used when no network has an ad ready. withoutadtime is only ever
                        // incremented, so from the third ad-less claim in this activity on, each
                        // credit adds 0.
                        withoutadtime++;
                        if (withoutadtime > 2) {
                            reward = 0;
                            Toast.makeText(PlayMaths.this, "You are not eligible for rewards, Come back later ", Toast.LENGTH_SHORT).show();
                        }

                        final ProgressDialog nDialog;
                        nDialog = new ProgressDialog(PlayMaths.this);
                        nDialog.setMessage("Please wait..");
                        nDialog.getActionBar();
                        nDialog.setCancelable(false);
                        nDialog.show();
                        FirebaseAuth mAuth = FirebaseAuth.getInstance();
                        String user_id = mAuth.getCurrentUser().getUid();
                        final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(user_id).child("walletcoin");
                        mref.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                Integer value = Integer.parseInt(dataSnapshot.getValue(String.class));
                                value += reward;
                                mref.setValue(String.valueOf(value));
                                // Clearing reward after the write means only the first credit of
                                // this round adds coins.
                                reward = 0;
                                nDialog.cancel();
                                Toast.makeText(PlayMaths.this, "Rewards added", Toast.LENGTH_SHORT).show();
                            }


                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                Toast.makeText(PlayMaths.this, "Error", Toast.LENGTH_SHORT).show();
                                nDialog.cancel();
                            }
                        });
                    }
                }
                else {
                    // The error text tells the player the exact value to type.
                    edReward.setError("Enter " + reward);
                }
            }
        });

        dialog.show();
        // Set after show(), so the back key cannot dismiss the dialog; only a correct claim closes
        // it.
        dialog.setCancelable(false);
    }


    /**
     * Returns true only when an active network is connected or connecting and either the Wi-Fi or
     * the mobile network reports the same; an active network of any other type gives false.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            android.net.NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            android.net.NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting()))
                return true;
            else
                return false;
        } else
            return false;
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and MainDrawerActivity is then started with the same four
        // ad extras this screen received.
        super.onBackPressed();
        Intent intent = new Intent(PlayMaths.this, MainDrawerActivity.class);
        intent.putExtra("adtype", adType);
        intent.putExtra("bannerId", bannerId);
        intent.putExtra("interstitialId", interstitialId);
        intent.putExtra("rewardId", rewardId);
        startActivity(intent);
    }



    /**
     * Attaches a persistent listener, so adcount follows every later change to
     * Users/<uid>/adcount. A missing node leaves the field as it was (0 at first), and a present
     * one must be a numeric string.
     */
    public void updateAdCount() {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        String user_id = mAuth.getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference("Users").child(user_id)
                .child("adcount").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String adcounts = dataSnapshot.getValue(String.class);
                    adcount = Integer.parseInt(adcounts);
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }


        });


    }

    public void updatecoin() {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        String user_id = mAuth.getCurrentUser().getUid();
        // Listens on the whole user node, so any change under it, such as adcount or today's
        // Coins, also re-reads walletcoin into the wallet TextView.
        FirebaseDatabase.getInstance().getReference("Users").child(user_id).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String coinss = dataSnapshot.child("walletcoin").getValue(String.class);
                walletcoinTv.setText(coinss);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * API 17 and later read Settings.Global, older versions read Settings.System; the default of 0
     * means a missing setting counts as not automatic.
     */
    public static boolean isTimeAutomatic(Context c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        } else {
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }
    }


    /**
     * Despite its name, this checks the automatic date/time setting. It runs on create and on
     * every resume, refreshing the daily limit when the setting is on, and otherwise showing a
     * non-cancelable dialog that finishes the activity.
     */
    public void checkTimeZone() {

        if (isTimeAutomatic(this)) {
            updateLimit();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Warning!");
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_warning_black_24dp);
            builder.setMessage("We found your time zone is not automatic, Please set your time automatic to play")
                    .setPositiveButton("Ok, I understand", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            builder.show();
        }
    }

    public void updateLimit() {
        // A single read of the global cap, stored as a number, unlike the per-user values, which
        // are strings. Without the node, no limit check runs.
        FirebaseDatabase.getInstance().getReference("Appsetting").child("dailycoin").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    limitcoin = dataSnapshot.getValue(Integer.class);
                    check_if_exhausted(limitcoin);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }


        });


    }

    /**
     * The parameter has the same value as the limitcoin field. Today's node is read once, and a
     * missing node leaves coin_int unchanged. For example, with a cap of 100, a stored "100"
     * blocks play, while "99" allows it and one more reward of up to 11 can take the total past
     * the cap.
     */
    private void check_if_exhausted(int limitcoin) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        final String date = (cal.get(Calendar.DAY_OF_MONTH) + "_" + cal.get(Calendar.MONTH) + "_" + cal.get(Calendar.YEAR));
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        String userId = mAuth.getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference("Users").child(userId).child("Coins").child(date)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            String coin = dataSnapshot.getValue(String.class);
                            coin_int = Integer.parseInt(coin);
                            if (coin_int >= limitcoin) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(PlayMaths.this);
                                builder.setTitle("Warning!");
                                builder.setCancelable(false);
                                builder.setIcon(R.drawable.ic_warning_black_24dp);
                                builder.setMessage("You have exhausted daily coin limit")
                                        .setPositiveButton("Ok, I understand,come back tomorrow", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                builder.show();
                            }

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checking on resume catches a change to the time setting made while the activity was
        // in the background.
        checkTimeZone();
    }


    /**
     * Only onUnityAdsFinish acts: it increments adcount and adds the current reward to walletcoin
     * without looking at the finish state it receives.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {
        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            String user_id = mAuth.getCurrentUser().getUid();
            FirebaseDatabase.getInstance().getReference("Users").child(user_id)
                    .child("adcount").setValue(String.valueOf(adcount + 1));
            final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(user_id).child("walletcoin");
            mref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Same read-add-write as the other credit paths; walletcoin must be a numeric
                    // string, and this path does not zero reward.
                    Integer value = Integer.parseInt(dataSnapshot.getValue(String.class));
                    value += reward;
                    mref.setValue(String.valueOf(value));
                    Toast.makeText(PlayMaths.this, "Rewards added", Toast.LENGTH_SHORT).show();
                }


                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Toast.makeText(PlayMaths.this, "Error", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }

    }








}
