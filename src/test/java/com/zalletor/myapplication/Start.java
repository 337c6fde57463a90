/*
 * Uses the test runner as a launcher to show a screen without a device. start resolves the
 * screen's class by simple name in this package, sets it up, draws its decor view into a bitmap
 * saved as PNG, and prints the visible texts depth-first. It then waits through
 * AppUpdateCheckerTest.awaitCheck and, if a dialog is showing, prints its title, message and
 * visible button labels.
 */
package com.zalletor.myapplication;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric (README): opens the launcher, or the screen named by -Dscreen,
 * writes target/screen-NAME.png and prints the texts on it, then the update dialog if the screen's
 * update check (bounded to 5 s) brings one. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1100dp")
public class Start {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "MainActivity");
        // For -Dscreen=TDTR this loads TDTR from this package; asSubclass fails if the class is
        // not an Activity, and an unknown name throws ClassNotFoundException.
        Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "." + screen).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        View root = activity.getWindow().getDecorView();
        // setup has already laid the decor view out, so its size follows the w400dp-h1100dp
        // qualifiers; NATIVE graphics mode makes draw paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/screen-" + screen + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
        print(root);
        AppUpdateCheckerTest.awaitCheck(5);
        AlertDialog dialog = Screens.dialog();
        if (dialog != null) {
            System.out.println(Screens.title());
            System.out.println(((TextView) dialog.findViewById(android.R.id.message)).getText());
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                // AlertDialog hides the buttons it was given no text for, so only the buttons in
                // use are printed.
                if (button.getVisibility() == View.VISIBLE) {
                    System.out.println(button.getText());
                }
            }
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            // Empty text prints the hint in brackets instead, which reads [null] when there is no
            // hint.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println(id + shown);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
