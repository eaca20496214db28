/*
 * Runs a timed multiple-choice quiz for the signed-in Firebase user and pays coins for correct
 * answers, with ad display tied to each payout. onCreate reads the ad network choice and ad unit
 * ids from the launching intent, starts persistent listeners on the user's quiz count, ad count
 * and wallet, loads the first question, and asks for confirmation before starting a ten-minute
 * countdown. Each answer loads the next question from the Quiz node. A correct answer opens a
 * reward dialog whose claim shows an interstitial or Unity ad, and Users/<uid>/walletcoin is then
 * raised by reward, either in that ad's close callback or directly when no ad is ready. The quiz
 * count, the daily coin total and the automatic-time setting are checked against limits. Quit,
 * timer end, running out of questions and back all start MainDrawerActivity and pass the ad extras
 * back.
 */
package com.BellaNia.EarnCash;

import android.annotation.TargetApi;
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
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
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
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Most behaviour hangs off asynchronous callbacks, so the fields here are the only link between a
 * click, the Firebase read it starts and the ad callback that later pays out. For example, reward
 * is set when the reward dialog opens and read again when an ad closes.
 */
public class QuizActivity extends AppCompatActivity {


    /**
     * Copied from the launching intent in onCreate and put back on each intent this activity
     * builds for MainDrawerActivity, so the next screen keeps the same ad network and unit ids.
     * adType selects which ad SDK branch runs.
     */
    String adType,bannerId,interstitialId,rewardId;
    long countq;
    DatabaseReference findtime;
    /**
     * Points at Users/<uid> for the signed-in user. UpdateSpinquizCount listens on this whole
     * node, and updateQuestion writes quizcount under it.
     */
    DatabaseReference commonDb;
    private long fixedtime=2000;

    Dialog dialog;

    com.google.android.gms.ads.AdView myad,myad2;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    private Button quit,pointsbtn;
    int quizcount;

    com.facebook.ads.AdView   fbadview;
    com.facebook.ads.InterstitialAd fbinterstitialAd;



    private CountDownTimer mCountDownTimer;
    private TextView mTextViewCountDown;
    TextView unlimitedtext;

    /**
     * Quiz length in milliseconds: 600000 / 1000 = 600 seconds, or ten minutes.
     */
    private long START_TIME_IN_MILLIS = 600000;
    /**
     * Remaining time, overwritten on every timer tick. startTimer builds its CountDownTimer from
     * this value, so a timer started again would resume from what was left rather than from ten
     * minutes.
     */
    private long mTimeLeftInMillis = START_TIME_IN_MILLIS;
    String poost_key = null;
    DatabaseReference mQusetionRef;
    private TextView questioncountno;
    private TextView mScoreView;
    private TextView mQuestionView;
    private Button mButtonChoice1;
    private Button mButtonChoice2;
    private Button mButtonChoice3;
    private Button mButtonChoice4;
    LinearLayout quizlayout;
    /**
     * Toggled by rewards(). It starts at 1, so the first reward dialog needs the amount typed, the
     * second comes pre-filled, and they alternate from then on.
     */
    int verification=1;
    /**
     * Answer text for the question on screen, compared with the tapped button's label. It is null
     * until the first question read returns.
     */
    private String mAnswer;
    private int mScore = 0;
    /**
     * Key under the Quiz node for the next question to load. It starts at 0, so the first load
     * reads Quiz/0, and each successful load replaces it with a random key from 0 to 151.
     */
    public int mQuestionNumber = 0;
    DatabaseReference mStatousref;
    /**
     * String form of the last drawn question key, shown in questioncountno and sent as the outof
     * extra. It stays null until the first draw completes, so an early quit sends a null outof.
     */
    private String qno;
    long questionnocount;
    /**
     * Daily coin cap, read from Appsetting/dailycoin by updateLimit.
     */
    int limitcoin=0;
    /**
     * Today's running coin total. check_if_exhausted seeds it from Users/<uid>/Coins/<date>, and
     * rewards() adds each new reward to it and writes the sum back to that node.
     */
    int coin_int=0;
    TextView walletcoinTv;
    /**
     * Coins credited by the next payout. rewards() redraws it each time and the no-ad paths can
     * force it to 0. The ad close callbacks read whatever value it holds when they fire.
     */
    int reward = 20;
    private Boolean testMode=false;
    StartAppAd startAppAd;
    StartAppAd startAppAdvideo;
    /**
     * Unity Ads placement checked first when a reward is claimed without a Facebook or AdMob
     * interstitial.
     */
    private String placementId = "interstitial";

    private final String TAG = QuizActivity.class.getSimpleName();


    /**
     * Last formatted countdown text, kept so updateQuestion can pass the remaining time as the
     * time extra when the questions run out.
     */
    public String timeLeftFormatted;




    /**
     * Order matters here. commonDb must be set before UpdateSpinquizCount attaches to it, and the
     * view fields must be looked up before updateQuestion, updatecoin and the ad callbacks write
     * to them. The start prompt is shown before the first question load begins, so the question
     * fills in behind it while the timer waits for Yes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.startappid), false);
        setContentView(R.layout.activity_quiz);
        mTextViewCountDown = (TextView) findViewById(R.id.text_view_countdown);
        unlimitedtext = (TextView) findViewById(R.id.quizlimit);
        // The adtype extra must be present, because equals is called on it directly below and
        // again in the reward claim handler.
        adType =getIntent().getStringExtra("adtype");
        bannerId = getIntent().getStringExtra("bannerId");
        interstitialId = getIntent().getStringExtra("interstitialId");
        rewardId = getIntent().getStringExtra("rewardId");
        // A signed-in user is a precondition: this and each later uid lookup call getUid()
        // directly on getCurrentUser().
        commonDb= FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        // Attaches a persistent listener that keeps quizcount in step with the database.
        // updateQuestion compares that field against its cap of 50.
        UpdateSpinquizCount();
        ImageButton iconinfo=(ImageButton) findViewById(R.id.info);
        iconinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog adialog=new Dialog(QuizActivity.this);
                adialog.setContentView(R.layout.about);
                Button ok=(Button)adialog.findViewById(R.id.coolbutton);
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




        quit = (Button)findViewById(R.id.quit);
        questioncountno = (TextView)findViewById(R.id.qustioncount);
        mScoreView = (TextView)findViewById(R.id.score);
        mQuestionView = (TextView)findViewById(R.id.question);
        mButtonChoice1 = (Button)findViewById(R.id.choice1);
        mButtonChoice2 = (Button)findViewById(R.id.choice2);
        mButtonChoice3 = (Button)findViewById(R.id.choice3);
        mButtonChoice4 = (Button)findViewById(R.id.choice4);
        walletcoinTv = (TextView) findViewById(R.id.coins);
        quizlayout=(LinearLayout)findViewById(R.id.quizlayout);



        pointsbtn=(Button)findViewById(R.id.msgg1);
        // Shows the non-cancelable start prompt. The countdown starts only from its Yes button,
        // while the calls below keep loading data behind it.
        startquizdialog();
        updateAdCount();
        // The first load reads Quiz/0 because mQuestionNumber is still 0. It also draws the key
        // used by the next load and counts one quiz.
        updateQuestion();
        updatecoin();
        // When automatic time is on, checkTimeZone calls updateLimit itself, so with that setting
        // the daily limit is looked up from both this call and the next.
        checkTimeZone();
        updateLimit();





        myad = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        // Only the admob and facebook values set up ads here. Any other value leaves the banner
        // and interstitials unset, so reward claims fall through to Unity Ads or to the direct
        // credit.
        if(adType.equals("admob")) {
            MobileAds.initialize(this, bannerId);
            final AdRequest adRequest = new AdRequest.Builder().build();
            myad.loadAd(adRequest);

            interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            interstitialAd.setAdUnitId(interstitialId);

            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // quizlayout is set visible only here, once the first AdMob interstitial has
                    // loaded, so in this branch the quiz area's visibility follows that load.
                    quizlayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Only failure code 2 triggers this non-cancelable warning, whose button
                    // closes the activity. Other codes are ignored and leave no interstitial
                    // loaded.
                    if (i == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this);
                        builder.setTitle("Warning!");
                        builder.setCancelable(false);
                        builder.setIcon(R.drawable.ic_warning_black_24dp);
                        builder.setMessage("We have detected ad Blocker, Please disable that to play. ")
                                .setPositiveButton("Ok, I understand", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        QuizActivity.this.finish();
                                    }
                                });
                        builder.show();

                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    String uid1 = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    // Writes adcount + 1 using the field that updateAdCount keeps synced. That
                    // listener then picks up the new value, so the next ad adds one more on top of
                    // it.
                    FirebaseDatabase.getInstance().getReference("Users").child(uid1).child("adcount").setValue(String.valueOf(adcount + 1));

                    // A closed interstitial resets the count of ad-less claims, so rewards()
                    // counts toward its cutoff from zero again.
                    withoutadtime = 0;
                    final ProgressDialog dialog = new ProgressDialog(QuizActivity.this);
                    dialog.setMessage("Please wait..");
                    dialog.getActionBar();
                    dialog.setCancelable(false);
                    dialog.show();
                    String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    // Credits the wallet by reading the stored string once, adding reward and
                    // writing the sum back. walletcoin must already exist as a numeric string,
                    // because a missing value reaches Integer.parseInt as null and throws.
                    final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(uid).child("walletcoin");
                    mref.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            String coing = dataSnapshot.getValue(String.class);
                            int coin = Integer.parseInt(coing);
                            Integer totalwalletcoin = coin + reward;
                            mref.setValue(String.valueOf(totalwalletcoin));
                            // Besides the database write, pointsbtn is set from this sum.
                            // walletcoinTv follows separately through updatecoin's listener.
                            pointsbtn.setText(String.valueOf(totalwalletcoin));
                            dialog.cancel();
                            Toast.makeText(QuizActivity.this, "Rewards added", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            Toast.makeText(QuizActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Loads the next interstitial so a later claim can show one. isLoaded stays
                    // false until this load finishes.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
        else if(adType.equals("facebook"))
        {
            // The Facebook banner is created in code and added to banner_container, whereas the
            // AdMob banner view comes from the layout.
            fbadview = new com.facebook.ads.AdView(this,bannerId, AdSize.BANNER_HEIGHT_50);
            LinearLayout fbbannerContainer = (LinearLayout) findViewById(R.id.banner_container);
            fbbannerContainer.addView(fbadview);
            fbadview.loadAd();

            fbinterstitialAd = new com.facebook.ads.InterstitialAd(this, interstitialId);
            com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e(TAG, "Interstitial ad displayed.");

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Same credit as the AdMob close handler: one read of walletcoin, add reward,
                    // write back. Unlike that handler, it neither writes adcount nor resets
                    // withoutadtime.
                    final ProgressDialog dialog = new ProgressDialog(QuizActivity.this);
                    dialog.setMessage("Please wait..");
                    dialog.getActionBar();
                    dialog.setCancelable(false);
                    dialog.show();

                    String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(uid).child("walletcoin");
                    mref.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            String coing = dataSnapshot.getValue(String.class);
                            int coin = Integer.parseInt(coing);
                            Integer totalwalletcoin = coin + reward;
                            mref.setValue(String.valueOf(totalwalletcoin));
                            pointsbtn.setText(String.valueOf(totalwalletcoin));
                            dialog.cancel();
                            Toast.makeText(QuizActivity.this, "Rewards added", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Toast.makeText(QuizActivity.this, "Error", Toast.LENGTH_SHORT).show();
                        }

                    });
                    // Loads the next Facebook interstitial so a later claim can find isAdLoaded
                    // true.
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
        // Leaving by the quit button passes the score and the last drawn key so MainDrawerActivity
        // can show the result. The countdown is stopped by onDestroy once finish takes effect.
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent you =new Intent(QuizActivity.this,MainDrawerActivity.class);
                you.putExtra("score",Integer.toString(mScore));
                you.putExtra("outof",qno);
                you.putExtra("adtype",adType);
                you.putExtra("bannerId",bannerId);
                you.putExtra("interstitialId",interstitialId);
                you.putExtra("rewardId",rewardId);
                startActivity(you);
                finish();

            }
        });
        // Unity Ads payouts go through UnityAdsListener.onUnityAdsFinish, which credits reward
        // whichever ad network adType names.
        UnityAdsListener MyListener = new UnityAdsListener();
        UnityAds.initialize(this, getString(R.string.unity_game_id), MyListener, testMode);

        StartAppSDK.setUserConsent (this,
                "pas",
                System.currentTimeMillis(),
                true);
        startAppAd = new StartAppAd(this);
        startAppAdvideo = new StartAppAd(this);
        // startAppAd loads in automatic mode. A failed load is treated as an ad blocker for every
        // adType and closes the activity once the user acknowledges the dialog.
        startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this);
                builder.setTitle(" Ad-blocker Detected");
                builder.setCancelable(false);
                builder.setIcon(R.drawable.ic_warning_black_24dp);
                builder.setMessage("We have detected ad Blocker, Please disable Adblocker to play the game. ")
                        .setPositiveButton("Ok, I understand", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                QuizActivity.this.finish();
                            }
                        });
                builder.show();
            }
        });
        mButtonChoice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A correct tap marks the button blue, opens the reward dialog, bumps mScore and
                // shows it, then loads the next question. updateQuestion repaints all four labels
                // white when the next data arrives, so the colour lasts only until then.
                if(mButtonChoice1.getText().equals(mAnswer))
                {
                    mButtonChoice1.setTextColor(Color.BLUE);
                    rewards();
                    mScore = mScore + 1;
                    updateScore(mScore);
                    updateQuestion();

                }

                else
                {
                    // A wrong tap only marks the button red and moves on, leaving mScore
                    // unchanged.
                    mButtonChoice1.setTextColor(Color.RED);
                    updateQuestion();


                }
            }
        });
        // Choices 2 to 4 repeat choice 1's handling, each for its own button.
        mButtonChoice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(mButtonChoice2.getText().equals(mAnswer))
                {
                    mButtonChoice2.setTextColor(Color.BLUE);
                    rewards();
                    mScore = mScore + 1;
                    updateScore(mScore);
                    updateQuestion();
                }

                else
                {
                    mButtonChoice2.setTextColor(Color.RED);
                    updateQuestion();
                }
            }
        });
        mButtonChoice3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(mButtonChoice3.getText().equals(mAnswer))
                {
                    mButtonChoice3.setTextColor(Color.BLUE);
                    rewards();
                    mScore = mScore + 1;
                    updateScore(mScore);
                    updateQuestion();
                }

                else
                {
                    mButtonChoice3.setTextColor(Color.RED);
                    updateQuestion();
                }
            }
        });
        mButtonChoice4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                if(mButtonChoice4.getText().equals(mAnswer))
                {
                    mButtonChoice4.setTextColor(Color.BLUE);
                    rewards();
                    mScore = mScore + 1;
                    updateScore(mScore);
                    updateQuestion();
                }

                else
                {
                    mButtonChoice4.setTextColor(Color.RED);
                    updateQuestion();
                }
            }
        });

    }

    /**
     * Loads one question and schedules the next through two separate single-value reads of
     * Quiz/<mQuestionNumber>. The first read fills the question, the four choices and mAnswer. The
     * second checks the quiz cap and connectivity, then draws the next key, or ends the quiz when
     * the node is missing. Both paths are fixed from the current number before either callback
     * runs, so the question shown comes from the key drawn on the previous call.
     */
    private void updateQuestion() {
        // Blocks input until the first read returns or fails; both of its callbacks cancel this
        // dialog.
        final ProgressDialog pd=new ProgressDialog(this);
        pd.setTitle("Updating Questions");
        pd.setMessage("Please wait..");
        pd.setCancelable(false);
        pd.show();

        try {

            mQusetionRef = FirebaseDatabase.getInstance().getReference("Quiz").child(String.valueOf(mQuestionNumber)) ;
            Log.d("updateQuestion: ", "databaseref for question" + mQusetionRef) ;
            mQusetionRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    Log.d("onDataChange: ", "datasnapsohot for question" + dataSnapshot) ;
                    // Each child is read as a string. A missing choice shows as empty text, and a
                    // missing answer leaves mAnswer null, so no tap can count as correct.
                    final String question =  (String)dataSnapshot.child("question").getValue(String.class);
                    mQuestionView.setText(question);
                    final String choice1 =  (String)dataSnapshot.child("choice1").getValue(String.class);
                    mButtonChoice1.setText(choice1);
                    // Clears the blue or red left on this button by the previous answer.
                    mButtonChoice1.setTextColor(Color.WHITE);
                    final String choice2 =  (String)dataSnapshot.child("choice2").getValue(String.class);
                    mButtonChoice2.setText(choice2);
                    mButtonChoice2.setTextColor(Color.WHITE);
                    final String choice3 =  (String)dataSnapshot.child("choice3").getValue(String.class);
                    mButtonChoice3.setText(choice3);
                    mButtonChoice3.setTextColor(Color.WHITE);
                    final String choice4 =  (String)dataSnapshot.child("choice4").getValue(String.class);
                    mButtonChoice4.setText(choice4);
                    mButtonChoice4.setTextColor(Color.WHITE);
                    mAnswer = (String)dataSnapshot.child("answer").getValue(String.class);
                    pd.cancel();

                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Toast.makeText(QuizActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();
                    pd.cancel();
                }
            }) ;
        }
        catch (Exception e)
        {
            // Only exceptions thrown while building the reference or attaching the listener land
            // here. Failures inside the read arrive at onCancelled instead.
            Toast.makeText(this, "No Question found in this post", Toast.LENGTH_SHORT).show();
            finish();
        }


        // Second read of the same node, started right after the first without waiting for it.
        mStatousref= FirebaseDatabase.getInstance().getReference("Quiz").child(String.valueOf(mQuestionNumber));
        mStatousref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                questionnocount=dataSnapshot.getChildrenCount();
                // The cap is checked before drawing. With quizcount at 50 the draw goes ahead and
                // stores 51, and the next call sees 51 > 50 and closes the activity.
                if(quizcount>50)
                {
                    Toast.makeText(QuizActivity.this, "Come back after 1 hour, 50 Quiz/Hour ", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else {
                    // Drawing needs the current node to exist and a live connection. The network
                    // check runs again in the next branch to tell the two failure cases apart.
                    if (dataSnapshot.exists() && isConnected(QuizActivity.this)) {
                        Random ran = new Random();
                        // nextInt(152) yields 0 to 151 inclusive. Repeats are possible, because
                        // nothing records which keys have already been used.
                        mQuestionNumber = ran.nextInt(152);
                        qno = Integer.toString(mQuestionNumber);
                        questioncountno.setText(qno);
                        // The incremented count is written back as a string under
                        // Users/<uid>/quizcount. That write also retriggers UpdateSpinquizCount's
                        // listener with the same value.
                        quizcount++;
                        commonDb.child("quizcount").setValue(String.valueOf(quizcount));
                    } else if (!isConnected(QuizActivity.this)) {
                        // Offline: a non-cancelable dialog whose only button closes the activity.
                        AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this);
                        builder.setTitle("No Internet Connection");
                        builder.setMessage("You need to have Mobile Data or wifi to access this. Press ok to Exit");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                QuizActivity.this.finish();
                            }
                        });
                        builder.show();
                    }
                    else {
                        // Online but the node is missing: the quiz ends, and the score, last key
                        // and remaining time go to MainDrawerActivity.
                        Intent me = new Intent(QuizActivity.this, MainDrawerActivity.class);
                        me.putExtra("score", Integer.toString(mScore));
                        me.putExtra("outof", qno);
                        me.putExtra("time", timeLeftFormatted);
                        me.putExtra("adtype", adType);
                        me.putExtra("bannerId", bannerId);
                        me.putExtra("interstitialId", interstitialId);
                        me.putExtra("rewardId", rewardId);
                        startActivity(me);
                        QuizActivity.this.finish();
                        // Cancels the countdown so its onFinish cannot start MainDrawerActivity a
                        // second time.
                        if (mCountDownTimer != null) mCountDownTimer.cancel();
                    }
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


    /**
     * Shows the field mScore, which callers increment before calling. The point argument is not
     * read.
     */
    private void updateScore(int point) {
        mScoreView.setText(""+mScore);
    }
    /**
     * Counts down from mTimeLeftInMillis in one-second ticks. When it finishes, the quiz ends the
     * same way as quit, passing the score and last key but no time extra.
     */
    private void startTimer() {
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time saved here on each tick is what updateCountDownText formats
                // and what a new timer would start from.
                mTimeLeftInMillis = millisUntilFinished;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                Intent nexttime = new Intent(QuizActivity.this, MainDrawerActivity.class);
                nexttime.putExtra("score",Integer.toString(mScore));
                nexttime.putExtra("outof",qno);
                nexttime.putExtra("adtype",adType);
                nexttime.putExtra("bannerId",bannerId);
                nexttime.putExtra("interstitialId",interstitialId);
                nexttime.putExtra("rewardId",rewardId);
                startActivity(nexttime);
                finish();
            }
        }.start();
    }

    public void updateCountDownText() {
        // Integer division splits the remaining time. For example, 125000 ms is 125 s, giving
        // minutes 2 and seconds 5, shown as 02:05.
        int minutes = (int) (mTimeLeftInMillis / 1000) / 60;
        int seconds = (int) (mTimeLeftInMillis / 1000) % 60;

        timeLeftFormatted = String.format(Locale.getDefault(),
                "%02d:%02d", minutes, seconds);

        mTextViewCountDown.setText(timeLeftFormatted);

    }


    /**
     * Start prompt built from the alertbox layout. It cannot be cancelled, so the user must pick
     * Yes, which starts the timer, or Not Now, which leaves for MainDrawerActivity with the ad
     * extras and no score.
     */
    public void startquizdialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View promptView = layoutInflater.inflate(R.layout.alertbox, null);
        TextView title = (TextView) promptView.findViewById(R.id.title);
        title.setText("Confirmation");
        alertDialog.setPositiveButton("Yes, Start", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startTimer();

            }
        });
        alertDialog.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent not = new Intent(QuizActivity.this, MainDrawerActivity.class);
                not.putExtra("adtype", adType);
                not.putExtra("bannerId", bannerId);
                not.putExtra("interstitialId", interstitialId);
                not.putExtra("rewardId", rewardId);
                startActivity(not);
                finish();

            }

        });
        alertDialog.setView(promptView);
        alertDialog.show();

    }
    public void checkquestioncount(){
        findtime =FirebaseDatabase.getInstance().getReference();
        findtime.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                countq=dataSnapshot.getChildrenCount();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d("databse error at count","error");

            }
        });
    }


    public void rewardsing(){
        AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this);
        builder.setTitle("Collect Points");
        builder.setMessage(String.valueOf(reward) + " " + "Points");
        builder.setCancelable(false);
        builder.setIcon(R.mipmap.coin);
        builder.setPositiveButton("Collect", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {

                if (adType.equals("admob") && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    withoutadtime++;
                    if (withoutadtime > 3) {
                        reward = 0;
                        Toast.makeText(QuizActivity.this, "You are not eligible for rewards, Come back later ", Toast.LENGTH_SHORT).show();
                    }
                    final ProgressDialog dialog = new ProgressDialog(QuizActivity.this);
                    dialog.setMessage("Please wait..");
                    dialog.getActionBar();
                    dialog.setCancelable(false);
                    dialog.show();
                    String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(uid).child("walletcoin");
                    mref.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            String coing = dataSnapshot.getValue(String.class);
                            int coin = Integer.parseInt(coing);
                            Integer totalwalletcoin = coin + reward;
                            mref.setValue(String.valueOf(totalwalletcoin));
                            dialog.cancel();
                            Toast.makeText(QuizActivity.this, "Rewards added", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            Toast.makeText(QuizActivity.this, "Error", Toast.LENGTH_SHORT).show();

                        }
                    });

                }


            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * nextInt(20) gives 0 to 19, so reward becomes a value from 8 to 27.
     */
    public void randomcoin(){
        reward=new Random().nextInt(20)+8;

    }
    /**
     * Counts reward claims made while no ad could be shown. rewards() zeroes the payout once this
     * passes 2, and only the AdMob close handler resets it.
     */
    int withoutadtime=0;
    /**
     * Mirror of Users/<uid>/adcount kept current by updateAdCount. The ad callbacks write this
     * value plus one.
     */
    int adcount=0;
    /**
     * Opens the reward dialog for a correct answer. It draws a fresh reward, adds it to today's
     * coin total in the database straight away, and waits for the user to type the amount before
     * claiming. On claim it tries ads in a fixed order and lets the shown ad's close callback
     * credit the wallet, or credits directly when none is ready.
     */
    public void rewards() {
        Dialog dialog = new Dialog(QuizActivity.this);
        dialog.setContentView(R.layout.aleartdialogfor);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        Button claim = (Button) dialog.findViewById(R.id.claim);
        randomcoin();
        TextView coin = (TextView) dialog.findViewById(R.id.coin);
        EditText ed = (EditText) dialog.findViewById(R.id.verifyReward);
        title.setText("You have Won");
        // The hint shows the exact number to type, and the claim accepts only that string.
        ed.setHint("Enter " + reward);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Date key in the form day_month_year. Calendar.MONTH is zero-based, so the fifth day of
        // the third month gives 5_2_ followed by the year. check_if_exhausted builds the same key
        // to read this total back.
        String date = calendar.get(Calendar.DAY_OF_MONTH)
                + "_" + calendar.get(Calendar.MONTH) + "_"
                + calendar.get(Calendar.YEAR);
        String uid1 = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // coin_int += reward updates the in-memory total and writes it in one step, before the
        // user claims. For example, a stored 40 plus a reward of 12 writes 52.
        FirebaseDatabase.getInstance().getReference("Users").child(uid1).child("Coins").child(date)
                .setValue(String.valueOf(coin_int += reward));
        // every other reward comes with the verification field already filled in
        if (verification == 0) {
            ed.setText("" + reward);
            verification = 1;
            ed.setCursorVisible(false);
            ed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_black_24dp, 0);
        } else {
            // Setting the flag here means the next dialog comes pre-filled.
            verification = 0;

        }

        // The same amount is also shown in the dialog's coin view.
        coin.setText(String.valueOf(reward));

        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed text must equal the reward exactly. Anything else sets an error on the
                // field and keeps the dialog open.
                if (ed.getText().toString().equals(String.valueOf(reward))) {
                    dialog.dismiss();
                    // Ads are tried in this order: Facebook interstitial, AdMob interstitial, the
                    // Unity interstitial placement, any ready Unity placement, then the direct
                    // credit. On the ad paths, the wallet is credited later by that ad's close
                    // callback, using reward as it stands then.
                    if (adType.equals("facebook") && fbinterstitialAd.isAdLoaded()) {

                        fbinterstitialAd.show();

                    } else if (adType.equals("admob") && interstitialAd.isLoaded()) {

                        interstitialAd.show();

                    } else if (UnityAds.isReady(placementId)) {
                        UnityAds.show(QuizActivity.this);
                    } else if (UnityAds.isReady()) {
                        UnityAds.show(QuizActivity.this);

                    } else {
                        // Ad-less claim. The third and later such claims, with withoutadtime at 3
                        // or more, set reward to 0, so the credit below adds nothing.
                        withoutadtime++;
                        if (withoutadtime > 2) {
                            reward = 0;
                            Toast.makeText(QuizActivity.this, "You are not eligible for rewards, Come back later ", Toast.LENGTH_SHORT).show();
                        }

                        final ProgressDialog dialog = new ProgressDialog(QuizActivity.this);
                        dialog.setMessage("Please wait..");
                        dialog.getActionBar();
                        dialog.setCancelable(false);
                        dialog.show();
                        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                        final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(uid).child("walletcoin");
                        mref.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                String coing = dataSnapshot.getValue(String.class);
                                int coin = Integer.parseInt(coing);
                                Integer totalwalletcoin = coin + reward;
                                mref.setValue(String.valueOf(totalwalletcoin));
                                // Zeroed after the credit, so any ad close callback that fires
                                // before the next rewards() call adds nothing.
                                reward = 0;
                                dialog.cancel();
                                Toast.makeText(QuizActivity.this, "Rewards added", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                Toast.makeText(QuizActivity.this, "Error", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                } else {
                    ed.setError("Enter " + reward);
                }

            }
        });
        dialog.show();
        // Made non-cancelable after showing, so back does not dismiss it; only a correct claim
        // closes it.
        dialog.setCancelable(false);
    }



    public void rewardsold(){
        dialog = new Dialog(QuizActivity.this);
        dialog.setContentView(R.layout.aleartdialog);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        Button claim = (Button) dialog.findViewById(R.id.claim);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        TextView coin = (TextView) dialog.findViewById(R.id.coin);
        title.setText("You have Won");
        dialog.setCancelable(false);
        coin.setText(String.valueOf(reward));
        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (adType.equals("admob") && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                else if (adType.equals("facebook") && fbinterstitialAd.isAdLoaded()) {
                    fbinterstitialAd.show();
                }
                else if (startAppAd.isReady()) {
                    startAppAd.showAd(new AdDisplayListener(){

                        @Override
                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                            String uid1 = FirebaseAuth.getInstance().getCurrentUser().getUid();
                            FirebaseDatabase.getInstance().getReference("Users").child(uid1).child("adcount")
                                    .setValue(String.valueOf(adcount + 1));
                            final ProgressDialog dialog = new ProgressDialog(QuizActivity.this);
                            dialog.setMessage("Please wait..");
                            dialog.getActionBar();
                            dialog.setCancelable(false);
                            dialog.show();
                            final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(uid1).child("walletcoin");
                            mref.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    String coing = dataSnapshot.getValue(String.class);
                                    int coin = Integer.parseInt(coing);
                                    Integer totalwalletcoin = coin + reward;
                                    mref.setValue(String.valueOf(totalwalletcoin));
                                    dialog.cancel();
                                    Toast.makeText(QuizActivity.this, "Rewards added", Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    Toast.makeText(QuizActivity.this, "Error", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                            String uid1 = FirebaseAuth.getInstance().getCurrentUser().getUid();
                            FirebaseDatabase.getInstance().getReference("Users").child(uid1).child("adcount")
                                    .setValue(String.valueOf(adcount + 1));
                            final ProgressDialog dialog = new ProgressDialog(QuizActivity.this);
                            dialog.setMessage("Please wait..");
                            dialog.getActionBar();
                            dialog.setCancelable(false);
                            dialog.show();
                            final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(uid1).child("walletcoin");
                            mref.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    String coing = dataSnapshot.getValue(String.class);
                                    int coin = Integer.parseInt(coing);
                                    Integer totalwalletcoin = coin + reward;
                                    mref.setValue(String.valueOf(totalwalletcoin));
                                    dialog.cancel();
                                    Toast.makeText(QuizActivity.this, "Rewards added", Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    Toast.makeText(QuizActivity.this, "Error", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                        }
                    });
                } else {
                    final ProgressDialog dialog = new ProgressDialog(QuizActivity.this);
                    dialog.setMessage("Please wait..");
                    dialog.getActionBar();
                    dialog.setCancelable(false);
                    dialog.show();
                    String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(uid).child("walletcoin");
                    mref.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            String coing = dataSnapshot.getValue(String.class);
                            int coin = Integer.parseInt(coing);
                            Integer totalwalletcoin = coin + reward;
                            mref.setValue(String.valueOf(totalwalletcoin));
                            dialog.cancel();
                            Toast.makeText(QuizActivity.this, "Rewards added", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            Toast.makeText(QuizActivity.this, "Error", Toast.LENGTH_SHORT).show();
                            QuizActivity.this.dialog.dismiss();
                        }
                    });
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(QuizActivity.this, "Ok", Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Persistent listener on walletcoin. Every change, including the credits made in this class,
     * refreshes walletcoinTv with the stored string.
     */
    public void updatecoin(){
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference mref= FirebaseDatabase.getInstance().getReference("Users").child(uid).child("walletcoin");
        mref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String coin= dataSnapshot.getValue(String.class);
                walletcoinTv.setText(coin);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Returns true only when an active network exists, is connected or connecting, and either the
     * Wi-Fi or the mobile network is connected or connecting. Any other transport returns false.
     */
    public boolean isConnected(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo activenetwork = cm.getActiveNetworkInfo();

        if(null != activenetwork )
        {
            if(activenetwork.isConnectedOrConnecting())
            {
                android.net.NetworkInfo wifi_network = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                android.net.NetworkInfo mobile_network = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                if (( mobile_network != null && mobile_network.isConnectedOrConnecting()) || (wifi_network != null && wifi_network.isConnectedOrConnecting()))
                {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Only the finish event is acted on; the ready, start and error callbacks do nothing.
     */
    private class UnityAdsListener implements  IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {


        }


        @Override
        public void onUnityAdsStart(String placementId) {

        }

        /**
         * On every finish, whatever the placement or finish state, this writes adcount + 1 and
         * credits reward to the wallet by read, add and write back. No progress dialog is shown on
         * this path.
         */
        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            String uid1= FirebaseAuth.getInstance().getCurrentUser().getUid();
            FirebaseDatabase.getInstance().getReference("Users").child(uid1).child("adcount").setValue(String.valueOf(adcount+1));
            final DatabaseReference mref= FirebaseDatabase.getInstance().getReference("Users").child(uid1).child("walletcoin");
            mref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    String coing=dataSnapshot.getValue(String.class);
                    int coin=Integer.parseInt(coing);
                    Integer totalwalletcoin=coin+reward;
                    mref.setValue(String.valueOf(totalwalletcoin));
                    Toast.makeText(QuizActivity.this, "Rewards added", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Toast.makeText(QuizActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }

            });
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        }

    }
    /**
     * The default back handling finishes this activity. MainDrawerActivity is then started with
     * the ad extras but no score.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent go = new Intent(QuizActivity.this, MainDrawerActivity.class);
        go.putExtra("adtype", adType);
        go.putExtra("bannerId", bannerId);
        go.putExtra("interstitialId", interstitialId);
        go.putExtra("rewardId", rewardId);
        startActivity(go);
    }
    /**
     * Keeps the adcount field equal to Users/<uid>/adcount for as long as the listener is
     * attached. When the node is absent, the field keeps its last value, which is 0 at first.
     */
    public void updateAdCount(){
        String uid1=FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference adref= FirebaseDatabase.getInstance().getReference("Users").child(uid1).child("adcount");
        adref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()) {
                    String adc = dataSnapshot.getValue(String.class);
                    adcount = Integer.parseInt(adc);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }


    /**
     * Reads the automatic date and time setting from Settings.Global on API 17 and up, and from
     * Settings.System below that. An unset value defaults to 0 and so counts as off.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isTimeAutomatic(Context c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        } else {
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }
    }
    /**
     * With automatic time off, a non-cancelable warning closes the activity. With it on, the daily
     * limit check runs. This is also called from onResume, so it repeats each time the activity
     * returns to the foreground.
     */
    public void checkTimeZone(){
        if (isTimeAutomatic(this)) {
            updateLimit();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this);
            builder.setTitle("Warning!");
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_warning_black_24dp);
            builder.setMessage("We found your time zone is not automatic, Please set your time automatic to play")
                    .setPositiveButton("Ok, I understand", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            QuizActivity.this.finish();
                        }
                    });
            builder.show();
        }
    }
    /**
     * Reads the cap once from Appsetting/dailycoin as an Integer and passes it on. Nothing happens
     * if the node is absent.
     */
    public void updateLimit() {
        FirebaseDatabase.getInstance().getReference("Appsetting").child("dailycoin").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Unboxed straight into the int field, so the node must hold a number.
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
     * Reads today's total under Users/<uid>/Coins/<date>, using the same key format as rewards(),
     * copies it into coin_int, and closes the activity through a warning once the total has
     * reached the cap. For example, with a cap of 500, a stored 500 blocks play and 499 does not.
     */
    private void check_if_exhausted(int limitcoin) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String date = calendar.get(Calendar.DAY_OF_MONTH)
                + "_" + calendar.get(Calendar.MONTH) + "_"
                + calendar.get(Calendar.YEAR);
        String uid1 = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference("Users").child(uid1).child("Coins").child(date).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    String today_coin = dataSnapshot.getValue(String.class);
                    // Seeding coin_int here lets rewards() keep adding onto today's stored total
                    // instead of starting again from 0.
                    coin_int=Integer.parseInt(today_coin);
                    if (coin_int >= limitcoin) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(QuizActivity.this);
                        builder.setTitle("Warning!");
                        builder.setCancelable(false);
                        builder.setIcon(R.drawable.ic_warning_black_24dp);
                        builder.setMessage("You have exhausted daily coin limit")
                                .setPositiveButton("Ok, I understand,come back tomorrow", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        QuizActivity.this.finish();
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

    /**
     * Shows a blocking progress dialog until the first snapshot of Users/<uid> arrives, then keeps
     * quizcount in sync for as long as the listener stays attached.
     */
    public void UpdateSpinquizCount(){
        final ProgressDialog pd=new ProgressDialog(this);
        pd.setMessage("Just a Moment...");
        pd.getActionBar();
        pd.setCancelable(false);
        pd.show();
        // The listener is on the whole user node, so any write under it, such as walletcoin,
        // adcount or Coins, also re-reads quizcount.
        commonDb.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String counttt=(dataSnapshot.child("quizcount").getValue(String.class));
                // quizcount must exist as a numeric string, because Integer.valueOf throws
                // NumberFormatException on a null or non-numeric value.
                quizcount= Integer.valueOf(counttt);
                pd.dismiss();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(QuizActivity.this, "Please Try again", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    /**
     * Repeats the automatic-time check each time the activity comes to the foreground, including
     * right after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkTimeZone();
    }

    /**
     * Cancels the countdown so its onFinish does not start MainDrawerActivity after this activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) mCountDownTimer.cancel();
    }


}
