/*
 * Lets the signed-in user stake wallet coins in a shared jackpot and shows whether they have
 * already taken part. Live listeners keep three things current: the wallet balance, the jackpot
 * amount and the user's entry under Jackpot/investors. The participate dialog checks the entered
 * amount and then calls deductcoin. That method reads the wallet once, writes the reduced balance
 * and records the stake. The stake write makes the updatejackpot listener disable the play button,
 * and the wallet listener refreshes the balance.
 */
package com.BellaNia.EarnCash;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class JackpotActivity extends AppCompatActivity {
    TextView walletcoinTv;
    Button resultbutton,playbutton,succesbtn;
    Dialog dialog;
    EditText editText;
    /**
     * Holds the amount from the last entry that passed the checks; deductcoin reads it later,
     * inside its database callback.
     */
    Integer coinstoinvest = 0;

    InterstitialAd interstitialAd;
    private final String TAG = JackpotActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot);
        walletcoinTv=findViewById(R.id.coins);
        playbutton=findViewById(R.id.playjackpot);
        resultbutton=findViewById(R.id.jackpotresult);
        succesbtn=findViewById(R.id.succestext);
        // Both calls register live listeners, so the button state and the balance follow later
        // database writes without any extra refresh.
        updatejackpot();
        updatecoin();


        playbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playjackpot();
            }
        });

        resultbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showresult();
            }
        });

        final TextView amountTextView = findViewById(R.id.amounttxt);

        // The amount is stored as a string and shown as it is; nothing is shown until the node
        // exists.
        FirebaseDatabase.getInstance().getReference().child("Jackpot").child("amount").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    String amount = snapshot.getValue(String.class);
                    amountTextView.setText(amount+"");
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * A new dialog is built on each call and replaces the dialog and editText fields, so
     * deductcoin always works on the dialog opened most recently.
     */
    public void playjackpot(){
        dialog=new Dialog(JackpotActivity.this);
        dialog.setContentView(R.layout.jackpotdialog);
        editText=(EditText)dialog.findViewById(R.id.cointoinvest);
        Button playbutton=(Button)dialog.findViewById(R.id.participate);

        playbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry is rejected before parsing, because parseInt of "" would throw.
                if(editText.getText().toString().equals("")){
                    editText.setError("Enter Coins");
                }
                else if (Integer.parseInt(editText.getText().toString())<10000){
                    editText.setError("Coins must be greater than  10,000");
                } else {
                    coinstoinvest=Integer.parseInt(editText.getText().toString());
                    deductcoin();
                }
            }
        });

        dialog.show();
        dialog.setCancelable(true);
    }

    public void showresult(){
        startActivity(new Intent(JackpotActivity.this, JackpotFragment.class));
    }


    /**
     * Reads the balance once, then either deducts the stake or shows an error on the input field;
     * the progress dialog blocks input until the read returns.
     */
    public void deductcoin(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.getActionBar();
        progressDialog.setCancelable(false);
        progressDialog.show();

        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference mUserjackpot = FirebaseDatabase.getInstance().getReference().child("Jackpot").child("investors").child(userId);
        DatabaseReference mUserDb = FirebaseDatabase.getInstance().getReference().child("Users").child(userId);
        // A single read, so the balance used here is the value at read time and not a running
        // subscription.
        mUserDb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String wallet = snapshot.child("walletcoin").getValue(String.class);
                Integer coins = Integer.parseInt(wallet);
                // Example: a wallet of 25000 and a stake of 10000 pass the check, and 15000 is
                // written back; a wallet of 8000 fails it.
                if (coins>=coinstoinvest){
                    Integer remaincoin = coins-coinstoinvest;
                    // Balances and stakes are stored as strings, matching how every listener here
                    // reads them.
                    mUserDb.child("walletcoin").setValue(remaincoin.toString());
                    // Writing the stake creates this user's entry under Jackpot/investors, which
                    // makes updatejackpot disable the play button.
                    mUserjackpot.child("coins").setValue(coinstoinvest.toString());
                    Toast.makeText(JackpotActivity.this," Your "+coinstoinvest+"  Coins has been deducted from your Wallet",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
                else{

                    // On too few coins the dialog stays open with the error, so the user can enter
                    // a smaller amount.
                    editText.setError(" You Do not have enough coins in your wallet");
                }


                // Reached in both branches, so the progress dialog is closed whether or not the
                // coins were deducted.
                progressDialog.cancel();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(JackpotActivity.this," No Internet",Toast.LENGTH_SHORT).show();
                progressDialog.cancel();
            }
        });




    }

    /**
     * Live listener on this user's entry: when it exists, the user has staked and cannot play
     * again; when it is removed, the button is enabled again.
     */
    public void updatejackpot(){
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference().child("Jackpot").child("investors").child(userId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists())
                {
                    String coins = snapshot.child("coins").getValue(String.class);
                    succesbtn.setText("Congratulations, You have Invested "+coins+ " Coins in Jackpot");
                    succesbtn.setVisibility(View.VISIBLE);
                    playbutton.setEnabled(false);
                    // Lowering the alpha shows the disabled state, since setEnabled alone may not
                    // change how the button looks.
                    playbutton.setAlpha((float) 0.1);
                }
                else{
                    succesbtn.setVisibility(View.GONE);
                    playbutton.setEnabled(true);
                    playbutton.setAlpha((float) 1.0);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(JackpotActivity.this, "error", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Live listener that only refreshes the balance text; it runs again after each wallet write,
     * including the one made by deductcoin.
     */
    public void updatecoin(){
        DatabaseReference userRef= FirebaseDatabase.getInstance().getReference("Users");
        String userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        userRef.child(userId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String walletcoin = snapshot.child("walletcoin").getValue(String.class);

                walletcoinTv.setText(walletcoin);



            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }


}
