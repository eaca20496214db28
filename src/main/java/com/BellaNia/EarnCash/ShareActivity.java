/*
 * Lets the signed-in user share an invite carrying their referral code. onCreate starts two
 * one-time database reads: the user's promocode from Users/<uid>, shown in the code label, and the
 * referral reward and text from Appsetting, shown in the description. The invite button builds a
 * plain-text ACTION_SEND message from those fields and opens a chooser; any field whose read has
 * not yet returned appears as "null" in the message.
 */
package com.BellaNia.EarnCash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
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

public class ShareActivity extends AppCompatActivity {
    Button share;
    TextView refercodeTv,shareTextview;
    /**
     * refercoin, refercode and referText are filled by the two asynchronous loaders and read when
     * invite() builds the message.
     */
    String refercoin, refercode,referText,email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        share=findViewById(R.id.invitebutton);
        refercodeTv=findViewById(R.id.referralcode);
        shareTextview=findViewById(R.id.sharetext);
        updatecoin();
        UpdatereferCoin();

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invite();

            }
        });

    }

    public void invite(){
        Intent shareintent = new Intent(Intent.ACTION_SEND);
        String shareBody="";

        // The store link is built from this app's package name, so it points at whatever package
        // this build is installed as.
        String packagename = getApplicationContext().getPackageName();
        try {
            shareBody = "https://play.google.com/store/apps/details?id=" + packagename;
        }
        catch (ActivityNotFoundException ex)
        {
            shareBody = "https://play.google.com/store/apps/details?id=" + packagename;
        }
        shareintent.setType("text/plain");

        // referText is prepended with no separator, so any spacing must be part of the stored
        // text; with code "abc" and reward "50" the middle reads "use my refer code  abc to get 50
        // Credits instantly", followed by a newline and the link.
        String shareSub = referText+"use my refer code  " +refercode+" to get "+refercoin+" Credits instantly\n"+shareBody;
        shareintent.putExtra(Intent.EXTRA_SUBJECT,"Earn App");
        shareintent.putExtra(Intent.EXTRA_TEXT, shareSub);
        startActivity(Intent.createChooser(shareintent,"Share with.."));
    }
    /**
     * Despite its name this reads the user's promocode once, not a coin value, and needs a
     * signed-in user.
     */
    public void updatecoin(){

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference dref=database.getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());

        dref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                refercode=  dataSnapshot.child("promocode").getValue(String.class);
                refercodeTv.setText(refercode);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    public void UpdatereferCoin()
    {
        FirebaseDatabase mdb=FirebaseDatabase.getInstance();
        DatabaseReference dref=mdb.getReference().child("Appsetting");
        // One read of the whole Appsetting node supplies both refercoin and refertext; a failed
        // read leaves them null and shows a Toast.
        dref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                refercoin=  dataSnapshot.child("refercoin").getValue(String.class);
                referText=  dataSnapshot.child("refertext").getValue(String.class);
                shareTextview.setText("+ "+refercoin+" Credits per friend that joins with your referral code, your refer code is");

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(ShareActivity.this,"Something is Wrong. Retry",Toast.LENGTH_SHORT).show();
            }
        });

    }
}
