/*
 * Admin screen that sums the current jackpot stakes and announces a winner. updateData reads
 * Jackpot/investors once when the screen opens. It counts the entries and adds up their "coins"
 * strings. Submitting writes the winner's name and time under Jackpot/Winner and deletes every
 * investor entry, which lets users stake again.
 */
package com.BellaNia.EarnCash;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class JackpotAdmin extends AppCompatActivity {
    TextView totalcoinsInvestedYTv,totalusers_invested;
    EditText winnername,winnerdate;
    Button submit_button;
    /**
     * Running totals for updateData; they start at 0, and updateData runs once per creation, so
     * each entry is counted once.
     */
    int total=0,totalUsers=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackpot_admin);
        totalcoinsInvestedYTv =findViewById(R.id.coins_invested);
        totalusers_invested=findViewById(R.id.users_participated);

        winnerdate = findViewById(R.id.result_date);
        winnername = findViewById(R.id.input_name);
        submit_button = findViewById(R.id.submit_button);
        updateData();



        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = winnername.getText().toString();
                String time = winnerdate.getText().toString();
                // Both fields must be filled; otherwise both are marked as required, even if only
                // one is empty.
                if (!time.equals("") && !name.equals("")){
                    DatabaseReference winnerdb = FirebaseDatabase.getInstance().getReference().child("Jackpot").child("Winner");
                    DatabaseReference mUserDb = FirebaseDatabase.getInstance().getReference().child("Jackpot").child("investors");
                    winnerdb.child("name").setValue(name);
                    winnerdb.child("time").setValue(time);
                    // Setting the node to null deletes all entries, so each user's updatejackpot
                    // listener sees no entry and enables that user's play button again.
                    mUserDb.setValue(null);
                    winnername.setText("");
                    winnerdate.setText("");
                    Toast.makeText(JackpotAdmin.this, "Winner Name Announced!", Toast.LENGTH_LONG).show();
                }
                else {
                    winnername.setError("Required");
                    winnerdate.setError("Required");
                }
            }
        });


    }

    /**
     * One-time read, so the totals describe the stakes when the screen opened and are not
     * refreshed after the winner is announced.
     */
    public void updateData(){
        DatabaseReference mUserDb = FirebaseDatabase.getInstance().getReference().child("Jackpot").child("investors");
        mUserDb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                        String coins = snapshot1.child("coins").getValue(String.class);
                        int nc = Integer.parseInt(coins);
                        totalUsers++;
                        total+=nc;
                        // The texts are rewritten on each entry, so they end with the full totals;
                        // for example, stakes of 10000 and 15000 end as 25000 coins from 2 users.
                        totalcoinsInvestedYTv.setText("Total Coins Invested : "+ total);
                        totalusers_invested.setText(totalUsers+" User(s) Participated in Jackpot");
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(JackpotAdmin.this, "Error loading...", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
