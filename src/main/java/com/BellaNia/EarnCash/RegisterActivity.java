/*
 * Shows two ad unit ids from the Adsetting node and lets the user choose which one becomes the
 * active interstitial value. updatestat keeps hisadmobid and the status text live. One button
 * copies hisadmobid into interstitial and refuses while it is still unloaded; the other writes a
 * fixed id.
 */
package com.BellaNia.EarnCash;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class RegisterActivity extends AppCompatActivity {
            TextView statusTv;
    Button fbButton , admobButton;
    String hisadmobid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        statusTv = (TextView)findViewById(R.id.status);
        fbButton = (Button)findViewById(R.id.facebookbtn);
        admobButton = (Button)findViewById(R.id.admobbttn);
        updatestat();
        fbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hisadmobid stays null until the first Adsetting snapshot arrives, so writing
                // before then is blocked.
                if (hisadmobid == null) {
                    Toast.makeText(RegisterActivity.this, "His ad id is not loaded", Toast.LENGTH_LONG).show();
                    return;
                }
                FirebaseDatabase.getInstance().getReference().child("Adsetting").child("interstitial").setValue(hisadmobid);
                Toast.makeText(RegisterActivity.this, "Updated", Toast.LENGTH_LONG).show();

            }
        });

        admobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Writes the fixed id as given, replacing whichever id was active.
                FirebaseDatabase.getInstance().getReference().child("Adsetting").child("interstitial").setValue("ca-app-pub-0000000000000000/0000000000");
                Toast.makeText(RegisterActivity.this, "Updated", Toast.LENGTH_LONG).show();


            }
        });
    }

    public void updatestat(){


        // A persistent listener, so the status text refreshes after either button's write.
        FirebaseDatabase.getInstance().getReference().child("Adsetting").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {



               hisadmobid = dataSnapshot.child("admobinterstitial").getValue(String.class);
                String activeadmobid = dataSnapshot.child("interstitial").getValue(String.class);
                statusTv.setText("His ad id is: "+hisadmobid+" \n And Currently active id is" +
                        " \n "+activeadmobid);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
