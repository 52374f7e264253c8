package com.evnotro.mystock;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoffeeAndAdsTest extends AppTest {

    private static void buyCoffee(ProfitLossActivity main) {
        // Opens the donate dialog and confirms it; idle then runs whatever the confirm posted.
        shadowOf(main).clickMenuItem(R.id.action_donate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private boolean bannerLoaded(ProfitLossActivity main) {
        ShadowLog.clear();
        calculate(main, "1.00", "1.20", "1000");
        return !ShadowLog.getLogsForTag("AdView").isEmpty();
    }

    @Test
    public void coffeeUnpaidSavesNothingPaidGivesNinetyAdFreeDays() {
        ProfitLossActivity main = startMain();
        buyCoffee(main);
        assertFalse(ShadowLog.getLogsForTag("BillingClient").isEmpty());
        assertEquals("", prefs().getString("coffee_token", ""));
        assertTrue(bannerLoaded(main));

        BillingClient.payNextPurchase();
        buyCoffee(main);
        String token = prefs().getString("coffee_token", "");
        // The expiry is today plus 90 days as ddMMyyyy, and the approval is the encrypted token,
        // "coffee" and that date joined.
        String expiry = LocalDate.now().plusDays(90).format(DateTimeFormatter.ofPattern("ddMMyyyy"));
        assertEquals(expiry, prefs().getString("coffee_expired", ""));
        assertEquals(PrefsHelper.encrypt(token + "coffee" + expiry), prefs().getString("coffee_approve", ""));
        assertFalse(token.isEmpty());
        assertFalse(bannerLoaded(main));

        // An expiry of yesterday should bring the banner back.
        prefs().edit().putString("coffee_expired", LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("ddMMyyyy"))).commit();
        assertTrue(bannerLoaded(main));
    }

    @Test
    public void interstitialOnEverySecondResultOfARecordedDayAfterTwenty() {
        ProfitLossActivity main = startMain();
        calculate(main, "1.00", "1.20", "1000");
        assertEquals(1, prefs().getInt("ads_count", 0));

        // Past 20, each result counts up and records today's date; the 22nd loads an interstitial
        // that is shown once its screen stops, and the 23rd loads none.
        prefs().edit().putInt("ads_count", 20).commit();
        calculate(main, "1.00", "1.20", "1000");
        assertEquals(21, prefs().getInt("ads_count", 0));
        assertEquals(new SimpleDateFormat("ddMMyyyy").format(new Date()), prefs().getString("ads_date", ""));

        ShadowLog.clear();
        ActivityController<ProfitLossResultActivity> second = calculate(main, "1.00", "1.20", "1000");
        assertEquals(22, prefs().getInt("ads_count", 0));
        assertEquals("onAdLoaded", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
        second.pause().stop();
        assertEquals("The ad was shown.", ShadowLog.getLogsForTag("InterstitialAd").get(1).msg);

        ShadowLog.clear();
        calculate(main, "1.00", "1.20", "1000").pause().stop();
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }
}
