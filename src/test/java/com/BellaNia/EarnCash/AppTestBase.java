package com.BellaNia.EarnCash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shared set-up: the device as a phone would have it, and the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void setUpDevice() throws Exception {
        for (String[] f : new String[][]{{"com.google.firebase.database.FirebaseDatabase", "instance"},
                {"com.google.firebase.auth.FirebaseAuth", "instance"}, {"com.google.firebase.auth.PhoneAuthProvider", "instance"},
                {"com.google.firebase.messaging.FirebaseMessaging", "instance"}, {"com.unity3d.ads.UnityAds", "listener"},
                {"com.seldara.android.SeldaRa", "instance"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // A device answers the old Settings.System lookup of ANDROID_ID, which the app uses, from Secure.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        for (int raw : new int[]{R.raw.win, R.raw.chuckle, R.raw.casinorunning}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + raw)),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        ShadowLog.clear();
    }

    /** Posted work runs; a few rounds, so that work posted by that work runs too. */
    protected static void idle() {
        for (int i = 0; i < 5; i++) ShadowLooper.idleMainLooper();
    }

    /** Signs in through the phone sign-in stand-in with the code it wrote to the log. */
    protected String signIn(String number) {
        AtomicReference<String> id = new AtomicReference<>();
        PhoneAuthProvider.getInstance().verifyPhoneNumber(number, 60, java.util.concurrent.TimeUnit.SECONDS, Runnable::run,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                        id.set(verificationId);
                    }

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                    }
                });
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(id.get(), lastSmsCode()));
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    protected static String lastSmsCode() {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PhoneAuthProvider")) {
            Matcher m = Pattern.compile(": (\\d{6}) is your verification code").matcher(item.msg);
            if (m.find()) code = m.group(1);
        }
        return code;
    }

    /** A signed-in user with a record as SignupActivity writes it, plus the given values. */
    protected String signedInUser(String number, String... keyValues) {
        String uid = signIn(number);
        Map<String, Object> user = new HashMap<>();
        user.put("name", "Ann");
        user.put("email", "ann.lee@example.com");
        user.put("walletcoin", "2000");
        user.put("promocode", "annlee");
        user.put("refferal", "notcredited");
        user.put("spincount", "0");
        user.put("quizcount", "0");
        user.put("lastcheckout", String.valueOf(System.currentTimeMillis() / 3600000L));
        for (int i = 0; i < keyValues.length; i += 2) user.put(keyValues[i], keyValues[i + 1]);
        db("Users/" + uid, user);
        return uid;
    }

    protected static void db(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    /** Reads the database as a screen would, through a single-value listener. */
    protected static <T> T read(String path, Class<T> type) {
        AtomicReference<T> value = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value.get();
    }

    protected static java.util.List<String> childKeys(String path) {
        java.util.List<String> keys = new java.util.ArrayList<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) keys.add(child.getKey());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return keys;
    }

    protected static <A extends Activity> A launch(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the app started last, with the intent the app gave it. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A follow(Class<A> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no screen was started", intent);
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /** The main screen, reached from the app's start, with nothing else started yet. */
    protected MainDrawerActivity mainScreen() {
        launch(Welcomeactivity.class, new Intent());
        MainDrawerActivity main = follow(MainDrawerActivity.class);
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** Picks a drawer item of the main screen, as a tap on it does. */
    protected static MainDrawerActivity select(MainDrawerActivity main, int item) {
        com.google.android.material.navigation.NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(item));
        idle();
        return main;
    }

    /** A row of a list, once the list is laid out. */
    protected static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The last dialog shown that holds the view, or the alert whose title or message is the text. */
    protected static android.app.Dialog shownDialog(int viewId, String text) {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            if (viewId != 0 && d.findViewById(viewId) != null) return d;
            if (text != null && d instanceof android.app.AlertDialog) {
                org.robolectric.shadows.ShadowAlertDialog a = shadowOf((android.app.AlertDialog) d);
                if (text.equals(String.valueOf(a.getTitle())) || text.equals(String.valueOf(a.getMessage()))) return d;
            }
        }
        throw new AssertionError("no dialog with " + (text != null ? text : "that view"));
    }

    protected static void press(android.app.Dialog alert, int button) {
        ((android.app.AlertDialog) alert).getButton(button).performClick();
        idle();
    }
}
