/*
 * Robolectric test that each launcher button starts its calculator and that each calculator
 * handles Up towards the launcher.
 */
package com.zalletor.myapplication;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.NavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.zalletor.myapplication.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void eachCalculatorOpensAndUpReturnsToTheList() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Parallel arrays: button i is expected to open screens[i].
        int[] buttons = {R.id.open_abc, R.id.open_tdtr, R.id.open_trgl, R.id.open_utm, R.id.open_vertical_curve};
        Class<?>[] screens = {ABC.class, TDTR.class, TRGL.class, UTM.class, VerticalCurve.class};
        for (int i = 0; i < buttons.length; i++) {
            click(launcher, buttons[i]);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());

            // The screen is built from the very intent the launcher sent; asSubclass turns
            // Class<?> into the Activity type buildActivity needs, and fails if a class is not an
            // Activity.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
            // Up is handled, towards the launcher named as parent in the manifest
            assertTrue(shadowOf(screen.get()).clickMenuItem(android.R.id.home));
            // The parent intent comes from the screen itself, not from the click, so this checks
            // its declared parent apart from the handled menu item.
            Intent up = NavUtils.getParentActivityIntent(screen.get());
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        }
    }
}
