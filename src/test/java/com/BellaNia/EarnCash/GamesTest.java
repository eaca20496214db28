package com.BellaNia.EarnCash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/** Quiz (6), maths (7), slot machine (8), spin wheel (9), games hub (10) and survey (16). */
public class GamesTest extends AppTestBase {

    private <A extends android.app.Activity> A openFromHome(int card, Class<A> screen) {
        click(mainScreen().findViewById(card));
        return follow(screen);
    }

    /** Claims the reward dialog with the number it asks for, or a wrong one; gives the reward. */
    private static int claim(boolean right) {
        Dialog dialog = shownDialog(R.id.claim, null);
        int reward = Integer.parseInt(((TextView) dialog.findViewById(R.id.coin)).getText().toString());
        EditText entry = dialog.findViewById(R.id.verifyReward);
        entry.setText(String.valueOf(right ? reward : reward + 1));
        click(dialog.findViewById(R.id.claim));
        if (!right) assertEquals("Enter " + reward, entry.getError());
        return reward;
    }

    /** The key of today's coins under Users/<uid>/Coins. */
    private static String today() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH) + "_" + c.get(Calendar.MONTH) + "_" + c.get(Calendar.YEAR);
    }

    private static Button choice(QuizActivity quiz, boolean right, String answer) {
        for (int id : new int[]{R.id.choice1, R.id.choice2, R.id.choice3, R.id.choice4}) {
            Button b = quiz.findViewById(id);
            if (b.getText().toString().equals(answer) == right) return b;
        }
        throw new AssertionError();
    }

    private static String answerOf(QuizActivity quiz) {
        String question = text(quiz, R.id.question);
        for (int n = 0; n < 152; n++) {
            if (question.equals(read("Quiz/" + n + "/question", String.class))) return read("Quiz/" + n + "/answer", String.class);
        }
        throw new AssertionError(question);
    }

    @Test
    public void quizRightAnswerRewardsThroughTheDialogAndAWrongOneTurnsRed() {
        String uid = signedInUser("+15550003030");
        click(mainScreen().findViewById(R.id.quizcard));
        ActivityController<QuizActivity> screen = Robolectric.buildActivity(QuizActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        QuizActivity quiz = screen.get();
        idle();
        press(shownDialog(R.id.title, null), DialogInterface.BUTTON_POSITIVE);
        assertEquals(read("Quiz/0/question", String.class), text(quiz, R.id.question));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("09:59", text(quiz, R.id.text_view_countdown));

        choice(quiz, true, answerOf(quiz)).performClick();
        idle();
        assertEquals("1", text(quiz, R.id.score));
        claim(false);
        int reward = claim(true);
        assertEquals(String.valueOf(2000 + reward), read("Users/" + uid + "/walletcoin", String.class));
        assertTrue(Integer.parseInt(read("Users/" + uid + "/quizcount", String.class)) >= 1);

        // An edit of an answered question reaches no open quiz.
        String shown = text(quiz, R.id.question), count = read("Users/" + uid + "/quizcount", String.class);
        String first = read("Quiz/0/question", String.class);
        db("Quiz/0/question", "Edited");
        assertEquals(shown, text(quiz, R.id.question));
        assertEquals(count, read("Users/" + uid + "/quizcount", String.class));
        db("Quiz/0/question", first);

        choice(quiz, true, answerOf(quiz)).performClick();
        idle();
        int second = claim(true);
        assertEquals(String.valueOf(reward + second), read("Users/" + uid + "/Coins/" + today(), String.class));

        Button wrong = choice(quiz, false, answerOf(quiz));
        wrong.performClick();
        assertEquals(Color.RED, wrong.getCurrentTextColor());
        idle();
        assertEquals("2", text(quiz, R.id.score));

        click(quiz.findViewById(R.id.quit));
        assertEquals(MainDrawerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MINUTES);
        assertNull("the timer of a closed quiz opens nothing", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void quizWithAdmobRewardsWhenTheInterstitialCloses() {
        String uid = signedInUser("+15550003131");
        db("Adsetting/adtype", "admob");
        QuizActivity quiz = openFromHome(R.id.quizcard, QuizActivity.class);
        assertEquals("admob", quiz.getIntent().getStringExtra("adtype"));
        choice(quiz, true, answerOf(quiz)).performClick();
        idle();
        int reward = claim(true);
        assertEquals(String.valueOf(2000 + reward), read("Users/" + uid + "/walletcoin", String.class));
        assertEquals("1", read("Users/" + uid + "/adcount", String.class));
    }

    @Test
    public void quizClosesAtTheDailyLimitOrWithoutAutomaticTime() {
        String uid = signedInUser("+15550003232");
        db("Users/" + uid + "/Coins/" + today(), "2000");
        QuizActivity quiz = openFromHome(R.id.quizcard, QuizActivity.class);
        press(shownDialog(0, "You have exhausted daily coin limit"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(quiz.isFinishing());

        db("Quiz/0", null); // the first question is missing, before the quiz was started
        assertTrue(launch(QuizActivity.class, quiz.getIntent()).isFinishing());

        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        PlayMaths maths = launch(PlayMaths.class, new Intent().putExtra("adtype", "facebook"));
        press(shownDialog(0, "We found your time zone is not automatic, Please set your time automatic to play"),
                DialogInterface.BUTTON_POSITIVE);
        assertTrue(maths.isFinishing());
    }

    @Test
    public void mathsRightAnswerRewardsAndAWrongOneDoesNot() {
        String uid = signedInUser("+15550003333");
        PlayMaths maths = openFromHome(R.id.task4, PlayMaths.class);
        int sum = Integer.parseInt(text(maths, R.id.var1)) + Integer.parseInt(text(maths, R.id.var2));
        Button wrong = null;
        for (int id : new int[]{R.id.var3, R.id.var4, R.id.var5, R.id.var6}) {
            if (!text(maths, id).equals(String.valueOf(sum))) wrong = maths.findViewById(id);
        }
        click(wrong);
        assertEquals("2000", read("Users/" + uid + "/walletcoin", String.class));

        sum = Integer.parseInt(text(maths, R.id.var1)) + Integer.parseInt(text(maths, R.id.var2));
        for (int id : new int[]{R.id.var3, R.id.var4, R.id.var5, R.id.var6}) {
            if (text(maths, id).equals(String.valueOf(sum))) click(maths.findViewById(id));
        }
        int reward = claim(true);
        assertEquals(String.valueOf(2000 + reward), read("Users/" + uid + "/walletcoin", String.class));

        sum = Integer.parseInt(text(maths, R.id.var1)) + Integer.parseInt(text(maths, R.id.var2));
        for (int id : new int[]{R.id.var3, R.id.var4, R.id.var5, R.id.var6}) {
            if (text(maths, id).equals(String.valueOf(sum))) click(maths.findViewById(id));
        }
        int second = claim(true);
        assertEquals(String.valueOf(reward + second), read("Users/" + uid + "/Coins/" + today(), String.class));
    }

    @Test
    public void mathsAndSlotMachineRunTheirAdmobPath() {
        String uid = signedInUser("+15550003939");
        db("Adsetting/adtype", "admob");
        PlayMaths maths = openFromHome(R.id.task4, PlayMaths.class);
        int sum = Integer.parseInt(text(maths, R.id.var1)) + Integer.parseInt(text(maths, R.id.var2));
        for (int id : new int[]{R.id.var3, R.id.var4, R.id.var5, R.id.var6}) {
            if (text(maths, id).equals(String.valueOf(sum))) click(maths.findViewById(id));
        }
        int reward = claim(true);
        assertEquals(String.valueOf(2000 + reward), read("Users/" + uid + "/walletcoin", String.class));
        assertEquals("1", read("Users/" + uid + "/adcount", String.class));

        TaskThree slot = launch(TaskThree.class, maths.getIntent());
        for (int spins = 0; spins < 60 && "1".equals(read("Users/" + uid + "/adcount", String.class)); spins++) {
            click(slot.findViewById(R.id.button));
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            idle();
        }
        assertEquals("2", read("Users/" + uid + "/adcount", String.class));
    }

    @Test
    public void slotMachineCountsLossesAndAThreeOfAKindWinRewards() {
        String uid = signedInUser("+15550003434");
        TaskThree slot = openFromHome(R.id.slot_task, TaskThree.class);
        int spins = 0;
        while (text(slot, R.id.winCountTextView).equals("0") && spins++ < 400) {
            click(slot.findViewById(R.id.button));
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            idle();
        }
        assertEquals("1", text(slot, R.id.winCountTextView));
        assertEquals(slot.getString(R.string.win_message), text(slot, R.id.gameTextView));
        assertEquals(String.valueOf(spins - 1), text(slot, R.id.lossCountTextView));
        int reward = claim(true);
        assertEquals(String.valueOf(2000 + reward), read("Users/" + uid + "/walletcoin", String.class));

        while (text(slot, R.id.winCountTextView).equals("1") && spins++ < 800) {
            click(slot.findViewById(R.id.button));
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            idle();
        }
        int second = claim(true);
        assertEquals(String.valueOf(reward + second), read("Users/" + uid + "/Coins/" + today(), String.class));
    }

    @Test
    public void spinWheelCreditsCoinsAndCountsSpins() {
        String uid = signedInUser("+15550003535", "spincount", "48");
        SpinActivity spin = openFromHome(R.id.spincard, SpinActivity.class);
        click(spin.findViewById(R.id.spinbutton));
        int wallet = Integer.parseInt(read("Users/" + uid + "/walletcoin", String.class));
        assertTrue(wallet > 2000);
        assertEquals(String.valueOf(wallet), text(spin, R.id.coins));
        assertEquals("49", read("Users/" + uid + "/spincount", String.class));
        click(spin.findViewById(R.id.spinbutton));
        click(spin.findViewById(R.id.spinbutton));
        assertEquals("50", read("Users/" + uid + "/spincount", String.class));
        assertTrue(spin.isFinishing());
    }

    @Test
    public void gamesHubOpensGamesWithTheAdSettingsUntilTheHourlyLimit() {
        String uid = signedInUser("+15550003636", "quizcount", "50");
        ActivityController<SinglePlayerGame> screen = Robolectric.buildActivity(SinglePlayerGame.class,
                new Intent().putExtra("adtype", "facebook")).setup();
        SinglePlayerGame hub = screen.get();
        idle();
        click(hub.findViewById(R.id.task4));
        assertEquals("facebook", follow(PlayMaths.class).getIntent().getStringExtra("adtype"));
        click(hub.findViewById(R.id.quizcard));
        shownDialog(0, "Task Completed!");
        assertFalse(shadowOf(app).getNextStartedActivity() != null);

        // Two hours on, the counts start again, for every later tap too.
        db("Users/" + uid + "/lastcheckout", String.valueOf(System.currentTimeMillis() / 3600000L - 2));
        for (int tap = 0; tap < 2; tap++) {
            click(hub.findViewById(R.id.quizcard));
            assertEquals(QuizActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        screen.pause().stop().destroy();
        db("Users/" + uid + "/walletcoin", "2100");
        assertEquals("2000", text(hub, R.id.coins));
    }

    @Test
    public void completedSurveyAddsTheSurveyCoins() {
        String uid = signedInUser("+15550003737");
        ServayActivity survey = launch(ServayActivity.class, new Intent().putExtra("adtype", "facebook"));
        assertEquals("Play and get +800 Pocket Coins ", text(survey, R.id.rewardtext));
        click(survey.getWindow().getDecorView().findViewWithTag("pollfish-indicator"));
        assertEquals("2800", read("Users/" + uid + "/walletcoin", String.class));
    }
}
