/*
 * Results screen: shows the last announced winner's name and time and the current jackpot amount,
 * and its button opens JackpotAdmin. Both values come from live listeners, so a new announcement
 * shows up without reopening the screen. A progress dialog is shown until the winner node first
 * answers.
 */
package com.BellaNia.EarnCash;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class JackpotFragment extends AppCompatActivity {

    TextView amountTextView,nameofwinner,timetext;
    InterstitialAd interstitialAd;
    AdView adView;
    private final String TAG=JackpotFragment.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_jackpot_fragment);

        nameofwinner= findViewById(R.id.winnername);
        timetext=findViewById(R.id.date);
        updatedatas();
        Button button = findViewById(R.id.jackpot_result);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                announceResult();
            }
        });


        amountTextView = findViewById(R.id.amounttxt);

        // Same live read of the jackpot amount as in JackpotActivity; nothing is shown while the
        // node does not exist.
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

    public  void updatedatas()
    {
        DatabaseReference mUserDb = FirebaseDatabase.getInstance().getReference().child("Jackpot").child("Winner");
        // The dialog cannot be dismissed by the user and is only closed by the listener's first
        // callback, success or error.
        final ProgressDialog progressDialog=new ProgressDialog(JackpotFragment.this);
        progressDialog.setMessage("Please wait..");
        progressDialog.getActionBar();
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A live listener, so the texts update whenever a new winner is written.
        mUserDb.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    String name = snapshot.child("name").getValue(String.class);
                    String time = snapshot.child("time").getValue(String.class);
                    nameofwinner.setText(name);
                    timetext.setText(time);
                }
                // Also runs on every later update; cancelling a dialog that is already closed has
                // no further effect.
                progressDialog.cancel();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(JackpotFragment.this,"Database error",Toast.LENGTH_SHORT).show();
                progressDialog.cancel();
            }
        });

    }

    /**
     * Opens the admin screen, where the winner is entered and the stakes are cleared.
     */
    public void announceResult(){
        startActivity(new Intent(JackpotFragment.this,JackpotAdmin.class));
    }


}
