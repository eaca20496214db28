package com.BellaNia.EarnCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** Tasks (job 11), jackpot (12) and the ad settings admin (19). */
public class TasksAndJackpotTest extends AppTestBase {

    @Test
    public void taskListShowsTheTitlesAndATapOpensTheDescription() {
        signedInUser("+15550004040");
        click(mainScreen().findViewById(R.id.blogcard));
        TaskListActivity tasks = follow(TaskListActivity.class);
        RecyclerView list = tasks.findViewById(R.id.my_recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        View second = row(list, 1);
        assertEquals("Invite a friend", ((TextView) second.findViewById(R.id.subject)).getText().toString());

        click(second);
        TaskDesc desc = follow(TaskDesc.class);
        assertEquals(read("TaskText/1/desc", String.class), text(desc, R.id.description));
        desc.onBackPressed();
        assertTrue(desc.isFinishing());

        TaskListActivity bare = launch(TaskListActivity.class, new Intent()); // no ad extras
        click(row(bare.findViewById(R.id.my_recycler_view), 0));
        follow(TaskDesc.class).onBackPressed();
    }

    @Test
    public void jackpotRefusesBadAmountsAndMovesAnInvestmentFromTheWallet() {
        String uid = signedInUser("+15550004141", "walletcoin", "15000");
        click(mainScreen().findViewById(R.id.surveycard));
        JackpotActivity jackpot = follow(JackpotActivity.class);
        assertEquals("50000", text(jackpot, R.id.amounttxt));

        click(jackpot.findViewById(R.id.playjackpot));
        Dialog dialog = shownDialog(R.id.participate, null);
        EditText coins = dialog.findViewById(R.id.cointoinvest);
        for (String[] c : new String[][]{{"", "Enter Coins"}, {"9999", "Coins must be greater than  10,000"},
                {"20000", " You Do not have enough coins in your wallet"}}) {
            coins.setText(c[0]);
            click(dialog.findViewById(R.id.participate));
            assertEquals(c[1], coins.getError());
        }
        assertEquals("15000", read("Users/" + uid + "/walletcoin", String.class));

        coins.setText("12000");
        click(dialog.findViewById(R.id.participate));
        assertEquals("3000", read("Users/" + uid + "/walletcoin", String.class));
        assertEquals("12000", read("Jackpot/investors/" + uid + "/coins", String.class));
        assertEquals("Congratulations, You have Invested 12000 Coins in Jackpot", text(jackpot, R.id.succestext));
        assertFalse(jackpot.findViewById(R.id.playjackpot).isEnabled());
    }

    @Test
    public void jackpotResultShowsTheWinnerAndTheAdminAnnouncesANewOne() {
        signedInUser("+15550004242");
        Map<String, Object> investors = new HashMap<>();
        investors.put("u1", java.util.Collections.singletonMap("coins", "10000"));
        investors.put("u2", java.util.Collections.singletonMap("coins", "25000"));
        db("Jackpot/investors", investors);
        JackpotActivity jackpot = launch(JackpotActivity.class, new Intent());
        click(jackpot.findViewById(R.id.jackpotresult));
        JackpotFragment result = follow(JackpotFragment.class);
        assertEquals("Alex", text(result, R.id.winnername));
        assertEquals("50000", text(result, R.id.amounttxt));

        click(result.findViewById(R.id.jackpot_result));
        JackpotAdmin admin = follow(JackpotAdmin.class);
        assertEquals("Total Coins Invested : 35000", text(admin, R.id.coins_invested));
        assertEquals("2 User(s) Participated in Jackpot", text(admin, R.id.users_participated));
        click(admin.findViewById(R.id.submit_button));
        assertEquals("Required", ((EditText) admin.findViewById(R.id.input_name)).getError());

        ((EditText) admin.findViewById(R.id.input_name)).setText("Bea");
        ((EditText) admin.findViewById(R.id.result_date)).setText("Friday, December 18, 2026");
        click(admin.findViewById(R.id.submit_button));
        assertEquals("Bea", text(result, R.id.winnername));
        assertEquals("Friday, December 18, 2026", text(result, R.id.date));
        assertEquals(0, childKeys("Jackpot/investors").size());
    }

    @Test
    public void adSettingsAdminShowsTheIdsAndEachButtonSetsTheInterstitial() {
        String active = read("Adsetting/interstitial", String.class), admobId = read("Adsetting/admobinterstitial", String.class);
        db("Adsetting/admobinterstitial", null);
        click(launch(RegisterActivity.class, new Intent()).findViewById(R.id.facebookbtn));
        assertEquals(active, read("Adsetting/interstitial", String.class));
        db("Adsetting/admobinterstitial", admobId);

        RegisterActivity admin = launch(RegisterActivity.class, new Intent());
        assertTrue(text(admin, R.id.status).startsWith("His ad id is: " + admobId));
        click(admin.findViewById(R.id.facebookbtn));
        assertEquals(admobId, read("Adsetting/interstitial", String.class));
        click(admin.findViewById(R.id.admobbttn));
        assertEquals("ca-app-pub-0000000000000000/0000000000", read("Adsetting/interstitial", String.class));
        assertTrue(text(admin, R.id.status).endsWith("ca-app-pub-0000000000000000/0000000000"));

        launch(RegisterUser.class, new Intent());
    }
}
