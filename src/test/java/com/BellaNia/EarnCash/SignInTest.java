package com.BellaNia.EarnCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Launch routing (job 1) and phone sign-in (job 2). */
public class SignInTest extends AppTestBase {

    @Test
    public void newNumberSignsInWithTheCodeFromTheLogAndGoesToSignup() {
        launch(Welcomeactivity.class, new Intent());
        GLoginActivity login = follow(GLoginActivity.class);
        assertEquals("facebook", login.getIntent().getStringExtra("adtype"));

        ((EditText) login.findViewById(R.id.editTextPhone)).setText("+15550001111");
        click(login.findViewById(R.id.buttonContinue));
        VerifyPhoneActivity verify = follow(VerifyPhoneActivity.class);
        assertEquals("+15550001111", verify.getIntent().getStringExtra("phonenumber"));
        EditText code = verify.findViewById(R.id.editTextCode);

        code.setText("12345");
        click(verify.findViewById(R.id.buttonSignIn));
        assertEquals("Enter code...", code.getError());

        String sent = lastSmsCode();
        code.setText(sent.equals("000000") ? "111111" : "000000");
        click(verify.findViewById(R.id.buttonSignIn));
        assertNull(com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(app).getNextStartedActivity());

        code.setText(sent);
        click(verify.findViewById(R.id.buttonSignIn));
        SignupActivity signup = follow(SignupActivity.class);
        assertEquals("facebook", signup.getIntent().getStringExtra("adtype"));
    }

    @Test
    public void resendSendsANewCodeThatSignsInAReturningUserToTheMainScreen() {
        String uid = signedInUser("+15550002222");
        VerifyPhoneActivity verify = launch(VerifyPhoneActivity.class,
                new Intent().putExtra("phonenumber", "+15550002222").putExtra("adtype", "facebook"));
        String first = lastSmsCode();
        click(verify.findViewById(R.id.resend_code_button));
        String second = lastSmsCode();
        ((EditText) verify.findViewById(R.id.editTextCode)).setText(second);
        click(verify.findViewById(R.id.buttonSignIn));
        MainDrawerActivity main = follow(MainDrawerActivity.class);
        assertEquals(uid, com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals("Welcome Back", ShadowToast.getTextOfLatestToast());
        assertNotEquals(null, first);
    }

    @Test
    public void malformedNumberIsRefused() {
        VerifyPhoneActivity verify = launch(VerifyPhoneActivity.class, new Intent().putExtra("phonenumber", "555-0100"));
        assertNull(lastSmsCode());
        assertEquals("The format of the phone number provided is incorrect: 555-0100", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.editTextCode)).setText("123456");
        click(verify.findViewById(R.id.buttonSignIn));
        assertEquals("Wait for the OTP or press resend", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchRoutesASignedInUserByTheirEmailRecord() {
        signIn("+15550003333");
        launch(Welcomeactivity.class, new Intent());
        follow(SignupActivity.class);

        signedInUser("+15550003333");
        launch(Welcomeactivity.class, new Intent());
        follow(MainDrawerActivity.class);
    }
}
