package com.BellaNia.EarnCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Payouts (job 14), redeem and orders (15), invite and share (13). */
public class PayoutsTest extends AppTestBase {
    private String referrer;

    /** A user whom `referrer` invited, as SignupActivity leaves them. */
    private String referredUser(String wallet) {
        referrer = signedInUser("+15550005050", "walletcoin", "1000", "promocode", "bo");
        String uid = signedInUser("+15550005151", "walletcoin", wallet, "whoreferred", referrer, "refercase", "pending");
        db("Users/" + referrer + "/invites/" + uid, new ReferModel("ann.lee@example.com", "Friday, December 18, 2026", "Pending"));
        return uid;
    }

    private static void request(String paypal) {
        Dialog dialog = shownDialog(R.id.request, null);
        ((EditText) dialog.findViewById(R.id.cointoinvest)).setText(paypal);
        click(dialog.findViewById(R.id.request));
        if (paypal.isEmpty()) assertEquals("Enter PayPal id", ((EditText) dialog.findViewById(R.id.cointoinvest)).getError());
    }

    @Test
    public void dollarCardRequestsAPayoutOnceCreditingTheReferrer() {
        String uid = referredUser("25000");
        MainDrawerActivity main = select(mainScreen(), R.id.nav_payouts);
        assertEquals("10000 Credits", text(main, R.id.tencarddollar));
        click(main.findViewById(R.id.fortycard));
        assertEquals("You Need to have more Coins to withdraw ", ShadowToast.getTextOfLatestToast());

        click(main.findViewById(R.id.tencard));
        request("");
        request("ann@paypal.example");
        assertEquals("15000", read("Users/" + uid + "/walletcoin", String.class));
        String key = childKeys("Users/" + uid + "/payments").get(0);
        assertEquals("10", read("PaymentRequest/" + key + "/amount", String.class));
        assertEquals("ann@paypal.example", read("PaymentRequest/" + key + "/paymentno", String.class));
        assertEquals("1300", read("Users/" + referrer + "/walletcoin", String.class));
        assertEquals("300 Coins Received", read("Users/" + referrer + "/invites/" + uid + "/status", String.class));

        click(main.findViewById(R.id.tencard));
        request("ann@paypal.example");
        assertEquals("1300", read("Users/" + referrer + "/walletcoin", String.class));

        click(main.findViewById(R.id.payhistory));
        RecyclerView history = main.findViewById(R.id.my_recycler_view);
        assertEquals(View.VISIBLE, main.findViewById(R.id.req2).getVisibility());
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("$ 10", ((TextView) row(history, 0).findViewById(R.id.amountTv)).getText().toString());
    }

    @Test
    public void redeemOfferRequestsItAndTheOrderHistoryListsIt() {
        String uid = referredUser("6000");
        MainDrawerActivity main = select(mainScreen(), R.id.nav_redeem);
        RecyclerView offers = main.findViewById(R.id.my_recycler_view);
        assertEquals(3, offers.getAdapter().getItemCount());
        assertEquals("Google Play Card $10", ((TextView) row(offers, 1).findViewById(R.id.spintexthh)).getText().toString());

        click(main.findViewById(R.id.payhistory));
        MyOrderDetails none = follow(MyOrderDetails.class);
        assertEquals("No Payout history Found! ", text(none, R.id.orderStat));

        click(row(offers, 1));
        assertEquals("Do not have enough coins to redeem", ShadowToast.getTextOfLatestToast());
        click(row(offers, 0));
        request("");
        request("ann@paypal.example");
        assertEquals("1000", read("Users/" + uid + "/walletcoin", String.class));
        assertEquals("1300", read("Users/" + referrer + "/walletcoin", String.class));
        assertEquals("completed", read("Users/" + uid + "/refercase", String.class));

        click(main.findViewById(R.id.payhistory));
        MyOrderDetails orders = follow(MyOrderDetails.class);
        assertEquals("Your Payout history", text(orders, R.id.orderStat));
        View order = row(orders.findViewById(R.id.my_recycler_view), 0);
        assertEquals("Amazon Gift Card $5", ((TextView) order.findViewById(R.id.spintexthh)).getText().toString());
        assertEquals("5000 Coins", ((TextView) order.findViewById(R.id.coinsneeded)).getText().toString());
    }

    @Test
    public void inviteShowsTheCodeAndHistoryAndSharesTheCode() {
        referredUser("2000");
        signIn("+15550005050");
        MainDrawerActivity main = select(mainScreen(), R.id.nav_invite);
        assertEquals("bo", text(main, R.id.referralcode));
        assertTrue(text(main, R.id.sharetext).contains("500 Credits"));
        RecyclerView history = main.findViewById(R.id.my_recycler_view);
        assertEquals(View.GONE, main.findViewById(R.id.refer_history_stat).getVisibility());
        assertEquals("ann.lee@example.com", ((TextView) row(history, 0).findViewById(R.id.emailofreciver)).getText().toString());

        click(main.findViewById(R.id.invitebutton));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("use my refer code  bo to get 500 Credits"));

        ShareActivity share = launch(ShareActivity.class, new Intent());
        click(share.findViewById(R.id.invitebutton));
        send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("use my refer code  bo to get 500 Credits instantly"));
    }
}
