/*
 * Tests the main screen: start-up from the bundled broker database, the details shown for each
 * broker, the custom brokerage dialog, the rate menu, the rate prompt, and when the template
 * database is copied again. Each test seeds preferences or the database first, then starts the
 * screen and checks views, dialogs and stored preferences.
 */
package com.evnotro.mystock;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.evnotro.mystock.db.Broker;
import com.evnotro.mystock.db.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /**
     * Checks the minimum fee, rate range and intraday rate texts, in that order.
     */
    private static void assertDetails(ProfitLossActivity main, String minimum, String range, String intraday) {
        assertEquals(minimum, text(main, R.id.tvMinimum));
        assertEquals(range, text(main, R.id.tvRange));
        assertEquals(intraday, text(main, R.id.tvIntra));
    }

    @Test
    public void startListsBrokersFromTemplateDatabaseAndSelectsTheSavedOne() {
        ProfitLossActivity main = startMain();

        assertEquals("MyStock", main.getTitle().toString());
        // Start-up is expected to initialise ads and enable crash collection, which the test reads
        // back from logs.
        assertEquals("initialized", ShadowLog.getLogsForTag("MobileAds").get(0).msg);
        assertEquals("collection enabled true", ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg);
        Spinner spinner = main.findViewById(R.id.spinBroker);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add(spinner.getItemAtPosition(i).toString());
        }
        // With fresh preferences there are three brokers, the custom one last, and the first is
        // selected.
        assertEquals(List.of("M+ Online", "Rakuten Trade", "Custom Brokerage"), names);
        assertEquals("M+ Online", spinner.getSelectedItem().toString());
        assertDetails(main, "RM8", "0.05% ~ 0.08%", "0.05%");
        // db_ver records the template version, here 8.
        assertEquals(8, prefs().getInt("db_ver", 0));
    }

    @Test
    public void choosingABrokerShowsItsDetails() {
        updateDatabase("update broker set intraday = null where id = 18");
        // An extra 0.07 tier at 100,000 for broker 1 lies within its 0.05% to 0.08% range, so its
        // details below are unchanged.
        updateDatabase("insert into brokerextra (price, rate, broker_id) values (100000, '0.07', 1)");
        prefs().edit().putInt("brokerId", 18).commit();
        ProfitLossActivity main = startMain();
        // Broker 18 now has no intraday rate, shown as "-", and a single rate with no range.
        assertDetails(main, "RM7", "0.1%", "-");

        selectBroker(main, "M+ Online");
        assertDetails(main, "RM8", "0.05% ~ 0.08%", "0.05%");
    }

    @Test
    public void customBrokerageIsCheckedSavedSelectedAndRestored() {
        ProfitLossActivity main = startMain();
        main.findViewById(R.id.tvCustom).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText brokerage = dialog.findViewById(R.id.edtBrokerage);
        EditText minimum = dialog.findViewById(R.id.edtMinimum);
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // With both fields empty, OK marks them and the dialog stays open.
        ok.performClick();
        assertNotNull(brokerage.getError());
        assertNotNull(minimum.getError());
        assertTrue(dialog.isShowing());

        brokerage.setText("0.1");
        minimum.setText("5");
        // Valid values close the dialog, select the custom broker and show its RM5 minimum, its
        // 0.1% rate and no intraday rate.
        ok.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("Custom Brokerage", ((Spinner) main.findViewById(R.id.spinBroker)).getSelectedItem().toString());
        assertDetails(main, "RM5", "0.1%", "-");

        // A new screen reads the custom broker back from storage as the last item, with its rate
        // and minimum kept as the typed strings.
        Spinner restarted = startMain().findViewById(R.id.spinBroker);
        Broker custom = (Broker) restarted.getItemAtPosition(restarted.getCount() - 1);
        assertEquals("0.1", custom.getRate());
        assertEquals("5", custom.getMinimum());
    }

    @Test
    public void rateMenuOpensTheStorePageOrTheWebPage() {
        ProfitLossActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_rate);
        // The first choice is the store app's link, and using it marks the app as rated.
        assertEquals("market://details?id=com.evnotro.mystock", shadowOf(main).getNextStartedActivity().getData().toString());
        assertTrue(prefs().getBoolean("rated", false));

        // no store app: the web page opens instead
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.evnotro.mystock"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void ratePromptComesAfterTenResultsAndOffersNoThanksAfterThreeLaters() {
        // One more result takes count from 9 to 10, so the next start shows the prompt.
        prefs().edit().putInt("count", 9).commit();
        ProfitLossActivity main = startMain();
        calculate(main, "1", "1", "100");
        assertEquals(10, prefs().getInt("count", 0));

        main = startMain();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // With no laters yet, the neutral button is hidden.
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // Later sets later_count to 1 and restarts count at 0.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, prefs().getInt("later_count", 0));
        assertEquals(0, prefs().getInt("count", -1));

        // After three laters the prompt offers No thanks, which marks the app as rated.
        prefs().edit().putInt("count", 10).putInt("later_count", 3).commit();
        startMain();
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        Button noThanks = prompt.getButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("No thanks", noThanks.getText().toString());
        noThanks.performClick();
        idle();
        assertTrue(prefs().getBoolean("rated", false));
    }

    @Test
    public void templateDatabaseIsCopiedAgainOnlyWhenItsVersionDiffers() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        helper.getBrokerDao().deleteById(18);
        helper.close();

        // db_ver is unchanged, so the template is not copied and the deletion stays.
        helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertNull(helper.getBrokerDao().queryForId(18));
        helper.close();

        // A different db_ver makes the helper copy the template again, which restores broker 18
        // and saves 8.
        prefs().edit().putInt("db_ver", 7).commit();
        helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertEquals("Rakuten Trade", helper.getBrokerDao().queryForId(18).getName());
        assertEquals(8, prefs().getInt("db_ver", 0));
        helper.close();
    }
}
