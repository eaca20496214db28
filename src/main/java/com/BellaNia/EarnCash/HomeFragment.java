package com.BellaNia.EarnCash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class HomeFragment extends Fragment implements RewardedVideoAdListener {

    InterstitialAd facebookInterstitial;
    TextView walletcoinTv;
    AdView fbadview;

    ImageView sliderimage;
    CardView cTask3, cshareern, cplayquiz, cTask4, csurvey, cblog, cspin, helpandSupport, cadwatch, cwatchvideos, ccheckin, slot_game;

    Dialog dialog;

    DatabaseReference commonDb;

    int spincount, quizcount;
    int reward = 500;
    int imageid = 0;
    String updatev, notes, url;

    com.google.android.gms.ads.InterstitialAd interstitialAd;
    String adType, bannerId, interstitialId, rewardId;
    com.google.android.gms.ads.AdView madview;
    private RewardedVideoAd mAd;

    StartAppAd startAppAdvideo;
    long lastcheckout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(getActivity(), getString(R.string.startappid), false);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout.
        final View view = inflater.inflate(R.layout.homelayout, container, false);
        getActivity().setTitle("Offers");

        subscribeToResultTopic();

        commonDb = FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());

        cspin = view.findViewById(R.id.spincard);
        sliderimage = view.findViewById(R.id.image_banner);

        cplayquiz = view.findViewById(R.id.quizcard);


        cshareern = view.findViewById(R.id.offerwall_seldara);

        walletcoinTv = view.findViewById(R.id.pointbtn);
        cblog = view.findViewById(R.id.blogcard);
        cTask3 = view.findViewById(R.id.task3);
        walletcoinTv = view.findViewById(R.id.coins);

        cTask4 = view.findViewById(R.id.task4);
        csurvey = view.findViewById(R.id.surveycard);
        slot_game = view.findViewById(R.id.slot_task);


        CheckUpdate();
        updatecoin();


        UpdateSpinquizCount();


        AdAccountSettings();

        slot_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent jackpot = new Intent(getContext(), TaskThree.class);
                jackpot.putExtra("adtype", adType);
                jackpot.putExtra("bannerId", bannerId);
                jackpot.putExtra("interstitialId", interstitialId);
                jackpot.putExtra("rewardId", rewardId);
                startActivity(jackpot);
            }
        });


        if (bannerId == null || !adType.equals("admob")) {

        } else {

            // Admob ad
            MobileAds.initialize(getContext(), bannerId);


            // Load rewarded video ad
            mAd = MobileAds.getRewardedVideoAdInstance(getContext());
            mAd.setRewardedVideoAdListener(this);
            loadRewardedVideoAd();


            // Interstitial ad
            interstitialAd = new com.google.android.gms.ads.InterstitialAd(getContext());
            interstitialAd.setAdUnitId(interstitialId);

            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    final ProgressDialog progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage("Please wait..");
                    progressDialog.getActionBar();
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(uid).child("walletcoin");

                    mref.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                            int prevouscoin = Integer.parseInt(dataSnapshot.getValue(String.class));
                            int newcoins = prevouscoin + reward;
                            mref.setValue(String.valueOf(newcoins));
                            progressDialog.cancel();
                            Toast.makeText(getContext(), "Rewards added", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // loading the advertisement.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });

        }

        cplayquiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quizIntent();


            }
        });
        cblog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tasklist = new Intent(getContext(), TaskListActivity.class);
                tasklist.putExtra("adtype", adType);
                tasklist.putExtra("bannerId", bannerId);
                tasklist.putExtra("interstitialId", interstitialId);
                tasklist.putExtra("rewardId", rewardId);

                startActivity(tasklist);

            }
        });
        cspin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinIntent();

            }
        });


        cTask3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adType.equals("admob") && mAd.isLoaded()) {
                    mAd.show();
                } else if (startAppAdvideo.isReady()) {
                    startAppAdvideo.showAd();
                } else {
                    Toast.makeText(getContext(), "No video available to watch, Try Again ", Toast.LENGTH_LONG).show();
                }


            }
        });
        cTask4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent playmath = new Intent(getContext(), PlayMaths.class);
                playmath.putExtra("adtype", adType);
                playmath.putExtra("bannerId", bannerId);
                playmath.putExtra("interstitialId", interstitialId);
                playmath.putExtra("rewardId", rewardId);

                startActivity(playmath);
            }
        });

        csurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent jackpot = new Intent(getContext(), JackpotActivity.class);
                jackpot.putExtra("adtype", adType);
                jackpot.putExtra("bannerId", bannerId);
                jackpot.putExtra("interstitialId", interstitialId);
                jackpot.putExtra("rewardId", rewardId);
                startActivity(jackpot);
            }
        });


        cshareern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent offerwall = new Intent(getContext(), OfferWall.class);
                offerwall.putExtra("adtype", adType);
                offerwall.putExtra("bannerId", bannerId);
                offerwall.putExtra("interstitialId", interstitialId);
                offerwall.putExtra("rewardId", rewardId);
                startActivity(offerwall);

            }
        });


        StartAppSDK.setUserConsent(getContext(), "pas", System.currentTimeMillis(), true);

        // startapp videos ads
        startAppAdvideo = new StartAppAd(getContext());
        startAppAdvideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(" Ad-blocker Detected");
                builder.setCancelable(false);
                builder.setIcon(R.drawable.ic_warning_black_24dp);
                builder.setMessage("We have detected ad Blocker, Please disable Adblocker to play the game. ")
                        .setPositiveButton("Ok, I understand", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getActivity().finish();
                            }
                        });
                builder.show();

            }
        });
        startAppAdvideo.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
            rewardtheuser();

            }
        });


        return view;

    }


    public void updatecoin() {

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        DatabaseReference dbref = FirebaseDatabase.getInstance().getReference("Users").child(uid);
        dbref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                String coins = dataSnapshot.child("walletcoin").getValue(String.class);
                String lastcheckoutval = dataSnapshot.child("lastcheckout").getValue(String.class);
                lastcheckout = Long.valueOf(lastcheckoutval);
                walletcoinTv.setText(coins);


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewardtheuser();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    private void loadRewardedVideoAd() {
        if (adType.equals("admob") && !mAd.isLoaded()) {
            mAd.loadAd(rewardId,
                    new AdRequest.Builder().build());
        }
    }

    public void rewardtheuser() {

        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait..");
        progressDialog.getActionBar();
        progressDialog.setCancelable(false);
        progressDialog.show();

        final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(uid).child("walletcoin");

        mref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                int prevouscoin = Integer.parseInt(dataSnapshot.getValue(String.class));
                int newcoins = prevouscoin + 100;
                mref.setValue(String.valueOf(newcoins));
                progressDialog.cancel();
                Toast.makeText(getContext(), "Congrats!! 100 Credits Added", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
            }
        });

    }


    public void checkin() {
        long timenow = System.currentTimeMillis() / (1000 * 60 * 60);

        if (timenow - lastcheckout > 23) {

            FirebaseDatabase.getInstance().getReference("Users").
                    child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("lastcheckout").setValue(String.valueOf(timenow));


            reward = 500;
            rewardtheuser();
            knock();
        } else {
            long hoursleft = -(timenow - lastcheckout - 24);
            Toast.makeText(getContext(), "Please check this after " + hoursleft + " hours", Toast.LENGTH_SHORT).show();
        }
    }

    public void knock() {

        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.congrats);

        Button coolbutton = dialog.findViewById(R.id.coolbutton);
        coolbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCancelable(true);
    }

    public void quizIntent() {

        long timenow = System.currentTimeMillis() / (1000 * 60 * 60);

        if (timenow - lastcheckout > 1) {
            FirebaseDatabase.getInstance().getReference("Users").
                    child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("lastcheckout").setValue(String.valueOf(timenow));

            commonDb.child("spincount").setValue("0");
            commonDb.child("quizcount").setValue("0");
            Intent quizintent = new Intent(getContext(), QuizActivity.class);
            quizintent.putExtra("adtype", adType);
            quizintent.putExtra("bannerId", bannerId);
            quizintent.putExtra("interstitialId", interstitialId);
            quizintent.putExtra("rewardId", rewardId);
            startActivity(quizintent);

            return;
        } else {

            if (quizcount < 50) {

                Intent quizintent = new Intent(getContext(), QuizActivity.class);
                quizintent.putExtra("adtype", adType);
                quizintent.putExtra("bannerId", bannerId);
                quizintent.putExtra("interstitialId", interstitialId);
                quizintent.putExtra("rewardId", rewardId);
                startActivity(quizintent);


                return;
            } else {
                Toast.makeText(getContext(), "Please check this after 1 hour ", Toast.LENGTH_SHORT).show();
                Quizdialogue();
            }


        }


    }


    public void UpdateSpinquizCount() {

        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Just a Moment...");
        progressDialog.getActionBar();
        progressDialog.setCancelable(false);
        progressDialog.show();

        commonDb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (!snapshot.child("spincount").exists()) {

                    commonDb.child("spincount").setValue("0");
                    commonDb.child("quizcount").setValue("0");
                    progressDialog.dismiss();

                } else {

                    String spincountT = snapshot.child("spincount").getValue(String.class);
                    String quizcountT = snapshot.child("quizcount").getValue(String.class);
                    spincount = Integer.valueOf(spincountT);
                    quizcount = Integer.valueOf(quizcountT);

                    progressDialog.dismiss();
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getContext(), "Please Try again", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }


    public void spinIntent() {


        long timenow = System.currentTimeMillis() / (1000 * 60 * 60);

        if (timenow - lastcheckout > 1) {
            FirebaseDatabase.getInstance().getReference("Users").
                    child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("lastcheckout").setValue(String.valueOf(timenow));

            commonDb.child("spincount").setValue("0");
            commonDb.child("quizcount").setValue("0");
            Intent spinintent = new Intent(getContext(), SpinActivity.class);
            spinintent.putExtra("adtype", adType);
            spinintent.putExtra("bannerId", bannerId);
            spinintent.putExtra("interstitialId", interstitialId);
            spinintent.putExtra("rewardId", rewardId);
            startActivity(spinintent);

            return;
        } else {

            if (spincount < 50) {

                Intent spinintent = new Intent(getContext(), SpinActivity.class);
                spinintent.putExtra("adtype", adType);
                spinintent.putExtra("bannerId", bannerId);
                spinintent.putExtra("interstitialId", interstitialId);
                spinintent.putExtra("rewardId", rewardId);
                startActivity(spinintent);

                return;
            } else {
                Toast.makeText(getContext(), "Please check this after 1 hour ", Toast.LENGTH_SHORT).show();
                Spindialog();
            }


        }


    }

    public void Quizdialogue() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Task Completed!");
        builder.setIcon(R.drawable.ic_check_circle_black_24dp);
        builder.setMessage(getString(R.string.dialogueClosequiz))
                .setPositiveButton("Ok, I understand", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();

    }

    public void Spindialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Task Completed! ");
        builder.setIcon(R.drawable.ic_check_circle_black_24dp);
        builder.setMessage(getString(R.string.dialogueClosespin))
                .setPositiveButton("Ok, I understand", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();


    }

    public void CheckUpdate() {

        DatabaseReference dbref = FirebaseDatabase.getInstance().getReference("Appsetting");
        dbref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()) {
                    updatev = snapshot.child("version").getValue(String.class);
                    notes = snapshot.child("updatenotes").getValue(String.class);
                    url = snapshot.child("appurl").getValue(String.class);

                    if (!updatev.equals("1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("Update Available");
                        builder.setMessage(notes);
                        builder.setCancelable(false);

                        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        });
                        builder.show();

                    }

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    public void updateImage() {


        FirebaseDatabase.getInstance().getReference().child("Appsetting").child("image")
                .child("" + imageid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                    String getUrl = dataSnapshot.getValue(String.class);
                    //load the image
                    Picasso.with(getContext()).load(getUrl).placeholder(R.drawable.ic_sync_black_24dp).error(R.drawable.ic_sync_black_24dp)
                            .into(sliderimage, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {
                                    Toast.makeText(getContext(), "An error occurred slider", Toast.LENGTH_SHORT).show();

                                }
                            });
                    imageid++;
                } else {
                    imageid = 0;
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

                Toast.makeText(getContext(), "Something went Wrong in slider", Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        CheckUpdate();
    }

    public void AdAccountSettings() {

        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Just a Moment...");
        progressDialog.getActionBar();
        progressDialog.setCancelable(false);
        progressDialog.show();


        FirebaseDatabase.getInstance().getReference().child("Adsetting").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                adType = dataSnapshot.child("adtype").getValue(String.class);
                bannerId = dataSnapshot.child("banner").getValue(String.class);
                interstitialId = dataSnapshot.child("interstitial").getValue(String.class);
                rewardId = dataSnapshot.child("reward").getValue(String.class);


                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

                Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });


    }

    public void subscribeToResultTopic() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseMessaging.getInstance().subscribeToTopic(uid).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });

    }

    }
