/*
 * Base for the Robolectric tests: startMain and calculate build screens and record each
 * controller, and destroyActivities tears them all down after every test. The static helpers read
 * the default shared preferences, run queued main-looper tasks, read view text and run SQL on the
 * app database. Preference and database edits must come before startMain, since the screen loads
 * them during setup.
 */
package com.evnotro.mystock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evnotro.mystock.db.DatabaseHelper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// Starts the screens as the app does: the main screen from its launcher, the result screen from
// the intent that the main screen's Calculate button starts.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Controllers this test started; JUnit makes a new instance for each test, so nothing carries
     * over between tests.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        // Lets posted work, such as a spinner's selection callback, run before the test reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // changes the broker data before the main screen loads it
    static void updateDatabase(String sql) {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        helper.getWritableDatabase().execSQL(sql);
        helper.close();
    }

    ProfitLossActivity startMain() {
        ActivityController<ProfitLossActivity> controller = Robolectric.buildActivity(ProfitLossActivity.class).setup();
        started.add(controller);
        idle();
        return controller.get();
    }

    void selectBroker(ProfitLossActivity main, String name) {
        Spinner spinner = main.findViewById(R.id.spinBroker);
        // There is no break, so with duplicate names the last one wins; with no match the
        // selection stays and the assert below fails.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(name)) {
                spinner.setSelection(i);
            }
        }
        idle();
        assertEquals(name, spinner.getSelectedItem().toString());
    }

    // fills the trade in, presses Calculate and returns the controller of the result screen it starts
    ActivityController<ProfitLossResultActivity> calculate(ProfitLossActivity main, String buy, String sell, String volume) {
        ((EditText) main.findViewById(R.id.edtBuy)).setText(buy);
        ((EditText) main.findViewById(R.id.edtSell)).setText(sell);
        ((EditText) main.findViewById(R.id.edtVolume)).setText(volume);
        main.findViewById(R.id.cvCalculate).performClick();
        // This also removes the intent from the shadow's queue; it gives null when the click
        // started nothing, as on invalid input.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Builds the result screen from the app's own intent, extras included.
        ActivityController<ProfitLossResultActivity> controller = Robolectric.buildActivity(ProfitLossResultActivity.class, intent).setup();
        started.add(controller);
        return controller;
    }
}
