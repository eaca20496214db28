package com.BellaNia.EarnCash;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import java.util.Random;

public class SpinActivity extends AppCompatActivity {

    TextView walletcoinTv, resultTv;
    Button spinbutton;
    DatabaseReference commonDb;
    int spincount;
    int reward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        walletcoinTv = findViewById(R.id.coins);
        resultTv = findViewById(R.id.spinresult);
        spinbutton = findViewById(R.id.spinbutton);
        commonDb = FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        updatecoin();

        spinbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spincount >= 50) {
                    Toast.makeText(SpinActivity.this, "Come back after 1 hour, 50 Spins/Hour ", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                reward = new Random().nextInt(20) + 5;
                spincount++;
                commonDb.child("spincount").setValue(String.valueOf(spincount));
                rewards();
            }
        });
    }

    public void rewards() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait..");
        dialog.setCancelable(false);
        dialog.show();
        final DatabaseReference mref = commonDb.child("walletcoin");
        mref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                int coin = Integer.parseInt(dataSnapshot.getValue(String.class));
                mref.setValue(String.valueOf(coin + reward));
                resultTv.setText("You have Won " + reward + " Coins");
                dialog.cancel();
                Toast.makeText(SpinActivity.this, "Rewards added", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(SpinActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void updatecoin() {
        commonDb.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                walletcoinTv.setText(dataSnapshot.child("walletcoin").getValue(String.class));
                String count = dataSnapshot.child("spincount").getValue(String.class);
                spincount = count == null ? 0 : Integer.parseInt(count);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }
}
