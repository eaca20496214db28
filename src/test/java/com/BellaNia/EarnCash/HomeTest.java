package com.BellaNia.EarnCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Set;

/** The main screen (job 4), its video card (job 5), the drawer and the push topic (job 19). */
public class HomeTest extends AppTestBase {

    private static String dialogTitle() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void homeShowsTheWalletAndTheVideoCardAddsAHundredCoins() throws Exception {
        String uid = signedInUser("+15550002020");
        MainDrawerActivity main = mainScreen();
        assertEquals("2000", text(main, R.id.coins));

        click(main.findViewById(R.id.task3));
        assertEquals("2100", read("Users/" + uid + "/walletcoin", String.class));
        assertEquals("2100", text(main, R.id.coins));

        Field topics = com.google.firebase.messaging.FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        assertTrue(((Set<?>) topics.get(com.google.firebase.messaging.FirebaseMessaging.getInstance())).contains(uid));
    }

    @Test
    public void anotherVersionShowsTheUpdateNotice() {
        signedInUser("+15550002121");
        db("Appsetting/version", "2");
        mainScreen();
        assertEquals("Update Available", dialogTitle());
    }

    @Test
    public void quizAndSpinCardsOpenTheirGamesUntilFiftyAnHour() {
        String uid = signedInUser("+15550002222", "quizcount", "50", "spincount", "50");
        MainDrawerActivity main = mainScreen();

        click(main.findViewById(R.id.quizcard));
        assertEquals("Task Completed!", dialogTitle());
        click(main.findViewById(R.id.spincard));
        assertEquals("Task Completed! ", dialogTitle());
        assertNull(shadowOf(app).getNextStartedActivity());

        // An hour and more later the counts start again.
        db("Users/" + uid + "/lastcheckout", String.valueOf(System.currentTimeMillis() / 3600000L - 2));
        click(main.findViewById(R.id.spincard));
        assertEquals(SpinActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", read("Users/" + uid + "/quizcount", String.class));
        assertEquals("0", read("Users/" + uid + "/spincount", String.class));
    }

    @Test
    public void drawerReachesEachScreenWithItsContent() {
        signedInUser("+15550002323", "promocode", "annlee");
        MainDrawerActivity main = mainScreen();

        select(main, R.id.nav_invite);
        assertEquals("annlee", text(main, R.id.referralcode));
        select(main, R.id.nav_payouts);
        assertEquals("Balance = $2.000", text(main, R.id.balance));
        select(main, R.id.nav_redeem);
        assertEquals("Wallet coins: 2000", text(main, R.id.balance));

        select(main, R.id.nav_share);
        ShareActivity share = follow(ShareActivity.class);
        assertEquals("annlee", text(share, R.id.referralcode));
        select(main, R.id.nav_survey);
        ServayActivity survey = follow(ServayActivity.class);
        assertEquals("800 Pocket Coins", text(survey, R.id.rewardcoins));
        select(main, R.id.nav_games);
        SinglePlayerGame games = follow(SinglePlayerGame.class);
        assertEquals("facebook", games.getIntent().getStringExtra("adtype"));
        assertEquals("2000", text(games, R.id.coins));
    }
}
