/*
 * Prints what a user would reach when starting the app from the launcher, using the real launch
 * intent. The first activity has to start another before anything is printed. The second one is
 * then built, and its visible texts, any dialog it shows and the database row count are written to
 * standard output.
 */
package com.milenor.market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.milenor.market.DBUtils.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The README's start: launches the app as the launcher would and prints the screen it lands on. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        System.out.println("store server: " + TestHost.server().baseUrl());
        // Asks the package manager for the launcher intent, so the entry activity comes from the
        // manifest and not from a hard-coded class.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(intent);
        // Waits for the entry activity to start its successor, then builds that successor from the
        // intent it sent.
        TestHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Activity main = start(shadowOf(activity).getNextStartedActivity());
        TestHost.settle();
        System.out.println("showing: " + main.getClass().getSimpleName());
        for (String text : TestHost.visibleTexts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + TestHost.visibleTexts(dialog.getWindow().getDecorView()));
        }
        System.out.println("apps in the database: " + DBManager.searchApps("").size());
    }

    /**
     * Loads the activity class named by the intent's component and runs setup() with the same
     * intent, so extras reach the activity.
     */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("starting " + type.getSimpleName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }
}
