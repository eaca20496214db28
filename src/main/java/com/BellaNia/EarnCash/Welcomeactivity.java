/*
 * Chooses the first screen after launch. If someone is signed in, checkUser looks for an email
 * under that user's record and sets useredbexist to "yes" or "no". In every case it then calls
 * AdAccountSettings, which loads the ad settings and sends the user to the main screen, the login
 * screen or the signup form. No screen opens until an ad type has been read, and the ad settings
 * are passed as intent extras to the login and signup screens.
 */
package com.BellaNia.EarnCash;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Welcomeactivity extends AppCompatActivity {
    private static final String TAG ="Welcomeactivity" ;
    FirebaseAuth mAuth;
    String adType;
    String bannerId;
    String interstitialId;
    String rewardId;
    /**
     * Holds "yes" or "no" and starts as "no"; checkUser sets it before calling AdAccountSettings,
     * and it matters only when a user is signed in.
     */
    String useredbexist="no";
    String androidID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcomeactivity);
        mAuth=FirebaseAuth.getInstance();
        // Read and written only to the debug log.
        androidID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d(TAG, "device id :::::::::::::::::::::::::::::::::::::::::::"+androidID);
        checkUser();



    }

    /**
     * The dialog cannot be cancelled, so the screen stays blocked until the settings read returns
     * or fails.
     */
    public void AdAccountSettings(){
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Just a Moment...");
        progressDialog.getActionBar();
        progressDialog.setCancelable(false);
        progressDialog.show();

        DatabaseReference rootref= FirebaseDatabase.getInstance().getReference();
        // Read once: the routing runs a single time.
        rootref.child("Adsetting").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                adType=dataSnapshot.child("adtype").getValue(String.class);
                bannerId=dataSnapshot.child("banner").getValue(String.class);
                interstitialId=dataSnapshot.child("interstitial").getValue(String.class);
                rewardId=dataSnapshot.child("reward").getValue(String.class);
                progressDialog.dismiss();
                // If adtype is missing, the dialog closes but no screen opens.
                if(adType !=null) {
                    // A signed-in user with an email record goes to MainDrawerActivity, and this
                    // is the only branch that does not forward the ad extras.
                    if (mAuth.getCurrentUser() != null && useredbexist.equals("yes")) {

                        Intent intent = new Intent(Welcomeactivity.this, MainDrawerActivity.class);
                        startActivity(intent);
                        finish();

                    } else if (mAuth.getCurrentUser() == null) {

                        Intent intent = new Intent(Welcomeactivity.this, GLoginActivity.class);
                        intent.putExtra("adtype", adType);
                        intent.putExtra("bannerId", bannerId);
                        intent.putExtra("interstitialId", interstitialId);
                        intent.putExtra("rewardId", rewardId);
                        startActivity(intent);
                        finish();
                    }else
                    if (mAuth.getCurrentUser() != null && useredbexist.equals("no")){
                        Intent intent = new Intent(Welcomeactivity.this, SignupActivity.class);
                        intent.putExtra("adtype", adType);
                        intent.putExtra("bannerId", bannerId);
                        intent.putExtra("interstitialId", interstitialId);
                        intent.putExtra("rewardId", rewardId);
                        startActivity(intent);
                        finish();

                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Cancellation shows this message and closes the dialog, and the user stays here.
                Toast.makeText(Welcomeactivity.this,"Please update your app to recent version",Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }

    public void checkUser(){
        FirebaseUser user= FirebaseAuth.getInstance().getCurrentUser();

        if( user !=null) {
            final String userid = FirebaseAuth.getInstance().getCurrentUser().getUid();

            final DatabaseReference rootref = FirebaseDatabase.getInstance().getReference();
            // Only the email child is checked, so a record that lacks an email is handled as a new
            // user. It is read once.
            rootref.child("Users").child(userid).child("email").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    // Both branches go on to AdAccountSettings; only the flag they set differs.
                    if (dataSnapshot.exists() ) {
                        useredbexist = "yes";
                        AdAccountSettings();
                    } else {
                        useredbexist = "no";
                        AdAccountSettings();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Toast.makeText(Welcomeactivity.this, "Database error", Toast.LENGTH_LONG).show();
                }
            });
        }else
        {
            // With no user signed in, useredbexist keeps "no", and AdAccountSettings sends the
            // user to the login screen through its null-user branch.
            AdAccountSettings();
        }


    }
}
