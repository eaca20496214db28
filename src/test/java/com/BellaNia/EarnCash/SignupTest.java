package com.BellaNia.EarnCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sign-up (job 3): the form's checks, the new record, the device check and the referral rules. */
public class SignupTest extends AppTestBase {

    private SignupActivity signupScreen(String number) {
        signIn(number);
        launch(Welcomeactivity.class, new Intent());
        return follow(SignupActivity.class);
    }

    private void register(SignupActivity signup, String name, String email, String code) {
        ((EditText) signup.findViewById(R.id.input_name)).setText(name);
        ((EditText) signup.findViewById(R.id.input_email)).setText(email);
        ((EditText) signup.findViewById(R.id.refercode)).setText(code);
        click(signup.findViewById(R.id.btn_register));
    }

    @Test
    public void validReferralCodeCreditsTheNewUserAndRecordsTheInviteForTheReferrer() {
        // A device whose long date holds a period ("Freitag, 18. Dezember 2026").
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        String referrer = signedInUser("+15550004444", "promocode", "bo");
        db("reffercode/bo", referrer);

        SignupActivity signup = signupScreen("+15550005555");
        String uid = com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getUid();
        register(signup, "Cy", "cy.d@example.com", "bo");
        follow(MainDrawerActivity.class);
        assertNull("the start screen routes once", shadowOf(app).getNextStartedActivity());

        assertEquals("Cy", read("Users/" + uid + "/name", String.class));
        assertEquals("cyd", read("Users/" + uid + "/promocode", String.class));
        assertEquals(uid, read("reffercode/cyd", String.class));
        assertEquals(uid, read("Id/a1b2c3d4e5f60718", String.class));
        assertEquals("2500", read("Users/" + uid + "/walletcoin", String.class));
        assertEquals("credited", read("Users/" + uid + "/refferal", String.class));
        assertEquals("pending", read("Users/" + uid + "/refercase", String.class));
        assertEquals(referrer, read("Users/" + uid + "/whoreferred", String.class));
        assertEquals("cy.d@example.com", read("Users/" + referrer + "/invites/" + uid + "/email", String.class));
        assertEquals("Pending", read("Users/" + referrer + "/invites/" + uid + "/status", String.class));
    }

    @Test
    public void withoutACodeTheNewUserKeepsTheSignupCoins() {
        SignupActivity signup = signupScreen("+15550006666");
        String uid = com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getUid();
        register(signup, "Di", "di@example.com", "");
        assertEquals("Referral code is empty or not valid", ShadowToast.getTextOfLatestToast());
        assertEquals("2000", read("Users/" + uid + "/walletcoin", String.class));
        assertEquals("notcredited", read("Users/" + uid + "/refferal", String.class));
    }

    @Test
    public void ownUnknownAndSecondDeviceCodesGiveNoCredit() {
        register(signupScreen("+15550007777"), "Ed", "ed@example.com", "ed");
        assertEquals("Referral code is empty or not valid", ShadowToast.getTextOfLatestToast());

        db("Id", null);
        register(signupScreen("+15550008888"), "Flo", "flo@example.com", "nobody");
        assertEquals("Referral code not found", ShadowToast.getTextOfLatestToast());

        db("Id", null);
        register(signupScreen("+15550001414"), "Jo", "j#o@example.com", "bo#1");
        assertEquals("Referral code is empty or not valid", ShadowToast.getTextOfLatestToast());
        assertEquals(com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getUid(), read("reffercode/jo", String.class));

        String referrer = signedInUser("+15550009999", "promocode", "gus");
        db("reffercode/gus", referrer);
        SignupActivity signup = signupScreen("+15550001212");
        String uid = com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser().getUid();
        register(signup, "Hal", "hal@example.com", "gus");
        assertEquals("You are already registered with different account so no referral coin will be credited",
                ShadowToast.getTextOfLatestToast());
        assertEquals("2000", read("Users/" + uid + "/walletcoin", String.class));
        assertEquals(0, childKeys("Users/" + referrer + "/invites").size());
    }

    @Test
    public void formRefusesMissingFieldsAndABadEmailAndOpensThePrivacyPage() {
        launch(SignupActivity.class, new Intent()); // with nobody signed in
        SignupActivity signup = signupScreen("+15550001313");
        register(signup, "", "x@example.com", "");
        assertEquals("Fill name and Email", ShadowToast.getTextOfLatestToast());
        register(signup, "Ivy", "ivy.example.com", "");
        assertEquals("Invalid email", ((EditText) signup.findViewById(R.id.input_email)).getError());
        assertNull(shadowOf(app).getNextStartedActivity());

        click(signup.findViewById(R.id.privacy_policy));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(signup.getString(R.string.privacy_url), web.getDataString());
    }
}
