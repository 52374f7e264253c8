package com.evnotro.mystock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The host's part: Robolectric has made MyApplication from the manifest; this starts the
// launcher activity through the manifest's launcher intent and prints the first screen.
// Run it with: mvn -q test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is the launch intent named in the manifest. It is null when there is no launcher
        // activity, and the next line then throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Title: " + activity.getTitle());
        Spinner brokers = activity.findViewById(R.id.spinBroker);
        for (int i = 0; i < brokers.getCount(); i++) {
            // A leading "* " marks the selected broker.
            System.out.println((i == brokers.getSelectedItemPosition() ? "* " : "  ") + brokers.getItemAtPosition(i));
        }
        for (int id : new int[]{R.id.tvMinimum, R.id.tvRange, R.id.tvIntra}) {
            // Each field is printed under its resource entry name, for example tvMinimum.
            System.out.println(activity.getResources().getResourceEntryName(id) + ": " + ((TextView) activity.findViewById(id)).getText());
        }
    }
}
