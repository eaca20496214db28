/*
 * Completes registration for a user already signed in with Firebase Auth, then tries to pay a
 * referral bonus. The register button checks the name and email, then calls addetails(), which
 * writes the Users/<uid> profile with a starting wallet and a promo code derived from the email,
 * and hands off to checkifDeviceExist(). Only the first account seen on a device reaches
 * checkreffercode(), which resolves the entered code through reffercode/<code>, credits
 * refercoinamount and records the referral under the referrer's per-day node. The activity moves
 * on and finishes as soon as addetails() returns, so these callbacks complete afterwards.
 */
package com.BellaNia.EarnCash;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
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

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class SignupActivity extends AppCompatActivity {

    private static final String TAG = "RegisterActivity";
    private Context mContext;

    /**
     * email, name and refercode are captured on each register tap; promocode is set by addetails
     * and compared against in checkreffercode; androidID keys the Id node.
     */
    private String email, password, promocode, refercode, name, androidID;
    /**
     * Stays 0 until UpdatereferCoin returns, so a referral credited before then adds nothing.
     */
    int refercoinamount;
    private EditText mEmail, mName;
    private ProgressBar mProgressBar;
    private Button mRegister;
    private EditText refercodegiven;

    /**
     * Current date in full US style, taken in PST, used as the per-day key under
     * ReferControlData/<referrerUid> and stored in the invite record.
     */
    String dateWithoutTime;

    String adType, bannerId, interstitialId, rewardId;



    //firebase stuff
    private User mUser;
    private FirebaseAuth.AuthStateListener mAuthListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);


        mRegister = (Button) findViewById(R.id.btn_register);
        mEmail = (EditText) findViewById(R.id.input_email);
        mName = (EditText) findViewById(R.id.input_name);
        mContext=SignupActivity.this;


        refercodegiven=(EditText) findViewById(R.id.refercode);


        adType= getIntent().getStringExtra("adtype");
        bannerId= getIntent().getStringExtra("bannerId");
        interstitialId= getIntent().getStringExtra("interstitialId");
        rewardId= getIntent().getStringExtra("rewardId");

        androidID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d(TAG,"device id"+androidID);

        // Prefills the email from the signed-in account when it has one; the field stays editable
        // and the typed text is what gets stored.
        if(FirebaseAuth.getInstance().getCurrentUser()!=null && FirebaseAuth.getInstance().getCurrentUser().getEmail()!=null){

            mEmail.setText(FirebaseAuth.getInstance().getCurrentUser().getEmail());
        }

        TextView terms=(TextView) findViewById(R.id.privacy_policy);
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_url)));
                startActivity(intent);
            }
        });


        // Formatting in one fixed zone makes the daily key change at the same moment for every
        // device, whatever its local time zone.
        TimeZone PST = TimeZone.getTimeZone("PST");
        DateFormat df=DateFormat.getDateInstance(DateFormat.FULL, Locale.US);
        df.setTimeZone(PST);
        Date current = new Date();
        dateWithoutTime=df.format(current);
        //get the unique id from the user's device to decide whether or not to give the
        //refferal bonus
        Log.d(TAG, "onCreate:  Device id " +androidID + "time: " + dateWithoutTime);
        hideSoftKeyboard();
        initProgressBar();
        UpdatereferCoin();

        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                email = mEmail.getText().toString();
                name = mName.getText().toString();
                refercode = refercodegiven.getText().toString();
                // Only these checks run before saving: both fields non-empty, and the email
                // containing "@", which addetails depends on because it cuts the promo code at the
                // first "@".
                if (email.equals("") || name.equals("")) {
                    //fill in email and name form
                    Toast.makeText(mContext, "Fill name and Email", Toast.LENGTH_SHORT).show();
                }
                else {
                    //check if the entered email is valid
                    if(!email.contains("@")) {
                        Toast.makeText(mContext, "Please enter valid email", Toast.LENGTH_SHORT).show();
                        mEmail.setError("Invalid email");

                    }
                    else {
                        // addetails only issues asynchronous writes and reads, so navigation
                        // happens at once while they are still in flight.
                        addetails();
                         intent= new Intent(mContext, MainDrawerActivity.class);
                        startActivity(intent);
                        finish();

                    }
                }

            }
        });

    }



    /**
     * Requires a signed-in user; otherwise it only shows a Toast. The progress dialog is cancelled
     * right after the writes are issued, not when they complete, since setValue returns at once.
     */
    public void addetails(){

        ProgressDialog progres=new ProgressDialog(this);
        progres.setMessage("Please wait..");
        progres.getActionBar();
        progres.setCancelable(false);
        progres.show();




        FirebaseAuth mAuth;
        mAuth =  FirebaseAuth.getInstance();

        if(mAuth.getCurrentUser()!=null){
            String userId= mAuth.getCurrentUser().getUid();
            int index=email.indexOf("@");
            String promocoderef=email.substring(0,index);

            promocode = promocoderef.replaceAll("[.#$\\[\\]]","");


            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
            DatabaseReference dref = firebaseDatabase.getReference("Users");
            DatabaseReference drefcodes = firebaseDatabase.getReference("reffercode");
            // Whole hours since the epoch, so 7,200,000 ms gives 2, stored as lastcheckout.
            long timestamp = System.currentTimeMillis()/3600000L;

            Map<String, String> userdata = new HashMap<>();
            userdata.put("name",name);
            userdata.put("email",email);
            userdata.put("reffered", refercode);
            // Every value is a string, matching readers that use getValue(String.class) and parse
            // numbers themselves; new accounts start with 2000 coins.
            userdata.put("walletcoin", String.valueOf(2000));
            // "notcredited" is the state checkreffercode requires before it pays a referral bonus.
            userdata.put("refferal", "notcredited");
            userdata.put("promocode", promocode);
            userdata.put("withdrawstat","norequest");
            userdata.put("userid",userId);
            userdata.put("spincount","0");
            userdata.put("quizcount","0");
            userdata.put("lastcheckout", String.valueOf(timestamp));

            // setValue replaces the whole Users/<uid> node, so signing up again with the same uid
            // resets the wallet, counters and referral flags.
            dref.child(userId).setValue(userdata);
            // Maps the promo code to this uid so a code entered by another user resolves to this
            // account as referrer.
            drefcodes.child(promocode).setValue(userId);

            progres.cancel();

            // Its later read of Users/<uid> is issued after the setValue calls above, and the
            // client serves pending local writes to reads on the same client, so checkreffercode
            // sees "notcredited".
            checkifDeviceExist();



        }
        else {
            Toast.makeText(SignupActivity.this,"Please Login Again",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * checks whether this device is already registered with another account
     */

    public void checkifDeviceExist(){

        androidID = android.provider.Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        FirebaseDatabase mdatabase=FirebaseDatabase.getInstance();
        DatabaseReference mref=mdatabase.getReference().child("Id").child(androidID);
        mref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                DatabaseReference drefId=FirebaseDatabase.getInstance().getReference("Id");
                String uid= (FirebaseAuth.getInstance().getCurrentUser().getUid());

                // An existing Id/<device> entry means an earlier account claimed this device, and
                // no referral is checked.
                if(snapshot.exists()) {
                    Toast.makeText(SignupActivity.this, "You are already registered with different account so no referral coin will be credited", Toast.LENGTH_LONG).show();
                    //do nothing
                } else {
                    //check if refer code is valid
                    checkreffercode();
                    // The device is claimed for this uid whatever checkreffercode finds, so even
                    // an empty or invalid code uses the device's one referral check.
                    drefId.child(androidID).setValue(uid);

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(SignupActivity.this, "Database error", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rejects a code that is empty, equals the user's own promo code, or contains ".", "#", "$",
     * "[" or "]"; the last test keeps the code usable as a path segment in child(), so "x.y" is
     * refused without any lookup.
     */
    public void checkreffercode(){
        String enteredcode = refercodegiven.getText().toString();

        if(enteredcode.equals("") || enteredcode.equals(promocode) || enteredcode.matches(".*[.#$\\[\\]].*")){
            Toast.makeText(SignupActivity.this,"Referral code is empty or not valid",Toast.LENGTH_LONG).show();
        }
        else{
            DatabaseReference reffercoderef = FirebaseDatabase.getInstance().getReference().child("reffercode").child(enteredcode);
            DatabaseReference agentwallet=FirebaseDatabase.getInstance().getReference();
            DatabaseReference userwalletstat=FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
            DatabaseReference userwallet=FirebaseDatabase.getInstance().getReference("Users").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("walletcoin");

            // The user record must carry refferal "notcredited"; a missing value or any other
            // state stops here with a Toast, so once marked "credited" the bonus is not paid again
            // through this path.
            userwalletstat.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    String accountstat = dataSnapshot.child("refferal").getValue(String.class);
                    String wallet = dataSnapshot.child("walletcoin").getValue(String.class);
                    if(accountstat==null){
                        Toast.makeText(SignupActivity.this,"data is null in Referral",Toast.LENGTH_LONG).show();
                    }
                    else if (accountstat.equals("notcredited")){

                        reffercoderef.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // reffercode/<code> holds the referrer's uid; no entry means the
                                // code is unknown.
                                if (dataSnapshot.exists()) {



                                   String Uid = dataSnapshot.getValue(String.class);

                                   // The new user's wallet is credited as soon as the code
                                   // resolves, before the referrer's daily count is read; a wallet
                                   // of "2000" with refercoinamount 50 becomes "2050". Needs a
                                   // numeric walletcoin.
                                   userwallet.setValue(String.valueOf(Integer.parseInt(wallet) + refercoinamount));


                                   // ReferControlData/<referrerUid>/<date> holds one child per uid
                                   // referred that day, keyed by uid with the date as value.
                                   agentwallet.child("ReferControlData").child(Uid).child(String.valueOf(dateWithoutTime)).addListenerForSingleValueEvent(new ValueEventListener() {
                                       @Override
                                       public void onDataChange(@NonNull DataSnapshot snapshot) {

                                           if(snapshot.exists()){
                                               int refcount = (int) snapshot.getChildrenCount();

                                               // The count is taken before this user is added, so
                                               // writes proceed while the day holds 0 to 100
                                               // entries and a day can reach 101; above that only
                                               // the Toast appears.
                                               if(refcount<=100){
                                                   // Marks this account credited, sets the referral
                                                   // case to pending, remembers the referrer, logs this
                                                   // uid for the day, and adds a pending ReferModel to
                                                   // the referrer's invites.
                                                   userwalletstat.child("refferal").setValue("credited");
                                                   userwalletstat.child("refercase").setValue("pending");
                                                   userwalletstat.child("whoreferred").setValue(Uid);
                                                   agentwallet.child("ReferControlData").child(Uid).child(String.valueOf(dateWithoutTime)).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(String.valueOf(dateWithoutTime));

                                                  ReferModel refermodel= new ReferModel(email,dateWithoutTime,"Pending");
                                                   agentwallet.child("Users").child(Uid).child("invites").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(refermodel);
                                               }
                                               else {
                                                   Toast.makeText(SignupActivity.this,"Coin not credited to agent ",Toast.LENGTH_SHORT).show();
                                               }
                                           }

                                           else if(!snapshot.exists()){
                                               // No entry for the referrer today yet: the same
                                               // writes run without a count check, and the log
                                               // write creates the day node.
                                               userwalletstat.child("refferal").setValue("credited");
                                               userwalletstat.child("refercase").setValue("pending");
                                               userwalletstat.child("whoreferred").setValue(Uid);

                                               agentwallet.child("ReferControlData").child(Uid).child(String.valueOf(dateWithoutTime)).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(String.valueOf(dateWithoutTime));

                                               ReferModel refermodel= new ReferModel(email,dateWithoutTime,"Pending");
                                               agentwallet.child("Users").child(Uid).child("invites").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).setValue(refermodel);


                                           }

                                       }

                                       @Override
                                       public void onCancelled(@NonNull DatabaseError databaseError) {

                                       }
                                   });


                                } else {
                                    Toast.makeText(SignupActivity.this, "Referral code not found", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                Toast.makeText(SignupActivity.this, "Database error on checking referral code", Toast.LENGTH_LONG).show();
                            }
                        });


                    } else {
                        // Reached for any refferal value other than "notcredited".
                        Toast.makeText(SignupActivity.this,"Both wallet has been credited",Toast.LENGTH_LONG).show();

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                    Toast.makeText(SignupActivity.this, "Database error on checking account status", Toast.LENGTH_LONG).show();
                }

            });

        }
    }

    /**
     * Initialize the progress bar
     */
    private void initProgressBar() {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Hide on-screen keyboard
     */
    private void hideSoftKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Reads Appsetting/refercoin once and parses it as a decimal integer into refercoinamount; a
     * missing or non-numeric value makes parseInt throw in the callback.
     */
    public void UpdatereferCoin()
    {
        FirebaseDatabase mdb=FirebaseDatabase.getInstance();
        DatabaseReference dref=mdb.getReference().child("Appsetting").child("refercoin");
        dref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String coin=  dataSnapshot.getValue(String.class);
                refercoinamount=Integer.parseInt(coin);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(mContext,"Something is Wrong. Retry",Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Reads Appsetting/maxrefer once and, when present, parses it as a decimal integer.
     */
    public void updatemaxref(){

        FirebaseDatabase database=FirebaseDatabase.getInstance();
        DatabaseReference refref=database.getReference().child("Appsetting").child("maxrefer");
        refref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                 if(dataSnapshot.exists()){
                     String deata = dataSnapshot.getValue(String.class);
                     int maxref = Integer.parseInt(deata);
                 }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


    }



}
