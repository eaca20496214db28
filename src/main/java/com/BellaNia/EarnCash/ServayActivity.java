/*
 * Shows a survey screen that pays coins into the signed-in user's wallet when a Pollfish survey is
 * completed. onCreate attaches live database listeners that keep two balance labels in step with
 * Users/<uid>/walletcoin, reads the per-survey payout from Appsetting/surveycoin, and starts
 * Pollfish. The survey-completed callback moves to the UI thread and calls rewards(), which reads
 * the stored balance once and writes back the sum, after which the live listeners refresh the
 * labels. Ad settings from the launching intent are passed back to MainDrawerActivity on back
 * press.
 */
package com.BellaNia.EarnCash;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pollfish.classes.SurveyInfo;
import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishCompletedSurveyListener;
import com.pollfish.main.PollFish;

public class ServayActivity extends AppCompatActivity implements PollfishCompletedSurveyListener {
    TextView pointsbttn;
    TextView rewardstext;
    TextView rewardpointext;
    /**
     * Coins paid per completed survey; starts at 1000 and is replaced when Appsetting/surveycoin
     * loads, so a survey finished before that read returns pays 1000.
     */
    int reward = 1000;

    /**
     * Read from the launching intent and kept only so onBackPressed can pass them on.
     */
    String adType, bannerId, interstitialId, rewardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servay);
        pointsbttn = findViewById(R.id.pointbtn);
        // Both loaders need a signed-in user: updatecoin reads the current user's uid directly,
        // while UpdateData attaches nothing when nobody is signed in.
        updatecoin();
        UpdateData();
        // getRewardAmount writes to rewardstext and rewardpointext, which are looked up only
        // below; its callback runs on the main thread after onCreate returns, so both views are
        // set by then.
        getRewardAmount();

        adType= getIntent().getStringExtra("adtype");
        bannerId= getIntent().getStringExtra("bannerId");
        interstitialId= getIntent().getStringExtra("interstitialId");
        rewardId= getIntent().getStringExtra("rewardId");

        rewardstext = findViewById(R.id.rewardtext);
        rewardpointext = findViewById(R.id.rewardcoins);
        //pollfish
        PollFish.initWith(this, new PollFish.ParamsBuilder("YOUR_POLLFISH_API_KEY") // pollfish api key
                .indicatorPosition(Position.MIDDLE_RIGHT) // indicator position
                .build());

        //about button
        ImageButton info=findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog adialog = new Dialog(ServayActivity.this);
                adialog.setContentView(R.layout.about);
                Button btn=adialog.findViewById(R.id.coolbutton);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adialog.dismiss();
                    }
                });
                adialog.show();

                adialog.setCancelable(true);
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // Pollfish is initialised again on every return to the foreground, so on first start
        // initWith runs twice, once from onCreate and once here.
        PollFish.initWith(this, new PollFish.ParamsBuilder("YOUR_POLLFISH_API_KEY") // pollfish api key
                .indicatorPosition(Position.MIDDLE_RIGHT) // indicator position
                .build());
    }

    @Override
    public void onPollfishSurveyCompleted(@NonNull SurveyInfo surveyInfo) {
        // runOnUiThread runs rewards() on the main thread, at once if the callback already arrived
        // there, so its Toast and listener setup happen on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                rewards();
            }
        });

    }

    /**
     * Reads walletcoin once, parses it as a decimal integer and adds reward; a stored "2500" with
     * reward 1000 becomes "3500". A missing or non-numeric balance makes parseInt throw inside the
     * callback.
     */
    public void rewards(){
        String userid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        final DatabaseReference mref = FirebaseDatabase.getInstance().getReference("Users").child(userid).child("walletcoin");
        mref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String coin = dataSnapshot.getValue(String.class);
                Integer wallet = Integer.parseInt(coin) ;
                Integer newwallet = wallet + reward;
                // Stored back as a string, the form every reader here uses via
                // getValue(String.class); UpdateData's live listener then shows the new value.
                mref.setValue(String.valueOf(newwallet));
                Double coins = Double.parseDouble(coin);
                Toast.makeText(ServayActivity.this,"Rewards added",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

                Toast.makeText(ServayActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unlike rewards, this listener stays attached, firing once on attach and again on every
     * change to walletcoin, so the label follows credits made here or elsewhere.
     */
    public void UpdateData()
    {
        if(FirebaseAuth.getInstance().getCurrentUser()!=null){
            String userid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            DatabaseReference mref=FirebaseDatabase.getInstance().getReference("Users").child(userid).child("walletcoin");
            mref.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    String coin = dataSnapshot.getValue(String.class);
                    pointsbttn.setText("Available credits: " + coin);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Toast.makeText(ServayActivity.this,"Error",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen; a fresh MainDrawerActivity is then started
        // with the same four ad extras so it keeps the ad configuration.
        Intent intent = new Intent(this, MainDrawerActivity.class);
        intent.putExtra("adtype",adType);
        intent.putExtra("bannerId",bannerId);
        intent.putExtra("interstitialId",interstitialId);
        intent.putExtra("rewardId", rewardId);
        startActivity(intent);
    }

    /**
     * Reads the payout once; only when the node exists is it parsed into reward and shown, so
     * "500" gives "Play and get +500 Pocket Coins ". If absent, reward stays 1000 and both labels
     * keep their layout text.
     */
    public void getRewardAmount(){

        FirebaseDatabase.getInstance().getReference().child("Appsetting").child("surveycoin").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){

                  String  data=dataSnapshot.getValue(String.class);
                  reward = Integer.parseInt(data);
                  rewardstext.setText("Play and get +" + reward +" Pocket Coins ");
                  rewardpointext.setText(reward+" Pocket Coins");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Listens to the whole Users/<uid> record, so a change to any child, not only walletcoin,
     * re-runs this and rewrites the coins label, which is looked up again on each call.
     */
    public void updatecoin(){

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference dref=database.getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());

        dref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {



                String coin=  dataSnapshot.child("walletcoin").getValue(String.class);


                TextView coinsTV;
                coinsTV=(TextView) findViewById(R.id.coins);
                coinsTV.setText(coin);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
