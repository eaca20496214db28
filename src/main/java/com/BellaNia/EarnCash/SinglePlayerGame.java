/*
 * Shows the signed-in user's wallet coins and routes taps on four cards to the spin, quiz, task
 * and maths screens, passing on the ad network type and ad unit ids from its own intent. Spin and
 * quiz entries are rationed. UpdateSpinquizCount reads the stored spincount and quizcount once
 * when the screen opens, while updatecoin keeps a live listener that refreshes the coin text and
 * lastcheckout from the same user node. quizIntent and spinIntent compare the current hour count
 * with lastcheckout: once more than one hour has passed they write a new checkpoint and zero both
 * counters, otherwise they allow entry only below 50. onDestroy removes the live listener.
 */
package com.BellaNia.EarnCash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SinglePlayerGame extends AppCompatActivity {

    TextView walletcoinTv;
    Dialog dialog;
    /**
     * Points at Users/<uid>. It is read once for the counters and written when they reset, and it
     * is also the node updatecoin listens on, which is why onDestroy can detach coinListener
     * through it.
     */
    DatabaseReference commonDb;
    ValueEventListener coinListener;
    CardView cplayquiz,cTask3,cTask4,cspin;
    String adType,bannerId,interstitialId,rewardId;
    int reward=500;
    /**
     * Local copies of the stored counters; in this class they change only in UpdateSpinquizCount
     * and in the reset branches of quizIntent and spinIntent.
     */
    int quizcount,spincount;
    /**
     * Hours since the epoch at the last reset, kept current by the updatecoin listener; it stays 0
     * until the first snapshot arrives, so a tap before then takes the reset branch.
     */
    long lastcheckout;
    AdView fbadview;
    InterstitialAd fbinterstitialAd;
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    private RewardedVideoAd mAd;
    com.google.android.gms.ads.AdView madview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_player_game);



        // The ad settings arrive as extras and are passed unchanged to every screen opened from
        // here.
        adType = getIntent().getStringExtra("adtype");
        bannerId = getIntent().getStringExtra("bannerId");
        interstitialId = getIntent().getStringExtra("interstitialId");
        rewardId = getIntent().getStringExtra("rewardId");


        // Uses getCurrentUser().getUid() directly, so this screen needs a signed-in user.
        commonDb = FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());

       cspin=findViewById(R.id.spincard);
        cplayquiz = findViewById(R.id.quizcard);
        cTask3 = findViewById(R.id.task3);
        cTask4 = findViewById(R.id.task4);

        walletcoinTv = findViewById(R.id.coins);
        // Both reads run asynchronously, so the counters and lastcheckout may still hold their
        // defaults if a card is tapped straight away.
        updatecoin();

        UpdateSpinquizCount();

        ImageButton info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new about dialog is built on each tap; its button only dismisses it.
                final Dialog adialog = new Dialog(SinglePlayerGame.this);
                adialog.setContentView(R.layout.about);


                Button button = (Button) adialog.findViewById(R.id.coolbutton);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adialog.dismiss();
                    }
                });

                adialog.show();
                // Back press or a tap outside also closes it.
                adialog.setCancelable(true);

            }
        });
        //Task 3 onclick
        cTask3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SinglePlayerGame.this, TaskThree.class);
                intent.putExtra("adtype", adType);
                intent.putExtra("bannerId", bannerId);
                intent.putExtra("interstitialId", interstitialId);
                intent.putExtra("rewardId", rewardId);
                startActivity(intent);

            }
        });
        //Play Maths Quiz onclick
        cTask4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SinglePlayerGame.this, PlayMaths.class);
                intent.putExtra("adtype", adType);
                intent.putExtra("bannerId", bannerId);
                intent.putExtra("interstitialId", interstitialId);
                intent.putExtra("rewardId", rewardId);
                startActivity(intent);

            }
        });
        //Spin onclick
        cspin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinIntent();
            }
        });
        //quiz onclick
        cplayquiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              quizIntent();
            }
        });

    }

    public void quizIntent()
    {
        // Whole hours since the epoch, e.g. 7,200,000 ms / 3,600,000 = 2.
        long longtime=  (System.currentTimeMillis()/(60*60*1000));
        // Strictly greater than 1: with lastcheckout 100, hour 101 gives 1 and falls through to
        // the count check, while hour 102 gives 2 and resets.
        if(longtime-lastcheckout>1)
        {
            // Stores the new checkpoint as a string, which the updatecoin listener parses back
            // into lastcheckout; both counters are zeroed in the database and locally, so a reset
            // from the quiz also frees the spin.
            DatabaseReference  quiz_desc = FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("lastcheckout");
            quiz_desc.setValue(String.valueOf(longtime));
            commonDb.child("spincount").setValue("0");
            commonDb.child("quizcount").setValue("0");
            spincount = 0;
            quizcount = 0;

            Intent intent=new Intent(SinglePlayerGame.this,QuizActivity.class);
            intent.putExtra("adtype", adType);
            intent.putExtra("bannerId", bannerId);
            intent.putExtra("interstitialId", interstitialId);
            intent.putExtra("rewardId", rewardId);
            startActivity(intent);



        }

        else if(quizcount<50)
        {
            // Within the same window, entry needs quizcount below 50, e.g. 49 opens the quiz and
            // 50 shows the limit dialog.
            Intent intent=new Intent(SinglePlayerGame.this,QuizActivity.class);
            intent.putExtra("adtype", adType);
            intent.putExtra("bannerId", bannerId);
            intent.putExtra("interstitialId", interstitialId);
            intent.putExtra("rewardId", rewardId);
            startActivity(intent);

        }
        else
        {
            // At 50 or more, the user gets a toast and the completed-task dialog instead of the
            // quiz.
            Toast.makeText(SinglePlayerGame.this,"Please check this after 1 hour ",Toast.LENGTH_SHORT).show();
            Quizdialogue();
        }

    }

    public void UpdateSpinquizCount() {


        // A non-cancelable progress dialog blocks the screen until the single read returns; both
        // callbacks dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Just a Moment...");
        progressDialog.getActionBar();
        progressDialog.setCancelable(false);
        progressDialog.show();


        commonDb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                // Only spincount's presence is checked; when it is missing, both counters are
                // created as "0" strings and the local fields keep their default 0.
                if (!snapshot.child("spincount").exists()) {
                    commonDb.child("spincount").setValue("0");
                    commonDb.child("quizcount").setValue("0");
                    progressDialog.dismiss();
                } else {
                    // Counters are stored as strings and parsed here, e.g. "12" becomes 12.
                    String spinstring = snapshot.child("spincount").getValue(String.class);
                    String quizstring = snapshot.child("quizcount").getValue(String.class);

                    spincount = Integer.valueOf(spinstring);
                    quizcount = Integer.valueOf(quizstring);

                    progressDialog.dismiss();

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a failed read the counters keep their current values.
                Toast.makeText(SinglePlayerGame.this, "Please Try again", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        });

    }

    public void spinIntent()
    {
        // Same hour-window rule as quizIntent, applied to spins; a reset here also zeroes
        // quizcount.
        long longtime=  (System.currentTimeMillis()/(60*60*1000));
        if((longtime-lastcheckout)>1)
        {
            DatabaseReference  quiz_desc = FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("lastcheckout");
            quiz_desc.setValue(String.valueOf(longtime));
            commonDb.child("spincount").setValue("0");
            commonDb.child("quizcount").setValue("0");
            spincount = 0;
            quizcount = 0;

            Intent intent = new Intent(SinglePlayerGame.this, SpinActivity.class);
            intent.putExtra("adtype", adType);
            intent.putExtra("bannerId", bannerId);
            intent.putExtra("interstitialId", interstitialId);
            intent.putExtra("rewardId", rewardId);
            startActivity(intent);


        }

        else if(spincount<50)
        {
            // Spins stay open while spincount is below 50.
            Intent intent=new Intent(SinglePlayerGame.this,SpinActivity.class);
            intent.putExtra("adtype", adType);
            intent.putExtra("bannerId", bannerId);
            intent.putExtra("interstitialId", interstitialId);
            intent.putExtra("rewardId", rewardId);
            startActivity(intent);

        }
        else
        {
            // Limit reached: a toast plus the spin dialog replace the spin screen.
            Toast.makeText(SinglePlayerGame.this,"Please check this after 1 hour ",Toast.LENGTH_SHORT).show();
            Spindialog();
        }


    }



    //Alert Dialogue on quiz
    public void Quizdialogue(){
        // An informational dialog whose only button closes it; the message comes from the
        // dialogueClosequiz string resource.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Task Completed!");
        builder.setIcon(R.drawable.ic_check_circle_black_24dp);

        builder.setMessage(getString(R.string.dialogueClosequiz))
                .setPositiveButton("Ok, I understand", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                    }
                });

        //  Create the AlertDialog object and show it
        builder.show();
    }


    //Alert Dialoue on spin
    public void Spindialog(){
        // Same dialog as Quizdialogue, with the spin message.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Task Completed! ");
        builder.setIcon(R.drawable.ic_check_circle_black_24dp);

        builder.setMessage(getString(R.string.dialogueClosespin))
                .setPositiveButton("Ok, I understand", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                    }
                });

        //  Create the AlertDialog object and show it
        builder.show();
    }

    public void updatecoin()
    {
        // A persistent listener, kept in coinListener, fires with the whole user node now and on
        // every later change, including the lastcheckout and counter writes this screen makes.
        coinListener = FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                String coinstring = dataSnapshot.child("walletcoin").getValue(String.class);
                String checkout = dataSnapshot.child("lastcheckout").getValue(String.class);

                    // Refreshes the hour checkpoint used by quizIntent and spinIntent.
                    lastcheckout = Long.valueOf(checkout);


                // The wallet value is shown as stored, with no formatting.
                walletcoinTv.setText(coinstring);


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the live listener so it no longer updates this destroyed screen.
        commonDb.removeEventListener(coinListener);
    }
}
