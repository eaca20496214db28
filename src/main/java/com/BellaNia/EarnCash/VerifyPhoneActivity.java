/*
 * Verifies a phone number with Firebase phone authentication and then sends the signed-in user to
 * the right screen. onCreate reads the number and four ad settings from the launching intent and
 * starts verification at once. The callbacks store the verification id when a code is sent and
 * sign in on their own when the SMS code is detected. A code typed by hand takes the same
 * verifyCode and signInWithCredential path. After sign-in succeeds, Checkuserprofile looks up the
 * user's record to choose between the main screen and the signup form, and passes the ad settings
 * on either way.
 */
package com.BellaNia.EarnCash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.concurrent.TimeUnit;

public class VerifyPhoneActivity extends AppCompatActivity {

    private FirebaseAuth mAuth;

    private EditText editText;

    private ProgressBar progressBar;
    /**
     * Set only in onCodeSent and null until then; verifyCode refuses a code while it is null.
     */
    private String verificationId;

    /**
     * The four ad values are never used here except to be copied onto the intent for the next
     * screen.
     */
    String adType;
    String bannerId;
    String interstitialId;
    String rewardId;
    String phonenumber;
    TextView resend_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);

        mAuth = FirebaseAuth.getInstance();

        progressBar = findViewById(R.id.progressbar);
        editText = findViewById(R.id.editTextCode);
        resend_code = findViewById(R.id.resend_code_button);
        // Passed to verifyPhoneNumber exactly as received, both on first entry and on every
        // resend.
        phonenumber = getIntent().getStringExtra("phonenumber");

        hideSoftKeyboard();

        adType = getIntent().getStringExtra("adtype");
        bannerId = getIntent().getStringExtra("bannerId");
        interstitialId = getIntent().getStringExtra("interstitialId");
        rewardId = getIntent().getStringExtra("rewardId");

        // Resend repeats the same verifyPhoneNumber call, because no resending token is kept;
        // verificationId is replaced when onCodeSent fires again.
        resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerificationCode(phonenumber);
            }
        });

        //getting mobile number from the previous activity
        //and sending the verification code to the number
        sendVerificationCode(phonenumber);


        //if the automatic sms detection did not work, user can also enter the code manually
        //so adding a click listener to the button
        findViewById(R.id.buttonSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editText.getText().toString().trim();

                // A trimmed code shorter than 6 characters is rejected, so "12345" shows the error
                // and "123456" goes on; the length test already covers the empty case, and longer
                // input is passed through unchanged.
                if (code.isEmpty() || code.length() < 6) {

                    editText.setError("Enter code...");
                    editText.requestFocus();
                    return;
                }

                verifyCode(code);
            }
        });
    }

    /**
     * Built as a field initializer, so it exists before onCreate hands it to verifyPhoneNumber;
     * its methods run on the main thread because of the executor given there.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack =


            new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                @Override
                public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                    super.onCodeSent(s, forceResendingToken);
                    Toast.makeText(VerifyPhoneActivity.this, "OTP sent", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    //storing the verification id that is sent to the user
                    verificationId = s;
                }

                @Override
                public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                    // A credential without an SMS code (instant verification) signs in as it is.
                    String code = phoneAuthCredential.getSmsCode();

                    if (code != null) {
                        // The detected code is shown in the field, and a new credential is then
                        // built from verificationId instead of using phoneAuthCredential.
                        editText.setText(code);
                        //verifying the code
                        verifyCode(code);
                    } else {
                        signInWithCredential(phoneAuthCredential);
                    }
                }

                @Override
                public void onVerificationFailed(FirebaseException e) {
                    // Only a message is shown; the user can press resend to try again.
                    Toast.makeText(VerifyPhoneActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                }
            };

    private void verifyCode(String code) {
        // The credential pairs the id from the last onCodeSent with the typed or detected code.
        if (verificationId == null) {
            Toast.makeText(VerifyPhoneActivity.this, "Wait for the OTP or press resend", Toast.LENGTH_LONG).show();
            return;
        }
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithCredential(credential);
    }

    private void signInWithCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // Only a successful sign-in moves on. A failure shows the exception's
                        // message and leaves the user free to enter another code.
                        if (task.isSuccessful()) {

                            Checkuserprofile();

                        } else {
                            Toast.makeText(VerifyPhoneActivity.this, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }


    private void sendVerificationCode(String number) {
        progressBar.setVisibility(View.VISIBLE);

        // The code is requested with a 60-second timeout, and the callbacks run on the main
        // thread, so they can touch views directly.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                number,
                60,
                TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD,
                mCallBack
        );

    }

    public void Checkuserprofile() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Reached only from a successful sign-in, which is why getCurrentUser is used without a
        // null check.
        final String userid = user.getUid();

        final DatabaseReference rootref = FirebaseDatabase.getInstance().getReference();
        // A one-time read of Users/<uid>: any data at that path counts as an existing profile.
        rootref.child("Users").child(userid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {


                if (dataSnapshot.exists()) {
                    Toast.makeText(VerifyPhoneActivity.this, "Welcome Back", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(VerifyPhoneActivity.this, MainDrawerActivity.class);
                    // Clearing the task removes every earlier activity, so Back cannot return to
                    // verification. The signup path below does not set these flags.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("adtype", adType);
                    intent.putExtra("bannerId", bannerId);
                    intent.putExtra("interstitialId", interstitialId);
                    intent.putExtra("rewardId", rewardId);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(VerifyPhoneActivity.this, "Looks Like you are new Here, Please fill form", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(VerifyPhoneActivity.this, SignupActivity.class);
                    intent.putExtra("adtype", adType);
                    intent.putExtra("bannerId", bannerId);
                    intent.putExtra("interstitialId", interstitialId);
                    intent.putExtra("rewardId", rewardId);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(VerifyPhoneActivity.this, "Database error", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void hideSoftKeyboard() {
        // Keeps the keyboard hidden when the screen opens, even though the code field is present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


}
