/*
 * Opens the SeldaRa offer wall for the signed-in user and shows the live wallet balance and
 * instruction text set on the server. onCreate attaches Firebase listeners for offerwallcount and
 * walletcoin, loads the instructions once and shows the wall. It then registers a callback: a
 * reward event opens a confirmation dialog, and a rewarded-video state event can auto-show one
 * rewarded video. The Firebase uid is passed to the SDK as the player id. taskcomplete writes
 * nothing to the database; the balance text changes only when the walletcoin listener fires.
 */
package com.BellaNia.EarnCash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.seldara.android.SeldaRa;
import com.seldara.android.SeldaRaCallback;
import com.seldara.android.PlayerMetadata;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class OfferWall extends AppCompatActivity {
    SeldaRaCallback callback;
    String uid;
    /**
     * Both ints mirror stored strings parsed by the listeners below, and stay 0 until the first
     * callback arrives.
     */
    int offercount=0,walletcoinInt=0;
    TextView instructionTv,walletcoinTv;
/**
 * Starts at 1 and becomes 2 after the first rewarded video is shown, allowing only one auto-show
 * per activity instance.
 */
int show=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_wall);
        instructionTv=findViewById(R.id.instructions);
        walletcoinTv=findViewById(R.id.coins);
        SeldaRa seldaRa = SeldaRa.get();
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        updateAdCount();
        updatecoin();
        loadInstruction();
        // Show offer wall
        seldaRa.showOfferWall(getApplicationContext());
        updateAdCount();
        callback= new SeldaRaCallback() {
            @Override
            public void onOfferWallStateChanged(int state) {
            }

            @Override
            public void onRewardUser(int coins) {
                taskcomplete(coins);
            }


            @Override
            public void onRewardedVideoAdStateChanged(int state) {
                // when rewarded video ad is loaded you can show it
                if (show==1 && state == 6) {
          show=2;

                // show rewarded video
                seldaRa.showRewardedVideoAd(getApplicationContext());
            }
            }

            @Override
            public void onStandardVideoAdStateChanged(int state) {
            }

            @Override
            public void onStandardVideoComplete() {
                Toast.makeText(OfferWall.this, "Standard video complete", Toast.LENGTH_SHORT).show();
                // called when user finished watching standard ad
            }

            @Override
            public void onRewardedVideoComplete() {
                Toast.makeText(OfferWall.this, "Reward video complete", Toast.LENGTH_SHORT).show();
            }
        };
        // The metadata id is the Firebase uid. createdAt is the current epoch milliseconds as a
        // string, so it records this launch time.
        seldaRa.setPlayerMetaData(new PlayerMetadata.Builder().id(uid).createdAt(String.valueOf(System.currentTimeMillis())).build());
seldaRa.registerCallback(callback);




    }

    /**
     * Keeps offercount in step with the stored offerwallcount string. If the node is missing, the
     * previous value is kept, which is 0 at first. parseInt throws on text that is not numeric.
     */
    public   void updateAdCount(){
//User id
        String uid= FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference("Users").child(
                uid).child("offerwallcount").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()){
                    final String coin = snapshot.getValue(String.class);
                    offercount = Integer.parseInt(coin);

                }

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }



    /**
     * A live balance listener: the string is shown as-is, then converted with Integer.valueOf and
     * auto-unboxed into walletcoinInt.
     */
    public void updatecoin(){
//User id
        FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("walletcoin").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                final String coin = snapshot.getValue(String.class);
               walletcoinTv.setText(coin);
                walletcoinInt= Integer.valueOf(coin);

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }

    /**
     * coins comes from onRewardUser. For example, 50 produces the message "50 Credits Added!". The
     * dialog can be closed with the button or, since it is cancelable, by tapping outside it.
     */
    public void taskcomplete(int coins){
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Task Completed! ");
        builder.setIcon(R.drawable.ic_check_circle_black_24dp);
        builder.setMessage(coins+" Credits Added!")
                .setPositiveButton("Okay, Cool", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                   dialogInterface.dismiss();

                    }
                });
        builder.setCancelable(true);
        builder.show();

    }
    /**
     * Reads Appsetting/instruction once.
     */
    public void loadInstruction(){
        FirebaseDatabase.getInstance().getReference("Appsetting").child(
                "instruction").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()){
                    final String insS = snapshot.getValue(String.class);
                    // Each literal "_n" becomes the system line separator, so "Step 1_nStep 2" is
                    // shown on two lines.
                    String insReplaceS=insS.replace("_n", System.getProperty("line.separator"));
                   instructionTv.setText(insReplaceS);



                }

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }
}
